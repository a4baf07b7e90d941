/*
 * Static helpers shared by the screens: key codes, random numbers, single-record persistence
 * through RecordStore, loading PNG images and packed frames from resources, and drawing wrappers
 * that all target GameCanvas.graphics. The image-drawing wrappers and the loaders catch exceptions
 * and print them when logEnabled is set, instead of throwing. On failure the loaders return null
 * or leave array slots unfilled. The record helpers read and write one byte array kept as record 1
 * of a store named by the caller.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class Utils {
	/**
	 * Gates printStackTrace in the catch blocks below; when false, failures are silent.
	 */
	public static boolean logEnabled = true;
	// App's Log switch

	// constants
	public static final byte KEY_0 = Canvas.KEY_NUM0;
	public static final byte KEY_1 = Canvas.KEY_NUM1;
	public static final byte KEY_2 = Canvas.KEY_NUM2;
	public static final byte KEY_3 = Canvas.KEY_NUM3;
	public static final byte KEY_4 = Canvas.KEY_NUM4;
	public static final byte KEY_5 = Canvas.KEY_NUM5;
	public static final byte KEY_6 = Canvas.KEY_NUM6;
	public static final byte KEY_7 = Canvas.KEY_NUM7;
	public static final byte KEY_8 = Canvas.KEY_NUM8;
	public static final byte KEY_9 = Canvas.KEY_NUM9;
	public static final byte KEY_STAR = Canvas.KEY_STAR;
	public static final byte KEY_POUND = Canvas.KEY_POUND;
	/**
	 * Fire, arrow and soft keys use negative codes, compared directly against raw key codes.
	 */
	public static final byte KEY_FIRE = -5;
	public static final byte KEY_UP = -1;
	public static final byte KEY_DOWN = -2;
	public static final byte KEY_LEFT = -3;
	public static final byte KEY_RIGHT = -4;
	public static final byte KEY_SOFT_LEFT = -6;
	public static final byte KEY_SOFT_RIGHT = -7;

	// runtime and random
	public static Runtime runtime = Runtime.getRuntime();
	public static Random random = new Random();

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		}catch (Exception ex) {}
	}

	public static long usedMemory() {
		// Heap in use is total minus free: 2000000 total and 500000 free gives 1500000.
		return Utils.runtime.totalMemory() - Utils.runtime.freeMemory();
	}

	public static long totalMemory() {
		return Utils.runtime.totalMemory();
	}

	public static long freeMemory() {
		return Utils.runtime.freeMemory();
	}

	public static int randomBelow(int limit) {
		// Scales the top 16 bits of a random int by 65535 / limit + 1, so the result stays below
		// limit. Example: limit 4 gives divisor 16384, and top bits 40000 give 2. A limit of 0
		// throws ArithmeticException.
		return ((Utils.random.nextInt() >>> 16 & 0xFFFF) / (65535 / limit + 1));
	}

	/**
	 * The sign comes from a second draw: an even draw keeps the value and an odd one negates it,
	 * so range 4 with value 3 and sign draw 1 gives −3. A range of 0 throws, as in randomBelow.
	 */
	public static int randomSigned(int range) {
		int value = randomBelow(range);
		int sign = randomBelow(range);
		if (sign % 2 == 0) return value;
		else return -value;
	}
	public static int absolute(int value) {
		// Zero and negative values are negated, so 0 returns 0 and −5 returns 5.
		if (value > 0) return value;
		else return -value;
	}

	//存储系统

	public static void saveRecord(String recordName, byte[] data) {
		RecordStore rs = null;
		try {
			// Passing true creates the store when it does not exist yet.
			rs = RecordStore.openRecordStore(recordName, true);
			// If the store already has records, record 1 is overwritten; an empty store gets the
			// data added as its first record.
			if (rs.getNumRecords() > 0) {
				rs.setRecord(1, data, 0, data.length);
			} else {
				rs.addRecord(data, 0, data.length);
			}
			rs.closeRecordStore();
			// rs is nulled after a normal close, so the catch block does not close it a second
			// time.
			rs = null;
		} catch (Exception ex) {
			if (logEnabled) ex.printStackTrace();
			try {
				if (rs != null) rs.closeRecordStore();
			} catch (Exception e) {}
		}
	}

	public static byte[] loadRecord(String recordName) {
		byte[] data = null;
		RecordStore rs = null;
		try {
			// Opening with create set to true means a name that was never saved gives an empty
			// store and a null result.
			rs = RecordStore.openRecordStore(recordName, true);
			if (rs.getNumRecords() > 0) {
				ByteArrayInputStream bais = new ByteArrayInputStream(rs.getRecord(1));
				DataInputStream dis = new DataInputStream(bais);
				// For a byte-array stream, available() is the number of bytes left, so data
				// matches the record's length.
				data = new byte[dis.available()];
				dis.read(data, 0, data.length);
				dis.close();
				dis = null;
			}
			rs.closeRecordStore();
			rs = null;
		} catch (Exception ex) {
			if (logEnabled) ex.printStackTrace();
		}
		// Null when the store is empty or any step fails.
		return data;
	}

	public static void gc() {
		// Requests a collection, then yields so other threads can run.
		System.gc();
		Thread.yield();
	}

	// 图像处理函数集合

	public static Image loadPng(String filename) {
		Image image = null;
		try {
			// Resources resolve from the jar root as /name.png.
			InputStream is = Runtime.getRuntime().getClass().getResourceAsStream("/" + filename + ".png");
			// The buffer is sized from available() and then filled with readFully; any failure
			// leaves image null.
			byte[] data = new byte[is.available()];
			new DataInputStream(is).readFully(data);
			image = Image.createImage(data, 0, data.length);
			is.close();
			is = null;
		} catch (Exception ex) {
			if (logEnabled) ex.printStackTrace();
		}
		return image;
	}

	/**
	 * Reads a .mpng resource of length-prefixed frames, frames 0 through frame_count inclusive.
	 * Frames before first_frame are discarded, and the rest are stored starting at array_index.
	 * Example: first_frame 2, frame_count 4 and array_index 10 put frames 2, 3 and 4 into
	 * images[10], [11] and [12].
	 */
	public static void loadFrames(Image[] images, int array_index, String filename, int first_frame, int frame_count) {
		int length = 0;
		try {
			DataInputStream is = new DataInputStream(Runtime.getRuntime().getClass().getResourceAsStream("/" + filename + ".mpng"));
			for (int i = 0; i <= frame_count; i++) {
				// each frame is prefixed by its little-endian 16-bit length
				length = is.read() | (is.read() << 8);
				// Length bytes 0x34 then 0x12 give 0x1234, so 4660 bytes are read for that frame.
				byte data[] = new byte[length];
				if (i > (first_frame - 1)) {
					is.readFully(data, 0, length);
					// Frames of 100 bytes or less are read but not decoded, so their slot keeps
					// its old value.
					if (length > 100)
						images[array_index + i - first_frame] = Image.createImage(data, 0, data.length);
				} else {
					is.readFully(data, 0, length);
				}
				data = null;
			}
			is.close();
			is = null;
		}catch (Exception ex) {
			if (logEnabled) ex.printStackTrace();
		}
	}

	public static void setClip(int x, int y, int width, int height) {
		GameCanvas.graphics.setClip(x, y, width, height);
	}

	public static void drawImage(Image image, int x, int y, int anchor) {
		try {
			GameCanvas.graphics.drawImage(image, x, y, anchor);
		}
		catch (Exception ex) {
			if (logEnabled) ex.printStackTrace();
		}
	}

	/**
	 * Clips to the rectangle (x, y, width, height) and draws the image shifted by (srcX, srcY), so
	 * the image area starting at (srcX, srcY) shows at (x, y). The clip is reset to the full screen
	 * afterwards.
	 */
	public static void drawImageInClip(Image image, int x, int y, int width, int height, int srcX, int srcY, int anchor) {
		try {
			setClip(x, y, width, height);
			if (image != null) GameCanvas.graphics.drawImage(image, x - srcX, y - srcY, anchor);
			// The clip is restored to the full screen even when image is null.
			setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		}
		catch (Exception ex) {
			if (logEnabled) ex.printStackTrace();
		}
	}

	public static void drawRegionImage(Image image, int srcX, int srcY, int width, int height, int transform, int x, int y, int anchor) {
		try {
			GameCanvas.graphics.drawRegion(image, srcX, srcY, width, height, transform, x, y, anchor);
		}
		catch (Exception ex) {
			if (logEnabled) ex.printStackTrace();
		}
	}

	public static void setColor(int color) {
		GameCanvas.graphics.setColor(color);
	}

	public static void fillRect(int x, int y, int width, int height) {
		GameCanvas.graphics.fillRect(x, y, width, height);
	}

	//文字渲染

	public static void drawText(char[] charText, int offset, int length, int x, int y, int anchor) {
		// Every call resets the shared GameCanvas font to the small plain system font, replacing
		// any font set earlier.
		GameCanvas.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		GameCanvas.graphics.setFont(GameCanvas.font);
		GameCanvas.graphics.drawChars(charText, offset, length, x, y, anchor);
	}

	/**
	 * Draws text from offset in lines no wider than width pixels, at most maxLines of them, each
	 * one font height below the last. It returns how many characters were consumed, so a caller
	 * can continue from offset plus the result.
	 */
	public static int drawWrappedText(Graphics g, Font font, char[] text, int offset, int x, int y, int width, int maxLines, boolean allowAutoWrap) {
		int endChar = offset;
		int length = text.length;
		int lineHeight = font.getHeight();
		int lines = 0;

		while (endChar < length) {
			if (allowAutoWrap) {
				// With allowAutoWrap set, spaces at the start of each line are skipped.
				while (endChar < length && text[endChar] == ' ') {
					endChar++;
				}
			}
			int beginChar = endChar;
			while (true) {
				if (endChar == length) {
					g.drawChars(text, beginChar, endChar - beginChar, x, y + lineHeight * lines, Graphics.TOP | Graphics.LEFT);
					break;
				}
				if (text[endChar] == '\n') {
					endChar++;
					// The newline is consumed but not drawn.
					g.drawChars(text, beginChar, endChar - beginChar - 1, x, y + lineHeight * lines, Graphics.TOP | Graphics.LEFT);
					break;
				}
				// Measures the line with the current character included; if that exceeds width,
				// the line ends before it. Example: width 30 and 7-pixel characters fit four (28)
				// but not five (35).
				if (font.charsWidth(text, beginChar, endChar - beginChar + 1) > width) {
					g.drawChars(text, beginChar, endChar - beginChar, x, y + lineHeight * lines, Graphics.TOP | Graphics.LEFT);
					break;
				}
				endChar++;
			}
			lines++;
			// Stops after maxLines lines even when text remains.
			if (lines >= maxLines) break;
		}
		// Example: ab, newline, cd from offset 0 with maxLines 1 draws ab and returns 3, which
		// counts the newline.
		return endChar - offset;
	}
}
