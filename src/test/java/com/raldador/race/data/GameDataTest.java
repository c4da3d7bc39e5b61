/*
 * Checks the game's data against the code that reads it: the car and level tables and how they are
 * indexed, the record size of each level's AI file, that a cloned car leaves the table alone, and
 * the story tips. A second test collects every asset path from ResDefine's nested classes, the car
 * table and a list of literals, and opens each one from the packaged assets.
 */
package com.raldador.race.data;

import static org.junit.Assert.*;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.res.AssetManager;

import com.raldador.race.service.Utils;
import com.raldador.tools.XDReader;

@RunWith(RobolectricTestRunner.class)
public class GameDataTest {
	/** Asset paths that the code names as literals. */
	private static final String[] LITERALS = { "image/cover/more_games.png", "image/jidi/jidi_rmb20.png",
			"image/gameteach/teach_ingame_15.am",
			"image/gameteach/teach_ingame_15.png", "image/buy_gold/jifei_10_1.png", "image/buy_gold/jifei_15_1.png",
			"image/buy_gold/jifei_30_1.png", "image/buy_gold/jifei_fuhao_1.png", "image/gift_package/gift_29_bg3.png",
			"image/gift_package/gift_29_bg5.png", "image/gift_package/gift_20_bg.png",
			"image/gift_package/gift_20_bg1.png", "bgm/music_menu.ogg", "bgm/music_game_2.ogg", "sound/button.ogg",
			"sound/game_motor.ogg", "sound/jiangli.ogg", "sound/title_logo.ogg" };

	@Before
	public void setUp() {
		// The tables are read through Utils, which needs the application context first.
		Utils.setAppContext(RuntimeEnvironment.getApplication());
	}

	@Test
	public void tablesMatchHowTheCodeIndexesThem() {
		GameConfig config = GameConfig.instance();
		// Each car's id equals its position, so looking a car up by id and by index gives the same
		// entry; 11 cars give a highest id of 10.
		assertEquals(11, config.carTypes.size());
		for (int i = 0; i < config.carTypes.size(); i++) {
			assertEquals(i, config.carTypes.get(i).id);
		}
		assertEquals(10, config.getMaxCarID());
		LevelInfo gold = config.getLevelInfo(1);
		assertEquals(1, gold.level_id);
		assertEquals(5, gold.level_type);
		for (LevelInfo li : config.maps) {
			XDReader ai = XDReader.create("data/level_ai_" + li.level_id + ".txt");
			// Every AI record must be 12 fields: counting all floats in the file must equal 12
			// times the records the reader sees, so a record with a field too many or too few
			// fails here.
			assertEquals(12 * ai.getRecordCount(), countFields("data/level_ai_" + li.level_id + ".txt"));
		}

		// The clone's fields and its attribute array are changed; the table's car must keep 0.022
		// and 140.
		CarInfo copy = config.getCarInfo(2).clone();
		copy.accSpeed = 9;
		copy.getTotalAttrs()[0] = 0;
		assertEquals(0.022f, config.getCarInfo(2).accSpeed, 1e-6f);
		assertEquals(140, config.getCarInfo(2).getTotalAttrs()[0]);

		LinkedList<StoryInfo> story = GameSettings.instance().getStoryTips(22);
		assertEquals(2, story.size());
		assertEquals("紫月", story.get(0).role_name);
		assertEquals("先去幸运夺宝试试手气吧，第一次免费哦！", story.get(1).str_conversation);
		// An id without tips gives an empty list, not null.
		assertTrue(GameSettings.instance().getStoryTips(99).isEmpty());
	}

	@Test
	public void everyAssetTheCodeNamesIsPackaged() throws Exception {
		ArrayList<String> paths = new ArrayList<String>();
		for (Class<?> c : ResDefine.class.getClasses()) {
			for (Field f : c.getFields()) {
				Object v = f.get(null);
				// A field holds either one String or a String array; a single value is wrapped in
				// a one-element array so one loop covers both, and values that are not strings are
				// skipped.
				for (Object s : v instanceof String[] ? (String[]) v : new Object[] { v }) {
					if (s instanceof String && ((String) s).matches(".*\\.(png|txt|am|obj|ogg)")) {
						paths.add((String) s);
					}
				}
			}
		}
		// Pins the number of nested classes, so adding or removing one means this check must be
		// updated.
		assertEquals(18, ResDefine.class.getClasses().length);
		for (CarInfo car : GameConfig.instance().carTypes) {
			paths.add(car.carName);
			// Model and texture names are relative to ResDefine.GameModel.PATH, while carName is a
			// full asset path.
			paths.add(ResDefine.GameModel.PATH + car.object);
			paths.add(ResDefine.GameModel.PATH + car.texture);
		}
		for (String s : LITERALS) {
			paths.add(s);
		}
		AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
		ArrayList<String> missing = new ArrayList<String>();
		for (String p : paths) {
			try {
				assets.open(p).close();
			} catch (IOException e) {
				missing.add(p);
			}
		}
		// Comparing with an empty list puts every missing path in the failure message at once.
		assertEquals(new ArrayList<String>(), missing);
		for (int i = 0; i < 10; i++) {
			assertNotNull(BlitDataCache.get("game_turn_" + i + ".png"));
		}
		assertEquals(40, BlitDataCache.get("game__perfect_word08.png").y);
	}

	/**
	 * Reads floats until the reader throws IndexOutOfBoundsException past its end and returns how
	 * many it read; an empty file gives 0.
	 */
	private static int countFields(String path) {
		XDReader xdr = XDReader.create(path);
		int n = 0;
		try {
			while (true) {
				xdr.readFloat();
				n++;
			}
		} catch (IndexOutOfBoundsException e) {
			return n;
		}
	}
}
