/*
 * Answers messages from a paired watch on the phone side. A path containing
 * "/request_nearest_clinics" makes it connect the Google API client, wait for a location fix, then
 * start two clinic searches. The first result handled keeps only open clinics in mEstablishments.
 * The second is merged with them, measured from mCurrentLocation, sorted by distance, serialized
 * and sent back to the watch, after which location updates stop and the client disconnects. A path
 * containing "tel:" becomes a local broadcast instead. The counter mCtrWebService, the two
 * volatile flags and mCurrentLocation are the state shared by the message handler, the location
 * and connection callbacks and the web service callbacks.
 */
package gov.brivetra.sg.ihealth.wear;

import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;

import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;
import gov.brivetra.sg.ihealth.search.common.CommonConstants;
import gov.brivetra.sg.ihealth.search.models.establishments.Establishment;
import gov.brivetra.sg.ihealth.search.models.establishments.NearbyEstablishment;
import gov.brivetra.sg.ihealth.search.models.establishments.SearchHCIResponseWrapper;
import gov.brivetra.sg.ihealth.search.services.WebService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The service is its own listener for Google API connection events, fused location updates and web
 * service results, so every callback lands back in this instance and communicates through its
 * fields.
 */
public class PhoneMessageListener extends WearableListenerService implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener,
        WebService.WebServiceListener {

    private static final String TAG = "WearableListenerService";

    /**
     * Built once with both the Wearable and LocationServices APIs; the same client serves location
     * updates and message sending to the watch, and it is disconnected after each reply.
     */
    protected GoogleApiClient mGoogleApiClient;
    /**
     * Latest fix, written by onLocationChanged; readers replace a null value with the last known
     * location or else with fixed coordinates.
     */
    protected Location mCurrentLocation;
    protected LocationRequest mLocationRequest;
    /**
     * Handles returned by WebService for the two searches; _deRegister drops both.
     */
    protected AsyncTask<?, ?, ?> mWebServiceTask;
    protected AsyncTask<?, ?, ?> mWebServiceTaskOpenClinics;


    /**
     * Equals the number of searches one watch request starts, and is the counter value that marks
     * the nearest-clinics response.
     */
    private final int TOTALSPAWNWEBSERVICE = 2;

    /**
     * Raised by 1 as each search starts and lowered by 1 as each response or failure is handled.
     * Trace: both fetches bring it to 2, the response handled at 2 is read as nearest clinics, the
     * decrement makes it 1, and the next response is read as open clinics before the count returns
     * to 0.
     */
    private int mCtrWebService = 0;
    /**
     * Open clinics from the nearest-clinics search, kept until the open-clinics response merges
     * them into the reply.
     */
    protected List<Establishment> mEstablishments = new ArrayList<Establishment>();
    /**
     * Both flags are volatile because callbacks set them while onMessageReceived spins reading
     * them; without volatile the loop might never see the change.
     */
    private volatile boolean isLocationFound;
    private volatile boolean isGClientConnected;
    private boolean isDataSentToWatch;

    @Override
    public void onCreate() {
        // Connecting at creation lets the connection and a first fix start arriving before the
        // first watch request.
        super.onCreate();
        Log.v(TAG, "Created");
        // ------------------------------------------------------------
        // initialize Google API
        // ------------------------------------------------------------
        instantiateGoogleAPIClient();
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        Log.e(TAG, "Message from Wear received.");
        // For Nearest Clinics Feature
        if (messageEvent.getPath().contains("/request_nearest_clinics")) {
            Log.e(TAG, "Request for Nearest clinics from wear");
            // ------------------------------------------------------------
            // Start getting location and API request
            // ------------------------------------------------------------
            Log.e(
                    TAG,
                    "Start loop and check if GClient is connected and received location");
            // A client that an earlier answer disconnected connects again here.
            instantiateGoogleAPIClient();
            int nCtr = 0;
            // Busy-waits on the thread that delivers the message until both flags are set by
            // onLocationChanged and onConnected. If location never arrives, this never returns.
            while (!isLocationFound || !isGClientConnected) {
                nCtr++;
            }
            Log.e(TAG, "End loop. Location found and Client Connected");

            Log.e(TAG, "Start calling API");
            // Cleared before searching so the next watch request waits for a new fix and
            // connection instead of passing the loop at once.
            isLocationFound = false;
            isGClientConnected = false;
            // Each fetch raises mCtrWebService by 1, so after both calls it stands 2 above its
            // earlier value; the nearest search is started first.
            _startFetchingNearestClinics();
            _startFetchingOpenClinics();
        }
        // For in-app call support
        else if (messageEvent.getPath().contains("tel:")) {
            Log.e(TAG, "Request for calling a number from wear.");
            Log.d(TAG, "Call Number" + messageEvent.getPath());
            // new String decodes the payload bytes with the platform default charset.
            String message = new String(messageEvent.getData());
            Intent messageIntent = new Intent();
            messageIntent.setAction("android.intent.action.CALL");
            messageIntent.putExtra("message", message);
            // Sent only inside this app through LocalBroadcastManager, with the payload under the
            // "message" extra; nothing here places the call directly.
            LocalBroadcastManager.getInstance(this).sendBroadcast(
                    messageIntent);
        } else {
            // Paths matching neither branch go to the superclass handler.
            super.onMessageReceived(messageEvent);
        }
    }

    private void _startFetchingOpenClinics() {
        fetchOpenClinics();
    }

    private void _startFetchingNearestClinics() {
        fetchNearbyClinics();
    }

    /*
	 *************************************
	 * FETCH CLINICS for those that are already ready to receive search
	 * parameter
	 *************************************
	 */

    private void fetchOpenClinics() {
        CommonAndroidUtil.Log(TAG, "fetchOpenClinics");
        // Counts this search before starting it so the counter already includes it when its
        // response arrives.
        mCtrWebService++;
        // The result comes back through onSuccessWebService or onFailWebService on this service.
        mWebServiceTaskOpenClinics = WebService.getInstance().searchClinics(getJSONParams(), this);
    }

    private void fetchNearbyClinics() {
        CommonAndroidUtil.Log(TAG, "fetchNearbyClinics");

        mCtrWebService++;
        String jsonStr = "";
        JSONObject jObj;
        try {
            // Turns the latitude/longitude map from getSearchParams into JSON; if conversion
            // throws, jsonStr keeps its initial value and the search is still sent with it.
            jObj = (JSONObject) CommonAndroidUtil
                    .toJSON(getSearchParams());
            jsonStr = jObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            CommonAndroidUtil
                    .Log(TAG,
                            "============== ERROR CREATING JSON OBJECT SEARCH PARAMS =================");
        }
        mWebServiceTask = WebService.getInstance()
                .searchNearestClinics(jsonStr, this);
    }

    /*
     * search Clinic
     */
    public String getJSONParams() {
        // Same conversion as fetchNearbyClinics but for getOpenClinicsSearchParams; a
        // JSONException is logged and the initial value is returned.
        String jsonStr = "";
        JSONObject jObj;
        try {
            jObj = (JSONObject) CommonAndroidUtil
                    .toJSON(getOpenClinicsSearchParams());
            jsonStr = jObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            CommonAndroidUtil
                    .Log(TAG,
                            "============== ERROR CREATING JSON OBJECT SEARCH PARAMS =================");
        }
        return jsonStr;
    }

    public Map<String, Object> getOpenClinicsSearchParams() {
        // Fixed parameters for the open-clinics search: search by name with an empty keyword, zero
        // distance and coordinates, medical clinic type, is24hr set to 1, and every filter list
        // empty and every flag 0. No location goes into this request; distances for its results
        // are computed on the phone afterwards.
        Map<String, Object> searchParams = new HashMap<String, Object>();
        searchParams.put("searchBy", CommonConstants.SEARCHBY_NAME);
        searchParams.put("keyword", "");
        searchParams.put("distance", 0);
        searchParams.put("currLatitude", 0);
        searchParams.put("currLongitude", 0);
        searchParams.put("selectedRegion", "");
        searchParams.put("numRows", 0);
        searchParams.put("pageNo", -1);
        searchParams.put("clinicType", CommonConstants.CLINIC_TYPE_MEDICAL);
        searchParams.put("is24hr", 1);

        // for first tab (GP)
        searchParams.put("specialServicesArrFirst", new ArrayList<Integer>());
        searchParams.put("generalArrFirst", new ArrayList<Integer>());
        searchParams.put("isGenMed", 0);
        searchParams.put("isSpecLstMed", 0);
        searchParams.put("medicalSpecialties", new ArrayList<Integer>());
        searchParams.put("clinicProgrammes", new ArrayList<Integer>());
        searchParams.put("natlhealth", 0);
        searchParams.put("singhealth", 0);
        // for 2nd and 3rd tab
        searchParams.put("specialServicesArrSecond", new ArrayList<Integer>());
        searchParams.put("generalArrSecond", new ArrayList<Integer>());
        searchParams.put("isGenDen", 0);
        searchParams.put("isSpclstDen", 0);
        searchParams.put("dentalSpecialties", new ArrayList<Integer>());
        return searchParams;
    }

    final public Map<String, Object> getSearchParams() {
        Log.d(TAG, "Get Search Params");
        // Only latitude, longitude and distance are sent for the nearest-clinics search.
        Map<String, Object> searchParams = new HashMap<String, Object>();
        // The later put under the same key replaces this value, so the request carries distance
        // 1.5.
        searchParams.put("distance", 3.0);

        // Fallback order when no fix has arrived: the fused provider's last known location, then
        // fixed coordinates, so the reads below never see null.
        if (mCurrentLocation == null) {
            Log.d(TAG, "Current Location Null try last location");
            mCurrentLocation = getLastKnownLocation();

            if (mCurrentLocation == null) {
                Log.d(TAG, "Last location still null, put dummy");
                _putDummyLocationInSG();
            }
        }

        double currLocationLat = mCurrentLocation.getLatitude();
        double currLocationLong = mCurrentLocation.getLongitude();
        CommonAndroidUtil.Log(TAG, "currLocationLat: " + currLocationLat
                + " currLocationLong: " + currLocationLong);
        searchParams.put("currLatitude", currLocationLat);
        searchParams.put("currLongitude", currLocationLong);
        searchParams.put("distance", 1.5);
        return searchParams;
    }

    /*
     * Create Location request
     */
    protected void createLocationRequest() {
        Log.v(TAG, "createLocationRequest()");
        // Built once per connection; _deRegister sets it back to null so the next connection
        // builds it again with a 5000 ms normal and fastest interval and high accuracy priority.
        if (mLocationRequest == null) {
            Log.v(TAG, "creating location request");
            mLocationRequest = new LocationRequest();
            mLocationRequest.setInterval(5000L);
            mLocationRequest
                    .setFastestInterval(5000L);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        } else {
            Log.v(TAG, "location request already initialized");
        }

        // Runs on both branches, so every onConnected re-registers this service for updates.
        startPeriodicUpdates();
    }

    /*
     * Instantiate GoogleAPI Client
     */
    private void instantiateGoogleAPIClient() {
        // Lazily creates the client; later calls reuse the same instance.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).addApi(Wearable.API)
                    .addApi(LocationServices.API).build();
            Log.v(TAG, "GoogleApiClient created");
        }

        // If not connected, connect asynchronously and let onConnected set the flag and request
        // updates. If already connected, onConnected will not fire again, so the flag is set here
        // and updates are requested directly.
        if (!mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
            Log.v(TAG, "Connecting to GoogleApiClient..");
        } else {
            isGClientConnected = true;
            startPeriodicUpdates();
        }
    }

    @Override
    public void onDestroy() {
        Log.v(TAG, "Destroyed");
        // Stops updates and disconnects the client before the service goes away.
        _deRegister();
        super.onDestroy();
    }

    public Location getLastKnownLocation() {
        Log.v(TAG, "Get last known location.");
        Location currentLocation = null;
        // Returns null when the client is missing or no fix is cached; in both cases it starts the
        // client or updates so that a later call or onLocationChanged can supply a location.
        if (mGoogleApiClient != null) {
            Log.v(TAG, "Google API Client is not null");
            currentLocation = LocationServices.FusedLocationApi
                    .getLastLocation(mGoogleApiClient);
            if (currentLocation == null) {
                Log.v(TAG, "Initialize location");
                startPeriodicUpdates();
            }
        } else {
            Log.v(TAG, "Google API Client is null");
            instantiateGoogleAPIClient();
        }
        return currentLocation;
    }

    /**
     * In response to a request to start updates, send a request to Location
     * Services
     */
    protected void startPeriodicUpdates() {
        Log.v(TAG, "Start Location Request");

        if (mGoogleApiClient != null) {
            Log.v(TAG, "Google API Client is not null");
            if (mGoogleApiClient.isConnected()) {
                // Registers this service as LocationListener with mLocationRequest; fixes then
                // arrive in onLocationChanged.
                LocationServices.FusedLocationApi.requestLocationUpdates(
                        mGoogleApiClient, mLocationRequest, this);
                Log.v(TAG, "Location Services requestLocationUpdates");
            } else {
                Log.v(TAG, "Google API Client is not connected");
                // Connecting leads to onConnected, which calls createLocationRequest and so
                // returns here with a connected client.
                mGoogleApiClient.connect();
                Log.v(TAG, "Connecting to GoogleApiClient..");
            }
        } else {
            Log.v(TAG, "Google API Client is null");
            instantiateGoogleAPIClient();
        }
    }

    /**
     * In response to a request to stop updates, send a request to Location
     * Services
     */
    private void stopPeriodicUpdates() {
        Log.v(TAG, "Stop Location Update");
        // Removal needs a connected client, which is why _deRegister calls this before
        // disconnecting.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(
                    mGoogleApiClient, this);
        }
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        // Data events and peer changes are only logged after the superclass handles them.
        super.onDataChanged(dataEvents);
        Log.v(TAG, "Data Changed");
    }

    @Override
    public void onPeerConnected(Node peer) {
        super.onPeerConnected(peer);
        Log.v(TAG, "Peer Connected " + peer.getDisplayName());
    }

    @Override
    public void onPeerDisconnected(Node peer) {
        super.onPeerDisconnected(peer);
        Log.v(TAG, "Peer Disconnected " + peer.getDisplayName());
    }

    private boolean servicesAvailable() {
        // True only when Play services reports SUCCESS; any other result code gives false.
        int resultCode = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(this);

        if (ConnectionResult.SUCCESS == resultCode) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.v(TAG, "onLocationChanged");
        Log.v(TAG, String.valueOf(location.getLatitude()));
        Log.v(TAG, String.valueOf(location.getLongitude()));
        // The location is stored before the volatile flag is set, so a request leaving the wait
        // loop reads this fix rather than a stale or null one.
        mCurrentLocation = location;
        isLocationFound = true;
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Only logs; isGClientConnected stays false.
        Log.v(TAG, "onConnectionFailed");
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.v(TAG, "Google API onConnected");
        // Sets the flag, then createLocationRequest starts updates that will later set
        // isLocationFound.
        isGClientConnected = true;
        createLocationRequest();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Only logs; isGClientConnected keeps its value.
        Log.v(TAG, "onConnectionSuspended");

    }


    /*
     * Clean up
     */
    private void _deRegister() {
        Log.v(TAG, "_deRegister()");
        // Updates are removed while the client is still connected, then it disconnects; the next
        // watch request reconnects through instantiateGoogleAPIClient.
        stopPeriodicUpdates();
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
            Log.v(TAG, "GoogleApiClient disconnected");
        }
        mWebServiceTask = null;
        mWebServiceTaskOpenClinics = null;
        // Cleared so createLocationRequest builds a fresh request after the next connection.
        mLocationRequest = null;
    }

    /*****************************************************************
     * Web service Listener Implementation Private implementation of
     * WebServiceListener
     *****************************************************************/
    @Override
    public void onStartWebService() {
        Log.v(TAG, "onStartWebService");
    }

    @Override
    public void onSuccessWebService(Object object) {
        Log.v(TAG, "onSuccessWebService");
            // Responses are told apart by the counter alone, not by their content: at 2 the object
            // is cast to a map holding the nearest clinics under "list", otherwise it is cast to
            // SearchHCIResponseWrapper.
            if (mCtrWebService == TOTALSPAWNWEBSERVICE) {
                Log.v(TAG, "Received Nearest Clinics");
                Map<String, Object> map = (Map<String, Object>) object;
                List<Establishment> nearestClinics = (List<Establishment>) map.get("list");
                // Emptied before filtering so clinics from an earlier request are not merged into
                // this reply.
                mEstablishments.clear();
                Log.v(TAG, "Get open status only");
                for (Establishment nearestClinic : nearestClinics) {
                    // Compares integer status codes, keeping only clinics whose status equals that
                    // of OPEN.
                    if (nearestClinic.getOpenStatus().getStatus() == Establishment.OpenStatus.OPEN
                            .getStatus()) {
                        // mEstablishments holds only this request's clinics; it is cleared above.
                        mEstablishments.add(nearestClinic);
                    }
                    Log.v(TAG, "nearestClinic: " + nearestClinic.getName());
                }
                // Nothing is sent to the watch in this branch; the reply waits for the
                // open-clinics response.
                Log.v(TAG,
                        "Total nearest clinics open status: "
                                + String.valueOf(mEstablishments.size()));

            } else {
                Log.v(TAG, "Received Open Clinics");
                SearchHCIResponseWrapper wrapper = (SearchHCIResponseWrapper) object;

                List<Establishment> estabs = wrapper
                        .getEstablishments();
                Log.v(TAG, "Total establishments from server: "
                        + String.valueOf(estabs.size()));

                // Merges in mEstablishments and attaches a distance in kilometres to each clinic.
                List<NearbyEstablishment> openEstab = doComputeDistanceFromCurrentLocation(estabs);
                Log.v(TAG, "Total computed establishments: "
                        + String.valueOf(openEstab.size()));
                // Sorts the list in place, nearest first.
                doSortEstablishments(openEstab);
                Log.v(TAG, "Total computed establishments after sort: "
                        + String.valueOf(openEstab.size()));

                Log.v(TAG, "convert to hash");
                // Each clinic becomes a map of strings under the keys name, address, distance,
                // latitude, longitude and telephone; numbers are stored as their String.valueOf
                // text, so distance 1.234 becomes "1.234".
                List<HashMap<String, String>> clinic = new ArrayList<HashMap<String, String>>();
                for (NearbyEstablishment temp : openEstab) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("name", temp.getName());
                    map.put("address", temp.getAddress());
                    map.put("distance", String.valueOf(temp.getDistance()));
                    map.put("latitude", String.valueOf(temp.getLatitude()));
                    map.put("longitude", String.valueOf(temp.getLongitude()));
                    map.put("telephone", temp.getTelNo());
                    clinic.add((HashMap<String, String>) map);
                }
                Log.v(TAG,
                        "Total clinic to be send to watch: "
                                + String.valueOf(clinic.size()));
                // encode to byte array
                try {
                    ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
                    ObjectOutputStream out = new ObjectOutputStream(byteOut);
                    // Java serialization of an ArrayList of HashMaps; the receiving side has to
                    // read it back with ObjectInputStream into the same types.
                    out.writeObject(clinic);
                    byte[] bytes = byteOut.toByteArray();

                    String strPath = "/objects_nearest_clinics";
                    // Sent on a separate thread because the sending code blocks on await.
                    new SendToDataLayerThread(strPath, bytes).start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        // Runs after either branch, so every response lowers the counter by one. The counter
        // returns to 0 once both responses have arrived.
        mCtrWebService--;
    }

    @Override
    public void onFailWebService(String description) {
        Log.v(TAG, "onFailWebService");
        // The watch still gets a message on the same path, with an empty list. It is not left
        // waiting for a reply.
        List<HashMap<String, String>> clinic = new ArrayList<HashMap<String, String>>();
        // encode to byte array
        Log.v(TAG, "Since failed, send empty data to watch");
        try {
            // An empty ArrayList serialized exactly as the success list is, so both replies share
            // one format.
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            out.writeObject(clinic);
            byte[] bytes = byteOut.toByteArray();

            String strPath = "/objects_nearest_clinics";
            new SendToDataLayerThread(strPath, bytes).start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // releases the request's slot, so the other response is still told apart
        mCtrWebService--;
    }

    @Override
    public void onCancelWebService() {
        Log.v(TAG, "onCancelWebService");
    }

    private void _putDummyLocationInSG() {
        Log.d(TAG, "Put Dummy Location");
        // Fixed coordinates used when neither a current nor a last known fix exists, so the search
        // and distance code always has a location.
        mCurrentLocation = new Location("dummyprovider");
        mCurrentLocation.setLatitude(1.29027);
        mCurrentLocation.setLongitude(103.851959);
    }

    /**
     * this method will go through each establishment and compute the distance
     * between them
     *
     * @param establishments
     * @return
     */
    private List<NearbyEstablishment> doComputeDistanceFromCurrentLocation(
            List<Establishment> establishments) {
        Log.v(TAG, "doComputeDistanceFromCurrentLocation");

        // Copy of the server list, so appending merged clinics leaves the argument unchanged.
        List<Establishment> estabFinal = new ArrayList<Establishment>();
        estabFinal.addAll(establishments);

        Log.v(TAG, "Total computed before merge: "
                + String.valueOf(estabFinal.size()));

        // Ids of the server results; a stored nearest clinic whose id is already here is skipped
        // as a duplicate. Example: server ids 1, 2 and stored ids 2, 3 give the final order 1, 2,
        // 3.
        List<Long> uniqueEstabIds = new ArrayList<Long>();
        for (Establishment openClinic : establishments) {
            uniqueEstabIds.add(openClinic.getPkId());
            Log.v(TAG, "openClinic: " + openClinic.getName());
        }
        CommonAndroidUtil.Log(TAG, "uniqueEstabIds size: " + uniqueEstabIds.size());
        // Merge
        for (Establishment nearestClinic : mEstablishments) {
            if (!uniqueEstabIds.contains(nearestClinic.getPkId())) {
                estabFinal.add(nearestClinic);
            }
        }

        List<NearbyEstablishment> nearbyEstablishments = new ArrayList<NearbyEstablishment>();

        for (Establishment temp : estabFinal) {

            // Same fallback as getSearchParams; once mCurrentLocation is set, later iterations
            // skip it, and an empty list never reaches it.
            if (mCurrentLocation == null) {
                Log.d(TAG, "Current Location Null try last location");
                mCurrentLocation = getLastKnownLocation();

                if (mCurrentLocation == null) {
                    Log.d(TAG, "Last location still null, put dummy");
                    _putDummyLocationInSG();
                }
            }
            double currLocationLat = mCurrentLocation.getLatitude();
            double currLocationLong = mCurrentLocation.getLongitude();
            double lat1 = temp.getWgs84Lat();
            double lat2 = currLocationLat;
            double lon1 = temp.getWgs84Long();
            double lon2 = currLocationLong;
            float[] results = new float[3];
            float distance = 0;
            // distanceBetween writes the distance in metres to results[0] and the bearings to the
            // other two slots, which is why the array has length 3.
            Location.distanceBetween(lat1, lon1, lat2, lon2, results);

            CommonAndroidUtil.Log(TAG,
                    "Results null? " + String.valueOf(results == null));
            if (results != null) {
                CommonAndroidUtil.Log(TAG, "results.length: " + results.length);
                if (results.length > 0) {
                    // Metres to kilometres: 2500 m gives 2.5.
                    distance = results[0] / 1000;
                    CommonAndroidUtil.Log(TAG, "HCI: " + temp.getName()
                            + " distance in KM: " + distance);
                }

            }

            // Copies every field of the clinic and adds the computed distance as the only new
            // value.
            NearbyEstablishment nearbyEstab = new NearbyEstablishment(
                    temp.getPkId(), temp.getName(), temp.getAddress(),
                    temp.getWgs84Lat(), temp.getWgs84Long(), temp.getxSVY21(),
                    temp.getySVY21(), temp.getTelNo(), temp.getFaxNo(),
                    temp.isIs24Hr(), temp.getOpenStatus(), distance,
                    temp.getEstablishmentType());
            nearbyEstablishments.add(nearbyEstab);
        }
        return nearbyEstablishments;
    }

    /**
     * this will sort the establishments in ascending order based on distance
     *
     * @param establishments
     */
    private void doSortEstablishments(List<NearbyEstablishment> establishments) {
        Log.v(TAG, "doSortEstablishments");
        // Collections.sort is stable, so clinics at equal distance keep their merged order, with
        // server results ahead of appended nearest clinics.
        Collections.sort(establishments, new Comparator<NearbyEstablishment>() {
            @Override
            public int compare(NearbyEstablishment nearbyEstablishment1,
                               NearbyEstablishment nearbyEstablishment2) {
                Double dist1 = nearbyEstablishment1.getDistance();
                Double dist2 = nearbyEstablishment2.getDistance();

                // Boxed comparison gives ascending order, for example 0.4 before 1.2.
                return dist1.compareTo(dist2);
            }
        });
    }

    /**
     * An inner, non-static class, so run can use the service's mGoogleApiClient and call
     * _deRegister.
     */
    class SendToDataLayerThread extends Thread {
        String mPath;
        byte[] byteObject;

        // Constructor to send a message to the data layer
        SendToDataLayerThread(String path, byte[] byteObject) {
            mPath = path;
            this.byteObject = byteObject;
        }

        public void run() {
            isDataSentToWatch = true;
            // await blocks this thread until the connected node list arrives, which is why the
            // send runs on its own thread.
            NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi
                    .getConnectedNodes(mGoogleApiClient).await();
            // Nodes are tried in list order and the loop stops at the first successful send, so at
            // most one node gets the reply; with no connected nodes nothing is sent.
            for (Node node : nodes.getNodes()) {
                Log.v(TAG, "Sending data");
                MessageApi.SendMessageResult result = Wearable.MessageApi
                        .sendMessage(mGoogleApiClient, node.getId(), mPath,
                                byteObject).await();
                if (result.getStatus().isSuccess()) {
                    Log.v(TAG, "Message sent to: " + node.getDisplayName());
                    break;
                } else {
                    Log.v(TAG, "ERROR: failed to send Message");
                }

            }
            // Runs whether or not a send succeeded, stopping location updates and disconnecting
            // the client; the next watch request reconnects in onMessageReceived.
            _deRegister();
        }
    }

}
