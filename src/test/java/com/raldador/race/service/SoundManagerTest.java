/*
 * Checks that SoundManager returns -1 from playSound once music is switched off in UserData,
 * including for a path that was never added, after a normal play of a loaded sound.
 */
package com.raldador.race.service;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;

import com.raldador.race.data.UserData;

@RunWith(RobolectricTestRunner.class)
public class SoundManagerTest {
	@Test
	public void soundsPlayOnlyWhileMusicIsOn() {
		Application app = RuntimeEnvironment.getApplication();
		Utils.setAppContext(app);
		// UserData is loaded first, because setMusicEnable writes its flag there.
		UserData.instance().init(app);
		UserData.instance().load();
		SoundManager sm = SoundManager.instance();
		sm.init(app);
		sm.addSound("sound/button.ogg");
		sm.addSound("sound/game_motor.ogg");

		assertNotEquals(-1, sm.playSound("sound/button.ogg"));
		sm.playEngine(0.8f, 0.016f);

		sm.setMusicEnable(false);
		assertFalse(UserData.instance().isMusicEnable());
		assertEquals(-1, sm.playSound("sound/button.ogg"));
		// With music off, an unknown path gives the same -1 as a known one.
		assertEquals(-1, sm.playSound("sound/no_such.ogg"));
	}
}
