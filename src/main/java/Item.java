/**
 * An item: the seven saved figures, the box slot type, and what the shop screens read.
 */
public class Item {
	public int type;
	public int kind;
	public int level;
	public int size;
	public int strength;
	public int count;
	public int subType;
	public int slotType;
	public int index;
	public int category;
	public int iconIndex;
	public int price;

	public void init(int type, int kind, int index, int category, int iconIndex, int level, int subType) {
		set(type, kind, level, 0, 0, 0, subType);
		this.index = index;
		this.category = category;
		this.iconIndex = iconIndex;
		// 价格: 类别越高越贵
		price = (category + 1) * 10 + index * 5;
	}

	public void set(int type, int kind, int level, int size, int strength, int count, int subType) {
		this.type = type;
		this.kind = kind;
		this.level = level;
		this.size = size;
		this.strength = strength;
		this.count = count;
		this.subType = subType;
	}
}
