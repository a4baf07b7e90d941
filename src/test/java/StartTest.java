/*
 * Starts the game on an in-memory store and, after three frames, checks that the first screen is
 * the TitleScreen with its logo and both button images loaded.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

public class StartTest {
	Game game;

	@After
	public void stop() throws Exception {
		game.stop();
	}

	@Test
	public void titleScreenShowsWithItsImages() throws Exception {
		game = Game.start("memory");
		game.frames(3);
		Object title = game.screen();
		assertEquals("TitleScreen", title.getClass().getName());
		assertNotNull(game.get(title, "logoImage"));
		Object[] buttons = (Object[]) game.get(title, "menuImages");
		assertNotNull(buttons[0]);
		assertNotNull(buttons[1]);
	}
}
