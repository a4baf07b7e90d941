/**
 * The hero's equipped items and item box.
 */
public class Inventory {
	public static Inventory instance;
	public Item[] equipped = new Item[4];
	public Item[][] box = new Item[5][6];
	public int noteProgress;

	public Inventory() {
		instance = this;
	}
}
