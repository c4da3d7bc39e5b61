/*
 * Checks that the CD key dialog calls its callback exactly once. Confirm passes the typed text,
 * and cancel passes null even when text was typed. setUp attaches an activity to Utils, then
 * creates and shows the dialog. Each test then fetches that dialog through ShadowAlertDialog.
 */
package com.raldador.race.ui.adv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import com.raldador.race.service.Utils;

@RunWith(RobolectricTestRunner.class)
public class CDKeyDialogTest {
	/**
	 * Collects each callback value in order, so the tests can count calls as well as read values.
	 */
	private final List<String> answers = new ArrayList<String>();

	@Before
	public void setUp() {
		Utils.attachActivity(Robolectric.buildActivity(Activity.class).setup().get());
		CDKeyDialog.create(new CDKeyCallback() {
			public void onInputFinish(String cdKey) {
				answers.add(cdKey);
			}
		}).show();
	}

	@Test
	public void confirmAnswersOnceWithTheText() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("RACER2014VIP");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs whatever the click posted to the main looper, so the callback has happened before
		// the asserts.
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertEquals(1, answers.size());
		assertEquals("RACER2014VIP", answers.get(0));
	}

	@Test
	public void cancelAndBackAnswerOnceWithNull() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("typed but cancelled");
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The cancel follows the negative click, yet only one null answer is recorded, so a second
		// way out adds no second call.
		dialog.cancel();
		ShadowLooper.idleMainLooper();
		assertEquals(1, answers.size());
		assertNull(answers.get(0));
	}
}
