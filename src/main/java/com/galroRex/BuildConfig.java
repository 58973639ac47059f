package com.galroRex;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
