/*
 * Getters answer even for properties no request asked for.
 */
package com.sromku.simple.fb.entities;

import standin.Accounts;

/**
 * Stand-in for a Facebook profile: the facebook account of stubs/accounts.properties.
 */
public class Profile {

	public String getId() {
		return Accounts.get("facebook.id");
	}

	public String getName() {
		return Accounts.get("facebook.name");
	}

	public String getGender() {
		return Accounts.get("facebook.gender");
	}

	public String getEmail() {
		return Accounts.get("facebook.email");
	}

	public String getBirthday() {
		return Accounts.get("facebook.birthday");
	}

	public String getPicture() {
		return Accounts.get("facebook.picture");
	}
}
