/* Stand-in for Google Play services maps (not served for this era, and it needs the Play services app): a plain view that keeps the markers, the camera and the listeners. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
	final LatLng target;
	final float zoom;

	CameraUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
