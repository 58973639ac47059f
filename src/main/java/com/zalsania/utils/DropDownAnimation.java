package com.zalsania.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

/**
 * Shows or hides a LinearLayout with a 200 ms vertical scale, which with this constructor pivots
 * at the view's top edge. Both methods always return true, and they do nothing when the view is
 * already in the target state.
 */
public class DropDownAnimation {

	public static boolean collapse(final LinearLayout v)

	{

		if (v.getVisibility() == View.VISIBLE)

		{

			final ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1, 1, 0);

			scaleAnimation.setDuration(200);

			scaleAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation)

				{

				}

				@Override
				public void onAnimationRepeat(Animation animation)

				{

				}

				@Override
				public void onAnimationEnd(Animation animation)

				{

					// Hiding waits for the animation to end, because setting GONE earlier would
					// remove the view before it shrinks.
					v.setVisibility(View.GONE);

				}

			});

			v.startAnimation(scaleAnimation);

		}

		return true;

	}

	public static boolean expand(LinearLayout v)

	{

		if (v.getVisibility() != View.VISIBLE)

		{

			final ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1, 0, 1);

			scaleAnimation.setDuration(200);

			v.startAnimation(scaleAnimation);

			v.setVisibility(View.VISIBLE);

		}

		return true;

	}
}
