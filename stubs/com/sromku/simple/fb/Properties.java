package com.sromku.simple.fb;

import com.sromku.simple.fb.utils.PictureAttributes;

/**
 * Stand-in for the profile properties a request asks for; the stand-in's profile has them all.
 */
public class Properties {

	public static final String ID = "id";
	public static final String FIRST_NAME = "first_name";
	public static final String COVER = "cover";
	public static final String PICTURE = "picture";

	public static class Builder {
		public Builder add(String property) {
			return this;
		}

		public Builder add(String property, PictureAttributes attributes) {
			return this;
		}

		public Properties build() {
			return new Properties();
		}
	}
}
