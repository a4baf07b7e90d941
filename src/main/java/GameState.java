/**
 * The game's state, made when the game starts; a save is loaded when one exists.
 */
public class GameState {
	public GameState() {
		new Economy();
		new Inventory();
		new HeroStats();
		new GameScene();
		StoryState.chapter = 0;
		StoryState.flags = new int[4][8];
		Hero.records = new int[8];
		GameCanvas canvas = GameCanvas.instance;
		if (canvas.dataVersion != 0) {
			canvas.loadHeroInfo();
			canvas.loadMapInfo();
			canvas.loadItemUsedInfo();
			canvas.loadItemBoxInfo();
			canvas.loadOverNoteInfo();
		}
	}
}
