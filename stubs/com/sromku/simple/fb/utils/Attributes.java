package com.sromku.simple.fb.utils;

/**
 * Stand-in for the Simple Facebook attribute factory.
 */
public class Attributes {

	public static PictureAttributes createPictureAttributes() {
		return new PictureAttributes();
	}
}
