/*
 * Drives sign-in through each provider button on SignInActivity, against the accounts in stubs and
 * a freshly seeded backend from Host. Each test checks which screen the app asks for next, the
 * "type" extra it passes, and the profile values it writes to preferences. Later starts over saved
 * preferences check that a saved login skips the buttons. With the server stopped, each provider
 * must end in the error toast while the screen stays open.
 */
package com.zalsania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.galroRex.R;
import com.tencent.tauth.TAuthView;
import com.zalsania.activitys.CreateMemberShipActivity;
import com.zalsania.activitys.SignInActivity;
import com.zalsania.host.Host;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J2-J5: each provider's account signs in, its profile is saved, and the server's answer routes. */
public class SignInProvidersTest extends Host {

	@Test
	public void facebookSignsInAKnownAccountAndOpensTheTabs() throws Exception {
		// signInWith returns only once the activity is finishing, so the started intent and the
		// saved preferences below are already in place.
		signInWith(R.id.facebook);
		assertEquals("existing_user", nextIntent(INetTabActivity.class).getStringExtra("type"));
		assertEquals("facebook", saved("isloginwith"));
		assertEquals("100001234", saved("profile_user_id"));
		assertEquals("05.11.1990", saved("profile_birthday"));
		// Preferences hold every value as a string, so the registered flag reads as the text
		// "true".
		assertEquals("880001", saved("member_id"));
		assertEquals("1", saved("user_id"));
		assertEquals("true", saved("isalradyregistered"));
	}

	@Test
	public void googlePlusSignsInAfterTheResolutionAndAsksForAMembership() throws Exception {
		SignInActivity activity = start();
		activity.findViewById(R.id.google_plus).performClick();
		// One looper turn lets the GoogleApiClient's posted answer arrive. No account is signed in
		// yet, so it fails with SIGN_IN_REQUIRED and nothing is saved.
		waitFor(() -> true);
		assertEquals("", saved("isloginwith"));
		// returnResult starts ResolutionActivity, which signs the account in and returns
		// RESULT_OK. It then feeds that result back, so the app's next connect succeeds and the
		// sign-in can finish.
		returnResult(activity);
		waitFor(() -> activity.isFinishing());
		assertEquals("new_user", nextIntent(CreateMemberShipActivity.class).getStringExtra("type"));
		assertEquals("googleplus", saved("isloginwith"));
		assertEquals("Dan Wu", saved("profile_name"));
		assertEquals("0", saved("profile_gender"));
		assertEquals("dan@example.com", saved("profile_email"));
		assertEquals("false", saved("isalradyregistered"));
	}

	@Test
	public void weiboSignsInAKnownAccountAndItsSavedTokenGoesStraightOnNextStart() throws Exception {
		signInWith(R.id.weibo);
		assertEquals("existing_user", nextIntent(INetTabActivity.class).getStringExtra("type"));
		assertEquals("weibo", saved("isloginwith"));
		assertEquals("3000003", saved("profile_user_id"));
		assertEquals("Bob Li", saved("profile_name"));
		assertEquals("2", saved("user_id"));

		// The second start presses no button. The weibo login saved by the first run alone makes
		// it finish and ask for the tabs again.
		final SignInActivity again = start();
		waitFor(() -> again.isFinishing());
		assertEquals("existing_user", nextIntent(INetTabActivity.class).getStringExtra("type"));
	}

	@Test
	public void qqSignsInThroughItsScreenAndAsksForAMembership() throws Exception {
		// For QQ, signInWith also starts the TAuthView screen the click asks for, and the sign-in
		// goes on from there.
		signInWith(R.id.qq);
		assertEquals("new_user", nextIntent(CreateMemberShipActivity.class).getStringExtra("type"));
		assertEquals("qq", saved("isloginwith"));
		// The QQ id is saved with a qq- prefix, unlike the facebook and weibo ids.
		assertEquals("qq-400004", saved("profile_user_id"));
		assertEquals("Eve Zhang", saved("profile_name"));
	}

	@Test
	public void aFailedRegistrationCheckTakesNoEarlierAnswerAndKeepsTheSignInScreen() throws Exception {
		signInWith(R.id.facebook);
		// Takes the first sign-in's tabs intent off the queue, so nothing from it is mistaken for
		// a later start.
		nextIntent(INetTabActivity.class);
		// The static state is cleared, the provider is unset and the server is stopped. The
		// preferences still hold the earlier sign-in's values, which the failed checks must not
		// reuse.
		freshProcess();
		save("isloginwith", "");
		server.stop();
		SignInActivity activity = start();
		for (int provider : new int[] { R.id.facebook, R.id.qq, R.id.weibo }) {
			// Resetting per provider makes each wait see only the toast this click raised.
			ShadowToast.reset();
			activity.findViewById(provider).performClick();
			if (provider == R.id.qq) {
				// QQ reaches the check only through its TAuthView screen, so that screen is
				// started here as signInWith does.
				next(TAuthView.class);
			}
			waitFor(() -> "Some problem in login please login agin".equals(ShadowToast.getTextOfLatestToast()));
		}
		assertFalse(activity.isFinishing());
		// The facebook button is enabled again after all three failures.
		assertTrue(activity.findViewById(R.id.facebook).isEnabled());
	}

	@Test
	public void aSavedFacebookLoginGoesStraightOnNextStart() throws Exception {
		signInWith(R.id.facebook);
		nextIntent(INetTabActivity.class);
		SignInActivity again = start();
		// The button is already disabled before any looper turn, while the saved login goes on by
		// itself.
		assertFalse(again.findViewById(R.id.facebook).isEnabled());
		final SignInActivity waiting = again;
		waitFor(() -> waiting.isFinishing());
		Intent tabs = nextIntent(INetTabActivity.class);
		assertEquals("existing_user", tabs.getStringExtra("type"));
	}

	@Test
	public void aSavedQQLoginGoesOnByTheSavedRegistrationThenTheSavedLogin() throws Exception {
		// No sign-in runs here: the preferences are set by hand, as a saved qq login would leave
		// them.
		save("isloginwith", "qq");
		save("profile_user_id", "100001234");
		save("isalradyregistered", "true");
		// Stage one: the registration flag routes straight to the tabs, and member_id 880001 is
		// saved, the same as for the facebook account with this user id.
		waitFor(start()::isFinishing);
		assertEquals("existing_user", nextIntent(INetTabActivity.class).getStringExtra("type"));
		assertEquals("880001", saved("member_id"));

		// Stage two: without the registration flag and member_id, already_login alone still routes
		// to the tabs, and no member_id is saved.
		freshProcess();
		save("member_id", "");
		save("isalradyregistered", "");
		save("already_login", "true");
		waitFor(start()::isFinishing);
		assertEquals("existing_user", nextIntent(INetTabActivity.class).getStringExtra("type"));
		assertEquals("", saved("member_id"));

		// Stage three: with neither flag set, the saved qq login leads to the membership screen as
		// new_user.
		freshProcess();
		save("already_login", "");
		waitFor(start()::isFinishing);
		assertEquals("new_user", nextIntent(CreateMemberShipActivity.class).getStringExtra("type"));
	}
}
