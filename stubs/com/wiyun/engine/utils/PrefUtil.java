// Stand-in for the WiEngine class PrefUtil: the app's SharedPreferences.
package com.wiyun.engine.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.wiyun.engine.nodes.Director;

/**
 * Each call goes through the Director's context to the private wiengine_prefs file, and each write
 * is committed synchronously.
 */
public class PrefUtil {
	private static SharedPreferences prefs() {
		return Director.getInstance().getContext().getSharedPreferences("wiengine_prefs", Context.MODE_PRIVATE);
	}

	public static void clear() {
		prefs().edit().clear().commit();
	}

	public static int getIntPref(String key, int def) {
		return prefs().getInt(key, def);
	}

	public static void setIntPref(String key, int value) {
		prefs().edit().putInt(key, value).commit();
	}

	public static long getLongPref(String key, long def) {
		return prefs().getLong(key, def);
	}

	public static void setLongPref(String key, long value) {
		prefs().edit().putLong(key, value).commit();
	}

	public static boolean getBoolPref(String key, boolean def) {
		return prefs().getBoolean(key, def);
	}

	public static void setBoolPref(String key, boolean value) {
		prefs().edit().putBoolean(key, value).commit();
	}

	public static String getStringPref(String key, String def) {
		return prefs().getString(key, def);
	}

	public static void setStringPref(String key, String value) {
		prefs().edit().putString(key, value).commit();
	}
}
