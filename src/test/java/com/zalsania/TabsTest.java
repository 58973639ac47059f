/*
 * Checks the tab screen opened after sign-in: four tabs, starting on index 3 with the
 * existing-user Me screen, and switching, by TabHost or by the dummy tab buttons, to the Bookings,
 * Promotions and Games screens. A second test skips membership after a QQ sign-in and finds the
 * new-user Me screen. shown digs through the nested groups to find the activity a tab displays.
 */
package com.zalsania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewAnimator;

import com.galroRex.R;
import com.zalsania.activitys.BookingsActivity;
import com.zalsania.activitys.GamesActivity;
import com.zalsania.activitys.MeActivityForExistingUser;
import com.zalsania.activitys.MeActivityForNewUser;
import com.zalsania.activitys.PromotionsActivity;
import com.zalsania.activitys.CreateMemberShipActivity;
import com.zalsania.host.Host;

import org.junit.Test;

/** J8: the four tabs, each showing its group's first screen. */
public class TabsTest extends Host {

	/** The screen the current tab's group shows: the page its ViewAnimator displays. */
	static Activity shown(INetTabActivity tabs) {
		// Each tab hosts a group whose content view has a ViewAnimator as its first child. That
		// animator's current page carries another content view, whose child has the displayed
		// activity as its context.
		ViewGroup group = (ViewGroup) tabs.getCurrentActivity().findViewById(android.R.id.content);
		View page = ((ViewAnimator) group.getChildAt(0)).getCurrentView();
		return (Activity) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0).getContext();
	}

	@Test
	public void theTabsStartOnMeAndEachShowsItsFirstScreen() throws Exception {
		signInWith(R.id.facebook);
		INetTabActivity tabs = next(INetTabActivity.class);
		assertEquals(4, tabs.getTabWidget().getTabCount());
		assertEquals(3, tabs.getTabHost().getCurrentTab());
		assertTrue(shown(tabs) instanceof MeActivityForExistingUser);

		tabs.getTabHost().setCurrentTab(0);
		assertTrue(shown(tabs) instanceof BookingsActivity);

		// The dummy buttons switch tabs by click: promotions to index 1, games to index 2.
		tabs.findViewById(R.id.dummy_promotions_tab_button).performClick();
		assertEquals(1, tabs.getTabHost().getCurrentTab());
		assertTrue(shown(tabs) instanceof PromotionsActivity);

		tabs.findViewById(R.id.dummy_games_tab_button).performClick();
		assertEquals(2, tabs.getTabHost().getCurrentTab());
		assertTrue(shown(tabs) instanceof GamesActivity);
	}

	@Test
	public void theMeTabShowsTheNewUserScreenOnlyToAnUnregisteredUser() throws Exception {
		signInWith(R.id.qq);
		// Skipping on the membership screen still opens the tabs, with the booking button visible.
		next(CreateMemberShipActivity.class).findViewById(R.id.skip_textView).performClick();
		INetTabActivity tabs = next(INetTabActivity.class);
		assertTrue(shown(tabs) instanceof MeActivityForNewUser);
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.dummy_booking_tab_button).getVisibility());
	}
}
