/*
 * Takes a list of Establishment objects passed in an intent, ranks them by distance from the
 * phone's current location and sends the result to connected wearable nodes. onHandleIntent keeps
 * the intent in m_Intent and connects a GoogleApiClient. onConnected then needs a location: either
 * the last known one or, when there is none, the first update delivered to onLocationChanged. With
 * a location, the list is read from the intent and turned into NearbyEstablishment objects with
 * distances in kilometres. These are sorted nearest first, flattened into string maps, serialized
 * and sent as a message on a background thread.
 */
package gov.brivetra.sg.ihealth.wear;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;
import gov.brivetra.sg.ihealth.search.models.establishments.Establishment;
import gov.brivetra.sg.ihealth.search.models.establishments.NearbyEstablishment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackgroundProcessService extends IntentService implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
	
	public static final String RESULT_DATA = "RESULT_DATA";
	
	public static final String NOTIFICATION = "gov.brivetra.sg.ihealth.wear.BackgroundProcessService";
	
	public static final String RESULT = "result";
	
	public static final String GOOGLE_API = "GOOGLE_API";
	
	public static final String OBJECT_DATA = "object";
	
	private int result = Activity.RESULT_CANCELED;
	
	private static final String TAG = "BackgroundProcessService";

	public BackgroundProcessService(){
		super("BackgroundProcessService");
		
	}

	public BackgroundProcessService(String name) {
		super(name);

	}
	
	/**
	 * m_Intent carries the request from onHandleIntent to onConnected, which runs later as a
	 * connection callback; m_estabs stays null until a list has been processed, and
	 * onLocationChanged uses that to tell whether a list is still waiting.
	 */
	public Intent m_Intent;
	public List<Establishment> m_estabs;
	public double m_latitude;
	public double m_longitude;
	protected LocationRequest mLocationRequest;
	protected GoogleApiClient mGoogleApiClient;
	protected Location mCurrentLocation;
	
	@Override
	protected void onHandleIntent(Intent intent) {
		Log.v(TAG, "onHandleIntent");
		// The intent is stored and the client connects; its bundle is read in onConnected.
		m_Intent = intent;
		instantiateGoogleAPIClient();
	}
	
	/**
	 * Processes the received List<Establishment>: computes the NearbyEstablishment
	 * list by calculating the distance from the current phone location, then sorts
	 * it with the shorter distance first.
	 * 
	 * The list is converted to a List<Map>, because List<Establishment> cannot be
	 * transferred directly between watch and handset. The List<Map> is serialized
	 * into a byte array with "ObjectOutputStream" and sent to the watch through
	 * "SendToDataLayerThread".
	 */
	public void _processReceivedDataAndSendToWatch(List<Establishment> establishments) {
		Log.v(TAG, "_processReceivedDataAndSendToWatch");
		
		List<NearbyEstablishment> nearbyEstablishment = doComputeDistanceFromCurrentLocation(establishments);
		doSortEstablishments(nearbyEstablishment);
		
		// Each map holds name, address, distance, latitude and longitude as strings, e.g. a
		// distance of 2.5 becomes "2.5"; ArrayList and HashMap are used because ObjectOutputStream
		// only writes Serializable objects and both are.
		List<HashMap<String, String>> clinic = new ArrayList<HashMap<String, String>>();
		
		for (NearbyEstablishment temp : nearbyEstablishment) {

			Map<String, String> map = new HashMap<String, String>();
			map.put("name", temp.getName());
			map.put("address", temp.getAddress());
			map.put("distance", String.valueOf(temp.getDistance()));
			map.put("latitude", String.valueOf(temp.getLatitude()));
			map.put("longitude", String.valueOf(temp.getLongitude()));
			// The cast always succeeds because the map was created as a HashMap.
			clinic.add((HashMap<String, String>)map);
		}
		
		
		try {
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(byteOut);
			// The bytes are Java serialization output, so the receiving side needs
			// ObjectInputStream to rebuild the list; an IOException here is only printed and
			// nothing is sent.
			out.writeObject(clinic);
			byte[] bytes = byteOut.toByteArray();
			String strPath = "/objects_nearest_clinics";
			// The send runs on its own thread because its await calls block until each result
			// arrives.
			new SendToDataLayerThread(strPath,bytes).start();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	//Broadcasts the given bytes to the activity, with RESULT set to Activity.RESULT_OK
	private void publishResults(byte[] bytes) {
		Log.v(TAG, "publishResults");
        Intent intent = new Intent(NOTIFICATION);
        intent.putExtra(RESULT, Activity.RESULT_OK);
        intent.putExtra(RESULT_DATA, bytes);
        sendBroadcast(intent);
    }

	
	//Computes the distance of each establishment from the current location
	private List<NearbyEstablishment> doComputeDistanceFromCurrentLocation(List<Establishment> establishments) {
		Log.v(TAG, "doComputeDistanceFromCurrentLocation");
		List<NearbyEstablishment> nearbyEstablishments = new ArrayList<NearbyEstablishment>();
		
		for (Establishment establishment : establishments){
			double lat1 = establishment.getWgs84Lat();
			double lat2 = m_latitude;
			double lon1 = establishment.getWgs84Long();
			double lon2 = m_longitude;
			
			float[] results = new float[3];
			float distance = 0f;
			// distanceBetween writes the distance in metres into results[0]; the array is
			// allocated just above with length 3, so the null and length checks below both pass.
			Location.distanceBetween(lat1, lon1, lat2, lon2, results);
			
			CommonAndroidUtil.Log(TAG, "Results null? " + (results == null));
			
			if (results != null){
				CommonAndroidUtil.Log(TAG, "results.length: " + results.length);
				if (results.length > 0){
					//Good stuff, we can proceed with the results
					distance = results[0] / 1000; //In KM
					CommonAndroidUtil.Log(TAG, "HCI: " + establishment.getName() + " distance in KM: " + distance);
				}
			}
			
			// All other fields are copied unchanged from the Establishment, so the output has one
			// entry per input entry, in input order until sorted.
			NearbyEstablishment nearbyEstab = new NearbyEstablishment(establishment.getPkId(), establishment.getName(), establishment.getAddress(), 
					establishment.getWgs84Lat(), establishment.getWgs84Long(), establishment.getxSVY21(), establishment.getySVY21(), 
					establishment.getTelNo(), establishment.getFaxNo(), establishment.isIs24Hr(), establishment.getOpenStatus(),
					distance, establishment.getEstablishmentType());
			
			nearbyEstablishments.add(nearbyEstab);
		}
		
		return nearbyEstablishments;		
	}
	

	//Sorts by distance, nearest first
	private void doSortEstablishments(List<NearbyEstablishment> establishments) {
		Log.v(TAG, "doSortEstablishments");
		// The ascending comparison puts, for example, 0.8 km before 2.5 km; Collections.sort is
		// stable, so clinics at equal distance keep their input order.
		Collections.sort(establishments, new Comparator<NearbyEstablishment>(){

			@Override
			public int compare(NearbyEstablishment lhs, NearbyEstablishment rhs) {
				Double dist1 = lhs.getDistance();
				Double dist2 = rhs.getDistance();
				
				return dist1.compareTo(dist2);
			}
		});		
	}
	
	@Override
	public void onDestroy() {
		Log.v(TAG, "Destroyed");
		// The client is disconnected only when it exists and is connected, so destroying the
		// service before any client was built does nothing here.
		if (mGoogleApiClient != null) {
			if (mGoogleApiClient.isConnected()) {
				mGoogleApiClient.disconnect();
				Log.v(TAG, "GoogleApiClient disconnected");
			}
		}
		super.onDestroy();
	}
	
	protected void createLocationRequest() {
		mLocationRequest = new LocationRequest();
		mLocationRequest.setInterval(5000);
		// With the normal and fastest interval both at 5000 ms, updates come no more often than
		// every five seconds.
		mLocationRequest.setFastestInterval(5000);
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
	}
	
    private void instantiateGoogleAPIClient(){
        createLocationRequest();

        // An existing client is reused, and connect is called only when it is not already
        // connected.
        if (mGoogleApiClient == null){
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(Wearable.API)
                    .addApi(LocationServices.API)
                    .build();
            Log.v(TAG, "GoogleApiClient created");
        }

        if (!mGoogleApiClient.isConnected()){
            mGoogleApiClient.connect();
            Log.v(TAG, "Connecting to GoogleApiClient..");
        }
    }
    
    private boolean servicesAvailable() {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (ConnectionResult.SUCCESS == resultCode)return true;
		return false;
	}


	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Log.v(TAG, "onConnectionFailed");	
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		Log.d(TAG, "onConnected called");  
		mCurrentLocation = LocationServices.FusedLocationApi
				.getLastLocation(mGoogleApiClient);
		// With no last location yet, the list waits for the first update.
		if (mCurrentLocation == null) {
			LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
			return;
		}
		
		//getting data from phone
		Bundle bundle = m_Intent.getBundleExtra(BackgroundProcessService.OBJECT_DATA);
		
		m_latitude = mCurrentLocation.getLatitude();
		m_longitude = mCurrentLocation.getLongitude();
		//getting data from phone
		m_estabs = (List<Establishment>) bundle.getSerializable(OBJECT_DATA);
        
        _processReceivedDataAndSendToWatch(m_estabs);
        
	}

	@Override
	public void onConnectionSuspended(int cause) {
		Log.v(TAG, "onConnectionSuspended");	
		// Removing the listener on suspend stops updates from reaching onLocationChanged until a
		// new request is made.
		LocationServices.FusedLocationApi.removeLocationUpdates(
                mGoogleApiClient, this);	
	}

	@Override
	public void onLocationChanged(Location location) {
		Log.v(TAG, "onLocationChanged");
		// The first update processes a list that waited for it; later ones only replace
		// mCurrentLocation.
		if (m_estabs == null) {
			// Updates are removed before onConnected runs so the waiting list is handled once;
			// onConnected reads getLastLocation again rather than using this location, and
			// registers for updates again if that is still null.
			LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
			onConnected(null);
		}
		mCurrentLocation = location;
		
	}
	


	//Sends the byte data to every connected watch node
	class SendToDataLayerThread extends Thread {
	    String mPath;
	    byte[] byteObject;
	    

	    // Constructor for sending objectType
	    SendToDataLayerThread(String path, byte[] bytes) {
	        mPath = path;
	        byteObject = bytes;
	    }

	    public void run() {
	    	
	        // await blocks this thread until the node list arrives; with no connected nodes the
	        // loop sends nothing.
	        NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(mGoogleApiClient).await();
	        
	        for (Node node : nodes.getNodes()) {
	            // Each node gets the same path and bytes; a failed send is logged and the loop
	            // moves to the next node without retrying.
	            MessageApi.SendMessageResult result = Wearable.MessageApi.sendMessage(mGoogleApiClient, node.getId(), mPath, byteObject).await();
	            if (result.getStatus().isSuccess()) {
	                Log.v("myTag", "Message sent to: " + node.getDisplayName());
	            }
	            else {
	                Log.v("myTag", "ERROR: failed to send Message");
	            }
	        }
	    }
	}	
}
