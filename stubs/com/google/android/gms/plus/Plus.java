package com.google.android.gms.plus;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

import standin.Accounts;

/**
 * Stand-in for Google+ of Google Play services: the signed-in person is the googleplus account of
 * stubs/accounts.properties.
 */
public final class Plus {

	public static final String API = "Plus.API";

	public static final String SCOPE_PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";

	public static final People PeopleApi = new People();

	public static final Account AccountApi = new Account();

	public static final class People {
		/** The signed-in person, null while the client is not connected. */
		public Person getCurrentPerson(GoogleApiClient client) {
			if (!client.isConnected()) {
				return null;
			}
			return new Person(Accounts.get("googleplus.id"), Accounts.get("googleplus.name"),
					Integer.parseInt(Accounts.get("googleplus.gender")), Accounts.get("googleplus.birthday"),
					Accounts.get("googleplus.image"));
		}
	}

	public static final class Account {
		public String getAccountName(GoogleApiClient client) {
			return Accounts.get("googleplus.email");
		}

		public void clearDefaultAccount(GoogleApiClient client) {
			ConnectionResult.signIn(client.getContext(), false);
		}
	}
}
