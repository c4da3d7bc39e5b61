/*
 * Checks, under Robolectric, that the car model cache builds one part map per configured car and
 * the garage cache builds its house and sky pair. In the car map, the body, both wheels and
 * "car_light" carry the car's own skin, while the two numbered lights share the common light
 * texture. Repeat calls return the same map or array, the rank digit models come back in order,
 * and each gold request yields a new object. setUp creates an activity and hands it to XTool and
 * Utils before any cache is reached.
 */
package com.raldador.race.service;

import static com.threed.jpct.Jpct.textureOf;
import static org.junit.Assert.*;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import a5game.common.XTool;
import android.app.Activity;

import com.raldador.race.data.GameConfig;
import com.raldador.race.data.ResDefine.GameModel;
import com.threed.jpct.Object3D;
import com.threed.jpct.TextureManager;

@RunWith(RobolectricTestRunner.class)
public class ModelCacheTest {
	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		XTool.init(activity, null);
		Utils.setAppContext(activity.getApplicationContext());
	}

	@Test
	public void preloadGivesEachCarItsPartsAndOrdersRankDigits() {
		CarModelCache cache = CarModelCache.instance();
		int cars = GameConfig.instance().carTypes.size();
		// The car count is pinned at 11, so any change to the configured car types fails here
		// first.
		assertEquals(11, cars);
		for (int id = 0; id < cars; id++) {
			HashMap<String, Object3D> model = cache.getCarModel(id);
			// The expected skin joins GameModel.PATH with the car's texture entry; for id 0 the
			// checked keys are CAR_BODY + "0", CAR_FRONT_WHEEL + "0", CAR_BACK_WHEEL + "0" and
			// "car_light".
			String skin = GameModel.PATH + GameConfig.instance().carTypes.get(id).texture;
			for (String key : new String[] { GameModel.CAR_BODY + id, GameModel.CAR_FRONT_WHEEL + id,
					GameModel.CAR_BACK_WHEEL + id, "car_light" }) {
				// The key is the failure message, so a miss names the part that carries the wrong
				// texture.
				assertEquals(key, skin, textureOf(model.get(key)));
			}
			assertEquals(GameModel.CAR_LIGHT, textureOf(model.get("car_light_01")));
			assertEquals(GameModel.CAR_LIGHT, textureOf(model.get("car_light_02")));
			// Identity rather than equality: a second call must hand back the cached map, not a
			// rebuilt one.
			assertSame(model, cache.getCarModel(id));
		}
		for (int i = 0; i < 10; i++) {
			// Slot 0 holds "1_rank" and slot 9 holds "10_rank", so the digit is the index plus
			// one.
			assertEquals((i + 1) + "_rank", cache.rank_num[i].getName());
		}
		assertEquals(GameModel.CAR_SHADOW, cache.getShadow().getName());
		assertEquals(GameModel.ROAD_ITEM_GOLD, textureOf(cache.getGoldModel()));
		// Unlike the car maps, the gold model is a fresh object on every call.
		assertNotSame(cache.getGoldModel(), cache.getGoldModel());
		// Loading the shadow also registers its texture in the shared TextureManager.
		assertTrue(TextureManager.getInstance().containsTexture(GameModel.CAR_SHADOW));
	}

	@Test
	public void garageTexturesHouseAndSkyParts() {
		Object3D[] parts = CarViewCache.instance().getCarViewModel();
		assertEquals(2, parts.length);
		assertEquals("house", parts[0].getName());
		assertEquals(GameModel.GARAGE_NEW_TEX_HOUSE, textureOf(parts[0]));
		assertEquals(GameModel.GARAGE_NEW_TEX_SKY, textureOf(parts[1]));
		assertSame(parts, CarViewCache.instance().getCarViewModel());
		assertTrue(TextureManager.getInstance().containsTexture(GameModel.GARAGE_NEW_TEX_SKY));
	}
}
