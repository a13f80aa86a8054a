/* Stand-in for Google Play services (not served for this era, and it needs the Play services app): only the members the apps call. */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

/** Hands on to the platform LocationManager (GPS and network providers). */
public class FusedLocationProviderApi {

	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };
	private final Map<LocationListener, android.location.LocationListener> mListeners = new HashMap<LocationListener, android.location.LocationListener>();

	private static LocationManager manager(GoogleApiClient client) {
		return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
	}

	/** The newest last known fix of the providers, or null. */
	public Location getLastLocation(GoogleApiClient client) {
		// Picks the fix with the latest time from the GPS and network providers, not a fused
		// estimate as Play services gives.
		Location best = null;
		for (String provider : PROVIDERS) {
			Location location = manager(client).getLastKnownLocation(provider);
			if (location != null && (best == null || location.getTime() > best.getTime())) {
				best = location;
			}
		}
		return best;
	}

	public synchronized void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
		removeLocationUpdates(client, listener);
		android.location.LocationListener platform = new android.location.LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(location);
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}
		};
		mListeners.put(listener, platform);
		// Only the interval is passed on, to both providers, with no minimum distance and on the
		// main looper.
		for (String provider : PROVIDERS) {
			manager(client).requestLocationUpdates(provider, request.getInterval(), 0, platform, Looper.getMainLooper());
		}
	}

	public synchronized void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
		android.location.LocationListener platform = mListeners.remove(listener);
		if (platform != null) {
			manager(client).removeUpdates(platform);
		}
	}
}
