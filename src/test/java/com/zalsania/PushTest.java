/*
 * Tests of push handling, each delivered by push with a title and a message. Counts per kind are
 * kept in saved values, together with a serialized list of unread messages. With the app in front
 * a push updates its tab's badge; otherwise it posts a notification that opens the sign-in screen.
 * Opening the promotions tab or reloading clears a kind's count, list, badge and notifications;
 * unregistering is checked on the server's device record.
 */
package com.zalsania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.view.View;

import com.galroRex.R;
import com.google.android.gcm.GCMBaseIntentService;
import com.zalsania.activitys.SignInActivity;
import com.zalsania.helper.ObjectSerializer;
import com.zalsania.host.Host;
import com.zalsania.storingresponse.PushNotificationResponse;

import java.util.ArrayList;

import org.junit.Test;

/** J9: push messages count up, and show on the tab's badge or in the status bar. */
public class PushTest extends Host {

	@Test
	public void aPushWithTheAppInFrontShowsTheCountOnItsTab() throws Exception {
		signInWith(R.id.facebook);
		INetTabActivity tabs = next(INetTabActivity.class);
		push("NEW PROMOTION", "Night pass");
		push("NEW PROMOTION", "Bring a friend");
		// Two promotion pushes raise the promotions badge to "2" and leave the games badge hidden.
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.promotions_push_count_textview).getVisibility());
		assertEquals("2", INetTabActivity.mPromtionsPushCountTextView.getText().toString());
		@SuppressWarnings("unchecked")
		ArrayList<PushNotificationResponse> unread = (ArrayList<PushNotificationResponse>) ObjectSerializer
				.deserialize(saved("promotions_push_list"));
		assertEquals(2, unread.size());
		// The newest message is first in the list, and it carries the count it raised.
		assertEquals("Bring a friend", unread.get(0).getPromotionsMessage());
		assertEquals("2", unread.get(0).getPromotionsCount());
		assertEquals(View.INVISIBLE, tabs.findViewById(R.id.games_push_count_textview).getVisibility());
		push("NEW GAME", "Warcraft III");
		assertEquals("1", INetTabActivity.mGamessPushCountTextView.getText().toString());
		// With the app in front, no notification is posted.
		assertEquals(0, shadowOf(notifications()).size());
	}

	@Test
	public void aPushWithAnotherAppInFrontPostsANotificationThatOpensTheApp() throws Exception {
		anotherAppInFront();
		push("NEW GAME", "Warcraft III");
		// Game notifications use id 1 and promotion ones id 0, so each kind keeps at most one
		// notification.
		Notification notification = shadowOf(notifications()).getNotification(1);
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(SignInActivity.class.getName(), open.getComponent().getClassName());
		// The pending intent opens SignInActivity with the count and message as extras.
		assertEquals("1", open.getStringExtra("pushCount"));
		assertEquals("Warcraft III", open.getStringExtra("pushMessage"));
		assertNull(shadowOf(notifications()).getNotification(0));

		push("NEW PROMOTION", "Night pass");
		assertEquals("Night pass", shadowOf(shadowOf(notifications()).getNotification(0).contentIntent).getSavedIntent().getStringExtra("pushMessage"));
		// Posting the promotion does not change the earlier game notification's intent.
		assertEquals("Warcraft III", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("pushMessage"));
	}

	@Test
	public void theCountRestartsAfterEmptyCountsOnAndOtherTitlesDoNothing() throws Exception {
		anotherAppInFront();
		save("games_count", "4");
		push("NEW GAME", "Dota 2");
		// Counting carries on from the saved value: "4" becomes "5".
		assertEquals("5", saved("games_count"));
		@SuppressWarnings("unchecked")
		ArrayList<PushNotificationResponse> stored = (ArrayList<PushNotificationResponse>) ObjectSerializer
				.deserialize(saved("games_push_list"));
		assertEquals("Dota 2", stored.get(0).getGamesMessage());

		save("games_count", "");
		push("new game", "Diablo III");
		// An empty saved count restarts at "1", here for a lowercase title as well.
		assertEquals("1", saved("games_count"));

		push("SERVER NEWS", "Closed on Monday");
		// A title of another kind changes no count and posts nothing, leaving the single
		// notification from before.
		assertEquals("", saved("promotions_count"));
		assertEquals(1, shadowOf(notifications()).size());
	}

	@Test
	public void openingPromotionsClearsItsCountListBadgeAndNotifications() throws Exception {
		signInWith(R.id.facebook);
		INetTabActivity tabs = next(INetTabActivity.class);
		push("NEW PROMOTION", "Night pass");
		anotherAppInFront();
		push("NEW GAME", "Warcraft III");
		tabs.findViewById(R.id.dummy_promotions_tab_button).performClick();
		// Opening promotions clears only its own kind; the game count of "1" stays.
		assertEquals("", saved("promotions_count"));
		assertEquals(0, ((ArrayList<?>) ObjectSerializer.deserialize(saved("promotions_push_list"))).size());
		assertEquals(View.INVISIBLE, INetTabActivity.mPromtionsPushCountTextView.getVisibility());
		assertEquals(0, shadowOf(notifications()).size());
		assertEquals("1", saved("games_count"));
	}

	@Test
	public void unregisteringReachesTheServer() throws Exception {
		start();
		deliverToGcmService();
		Intent unregistered = new Intent(GCMBaseIntentService.ACTION_REGISTRATION).putExtra("unregistered", "com.galroRex");
		// An unregistration intent for the app's package must mark the server's device record with
		// status "0".
		deliverToGcmService(unregistered);
		assertEquals("0", server.devices.get("device-1").getString("status"));
	}
}
