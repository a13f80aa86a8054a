/* Stand-in for Google Play services (not served for this era, and it needs the Play services app): only the members the apps call. */
package com.google.android.gms.common.api;

/** The stand-in's calls finish at once, so the result is already there. */
public final class PendingResult<R> {
	private final R result;

	public PendingResult(R result) {
		this.result = result;
	}

	public R await() {
		return result;
	}
}
