// Stand-in for Google Play services: a Google+ profile.
package com.google.android.gms.plus.model.people;

public interface Person {

	interface Image {
		String getUrl();
	}

	String getDisplayName();

	Image getImage();

	String getUrl();
}
