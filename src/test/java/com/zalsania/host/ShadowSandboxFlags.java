package com.zalsania.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The SDK sandbox is off, as on a device without it: LocalActivityManager then starts children
 * without asking it.
 */
@Implements(className = "com.android.sdksandbox.flags.Flags", isInAndroidSdk = false)
public class ShadowSandboxFlags {

	@Implementation
	public static boolean sandboxActivitySdkBasedContext() {
		return false;
	}
}
