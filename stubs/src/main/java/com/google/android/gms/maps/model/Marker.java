/* Stand-in for Google Play services maps (not served for this era, and it needs the Play services app): a plain view that keeps the markers, the camera and the listeners. */
package com.google.android.gms.maps.model;

public final class Marker {
	private final String id;
	private final MarkerOptions options;

	public Marker(String id, MarkerOptions options) {
		this.id = id;
		this.options = options;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return options.title;
	}

	public LatLng getPosition() {
		return options.position;
	}
}
