/* Stand-in for Google Maps (Play Services), a map renderer that cannot be had here: it draws nothing and keeps what it is given. */
package com.google.android.gms.maps.model;

public final class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
