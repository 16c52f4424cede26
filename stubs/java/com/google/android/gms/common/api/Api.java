// Stand-in for Google Play services: names an API a client is built for.
package com.google.android.gms.common.api;

public class Api {

	private final String mName;

	public Api(String name) {
		mName = name;
	}

	@Override
	public String toString() {
		return mName;
	}
}
