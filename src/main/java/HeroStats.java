/**
 * The hero's saved figures: 0 level, 1 hp, 2 money.
 */
public class HeroStats {
	public static HeroStats instance;
	public int[] values = {1, 100, 0};

	public HeroStats() {
		instance = this;
		values[2] = Economy.instance.money;
	}

	// 读档后计算
	public void recalculate() {
		Economy.instance.money = values[2];
	}
}
