/*
 * Runs the in-game menu as a small state machine. In menuState 0 it moves over and draws its five
 * options; in states 1 and 2 it passes keys and painting to the shop screen or the buy screen.
 * Choosing an option resets a sub-screen, writes every save store, or switches the canvas back to
 * the main menu. paint first plays the tone queued in AudioManager.pendingSound and clears it, so
 * a queued effect sounds at most once.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;

/**
 * The in-game menu: shop, buy, bulk buy, save, and back to the main menu.
 */
public class GameMenu implements Screen {
	public static GameMenu instance;
	/**
	 * Read from GameCanvas.instance when the class is initialised, so the canvas must exist before
	 * GameMenu is first used.
	 */
	public static ScreenManager screens = GameCanvas.instance.gameScreen;
	// 0: 本菜单, 1: 商店, 2: 购买
	public int menuState;
	int selectedItem;
	ShopScreen shopScreen = new ShopScreen();
	BuyScreen buyScreen = new BuyScreen();
	final String[] options = {"商店", "购买", "批量购买", "存档", "返回主菜单"};

	public GameMenu() {
		instance = this;
	}

	public void reset() {
		menuState = 0;
		selectedItem = 0;
	}

	public void keyPressed(int key) {
		switch (menuState) {
		case 1:
			shopScreen.keyPressed(key);
			return;
		case 2:
			buyScreen.keyPressed(key);
			return;
		}
		// After any non-zero key this method sets keyHeld, and while it is set the menu ignores
		// further keys, so one press moves the selection only once.
		if (GameCanvas.keyHeld) return;
		switch (key) {
		case Utils.KEY_UP:
		case Canvas.KEY_NUM2:
			// Adding length - 1 instead of subtracting keeps the result non-negative: from 0 this
			// gives (0 + 4) % 5 = 4, the last option.
			selectedItem = (selectedItem + options.length - 1) % options.length;
			break;
		case Utils.KEY_DOWN:
		case Canvas.KEY_NUM8:
			selectedItem = (selectedItem + 1) % options.length;
			break;
		case Utils.KEY_FIRE:
		case Utils.KEY_SOFT_LEFT:
		case Canvas.KEY_NUM5:
			choose();
			break;
		}
		if (key != 0) GameCanvas.keyHeld = true;
	}

	void choose() {
		GameCanvas canvas = GameCanvas.instance;
		switch (selectedItem) {
		case 0: // 商店
			menuState = 1;
			shopScreen.reset();
			break;
		case 1: // 购买
		case 2: // 批量购买
			// One BuyScreen serves both options; bulkMode tells it which one was chosen.
			buyScreen.bulkMode = selectedItem == 2;
			menuState = 2;
			buyScreen.reset();
			break;
		case 3: // 存档
			// Copies the money into HeroStats before the hero record is written, so the saved
			// record carries the current balance.
			HeroStats.instance.values[2] = Economy.instance.money;
			canvas.saveHeroInfo();
			canvas.saveMapInfo();
			canvas.saveItemUsedInfo();
			canvas.saveItemBoxInfo();
			canvas.saveOverNoteInfo();
			break;
		case 4: // 返回主菜单
			canvas.setScreen(canvas.menuScreen);
			break;
		}
	}

	public void keyReleased(int key) {
	}

	public void onEvent(int event) {
	}

	public void onHide() {
	}

	public void paint() {
		AudioManager sound = AudioManager.instance;
		if (sound.pendingSound >= 0) {
			try {
				// Plays the note for 50 ms at volume 60; any failure is ignored, and the queued
				// tone is cleared even when sound is off.
				if (GameCanvas.instance.soundMode == 0) Manager.playTone(sound.pendingSound, 50, 60);
			} catch (Exception e) {
			}
			sound.pendingSound = -1;
		}
		switch (menuState) {
		case 1:
			shopScreen.paint();
			return;
		case 2:
			buyScreen.paint();
			return;
		}
		for (int i = 0; i < options.length; i++) {
			GameData.drawOption(0x555555, i == selectedItem ? 0xFFFF00 : 0xEEEEEE, options[i],
					GameCanvas.halfScreenWidth, 90 + i * 30, Graphics.HCENTER | Graphics.TOP);
		}
		GameData.drawOption(0x555555, 0xFFFF00, "金钱:" + Economy.instance.money, 10, 10, Graphics.TOP | Graphics.LEFT);
	}

	public void unload() {
		shopScreen.unload();
		buyScreen.unload();
	}
}
