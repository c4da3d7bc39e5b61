/*
 * Describes one reward as an id, which picks gold, an item or a car, and a count. The constructor
 * builds the display name through getDefaultName, and giveItToPlayer sends the reward to UserData
 * by id range.
 */
package com.raldador.race.data;

import com.raldador.tools.XDReader;

/**
 * 一项奖励：id为-1是金币，0起是道具，CAR_BASE起是车(CAR_BASE + 车id)。
 */
public class AwardInfo {
	public static final int GOLD = -1;
	public static final int CAR_BASE = 100;
	private static final String[] ITEM_NAMES = { "氮气", "护盾" };

	public int id;
	public int count;
	/**
	 * 显示的文字，如"金币*100"
	 */
	public String name;

	public AwardInfo(int id, int count) {
		this.id = id;
		this.count = count;
		String item = getDefaultName(id);
		// Unknown ids leave only the count; e.g. id 5 with count 3 gives "*3".
		name = (item == null ? "" : item) + "*" + count;
	}

	/**
	 * 读一条记录：id，数量
	 */
	public static AwardInfo create(XDReader xdr) {
		// Fields follow the record order: id, then count.
		int id = xdr.readInt();
		return new AwardInfo(id, xdr.readInt());
	}

	/**
	 * 读礼包表的一条记录，格式同create
	 */
	public static AwardInfo giftCreate(XDReader xdr) {
		return create(xdr);
	}

	/**
	 * 把奖励加给玩家，由调用者存档
	 */
	public void giveItToPlayer() {
		UserData data = UserData.instance();
		if (id == GOLD) {
			data.addGold(count);
		} else if (id >= CAR_BASE) {
			// E.g. id 103 unlocks car 3; count is not used for cars.
			data.unlockCar(id - CAR_BASE);
		} else if (id >= 0) {
			// Ids 2 to 99 still reach addItem without a name. Ids below -1 give nothing.
			data.addItem(id, count);
		}
	}

	/**
	 * @return 奖励的名字，未知id返回null
	 */
	public String getDefaultName(int id) {
		if (id == GOLD) {
			return "金币";
		} else if (id >= CAR_BASE && id - CAR_BASE < GameConfig.instance().carTypes.size()) {
			return "赛车" + (id - CAR_BASE + 1) + "号";
		} else if (id >= 0 && id < ITEM_NAMES.length) {
			return ITEM_NAMES[id];
		}
		return null;
	}
}
