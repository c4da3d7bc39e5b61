package com.raldador.lib.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The library's own key/value store, kept in the "glib_prefs" preferences.
 */
public class GLibPrefsDataManager {
	private static GLibPrefsDataManager instance = null;
	private SharedPreferences prefs;

	public static GLibPrefsDataManager getInstance() {
		if (instance == null) {
			instance = new GLibPrefsDataManager();
		}
		return instance;
	}

	public void init(Context context) {
		prefs = context.getSharedPreferences("glib_prefs", Context.MODE_PRIVATE);
	}

	/**
	 * null for a key never saved.
	 */
	public String getStrData(String key) {
		// init must run first, because prefs is null until then.
		return prefs.getString(key, null);
	}

	public void saveStrData(String key, String value) {
		// commit writes synchronously and blocks until the preferences are stored.
		prefs.edit().putString(key, value).commit();
	}
}
