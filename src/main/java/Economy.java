/**
 * The player's money.
 */
public class Economy {
	public static Economy instance;
	public int money = 1000; // 初始金钱

	public Economy() {
		instance = this;
	}

	/**
	 * Adds the amount as given, so a negative amount lowers the balance.
	 */
	public void addMoney(int amount) {
		money += amount;
	}
}
