/*
 * Loads its logo and button images on reset and replaces them with intro sprites when a soft key
 * picks a sound mode; all timing then comes from paint calls counting frame. The left soft key
 * chooses soundMode 0, sends HUD event 1 and builds a MIDI player from /g.mid that starts later in
 * the intro. The right soft key chooses soundMode 1, which plays no music. After the intro the
 * screen frees its sprites and player, switches to the menu screen and sends the HUD an event
 * matching the sound mode. All images come from the /logo resource folder.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Title flow: while frame is below 40 the logo and two menu buttons are drawn; a soft key sets
 * frame to 40, and from then on each paint advances frame and plays the intro until 95, which
 * switches to the menu screen.
 */
public class TitleScreen implements Screen {

	/**
	 * Fixed 240×320 size used to fill the background and place the logo and buttons.
	 */
	int screenWidth = 240;
	int screenHeight = 320;
	Image logoImage;
	public int frame = 0;

	/**
	 * Gates keyPressed; the first intro paint clears it, so soft keys stop acting once the intro
	 * runs.
	 */
	boolean active = true;
	private int reserved;

	@Override
	public void reset() {
		this.active = true;
		loadTitle();
	}

	@Override
	public void keyPressed(int keyCode) {
		if (this.active) {
		System.out.println("kyeCode===============" + keyCode);
			if (keyCode == Utils.KEY_SOFT_LEFT) {
				GameCanvas.instance.soundMode = 0;
				GameCanvas.instance.hudScreen.onEvent(1);
				// Button images are dropped and intro sprites loaded before frame jumps to 40, so
				// the first intro paint finds them in place.
				this.releaseMenuImages();
				this.loadGameImages();
				// The player is created only on this key, so music can play only in sound mode 0.
				createPlayer();

				this.frame = 40;
			}
			else if (keyCode == Utils.KEY_SOFT_RIGHT) {
			System.out.println("kyeCode22222222222222===============" + keyCode);
				GameCanvas.instance.soundMode = 1;
				this.releaseMenuImages();
				this.loadGameImages();
				this.frame = 40;
			}
		}
	}

	@Override
	public void keyReleased(int keyCode) {
	}

	@Override
	public void onEvent(int event) {
	}

	@Override
	public void onHide() {
	}

	@Override
	public void paint() {
		this.paintSequence();
	}

	@Override
	public void unload() {
		this.releaseMenuImages();
	}

	public Image loadImage(String name) {
		Image image = null;

		try {
			// A missing resource gives null after a console message instead of an exception.
			image = Image.createImage("/logo/" + name + ".png");
		}
		catch (Exception e) {
			System.out.println("load_Image:" + name + " don't exist!");
		}
		return image;
	}

	public void drawBackground() {
		GameCanvas.graphics.setColor(0);
		GameCanvas.graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
		// With the 240×320 size the logo lands at (5, 40). MIDP treats an anchor of 0 as TOP |
		// LEFT.
		GameCanvas.graphics.drawImage(this.logoImage, this.screenWidth / 8 - 25, this.screenHeight / 8, 0);
	}

	public void drawMenuButtons() {
		// The x offset centres each button on centerX by hand.
		GameCanvas.graphics.drawImage(this.menuImages[0], centerX - this.menuImages[0].getWidth() / 2, this.screenHeight - 55, Graphics.TOP | Graphics.LEFT);
		// The second button sits at y 220, 45 pixels above the first at y 265.
		GameCanvas.graphics.drawImage(this.menuImages[1], centerX - this.menuImages[1].getWidth() / 2, this.screenHeight - 100, Graphics.TOP | Graphics.LEFT);
	}

	Image[] menuImages;
	Image backgroundImage;
	Image[] nameImages;
	Image[] pressImages;

	public TitleScreen() {
		// loadTitle replaces this array on each reset, and releaseMenuImages sets it to null.
		menuImages = new Image[2];
	}

	public void loadTitle() {
		int i = 0;
		try {
			menuImages = new Image[2];
			logoImage = Image.createImage("/logo/title.png");
			// Loads the button images named s0 and s1.
			for (i = 0; i < 2; ++i)
				menuImages[i] = loadImage("s" + i);
		}
		catch (Exception e) {}
		// Setting frame back to 0 returns paintSequence to the title phase.
		this.frame = 0;
	}

	/**
	 * Three offsets, 0, 1 and 2, into pressImages. Each advances modulo 3 per paint, so the three
	 * slots always show different images in rotation: 0,1,2 becomes 1,2,0.
	 */
	int frameA = 0;
	int frameB = 1;
	int frameC = 2;
	/**
	 * Centre of the 240×320 screen, used for all intro placements.
	 */
	int centerX = 120;
	int centerY = 160;

	public void paintSequence() {
		if (this.frame < 40)
		{
			this.drawBackground();
			this.drawMenuButtons();
		}
		else {
			this.active = false;
			// frame rises before drawing, so the first intro paint sees 41.
			++this.frame;
			GameCanvas.graphics.drawImage(this.backgroundImage, this.centerX, this.centerY, Graphics.HCENTER | Graphics.VCENTER);
			if (this.frame < 55) {
				GameCanvas.graphics.drawImage(nameImages[0], centerX - nameImages[0].getWidth() - 2, centerY + 12, Graphics.HCENTER | Graphics.VCENTER);
				GameCanvas.graphics.drawImage(nameImages[1], centerX + 2, centerY + 12, Graphics.HCENTER | Graphics.VCENTER);
				GameCanvas.graphics.drawImage(nameImages[2], centerX + nameImages[2].getWidth() + 6, centerY + 12, Graphics.HCENTER | Graphics.VCENTER);
			}
			else if (this.frame < 75) {
				// Music starts only once, on the paint where frame reaches 55, and only in sound
				// mode 0.
				if (this.frame == 55 && GameCanvas.instance.soundMode == 0)
					playMusic(1);
				// Both side offsets use the width of pressImages[0], whichever image is drawn in
				// that slot.
				GameCanvas.graphics.drawImage(this.pressImages[this.frameA], centerX - this.pressImages[0].getWidth() - 2, centerY + 12, Graphics.HCENTER | Graphics.VCENTER);
				GameCanvas.graphics.drawImage(this.pressImages[this.frameB], centerX + 2, centerY + 12, Graphics.HCENTER | Graphics.VCENTER);
				GameCanvas.graphics.drawImage(this.pressImages[this.frameC], centerX + this.pressImages[0].getWidth() + 6, centerY + 12, Graphics.HCENTER | Graphics.VCENTER);
				this.frameA = (this.frameA + 1) % 3;
				this.frameB = (this.frameB + 1) % 3;
				this.frameC = (this.frameC + 1) % 3;
			}
			else if (this.frame < 95) {
				GameCanvas.graphics.drawImage(nameImages[3], centerX - nameImages[3].getWidth() - 20, centerY + 12, Graphics.HCENTER | Graphics.VCENTER);
				GameCanvas.graphics.drawImage(nameImages[0], centerX + 2, centerY + 12, Graphics.HCENTER | Graphics.VCENTER);
				GameCanvas.graphics.drawImage(nameImages[4], centerX + nameImages[4].getWidth() + 27, centerY + 12, Graphics.HCENTER | Graphics.VCENTER);
			}
			else {
				// Sprites and music are released before the switch so the menu screen loads into
				// freed memory.
				this.releaseSprites();
				// The player is stopped, closed and nulled, so a later createPlayer builds a new
				// one.
				stopMusic();
				if (this.player != null)
					this.player.close();
				this.player = null;
				System.gc();
				GameCanvas.instance.setScreen(GameCanvas.instance.menuScreen);
				// The HUD receives event 0 after the intro in sound mode 0, and event 1 in sound
				// mode 1.
				if (GameCanvas.instance.soundMode == 0)
					GameCanvas.instance.hudScreen.onEvent(0);
				else if (GameCanvas.instance.soundMode == 1)
					GameCanvas.instance.hudScreen.onEvent(1);
			}
		}
	}

	int unusedCounter;

	public void loadGameImages() {
		try {
			this.backgroundImage = this.loadImage("bg");
			this.nameImages = new Image[5];
			// Name images are files 0–4 and press images are files 5–7.
			for (int index = 0; index < this.nameImages.length; ++index)
				this.nameImages[index] = this.loadImage("" + index);
			this.pressImages = new Image[3];
			for (int k = 0; k < this.pressImages.length; ++k)
				this.pressImages[k] = this.loadImage("" + (k + 5));
		}
		catch (Exception e) {}
		this.unusedCounter = 0;
	}

	public void releaseSprites() {
		this.backgroundImage = null;
		this.nameImages = null;
		this.pressImages = null;
	}

	public void releaseMenuImages() {
		this.menuImages = null;
	}

	public void releaseLogo() {
		this.logoImage = null;
	}

	Player player = null;
	//播放音乐

	public synchronized void playMusic(int musicIndex) {
		// Any index other than 1 only stops the music.
		if (musicIndex == 1) {
			try {
				this.stopMusic();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (player != null) {
					// With no player nothing plays. Otherwise the player is realized and
					// prefetched, set to volume 75 on the 0–100 VolumeControl scale, and started
					// with a loop count of 1 so the tune plays once.
					player.realize();
					player.prefetch();
					((VolumeControl) this.player.getControl("VolumeControl")).setLevel(75);
					player.setLoopCount(1);
					player.start();
				}
			}
			catch (MediaException e) {}
		}
		else
			this.stopMusic();
	}

	//停止音乐播放
	public void stopMusic() {
		try {
			// Stop errors are printed, not rethrown.
			if (this.player != null)
				this.player.stop();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	//创建播放器
	private void createPlayer() {
		try {
			// An existing player is kept, so repeated left soft key presses reuse it; /g.mid is
			// opened as MIDI.
			if (player == null)
				player = Manager.createPlayer(getClass().getResourceAsStream("/g.mid"), "audio/midi");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

}
