/*
 * Checks four tool classes on their own: reading a packaged table with XDReader, ScreenManager's
 * height lock, ConfigUtils' build switches, and NotificationCenter's listener registry.
 */
package com.raldador.tools;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.os.Message;

import com.raldador.race.service.Utils;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
	@Test
	public void xdReaderReadsPackagedTableAndRefusesMissingOnes() {
		Utils.setAppContext(RuntimeEnvironment.getApplication());
		XDReader reader = XDReader.create("data/level_ai_1.txt");
		assertEquals(3, reader.getRecordCount());
		// Values come back in file order, two ints and then two floats, each read moving on to the
		// next value.
		assertEquals(0, reader.readInt());
		assertEquals(1, reader.readInt());
		assertEquals(0f, reader.readFloat(), 0);
		assertEquals(3000f, reader.readFloat(), 0);
		// A null, empty or missing path yields null rather than an exception.
		assertNull(XDReader.create(null));
		assertNull(XDReader.create(""));
		assertNull(XDReader.create("data/no_such_table.txt"));
	}

	@Test
	public void screenLocksHeightAndScalesWidth() {
		ScreenManager sm = ScreenManager.sharedScreenManager();
		// 960 pixels locked to 480 gives a scale of 2, so the width becomes 1708 / 2 = 854, while
		// getOrgWidth keeps the pixel width.
		sm.init(1708, 960);
		sm.lockHeight(480);
		assertEquals(854f, sm.getWidth(), 0.01f);
		assertEquals(480f, sm.getHeight(), 0.01f);
		assertEquals(2f, sm.getScale(), 0.001f);
		assertEquals(1708f, sm.getOrgWidth(), 0);
	}

	@Test
	public void configReadsTheBuildsSwitches() {
		ConfigUtils.init();
		assertTrue(ConfigUtils.RACER_YY_GIFTCODE);
		assertTrue(ConfigUtils.RACER_YY_LUCK);
		assertTrue(ConfigUtils.RACER_COBAT_SWITCH);
		assertFalse(ConfigUtils.CT_OFFICAL);
	}

	@Test
	public void notificationReachesListenersUntilUnregistered() {
		final int[] got = new int[1];
		NotifyInterface l = new NotifyInterface() {
			@Override
			public boolean onNotify(String key, Message msg) {
				got[0] += msg.what;
				return true;
			}
		};
		NotificationCenter nc = NotificationCenter.sharedNotificationCenter();
		nc.regNotify("k", l);
		nc.postNotify("k", Message.obtain(null, 5));
		// Posted under another key, this 7 never reaches the listener.
		nc.postNotify("other", Message.obtain(null, 7));
		nc.unRegNotify("k", l);
		nc.postNotify("k", Message.obtain(null, 5));
		// Only the first 5 is counted: after unRegNotify the second post is not delivered, or the
		// total would be 10.
		assertEquals(5, got[0]);
	}
}
