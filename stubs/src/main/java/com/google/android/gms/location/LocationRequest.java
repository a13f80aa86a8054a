/* Stand-in for Google Play services (not served for this era, and it needs the Play services app): only the members the apps call. */
package com.google.android.gms.location;

public class LocationRequest {
	public static final int PRIORITY_HIGH_ACCURACY = 100;

	private long interval;

	public LocationRequest setInterval(long millis) {
		interval = millis;
		return this;
	}

	public long getInterval() {
		return interval;
	}

	public LocationRequest setFastestInterval(long millis) {
		return this;
	}

	public LocationRequest setPriority(int priority) {
		return this;
	}
}
