/* Stand-in for Google Maps (Play Services), a map renderer that cannot be had here: it draws nothing and keeps what it is given. */
package com.google.android.gms.maps.model;

public final class Marker {

	private final MarkerOptions options;

	public Marker(MarkerOptions options) {
		this.options = options;
	}

	public String getTitle() {
		return options.title;
	}
}
