/**
 * A screen that GameCanvas or ScreenManager shows: reset when it is shown, unload when it is left.
 */
public interface Screen {
	public void reset();

	public void keyPressed(int keyCode);

	public void keyReleased(int keyCode);

	public void onEvent(int event);

	public void onHide();

	public void paint();

	public void unload();
}
