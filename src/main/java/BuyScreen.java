/*
 * Shows a grid of 30 items and lets the player buy them one at a time with money from Economy,
 * passing each bought item to AudioManager.addItem. reset must run before paint or key handling,
 * because it builds the items and loads the images that both of them read. keyPressed sends keys
 * to navigateKey while the player browses and to buyKey once the buy dialog is open. paint reads
 * the same cursor and buying flag to draw the grid and the dialog. In bulk mode the price is
 * multiplied by bulkFactor, and a new randomized item is added instead of the listed one.
 */
import javax.microedition.lcdui.Image;

public class BuyScreen implements Screen {
	/**
	 * The constructor assigns this, so it points at the most recently created BuyScreen.
	 */
	public static BuyScreen instance;
	public int state;
	public final int minIndex;
	private byte cursor;
	public boolean buying;
	public int quantity;
	public int maxQuantity;
	public boolean bulkMode;
	public int imageCount;
	public Image[] images;
	private Image[] itemImages;
	final int itemCount;
	Item[] items;
	/**
	 * Multiplies the price only when bulkMode is set.
	 */
	public int bulkFactor;

	public BuyScreen() {
		state = 0;
		minIndex = 0;
		cursor = 0;
		buying = false;
		quantity = 1;
		maxQuantity = 1;
		bulkMode = false;
		imageCount = 3;
		images = new Image[imageCount];
		itemImages = new Image[3];
		itemCount = 30;
		items = new Item[itemCount];
		bulkFactor = 2;
		BuyScreen.instance = this;
	}

	public void onHide() {
	}

	public void paint() {
		switch (state) {
		case 0:
			GameData.drawFrame(images[0], images[2]);
			GameData.drawBuyItems(itemImages, cursor, items);
			if (buying) {
				// Affordability is checked on every paint, so the dialog switches to the no-money
				// message as soon as money falls below the price.
				if (canAfford()) GameData.drawQuantityDialog(quantity);
				else GameData.drawNoMoneyDialog();
			}
			break;
		default: break;
		}
	}

	public void reset() {
		state = 0;
		cursor = 0;
		loadImages();
		loadItemImages();
		buildItems();
	}

	public void loadImages() {
		images[0] = Utils.loadPng("bg_000");
		images[1] = Utils.loadPng("bg_001");
		images[2] = Utils.loadPng("bg_006");
	}

	public void unloadImages() {
		// Only the references are cleared; the Utils.gc call that follows lets the images be
		// reclaimed.
		for (int i = 0; i < imageCount; i++) {
			if (images[i] != null) images[i] = null;
		}
		Utils.gc();
	}

	public void loadItemImages() {
		for (int i = 0; i < 3; i++) {
			// Slots that already hold an image are kept, so repeated resets load each item image
			// only once.
			if (itemImages[i] == null) itemImages[i] = Utils.loadPng("imgItem_00" + i);
		}
	}

	public void unloadItemImages() {
		for (int i = 0; i < 3; i++) {
			if (itemImages[i] != null) itemImages[i] = null;
		}
		Utils.gc();
	}

	public void buildItems() {
		for (int i = 0; i < itemCount; i++) {
			items[i] = null;
			items[i] = new Item();
			// Items 0–4, 5–19 and 20–29 get group values 0, 1 and 2, and their numbering restarts
			// at 0 in each group; item 7, for example, is init(0, 0, 2, 1, 2, 0, 2).
			if (i < 5) items[i].init(0, 0, i, 0, i, 0, 2);
			else if (i < 20) items[i].init(0, 0, i - 5, 1, i - 5, 0, 2);
			else items[i].init(0, 0, i - 20, 2, i - 20, 0, 2);
		}
	}

	public void keyPressed(int keyCode) {
		// Presses are ignored while GameCanvas.keyHeld is set. Any nonzero key sets the flag
		// below, so each press is acted on once until the flag is cleared.
		if (GameCanvas.keyHeld) return;
		switch (state) {
		case 0:
			if (buying) this.buyKey(keyCode);
			else this.navigateKey(keyCode);
		default: break;
		}
		if (keyCode != 0 && !GameCanvas.keyHeld) GameCanvas.keyHeld = true;
	}

	public void navigateKey(int keyCode) {
		if (buying) return;
		// Each row holds six items, so up and down move by six. The guards keep cursor within
		// 0–29: down from 23 reaches 29, while down from 24 is refused.
		int rows = 6;
		switch (keyCode) {
		case Utils.KEY_SOFT_RIGHT:
		case Utils.KEY_POUND:
			GameMenu.instance.menuState = 0;
			bulkMode = false;
			// The images are freed here, so reset must run again before this screen is painted.
			unload();
			break;
		case Utils.KEY_FIRE:
		case Utils.KEY_SOFT_LEFT:
		case Utils.KEY_5:
			buying = true;
			// quantity is reset only when the item is affordable; otherwise paint shows the
			// no-money dialog.
			if (canAfford()) quantity = 1;
			break;
		case Utils.KEY_4:
		case Utils.KEY_LEFT:
			if (cursor > minIndex) {
				--cursor;
				AudioManager.instance.pendingSound = AudioManager.instance.cursorSound;
			}
			break;
		case Utils.KEY_UP:
		case Utils.KEY_2:
			if (cursor > minIndex + rows - 1) {
				cursor -= rows;
				AudioManager.instance.pendingSound = AudioManager.instance.cursorSound;
			}
			break;
		case Utils.KEY_6:
		case Utils.KEY_RIGHT:
			if (cursor < minIndex + itemCount - 1) {
				++cursor;
				AudioManager.instance.pendingSound = AudioManager.instance.cursorSound;
			}
			break;
		case Utils.KEY_8:
		case Utils.KEY_DOWN:
			if (cursor < minIndex + itemCount - rows) {
				cursor += rows;
				AudioManager.instance.pendingSound = AudioManager.instance.cursorSound;
			}
			break;
		}
	}

	public boolean canAfford() {
		if (bulkMode) {
			// Example: a price of 10 with bulkFactor 2 needs money of at least 20.
			if (Economy.instance.money >= items[cursor].price * bulkFactor) return true;
		} else if (Economy.instance.money >= items[cursor].price) return true;
		return false;
	}

	public void buyKey(int keyCode) {
		switch (keyCode) {
		case Utils.KEY_SOFT_RIGHT:
		case Utils.KEY_POUND:
			buying = false;
			break;
		case Utils.KEY_FIRE:
		case Utils.KEY_SOFT_LEFT:
		case Utils.KEY_5:
			if (bulkMode) {
				if (canAfford()) {
					Economy.instance.addMoney(-items[cursor].price * bulkFactor);
					Item item = new Item();
					// The new item copies the listed item's index, category and icon. Its other
					// values are random: below the lengths of AudioManager's two option arrays,
					// and below 5.
					item.init(Utils.randomBelow(AudioManager.instance.primaryOptions.length), Utils.randomBelow(AudioManager.instance.secondaryOptions.length), items[cursor].index, items[cursor].category, items[cursor].iconIndex, Utils.randomBelow(5), 2);
					AudioManager.instance.addItem(item);
				}
			} else {
				if (canAfford()) {
					Economy.instance.addMoney(-items[cursor].price);
					// The listed item object itself is handed over, so repeated purchases pass the
					// same object.
					AudioManager.instance.addItem(items[cursor]);
				}
			}
			// The dialog closes after confirm whether or not the purchase went through.
			buying = false;
			break;
		}
	}

	public void keyReleased(int keyCode) {
	}

	public void onEvent(int event) {
	}

	public void unload() {
		unloadImages();
		unloadItemImages();
	}
}
