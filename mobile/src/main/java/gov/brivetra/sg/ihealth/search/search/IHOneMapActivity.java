package gov.brivetra.sg.ihealth.search.search;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import gov.brivetra.sg.ihealth.search.R;

/**
 * Shows the named place of IHGoogleMapsActivity's extras on a map. ARGS_X and ARGS_Y are SVY21
 * easting and northing, unless ARGS_ISSVYWGS84 says they already are longitude and latitude.
 */
public class IHOneMapActivity extends SherlockFragmentActivity {

	// SVY21: a Transverse Mercator projection of WGS84
	private static final double A = 6378137;
	private static final double F = 1 / 298.257223563;
	private static final double ORIGIN_LAT = 1.366666;
	private static final double ORIGIN_LON = 103.833333;
	private static final double FALSE_NORTHING = 38744.572;
	private static final double FALSE_EASTING = 28001.642;
	private static final double K = 1.0;

	private boolean mShown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_gmaps_singlebtn);
		getSupportActionBar().setTitle(getIntent().getStringExtra(IHGoogleMapsActivity.ARGS_NAME));
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		GoogleMap map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		if (mShown || map == null) {
			return;
		}
		mShown = true;
		double x = getIntent().getDoubleExtra(IHGoogleMapsActivity.ARGS_X, 0);
		double y = getIntent().getDoubleExtra(IHGoogleMapsActivity.ARGS_Y, 0);
		LatLng place = getIntent().getBooleanExtra(IHGoogleMapsActivity.ARGS_ISSVYWGS84, false) ? new LatLng(y, x) : svy21ToWgs84(y, x);
		map.addMarker(new MarkerOptions().position(place).title(getIntent().getStringExtra(IHGoogleMapsActivity.ARGS_NAME)));
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(place, 16));
	}

	private static double meridianDistance(double latRad, double e2) {
		double e4 = e2 * e2, e6 = e4 * e2;
		double a0 = 1 - e2 / 4 - 3 * e4 / 64 - 5 * e6 / 256;
		double a2 = 3.0 / 8 * (e2 + e4 / 4 + 15 * e6 / 128);
		double a4 = 15.0 / 256 * (e4 + 3 * e6 / 4);
		double a6 = 35 * e6 / 3072;
		return A * (a0 * latRad - a2 * Math.sin(2 * latRad) + a4 * Math.sin(4 * latRad) - a6 * Math.sin(6 * latRad));
	}

	/**
	 * The inverse Transverse Mercator projection of an SVY21 northing and easting.
	 */
	static LatLng svy21ToWgs84(double northing, double easting) {
		double b = A * (1 - F);
		double e2 = 2 * F - F * F;
		double n = (A - b) / (A + b), n2 = n * n, n3 = n2 * n, n4 = n2 * n2;
		double g = A * (1 - n) * (1 - n2) * (1 + 9 * n2 / 4 + 225 * n4 / 64) * Math.PI / 180;

		double mPrime = meridianDistance(Math.toRadians(ORIGIN_LAT), e2) + (northing - FALSE_NORTHING) / K;
		double sigma = mPrime * Math.PI / (180 * g);
		double latPrime = sigma + (3 * n / 2 - 27 * n3 / 32) * Math.sin(2 * sigma) + (21 * n2 / 16 - 55 * n4 / 32) * Math.sin(4 * sigma)
				+ 151 * n3 / 96 * Math.sin(6 * sigma) + 1097 * n4 / 512 * Math.sin(8 * sigma);

		double sin2 = Math.sin(latPrime) * Math.sin(latPrime);
		double rho = A * (1 - e2) / Math.pow(1 - e2 * sin2, 1.5);
		double nu = A / Math.sqrt(1 - e2 * sin2);
		double psi = nu / rho, psi2 = psi * psi, psi3 = psi2 * psi, psi4 = psi3 * psi;
		double t = Math.tan(latPrime), t2 = t * t, t4 = t2 * t2, t6 = t4 * t2;
		double ePrime = easting - FALSE_EASTING;
		double x = ePrime / (K * nu), x3 = x * x * x, x5 = x3 * x * x, x7 = x5 * x * x;

		double latFactor = t / (K * rho);
		double lat = latPrime - latFactor * ePrime * x / 2
				+ latFactor * ePrime * x3 / 24 * (-4 * psi2 + 9 * psi * (1 - t2) + 12 * t2)
				- latFactor * ePrime * x5 / 720 * (8 * psi4 * (11 - 24 * t2) - 12 * psi3 * (21 - 71 * t2)
						+ 15 * psi2 * (15 - 98 * t2 + 15 * t4) + 180 * psi * (5 * t2 - 3 * t4) + 360 * t4)
				+ latFactor * ePrime * x7 / 40320 * (1385 - 3633 * t2 + 4095 * t4 + 1575 * t6);

		double sec = 1 / Math.cos(lat);
		double lon = Math.toRadians(ORIGIN_LON) + x * sec - x3 * sec / 6 * (psi + 2 * t2)
				+ x5 * sec / 120 * (-4 * psi3 * (1 - 6 * t2) + psi2 * (9 - 68 * t2) + 72 * psi * t2 + 24 * t4)
				- x7 * sec / 5040 * (61 + 662 * t2 + 1320 * t4 + 720 * t6);
		return new LatLng(Math.toDegrees(lat), Math.toDegrees(lon));
	}

}
