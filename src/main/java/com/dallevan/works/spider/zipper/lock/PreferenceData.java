/*
 * Reads and writes the lock flag under Constant.PREF_LOCK in the default shared preferences, apart
 * from the named file used for the enable setting.
 */
package com.dallevan.works.spider.zipper.lock;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceData {
	
	public static SharedPreferences getSharedPreferences(Context ctx) {
		
		return PreferenceManager.getDefaultSharedPreferences(ctx);
	}

	public static void setIsLocked(Context ctx, Boolean b) {
		SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
		editor.putBoolean(Constant.PREF_LOCK, b);
		// commit writes synchronously, so a later getIsLocked sees the value.
		editor.commit();
	}

	public static boolean getIsLocked(Context ctx) {
		// Defaults to false when the flag was never written.
		return getSharedPreferences(ctx).getBoolean(Constant.PREF_LOCK, false);
	}
}
