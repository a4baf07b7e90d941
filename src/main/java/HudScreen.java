/**
 * The HUD's sound: the background music on and off, and the HUD's state.
 */
public class HudScreen {
	public static AudioManager sound = new AudioManager();
	public int state;

	public void onEvent(int event) {
		switch (event) {
		case 0: // 背景音乐
			sound.play(0);
			break;
		case 1: // 停止音乐
			sound.pause();
			break;
		}
	}

	public void activate() {
		sound.release();
	}

	public void setState(int state) {
		this.state = state;
	}
}
