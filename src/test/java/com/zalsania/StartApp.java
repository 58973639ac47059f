package com.zalsania;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.zalsania.host.Host;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command, not a test: it opens the manifest's LAUNCHER activity as the host
 * would and prints what the screen shows.
 */
public class StartApp extends Host {

	@Test
	public void startTheLauncher() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		waitFor(() -> true);
		System.out.println("== " + launcher.getSimpleName() + " shows:");
		System.out.print(shownTexts(activity.getWindow().getDecorView()));
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== and the dialog:");
			System.out.print(shownTexts(dialog.getWindow().getDecorView()));
		}
	}
}
