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
		Object menu = game.toMenu(-6);
		assertSame(menu, game.screen());
		assertEquals(0, game.getInt("MenuScreen", "screenState"));
		assertNotNull("title music player", game.get(title, "player"));
		Object music = game.get("AudioManager", "player");
		assertNotNull(music);
		assertEquals(400, game.call(game.get(music, "midiPlayer"), "getState")); // STARTED
	}

	@Test
	public void rightSoftKeyPlaysIntroSilently() throws Exception {
		game = Game.start("memory");
		Object title = game.screen();
		Object menu = game.toMenu(-7);
		assertSame(menu, game.screen());
		assertEquals(1, game.getInt(game.canvas, "soundMode"));
		assertNull(game.get(title, "player"));
		assertNull(game.get("AudioManager", "player"));
	}
}
