package com.zalsania.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Lets TabHost run its own code, which starts each tab's activity, as on a device. */
@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup {
}
