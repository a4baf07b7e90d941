/*
 * Checks the title's two soft keys and what happens when it is shown again. The left soft key
 * keeps sound on, and the intro hands over to the main menu with music started. The right soft key
 * sets soundMode to 1 and leaves no player. A title set again after the menu still draws its
 * buttons and still takes keys.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

public class TitleTest {
	Game game;

	@After
	public void stop() throws Exception {
		game.stop();
	}

	@Test
	public void leftSoftKeyPlaysIntroWithMusic() throws Exception {
		game = Game.start("memory");
		Object title = game.screen();
		game.press(-6);
		// Music starts with the left soft key, so the title already holds a player.
		assertNotNull("title music player", game.get(title, "player"));
		Object menu = game.waitForMenu();
		assertSame(menu, game.screen());
		assertEquals(0, game.getInt("MenuScreen", "screenState"));
		Object music = game.get("AudioManager", "player");
		assertNotNull(music);
		// 400 is Player.STARTED.
		assertEquals(400, game.call(game.get(music, "midiPlayer"), "getState")); // STARTED
	}

	@Test
	public void rightSoftKeyPlaysIntroSilently() throws Exception {
		game = Game.start("memory");
		Object title = game.screen();
		Object menu = game.toMenu(-7);
		assertSame(menu, game.screen());
		assertEquals(1, game.getInt(game.canvas, "soundMode"));
		// With sound off, neither the title nor AudioManager holds a player.
		assertNull(game.get(title, "player"));
		assertNull(game.get("AudioManager", "player"));
	}

	@Test
	public void titleShownAgainDrawsButtonsAndTakesKeys() throws Exception {
		game = Game.start("memory");
		Object title = game.screen();
		Object menu = game.toMenu(-7);
		game.call(game.canvas, "hideNotify"); // the overlay holds the screens while the title is set
		game.call(game.canvas, "setScreen", title);
		game.press(-5);
		// A fire press on the title set again still draws its second button image.
		assertNotNull(((Object[]) game.get(title, "menuImages"))[1]);
		game.toMenu(-7);
		assertSame(menu, game.screen());
	}
}
