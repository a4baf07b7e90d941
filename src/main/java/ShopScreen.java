/*
 * Shows a 16-item shop grid where the player picks an item and buys one to five copies in a single
 * purchase. reset builds the items and loads the backgrounds plus one item image passed for the
 * whole grid. It must run before paint or key handling, because both read items[cursor]. While
 * browsing, navigateKey moves the cursor or opens the quantity dialog. With the dialog open,
 * buyKey raises or lowers quantity, confirms or cancels. A confirmed purchase takes the total
 * price from Economy and hands the item to AudioManager.addItem once per copy.
 */
import javax.microedition.lcdui.Image;

public class ShopScreen implements Screen {
	public static ShopScreen instance;
	public int state;
	public final int baseIndex;
	private byte cursor;
	public boolean buying;
	public int quantity;
	public int maxQuantity;
	final int itemCount;
	Item[] items;
	public int imageCount;
	public Image[] images;
	private Image itemImage;

	public ShopScreen() {
		state = 0;
		baseIndex = 0;
		cursor = 0;
		buying = false;
		quantity = 1;
		// Upper limit for quantity in the buy dialog.
		maxQuantity = 5;
		itemCount = 16;
		items = new Item[itemCount];
		imageCount = 3;
		images = new Image[imageCount];
		itemImage = null;
		ShopScreen.instance = this;
	}

	public void onHide() {
	}

	public void paint() {
		switch (state) {
		case 0:
			GameData.drawFrame(images[0], images[2]);
			GameData.drawShopItems(itemImage, cursor, items);
			if (buying) {
				if (canAfford()) GameData.drawQuantityDialog(quantity);
				else GameData.drawNoMoneyDialog();
			}
			break;
		default: break;
		}
	}

	public void buildItems() {
		for (int i = 0; i < itemCount; i++) {
			items[i] = null;
			items[i] = new Item();
			// Every item shares group value 3 and gets i for both of its index arguments.
			items[i].init(0, 0, i, 3, i, 0, 2);
		}
	}

	public void reset() {
		state = 0;
		cursor = 0;
		loadImages();
		loadItemImage();
		buildItems();
	}

	public void loadImages() {
		images[0] = Utils.loadPng("bg_000");
		images[1] = Utils.loadPng("bg_001");
		images[2] = Utils.loadPng("bg_006");
	}

	public void unloadImages() {
		for (int i = 0; i < imageCount; i++) {
			if (images[i] != null) images[i] = null;
		}
		Utils.gc();
	}

	public void loadItemImage() {
		itemImage = Utils.loadPng("imgItem_003");
	}

	public void unloadItemImage() {
		if (itemImage != null) itemImage = null;
		Utils.gc();
	}

	public void keyPressed(int keyCode) {
		// Presses are ignored while GameCanvas.keyHeld is set, and any nonzero key sets the flag
		// again below, so each press acts once.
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
		int rows = 6;
		switch (keyCode) {
		case Utils.KEY_SOFT_RIGHT:
		case Utils.KEY_POUND:
			GameMenu.instance.menuState = 0;
			// The images are freed here, so reset must run before this screen is painted again.
			unload();
			break;
		case Utils.KEY_FIRE:
		case Utils.KEY_SOFT_LEFT:
		case Utils.KEY_5:
			buying = true;
			if (canAfford()) quantity = 1;
			break;
		case Utils.KEY_4:
		case Utils.KEY_LEFT:
			if (cursor > baseIndex) {
				--cursor;
				AudioManager.instance.pendingSound = AudioManager.instance.cursorSound;
			}
			break;
		case Utils.KEY_UP:
		case Utils.KEY_2:
			if (cursor > baseIndex + rows - 1) {
				cursor -= rows;
				AudioManager.instance.pendingSound = AudioManager.instance.cursorSound;
			}
			break;
		case Utils.KEY_6:
		case Utils.KEY_RIGHT:
			if (cursor < baseIndex + itemCount - 1) {
				++cursor;
				AudioManager.instance.pendingSound = AudioManager.instance.cursorSound;
			}
			break;
		case Utils.KEY_8:
		case Utils.KEY_DOWN:
			// With 16 items and rows of six, down is allowed only from cursor 0–9: from 9 it
			// reaches 15, and from 10 it stays put.
			if (cursor < baseIndex + itemCount - rows) {
				cursor += rows;
				AudioManager.instance.pendingSound = AudioManager.instance.cursorSound;
			}
			break;
		}
	}

	public boolean canAfford() {
		if (Economy.instance.money >= items[cursor].price) return true;
		else return false;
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
			if (canAfford()) {
				// The total cost is quantity times the unit price, so 3 copies at 20 cost 60. The
				// right-key case lets quantity grow only while money covers the larger total.
				Economy.instance.addMoney(-quantity * items[cursor].price);
				for (int i=0; i<quantity; i++) {
					// The same listed item object is passed once for each copy.
					AudioManager.instance.addItem(items[cursor]);
				}
			}
			buying = false;
			break;
		case Utils.KEY_6:
		case Utils.KEY_RIGHT:
			// Example with money 50 and price 20: quantity 1 becomes 2 because 40 ≤ 50, but 2 to 3
			// is refused because 60 > 50. Quantity never passes 5.
			if (quantity < maxQuantity && Economy.instance.money >= (quantity + 1) * items[cursor].price) ++quantity;
			break;
		case Utils.KEY_4:
		case Utils.KEY_LEFT:
			// Quantity never goes below 1.
			if (1 < quantity) --quantity;
			break;
		default: break;
		}
	}

	public void keyReleased(int keyCode) {
	}

	public void onEvent(int event) {
	}

	public void unload() {
		unloadImages();
		unloadItemImage();
	}
}
