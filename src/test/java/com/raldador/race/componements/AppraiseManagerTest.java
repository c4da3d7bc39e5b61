/*
 * Checks the in-race tip panel: its slide-in from the right edge, the coin counter, the hide timer
 * that runs three seconds from the last pickup, and how a different tip hides the counter and
 * restarts the slide.
 */
package com.raldador.race.componements;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;

import com.raldador.race.data.ResDefine;
import com.raldador.race.service.Utils;
import com.raldador.tools.TextureCache3D;

@RunWith(RobolectricTestRunner.class)
public class AppraiseManagerTest {
	@Test
	public void coinTipSlidesInCountsPickupsAndHidesThreeSecondsAfterTheLast() {
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		Utils.setAppContext(activity.getApplicationContext());
		TextureCache3D.addTexture(ResDefine.GameTexRes.RACE_APPRAISE);
		TextureCache3D.addTexture(ResDefine.GameTexRes.RACE_UI);
		AppraiseManager tips = new AppraiseManager();
		// The count label is the fourth component of the panel.
		SAnimLabel count = (SAnimLabel) tips.components.get(3);
		assertFalse(tips.isVisible());

		tips.show(AppraiseManager.GOLD_INDEX);
		// update returns true while the panel is still sliding: from 854 it moves 150 per 0.25 s,
		// to 704, then to 554 where it stops.
		assertTrue(tips.update(0.25f));
		assertEquals(704, tips.getPosX(), 0.5f);
		assertFalse(tips.update(0.25f));
		assertEquals(554, tips.getPosX(), 0.5f);
		tips.update(2);
		tips.show(AppraiseManager.GOLD_INDEX);
		assertEquals("2", count.text);
		assertTrue(count.isVisible());
		// 2.9 s after the second pickup the panel is still shown; 0.2 s more passes 3 s and hides
		// it.
		tips.update(2.9f);
		assertTrue(tips.isVisible());
		tips.update(0.2f);
		assertFalse(tips.isVisible());

		// The next coin counts from 1 again; another tip hides the count.
		tips.show(AppraiseManager.GOLD_INDEX);
		assertEquals("1", count.text);
		tips.show(AppraiseManager.PERFECT_INDEX);
		assertFalse(count.isVisible());
		// The new tip starts again at 854, the right edge of the design screen.
		assertEquals(854, tips.getPosX(), 0.5f);
	}
}
