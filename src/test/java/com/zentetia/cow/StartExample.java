package com.zentetia.cow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Player;
import com.zentetia.nmex.GooglePlay;
import com.zentetia.nmex.TextBitmap;

import org.haxe.nme.HaxeObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * The start: Robolectric is Android and starts MainActivity through the manifest's launcher
 * intent; this class then does the Haxe game's part and calls the static bridge.
 * Run it with: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
	@Test
	public void start() throws Exception {
		Activity activity = launch().get();
		System.out.println("Started " + activity.getClass().getName());

		GooglePlay.init(new HaxeObject() {
			@Override
			public Object call0(String function) {
				System.out.println("Haxe callback: " + function);
				return null;
			}
		});
		GoogleApiClient.setAccountPlayer(new Player("player-1", "Example Player"));
		GooglePlay.signIn();
		// The player accepts the sign-in screen.
		IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, null);
		System.out.println("getUserinfo: " + GooglePlay.getUserinfo());

		System.out.println("getTimestamp: " + MainActivity.getTimestamp());

		int[] text = TextBitmap.getTextBitmapData("Hello cow", 48, 0xFFFFFFFF, 0, 0, 0, "", 2,
				0xFF000000, 0, 0, 0, 0, true);
		int width = text[text.length - 2], height = text[text.length - 1], inked = 0;
		for (int i = 0; i < width * height; i++) {
			if (text[i] != 0) {
				inked++;
			}
		}
		System.out.println("getTextBitmapData: " + width + " x " + height + " pixels, " + inked + " drawn");
	}

	/** Starts the activity that the manifest names for the launcher, as Android does. */
	public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> main = Class.forName(launcher.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(main, launcher).setup();
	}
}
