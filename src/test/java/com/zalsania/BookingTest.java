/*
 * Runs the Booking tab's screens under Robolectric against a test server. Each test signs in,
 * switches to tab 0, and works the group's screens by clicking views and popup dialogs. It then
 * checks what the screens show, what the server's bookings map holds, and how many screens the
 * group's mIdList still counts. Loading and screen changes finish later than the clicks, so the
 * helpers wait with waitFor before reading. A flow that ends back at the list must leave mIdList
 * at exactly one screen.
 */
package com.zalsania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galroRex.R;
import com.zalsania.activitygroups.BookingAnimatedActivity;
import com.zalsania.activitys.BookingCancellationConfirmationActivity;
import com.zalsania.activitys.BookingDetialsActivty;
import com.zalsania.activitys.BookingsActivity;
import com.zalsania.activitys.ConfirmBookingActivity;
import com.zalsania.activitys.EditBookingActivity;
import com.zalsania.activitys.NewBookingActivity;
import com.zalsania.activitys.TermsAndConditionsActivity;
import com.zalsania.helper.Constants;
import com.zalsania.host.Host;
import com.zalsania.utils.Utils;

import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J13 the user's bookings, J14 a new booking, in the Booking tab's group. */
public class BookingTest extends Host {

	/**
	 * Set by openBookingTab or by the last test; shown() and group() read it, so it must be set
	 * first.
	 */
	private INetTabActivity tabs;

	private Activity shown() {
		return TabsTest.shown(tabs);
	}

	/** Waits until the group shows a screen of type and has dropped the screens it closed. */
	private void settledOn(Class<? extends Activity> type) throws Exception {
		// A child count equal to mIdList's size means the animator has dropped the views of closed
		// screens; checking the type alone could pass while an old view is still attached.
		waitFor(() -> type.isInstance(shown()) && group().mAnimator.getChildCount() == group().mIdList.size());
	}

	private BookingAnimatedActivity group() {
		return (BookingAnimatedActivity) tabs.getCurrentActivity();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** The booking list's rows, once the list has loaded. */
	private LinearLayout bookingRows() throws Exception {
		settledOn(BookingsActivity.class);
		// The list has loaded when rows appear, or when the empty text shows and no dialog is up;
		// the dialog check keeps an empty list from passing while loading is still under way.
		waitFor(() -> (((LinearLayout) shown().findViewById(R.id.bookings_parent_layout)).getChildCount() > 0
						|| shown().findViewById(R.id.no_bookings_textView).getVisibility() == View.VISIBLE && !dialogShowing()));
		return (LinearLayout) shown().findViewById(R.id.bookings_parent_layout);
	}

	private static boolean dialogShowing() {
		return dialog() != null && dialog().isShowing();
	}

	private void openBookingTab() throws Exception {
		signInWith(R.id.facebook);
		tabs = next(INetTabActivity.class);
		tabs.getTabHost().setCurrentTab(0);
	}

	@Test
	public void theListShowsTheBookingsWhoseDetailsCancelOne() throws Exception {
		openBookingTab();
		LinearLayout rows = bookingRows();
		// The server starts with one booking; its row shows day, month name and start time, while
		// the details screen adds the year and the end time.
		assertEquals(1, rows.getChildCount());
		assertEquals("12 May 09:00", ((TextView) rows.getChildAt(0).findViewById(R.id.booking_item)).getText().toString());

		rows.getChildAt(0).findViewById(R.id.booking_items_lLayout).performClick();
		BookingDetialsActivty details = (BookingDetialsActivty) shown();
		assertEquals("09:00-11:00", text(details, R.id.time_textView));
		assertEquals("12 May 2027", text(details, R.id.date_textView));
		assertEquals("4", text(details, R.id.no_of_people_textView));
		assertEquals("13800000001", text(details, R.id.contact_textView));

		// Taking booking "1" off the server makes the first cancel fail, so the test sees the
		// error toast and stays on the details screen; putting it back lets the second cancel
		// succeed.
		JSONObject booking = server.bookings.remove("1");
		details.findViewById(R.id.cancel_booking_button).performClick();
		dialog().findViewById(R.id.booking_cancellation_popup_ok_button).performClick();
		waitFor(() -> "The booking could not be cancelled, please try again".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(shown() == details);
		server.bookings.put("1", booking);
		details.findViewById(R.id.cancel_booking_button).performClick();
		dialog().findViewById(R.id.booking_cancellation_popup_ok_button).performClick();
		waitFor(() -> shown() instanceof BookingCancellationConfirmationActivity);
		// A cancelled booking stays on the server with is_active "0" rather than being removed.
		assertEquals("0", server.bookings.get("1").getString("is_active"));
		// back with no view focused: the key goes to the group
		group().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The back key leaves the group at three screens: the list, details and the cancellation
		// confirmation.
		assertEquals(3, group().mIdList.size());
		shown().findViewById(R.id.header_back_button).performClick();
		// The cancelled booking is no longer listed, and the header back button pops the group
		// down to just the list.
		assertEquals(0, bookingRows().getChildCount());
		assertEquals(View.VISIBLE, shown().findViewById(R.id.no_bookings_textView).getVisibility());
		assertEquals(1, group().mIdList.size());
	}

	private void click(int id) {
		shown().findViewById(id).performClick();
	}

	private static void clickIn(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
	}

	/** From the booking list: the terms, agreed, then the new booking form. */
	private NewBookingActivity newBookingForm() throws Exception {
		// New booking goes through the terms screen first.
		click(R.id.new_booking_textView);
		final TermsAndConditionsActivity terms = (TermsAndConditionsActivity) shown();
		// The terms text arrives later, so the test waits for it before agreeing.
		waitFor(() -> text(terms, R.id.terms_and_conditions_text).startsWith("1. A booking holds the room"));
		click(R.id.terms_and_conditions_agree_button);
		return (NewBookingActivity) shown();
	}

	/** Fills the form through its four popups, the date and time as they come. */
	private void fill(String people, String contact) {
		// The date and time popups are accepted with the values they open with, so the form's date
		// and time are whatever those defaults give.
		click(R.id.new_booking_date_rLayout);
		clickIn(dialog(), R.id.insert_dateofbirth_ok_button);
		click(R.id.new_booking_time_rLayout);
		clickIn(dialog(), R.id.insert_time_ok_button);
		click(R.id.new_booking_no_of_people_rLayout);
		((EditText) dialog().findViewById(R.id.insert_no_of_people_edittext)).setText(people);
		clickIn(dialog(), R.id.insert_no_of_people_ok_button);
		click(R.id.new_booking_contact_rLayout);
		((EditText) dialog().findViewById(R.id.insert_phonenumber_edittext)).setText(contact);
		clickIn(dialog(), R.id.insert_phonenumber_ok_button);
	}

	@Test
	public void aNewBookingIsConfirmedAndListed() throws Exception {
		openBookingTab();
		bookingRows();
		NewBookingActivity form = newBookingForm();
		fill("3", "13812345678");
		// The date reads as day.month.year with two digits each, for example "07.03.2027"; the
		// time reads as "start-end", for example "09:05-11:05".
		String date = text(form, R.id.new_booking_date_textview);
		String time = text(form, R.id.new_booking_time_textview);
		click(R.id.new_booking_next_button);
		ConfirmBookingActivity confirm = (ConfirmBookingActivity) shown();
		assertEquals(date, text(confirm, R.id.confirm_new_booking_date_textview));
		assertEquals("3", text(confirm, R.id.confirm_new_booking_no_of_people_textview));
		click(R.id.confirm_new_booking_confirm_button);
		// Confirming reloads the list with the new booking as a second row and pops the group back
		// to one screen.
		assertEquals(2, bookingRows().getChildCount());
		assertEquals(1, group().mIdList.size());

		JSONObject booking = server.bookings.get("2");
		// The server stores bookingtime as day, month name and start time: "07.03.2027" with
		// "09:05-11:05" gives "07 March 09:05", since getMonth(3 - 1) is "March".
		String[] dayMonthYear = date.split("\\.");
		String start = time.split("-")[0];
		assertEquals(dayMonthYear[0] + " " + Utils.getMonth(Integer.parseInt(dayMonthYear[1]) - 1) + " " + start,
				booking.getString("bookingtime"));
		assertEquals("1", booking.getString("customeridfk"));
		assertEquals("13812345678", booking.getString("contactnumber"));
		assertEquals("3", booking.getString("numberofpeople"));
	}

	@Test
	public void anEditedBookingComesBackToConfirmAndOnlyTheListStaysAfterward() throws Exception {
		openBookingTab();
		bookingRows();
		newBookingForm();
		fill("3", "13812345678");
		click(R.id.new_booking_next_button);
		// Edit opens a screen that already holds the values just entered.
		click(R.id.confirm_new_booking_Edit_button);
		EditBookingActivity edit = (EditBookingActivity) shown();
		assertEquals("3", text(edit, R.id.new_booking_preview_no_of_people_textview));
		click(R.id.new_booking_preview_no_of_people_rLayout);
		((EditText) dialog().findViewById(R.id.insert_no_of_people_edittext)).setText("5");
		clickIn(dialog(), R.id.insert_no_of_people_ok_button);
		click(R.id.new_booking_preview_date_rLayout);
		Dialog datePopup = dialog();
		clickIn(datePopup, R.id.insert_dateofbirth_year_textView);
		String nextYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1);
		// Next year is picked through the year popup; month 0 and day 15 are passed but only the
		// year is checked.
		pick((DatePickerDialog) dialog(), Integer.parseInt(nextYear), 0, 15);
		clickIn(datePopup, R.id.insert_dateofbirth_ok_button);
		assertTrue(text(edit, R.id.new_booking_preview_date_textview).endsWith("." + nextYear));
		click(R.id.new_booking_preview_next_button);
		assertEquals("5", text(shown(), R.id.confirm_new_booking_no_of_people_textview));
		// Four screens are stacked while the edited booking awaits confirmation; confirming leaves
		// only the list.
		assertEquals(4, group().mIdList.size());
		click(R.id.confirm_new_booking_confirm_button);
		assertEquals(2, bookingRows().getChildCount());
		// The saved booking carries the edited count of five, not the three first typed.
		assertEquals("5", server.bookings.get("2").getString("numberofpeople"));
		assertEquals(1, group().mIdList.size());
	}

	@Test
	public void cancelAndBackAtEachStepReturnToTheList() throws Exception {
		openBookingTab();
		bookingRows();
		click(R.id.new_booking_textView);
		click(R.id.header_back_button);
		// Each way out of the flow, whether header back, form cancel or confirm cancel, lands on
		// the list with one screen stacked.
		settledOn(BookingsActivity.class);
		assertEquals(1, group().mIdList.size());

		newBookingForm();
		click(R.id.new_booking_cancel_button);
		settledOn(BookingsActivity.class);
		assertEquals(1, group().mIdList.size());

		newBookingForm();
		fill("2", "13812345678");
		click(R.id.new_booking_next_button);
		click(R.id.confirm_new_booking_cancel_button);
		settledOn(BookingsActivity.class);
		assertEquals(1, group().mIdList.size());
		// Still one booking on the server, so cancelling at confirm posts nothing.
		assertEquals(1, server.bookings.size());
	}

	@Test
	public void theFormsPopupsCheckWhatIsTyped() throws Exception {
		openBookingTab();
		bookingRows();
		newBookingForm();
		// Next on an empty form shows the warning popup instead of moving on.
		click(R.id.new_booking_next_button);
		assertEquals("Please fill in every field.", ((TextView) dialog().findViewById(R.id.worning_title_textView)).getText().toString());
		clickIn(dialog(), R.id.warning_ok_button);

		click(R.id.new_booking_no_of_people_rLayout);
		((EditText) dialog().findViewById(R.id.insert_no_of_people_edittext)).setText("");
		clickIn(dialog(), R.id.insert_no_of_people_ok_button);
		assertEquals("Please Insert People", ShadowToast.getTextOfLatestToast());

		click(R.id.new_booking_contact_rLayout);
		((EditText) dialog().findViewById(R.id.insert_phonenumber_edittext)).setText("138123");
		clickIn(dialog(), R.id.insert_phonenumber_ok_button);
		assertEquals("Please Insert Minimum 10 digits", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(shown(), R.id.new_booking_contact_textview));
	}

	@Test
	public void thePickersWriteTwoDigitDatesAndTimes() throws Exception {
		openBookingTab();
		bookingRows();
		newBookingForm();
		click(R.id.new_booking_date_rLayout);
		Dialog datePopup = dialog();
		clickIn(datePopup, R.id.insert_dateofbirth_date_textView);
		// Month index 2 is March, and day 7 is written as "07", so the date text starts "07.03.".
		pick((DatePickerDialog) dialog(), 2027, 2, 7);
		clickIn(datePopup, R.id.insert_dateofbirth_month_textView);
		pick((DatePickerDialog) dialog(), 2027, 2, 7);
		clickIn(datePopup, R.id.insert_dateofbirth_ok_button);
		assertTrue(text(shown(), R.id.new_booking_date_textview).startsWith("07.03."));
		// The chosen month's name is also saved in preferences under month_name.
		assertEquals("March", saved("month_name"));
		click(R.id.new_booking_date_rLayout);
		datePopup = dialog();
		clickIn(datePopup, R.id.insert_dateofbirth_month_textView);
		// The month is picked before the year; picking a year whose dialog carries month 0 must
		// not undo it, as the day picker later opens at month 1.
		pick((DatePickerDialog) dialog(), 2027, 1, 1);
		clickIn(datePopup, R.id.insert_dateofbirth_year_textView);
		pick((DatePickerDialog) dialog(), 2027, 0, 1);
		assertEquals("2027", ((TextView) datePopup.findViewById(R.id.insert_dateofbirth_year_textView)).getText().toString());
		clickIn(datePopup, R.id.insert_dateofbirth_date_textView);
		assertEquals(1, ((DatePickerDialog) dialog()).getDatePicker().getMonth());
		((DatePickerDialog) dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		clickIn(datePopup, R.id.insert_dateofbirth_cancel_button);

		click(R.id.new_booking_time_rLayout);
		Dialog timePopup = dialog();
		clickIn(timePopup, R.id.insert_time_entry_textView);
		TimePickerDialog entry = (TimePickerDialog) dialog();
		// 9:05 is written with padded hours and minutes, as "09:05".
		entry.updateTime(9, 5);
		entry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
		clickIn(timePopup, R.id.insert_time_ok_button);
		assertTrue(text(shown(), R.id.new_booking_time_textview).startsWith("09:05-"));
		assertEquals("09:05", saved("start_time"));
	}

	private static void pick(DatePickerDialog picker, int year, int month, int day) throws Exception {
		picker.getDatePicker().updateDate(year, month, day);
		// The value counts only once the positive button is pressed; updateDate alone does not
		// change the popup's text.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
	}

	@Test
	public void theListLoadsWhenItsTabOpensNotWhenTheTabsAreRebuilt() throws Exception {
		signInWith(R.id.facebook);
		tabs = next(INetTabActivity.class);
		tabs.findViewById(R.id.dummy_promotions_tab_button).performClick();
		// Opening the promotions tab does not mark the booking list as shown.
		assertEquals(false, Constants.IS_BOOKING_DISPLAYED);
		tabs.getTabHost().setCurrentTab(0);
		// The list loads only once its own tab is chosen, showing the server's single booking.
		assertEquals(1, bookingRows().getChildCount());
	}
}
