/*
 * Checks what SignInActivity does on a first start: the four provider buttons with no dialog, a
 * GCM registration whose id reaches the backend under device-1, and the connection error alert
 * when no network is active.
 */
package com.zalsania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.Button;

import com.galroRex.R;
import com.zalsania.activitys.SignInActivity;
import com.zalsania.host.Host;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class SignInTest extends Host {

	@Test
	public void startShowsTheFourSignInButtons() {
		SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
		String shown = shownTexts(activity.getWindow().getDecorView());
		for (String provider : new String[] { "Facebook", "Google+", "Weibo", "QQ" }) {
			assertTrue(shown, shown.contains(provider));
		}
		assertTrue(((Button) activity.findViewById(R.id.qq)).isEnabled());
		assertEquals(null, ShadowDialog.getLatestDialog());
	}

	@Test
	public void startRegistersTheDeviceWithTheServer() {
		Robolectric.buildActivity(SignInActivity.class).setup();
		// Hands the REGISTRATION intent queued by the start to GCMIntentService, so the id is
		// saved and sent on to the server.
		deliverToGcmService();
		String regId = com.google.android.gcm.GCMRegistrar.getRegistrationId(app);
		assertTrue(regId.length() > 0);
		assertEquals(regId, server.devices.get("device-1").optString("regid"));
		// The server files devices under the ANDROID_ID that Host sets.
		assertEquals("1", server.devices.get("device-1").optString("status"));
	}

	@Test
	public void startWithoutNetworkShowsTheConnectionError() {
		// Host connects the network before each test, so clearing it here must raise the alert
		// during setup.
		setNetwork(false);
		Robolectric.buildActivity(SignInActivity.class).setup();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("Internet Connection Error", org.robolectric.Shadows.shadowOf(alert).getTitle().toString());
	}
}
