/*
 * Drives a MIDP canvas that draws a fixed 240x320 logical screen, runs a timed repaint loop, holds
 * the current Screen and saves game state to record stores. The run loop repaints synchronously
 * each frame. paint then either hands the latched key code and a paint call to the current screen,
 * or draws a loading bar or a pause prompt instead. The constructor sets the static instance
 * before init, because init and the static helpers all reach state through it. Each save method
 * writes fields with DataOutputStream into record 1 of a named store, and its load partner reads
 * them back in the same order, so each pair must change together.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class GameCanvas extends Canvas implements Runnable {
  /**
   * Starts true, so the run loop's platform-request branch is skipped unless something sets this
   * false; when false, the loop makes one request and then ends itself.
   */
  boolean platformRequested = true;

  /**
   * Set by the constructor; repaintNow, showLoading and the load methods reach state through it,
   * so a canvas must exist before they are called.
   */
  public static GameCanvas instance;

  public static App app;

  /**
   * Reassigned at the start of every paint; drawLoading, drawWrappedText and drawDebugInfo draw
   * into it, so call them only from within paint.
   */
  public static Graphics graphics;

  public static Font font;

  /**
   * Refreshed on every paint and by drawWrappedText; used as the line advance when wrapping text
   * and to place the loading caption above the bar.
   */
  public static int fontHeight;

  public static int sampleCharWidth;

  /**
   * Target milliseconds per frame; run sleeps for whatever part of it painting did not use.
   */
  public int frameDelay;

  /**
   * The logical screen size is fixed in init, whatever the device reports; all drawing and
   * clipping use these values.
   */
  public static int screenWidth;

  public static int screenHeight;

  public static int halfScreenWidth;

  public static int halfScreenHeight;

  public static int canvasWidth;

  public static int canvasHeight;

  /**
   * Read from the SoundMode store in init and written back by saveSoundMode; 0 when the store has
   * no record.
   */
  public int soundMode = 0;

  /**
   * Half the difference between canvas and logical width, which is negative on a small device: a
   * 176 px wide canvas gives (176 - 240) / 2 = -32.
   */
  public int offsetX;

  public int offsetY;

  public boolean soundReady = false;

  public boolean trialVersion = false;

  Screen currentScreen; // 当前画面

  private TitleScreen titleScreen; // 标题画面

  public ExitScreen exitScreen;

  public MenuScreen menuScreen;

  public ScreenManager gameScreen;

  public HudScreen hudScreen;

  public boolean paused;

  boolean initialized; // 初期化状态

  /**
   * Raised by hideNotify; while true, paint shows a resume prompt instead of the screen, and only
   * the fire key clears it.
   */
  boolean pauseOverlay; // 暂停状态

  /**
   * While true, paint draws only the progress bar, and keyPressed ignores keys.
   */
  public boolean loading; // 读取中

  public int loadProgress; // 读取进度

  public boolean running; // 执行状态

  /**
   * Latched by keyPressed and cleared by keyReleased; paint passes it to the current screen every
   * frame.
   */
  public int keyCode; // 按键

  public static boolean keyHeld = false;

  private int blinkCounter; // 用于闪烁效果的计数器

  private int fps; // 帧率

  /**
   * Counts frames that reached the screen's paint; drawDebugInfo turns it into fps once per second
   * and resets it.
   */
  public static int frameCounter = 0;

  private long lastFpsTime; // 最后一次帧率计算的时间

  /**
   * Sampled by run after every frame for the debug display.
   */
  public int totalMemory; // 总内存

  public int freeMemory; // 空闲内存

  /**
   * saveDataMode always stores 1 here; loadDataMode sets 0 when the store is empty.
   */
  public int dataVersion; // 游戏数据模式

  /**
   * Current curtain width in pixels, from 0 up to half the screen width; slideIn grows it,
   * slideOut shrinks it and drawSlideCurtain paints it.
   */
  public int slideX; // 画面滑动

  public int slideCounter; // 画面滑动

  public int slideSpeed; // 画面滑动

  /**
   * Step of the running slide: 0 start, then 1 and 2, whose meaning differs between slideIn and
   * slideOut.
   */
  public byte slideState; // 画面滑动

  public boolean slideActive; // 画面滑动

  /**
   * Sets instance before calling init, because loadSoundMode in init writes soundMode through
   * instance. initialized starts true, so setScreen takes its direct path.
   */
  public GameCanvas(App app) {
    this.initialized = true;
    this.paused = false;
    this.pauseOverlay = false;
    this.loading = false;
    this.loadProgress = 0;
    this.running = true;

    this.blinkCounter = 0;
    this.fps = 0;
    this.lastFpsTime = 0L;
    this.totalMemory = 0;
    this.freeMemory = 0;
    this.dataVersion = 0;
    this.slideState = 0;
    GameCanvas.instance = this;
    GameCanvas.app = app;
    init();
  }

  /**
   * Order matters here: the sound mode is loaded before any screen exists, and the title screen is
   * made current before the exit, menu, game and HUD screens are created.
   */
  public void init() {
    screenWidth = 240;
    screenHeight = 320;
    // Shifting right by one halves the size: 240 >> 1 = 120 and 320 >> 1 = 160.
    halfScreenWidth = screenWidth >> 1;
    halfScreenHeight = screenHeight >> 1;

    // The canvas size is read before full-screen mode is switched on, so it is the size at that
    // moment.
    canvasWidth = getWidth();
    canvasHeight = getHeight();

    offsetX = (canvasWidth - screenWidth) / 2;
    offsetY = (canvasHeight - screenHeight) / 2;

    setFullScreenMode(true);
    // 载入游戏声音模式;
    loadSoundMode();
    titleScreen = new TitleScreen(); // 生成标题画面;
    // Runs the title screen's reset at once, while the other four screen fields are still null.
    setScreen(titleScreen); // 标题画面
    exitScreen = new ExitScreen();
    menuScreen = new MenuScreen();
    gameScreen = new ScreenManager();
    hudScreen = new HudScreen();
    // 载入游戏数据模式;
    loadDataMode();
    setFrameDelay(100); // 游戏循环时间设定
  }

  // 设定画面
  public void setScreen(Screen screen) {
    // On the loading path, each showLoading call repaints synchronously, so the bar steps forward
    // while the old screen is released and the new one is initialised. The old screen is always
    // released before the new screen's reset runs.
    if (!this.initialized) {
      instance.showLoading(5);
      instance.showLoading(10);
      if (currentScreen != null) {
        currentScreen.unload();
        Utils.gc();
      }
      // Same as showLoading but without the garbage-collection call, so the bar shows 20 just
      // after the old screen is released.
      instance.loading = true;
      instance.loadProgress = 20;
      GameCanvas.repaintNow();
      instance.showLoading(24);
      instance.showLoading(30);
      instance.showLoading(45);
      instance.showLoading(50);
      instance.showLoading(60);
      instance.showLoading(70);
      instance.showLoading(80);
      instance.showLoading(88);
      instance.showLoading(90);
      // The new screen is reset only after the old one has been unloaded and collected, which
      // keeps the two screens' resources from being held together.
      currentScreen = screen;
      currentScreen.reset();
      instance.showLoading(95);
      instance.showLoading(99);
      instance.showLoading(100);
      instance.showLoading(100);
      instance.showLoading(100);
      instance.showLoading(100);
      instance.showLoading(100);
    } else {
      // Direct path with no progress bar: unload and collect the old screen, then reset the new
      // one.
      if (currentScreen != null) {
        currentScreen.unload();
        Utils.gc();
      }
      currentScreen = screen;
      currentScreen.reset();
    }
  }

  // 设定帧循环时间
  public void setFrameDelay(int delay) {
    frameDelay = delay;
  }

  // 获取帧循环时间
  public int getFrameDelay() {
    return frameDelay;
  }

  // 重绘画面
  public static void repaintNow() {
    // serviceRepaints blocks until paint has finished, so showLoading draws at once and run's
    // frame time includes the whole paint.
    instance.repaint();
    instance.serviceRepaints();
  }

  // 画面描画
  protected void paint(Graphics g) {
    graphics = g;
    // Font and metrics are rebuilt each frame so the static helpers always measure with the font
    // set on this frame's Graphics.
    font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    graphics.setFont(font);
    fontHeight = font.getHeight();
    sampleCharWidth = font.stringWidth("国");
    graphics.setColor(0);
    // Clears the logical screen to black before any branch draws.
    graphics.fillRect(0, 0, screenWidth, screenHeight);
    if (!this.pauseOverlay) {
      try {
        // A loading frame returns before the frame counter and trial mark, so loading frames do
        // not count toward fps.
        if (loading) {
          drawLoading(loadProgress);
          return;
        }
        // The key code is passed to keyPressed every frame. A held key therefore acts on every frame
        // until keyReleased clears it.
        currentScreen.keyPressed(keyCode);
        currentScreen.paint();
      } catch (Exception e) {
        if (Utils.logEnabled)
          e.printStackTrace();
      }
      frameCounter++;
      drawTrialMark();
    } else {
      // Pause prompt: the screen gets neither keys nor a paint call until fire dismisses the
      // overlay in keyPressed.
      g.setColor(0, 0, 0);

      g.fillRect(0, 0, screenWidth, screenHeight);
      g.setColor(255, 255, 255);
      g.drawString("按确认键", screenWidth / 2 - 30, screenHeight / 2 - 10, 0);
      g.drawString("继续游戏", screenWidth / 2 - 30, screenHeight / 2 + 10, 0);
    }
  }

  // 读取进度
  public void drawLoading(int progress) {
    // The bar sits at four fifths of the screen height: 320 * 4 / 5 = 256. The caption is drawn
    // fontHeight + 4 px above it with anchor 0, which MIDP treats as top-left.
    graphics.setClip(0, 0, screenWidth, screenHeight);
    graphics.setColor(0);
    graphics.fillRect(0, 0, screenWidth, screenHeight);
    graphics.setColor(16777215);
    graphics.drawString(
        "读取资料" + progress + "%...",
        10,
        ((screenHeight * 4) / 5) - 4 - fontHeight,
        0);
    // The filled width scales with progress: at 45 percent it is 45 * 240 / 100 = 108 px.
    drawProgressBar(graphics, 0, ((screenHeight * 4) / 5),
        (progress * screenWidth / 100), 15, 100, 60, 0);
    graphics.setColor(3348992);
    graphics.drawRect(0, ((screenHeight * 4) / 5) - 2, screenWidth - 2, 18);
    // Reaching 100 clears loading, so the next paint goes back to the current screen; each later
    // showLoading call raises it again for one frame only.
    if (progress >= 100) {
      this.loading = false;
    }
  }

  /**
   * Draws height stacked bands, each starting one pixel lower and two pixels shorter than the
   * last, so they centre vertically. Each channel brightens by 20 per band and is capped at 255.
   * With r=100, g=60, b=0 and height 15, band 0 is (100,60,0) at 15 px and band 7 is (240,200,140)
   * at 1 px. Bands 8 to 14 have zero or negative height, which MIDP fillRect does not draw, so the
   * middle row comes out brightest.
   */
  void drawProgressBar(Graphics g, int x, int y, int width, int height, int r,
      int green, int b) {
    int swapCount = 20;
    int pro = 1;
    // 确保起始颜色值不超过255
    int startR = r > 255 ? 255 : r < 0 ? 0 : r;
    int startG = green > 255 ? 255 : green < 0 ? 0 : green;
    int startB = b > 255 ? 255 : b < 0 ? 0 : b;
    for (int i = 0; i < ((height) / pro); i++) {
      // 计算颜色时确保不超过255
      int rColor = startR + (i * swapCount) < 255 ? startR + (i * swapCount) : 255;
      int gColor = startG + (i * swapCount) < 255 ? startG + (i * swapCount) : 255;
      int bColor = startB + (i * swapCount) < 255 ? startB + (i * swapCount) : 255;
      
      g.setColor(rColor, gColor, bColor);
      g.fillRect(x, (y + (i * pro)), width, height - (2 * pro * i));
    }
  }

  /**
   * Sets the flag and progress on instance, paints one frame synchronously, then asks for garbage
   * collection so memory is freed between loading steps.
   */
  public void showLoading(int progress) {
    instance.loading = true;
    instance.loadProgress = progress;
    GameCanvas.repaintNow();
    System.gc();
  }

  // 游戏循环
  public void run() {
    long frameStart = 0;
    long frameTime = 0;
    while (running) {
      if (!platformRequested) {
        try {
          app.platformRequest("   ");
        } catch (Exception ex) {
        }
        platformRequested = true;
        // Clearing running here ends the loop after this frame, which then calls notifyDestroyed.
        instance.running = false;
      } // if 平台请求
      frameStart = System.currentTimeMillis();
      repaintNow(); // 重绘画面
      frameTime = System.currentTimeMillis() - frameStart; // 所需时间
      if (frameTime < frameDelay) {
        try {
          Thread.sleep(frameDelay - frameTime); // 游戏循环时间(帧频)
        } catch (Exception ex) {
        }
      } else {
        try {
          Thread.sleep(10L);
        } catch (Exception ex) {
        }
      }
      // Runtime returns long values, and they are cast to int for the debug display.
      totalMemory = (int) Runtime.getRuntime().totalMemory();
      freeMemory = (int) Runtime.getRuntime().freeMemory();
    } // while 游戏循环

    // 应用程序结束
    app.notifyDestroyed();
  }

  /**
   * Called when fire dismisses the pause overlay. When the menu screen exists, it plays sound 0 if
   * sound is ready. It sets the HUD to state 8 if the hero has finished, or if the game is neither
   * paused nor showing its status view.
   */
  public void resetScreens() {
    if (instance.menuScreen != null) {

      if (instance.soundReady)
        HudScreen.sound.play(0);

      if (GameScene.instance != null) {
        if (GameScene.instance.hero.finished) {
          instance.hudScreen.setState(8);
        }
        if (!instance.paused && !GameScene.instance.statusOpen) {
          instance.hudScreen.setState(8);
        }
      }

    }
  }

  // 键盘按键
  public void keyPressed(int key) {
    // Keys are dropped while loading, so a press during a screen change never reaches the new
    // screen.
    if (!loading) {
      keyCode = key;
    }
    if (pauseOverlay) {
      if (key == Utils.KEY_FIRE) {
        resetScreens();
        // keyCode was latched just above, so it is cleared here; otherwise the fire press that
        // resumes the game would also reach the screen on the next paint.
        keyCode = 0;
        pauseOverlay = false;
      }
      return;
    }
  }

  // 键盘松开
  public void keyReleased(int key) {
    // Any release clears the single latched key, even when another key is still held.
    keyCode = 0;
    keyHeld = false;
  }

  // 键盘重复
  public void keyRepeated(int key) {
  }

  public void showNotify() {
  }

  /**
   * Called when the canvas is hidden. Each later check can overwrite the paused value set by an
   * earlier one, and the pause overlay is raised on every hide whichever branches ran. Sound is
   * paused through HudScreen.sound, and title music is stopped when the title screen exists.
   */
  public void hideNotify() {// 游戏声音暂停
    if (GameScene.instance != null) {
      if (GameScene.instance.endState == 0 && !GameScene.instance.hero.finished
          && !GameScene.instance.menuOpen) {
        if (!GameScene.instance.statusOpen) {
          instance.paused = true;
        }
        if (instance.paused) {
          System.out.println("11111111111111111111111111111111111111111111");
          HudScreen.sound.pause();
        }
      }
      // 游戏没开始
      if (GameScene.instance.notStarted) {
        System.out.println("22222222222222222222222222222222222222");
        instance.paused = false;
        HudScreen.sound.pause();
      }
    }
    if (instance.menuScreen != null) {
      System.out.println("333333333333333333333333333333333333333333");
      instance.paused = false;
      HudScreen.sound.pause();
    }
    if (instance.titleScreen != null) {
      System.out.println("44444444444444444444");
      titleScreen.stopMusic();
      instance.paused = false;
    }
    pauseOverlay = true;
  }

  // 试玩标记
  private void drawTrialMark() {
    // blinkCounter cycles 1, 2, 0, so the mark shows on two frames out of every three.
    if (trialVersion) {
      blinkCounter++;
      blinkCounter %= 3;
      if (blinkCounter > 0) {
        // The text is drawn twice, one pixel apart and in two colours, to give a shadow effect,
        // anchored to the top-right corner.
        this.graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(0);
        this.graphics.drawString("试玩版", screenWidth - 2, 2, Graphics.TOP | Graphics.RIGHT);
        graphics.setColor(16711680);
        this.graphics.drawString("试玩版", screenWidth - 3, 1, Graphics.TOP | Graphics.RIGHT);
      }
    }
  }

  // 游戏运行状态
  public void drawDebugInfo() {
    // 计算帧率
    if (System.currentTimeMillis() - lastFpsTime > 1000) {
      lastFpsTime = System.currentTimeMillis();
      fps = frameCounter;
      frameCounter = 0;
    }
    // 输出帧率和内存信息
    graphics.setColor(16711680);
    graphics.setColor(255, 0, 0);
    Utils.gc();
    graphics.drawString("测试版Frame_sam", 2, 30, 0);
    graphics.drawString("刷新率Fps:" + fps, 2, 60, 0);
    // Used memory is shown in KB: a 2,000,000 total with 1,488,000 free gives 512,000 / 1024 =
    // 500.
    graphics.drawString("内存耗用Mem:" + ((totalMemory - freeMemory) / 1024), 2, 90, 0);
  }

  // 文字描画--颜色 , 文字 , 最左边 , 最上边 , 最右边 , 文字放置类型
  // 文字中的 "$" 表示换行
  public static final void drawWrappedText(
      int color, String text, int left_x, int top_y, int right_x, int type) {
    try {
      String str1 = text;
      String str2 = null;
      String str3 = null;
      graphics.setColor(color);
      // Widths are measured with this small system font, which matches the font that paint sets on
      // graphics.
      font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
      fontHeight = graphics.getFont().getHeight();
      int textMAX_WIDTH = right_x - left_x;
      while (true) {
        // Position of the next '$' in the text still left; -1 means this is the last segment.
        final int c = str1.indexOf("$", 0);
        if (c == -1) {
          str3 = str1;
        } else {
          str3 = str1.substring(0, c);
          // The rest of the text after the '$' becomes the input for the next segment, so a
          // trailing '$' yields one final empty line.
          str1 = str1.substring(c + 1, str1.length());
        } // if
        while (true) {
          int posX = left_x;
          if (font.stringWidth(str3) > (textMAX_WIDTH)) {
            int strLen = str3.length();
            for (int i = 1; i <= strLen; i++) {
              if (font.substringWidth(str3, 0, i) >= textMAX_WIDTH) {
                str2 = str3.substring(0, (i - 1));
                // 显示文字;
                graphics.drawString(str2, posX, top_y, type);
                top_y += fontHeight;
                // The character that overflowed starts the next line, so no text is dropped.
                str3 = str3.substring((i - 1), strLen);
                break;
              } // if
            } // for
          } else {
            // 显示文字;
            graphics.drawString(str3, posX, top_y, type);
            top_y += fontHeight;
            str2 = null;
            // c is the '$' position of the current segment, -1 when it has none. A segment with
            // no '$' ends the call once its last line is drawn.
            if (c >= 0) {
              break;
            } else {
              return;
            }
          } // if 字串取出
        } // while ( true )
      } // while
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  // 游戏模式存档 保存
  public void saveDataMode() {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    DataOutputStream dos = new DataOutputStream(bos);
    try {
      dataVersion = 1;
      dos.writeInt(dataVersion);
      // 存储到 DataMode数据区;
      byte[] data = bos.toByteArray();
      RecordStore recordStore = RecordStore.openRecordStore("DataMode", true);
      // 如果数据区有资料
      if (recordStore.getNumRecords() > 0) {
        // 更新;
        recordStore.setRecord(1, data, 0, data.length);
      } else {
        // 新增;
        recordStore.addRecord(data, 0, data.length);
      }
      // 资料关闭
      recordStore.closeRecordStore();
      dos.close();
      bos.close();
    } catch (Exception e) {
      e.printStackTrace();
    } // try
  }

  // 游戏模式存档 读取
  public void loadDataMode() {
    RecordStore recordStore = null;
    ByteArrayInputStream bais = null;
    DataInputStream dis = null;
    try {
      recordStore = RecordStore.openRecordStore("DataMode", true);
      if (recordStore.getNumRecords() > 0) {
        bais = new ByteArrayInputStream(recordStore.getRecord(1));
        dis = new DataInputStream(bais);
        dataVersion = dis.readInt();
        dis.close();
        bais.close();
      } else {
        dataVersion = 0;
      }
      recordStore.closeRecordStore();
    } catch (Exception e) {
    } // try
  }

  // 游戏声音模式存档 保存
  public void saveSoundMode() {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    DataOutputStream dos = new DataOutputStream(bos);
    try {
      dos.writeInt(soundMode);
      // 存储到 SoundMode数据区;
      byte[] data = bos.toByteArray();
      RecordStore recordStore = RecordStore.openRecordStore("SoundMode", true);
      // 如果数据区有资料
      if (recordStore.getNumRecords() > 0) {
        // 更新;
        recordStore.setRecord(1, data, 0, data.length);
      } else {
        // 新增;
        recordStore.addRecord(data, 0, data.length);
      }
      // 资料关闭
      recordStore.closeRecordStore();
      dos.close();
      bos.close();
    } catch (Exception e) {
      e.printStackTrace();
    } // try
  }

  // 游戏声音模式 读取
  public void loadSoundMode() {
    RecordStore recordStore = null;
    ByteArrayInputStream bais = null;
    DataInputStream dis = null;
    try {
      recordStore = RecordStore.openRecordStore("SoundMode", true);
      if (recordStore.getNumRecords() > 0) {
        bais = new ByteArrayInputStream(recordStore.getRecord(1));
        dis = new DataInputStream(bais);
        instance.soundMode = dis.readInt();
        dis.close();
        bais.close();
      } else {
        instance.soundMode = 0;
      }
      recordStore.closeRecordStore();
    } catch (Exception e) {
    } // try
  }

  // 游戏人物属性存档 保存
  public void saveHeroInfo() {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    DataOutputStream dos = new DataOutputStream(bos);
    try {
      saveDataMode(); // 游戏数据模式
      for (int i = 0; i < HeroStats.instance.values.length; i++) {
        dos.writeInt(HeroStats.instance.values[i]);
      } // for
      // 存储到 HeroInfoData数据区;
      final byte[] data = bos.toByteArray();
      RecordStore recordStore = RecordStore.openRecordStore("HeroInfoData", true);
      // 如果属性数据区有资料
      if (recordStore.getNumRecords() > 0) {
        // 更新;
        recordStore.setRecord(1, data, 0, data.length);
      } else {
        // 新增;
        recordStore.addRecord(data, 0, data.length);
      }
      // 资料关闭
      recordStore.closeRecordStore();
      dos.close();
      bos.close();
    } catch (Exception e) {
      e.printStackTrace();
    } // try
  }

  // 游戏人物属性存档 读取
  public void loadHeroInfo() {
    RecordStore recordStore = null;
    ByteArrayInputStream bais = null;
    DataInputStream dis = null;
    try {
      recordStore = RecordStore.openRecordStore("HeroInfoData", true);
      if (recordStore.getNumRecords() > 0) {
        bais = new ByteArrayInputStream(recordStore.getRecord(1));
        dis = new DataInputStream(bais);
        for (int i = 0; i < HeroStats.instance.values.length; i++) {
          HeroStats.instance.values[i] = dis.readInt();
        } // for

        // Derived hero attributes are rebuilt only after every stored value is back in place.
        HeroStats.instance.recalculate();// 主角属性计算

        dis.close();
        bais.close();
      }
      recordStore.closeRecordStore();
    } catch (Exception e) {
    } // try
  }

  // 游戏地图存档 保存
  public void saveMapInfo() {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    DataOutputStream dos = new DataOutputStream(bos);
    try {
      dos.writeUTF(GameScene.instance.mapName);
      dos.writeInt(GameScene.instance.mapId);
      dos.writeInt(GameScene.instance.mapSection);
      dos.writeInt(GameScene.instance.mapVariant);

      int tileX = GameScene.instance.getTileX();
      int tileY = GameScene.instance.getTileY();
      dos.writeInt(tileX);
      dos.writeInt(tileY);
      dos.writeInt(StoryState.chapter);

      // 存储到 MapInfoData数据区;
      final byte[] data = bos.toByteArray();
      RecordStore recordStore = RecordStore.openRecordStore("MapInfoData", true);
      // 如果数据区有资料
      if (recordStore.getNumRecords() > 0) {
        // 更新;
        recordStore.setRecord(1, data, 0, data.length);
      } else {
        // 新增;
        recordStore.addRecord(data, 0, data.length);
      }
      // 资料关闭
      recordStore.closeRecordStore();
      dos.close();
      bos.close();
    } catch (Exception e) {
      e.printStackTrace();
    } // try
  }

  // 游戏地图存档 读取
  public void loadMapInfo() {
    RecordStore recordStore = null;
    ByteArrayInputStream bais = null;
    DataInputStream dis = null;
    try {
      recordStore = RecordStore.openRecordStore("MapInfoData", true);
      if (recordStore.getNumRecords() > 0) {
        bais = new ByteArrayInputStream(recordStore.getRecord(1));
        dis = new DataInputStream(bais);
        GameScene.instance.mapName = dis.readUTF();
        GameScene.instance.mapId = dis.readInt();
        GameScene.instance.mapSection = dis.readInt();
        GameScene.instance.mapVariant = dis.readInt();
        int tileX = dis.readInt();
        int tileY = dis.readInt();
        StoryState.chapter = dis.readInt();
        // The map is loaded from the restored fields first, and the hero is placed on the saved
        // tile after it. Direction, start position and showBrother are not stored, so they come
        // from the hero sprite's current values.
        GameScene.instance.loadMap(GameScene.instance.mapName, GameScene.instance.mapId,
            GameScene.instance.mapSection, GameScene.instance.mapVariant);
        GameScene.instance.placeHero(tileX, tileY, GameScene.instance.heroSprite.direction,
            GameScene.instance.heroSprite.startX, GameScene.instance.heroSprite.startY,
            GameScene.instance.heroSprite.showBrother);
        dis.close();
        bais.close();
      }
      recordStore.closeRecordStore();
    } catch (Exception e) {
    } // try
  }

  // 存档 ItemUsed数据
  public void saveItemUsedInfo() {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    DataOutputStream dos = new DataOutputStream(bos);
    try {
      int[] save = new int[Inventory.instance.equipped.length];
      for (int i = 0; i < Inventory.instance.equipped.length; i++) {
        if (Inventory.instance.equipped[i] != null) {
          save[i] = 1;

          int type = Inventory.instance.equipped[i].type;
          int kind = Inventory.instance.equipped[i].kind;
          int level = Inventory.instance.equipped[i].level;
          int size = Inventory.instance.equipped[i].size;
          int strength = Inventory.instance.equipped[i].strength;
          int count = Inventory.instance.equipped[i].count;
          int subType = Inventory.instance.equipped[i].subType;

          dos.writeInt(save[i]);
          dos.writeInt(type);
          dos.writeInt(kind);
          dos.writeInt(level);
          dos.writeInt(size);
          dos.writeInt(strength);
          dos.writeInt(count);
          dos.writeInt(subType);
        } else {
          save[i] = 0;
          dos.writeInt(save[i]); // 空位只存标记
        }
      } // for

      // 存储到 ItemUsedInfoData数据区;
      final byte[] data = bos.toByteArray();
      RecordStore recordStore = RecordStore.openRecordStore("ItemUsedInfoData", true);
      // 如果数据区有资料
      if (recordStore.getNumRecords() > 0) {
        // 更新;
        recordStore.setRecord(1, data, 0, data.length);
      } else {
        // 新增;
        recordStore.addRecord(data, 0, data.length);
      }
      // 资料关闭
      recordStore.closeRecordStore();
      dos.close();
      bos.close();
    } catch (Exception e) {
      e.printStackTrace();
    } // try
  }

  // 游戏Item数据存档 读取
  public void loadItemUsedInfo() {
    RecordStore recordStore = null;
    ByteArrayInputStream bais = null;
    DataInputStream dis = null;
    try {
      recordStore = RecordStore.openRecordStore("ItemUsedInfoData", true);
      if (recordStore.getNumRecords() > 0) {
        bais = new ByteArrayInputStream(recordStore.getRecord(1));
        dis = new DataInputStream(bais);
        for (int i = 0; i < Inventory.instance.equipped.length; i++) {
          // A 0 flag leaves the slot untouched, so a slot that was empty when saved keeps whatever
          // item it holds now.
          if (dis.readInt() == 1) {

            int type = dis.readInt();
            int kind = dis.readInt();
            int level = dis.readInt();
            int size = dis.readInt();
            int strength = dis.readInt();
            int count = dis.readInt();

            int subType = dis.readInt();

            Inventory.instance.equipped[i] = new Item();

            Inventory.instance.equipped[i].set(type, kind, level, size, strength, count, subType);

          }

        }
        dis.close();
        bais.close();
      }
      recordStore.closeRecordStore();
    } catch (Exception e) {
      e.printStackTrace();
      System.out.println("==============laod LoadItemUsedInfoData save.dat eorr===========");
    } // try
  }

  // 存档 ItemBox数据
  public void saveItemBoxInfo() {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    DataOutputStream dos = new DataOutputStream(bos);
    try {
      int[][] save = new int[Inventory.instance.box.length][Inventory.instance.box[0].length];

      for (int i = 0; i < Inventory.instance.box.length; i++) {
        for (int j = 0; j < Inventory.instance.box[0].length; j++) {

          if (Inventory.instance.box[i][j] != null) {
            save[i][j] = 1;

            int type = Inventory.instance.box[i][j].type;
            int kind = Inventory.instance.box[i][j].kind;
            int level = Inventory.instance.box[i][j].level;
            int size = Inventory.instance.box[i][j].size;
            int strength = Inventory.instance.box[i][j].strength;
            int count = Inventory.instance.box[i][j].count;
            int subType = Inventory.instance.box[i][j].subType;
            int slotType = Inventory.instance.box[i][j].slotType;

            dos.writeInt(save[i][j]);
            dos.writeInt(type);
            dos.writeInt(kind);
            dos.writeInt(level);
            dos.writeInt(size);
            dos.writeInt(strength);
            dos.writeInt(count);
            dos.writeInt(subType);
            dos.writeInt(slotType);

          } else {
            save[i][j] = 0;
            dos.writeInt(save[i][j]);
          }
        }
      }

      // 存储到 ItemBoxInfoData数据区;
      final byte[] data = bos.toByteArray();
      RecordStore recordStore = RecordStore.openRecordStore("ItemBoxInfoData", true);
      // 如果数据区有资料
      if (recordStore.getNumRecords() > 0) {
        // 更新;
        recordStore.setRecord(1, data, 0, data.length);
      } else {
        // 新增;
        recordStore.addRecord(data, 0, data.length);
      }
      // 资料关闭
      recordStore.closeRecordStore();
      dos.close();
      bos.close();
    } catch (Exception e) {
      e.printStackTrace();
    } // try
  }

  // 游戏Item数据存档 读取
  public void loadItemBoxInfo() {
    RecordStore recordStore = null;
    ByteArrayInputStream bais = null;
    DataInputStream dis = null;
    try {
      recordStore = RecordStore.openRecordStore("ItemBoxInfoData", true);
      if (recordStore.getNumRecords() > 0) {
        bais = new ByteArrayInputStream(recordStore.getRecord(1));
        dis = new DataInputStream(bais);

        for (int i = 0; i < Inventory.instance.box.length; i++) {
          for (int j = 0; j < Inventory.instance.box[0].length; j++) {
            if (dis.readInt() == 1) {
              int type = dis.readInt();
              int kind = dis.readInt();
              int level = dis.readInt();
              int size = dis.readInt();
              int strength = dis.readInt();
              int count = dis.readInt();
              int subType = dis.readInt();

              int slotType = dis.readInt();

              Inventory.instance.box[i][j] = new Item();

              Inventory.instance.box[i][j].set(type, kind, level, size, strength, count, subType);
              // set takes no slotType, so it is restored separately after set has run.
              Inventory.instance.box[i][j].slotType = slotType;
            }
          }
        }

        dis.close();
        bais.close();
      }
      recordStore.closeRecordStore();
    } catch (Exception e) {
      e.printStackTrace();
      System.out.println("==============laod LoadItemBoxInfoData save.dat eorr===========");
    } // try
  }

  // 存档 OverNoteInfo数据
  public void saveOverNoteInfo() {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    DataOutputStream dos = new DataOutputStream(bos);
    try {
      for (int i = 0; i < StoryState.flags.length; i++) {
        for (int j = 0; j < StoryState.flags[0].length; j++) {
          dos.writeInt(StoryState.flags[i][j]);
        }
      }

      for (int i = 0; i < Hero.records.length; i++) {
        dos.writeInt(Hero.records[i]);
      }

      dos.writeInt(Inventory.instance.noteProgress);

      // 存储到 OverNoteInfoData数据区;
      final byte[] data = bos.toByteArray();
      RecordStore recordStore = RecordStore.openRecordStore("OverNoteInfoData", true);
      // 如果数据区有资料
      if (recordStore.getNumRecords() > 0) {
        // 更新;
        recordStore.setRecord(1, data, 0, data.length);
      } else {
        // 新增;
        recordStore.addRecord(data, 0, data.length);
      }
      // 资料关闭
      recordStore.closeRecordStore();
      dos.close();
      bos.close();
    } catch (Exception e) {
      e.printStackTrace();
    } // try
  }

  // 游戏OverNote数据存档 读取
  public void loadOverNoteInfo() {
    RecordStore recordStore = null;
    ByteArrayInputStream bais = null;
    DataInputStream dis = null;

    try {
      recordStore = RecordStore.openRecordStore("OverNoteInfoData", true);
      if (recordStore.getNumRecords() > 0) {
        bais = new ByteArrayInputStream(recordStore.getRecord(1));
        dis = new DataInputStream(bais);

        for (int i = 0; i < StoryState.flags.length; i++) {
          for (int j = 0; j < StoryState.flags[0].length; j++) {
            StoryState.flags[i][j] = dis.readInt();
          }
        }

        for (int i = 0; i < Hero.records.length; i++) {
          Hero.records[i] = dis.readInt();
        }

        Inventory.instance.noteProgress = dis.readInt();

        dis.close();
        bais.close();
      }
      recordStore.closeRecordStore();
    } catch (Exception e) {
      e.printStackTrace();
    } // try
  }

  // 全灭
  public void deleteAllRecords() {
    try {
      RecordStore.deleteRecordStore("DataMode");
      RecordStore.deleteRecordStore("HeroInfoData");
      RecordStore.deleteRecordStore("MapInfoData");
      RecordStore.deleteRecordStore("SoundMode");
    } catch (RecordStoreException e) {
    }
  }

  // 画面滑入开始
  public void startSlideIn() {
    // Arms a slide only when none is active, and resets the step so the next slideIn or slideOut
    // call starts from the beginning.
    if (!slideActive) {
      slideActive = true;
      slideState = 0;
      return;
    }
  }

  // 画面滑入
  boolean slideIn(int speed, int waitTime) {
    switch (slideState) {
      case 0:
        // 开始
        slideX = 0;
        slideCounter = 0;
        slideSpeed = speed;
        slideState = 1;
      case 1:
        // 滑出速度
        slideX += slideSpeed;
        // 完成滑出
        if (slideX >= (screenWidth / 2)) {
          slideX = screenWidth / 2;
          slideState = 2;
          break;
        }
        // 滑出加速
        slideSpeed += speed;
        break;
      case 2:
        // 等待时间
        slideCounter++;
        if (slideCounter >= waitTime) {
          slideState = 0;
          slideActive = false;
          return true;
        }
        break;
    }
    return false;
  }

  // 画面滑出
  boolean slideOut(int speed, int waitTime) {
    switch (slideState) {
      case 0:
        // 开始
        slideX = screenWidth / 2;
        slideCounter = 0;
        slideSpeed = -speed;
        slideState = 1;
      case 1:
        // 等待时间
        slideCounter++;
        if (slideCounter >= waitTime) {
          slideState = 2;
        }
        break;
      case 2:
        // 滑入速度
        slideX += slideSpeed;
        // 完成滑入
        if (slideX <= 0) {
          return true;
        }
        // 滑入加速
        slideSpeed -= speed;
        break;
    }
    return false;
  }

  // 画面描画（滑入，滑出）
  public void drawSlideCurtain(Graphics g) {
    final int[] slideCycle = new int[] { 0, 3, 6, 1, 4, 7, 2, 5, 8, 9 };
    int stripWidth = 12;
    g.setClip(0, 0, screenWidth, screenHeight);
    // 【黑色】
    g.setColor(0);
    // 描画处理
    for (int i = 0; i < 10; i++) {
      int x = slideCycle[i] * stripWidth;
      // 画面描画
      int w = slideX / (i + 1);
      if (w >= stripWidth) {
        w = stripWidth;
      }
      g.fillRect(x, 0, w, screenHeight);
      g.fillRect(screenWidth - (x + w), 0, w, screenHeight);
    }
  }

}
