/*
 * Draws and answers keys for two confirmation pages that MenuScreen shows while its screenState is
 * 7 or 8: a two-step exit page driven by exitPhase and a one-step close page driven by closeState.
 * MenuScreen calls reset, which loads the images from /logo/, before switching to either state. It
 * then forwards its paint and key presses to paintExit and handleExitKey, or to paintClose and
 * handleCloseKey. The Screen callbacks other than reset, paint and unload do nothing.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ExitScreen implements Screen {
	
	MenuScreen menu;
    /**
     * Drawing here uses this fixed 240x320 size, not GameCanvas.screenWidth and screenHeight.
     */
    int screenWidth = 240;
    int screenHeight = 320;
    int halfWidth = 120;
    int halfHeight = 160;
    String[] exitLabels = {"确认退出", "  "};
    static final int MODE_ASK = 0;
    static final int MODE_CHOOSE = 1;    
    /**
     * Starts at MODE_ASK; reset only reloads images, so the phase reached on one visit carries
     * over to the next.
     */
    int exitPhase;
    Image exitImage;
    Image[] buttonImages;
    int focusIndex = 0;
    int closeState;

    public ExitScreen() {
    }
    
    public void reset() {
    	loadImages();
    }

    public void keyPressed(int key) {    	
    }

    public void keyReleased(int key) {      
    }

    public void keyRepeated(int key) {       
    }

    public void onHide() {      
    }

    public void onEvent(int event) {
    }

    public void paint() {       
    	paintExit();
    }

    public void unload() {    	
    	releaseImages();
	}
    
    /**
     * Looks under /logo/ with a .png suffix; a missing or unreadable file is logged and gives
     * null.
     */
    public Image loadImage(String path) {
        try {
            return Image.createImage("/logo/" + path + ".png");
        } catch (Exception e) {
            System.out.println("load_Image:" + path + " don't exist!");
            return null;
        }
    }

    /**
     * In MODE_ASK the prompt is text with buttonImages 0 and 1 in the bottom corners; in
     * MODE_CHOOSE exitImage replaces the text and buttonImages 3 and 2 take the corners.
     * loadImages must have run first.
     */
    public void paintExit() {
        Graphics g = GameCanvas.graphics;
        g.setColor(0x000000); // 黑色背景
        g.fillRect(0, 0, screenWidth, screenHeight);

        switch (exitPhase) {
        case MODE_ASK: 
            final String exitPrompt = "确认退出";
            g.setColor(0xFFFFFF);
            g.drawString(exitPrompt, screenWidth/2, screenHeight/2 - 10, Graphics.HCENTER | Graphics.TOP);
            
            g.drawImage(buttonImages[0], 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
            
            g.drawImage(buttonImages[1], screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
            break;
        case MODE_CHOOSE:
        	g.drawImage(exitImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        	
        	g.drawImage(buttonImages[3], 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
			
			g.drawImage(buttonImages[2], screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
            break;
        }
    }

	/** 选择退出界面按键操作 */
	public void handleExitKey(int key) {
		// Exiting takes two right soft-key presses: the first moves MODE_ASK to MODE_CHOOSE, the
		// second clears GameCanvas.instance.running. The left soft key goes back to the main menu
		// from MODE_ASK and clears platformRequested from MODE_CHOOSE.
		switch (key) {
		case Utils.KEY_SOFT_RIGHT:
			switch (exitPhase) {
			case MODE_ASK:
				exitPhase = MODE_CHOOSE;
				break;
			case MODE_CHOOSE:
				GameCanvas.instance.running = false;
				break;
			}
			break;

		case Utils.KEY_SOFT_LEFT: 
			switch (exitPhase) {
			case MODE_ASK:{
				//回到主菜单
				MenuScreen.screenState = MenuScreen.STATE_MAIN_MENU;
			}
				break;
			case MODE_CHOOSE:
				GameCanvas.instance.platformRequested = false;
				break;
			}
			break;
		default:
			break;
		}

	}
	
    void loadImages() {
    	exitImage = loadImage("exit");
        // Fills slots 0 to 3 from files 00 to 03, the indices paintExit and paintClose draw.
        buttonImages = new Image[4];
        for (int i = 0; i < 4; i++) {
            buttonImages[i] = loadImage("0" + i);
        }
	}
	   
	void releaseImages() {
        exitImage = null;
        buttonImages = null;
	}

	public void paintClose() {
		Graphics g = GameCanvas.graphics;
		g.setColor(0x000000); // 黑色背景
        g.fillRect(0, 0, screenWidth, screenHeight);

        // Only closeState 0 draws anything; buttonImages 1 goes bottom-left and 0 bottom-right,
        // the reverse of the ask step in paintExit.
        switch (closeState) {
        case 0: {
        	g.setColor(0xFFFFFF);
        	g.drawImage(exitImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        	
			g.drawImage(buttonImages[1], 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
			g.drawImage(buttonImages[0], screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
            
            break;
        }
        }
		
		
	}
	
	public void handleCloseKey(int key) {
		
		// One press decides: the right soft key returns to the main menu, the left soft key clears
		// platformRequested.
		switch(key) {
		case Utils.KEY_SOFT_RIGHT:
			switch (closeState) {
			case 0: { // 返回主菜单
				MenuScreen.screenState = MenuScreen.STATE_MAIN_MENU;
				// Leaving drops the images; they come back only through reset.
				releaseImages();
				break;
			 }
			}
			
		break;
		
		case Utils.KEY_SOFT_LEFT: 
			switch (closeState) {
			case 0:
				GameCanvas.instance.platformRequested = false;
				break;
			}
			break;
		}
		
	}

}
