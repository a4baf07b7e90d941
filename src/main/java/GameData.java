/*
 * Holds the main menu's map and item texts, split into lines at "$", and the save slot flag, plus
 * the static drawing used by the menu and shop screens through GameCanvas.graphics. drawItems lays
 * items out in a grid of 32-pixel cells, six to a row, then prints the price under the cursor and
 * the money. drawOption draws text with a one-pixel shadow, and drawDialog puts one line of text
 * on a fixed panel.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The main menu's pages and save slot, and the drawing of the shop screens.
 */
public class GameData {
	// 地图说明, "$" 换行
	public static String[] mapNames = {
		"村庄$主角长大的小村庄,有商店和旅店。",
		"森林$村庄北边的森林,常有野兽出没。",
		"山洞$森林深处的山洞,里面藏着宝物。"
	};
	// 道具说明
	public static String[] itemNames = {
		"药草$恢复少量体力。",
		"铁剑$普通的铁剑,攻击力加五。",
		"皮甲$普通的皮甲,防御力加三。",
		"钥匙$可以打开山洞的大门。"
	};
	// 存档记录的 ID
	public static int defaultSlot = 1;
	public static int saveSlot;

	/**
	 * dataVersion 0 means no save exists, so saveSlot is set to 0 and the menu stays where it is;
	 * otherwise the slide-in starts.
	 */
	public static void reloadSave() {
		GameCanvas.instance.loadDataMode();
		if (GameCanvas.instance.dataVersion == 0) {
			saveSlot = 0;
		} else {
			GameCanvas.instance.startSlideIn();
		}
	}

	public static void drawOption(int shadowColor, int textColor, String text, int x, int y, int anchor) {
		// The shadow is drawn first, one pixel down and right, so the text drawn afterwards covers
		// it.
		GameCanvas.graphics.setColor(shadowColor);
		GameCanvas.graphics.drawString(text, x + 1, y + 1, anchor);
		GameCanvas.graphics.setColor(textColor);
		GameCanvas.graphics.drawString(text, x, y, anchor);
	}

	public static void drawFrame(Image background, Image frame) {
		Utils.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
		Utils.drawImage(frame, GameCanvas.halfScreenWidth, GameCanvas.halfScreenHeight, Graphics.HCENTER | Graphics.VCENTER);
	}

	public static void drawShopItems(Image image, int cursor, Item[] items) {
		drawItems(new Image[] {image}, cursor, items);
	}

	public static void drawBuyItems(Image[] images, int cursor, Item[] items) {
		drawItems(images, cursor, items);
	}

	// 每行 6 个, 图标 24x24
	static void drawItems(Image[] images, int cursor, Item[] items) {
		Graphics g = GameCanvas.graphics;
		for (int i = 0; i < items.length; i++) {
			// Item 7 is in column 1, row 1, so x = 24 + 32 = 56 and y = 50 + 32 = 82.
			int x = 24 + i % 6 * 32;
			int y = 50 + i / 6 * 32;
			// With a single sheet every item uses it; otherwise category must be a valid index
			// into images.
			Image sheet = images.length == 1 ? images[0] : images[items[i].category];
			// Icons sit 24 pixels apart in a row of the sheet, so iconIndex 3 is clipped from x
			// 72; the offset of 4 centres the icon in its 32-pixel cell.
			Utils.drawImageInClip(sheet, x + 4, y + 4, 24, 24, items[i].iconIndex * 24, 0, Graphics.TOP | Graphics.LEFT);
			g.setColor(i == cursor ? 0xFFFF00 : 0x888888);
			g.drawRect(x, y, 31, 31);
		}
		// Reads items[cursor], so the list must not be empty and cursor must be in range.
		drawOption(0x000000, 0xFFFFFF, "价格:" + items[cursor].price, 24, 250, Graphics.TOP | Graphics.LEFT);
		drawOption(0x000000, 0xFFFF00, "金钱:" + Economy.instance.money, 24, 270, Graphics.TOP | Graphics.LEFT);
	}

	public static void drawQuantityDialog(int quantity) {
		drawDialog("数量 < " + quantity + " >");
	}

	public static void drawNoMoneyDialog() {
		drawDialog("金钱不足");
	}

	static void drawDialog(String text) {
		GameCanvas.instance.menuScreen.drawPanel(50, 135, 140, 50);
		drawOption(0x555555, 0xFFFFFF, text, GameCanvas.halfScreenWidth, 152, Graphics.HCENTER | Graphics.TOP);
	}
}
