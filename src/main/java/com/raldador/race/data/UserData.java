/*
 * Keeps the player's save in memory and maps it to flat SharedPreferences keys of the form name or
 * name_index. After init(context) supplies the preferences, load() resets everything to a new
 * player, parses each stored key into the fields, then rebuilds the achievement list from the
 * achievement table using each entry's stored state. Callers change fields through the setters and
 * then call save(). save() first marks achievements whose targets are met, then rewrites the whole
 * store. Calling load() or save() before init() throws, since prefs is still null.
 */
package com.raldador.race.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import android.content.Context;
import android.content.SharedPreferences;

import com.raldador.tools.Debug;
import com.raldador.tools.XDReader;

/**
 * 玩家存档，存在SharedPreferences里。init(context)后load()，改动后由调用者save()。
 */
public class UserData {
	private static final String PREFS_NAME = "race_user";
	private static final String ACHI_FILE = "data/achi.txt";
	/**
	 * Rank base: getUserInfo() subtracts reputation from it, so zero reputation gives rank 100000
	 * and each point moves one place up.
	 */
	private static final int UNRANKED = 100000;
	private static UserData instance = null;

	/**
	 * 成就列表，load()时由成就表和存档建立
	 */
	public ArrayList<AchiInfo> achi_lists = new ArrayList<AchiInfo>();
	/**
	 * 争霸赛待开启
	 */
	public boolean combat_b_open = false;

	private SharedPreferences prefs = null;
	private int gold;
	/**
	 * Each map and set below is saved as one key per entry, named prefix_index, so the key's index
	 * is the map key; entries that are absent read as 0 through the getters.
	 */
	private HashMap<Integer, Integer> counts = new HashMap<Integer, Integer>();
	private HashMap<Integer, Long> times = new HashMap<Integer, Long>();
	/**
	 * Sets are stored as prefix_index = true; load() adds an index whenever its key exists,
	 * without reading the value.
	 */
	private HashSet<Integer> teach = new HashSet<Integer>();
	private HashSet<Integer> cars = new HashSet<Integer>();
	private HashMap<Integer, Integer> items = new HashMap<Integer, Integer>();
	private HashMap<Integer, Integer> stars = new HashMap<Integer, Integer>();
	private HashMap<Integer, Integer> upgrades = new HashMap<Integer, Integer>();
	private int select_car;
	private int current_level;
	private boolean gift01;
	private long daily_last_time;
	private int avatar;
	private boolean music;
	/** 争霸赛赢得的声望 */
	private int reputation;

	/**
	 * Lazily creates the single instance; synchronized so two threads cannot each create a copy.
	 */
	public static synchronized UserData instance() {
		if (instance == null) {
			instance = new UserData();
		}
		return instance;
	}

	private UserData() {
		// A fresh instance holds new-player defaults even before load() runs.
		reset();
	}

	/**
	 * 新玩家：拥有并选中0号车，音乐打开
	 */
	private void reset() {
		gold = 0;
		counts.clear();
		times.clear();
		teach.clear();
		cars.clear();
		// Car 0 is owned after every reset, and load() only adds to this set, so it stays owned.
		cars.add(0);
		items.clear();
		stars.clear();
		upgrades.clear();
		select_car = 0;
		current_level = 0;
		gift01 = false;
		daily_last_time = 0;
		avatar = 0;
		music = true;
		reputation = 0;
	}

	public void init(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public void load() {
		// Starts from defaults so keys missing from the store get new-player values, not values
		// left over from an earlier load.
		reset();
		Map<String, ?> all = prefs.getAll();
		HashMap<Integer, Integer> achi_state = new HashMap<Integer, Integer>();
		for (Map.Entry<String, ?> e : all.entrySet()) {
			String key = e.getKey();
			Object v = e.getValue();
			// Splits at the first underscore: count_7 gives name count and index 7, while a key
			// without one, such as gold, gets index 0. A suffix that is not a number makes
			// parseInt throw.
			int sep = key.indexOf('_');
			int index = sep < 0 ? 0 : Integer.parseInt(key.substring(sep + 1));
			String name = sep < 0 ? key : key.substring(0, sep);
			// Each cast must match the type save() wrote: time and daily are longs, gift01 and
			// music are booleans, the rest are ints. A mismatched value throws ClassCastException.
			if (name.equals("gold")) {
				gold = (Integer) v;
			} else if (name.equals("count")) {
				counts.put(index, (Integer) v);
			} else if (name.equals("time")) {
				times.put(index, (Long) v);
			} else if (name.equals("teach")) {
				teach.add(index);
			} else if (name.equals("car")) {
				cars.add(index);
			} else if (name.equals("item")) {
				items.put(index, (Integer) v);
			} else if (name.equals("upgrade")) {
				upgrades.put(index, (Integer) v);
			} else if (name.equals("star")) {
				stars.put(index, (Integer) v);
			} else if (name.equals("achi")) {
				// Achievement states are held here until the table is read below: 1 means
				// achieved, 2 means the reward was accepted.
				achi_state.put(index, (Integer) v);
			} else if (name.equals("select")) {
				select_car = (Integer) v;
			} else if (name.equals("level")) {
				current_level = (Integer) v;
			} else if (name.equals("gift01")) {
				gift01 = (Boolean) v;
			} else if (name.equals("daily")) {
				daily_last_time = (Long) v;
			} else if (name.equals("avatar")) {
				avatar = (Integer) v;
			} else if (name.equals("music")) {
				music = (Boolean) v;
			} else if (name.equals("reputation")) {
				reputation = (Integer) v;
			}
		}
		achi_lists.clear();
		// The loop condition checks xdr for null, so with no reader the achievement list stays
		// empty.
		XDReader xdr = XDReader.create(ACHI_FILE);
		for (int i = 0; xdr != null && i < xdr.getRecordCount(); i++) {
			// Each record is read as id, type, target, then the award fields consumed by
			// AwardInfo.create; this order must match the table's layout.
			int id = xdr.readInt();
			int type = xdr.readInt();
			int target = xdr.readInt();
			AchiInfo achi = new AchiInfo(id, AwardInfo.create(xdr));
			achi.type = type;
			achi.target = target;
			Integer state = achi_state.get(id);
			// State 1 gives achieved only, and 2 gives achieved and accepted, matching the codes
			// save() writes.
			achi.achieved = state != null && state > 0;
			achi.accepted = state != null && state > 1;
			achi_lists.add(achi);
		}
		Debug.logd("RACE_USERDATA", "load gold " + gold + " cars " + cars);
	}

	public void save() {
		// 比赛结束、买车、争霸赛都经存档，这时达到条件的成就记为达成
		int star_sum = 0;
		for (int s : stars.values()) {
			star_sum += s;
		}
		// values is indexed by achi.type: 0 is total stars, 1 is owned cars, 2 is reputation. A
		// star target of 10 is met once the stars sum to 10 or more. Achievements are only ever
		// set here, never cleared, and a type outside 0..2 throws.
		int[] values = { star_sum, cars.size(), reputation };
		for (AchiInfo achi : achi_lists) {
			if (values[achi.type] >= achi.target) {
				achi.achieved = true;
			}
		}
		SharedPreferences.Editor editor = prefs.edit();
		// The store is cleared and rewritten in full, so any key not written below is dropped;
		// commit() writes synchronously.
		editor.clear();
		editor.putInt("gold", gold);
		for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
			editor.putInt("count_" + e.getKey(), e.getValue());
		}
		for (Map.Entry<Integer, Long> e : times.entrySet()) {
			editor.putLong("time_" + e.getKey(), e.getValue());
		}
		for (int step : teach) {
			editor.putBoolean("teach_" + step, true);
		}
		for (int car : cars) {
			editor.putBoolean("car_" + car, true);
		}
		for (Map.Entry<Integer, Integer> e : items.entrySet()) {
			editor.putInt("item_" + e.getKey(), e.getValue());
		}
		for (Map.Entry<Integer, Integer> e : stars.entrySet()) {
			editor.putInt("star_" + e.getKey(), e.getValue());
		}
		for (AchiInfo achi : achi_lists) {
			// Accepted takes precedence over achieved, giving 2, 1 or 0, the codes load() reads
			// back.
			editor.putInt("achi_" + achi.id, achi.accepted ? 2 : (achi.achieved ? 1 : 0));
		}
		for (Map.Entry<Integer, Integer> e : upgrades.entrySet()) {
			editor.putInt("upgrade_" + e.getKey(), e.getValue());
		}
		editor.putInt("select", select_car);
		editor.putInt("level", current_level);
		editor.putBoolean("gift01", gift01);
		editor.putLong("daily", daily_last_time);
		editor.putInt("avatar", avatar);
		editor.putBoolean("music", music);
		editor.putInt("reputation", reputation);
		editor.commit();
	}

	public int getGold() {
		return gold;
	}

	/**
	 * @return false且不改变金币，当扣除后会小于0时
	 */
	public boolean addGold(int delta) {
		// Example: with gold 50 and delta -80 the sum is -30, so the call returns false and gold
		// stays 50.
		if (gold + delta < 0) {
			return false;
		}
		gold += delta;
		return true;
	}

	/**
	 * @param key ResDefine.STORE中的键，未设置时为0
	 */
	public int getCountValue(int key) {
		Integer v = counts.get(key);
		return v == null ? 0 : v;
	}

	public void setCountValue(int key, int value) {
		counts.put(key, value);
	}

	/**
	 * @return 以毫秒计的时间点，未设置时为0（即已到期）
	 */
	public long getTimeCount(int key) {
		Long v = times.get(key);
		return v == null ? 0 : v;
	}

	public void setTimeCount(int key, long time) {
		times.put(key, time);
	}

	public boolean isGameTeach(int step) {
		return teach.contains(step);
	}

	public void setGameTeach(int step) {
		teach.add(step);
	}

	public boolean isMusicEnable() {
		return music;
	}

	public void setMusicEnable(boolean enable) {
		music = enable;
	}

	public void unlockCar(int carId) {
		cars.add(carId);
	}

	public boolean isCarUnlocked(int carId) {
		return cars.contains(carId);
	}

	public void selectCar(int carId) {
		select_car = carId;
	}

	public int getSelectCar() {
		return select_car;
	}

	public void addItem(int itemId, int count) {
		// Adds to the current count, so a negative count subtracts.
		items.put(itemId, getItemCount(itemId) + count);
	}

	public int getItemCount(int itemId) {
		Integer v = items.get(itemId);
		return v == null ? 0 : v;
	}

	/**
	 * 记下已买过0.1元礼包
	 */
	public void setGift01() {
		gift01 = true;
	}

	public boolean isGift01() {
		return gift01;
	}

	/**
	 * @return 玩家的头像、名字、名次和声望；声望是关卡星数之和乘100加争霸赛赢得的声望，每点声望前进一名。
	 * 黄金赛的星只是进入过的记号（XGSHome进入时记3星），不算声望
	 */
	public UserInfo getUserInfo() {
		// Works on a local copy, so adding the star part leaves the stored reputation unchanged.
		int reputation = this.reputation;
		for (Map.Entry<Integer, Integer> e : stars.entrySet()) {
			// Example: 3 and 2 stars on two non-type-5 levels plus stored reputation 150 give 650,
			// so the rank is 100000 - 650 = 99350.
			if (GameConfig.instance().getLevelInfo(e.getKey()).level_type != 5) {
				reputation += e.getValue() * 100;
			}
		}
		// Math.max keeps the rank at 1 or more once reputation reaches 99999.
		return new UserInfo(Math.max(1, UNRANKED - reputation), "我", reputation, avatar);
	}

	/**
	 * 争霸赛的结果改变声望，也就改变了名次
	 */
	public void addReputation(int delta) {
		reputation += delta;
	}

	public void setUserAvatar(int avatarIndex) {
		avatar = avatarIndex;
	}

	/**
	 * @return 关卡星数0..3
	 */
	public int getLevelStar(int levelId) {
		Integer v = stars.get(levelId);
		return v == null ? 0 : v;
	}

	public void setLevelStar(int levelId, int star) {
		stars.put(levelId, star);
	}

	public void setCurrentLevel(int levelId) {
		current_level = levelId;
	}

	public int getCurrentLevel() {
		return current_level;
	}

	/**
	 * @return 下次每日登录奖励的时间点（毫秒）
	 */
	public long getDailyLastTime() {
		return daily_last_time;
	}

	public void setDailyLastTime(long time) {
		daily_last_time = time;
	}

	/**
	 * @return 有成就已达成而奖励未领取
	 */
	public boolean hasAchiNotAccept() {
		for (AchiInfo achi : achi_lists) {
			if (achi.achieved && !achi.accepted) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return 这辆车改装过的级数，未改装时为0
	 */
	public int getCarUpgrade(int carId) {
		Integer v = upgrades.get(carId);
		return v == null ? 0 : v;
	}

	public void setCarUpgrade(int carId, int level) {
		upgrades.put(carId, level);
	}
}
