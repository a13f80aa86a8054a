package gov.brivetra.sg.ihealth.search.common;

import android.content.Context;
import android.location.Location;

import java.util.Locale;

/**
 * Location helpers.
 */
public class LocationUtils {

	/**
	 * The fix as "latitude, longitude", or "" without one.
	 */
	public static String getLatLng(Context context, Location location) {
		if (location == null) {
			return "";
		}
		return String.format(Locale.US, "%.6f, %.6f", location.getLatitude(), location.getLongitude());
	}

}
