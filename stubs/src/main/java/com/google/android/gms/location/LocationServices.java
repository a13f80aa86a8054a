/* Stand-in for Google Play services (not served for this era, and it needs the Play services app): only the members the apps call. */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public class LocationServices {
	public static final Api API = new Api();
	public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
}
