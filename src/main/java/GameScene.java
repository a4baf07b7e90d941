/**
 * The map the hero is on, and the hero.
 */
public class GameScene {
	public static GameScene instance;
	public Hero hero = new Hero();
	/**
	 * Refers to the same Hero object as hero, so a change made through either field shows in the
	 * other.
	 */
	public Hero heroSprite = hero;
	public boolean statusOpen;
	public boolean menuOpen;
	public boolean notStarted;
	public int endState;
	public String mapName = "村庄";
	public int mapId;
	public int mapSection;
	public int mapVariant;

	public GameScene() {
		instance = this;
	}

	/**
	 * Only stores the map's name and numbers; the map is not drawn or loaded here.
	 */
	public void loadMap(String name, int id, int section, int variant) {
		mapName = name;
		mapId = id;
		mapSection = section;
		mapVariant = variant;
	}

	/**
	 * Copies the position, facing and start offsets onto the hero; getTileX and getTileY read them
	 * back.
	 */
	public void placeHero(int tileX, int tileY, int direction, int startX, int startY, boolean showBrother) {
		hero.tileX = tileX;
		hero.tileY = tileY;
		hero.direction = direction;
		hero.startX = startX;
		hero.startY = startY;
		hero.showBrother = showBrother;
	}

	public int getTileX() {
		return hero.tileX;
	}

	public int getTileY() {
		return hero.tileY;
	}
}
