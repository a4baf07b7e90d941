/*
 * Checks the main menu from its seven-item screen, screenState 1, reached by passing the title
 * with the left soft key and then pressing fire. It covers wrapping of the selection, the sound
 * setting and whether it is stored, the map and item pages, the leave prompt, the two-step exit,
 * Continue with no save, the pause overlay, and wrapped text drawing. Each test starts from a
 * fresh in-memory store and stops the frame loop afterwards.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MenuTest {
	Game game;
	Object menu;

	@Before
	public void toMainMenu() throws Exception {
		game = Game.start("memory");
		menu = game.toMenu(-6);
		game.enterMenu();
		assertEquals(1, state());
	}

	@After
	public void stop() throws Exception {
		game.stop();
	}

	int state() throws Exception {
		return game.getInt("MenuScreen", "screenState");
	}

	boolean destroyed() throws Exception {
		// Polls for up to 2 s (100 × 20 ms) for the MIDlet context to disappear, which shows that
		// the app has ended.
		for (int i = 0; i < 100 && org.microemu.MIDletBridge.getMIDletContext(game.midlet) != null; i++) Thread.sleep(20);
		return org.microemu.MIDletBridge.getMIDletContext(game.midlet) == null;
	}

	@Test
	public void selectionWrapsOverSevenItems() throws Exception {
		// Up from 0 wraps to 6 and down from 6 wraps to 0; 50 and 56 (KEY_NUM2, KEY_NUM8) move the
		// same way, so 6, 0, 1.
		game.press(-1);
		assertEquals(6, game.getInt(menu, "selectedItem"));
		game.press(-2);
		assertEquals(0, game.getInt(menu, "selectedItem"));
		game.press(50);
		assertEquals(6, game.getInt(menu, "selectedItem"));
		game.press(56);
		game.press(56);
		assertEquals(1, game.getInt(menu, "selectedItem"));
	}

	@Test
	public void soundSettingIsSavedAndSwitchesMusic() throws Exception {
		game.choose(3);
		assertEquals(4, state());
		// Turning sound off sets soundMode to 1 and leaves no music player.
		game.press(-1);
		assertEquals(1, game.getInt(game.canvas, "soundMode"));
		assertNull(game.get("AudioManager", "player"));
		// Forcing soundMode to 0 and reloading it gives 1 back, which shows the setting was stored
		// and not only held in memory.
		game.set(game.canvas, "soundMode", 0);
		game.call(game.canvas, "loadSoundMode");
		assertEquals(1, game.getInt(game.canvas, "soundMode"));
		// Turning sound back on plays the music again (400, STARTED).
		game.press(-2);
		assertEquals(0, game.getInt(game.canvas, "soundMode"));
		Object music = game.get("AudioManager", "player");
		assertEquals(400, game.call(game.get(music, "midiPlayer"), "getState"));
		game.press(-7);
		assertEquals(1, state());
	}

	@Test
	public void mapAndItemPagesWrapAndRestart() throws Exception {
		int maps = ((Object[]) game.get("GameData", "mapNames")).length;
		game.choose(4);
		assertEquals(5, state());
		// Left from the first map wraps to the last one, and 54 (KEY_NUM6) wraps forward to 0;
		// leaving the page with the soft key resets listIndex to 0.
		game.press(-3);
		assertEquals(maps - 1, game.getInt(menu, "listIndex"));
		game.press(54);
		assertEquals(0, game.getInt(menu, "listIndex"));
		game.press(-4);
		game.press(-7);
		assertEquals(1, state());
		assertEquals(0, game.getInt(menu, "listIndex"));

		int items = ((Object[]) game.get("GameData", "itemNames")).length;
		game.choose(1);
		assertEquals(6, state());
		// 52 (KEY_NUM4) goes back from the first item to the last; leaving the page resets
		// infoIndex to 0.
		game.press(52);
		assertEquals(items - 1, game.getInt(menu, "infoIndex"));
		game.press(-4);
		assertEquals(0, game.getInt(menu, "infoIndex"));
		game.press(-4);
		game.press(-7);
		assertEquals(1, state());
		assertEquals(0, game.getInt(menu, "infoIndex"));
	}

	@Test
	public void leavePromptReturnsOrEndsGame() throws Exception {
		// The leave prompt is state 8: the right soft key returns to the menu, and the left one
		// ends the app and requests a platform page.
		game.choose(2);
		assertEquals(8, state());
		game.press(-7);
		assertEquals(1, state());
		game.press(-5);
		assertEquals(8, state());
		game.press(-6);
		assertTrue(destroyed());
		assertTrue((Boolean) game.get(game.canvas, "platformRequested"));
	}

	@Test
	public void exitReturnsOrTurnsPageThenEnds() throws Exception {
		// The exit screen is state 7: the left soft key returns to the menu, the first right soft
		// key only turns exitPhase to 1, and the second one ends the app.
		game.choose(6);
		assertEquals(7, state());
		game.press(-6);
		assertEquals(1, state());
		game.press(-5);
		assertEquals(7, state());
		game.press(-7);
		assertEquals(1, game.getInt(game.get(menu, "exitScreen"), "exitPhase"));
		assertFalse(destroyed());
		game.press(-7);
		assertTrue(destroyed());
	}

	@Test
	public void continueWithoutSaveStaysInMenu() throws Exception {
		// With no save, reloadSave sets saveSlot to 0 and the menu stays on its screen.
		game.choose(1);
		game.frames(3);
		assertEquals(1, state());
		assertSame(menu, game.screen());
		assertEquals(0, game.getInt("GameData", "saveSlot"));
	}

	@Test
	public void pauseOverlayStopsAndResumesMusic() throws Exception {
		game.call(game.canvas, "hideNotify");
		assertTrue((Boolean) game.get(game.canvas, "pauseOverlay"));
		Object music = game.get("AudioManager", "player");
		assertEquals(300, game.call(game.get(music, "midiPlayer"), "getState")); // PREFETCHED: stopped
		int frame = game.getInt("GameCanvas", "frameCounter");
		// The frame counter does not change for 200 ms, so the overlay has held the frame loop.
		Thread.sleep(200);
		assertEquals(frame, game.getInt("GameCanvas", "frameCounter"));
		// Fire dismisses the overlay and the music starts playing again.
		game.press(-5);
		assertFalse((Boolean) game.get(game.canvas, "pauseOverlay"));
		assertEquals(1, state());
		music = game.get("AudioManager", "player");
		assertEquals(400, game.call(game.get(music, "midiPlayer"), "getState"));
	}

	@Test
	public void wrappedTextGoesOnAfterEmptyLines() throws Exception {
		game.stop(); // the frame loop no longer sets the canvas graphics
		Image image = Image.createImage(60, 60);
		game.set("GameCanvas", "graphics", image.getGraphics());
		// The text starts with two "$" line breaks, and at least one pixel must still be drawn for
		// the character that follows them.
		game.call("GameCanvas", "drawWrappedText", 0, "$$国", 0, 0, 60, 0);
		int[] rgb = new int[60 * 60];
		image.getRGB(rgb, 0, 60, 0, 0, 60, 60);
		int drawn = 0;
		// A mutable image starts out white, so any pixel that is not white was drawn by the text.
		for (int i = 0; i < rgb.length; i++) if ((rgb[i] & 0xFFFFFF) != 0xFFFFFF) drawn++;
		assertTrue(drawn > 0);
	}
}
