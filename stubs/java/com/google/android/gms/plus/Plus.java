// Stand-in for the Google+ API of Google Play services: a client never connects here, so there is
// no signed-in person or account.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.model.people.Person;

public class Plus {

	public static final Api API = new Api("Plus.API");
	public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");
	public static final People PeopleApi = new People();
	public static final Account AccountApi = new Account();

	public static class People {
		public Person getCurrentPerson(GoogleApiClient client) {
			return null;
		}
	}

	public static class Account {
		public String getAccountName(GoogleApiClient client) {
			return null;
		}
	}
}
