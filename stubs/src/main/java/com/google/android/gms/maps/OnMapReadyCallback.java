/* Stand-in for Google Play services maps (not served for this era, and it needs the Play services app): a plain view that keeps the markers, the camera and the listeners. */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
	void onMapReady(GoogleMap googleMap);
}
