/*
 * A plain class with a public constructor, where Google Play services declares Person as an
 * interface.
 */
package com.google.android.gms.plus.model.people;

/**
 * Stand-in for a Google+ Person.
 */
public class Person {

	public static final class Image {
		private final String url;

		Image(String url) {
			this.url = url;
		}

		public String getUrl() {
			return url;
		}
	}

	private final String id;
	private final String displayName;
	private final int gender;
	private final String birthday;
	private final Image image;

	public Person(String id, String displayName, int gender, String birthday, String imageUrl) {
		this.id = id;
		this.displayName = displayName;
		this.gender = gender;
		this.birthday = birthday;
		this.image = new Image(imageUrl);
	}

	public String getId() {
		return id;
	}

	public String getDisplayName() {
		return displayName;
	}

	/** 0 male, 1 female. */
	public int getGender() {
		return gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public Image getImage() {
		return image;
	}

	public String getUrl() {
		return "https://plus.google.com/" + id;
	}
}
