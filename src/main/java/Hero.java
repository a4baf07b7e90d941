/**
 * The hero on the map.
 */
public class Hero {
	public static int[] records;
	public boolean finished;
	public int direction;
	public int startX;
	public int startY;
	public boolean showBrother;
	public int tileX;
	public int tileY;
}
