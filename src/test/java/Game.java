import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real App under MicroEmulator and reaches its objects by reflection, as HOST.md says.
 */
public class Game {
	public MIDlet midlet;
	public Object canvas;
	ClassLoader loader;

	public static Game start(String rms) throws Exception {
		Headless.main(new String[] {"--rms", rms, "--resizableDevice", "240", "320", "--appclasspath", "target/classes", "App"});
		Game game = new Game();
		game.midlet = MIDletBridge.getCurrentMIDlet();
		game.loader = game.midlet.getClass().getClassLoader();
		game.canvas = game.get(game.midlet, "canvas");
		game.call(game.canvas, "setFrameDelay", 20);
		return game;
	}

	public Class cls(String name) throws Exception {
		return Class.forName(name, true, loader);
	}

	static Field field(Class c, String name) throws Exception {
		for (; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** A field of an object, or a static field when target is a class name. */
	public Object get(Object target, String name) throws Exception {
		if (target instanceof String) return field(cls((String) target), name).get(null);
		return field(target.getClass(), name).get(target);
	}

	public int getInt(Object target, String name) throws Exception {
		return ((Number) get(target, name)).intValue();
	}

	public void set(Object target, String name, Object value) throws Exception {
		if (target instanceof String) field(cls((String) target), name).set(null, value);
		else field(target.getClass(), name).set(target, value);
	}

	public Object call(Object target, String name, Object... args) throws Exception {
		Class c = target instanceof String ? cls((String) target) : target.getClass();
		for (; c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
					m.setAccessible(true);
					return m.invoke(target instanceof String ? null : target, args);
				}
			}
		}
		throw new NoSuchMethodException(name);
	}

	public Object screen() throws Exception {
		return get(canvas, "currentScreen");
	}

	/** Waits for n painted frames (at most five seconds). */
	public void frames(int n) throws Exception {
		int end = getInt("GameCanvas", "frameCounter") + n;
		for (int i = 0; i < 500 && getInt("GameCanvas", "frameCounter") < end; i++) Thread.sleep(10);
	}

	/** Holds a key for two frames, as a player does, then lets go. */
	public void press(int key) throws Exception {
		call(canvas, "keyPressed", key);
		frames(2);
		call(canvas, "keyReleased", key);
		frames(2);
	}

	/** Title with the given soft key, through the intro to the main menu's first screen. */
	public Object toMenu(int softKey) throws Exception {
		press(softKey);
		return waitForMenu();
	}

	/** Waits for the intro to hand over to the main menu's first screen. */
	public Object waitForMenu() throws Exception {
		Object menu = get(canvas, "menuScreen");
		for (int i = 0; i < 100 && screen() != menu; i++) frames(1);
		return menu;
	}

	/** From the main menu's first screen, slides into the seven-item menu. */
	public void enterMenu() throws Exception {
		press(-5);
		frames(20);
	}

	/** Moves a menu's selection down from the top to the item and chooses it. */
	public void choose(int item) throws Exception {
		for (int i = 0; i < item; i++) press(-2);
		press(-5);
	}

	/** From the seven-item menu, chooses item 0 (start) or 1 (continue) and waits for the game. */
	public void enterGame(int menuItem) throws Exception {
		choose(menuItem);
		Object manager = get(canvas, "gameScreen");
		for (int i = 0; i < 50 && screen() != manager; i++) frames(1);
	}

	public int money() throws Exception {
		return getInt(get("Economy", "instance"), "money");
	}

	/** The first row of the item box. */
	public Object[] box() throws Exception {
		return ((Object[][]) get(get("Inventory", "instance"), "box"))[0];
	}

	public void stop() throws Exception {
		set(canvas, "running", false);
		frames(2);
	}
}
