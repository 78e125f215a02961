package com.zentetia.nmex;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.games.Games;
import com.google.android.gms.plus.PlusShare;
import com.google.example.games.basegameutils.GameHelper;

import org.haxe.nme.GameActivity;
import org.haxe.nme.HaxeObject;

/**
 * Static bridge to Haxe. The single instance self receives GameHelper sign-in callbacks.
 */
public class GooglePlay implements GameHelper.GameHelperListener {

	private static GooglePlay self = new GooglePlay();
	public static HaxeObject callback;
	private static GameHelper mHelper = null;
	private final static int RC_INVITATION_INBOX = 10001;
	private static final int REQUEST_ACHIEVEMENTS = 9003;
	private static final int REQUEST_LEADERBOARD = 9004;
	/**
	 * Captured when the class loads, so a GameActivity instance must exist before first use.
	 */
	private static final GameActivity activity = GameActivity.getInstance();
	private static final String TAG = "GooglePlay";
	static String leaderBoardDataAll;
	static String leaderBoardDataWeek;
	static String leaderBoardDataDay;
	public static void init(HaxeObject haxeCallBack) {
		callback = haxeCallBack;
	}

	/**
	 * Sign the user in.
	 */
	public static void signIn() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// The helper is created here if it does not exist yet.
				getGameHelper().beginUserInitiatedSignIn();
			}
		});
	}

	/**
	 * Sign out.
	 */
	public static void signOut() {
		// Does nothing before a helper exists, instead of creating one only to sign out.
		if(mHelper!=null){
			activity.runOnUiThread(new Runnable() {
				public void run() {
					getGameHelper().signOut();
				}
			});
	}
	}
	/**
	 * Determines if the user is signed in.
	 */
	public static boolean isSignedIn() {
		// Checks mHelper first so that this query never creates the helper.
		return mHelper != null && getGameHelper().isSignedIn();
	}
	
	/**
	 * share the game on google+
	 */
	public static void share() {
		Intent shareIntent = new PlusShare.Builder(activity)
				.setText("Hungry and eating,join us for much food.")
				.setType("text/plain")
				.setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.zentetia.cow"))
				.getIntent();
		// Request code 0, distinct from the named request codes.
		activity.startActivityForResult(shareIntent, 0);
	}
	
	/**
	 * Return user from google
	 */
	public static String getUserinfo() {
		// Null when not signed in. Otherwise "playerId:displayName"; the name may contain colons,
		// so split at the first one.
		String rs = null;
		if(isSignedIn()){
			String name = Games.Players
				.getCurrentPlayer(getGameHelper().getApiClient()).getDisplayName();
			String uid = Games.Players
				.getCurrentPlayer(getGameHelper().getApiClient()).getPlayerId();
			rs = uid+":"+name;
		}
		return rs;
	}
	
	public static void getAllLeaderBoardDate(){
		Log.e(TAG,"PostScore");
		// All three are reset to empty before the per-category calls.
		leaderBoardDataAll = "";
		leaderBoardDataWeek = "";
		leaderBoardDataDay = "";
		getLeaderBorarData("YOUR_LEADERBOARD_ID", 0);
		getLeaderBorarData("YOUR_LEADERBOARD_ID", 1);
		getLeaderBorarData("YOUR_LEADERBOARD_ID", 2);
	}
	
	public static void  getLeaderBorarData(final String leaderBoardID,final int cate) {
		Log.e("cate:",Integer.toString(cate));
		isSignedIn();
	}
	
	public static String fetchLeaderBoardData(){
		// Order is day#week#all. With all three empty this gives "##"; before any reset,
		// "null#null#null".
		String rs = leaderBoardDataDay;
		rs = rs+"#"+leaderBoardDataWeek;
		rs =  rs+"#"+leaderBoardDataAll;
		return rs;
	}
	
	public static void invite() {
	}
	
	/**
	 * Show the achievements UI.
	 */
	public static void showAchievements() {
		if (isSignedIn()) {
			activity.runOnUiThread(new Runnable() {
	            public void run() {
					activity.startActivityForResult(Games.Achievements
							.getAchievementsIntent(getGameHelper().getApiClient()), REQUEST_ACHIEVEMENTS);
	            }
	        });
		}
	}

	/**
	 * Post achievement to the service.
	 * 
	 * @param idName
	 *            Game ID name for the string. e.g.
	 *            "achievement_need_a_mallet" correlates to the location in the
	 *            values.xml file where the game ID is located.
	 */
	public static void postAchievement(final String idName) {
		if (isSignedIn()) {
			activity.runOnUiThread(new Runnable() {
	            public void run() {
	            	Games.Achievements.unlock(
	            			getGameHelper().getApiClient(), activity.getString(getResourceId(idName)));
	            }
	        });
		}
	}

	/**
	 * Clear all achievements. Note: Not supported on Android.
	 */
	public static void clearAllAchievements() {
		Log.v(TAG, "clearAllAchievements is not available on this platform");
	}

	/**
	 * Show the UI with all leaderboards; the id is not used.
	 */
	public static void showLeaderboardForCategory(final String id) {
		if (isSignedIn()) {
			activity.runOnUiThread(new Runnable() {
	            public void run() {
	            	activity.startActivityForResult(Games.Leaderboards
							.getAllLeaderboardsIntent(getGameHelper().getApiClient()), REQUEST_LEADERBOARD);
	            }
	        });
			
		}
	}

	/**
	 * Post score to leaderboard.
	 * 
	 * @param score
	 *           	int value for the number of points.
	 * @param idName
	 *            	Game ID name for the string. e.g. "leaderboard_high_score" correlates
	 *            	to the location in the values.xml file where the game ID is located.
	 */
	public static void postScore(final int score,final String idName) {
		if (isSignedIn()) {
			activity.runOnUiThread(new Runnable() {
	            public void run() {
	            	Log.e(TAG,"PostScore");
					Games.Leaderboards.submitScore(getGameHelper().getApiClient(),
							activity.getString(getResourceId(idName)), score);
	            }
	        });
		}
	}

	/**
	 * Clear all leaderboard scores. Note: Not supported on Android.
	 */
	public static void clearAllScores() {
		Log.v(TAG, "clearAllScores is not available on this platform");
	}

	/**
	 * onStart
	 */
	public static void onStart() {
		// Creates the helper if needed, unlike onStop and onActivityResult.
		getGameHelper().onStart(activity);
	}

	/**
	 * onStop
	 */
	public static void onStop() {
		if (mHelper != null) {
			getGameHelper().onStop();
		}
	}

	/**
	 * onActivityResult
	 */
	public static void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (mHelper != null) {
			getGameHelper().onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Return integer resource ID for string idName.
	 */
	private static int getResourceId(String idName) {
		int rId = activity.getResources().getIdentifier(
				idName, "string", activity.getPackageName());
		// 0 means not found, and callers receive it unchanged.
		if (rId == 0) {
			Log.v(TAG, "Unable to find resource ID for string " + idName);
		}
		return rId;
	}

	/**
	 * GameHelper from Google.
	 */
	private static GameHelper getGameHelper() {
		// Created lazily. setup is posted to the UI thread, so from another thread it may run
		// after this returns.
		if (mHelper == null) {
			mHelper = new GameHelper(activity,
					GameHelper.CLIENT_GAMES);
			mHelper.enableDebugLog(true, TAG);
			activity.runOnUiThread(new Runnable() {
	            public void run() {
	            	mHelper.setup(self);
	            }
	        });
			
		}
		return mHelper;
	}

	@Override
	public void onSignInFailed() {
		Log.v(TAG, "onSignInFailed ");
		// Callbacks are dropped until init supplies one.
		if (callback != null) {
			callback.call0("onSignInFailed");
		}
	}

	@Override
	public void onSignInSucceeded() {
		Log.v(TAG, "onSignInSucceeded ");
		if (callback != null) {
			callback.call0("onSignInSucceeded");
		}
	}
}
