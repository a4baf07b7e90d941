/**
 * Holds the active Screen and forwards paint and key presses to it. setScreen unloads the previous
 * screen and runs gc before resetting the new one. reset creates a fresh GameState and GameMenu
 * and starts on the menu.
 */
public class ScreenManager implements Screen {
	public int pendingKey;
	public final int minIndex;
	public final int maxIndex;
	private GameState gameState;
	private GameMenu gameMenu;
	public Screen current;

	public ScreenManager() {
		pendingKey = -1;
		minIndex = 0;
		maxIndex = 1;
	}

	public void setScreen(Screen screen) {
		if (current != null) {
			current.unload();
			Utils.gc();
		}
		current = screen;
		current.reset();
	}

	public void reset() {
		gameState = new GameState();
		gameMenu = new GameMenu();
		setScreen(gameMenu);
	}

	public void keyPressed(int keyCode) {
		current.keyPressed(keyCode);
	}

	public void keyReleased(int keyCode) {
	}

	public void onEvent(int event) {
	}

	public void onHide() {
	}

	public void paint() {
		current.paint();
	}

	public void unload() {
		gameMenu.unload();
	}
}
