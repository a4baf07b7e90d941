/*
 * Runs the title and main-menu front end as a state machine held in the static screenState.
 * keyPressed routes each press to a handler for the current state, and paint draws that state's
 * frame, so handlers only change the state and the indices that paint reads later. From the main
 * menu the player can start or continue through GameCanvas slide transitions that end by switching
 * to gameScreen, open the sound, map and item pages, or move to the two ExitScreen pages, states 7
 * and 8, whose drawing and keys are delegated. reset loads the menu images and must run before
 * paint; unload drops them. blinkTick is shared by several drawing paths, both as an animation
 * counter and as a frame gate.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class MenuScreen implements Screen {
    /**
     * Owns the ExitScreen used by states 7 and 8; that screen writes screenState itself to return
     * here.
     */
    ExitScreen exitScreen;
	/**
	 * Slots 0 to 9 hold menu_000 to menu_009, loaded by reset; drawing reads slots 0 to 5, 8 and
	 * 9.
	 */
	Image[] menuImages = new Image[10];
	Image aboutImage = null;
	Image spriteSheet;
	public  int phase = 1;
	public int tickCounter;
	public int scrollX;
	public int offsetX;
	public int offsetY;
	public int unusedCounter;
	public int lastKey;
	public int lastAction;
	GameCanvas canvas;
	
	/**
	 * Static, so ExitScreen can set it directly. -1 matches no case, so no state is drawn or
	 * handled until reset sets STATE_INTRO. Value 8 is the close page, which has no named
	 * constant.
	 */
	public static byte screenState = -1;
	public static final byte STATE_INTRO = 0;
	public static final byte STATE_MAIN_MENU = 1;
	public static final byte STATE_CONFIRM = 2;
	public static final byte STATE_AFTER_CONFIRM = 3;
	public static final byte STATE_SETTINGS = 4;
	public static final byte STATE_LIST = 5;
	public static final byte STATE_INFO = 6;
	public static final byte STATE_EXIT_CHOICE = 7;
	
	// 主菜单项数量, 选项索引
	public final byte menuItemCount = 8;
	/**
	 * Wraps over seven items, matching the seven rows drawMenuItems draws.
	 */
	int selectedItem = 0;     // 主菜单 (0-6)
	/**
	 * Starts at 1, so the confirm dialog first highlights the last answer.
	 */
	int confirmIndex = 1;  // 二级菜单 (0-1)
	int listIndex = 0;
	int infoIndex = 0;
	
	// 赋值:闪烁计时器,菜单框位置与尺寸  
    int blinkTick = 0;
	/**
	 * These four are set by paint for each dialog and read by drawText, so drawText must run after
	 * they are assigned in the same frame.
	 */
	int dialogX = 0;
	int dialogY = 0;
	int dialogWidth = 0;
	int dialogHeight = 0;
	
	

	
	public MenuScreen() {
		exitScreen = new ExitScreen();
		
	}

	/**
	 * paint's drawing helpers call getWidth on menuImages, so reset must run before the first
	 * paint.
	 */
	public void reset() {		
		GameCanvas.instance.soundReady = true;
		if (AudioManager.player!=null) {				
			AudioManager.player.release();
			if(GameMenu.screens.current!=null) {
				GameMenu.screens.current.onHide();
			}		
		}
		screenState = STATE_INTRO;		
		
		// For i from 0 to 9 the names run menu_000 to menu_009.
		for (int i = 0; i < menuImages.length; i++) {
			menuImages[i] = null;
			menuImages[i] = Utils.loadPng("menu_00" + i);
		}
		aboutImage = Utils.loadPng("imgAboutStr");
		GameCanvas.instance.hudScreen.onEvent(0);
	}

	

	public void keyReleased(int key) {

	}

	public void keyPressed(int key) {
		// A press is ignored while keyHeld is set. Any nonzero key handled below sets it, so one
		// hold gives at most one action until keyHeld is false again.
		if(GameCanvas.keyHeld) return;

		switch (screenState) {
		    case STATE_INTRO:            // 开场动画
		        if(key == Utils.KEY_FIRE){
		        	GameCanvas.instance.startSlideIn();
		        }		        
		        break;
		        
		    case STATE_MAIN_MENU:        // 主菜单
		    	// Menu keys are handled only on calls where slideOut(4, 0) returns true, the same
		    	// call paint uses to decide whether to draw the curtain.
		    	if(GameCanvas.instance.slideOut(4, 0)){
			        handleMenuKey(key);
		    	}
		        break;   
		        
		    case STATE_CONFIRM:          // 二级确认菜单
		        handleConfirmKey(key);
		        break;  
		        
		    case STATE_SETTINGS:         // 设置菜单
		        handleSettingKey(key);
		        break;
		        
		    case STATE_LIST:             // 地图列表
		        handleListKey(key);
		        break;  
		        
		    case STATE_INFO:             // 物品列表
		        handleInfoKey(key);
		        break;
		        
		    case STATE_EXIT_CHOICE:      // 退出选择
		        exitScreen.handleExitKey(key);
		        break;

		    // State 8 is the close page, entered from menu item 2.
		    case 8:            
		        exitScreen.handleCloseKey(key);
		        break;
		}
        if(key!=0 && !GameCanvas.keyHeld){
        	GameCanvas.keyHeld = true;
        }
	}
	
    public void handleMenuKey(int key) {
        int itemCount = 7;
        switch (key) {
		case Utils.KEY_UP:         
		case Canvas.KEY_NUM2: 
			selectedItem--;
			// Adding itemCount before the modulo keeps the result non-negative: from 0, up gives
			// (-1 + 7) % 7 = 6, and down from 6 gives 7 % 7 = 0.
			selectedItem = (selectedItem + itemCount) % itemCount;
			break;
			
		case Utils.KEY_DOWN:      
		case Canvas.KEY_NUM8:
			selectedItem++;
			selectedItem = (selectedItem + itemCount) % itemCount;
			break;
		
		case Utils.KEY_SOFT_LEFT:			
		case Canvas.KEY_NUM5: // 5
		case Utils.KEY_FIRE:
			//线性默认选项0:开始，选项1:继续
			switch(selectedItem) {
			// With dataVersion 0, item 0 slides straight into the game and item 1 goes to
			// STATE_AFTER_CONFIRM with the default save slot. With any other dataVersion the roles
			// swap: item 0 asks first through STATE_CONFIRM and item 1 slides straight in.
			case 0:	// 用户点击开始 
				if(GameCanvas.instance.dataVersion == 0){
					GameCanvas.instance.startSlideIn();
				}else{
					screenState = STATE_CONFIRM;	
				}			
				break;
			case 1:     // 继续	

				if(GameCanvas.instance.dataVersion == 0){
					screenState = STATE_AFTER_CONFIRM;
					GameData.saveSlot = GameData.defaultSlot;
				}else{
					GameCanvas.instance.startSlideIn();
				}
				break;
			case 2:   // 离开游戏	
				screenState = 8;
				// reset reloads the ExitScreen images that both exit pages draw, so it goes with
				// the state change.
				exitScreen.reset();
				break;
			case 3:   //  声音
				screenState = STATE_SETTINGS;				
				break;
			case 4:   // 地图
				screenState = STATE_LIST;	
				break;
			case 5:   //  道具
				screenState = STATE_INFO;
				break;
			case 6:  //  游戏退出
				screenState =STATE_EXIT_CHOICE;
				exitScreen.reset();
				break;
			}
			
			break;
        }
    }
    
    public void handleConfirmKey(int key) {
    	switch (key) {    	
    	case Utils.KEY_SOFT_RIGHT:	
    		screenState = STATE_MAIN_MENU;
    		break;		
		case Utils.KEY_UP:     
		case Utils.KEY_LEFT:  
		case Canvas.KEY_NUM4:
		case Canvas.KEY_NUM2:
			confirmIndex--;
			confirmIndex = (confirmIndex + 2) % 2; // 循环0-1
			break;
			
		case Utils.KEY_DOWN: 
		case Canvas.KEY_NUM6:
		case Utils.KEY_RIGHT: 
		case Canvas.KEY_NUM8:
			confirmIndex++;
			confirmIndex = (confirmIndex + 2) % 2; // 循环0-1
			break;				
		case Utils.KEY_FIRE:
		case Utils.KEY_SOFT_LEFT:
		case Canvas.KEY_NUM5: // 5
			// Index 0 starts the slide that the STATE_CONFIRM branch of paint finishes by deleting
			// records; index 1 returns to the main menu.
			switch(confirmIndex){
			
			case 0:	// 是    
				GameCanvas.instance.startSlideIn();
				break;
			case 1: // 否
				screenState = STATE_MAIN_MENU;
				break;
			}
			break;
		}
	}
	
	public void handleSettingKey(int key) {
		int soundOptions = 2;
    	switch (key) {    	
    	case Utils.KEY_SOFT_RIGHT:
    	    screenState = STATE_MAIN_MENU;
    	    break;
			
		case Utils.KEY_UP:  
		case Canvas.KEY_NUM2:
			// With two modes either direction toggles: 0 - 1 + 2 = 1, and (1 - 1 + 2) % 2 = 0.
			GameCanvas.instance.soundMode--;
			GameCanvas.instance.soundMode = (GameCanvas.instance.soundMode + soundOptions) % soundOptions; // 循环0-1						
			GameCanvas.instance.saveSoundMode();
			// The new mode is saved and hudScreen activated; then mode 0 sends event 0 and mode 1
			// activates hudScreen a second time.
			GameCanvas.instance.hudScreen.activate();
	        switch (GameCanvas.instance.soundMode) {
	            case 0: // 开 
	            	GameCanvas.instance.hudScreen.onEvent(0);
	                break;
	            case 1: // 关
	            	GameCanvas.instance.hudScreen.activate();
	                break;
	        }
			break;
			
		case Utils.KEY_DOWN:
		case Canvas.KEY_NUM8:
			// Same steps as the up branch; with only two modes, down and up give the same result.
			GameCanvas.instance.soundMode++;			
			GameCanvas.instance.soundMode = (GameCanvas.instance.soundMode + soundOptions) % soundOptions; // 循环0-1
			GameCanvas.instance.saveSoundMode(); 
			GameCanvas.instance.hudScreen.activate();
	        switch (GameCanvas.instance.soundMode) {
	            case 0: // 开 
	            	GameCanvas.instance.hudScreen.onEvent(0);
	                break;
	            case 1: // 关
	            	GameCanvas.instance.hudScreen.activate();
	                break;
	        }						
			break;
			    	
		}
	}
	
	public void handleListKey(int key) {
		 // mapNames must be non-empty, since the index wraps modulo its length.
		 int mapCount = GameData.mapNames.length;
		 switch (key) {
	    	case Utils.KEY_SOFT_RIGHT:
	    		// Resetting to 0 on leaving makes the map page reopen at page 1.
	    		listIndex = 0;
	    		screenState = STATE_MAIN_MENU;
	    		break;
	    		
		    case Utils.KEY_LEFT:
		    case Canvas.KEY_NUM4:
		        listIndex--;
		        listIndex = (listIndex + mapCount) % mapCount;
		        break;
		        
		    case Utils.KEY_RIGHT:
		    case Canvas.KEY_NUM6:
		        listIndex++;
		        listIndex = (listIndex + mapCount) % mapCount;
		        break;		    	       
		    
		}
	}
	
	public void handleInfoKey(int key) {
		// Same wrap as handleListKey, over itemNames, which must be non-empty.
		int itemCount = GameData.itemNames.length; 
		switch (key) {
    	case Utils.KEY_SOFT_RIGHT:
    		infoIndex = 0;
    		screenState = STATE_MAIN_MENU;
    		break;
    		
	    case Utils.KEY_LEFT:
	    case Canvas.KEY_NUM4:
	        infoIndex--;
	        infoIndex = (infoIndex + itemCount) % itemCount;
	        break;
	        
	    case Utils.KEY_RIGHT:
	    case Canvas.KEY_NUM6:
	        infoIndex++;
	        infoIndex = (infoIndex + itemCount) % itemCount;
	        break;			    	   
	    }
	}
	
    
	public void keyRepeated(int key) {		
	}
	
	public void onHide() {		
	}

	public void onEvent(int event) {
	}
	
	 /**
     * 绘制由左上角和右下角坐标确定的边框
     */
    void drawBorder(int left, int top, int right, int bottom) {
        // 绘制白色外边框
        GameCanvas.graphics.setColor(0xFFFFFF);
        // The white rect extends 2 px past each edge.
        GameCanvas.graphics.fillRect(left-2,top-2, right-left+4, bottom-top+4);
        
        // 绘制黑色内部填充
        GameCanvas.graphics.setColor(0x000000);
        // Painted second so it covers the white except the 2 px ring; swapping the order would
        // leave a solid white box.
        GameCanvas.graphics.fillRect(left,top, right-left, bottom-top);
    }
	 /**
     * 在指定位置绘制带边框的面板
     */
    void drawPanel(int x, int y, int w, int h) {
        // Unlike drawBorder, the 2 px white frame lies inside x, y, w, h: for w = 100 the black
        // area is 96 wide, starting at x + 2.
        GameCanvas.graphics.setColor(0xFFFFFF);
        GameCanvas.graphics.fillRect(x, y, w, h);
        GameCanvas.graphics.setColor(0x000000);
        GameCanvas.graphics.fillRect(x + 2, y + 2, w - 4, h - 4);
    }
	/**
	 * Draws images 0, 1 and 2: image 1 is centred and then shifted 10 px up and left, and image 2
	 * is centred at y 155. blinkTick advances modulo 3 here, so four sparks (image 8) appear at
	 * random spots in the band from y 170 only on every third call.
	 */
	public void drawMainMenu(){
		Utils.drawImage(menuImages[0],0,0,0);  		
		Utils.drawImage(menuImages[1],(GameCanvas.screenWidth-menuImages[1].getWidth())/2-10,(GameCanvas.screenHeight-menuImages[1].getHeight())/2-10,0); 		
		Utils.drawImage(menuImages[2],(GameCanvas.screenWidth-menuImages[2].getWidth())/2,155,0);		
		// scrollX counts down by one per frame and restarts at screenWidth once it drops below 0.
		if (scrollX < 0) {			
			scrollX = GameCanvas.screenWidth;
		}			
		scrollX--;					
		blinkTick++;
		blinkTick %= 3;
		int sparkY = 0;
		int sparkX = 0;

		if (blinkTick == 0) {
			for (int i = 0; i < 4; ++i) {
				sparkX = Utils.randomBelow(GameCanvas.screenWidth);
				sparkY = 170 + Utils.randomBelow(60);
				Utils.drawImage(menuImages[8],sparkX, sparkY, 0);
			}
		}
		
	}
	
	/**
	 * Same background as drawMainMenu but with image 2 near the top (y 5) and without image 1 or
	 * sparks; drawn under the main menu and its sub-pages.
	 */
	public void drawTitleBackground(){
		Utils.drawImage(menuImages[0],0,0,0);  		
		Utils.drawImage(menuImages[2],(GameCanvas.screenWidth-menuImages[2].getWidth())/2, 5,0);	
		if (scrollX < 0) {			
			scrollX = GameCanvas.screenWidth;
		}			
		scrollX--;		
	}
	
	public void drawMenuItems(){
		// The whole menu is drawn 13 px higher; the matching translate at the end must stay, or
		// every later draw in this frame would be shifted.
		GameCanvas.graphics.translate(0, -13);
		// Seven rows share the height left after 48 px and image 2, and the six gaps between them
		// each take a sixth. For example, screenHeight 320 and a 40 px image 2 give (320 - 48 -
		// 40) / 6 = 38.
		final int spacingY = (GameCanvas.screenHeight - 48 - menuImages[2].getHeight()) / 6;
		final int marginX = GameCanvas.halfScreenWidth - menuImages[4].getWidth() / 2;
		final int startY = 142;
		final int textOffsetX = GameCanvas.halfScreenWidth - menuImages[3].getWidth() / 2;
		final int textOffsetY = startY + 2;
		final int textWidth = menuImages[3].getWidth();
		// Image 3 is a strip of seven text rows stacked vertically; row idx is cut from y = idx *
		// textFrameHeight.
		final int textFrameHeight = menuImages[3].getHeight() / 7;
			
		for (int idx = 0; idx < 7; ++idx) {
			// When item 2 is selected, its row shows image 9 instead of its text row; every other
			// row draws the button (image 4) with its text.
			if (selectedItem == 2) {
				if (idx == 2) {
					Utils.drawImage(menuImages[4],marginX, 
							startY + idx * spacingY,0);
					Utils.drawImage(menuImages[9],marginX + 14, 
							startY + idx * spacingY+2, 0);
				} else {
					Utils.drawImage(menuImages[4],marginX, startY + idx * spacingY,0);
					Utils.drawImageInClip(menuImages[3],textOffsetX, textOffsetY + idx * spacingY,
							textWidth, textFrameHeight, 0, idx * textFrameHeight,0);			
				}
			} else {
				Utils.drawImage(menuImages[4], marginX, startY + idx * spacingY,0);
				Utils.drawImageInClip(menuImages[3],textOffsetX, textOffsetY + idx * spacingY,
						textWidth, textFrameHeight, 0, idx * textFrameHeight,0);			
			}
		}
		// Cursors are drawn only on the main menu, the only state in which this method advances
		// blinkTick. On other pages the sparks follow whatever blinkTick those pages left.
		if (screenState == STATE_MAIN_MENU) {
			blinkTick++;
			blinkTick %= 3;
			// The left cursor moves left and the right one, drawn mirrored, moves right by
			// 3 px per tick, so the pair spreads out and snaps back every three frames.
			Utils.drawImage(menuImages[5],58 - blinkTick * 3, startY + selectedItem * spacingY,0);
			Utils.drawRegionImage(menuImages[5],0, 0, 
					menuImages[5].getWidth(), 
					menuImages[5].getHeight(), Sprite.TRANS_MIRROR, 
					GameCanvas.screenWidth - 73 + blinkTick * 3, 
					startY + selectedItem * spacingY, 0
					);
		}
		int sparkY = 0;		
		int sparkX = 0;
		// Sparks land in a band starting at y 30, which the -13 translation moves up on screen.
		if (blinkTick == 0) {
			for (int i = 0; i < 4; ++i) {
				sparkX = Utils.randomBelow(GameCanvas.screenWidth);
				sparkY = 30 + Utils.randomBelow(60);
				Utils.drawImage(menuImages[8],sparkX, sparkY, 0);
			}
		}
		
	
		
		GameCanvas.graphics.translate(0, 13);
	}
	
	/**
	 * Crops fixed regions of spriteSheet relative to offsetX and offsetY: one 29x50 piece, three
	 * rows of two 10x10 icons spaced 19 px apart, and a 12x10 mark placed 1 px above the second
	 * and third rows.
	 */
	public void drawIconRow(){
		Utils.drawImageInClip(spriteSheet,offsetX + 30, offsetY + 15, 29, 50, 357, 74,0);
		for (int idx = 0; idx < 3; ++idx) {
			Utils.drawImageInClip(spriteSheet, offsetX + 80, offsetY + 17 + idx * 19, 10, 10, 377, 133,0);
			Utils.drawImageInClip(spriteSheet, offsetX + 110, offsetY + 17 + idx * 19, 10, 10, 403, 133,0);
		}
		Utils.drawImageInClip(spriteSheet, offsetX + 80 + 13, offsetY + 17 - 1 + 19, 12, 10, 360, 147,0);
		Utils.drawImageInClip(spriteSheet, offsetX + 80 + 13, offsetY + 17 - 1 + 38, 12, 10, 360, 147,0);
	}

	public void paint(){
		System.out.println("画法========="+screenState);

	    switch (screenState) { // 主状态机
	    
            case STATE_INTRO: // 开场动画 0    
            {
                phase = STATE_INTRO;
                drawMainMenu();
                String centerText = "按确认键进入";
                               
                // blinkTick is 0 to 2 here from drawMainMenu, and 21760 is 0x5500, so the prompt
                // colour steps through 0xFFFFFF, 0xFFAAFF and 0xFF55FF.
                Utils.setColor(0xFFFFFF - (blinkTick * 21760));  
                GameCanvas.graphics.drawString(centerText, 
					        		GameCanvas.halfScreenWidth, 
					        		GameCanvas.screenHeight - (GameCanvas.fontHeight + 10), Graphics.HCENTER | Graphics.TOP);
                
				// A slide started by FIRE in keyPressed runs here, with the curtain drawn over the
				// frame; once slideIn reports completion the state moves to the main menu.
				if(GameCanvas.instance.slideActive){										
					if(GameCanvas.instance.slideIn(2, 4)){
						screenState = STATE_MAIN_MENU;
					}
					/** 压背景 */     
					GameCanvas.instance.drawSlideCurtain(GameCanvas.graphics);						
				}
                break;
            }

	            
            case STATE_MAIN_MENU: // 主菜单 1
            {            	
            	drawTitleBackground();
				
            	drawMenuItems();
				
				
				// A slide started by item 0 or 1 finishes here by activating hudScreen and
				// switching to gameScreen. Otherwise the curtain is drawn until slideOut(4, 0)
				// returns true, the same call that gates keyPressed.
				if(GameCanvas.instance.slideActive){								
					/** 抽背景, 并加载游戏页面*/
	    	        if(GameCanvas.instance.slideIn(2, 4)){
	    	        	GameCanvas.instance.hudScreen.activate();
	    	        	GameCanvas.instance.setScreen(GameCanvas.instance.gameScreen);
	    	        }
	    	        GameCanvas.instance.drawSlideCurtain(GameCanvas.graphics);  
				}else {
					if(!GameCanvas.instance.slideOut(4, 0)){//幻灯片淡出效果,
			    		GameCanvas.instance.drawSlideCurtain(GameCanvas.graphics);
			    	}
				}       
				
				break;
            	
            }

	            
	        /**------------------------继续覆盖？------------------------**/
            case STATE_CONFIRM: // 二级菜单确认菜单  2
            {
				drawTitleBackground();
				
				drawMenuItems();
		
				final String[] options = {"删除存档并开始", "是", "否"};
				// The dialog is 10 px wider than its widest line and gives each of the three lines
				// fontHeight + 5. With fontHeight 16 it is 63 px tall, and the rows start at
				// dialogY + 5, + 24 and + 43, using the tighter fontHeight + 3 step.
				dialogWidth = GameCanvas.font.stringWidth(options[0]) + 10;
				dialogHeight = (GameCanvas.fontHeight + 5) * options.length;
				dialogX = GameCanvas.halfScreenWidth - dialogWidth / 2;
				dialogY = (GameCanvas.screenHeight - dialogHeight) / 2;
				drawPanel(dialogX, dialogY, dialogWidth, dialogHeight);
				
				// blinkTick cycles 0 to 19 here; the highlighted answer's colour grows by
				// blinkTick * 0x1010, so 5 gives 0x00FA50.
				blinkTick = blinkTick + 1;
				blinkTick %= 20;
				
				int screenCenterX = GameCanvas.halfScreenWidth;
				GameData.drawOption(0x555555, 0xFFFF00, options[0], screenCenterX, dialogY + 5+(GameCanvas.fontHeight + 3) * 0,
						Graphics.HCENTER | Graphics.TOP);
				
				int idx;
				int shadowColor;
				int textColor;

				for (idx = 1; idx < options.length; ++idx) {
			        // Answer rows are 1 and 2 while confirmIndex is 0 or 1, hence the + 1.
			        if (confirmIndex+1 == idx) {
			            shadowColor = 0x555555;
			            textColor = 0x00AA00+ (blinkTick*0x01010);
			        }else{
			        	shadowColor = 0x555555;
			            textColor = 0xEEEEEE;				        	
			        }
					
			        GameData.drawOption(shadowColor, textColor, options[idx], screenCenterX, dialogY + 5+(GameCanvas.fontHeight + 3) * idx, Graphics.HCENTER | Graphics.TOP);
			        
				}
				if(GameCanvas.instance.slideActive){								
					/** 抽背景, 并加载游戏页面*/
	    	        if(GameCanvas.instance.slideIn(2, 4)){
	    	        	// Finishing the slide from this state wipes all records and sets
	    	        	// dataVersion to 0 before entering the game.
	    	        	GameCanvas.instance.deleteAllRecords();
	    	        	GameCanvas.instance.dataVersion = 0;
	    	        	GameCanvas.instance.hudScreen.activate();
	    	        	GameCanvas.instance.setScreen(GameCanvas.instance.gameScreen);
	    	        }

    		        /** 压背景 */     
    		        GameCanvas.instance.drawSlideCurtain(GameCanvas.graphics);  
				}
				break;
            }

	        
	        case STATE_AFTER_CONFIRM: // 确认, 继续页面 3
	        {  
	        	// With dataVersion 0 the save is reloaded every frame, and a saveSlot of 0 or less
	        	// sends the player back to the main menu. Otherwise this state only finishes a
	        	// running slide into the game.
	        	if(GameCanvas.instance.dataVersion == 0){       		
					drawTitleBackground();			
					drawMenuItems();				
					GameData.reloadSave();
					if(GameData.saveSlot <= 0){
						screenState = STATE_MAIN_MENU;
					}
	        	}else{
	        		/**------------------------幻灯片------------------------*/
	        		if(GameCanvas.instance.slideActive){								
						/** 抽背景, 并加载游戏页面*/
		    	        if(GameCanvas.instance.slideIn(2, 4)){
		    	        	GameCanvas.instance.hudScreen.activate();
		    	        	GameCanvas.instance.setScreen(GameCanvas.instance.gameScreen);
		    	        	System.out.println("3333333333333333333333333333");
		    	        }
	        		/** 压背景 */     
	    	        GameCanvas.instance.drawSlideCurtain(GameCanvas.graphics); 
	        		}
	        	}
				break;
	        }

	        
	        case STATE_SETTINGS: // 声音设置 4
	        {
				drawTitleBackground();				
				drawMenuItems();
                               
                // The sub-pages share one panel, 20 px in from the sides and running from y 40 to
                // 60 px above the bottom: 200x220 on a 240x320 screen.
                dialogX = 20;
                dialogY = 40;
                dialogWidth = GameCanvas.screenWidth-2*dialogX;
                dialogHeight = GameCanvas.screenHeight- dialogY-60;
                drawPanel(dialogX, dialogY, dialogWidth, dialogHeight);
				
				final String[][] soundOptions = {{"<声音设置>", "- 开 -", "关"}, {"<声音设置>", "开", "- 关 -"}};
                int textX = GameCanvas.halfScreenWidth;
				// soundOptions.length is 2, the number of variants, so the first line starts one
				// fontHeight above the panel's middle: 40 + 110 - 16 = 134 for fontHeight 16 on a
				// 320 px screen.
				int textY = dialogY + dialogHeight / 2 - GameCanvas.fontHeight * soundOptions.length / 2;
				
				int optionGap = GameCanvas.fontHeight + 5;
				
				// blinkTick is stepped twice per frame, modulo 20 and then modulo 4, so it settles
				// into a two-frame cycle. Starting from 0, the highlight uses 1 and then 3, while
				// the return label uses 2 and then 0.
				blinkTick = blinkTick + 1;
				blinkTick %= 20;
                
				                
				GameData.drawOption(0x555555, 0xFFFF00,soundOptions[0][0], textX, textY+optionGap*0,Graphics.HCENTER | Graphics.TOP);
                    
				
				for (int idx = 1; idx < soundOptions[0].length; ++idx) {
					int shadowColor;
					int textColor;
			        
			        // Each variant marks its own choice with dashes, so the row for the current
			        // soundMode is drawn and the matching option is highlighted.
			        if (GameCanvas.instance.soundMode+1 == idx) {
			            shadowColor = 0x555555;
			            textColor = 0x00AA00+ (blinkTick*0x01010);
			        }else{
			        	shadowColor = 0x555555;
			            textColor = 0xEEEEEE;				        	
			        }
		            
		            GameData.drawOption(shadowColor, textColor, soundOptions[GameCanvas.instance.soundMode][idx], 
		            		textX, textY+optionGap*idx, 
		                    Graphics.HCENTER | Graphics.TOP);

		        }				

				blinkTick++;
				blinkTick %= 4;	
				
				// With blinkTick 2 the label colour is 0xAAAAAA + 0x400000 = 0xEAAAAA; with 0 it
				// stays 0xAAAAAA.
				drawText("返回", 0xAAAAAA+(blinkTick*0x200000), 1);
				break;
	        }

	        
	        case STATE_LIST: // 地图 5
	        {
				drawTitleBackground();				
				drawMenuItems();
                               
                dialogX = 20;
                dialogY = 40;
                dialogWidth = GameCanvas.screenWidth-2*dialogX;
                dialogHeight = GameCanvas.screenHeight- dialogY-60;
                // The panel is drawn 5 px taller than dialogHeight, while drawText still measures
                // from dialogHeight, which leaves its labels 10 px above the panel's bottom edge.
                drawPanel(dialogX, dialogY, dialogWidth, dialogHeight+5);
				
                GameCanvas.drawWrappedText(0xFFFFFF, 
						GameData.mapNames[listIndex], 
						dialogX+4, 
						dialogY+4, 
						dialogX+dialogWidth-4, 
						0);             
                
				blinkTick++;
				blinkTick %= 4;				
				int pageNumber = listIndex+1;							
				// The page counter changes its spacing on one frame in four, so the arrows appear
				// to pulse.
				if(blinkTick == 0){	
					drawText("<<  " + pageNumber + "/" +GameData.mapNames.length+"  >>", 0xFFFFFF, 2);		
				}else{
					drawText(" << " + pageNumber + "/" +GameData.mapNames.length+" >> ", 0xFFFFFF, 2);		
				}	             			
				drawText("返回", 0xAAAAAA+(blinkTick*0x200000), 1);
				
				break;
	        }

	            
	        case STATE_INFO: // 帮助 6
	        {
				drawTitleBackground();				
				drawMenuItems();
                               
                dialogX = 20;
                dialogY = 40;
                dialogWidth = GameCanvas.screenWidth-2*dialogX;
                dialogHeight = GameCanvas.screenHeight- dialogY-60;
                drawPanel(dialogX, dialogY, dialogWidth, dialogHeight+5);
				
				// Same layout as the map page, showing itemNames[infoIndex] with its own page
				// counter.
				GameCanvas.drawWrappedText(0xFFFFFF, 
						GameData.itemNames[infoIndex],
						dialogX+4, 
						dialogY+4, 
						dialogX+dialogWidth-4, 
						0);				
				

				blinkTick++;
				blinkTick %= 4;				
				int pageNumber = infoIndex+1;				
				if(blinkTick == 0){	
					drawText("<<  " + pageNumber + "/" +GameData.itemNames.length+"  >>", 0xFFFFFF, 2);		
				}else{
					drawText(" << " + pageNumber + "/" +GameData.itemNames.length+" >> ", 0xFFFFFF, 2);		
				}	
				
				drawText("返回", 0xAAAAAA+(blinkTick*0x200000), 1);
				break;
	        }
	            
	            
	        // States 7 and 8 draw only the ExitScreen page, without the title background.
	        case STATE_EXIT_CHOICE:
	        	exitScreen.paintExit();
	        	
	        	  break;
	        case 8:
	        	exitScreen.paintClose();
	        	 break;

	    }

		
	}

	
	public void unload() {
		// Drops the menu and about images; paint must not run again until reset reloads them.
		for (int i = 0; i < menuImages.length; i++){
			if(menuImages[i]!=null){
				menuImages[i] = null;
			}

		}	
		aboutImage = null;
		System.gc();
		// Pairs with reset, which sets soundReady to true.
		GameCanvas.instance.soundReady = false;
	}
	
	/**
     * 绘制文本
     */
	public void drawText(String text, int color, int alignment) {
	    // Coordinates come from the dialog fields the current page set, 5 px above the dialog's
	    // bottom and, for 0 and 1, 5 px in from its side. Case 2 centres on the screen rather than
	    // on the dialog, and any other alignment value draws nothing.
	    int textX = 0;		
	    int textY = 0;

	    switch (alignment) {
	        case 0: // 左下角
	            textX = dialogX + 5;
	            textY = dialogY + dialogHeight - 5;
	            GameCanvas.graphics.setColor(color);
	            GameCanvas.graphics.drawString(text, textX, textY, Graphics.BOTTOM | Graphics.LEFT);
	            break;

	        case 1: // 右下角
	            textX = dialogX + dialogWidth - 5;
	            textY = dialogY + dialogHeight - 5;
	            GameCanvas.graphics.setColor(color);
	            GameCanvas.graphics.drawString(text, textX, textY, Graphics.BOTTOM | Graphics.RIGHT);
	            break;

	        case 2: // 底部居中
	            textX = GameCanvas.halfScreenWidth;
	            textY = dialogY + dialogHeight - 5;
	            GameCanvas.graphics.setColor(color);
	            GameCanvas.graphics.drawString(text, textX, textY, Graphics.BOTTOM | Graphics.HCENTER);
	            break;
	    }
	}
	
	
}
