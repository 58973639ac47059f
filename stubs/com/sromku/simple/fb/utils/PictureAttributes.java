package com.sromku.simple.fb.utils;

/**
 * Stand-in for the size and shape asked of a profile picture. The stand-in's profile has one
 * picture, the one in stubs/accounts.properties, so what is asked changes nothing.
 */
public class PictureAttributes {

	public enum PictureType {
		SQUARE
	}

	public void setHeight(int height) {
	}

	public void setWidth(int width) {
	}

	public void setType(PictureType type) {
	}
}
