/*
 * Builds the game canvas while the MIDlet is constructed, makes it the displayed screen and starts
 * it as its own thread; startApp, pauseApp and destroyApp do nothing.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class App extends MIDlet {

	public App midlet = this;

	public GameCanvas canvas = new GameCanvas(this);
	Thread gameThread;

	public App() {
		Display.getDisplay(this).setCurrent(canvas);
		gameThread = new Thread(canvas);
		gameThread.start();
	}

	public void startApp() {
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}

}
