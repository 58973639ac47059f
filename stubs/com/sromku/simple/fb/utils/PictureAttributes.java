package com.sromku.simple.fb.utils;

/**
 * Stand-in for the size and shape asked of a profile picture.
 */
public class PictureAttributes {

	public enum PictureType {
		SQUARE
	}

	private int height;
	private int width;
	private PictureType type;

	public void setHeight(int height) {
		this.height = height;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setType(PictureType type) {
		this.type = type;
	}
}
