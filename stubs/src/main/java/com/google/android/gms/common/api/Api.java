/* Stand-in for Google Play services (not served for this era, and it needs the Play services app): only the members the apps call. */
package com.google.android.gms.common.api;

public final class Api {
}
