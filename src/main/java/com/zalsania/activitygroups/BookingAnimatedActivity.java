/*
 * Hosts a stack of embedded child activities in one screen. Each child is shown as the decor view
 * of its window inside a ViewAnimator, and the views slide sideways when the top changes.
 * startChildActivity gives each child a serial id, pushes it on mIdList, stores its intent in
 * mIntents and adds its view, so stack position and animator index are meant to line up. Static
 * flags in Constants make the next start drop booking screens from the stack. finishChildActivity
 * and the back key pop the top, sometimes also dropping screens below it, and the leaving child is
 * destroyed by BackAnimationListener only when its out slide ends.
 */
package com.zalsania.activitygroups;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.ViewAnimator;

import com.google.android.gcm.GCMRegistrar;
import com.zalsania.INetTabActivity;
import com.zalsania.WakeLocker;
import com.zalsania.helper.Constants;
import com.zalsania.utils.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * This is an Activity that also does animations between embedded activities.
 */
public class BookingAnimatedActivity extends ActivityGroup {
	/**
	 * Holds one decor view per live child in push order; the index to display is always taken from
	 * stack positions, so views must be added and removed in step with mIdList.
	 */
	public ViewAnimator mAnimator;
	/**
	 * Ids of live children with the top last; a dropped id is taken off both this stack and
	 * mIntents, and pushBackKept reads mIntents to tell kept ids from dropped ones.
	 */
	public Stack<String> mIdList;
	/**
	 * Intent per child id; an entry stays until the child is destroyed, so while an out slide runs
	 * it outlives the id's place on the stack.
	 */
	public Map<String, Intent> mIntents;
	/**
	 * Next id to hand out; ids are its decimal string, "0" for the first start, then "1" and so
	 * on.
	 */
	private int mSerial;
	/**
	 * Duration in milliseconds of every slide built by getAnimation.
	 */
	private int mLongAnimTime;
	private LocalActivityManager mActivityManager;
	/**
	 * Class name of the last child destroyed by BackAnimationListener.
	 */
	String strClassName;
	/**
	 * Set when back is pressed on the cancellation confirmation screen; nothing here resets it.
	 */
	boolean isCancell = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The stack and map must exist before startChildActivity runs, which may be right after
		// this method returns, as BookingTabActivityGroup does.
		mIdList = new Stack<String>();
		mIntents = new HashMap<String, Intent>();
		mAnimator = new ViewAnimator(this);
		// The animator is the whole content; the windows of the children are added to it as plain
		// views.
		setContentView(mAnimator);

		mActivityManager = getLocalActivityManager();
		mLongAnimTime = 260;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and unregistered in onPause, so broadcasts are handled only while this
		// group is in the foreground.
		this.registerReceiver(mHandleMessageReceiver, new IntentFilter(
				"com.zalsania.DISPLAY_MESSAGE"));
	}

	protected void onPause() {

		// If unregistering throws, for example when the receiver is not registered,
		// GCMRegistrar.onDestroy is skipped and the error is only logged.
		try {
			unregisterReceiver(mHandleMessageReceiver);
			GCMRegistrar.onDestroy(this);
		} catch (Exception e) {
			Log.e("UnRegister Receiver Error", "> " + e.getMessage());
		}
		super.onPause();
	}

	/*
	 * Starts a child activity and slides it in on top of the stack
	 */
	public void startChildActivity(String id, Intent intent) {
		System.out.println("starting " + intent);
		// Each start takes the next serial as its id.
		final String idd = Integer.toString(mSerial++);
		mIdList.push(idd);
		mIntents.put(idd, intent);
		
		System.out.println("adding " + intent);
		// LocalActivityManager starts the child under this id and returns its window; the decor
		// view of that window is what the animator shows.
		Window wind = mActivityManager.startActivity(idd, intent);
		final View startedView = wind.getDecorView();
		final int size = mIdList.size();
		// The first child (stack size 1) appears without a slide; later ones slide in from the
		// right while the old top slides out to the left.
		mAnimator.setInAnimation(size > 1 ? this.getAnimation(intent,
				true, true) : null);
		mAnimator.setOutAnimation(size > 1 ? this.getAnimation(intent,
				true, false) : null);
		mAnimator.addView(startedView);
		// The new view was appended last, so index size - 1 points at it when the animator holds
		// one view per stack entry; showing it runs the in and out slides.
		int index = mIdList.size() - 1;
		mAnimator.setDisplayedChild(index);

		// Drop the booking screens left below the new top activity
		if (Constants.IS_BOOKING_DELETED) {
			// This pops four ids: the new top and the three below it. At least four entries are
			// needed, or Stack.pop throws EmptyStackException. Popped entries that do not match
			// are pushed back in their order, then id1 on top.
			String id1 = mIdList.pop();
			String id2 = mIdList.pop();
			Intent intent2 = mIntents.get(id2);
			String classS = intent2.toString();

			// Matching is by substring of Intent.toString(), which includes the target component,
			// so any class name containing one of these strings matches.
			if ((classS.contains("BookingDetialsActivty"))
					|| (classS
							.contains("BookingCancellationConfirmationActivity"))
					|| (classS.contains("BookingsActivity"))) {
				// Removing the map entry is what makes pushBackKept leave this id off the stack;
				// the view is removed as well so animator indices keep matching stack positions.
				mIntents.remove(id2);
				Window w = mActivityManager.destroyActivity(id2, true);
				View v = w.getDecorView();
				int i = mAnimator.getChildCount();
				mAnimator.removeView(v);
				int j = mAnimator.getChildCount();
				System.out.println(j);
			}
			String id5 = mIdList.pop();
			Intent intent5 = mIntents.get(id5);
			String classS5 = intent5.toString();

			if ((classS5.contains("BookingDetialsActivty"))
					|| (classS5
							.contains("BookingCancellationConfirmationActivity"))
					|| (classS5.contains("BookingsActivity"))) {
				mIntents.remove(id5);
				Window w = mActivityManager.destroyActivity(id5, true);
				View v = w.getDecorView();
				int i = mAnimator.getChildCount();
				mAnimator.removeView(v);
				int j = mAnimator.getChildCount();
				System.out.println(j);
			}

			String id3 = mIdList.pop();
			Intent intent3 = mIntents.get(id3);
			String classS1 = intent3.toString();

			if ((classS1.contains("BookingDetialsActivty"))
					|| (classS1
							.contains("BookingCancellationConfirmationActivity"))
					|| (classS1.contains("BookingsActivity"))) {
				mIntents.remove(id3);
				Window w = mActivityManager.destroyActivity(id3, true);
				View v = w.getDecorView();
				int i = mAnimator.getChildCount();
				mAnimator.removeView(v);
				int j = mAnimator.getChildCount();
				System.out.println(j);
			}

			// Pushing deepest first restores the old order. Example: stack a,b,c,d,e with e new;
			// e,d,c,b are popped; if only c matched, b and d go back, then e, giving a,b,d,e.
			pushBackKept(id3, id5, id2);
			mIdList.push(id1);
			// The static flag is cleared so this pruning runs once per time it is set.
			Constants.IS_BOOKING_DELETED = false;
		}
		if (Constants.IS_EDIT_DONE) {

			// This has the same pattern for the edit flow. It pops the new top and two below it
			// (at least three entries are needed), destroys those that match, and restores the
			// others and the top.
			String id1 = mIdList.pop();
			String id2 = mIdList.pop();
			Intent intent2 = mIntents.get(id2);
			String classS = intent2.toString();

			// The edit flow matches a wider set than the deletion flow: the list, new, edit,
			// confirm and terms screens.
			if ((classS.contains("BookingsActivity"))
					|| (classS.contains("ConfirmBookingActivity"))
					|| (classS.contains("EditBookingActivity"))
					|| (classS.contains("NewBookingActivity"))
					|| (classS.contains("TermsAndConditionsActivity"))) {
				mIntents.remove(id2);
				Window w = mActivityManager.destroyActivity(id2, true);
				View v = w.getDecorView();
				int i = mAnimator.getChildCount();
				mAnimator.removeView(v);
				int j = mAnimator.getChildCount();
				System.out.println(j);
			}

			String id3 = mIdList.pop();
			Intent intent3 = mIntents.get(id3);
			String classS1 = intent3.toString();

			if ((classS1.contains("BookingsActivity"))
					|| (classS1.contains("ConfirmBookingActivity"))
					|| (classS1.contains("EditBookingActivity"))
					|| (classS1.contains("NewBookingActivity"))
					|| (classS1.contains("TermsAndConditionsActivity"))) {
				mIntents.remove(id3);
				Window w = mActivityManager.destroyActivity(id3, true);
				View v = w.getDecorView();
				int i = mAnimator.getChildCount();
				mAnimator.removeView(v);
				int j = mAnimator.getChildCount();
				System.out.println(j);
			}

			Constants.IS_EDIT_DONE = false;
			pushBackKept(id3, id2);
			mIdList.push(id1);
		}

		if (Constants.IS_CONFIRM_CLICK) {
			// The size counts the child just pushed. With 5 entries, four are popped and the top is
			// pushed back, leaving one entry when all match. With 6 entries, five are popped. Those
			// that do not match are pushed back below the top. Any other size leaves the stack as
			// it is.
			int s = mIdList.size();
			if (s == 5) {
				String id5 = mIdList.pop();
				String id6 = mIdList.pop();
				Intent intent6 = mIntents.get(id6);
				String classS6 = intent6.toString();

				if ((classS6.contains("BookingsActivity"))
						|| (classS6.contains("ConfirmBookingActivity"))
						|| (classS6.contains("EditBookingActivity"))
						|| (classS6.contains("NewBookingActivity"))
						|| (classS6.contains("TermsAndConditionsActivity"))) {
					mIntents.remove(id6);
					Window w = mActivityManager.destroyActivity(id6, true);
					View v = w.getDecorView();
					int i = mAnimator.getChildCount();
					mAnimator.removeView(v);
					int j = mAnimator.getChildCount();
					System.out.println(j);
				}

				String id7 = mIdList.pop();
				Intent intent7 = mIntents.get(id7);
				String classS7 = intent7.toString();

				if ((classS7.contains("BookingsActivity"))
						|| (classS7.contains("ConfirmBookingActivity"))
						|| (classS7.contains("EditBookingActivity"))
						|| (classS7.contains("NewBookingActivity"))
						|| (classS7.contains("TermsAndConditionsActivity"))) {
					mIntents.remove(id7);
					Window w = mActivityManager.destroyActivity(id7, true);
					View v = w.getDecorView();
					int i = mAnimator.getChildCount();
					mAnimator.removeView(v);
					int j = mAnimator.getChildCount();
					System.out.println(j);
				}

				String id8 = mIdList.pop();
				Intent intent8 = mIntents.get(id8);
				String classS8 = intent8.toString();

				if ((classS8.contains("BookingsActivity"))
						|| (classS8.contains("ConfirmBookingActivity"))
						|| (classS8.contains("EditBookingActivity"))
						|| (classS8.contains("NewBookingActivity"))
						|| (classS8.contains("TermsAndConditionsActivity"))) {
					mIntents.remove(id8);
					Window w = mActivityManager.destroyActivity(id8, true);
					View v = w.getDecorView();
					int i = mAnimator.getChildCount();
					mAnimator.removeView(v);
					int j = mAnimator.getChildCount();
					System.out.println(j);
				}

				String id4 = mIdList.pop();
				Intent intent4 = mIntents.get(id4);
				String classS4 = intent4.toString();

				if ((classS4.contains("BookingsActivity"))
						|| (classS4.contains("ConfirmBookingActivity"))
						|| (classS4.contains("EditBookingActivity"))
						|| (classS4.contains("NewBookingActivity"))
						|| (classS4.contains("TermsAndConditionsActivity"))) {
					mIntents.remove(id4);
					Window w = mActivityManager.destroyActivity(id4, true);
					View v = w.getDecorView();
					int i = mAnimator.getChildCount();
					mAnimator.removeView(v);
					int j = mAnimator.getChildCount();
					System.out.println(j);
				}
				// Example with s 5: stack r,a,b,c,t; t is id5 and c, b, a, r are id6, id7, id8 and
				// id4; if every one matched, only t is left.
				pushBackKept(id4, id8, id7, id6);
				mIdList.push(id5);
			} else if (s == 6) {
				String id5 = mIdList.pop();
				String id6 = mIdList.pop();
				Intent intent6 = mIntents.get(id6);
				String classS6 = intent6.toString();

				if ((classS6.contains("BookingsActivity"))
						|| (classS6.contains("ConfirmBookingActivity"))
						|| (classS6.contains("EditBookingActivity"))
						|| (classS6.contains("NewBookingActivity"))
						|| (classS6.contains("TermsAndConditionsActivity"))) {
					mIntents.remove(id6);
					Window w = mActivityManager.destroyActivity(id6, true);
					View v = w.getDecorView();
					int i = mAnimator.getChildCount();
					mAnimator.removeView(v);
					int j = mAnimator.getChildCount();
					System.out.println(j);
				}

				String id7 = mIdList.pop();
				Intent intent7 = mIntents.get(id7);
				String classS7 = intent7.toString();

				if ((classS7.contains("BookingsActivity"))
						|| (classS7.contains("ConfirmBookingActivity"))
						|| (classS7.contains("EditBookingActivity"))
						|| (classS7.contains("NewBookingActivity"))
						|| (classS7.contains("TermsAndConditionsActivity"))) {
					mIntents.remove(id7);
					Window w = mActivityManager.destroyActivity(id7, true);
					View v = w.getDecorView();
					int i = mAnimator.getChildCount();
					mAnimator.removeView(v);
					int j = mAnimator.getChildCount();
					System.out.println(j);
				}

				String id8 = mIdList.pop();
				Intent intent8 = mIntents.get(id8);
				String classS8 = intent8.toString();

				if ((classS8.contains("BookingsActivity"))
						|| (classS8.contains("ConfirmBookingActivity"))
						|| (classS8.contains("EditBookingActivity"))
						|| (classS8.contains("NewBookingActivity"))
						|| (classS8.contains("TermsAndConditionsActivity"))) {
					mIntents.remove(id8);
					Window w = mActivityManager.destroyActivity(id8, true);
					View v = w.getDecorView();
					int i = mAnimator.getChildCount();
					mAnimator.removeView(v);
					int j = mAnimator.getChildCount();
					System.out.println(j);
				}

				String id9 = mIdList.pop();
				Intent intent9 = mIntents.get(id9);
				String classS9 = intent9.toString();

				if ((classS9.contains("BookingsActivity"))
						|| (classS9.contains("ConfirmBookingActivity"))
						|| (classS9.contains("EditBookingActivity"))
						|| (classS9.contains("NewBookingActivity"))
						|| (classS9.contains("TermsAndConditionsActivity"))) {
					mIntents.remove(id9);
					Window w = mActivityManager.destroyActivity(id9, true);
					View v = w.getDecorView();
					int i = mAnimator.getChildCount();
					mAnimator.removeView(v);
					int j = mAnimator.getChildCount();
					System.out.println(j);
				}

				String id4 = mIdList.pop();
				Intent intent4 = mIntents.get(id4);
				String classS4 = intent4.toString();

				if ((classS4.contains("BookingsActivity"))
						|| (classS4.contains("ConfirmBookingActivity"))
						|| (classS4.contains("EditBookingActivity"))
						|| (classS4.contains("NewBookingActivity"))
						|| (classS4.contains("TermsAndConditionsActivity"))) {
					mIntents.remove(id4);
					Window w = mActivityManager.destroyActivity(id4, true);
					View v = w.getDecorView();
					int i = mAnimator.getChildCount();
					mAnimator.removeView(v);
					int j = mAnimator.getChildCount();
					System.out.println(j);
				}
				// Same as the size 5 case with one more entry, id9, popped between id8 and id4.
				pushBackKept(id4, id9, id8, id7, id6);
				mIdList.push(id5);
			}
		}

	}

	/** Pushes back, deepest first, the popped ids whose screens were not dropped. */
	private void pushBackKept(String... ids) {
		for (String id : ids) {
			// A dropped id has had its mIntents entry removed, which is the only mark this check
			// reads.
			if (mIntents.containsKey(id)) {
				mIdList.push(id);
			}
		}
	}

	/**
	 * Pops the top child and shows one below it with a backward slide; the popped child is
	 * destroyed later, when its out slide ends. Size is read before the pop, so size 1 means only
	 * the root is left and the whole group finishes. Needs a non-empty stack, since Stack.pop
	 * throws on empty.
	 */
	public void finishChildActivity(Intent intent) {
		int size = mIdList.size();
		String id = mIdList.pop();
		Intent intent1 = mIntents.get(id);
		String classS = intent1.toString();

		if (size > 1) {
			try {
				System.gc();
			} catch (Exception e) {
			}

			// After the pop, index mIdList.size() - 2 is two below the leaving screen. Example:
			// stack a,b,c with c leaving; size becomes 2, a is shown, then b is popped and dropped
			// if it is the terms screen.
			if (classS.contains("NewBookingActivity")) {
				mAnimator.setInAnimation(getAnimation(intent1, false, true));
				Animation animation = getAnimation(intent1, false, false);
				animation.setAnimationListener(new BackAnimationListener(id));
				mAnimator.setOutAnimation(animation);
				mAnimator.setDisplayedChild(mIdList.size() - 2);
				mAnimator.invalidate();

				String id2 = mIdList.pop();
				Intent intent2 = mIntents.get(id2);
				String classS2 = intent2.toString();

				if ((classS2.contains("TermsAndConditionsActivity"))) {
					mIntents.remove(id2);
					Window w = mActivityManager.destroyActivity(id2, true);
					View v = w.getDecorView();
					mAnimator.removeView(v);
				}
			}

			else if (classS.contains("ConfirmBookingActivity")) {
				if (Constants.IS_BOOKING_CANCEL) {
					mAnimator.setInAnimation(getAnimation(intent1, false, true));
					Animation animation = getAnimation(intent1, false, false);
					animation.setAnimationListener(new BackAnimationListener(id));
					mAnimator.setOutAnimation(animation);
					int l = mIdList.size();
					// Shows the screen three below the leaving one. Example: stack a,b,c,d,e with
					// e leaving; size is 4, so index 1, b, is shown, then d and c are popped and
					// dropped when they match.
					mAnimator.setDisplayedChild(mIdList.size() - 3);
					mAnimator.invalidate();

					String id2 = mIdList.pop();
					Intent intent2 = mIntents.get(id2);
					String classS2 = intent2.toString();

					if ((classS2.contains("EditBookingActivity"))
							|| (classS2.contains("TermsAndConditionsActivity"))
							|| (classS2.contains("NewBookingActivity"))) {
						mIntents.remove(id2);
						Window w = mActivityManager.destroyActivity(id2, true);
						View v = w.getDecorView();
						mAnimator.removeView(v);
					}

					String id5 = mIdList.pop();
					Intent intent5 = mIntents.get(id5);
					String classS5 = intent5.toString();

					if ((classS5.contains("EditBookingActivity"))
							|| (classS5.contains("TermsAndConditionsActivity"))
							|| (classS5.contains("NewBookingActivity"))) {
						mIntents.remove(id5);
						Window w = mActivityManager.destroyActivity(id5, true);
						View v = w.getDecorView();
						mAnimator.removeView(v);
					}

					Constants.IS_BOOKING_CANCEL = false;
				} else {
					mAnimator.setInAnimation(getAnimation(intent1, false, true));
					Animation animation = this.getAnimation(intent1, false,
							false);
					animation.setAnimationListener(new BackAnimationListener(id));
					mAnimator.setOutAnimation(animation);
					// After the pop, index size - 1 is the screen directly below the one leaving.
					mAnimator.setDisplayedChild(mIdList.size() - 1);
					mAnimator.invalidate();
				}
			}

			else if (classS.contains("BookingCancellationConfirmationActivity")) {
				mAnimator.setInAnimation(getAnimation(intent1, false, true));
				Animation animation = this
						.getAnimation(intent1, false, false);
				animation.setAnimationListener(new BackAnimationListener(id));
				mAnimator.setOutAnimation(animation);
				// Shows two below the leaving screen; the one between is popped and dropped if it
				// is the details screen.
				mAnimator.setDisplayedChild(mIdList.size() - 2);
				mAnimator.invalidate();

				String id3 = mIdList.pop();
				Intent intent3 = mIntents.get(id3);
				String classS3 = intent3.toString();

				if ((classS3.contains("BookingDetialsActivty"))) {
					mIntents.remove(id3);
					Window w = mActivityManager.destroyActivity(id3, true);
					View v = w.getDecorView();
					mAnimator.removeView(v);
				}

			} else if ((classS.contains("BookingsActivity"))) {
				// Leaving the bookings list ends the whole group rather than sliding back.
				finish();
			} else {
				mAnimator.setInAnimation(getAnimation(intent1, false, true));
				Animation animation = this
						.getAnimation(intent1, false, false);
				animation.setAnimationListener(new BackAnimationListener(id));
				mAnimator.setOutAnimation(animation);
				mAnimator.setDisplayedChild(mIdList.size() - 1);
				mAnimator.invalidate();
			}
		} else {
			finish();
		}
	}

	/*
	 * Destroys the leaving child activity once its out animation ends
	 */

	class BackAnimationListener implements AnimationListener {
		String mId;

		public BackAnimationListener(String id) {
			mId = id;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// The class name must be read before the map entry is removed, since get would then
			// return null.
			strClassName = mIntents.get(mId).getComponent().getClassName();

			mIntents.remove(mId);
			Window w = mActivityManager.destroyActivity(mId, true);
			View v = w.getDecorView();
			mAnimator.removeView(v);
		}

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}

	@Override
	// To trigger clicks on back key
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Only the back key is handled here; other keys, and any case that leaves handled false,
		// go to super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While the promotions or games flag is set, back hides that tab's push count badge if
			// it is visible.
			if (Constants.IS_PROMOTIONS_CLICKED) {
				if (INetTabActivity.mPromtionsPushCountTextView != null) {
					if (INetTabActivity.mPromtionsPushCountTextView.getVisibility() == View.VISIBLE) {
						INetTabActivity.mPromtionsPushCountTextView.setVisibility(View.INVISIBLE);
					}
				}
			}
			if (Constants.IS_GAMES_CLICKED) {
				if (INetTabActivity.mGamessPushCountTextView != null) {
					if (INetTabActivity.mGamessPushCountTextView.getVisibility() == View.VISIBLE) {
						INetTabActivity.mGamessPushCountTextView.setVisibility(View.INVISIBLE);
					}
				}
			}

			// As in finishChildActivity, size is read before the pop, and an empty stack makes pop
			// throw.
			int size = mIdList.size();
			String id = mIdList.pop();
			Intent intent = mIntents.get(id);
			String classS = intent.toString();
			if (size > 1) {

				try {
					System.gc();
				} catch (Exception e) {
				}
				// Same as finishChildActivity: the screen two below is shown and the entry between
				// is popped, then dropped if it is the terms screen.
				if (classS.contains("NewBookingActivity")) {
					mAnimator.setInAnimation(getAnimation(intent, false, true));
					Animation a = getAnimation(intent, false, false);
					a.setAnimationListener(new BackAnimationListener(id));
					mAnimator.setOutAnimation(a);
					mAnimator.setDisplayedChild(mIdList.size() - 2);
					mAnimator.invalidate();

					String id2 = mIdList.pop();
					Intent intent2 = mIntents.get(id2);
					String classS2 = intent2.toString();

					if ((classS2.contains("TermsAndConditionsActivity"))) {
						mIntents.remove(id2);
						Window w = mActivityManager.destroyActivity(id2, true);
						View v = w.getDecorView();
						mAnimator.removeView(v);
					}
				}

				else if (classS.contains("ConfirmBookingActivity")) {

					// Unlike finishChildActivity there is no cancel case here; back from the
					// confirm screen shows the screen directly below.
					mAnimator.setInAnimation(getAnimation(intent, false, true));
					Animation a = getAnimation(intent, false, false);
					a.setAnimationListener(new BackAnimationListener(id));
					mAnimator.setOutAnimation(a);
					mAnimator.setDisplayedChild(mIdList.size() - 1);
					mAnimator.invalidate();
				}

				else if (classS.contains("BookingCancellationConfirmationActivity")) {
					// This returns false at once and skips super.onKeyDown. The screen stays, so
					// its id goes back on the stack. isCancell records that this case happened.
					mIdList.push(id);
					isCancell = true;
					handled = false;
					return handled;
				} else if ((classS.contains("BookingsActivity"))) {
					finish();
				} else {
					mAnimator.setInAnimation(getAnimation(intent, false, true));
					Animation a = getAnimation(intent, false, false);
					a.setAnimationListener(new BackAnimationListener(id));
					mAnimator.setOutAnimation(a);
					mAnimator.setDisplayedChild(mIdList.size() - 1);
					mAnimator.invalidate();
				}
				// Every branch that gets here reports the key as handled, so super.onKeyDown is
				// not called.
				handled = true;
			} else {
				finish();
				handled = true;
			}
		}
		if (!handled) {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * Builds a sideways slide lasting mLongAnimTime, with x measured in widths of the animated
	 * view and y fixed at 0. Forward in goes 1 to 0, forward out 0 to -1, back in -1 to 0 and back
	 * out 0 to 1, so the two views of a transition move the same way together.
	 */
	protected Animation getAnimation(Intent intent, boolean forward,
			boolean in) {
		TranslateAnimation translate = null;
		if (forward) {
			if (in) {
				translate = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 1.00f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.ABSOLUTE, 0.0f,
						Animation.ABSOLUTE, 0.0f);
			} else {
				translate = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, -1.00f,
						Animation.ABSOLUTE, 0.0f,
						Animation.ABSOLUTE, 0.0f);
			}
		} else {
			if (in) {
				translate = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, -1.00f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.ABSOLUTE, 0.0f,
						Animation.ABSOLUTE, 0.0f);
			} else {
				translate = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 1.00f,
						Animation.ABSOLUTE, 0.0f,
						Animation.ABSOLUTE, 0.0f);
			}
		}
		translate.setDuration(mLongAnimTime);
		return translate;
	}

	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Expects extras with message, count and title strings; an intent with no extras makes
			// getExtras return null and this line throws.
			String newMessage = intent.getExtras().getString("message");
			String count = intent.getExtras().getString("count");
			String p_title = intent.getExtras().getString("title");
			// Only count and title are passed on; message is used just for the log line.
			Utils.setVisiblityToPushCountText(count,p_title);
			
			System.out.println(p_title+" added"+"\n"+" message in broadcast receive  : "+newMessage+"\n"+" messages count : "+count);
			
			// Waking up mobile if it is sleeping
			WakeLocker.acquire(getApplicationContext());
			// Releasing wake lock
			WakeLocker.release();

		}
	};
}
