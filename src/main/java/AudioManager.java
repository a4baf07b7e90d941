/*
 * Plays the music from /g.mid on a loop, but only while GameCanvas.soundMode is 0. The static
 * player field points at whichever instance is playing, so a new play first releases the old
 * player and release clears that field. pendingSound holds one queued tone, which GameMenu.paint
 * plays and then sets back to -1. addItem stores an item in the first empty slot of the inventory
 * box.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Music (/g.mid) and the queued sound effect.
 */
public class AudioManager {
	public static AudioManager instance;
	// 正在播放音乐的 AudioManager
	public static AudioManager player;
	public Player midiPlayer;
	// 下一帧播放的音效 (-1: 无), 音符
	public int pendingSound = -1;
	public int cursorSound = 72;
	// 批量购买的属性
	public String[] primaryOptions = {"火", "水", "风", "土"};
	public String[] secondaryOptions = {"攻", "防", "速"};

	public AudioManager() {
		instance = this;
	}

	public void play(int track) {
		if (GameCanvas.instance.soundMode != 0) return;
		// Only one MIDI player runs at a time: the old one is closed before a new one is created.
		if (player != null) player.release();
		try {
			midiPlayer = Manager.createPlayer(getClass().getResourceAsStream("/g.mid"), "audio/midi");
			midiPlayer.setLoopCount(-1);
			midiPlayer.start();
			player = this;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void pause() {
		try {
			if (midiPlayer != null) midiPlayer.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void release() {
		if (midiPlayer != null) midiPlayer.close();
		midiPlayer = null;
		player = null;
	}

	/**
	 * Scans row by row, left to right; when every slot is filled the item is not stored and
	 * nothing reports it.
	 */
	public void addItem(Item item) {
		Item[][] box = Inventory.instance.box;
		for (int i = 0; i < box.length; i++) {
			for (int j = 0; j < box[i].length; j++) {
				if (box[i][j] == null) {
					box[i][j] = item;
					return;
				}
			}
		}
	}
}
