/* Stand-in for Google Play services maps (not served for this era, and it needs the Play services app): a plain view that keeps the markers, the camera and the listeners. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

	public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
		return new CameraUpdate(latLng, zoom);
	}

	/** Centres on the bounds; the zoom is left as it is (NaN). */
	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
		return new CameraUpdate(bounds.getCenter(), Float.NaN);
	}

	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
		return newLatLngBounds(bounds, padding);
	}
}
