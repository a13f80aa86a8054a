/* Stand-in for the Google Play services Wearable data layer (not served for this era, and it needs a paired watch). */
package com.google.android.gms.wearable;

public interface MessageEvent {
	String getPath();
	byte[] getData();
}
