package com.zalsania.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;

/** Lets TabActivity run its own code, as on a device. */
@Implements(TabActivity.class)
public class ShadowRealTabActivity extends ShadowRealActivityGroup {
}
