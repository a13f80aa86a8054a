/*
 * Streams the device's location to broadcast receivers. onHandleIntent checks that Google Play
 * services report SUCCESS and, if so, builds and connects a GoogleApiClient with the location and
 * wearable APIs. onConnected stores the last known location and subscribes to high-accuracy
 * updates at a 5000 ms interval. Each update is stored in mCurrentLocation and broadcast under the
 * NOTIFICATION action, with RESULT set to RESULT_OK and the Location under RESULT_DATA. Updates
 * stop when the connection is suspended.
 */
package gov.brivetra.sg.ihealth.wear;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.wearable.Wearable;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class BackgroundLocationService extends IntentService implements
LocationListener,
GoogleApiClient.ConnectionCallbacks,      
GoogleApiClient.OnConnectionFailedListener {
	protected LocationRequest mLocationRequest;
	protected GoogleApiClient mGoogleApiClient;

	protected Location mCurrentLocation;
	
	private static final String TAG = "BOOMBOOMTESTGPS";

	public static final String RESULT_DATA = "RESULT_DATA";
	public static final String NOTIFICATION = "gov.brivetra.sg.ihealth.wear.BackgroundLocationService";
	public static final String RESULT = "result";

	public BackgroundLocationService() {
		super("BackgroundLocationService");
	}

	/**
	 * IntentService needs a name for its worker thread.
	 */
	public BackgroundLocationService(String name) {
		super(name);
	}

	/**
	 * Builds a GoogleApiClient. Uses {@code #addApi} to request the
	 * LocationServices and Wearable APIs.
	 */
	protected synchronized void buildGoogleApiClient() {
		// The request must exist before connect, because onConnected hands mLocationRequest to
		// requestLocationUpdates.
		createLocationRequest();

		// The client is built and connected; onConnected asks for the location updates.
		mGoogleApiClient = new GoogleApiClient.Builder(this, this, this)
		.addConnectionCallbacks(this)
		.addOnConnectionFailedListener(this)
		.addApi(LocationServices.API)
		.addApi(Wearable.API)
		.build();
		mGoogleApiClient.connect();
	}

	protected void createLocationRequest() {
		mLocationRequest = new LocationRequest();
		mLocationRequest.setInterval(5000);
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
	}
	
	@Override
	public void onLocationChanged(Location location) {
		mCurrentLocation = location;
		// Receivers get every update; the last known location read in onConnected is only stored
		// in the field and is not broadcast.
		publishResults(mCurrentLocation);
	}
	
	private void publishResults(Location result) {
        Intent intent = new Intent(NOTIFICATION);
        intent.putExtra(RESULT, Activity.RESULT_OK);
        intent.putExtra(RESULT_DATA, result);
        sendBroadcast(intent);
    }

	@Override
	public void onConnectionFailed(ConnectionResult result) {

	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// getLastLocation can return null when no fix is cached; updates are requested either way.
		mCurrentLocation = LocationServices.FusedLocationApi
				.getLastLocation(mGoogleApiClient);
		LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
	}

	@Override
	public void onConnectionSuspended(int cause) {
		LocationServices.FusedLocationApi.removeLocationUpdates(
                mGoogleApiClient, this);
		
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// When Play services are unavailable nothing is built and no broadcasts follow.
		if (servicesAvailable()) {
			buildGoogleApiClient();
		}
	}


	private boolean servicesAvailable() {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (ConnectionResult.SUCCESS == resultCode)return true;
		return false;
	}
}
