/*
 * Tests of the membership choice screen that follows a new account's sign-in: create a member id,
 * skip, or link an existing id through the login screen, each checked against the saved values and
 * the test server's records. choiceAfterQQ opens the choice screen, and link goes on to the login
 * screen and submits. link waits for either the screen to finish or a toast to appear, so its
 * callers then assert which of the two happened.
 */
package com.zalsania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.galroRex.R;
import com.zalsania.activitys.CreateMemberShipActivity;
import com.zalsania.activitys.LoginActivityForExistingUser;
import com.zalsania.host.Host;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J6 the membership choice after a new account signs in, J7 linking an existing member id. */
public class MembershipTest extends Host {

	/**
	 * Signing in with the qq button gives an account the server does not know, so the choice
	 * screen follows.
	 */
	private CreateMemberShipActivity choiceAfterQQ() throws Exception {
		signInWith(R.id.qq);
		return next(CreateMemberShipActivity.class);
	}

	@Test
	public void createGetsAMemberIdSendsTheProfileAndOpensTheTabsAsNewUser() throws Exception {
		final CreateMemberShipActivity choice = choiceAfterQQ();
		choice.findViewById(R.id.cm_lm_create_wangyu_id_button).performClick();
		waitFor(() -> choice.isFinishing());
		// A created id opens the tabs with type "new_user".
		assertEquals("new_user", nextIntent(INetTabActivity.class).getStringExtra("type"));
		JSONObject customer = server.customers.get(saved("user_id"));
		assertEquals("Eve Zhang", customer.getString("firstname"));
		// The customer is stored with the social id and the profile name from the sign-in, and the
		// member record carries its own id.
		assertEquals("qq-400004", customer.getString("socialnetworkid"));
		assertEquals(saved("member_id"), server.members.get(saved("member_id")).getString("memberid"));
		assertEquals("true", saved("already_login"));
	}

	@Test
	public void skipOpensTheTabsWhereBookingOnlyToasts() throws Exception {
		choiceAfterQQ().findViewById(R.id.skip_textView).performClick();
		INetTabActivity tabs = next(INetTabActivity.class);
		assertEquals("skip", tabs.getIntent().getStringExtra("type"));
		tabs.findViewById(R.id.dummy_booking_tab_button).performClick();
		// Without a member id the booking tab only shows a toast, and the current tab index must
		// still be 3.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Member function"));
		assertEquals(3, tabs.getTabHost().getCurrentTab());
	}

	private LoginActivityForExistingUser link(String memberId, String password) throws Exception {
		choiceAfterQQ().findViewById(R.id.cm_lm_link_wangyu_id_button).performClick();
		final LoginActivityForExistingUser login = next(LoginActivityForExistingUser.class);
		((EditText) login.findViewById(R.id.wangyu_id_edittext)).setText(memberId);
		((EditText) login.findViewById(R.id.wangyu_password_editText)).setText(password);
		login.findViewById(R.id.existing_user_link_my_wangyu_button).performClick();
		// getTextOfLatestToast is null until a toast appears, so either outcome ends the wait.
		waitFor(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
		return login;
	}

	@Test
	public void linkingAMemberWithACustomerSavesItsName() throws Exception {
		// Without the customer record the link fails after the id and password are accepted; after
		// restoring it the same screen is retried.
		JSONObject alice = server.customers.remove("1");
		final LoginActivityForExistingUser login = link("880001", "alice-pass");
		assertEquals("Login failed, please try again", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		server.customers.put("1", alice);
		login.findViewById(R.id.existing_user_link_my_wangyu_button).performClick();
		waitFor(() -> login.isFinishing());
		assertEquals("existing_user", nextIntent(INetTabActivity.class).getStringExtra("type"));
		assertEquals("1", saved("user_id"));
		assertEquals("Alice Chen", saved("profile_name"));
		// Linking writes the new social id onto the existing customer.
		assertEquals("qq-400004", server.customers.get("1").getString("socialnetworkid"));
	}

	@Test
	public void linkingAMemberWithoutACustomerRegistersOne() throws Exception {
		link("880003", "carol-pass");
		assertEquals("existing_user", nextIntent(INetTabActivity.class).getStringExtra("type"));
		// The member record's customer id must match the user id saved on the device and hold the
		// social id.
		String customerId = server.members.get("880003").getString("customerid");
		assertEquals(customerId, saved("user_id"));
		assertEquals("qq-400004", server.customers.get(customerId).getString("socialnetworkid"));
	}

	@Test
	public void aWrongPasswordOrAnEmptyFieldOnlyToasts() throws Exception {
		LoginActivityForExistingUser login = link("880001", "wrong");
		assertEquals("Invalid MemberID or Password", ShadowToast.getTextOfLatestToast());
		// Resetting the toasts makes the next assertion read a toast raised by the empty field.
		ShadowToast.reset();
		((EditText) login.findViewById(R.id.wangyu_password_editText)).setText("");
		login.findViewById(R.id.existing_user_link_my_wangyu_button).performClick();
		assertEquals("Please fillup all mandatory fields", ShadowToast.getTextOfLatestToast());
		assertEquals(false, login.isFinishing());
	}

	@Test
	public void createSendsEachProvidersGenderAndLoginByAsTheServerKeepsThem() throws Exception {
		// Each row gives the provider key, the gender as that provider reports it, the gender the
		// server must store and the login type; "f" maps to "Female", while "0" and "" both map to
		// "".
		String[][] cases = { { "facebook", "male", "Male", "FB" }, { "weibo", "f", "Female", "WEIBO" },
				{ "googleplus", "0", "", "GOOGLE PLUS" }, { "qq", "", "", "QQ" } };
		for (String[] c : cases) {
			String socialId = "id-" + c[0];
			save("isloginwith", c[0]);
			save("profile_user_id", socialId);
			save("profile_gender", c[1]);
			// The choice screen is built directly from the saved values instead of going through a
			// sign-in.
			final CreateMemberShipActivity choice = Robolectric.buildActivity(CreateMemberShipActivity.class).setup().get();
			choice.findViewById(R.id.cm_lm_create_wangyu_id_button).performClick();
			waitFor(() -> choice.isFinishing());
			JSONObject customer = server.customers.get(saved("user_id"));
			assertEquals(socialId, customer.getString("socialnetworkid"));
			// c[0] is the assertion message, so a failure names the provider case.
			assertEquals(c[0], c[2], customer.getString("gender"));
			assertEquals(c[0], c[3], customer.getString("loginby"));
		}
	}
}
