/*
 * Wraps the preferences file named package name + "_preferences". init must run first, because
 * every read and write goes through prefs, which stays null until then. Some methods first check
 * context and, when it is null, return the default or do nothing; the rest use prefs directly.
 * Writes use apply, so they show in memory at once and reach disk later.
 */
package com.vellatia.apphoarder;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Thin wrapper around the app's default shared preferences
 */
class PrefsHelper {

	public Context context;
	private SharedPreferences prefs = null;
	private String lastValue = "";
	
	private boolean isContextMissing() {
		if (context == null) {
			Log.e("xxx", "mContext null");
			return true;
		}
		return false;
	}
	
	/**
	 * There is no context check here, so calling this before init throws NullPointerException.
	 */
	int getInt(String s, int defaultValue) {
		return prefs.getInt(s, defaultValue);
	}

	String getString(String s, String value) {
		lastValue = value;
		// A key stored as an int makes getString throw; the int is then read and converted, so 3
		// becomes "3". A missing key returns the given default.
		try {
			lastValue = prefs.getString(s, value);
		} catch (Exception e) {
			Log.e("getting pref asdf: ", s);
			lastValue = String.valueOf(prefs.getInt(s, 0));
		}

		return lastValue;
	}

	void init(Context context) {
		this.context = context;
		String prefsName = this.context.getPackageName() + "_preferences";
		prefs = this.context.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);		
	}
	
	boolean hasKey(String key) {
		return prefs.contains(key);
	}
	
	/**
	 * Returns the default when context is null or the stored value is not a boolean.
	 */
	boolean getBoolean(String key, Boolean defaultValue) {
		if (isContextMissing()) return defaultValue;
		try {
			return prefs.getBoolean(key, defaultValue);
		} catch (Exception e) {
			e.printStackTrace();
			return defaultValue;
		}
	}

	void remove2(String key) {
		if (isContextMissing()) return;
		prefs.edit().remove(key).apply();
	}

	void putInt2(String key, int value) {
		prefs.edit().putInt(key, value).apply();
	}

	void putBoolean2(String key, Boolean value) {
		if (isContextMissing()) return;
		try {
			prefs.edit().putBoolean(key, value).apply();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void putString2(String key, String value) {
		if (isContextMissing()) return;
		prefs.edit().putString(key, value).apply();
	}

	String getStringSafe(String key) {
		// Works like getString with "" as the default, so a missing key gives "".
		lastValue = "";
		try {
			lastValue = prefs.getString(key, "");
		} catch (Exception e) {
			lastValue = String.valueOf(prefs.getInt(key, 0));
		}
		return lastValue;
	}
}
