/*
 * Opens the gallery picker as soon as it is created. It turns the picked image's content URI into
 * a file path through the MediaStore DATA column, and hands that path to GLib.GLibUp.upLoadImage.
 * It finishes whatever the result, including a cancel.
 */
package com.raldador.lib.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import com.raldador.lib.GLib;

/**
 * Lets the player pick a picture from the gallery and uploads it through GLib.GLibUp.
 */
public class GLibPhotoWallActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && data != null && data.getData() != null) {
			String[] column = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(data.getData(), column, null, null, null);
			if (cursor != null) {
				// Only the first row is read; an empty cursor uploads nothing but is still closed.
				if (cursor.moveToFirst()) {
					GLib.GLibUp.upLoadImage(cursor.getString(0));
				}
				cursor.close();
			}
		}
		finish();
	}
}
