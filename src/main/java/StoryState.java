/**
 * The story's chapter and flags.
 */
public class StoryState {
	public static int chapter;
	public static int[][] flags;
}
