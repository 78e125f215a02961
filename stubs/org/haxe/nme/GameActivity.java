package org.haxe.nme;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;

/**
 * Stand-in for the NME engine's GameActivity, the Android host of the Haxe game. It renders
 * nothing; it keeps the running instance, its assets and the user preferences that the project
 * reads and writes.
 */
public class GameActivity extends Activity {
	private static GameActivity activity;
	public static AssetManager mAssets;

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		activity = this;
		mAssets = getAssets();
	}

	public static GameActivity getInstance() {
		return activity;
	}

	public static Context getContext() {
		return activity;
	}

	/** The stored value, or "" when none is stored. */
	public static String getUserPreference(String id) {
		return preferences().getString(id, "");
	}

	public static void setUserPreference(String id, String value) {
		preferences().edit().putString(id, value).commit();
	}

	private static SharedPreferences preferences() {
		return activity.getSharedPreferences("nmeAppPrefs", MODE_PRIVATE);
	}
}
