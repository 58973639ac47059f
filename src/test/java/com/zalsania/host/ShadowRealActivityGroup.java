package com.zalsania.host;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;

/** Lets ActivityGroup run its own code, as on a device. */
@Implements(ActivityGroup.class)
public class ShadowRealActivityGroup extends ShadowChildActivity {
}
