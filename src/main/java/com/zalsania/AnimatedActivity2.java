package com.zalsania;

import com.zalsania.activitygroups.BookingAnimatedActivity;

/**
 * The group of the Promotions and Games tabs: the same stack of child screens as the Booking tab's
 * group.
 */
public class AnimatedActivity2 extends BookingAnimatedActivity {
}
