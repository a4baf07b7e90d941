/*
 * Drives the in-game menu through the emulator. Before each test it starts from an in-memory
 * store, passes the title with the left soft key, opens the seven-item menu and starts a new game.
 * The tests then press keys and read fields by reflection. They cover shop cursor movement and
 * quantity limits, single and bulk buying, the queued cursor tone, and returning to the main menu
 * with its music restarted.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class InGameTest {
	Game game;
	Object inGame;

	@Before
	public void newGame() throws Exception {
		game = Game.start("memory");
		game.toMenu(-6);
		game.enterMenu();
		game.enterGame(0);
		// The in-game menu object, whose menuState shows which sub-screen is open.
		inGame = game.get("GameMenu", "instance");
	}

	@After
	public void stop() throws Exception {
		game.stop();
	}

	void setMoney(int money) throws Exception {
		game.set(game.get("Economy", "instance"), "money", money);
	}

	int cursor(Object screen) throws Exception {
		return game.getInt(screen, "cursor");
	}

	@Test
	public void newGameShowsInGameMenu() throws Exception {
		Object manager = game.screen();
		assertSame(game.get(game.canvas, "gameScreen"), manager);
		assertSame(inGame, game.get(manager, "current"));
		assertEquals(1000, game.money());
		// No music player is left running once the new game is shown.
		assertNull(game.get("AudioManager", "player"));
	}

	@Test
	public void shopMovesBuysAndRefuses() throws Exception {
		game.choose(0);
		assertEquals(1, game.getInt(inGame, "menuState"));
		Object shop = game.get("ShopScreen", "instance");
		// The cursor stops at 0 when moving left and up, moves by 1 sideways and by 6 vertically
		// (the digit keys do the same), and stops at 14 going down and at 15 going right.
		int[] keys = {-3, -1, -4, 54, -2, 56, -2, -4, -4, -1, 50, 52, -3};
		int[] cursors = {0, 0, 1, 2, 8, 14, 14, 15, 15, 9, 3, 2, 1};
		for (int i = 0; i < keys.length; i++) {
			game.press(keys[i]);
			assertEquals("after key " + keys[i], cursors[i], cursor(shop));
		}
		int price = game.getInt(((Object[]) game.get(shop, "items"))[1], "price");
		game.press(-5);
		// From 1 the quantity rises by one for each right key and stays at 5; a left key lowers it
		// again.
		int[] quantities = {2, 3, 4, 5, 5, 4};
		keys = new int[] {-4, 54, -4, -4, -4, -3};
		for (int i = 0; i < keys.length; i++) {
			game.press(keys[i]);
			assertEquals(quantities[i], game.getInt(shop, "quantity"));
		}
		game.press(-5);
		// Four units cost four times the price and fill box slots 0 to 3, one slot per unit.
		assertEquals(1000 - 4 * price, game.money());
		assertNotNull(game.box()[3]);
		assertNull(game.box()[4]);

		// With money for two units and one spare, the quantity stops at 2 however often right is
		// pressed.
		setMoney(2 * price + 1);
		game.press(-5);
		game.press(-4);
		game.press(-4);
		assertEquals(2, game.getInt(shop, "quantity"));
		// The right soft key cancels the quantity dialog.
		game.press(-7);
		assertFalse((Boolean) game.get(shop, "buying"));
		// With money one short of the price, confirming changes neither the money nor the box.
		setMoney(price - 1);
		game.press(-5);
		assertFalse((Boolean) game.call(shop, "canAfford"));
		game.press(-5);
		assertEquals(price - 1, game.money());
		assertNull(game.box()[4]);
		// Key 35 ('#') leaves the shop and returns the menu to state 0.
		game.press(35);
		assertEquals(0, game.getInt(inGame, "menuState"));
	}

	@Test
	public void buyTakesOneAtItsPrice() throws Exception {
		game.choose(1);
		Object buy = game.get("BuyScreen", "instance");
		// Five downs from 0 reach 24 in steps of 6, and six rights stop at 29, the end of that
		// row.
		for (int i = 0; i < 5; i++) game.press(-2);
		assertEquals(24, cursor(buy));
		for (int i = 0; i < 6; i++) game.press(-4);
		assertEquals(29, cursor(buy));
		int price = game.getInt(((Object[]) game.get(buy, "items"))[29], "price");
		game.press(-5);
		game.press(-4);
		game.press(-5);
		game.press(-5);
		game.press(-5);
		// The key sequence ends with two units bought at the item's price, each in its own box
		// slot.
		assertEquals(1000 - 2 * price, game.money());
		assertNotNull(game.box()[1]);
		assertNull(game.box()[2]);
	}

	@Test
	public void bulkBuyAddsNewItemAtBulkPrice() throws Exception {
		game.choose(2);
		Object buy = game.get("BuyScreen", "instance");
		assertTrue((Boolean) game.get(buy, "bulkMode"));
		game.press(-4);
		Object chosen = ((Object[]) game.get(buy, "items"))[1];
		// Fixes the random draw so that the bulk purchase produces the same item on every run.
		game.set("Utils", "random", new java.util.Random() {
			public int nextInt() {
				return -1; // the highest draw
			}
		});
		game.press(-5);
		game.press(-5);
		// A bulk buy costs twice the listed price and stores a newly made item, not the listed
		// one, with the same index and a type and kind inside AudioManager's option arrays.
		assertEquals(1000 - 2 * game.getInt(chosen, "price"), game.money());
		Object item = game.box()[0];
		assertNotSame(chosen, item);
		assertEquals(1, game.getInt(item, "index"));
		Object sound = game.get("AudioManager", "instance");
		assertTrue(game.getInt(item, "type") < ((Object[]) game.get(sound, "primaryOptions")).length);
		assertTrue(game.getInt(item, "kind") < ((Object[]) game.get(sound, "secondaryOptions")).length);
		// Leaving through the soft key also clears bulkMode.
		game.press(-7);
		assertEquals(0, game.getInt(inGame, "menuState"));
		assertFalse((Boolean) game.get(buy, "bulkMode"));
	}

	@Test
	public void cursorSoundIsPlayedOnceAndCleared() throws Exception {
		game.choose(0);
		Object shop = game.get("ShopScreen", "instance");
		Object sound = game.get("AudioManager", "instance");
		// the pause overlay holds the frame loop, so the queued effect can be seen before it plays
		game.call(game.canvas, "hideNotify");
		// Moving the cursor queues cursorSound without playing it yet.
		game.call(shop, "navigateKey", -4);
		assertEquals(game.getInt(sound, "cursorSound"), game.getInt(sound, "pendingSound"));
		// The key resumes the frame loop, and the next paint plays the tone and sets pendingSound
		// back to -1.
		game.press(-5);
		assertEquals(-1, game.getInt(sound, "pendingSound"));
	}

	@Test
	public void backToMainMenuRestartsMusic() throws Exception {
		game.choose(4);
		assertSame(game.get(game.canvas, "menuScreen"), game.screen());
		assertEquals(0, game.getInt("MenuScreen", "screenState"));
		Object music = game.get("AudioManager", "player");
		// 400 is Player.STARTED, so the main menu's music is playing again.
		assertEquals(400, game.call(game.get(music, "midiPlayer"), "getState"));
	}
}
