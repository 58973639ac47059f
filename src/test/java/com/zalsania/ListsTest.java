/*
 * Robolectric tests that sign in, open the promotions or games tab inside the tab activity, and
 * check its rows, its image colors, the details screens and the way back. openTab fills the shared
 * fields tabs and tabsLife, so each test calls it before any helper. shown, rows and color then
 * read views from whichever activity the tab displays at that moment. Images load asynchronously,
 * so the first color check on a view sits inside waitFor rather than a plain assertion.
 */
package com.zalsania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galroRex.R;
import com.zalsania.activitys.GamesActivity;
import com.zalsania.activitys.GamesDetailsScreen;
import com.zalsania.activitys.PromotionsActivity;
import com.zalsania.activitys.PromotionsDetailsScreen;
import com.zalsania.helper.ObjectSerializer;
import com.zalsania.host.Host;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** J15 promotions, J16 games: lists with their images, details, and back. */
public class ListsTest extends Host {

	/**
	 * Stays null until openTab runs, and every helper below reads through it.
	 */
	private INetTabActivity tabs;

	private Activity shown() {
		// Re-read on each call because navigation swaps the displayed activity, so a cached
		// reference would go stale.
		return TabsTest.shown(tabs);
	}

	private LinearLayout rows(int id) {
		// The cast assumes the id names a LinearLayout in the displayed screen; both the
		// promotions and the games screens use latest_games_list_parentlayout for their first
		// list.
		return (LinearLayout) shown().findViewById(id);
	}

	private static String name(View row) {
		// Works for rows of both lists, since each row is expected to carry an item_name TextView.
		return ((TextView) row.findViewById(R.id.item_name)).getText().toString();
	}

	/** The color of the image a view shows: the server's icons are green or red, the logo blue. */
	private static int color(View row, int imageId) {
		// Only the top-left pixel is read, so the check relies on each image being one solid
		// color.
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) row.findViewById(imageId)).getDrawable()).getBitmap();
		// The mask drops the alpha byte, so an opaque 0xFFD32F2F becomes 0xD32F2F and can be
		// compared with the plain RGB literals in the tests.
		return bitmap.getPixel(0, 0) & 0xFFFFFF;
	}

	/**
	 * Kept so tests can pause and resume the same tab activity to trigger reloads.
	 */
	private ActivityController<INetTabActivity> tabsLife;

	private void openTab(int dummyButton, final Class<? extends Activity> list) throws Exception {
		// The tab activity is only started by signing in, so the sign-in has to come before its
		// controller is taken.
		signInWith(R.id.facebook);
		tabsLife = nextController(INetTabActivity.class);
		tabs = tabsLife.get();
		tabs.findViewById(dummyButton).performClick();
		// Both parts matter: the tab must show the expected list class, and the list must already
		// hold rows, because the rows arrive after a fetch.
		waitFor(() -> list.isInstance(shown()) && rows(R.id.latest_games_list_parentlayout).getChildCount() > 0);
	}

	@Test
	public void promotionsListWithIconsOpensDetailsInTheTabAndBackReturns() throws Exception {
		openTab(R.id.dummy_promotions_tab_button, PromotionsActivity.class);
		final LinearLayout rows = rows(R.id.latest_games_list_parentlayout);
		// The promotions fixture yields exactly two rows.
		assertEquals(2, rows.getChildCount());
		assertEquals("Night pass", name(rows.getChildAt(0)));
		// The first row's server icon is expected to be red (0xD32F2F) once loaded.
		waitFor(() -> color(rows.getChildAt(0), R.id.gameslist_imagebox) == 0xD32F2F);
		// No wait here, since the second row shows the blue logo color rather than a server icon.
		assertEquals(0x1976D2, color(rows.getChildAt(1), R.id.gameslist_imagebox));

		// Clicking a row opens the details inside the tab, so shown() returns the details screen
		// straight away.
		rows.getChildAt(0).findViewById(R.id.game_list_items_layout).performClick();
		final PromotionsDetailsScreen details = (PromotionsDetailsScreen) shown();
		assertEquals("Night pass", ((TextView) details.findViewById(R.id.promotions_title_textview)).getText().toString());
		assertTrue(((TextView) details.findViewById(R.id.promotions_desc_text)).getText().toString().startsWith("Play from 22:00"));
		// The details picture is expected in a darker red, 0xC62828, than the list icon, 0xD32F2F.
		waitFor(() -> color(details.getWindow().getDecorView(), R.id.promotions_details_imageView) == 0xC62828);

		// Captured before going back so the wait below can tell that the list was rebuilt: a fresh
		// first child means the rows were created anew.
		final View firstRow = rows.getChildAt(0);
		details.findViewById(R.id.header_back_button).performClick();
		waitFor(() -> shown() instanceof PromotionsActivity && rows.getChildCount() == 2 && rows.getChildAt(0) != firstRow);
		assertEquals("Night pass", name(rows.getChildAt(0)));
		// The rebuilt row has to load its icon again.
		waitFor(() -> color(rows.getChildAt(0), R.id.gameslist_imagebox) == 0xD32F2F);
	}

	@Test
	public void gamesListsTheNewestFiveThenTheOlderOnesWithTheirIcons() throws Exception {
		openTab(R.id.dummy_games_tab_button, GamesActivity.class);
		final LinearLayout latest = rows(R.id.latest_games_list_parentlayout);
		LinearLayout older = rows(R.id.alphabatic_order_games_list_parent);
		// The newest five games fill the latest list; the rest, two in this fixture, go to the
		// older list, whose layout must then be visible.
		assertEquals(5, latest.getChildCount());
		assertEquals("Counter-Strike 2", name(latest.getChildAt(0)));
		assertEquals("Hearthstone", name(latest.getChildAt(4)));
		assertEquals(View.VISIBLE, shown().findViewById(R.id.old_games_layout).getVisibility());
		assertEquals(2, older.getChildCount());
		assertEquals("Diablo III", name(older.getChildAt(0)));
		// Green for the first latest row, the logo blue for the third, gray for the first older
		// row.
		waitFor(() -> color(latest.getChildAt(0), R.id.gameslist_imagebox) == 0x388E3C);
		assertEquals(0x1976D2, color(latest.getChildAt(2), R.id.gameslist_imagebox));
		assertEquals(0x9E9E9E, color(older.getChildAt(0), R.id.gameslist_imagebox));
		// Downloaded list icons are cached under ListImages in the app's external files directory;
		// list() returns null if that folder is missing, so the assertion then fails with an
		// exception.
		assertTrue(new File(app.getExternalFilesDir(null), "ListImages").list().length > 0);
	}

	@Test
	public void aGamesDetailsShowsItsPictureAndBackRefreshesTheList() throws Exception {
		openTab(R.id.dummy_games_tab_button, GamesActivity.class);
		final LinearLayout latest = rows(R.id.latest_games_list_parentlayout);
		final View firstRow = latest.getChildAt(0);
		// Game rows are clicked through items_parent_layout, while promotion rows use
		// game_list_items_layout.
		latest.getChildAt(1).findViewById(R.id.items_parent_layout).performClick();
		final GamesDetailsScreen details = (GamesDetailsScreen) shown();
		assertEquals("Dota 2", ((TextView) details.findViewById(R.id.title_text)).getText().toString());
		assertEquals("Two teams of five defend their ancients.", ((TextView) details.findViewById(R.id.game_details_textview)).getText().toString());
		waitFor(() -> color(details.getWindow().getDecorView(), R.id.games_details_imageView) == 0x2E7D32);
		// Details pictures are cached in their own DetailsImages folder.
		assertTrue(new File(app.getExternalFilesDir(null), "DetailsImages").list().length > 0);

		details.findViewById(R.id.header_back_button).performClick();
		// Going back has to rebuild all five latest rows, seen as a new first child.
		waitFor(() -> shown() instanceof GamesActivity && latest.getChildCount() == 5 && latest.getChildAt(0) != firstRow);
	}

	private static boolean noDialogShows() {
		// ShadowDialog keeps every dialog shown during the test, so each must be checked with
		// isShowing; dismissed ones count as closed.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				return false;
			}
		}
		return true;
	}

	@Test
	public void fetchesThatOverlapCloseTheirDialogsAndAFailedReloadKeepsTheRows() throws Exception {
		openTab(R.id.dummy_games_tab_button, GamesActivity.class);
		// Two quick pause/resume cycles start overlapping fetches; the wait needs every dialog
		// they opened to be closed.
		tabsLife.pause().resume().pause().resume();
		waitFor(ListsTest::noDialogShows);

		// Removing gamedetails from each server game makes the next reload fail.
		for (int i = 0; i < server.games.length(); i++) {
			server.games.getJSONObject(i).remove("gamedetails");
		}
		tabsLife.pause().resume();
		waitFor(ListsTest::noDialogShows);
		// After the failed reload the earlier rows must still be there and must still open their
		// details.
		rows(R.id.latest_games_list_parentlayout).getChildAt(1).findViewById(R.id.items_parent_layout).performClick();
		assertEquals("Dota 2", ((TextView) shown().findViewById(R.id.title_text)).getText().toString());

		// The same dialog rule must hold after switching to the promotions tab.
		tabs.findViewById(R.id.dummy_promotions_tab_button).performClick();
		tabsLife.pause().resume();
		waitFor(ListsTest::noDialogShows);
	}

	@Test
	public void loadingTheGamesClearsTheirCountBadgeAndNotifications() throws Exception {
		openTab(R.id.dummy_games_tab_button, GamesActivity.class);
		// One push while the app is in front and one while another app is, giving a count of "2"
		// and a visible badge.
		push("NEW GAME", "Warcraft III");
		anotherAppInFront();
		push("NEW GAME", "Diablo III");
		assertEquals("2", saved("games_count"));
		assertEquals(View.VISIBLE, INetTabActivity.mGamessPushCountTextView.getVisibility());
		// Resuming reloads the games, which must clear the saved count to "", hide the badge,
		// empty the stored push list and remove every notification.
		tabsLife.pause().resume();
		waitFor(() -> "".equals(saved("games_count")));
		assertEquals(View.INVISIBLE, INetTabActivity.mGamessPushCountTextView.getVisibility());
		assertEquals(0, ((ArrayList<?>) ObjectSerializer.deserialize(saved("games_push_list"))).size());
		assertEquals(0, shadowOf(notifications()).size());
	}
}
