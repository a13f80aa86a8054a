/*
 * Shows one destination on a Google map in an inner fragment and frames the camera around it and
 * the user's position. The activity owns a fused-location client: it is built in onCreate,
 * connected in onStart and disconnected in onStop. onConnected starts updates every 5 seconds, and
 * each fix is passed to the fragment. The fragment reads the destination, name, address and phone
 * from the launching intent, adds a marker whose info window shows them, and fits the camera after
 * the map view is laid out. Tapping the info window opens the coordinates externally, and a menu
 * item hands the X/Y extras to IHOneMapActivity.
 */
package gov.brivetra.sg.ihealth.search.search;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import gov.brivetra.sg.ihealth.search.R;
import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;
import gov.brivetra.sg.ihealth.search.common.LocationUtils;

import java.util.Locale;

public class IHGoogleMapsActivity extends SherlockFragmentActivity 
implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener
{
	private IHGoogleMapsFragment mGoogleMapsFragment;

    /**
     * Intent extra keys read by the fragment. doShowOneMap writes them again when it launches
     * IHOneMapActivity.
     */
    public static final String ARGS_LAT="ARGS_LAT";
    public static final String ARGS_LONG="ARGS_LONG";
    public static final String ARGS_NAME = "ARGS_NAME";
    public static final String ARGS_X = "ARGS_X";
    public static final String ARGS_Y = "ARGS_Y";
    public static final String ARGS_ISSVYWGS84 = "ARGS_ISSVYWGS84";

    /**
     * Also intent extra keys, for the phone number and address shown in the marker's info window.
     */
    public static final String m_strTelNo = "TELNUMBER";
    public static final String m_strAddress = "ADDRESS";
   
	/**
	 * Filled by the fragment from the intent in onCreateView and read by the info window renderer,
	 * so onCreateView must run before any info window is drawn.
	 */
	private String m_Name;
	private String m_TelNo;
	private String m_Address;   

	public String getM_Name() {
		return m_Name;
	}

	public void setM_Name(String m_Name) {
		this.m_Name = m_Name;
	}

	public String getM_TelNo() {
		return m_TelNo;
	}

	public void setM_TelNo(String m_TelNo) {
		this.m_TelNo = m_TelNo;
	}

	public String getM_Address() {
		return m_Address;
	}

	public void setM_Address(String m_Address) {
		// The address is stored upper-cased, and a null argument throws here.
		m_Address = m_Address.toUpperCase();
		this.m_Address = m_Address;
	}

    private static final String TAG = "IHGoogleMapsActivity";
	/*
	 * Google locations
	 */
	protected LocationRequest mLocationRequest;
	protected Location mCurrentLocation;
	protected GoogleApiClient mGoogleApiClient;
    /**
     * Set true in onCreate, so onConnected starts updates on each connection. stopUpdates is the
     * only place that clears it.
     */
    private boolean mUpdatesRequested = false;


    protected synchronized void buildGoogleApiClient() {
        // The request is created first, so it exists before onConnected can ask for updates with
        // it.
        createLocationRequest();
        mGoogleApiClient = new GoogleApiClient.Builder(this)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this)
            .addApi(LocationServices.API).build();
    }


    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        // Asks for a fix about every 5000 ms at high accuracy.
        mLocationRequest.setInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }


    protected void startLocationUpdates() {
        // Needs a connected client; startPeriodicUpdates checks that before calling here.
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
    }
    
    @Override
    protected void onStart()
    {
    	super.onStart();
    	// Connecting leads to onConnected, which starts updates while mUpdatesRequested is true.
    	mGoogleApiClient.connect();
    }

    /**
     * Updates end and the client disconnects when the screen leaves; onStart connects again.
     */
    @Override
    protected void onStop()
    {
    	// Updates are removed and the client disconnected only when it is connected, so both steps
    	// are skipped if it never connected.
    	if (mGoogleApiClient != null && mGoogleApiClient.isConnected())
    	{
    		stopPeriodicUpdates();
    		mGoogleApiClient.disconnect();
    	}
    	super.onStop();
    }

    /**
     * Stop requesting updates and remove them from the client
     */
    private void stopUpdates()
    {
   	 	mUpdatesRequested = false;
   	 	stopPeriodicUpdates();
    }

    /**
     * Remove the location updates from the client
     */
    private void stopPeriodicUpdates()
    {
		LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
    }

    
    @Override
	protected void onCreate(Bundle savedInstanceState) 
    {
		// The map fragment is an inner class that the framework can't rebuild; it is added anew
		// from the intent, so no saved fragment is restored.
		super.onCreate(null);
		setContentView(R.layout.activity_gmaps);

		// Set before the client exists so that the first onConnected starts updates.
		mUpdatesRequested = true;
		// When Play services are missing, servicesAvailable shows its error dialog and no client
		// is built here.
		if(servicesAvailable())
		{
			buildGoogleApiClient();
		}
		FragmentManager fm = getSupportFragmentManager();
		mGoogleMapsFragment = new IHGoogleMapsFragment();
        // The fragment is created and added from code under the tag "FRAGMENTMAP".
        fm.beginTransaction()
        	.add(R.id.fly_fragment, mGoogleMapsFragment, "FRAGMENTMAP")
        	.commit();

	}

    private boolean servicesAvailable() {
        int resultCode =
                GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        // Any result other than SUCCESS shows Play services' own error dialog with request code 0
        // and reports false.
        if (ConnectionResult.SUCCESS == resultCode) {
            return true;
        } else {
            GooglePlayServicesUtil.getErrorDialog(resultCode, this, 0).show();
            return false;
        }
    }

	@Override
	public void onConnectionFailed(ConnectionResult result) 
	{
	}

	@Override
	public void onConnectionSuspended(int cause) 
	{
	}

	/**
	 * Implemented by the map fragment, which receives each fix from onLocationChanged below.
	 */
	public interface LocationServiceInterface
	{
		void onLocationChanged(Location location);
	}

	@Override
	public void onLocationChanged(Location location) 
	{
    	CommonAndroidUtil.Log(TAG,  "onLocationChanged: " + LocationUtils.getLatLng(this, location) );
		// Every fix is passed on, and the fragment decides whether to move the camera.
		mGoogleMapsFragment.onLocationChanged(location);
	}

	public Location getLastKnownLocation()
	{
		// Returns null when no fix is cached yet. In that case updates are started so the first
		// fix arrives through onLocationChanged instead.
		Location currentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
		if(currentLocation == null)
		{
			startPeriodicUpdates();
			return(null);
		}
		return currentLocation;
	}
	
    private void setUpLocationClientIfNeeded() 
    {
    	
    	CommonAndroidUtil.Log(TAG, "setUpLocationClientIfNeeded mLocationClient null? " + (mGoogleApiClient==null) );
    	
        // Called from the fragment's onResume. It builds the client if onCreate did not, then asks
        // it to connect.
        if (mGoogleApiClient == null)  
        {
        	buildGoogleApiClient();
        }
        
        mGoogleApiClient.connect();        
    }

    
	@Override
	public void onConnected(Bundle bundle) 
	{
		CommonAndroidUtil.Log(TAG,  "===> onConnected: " + mUpdatesRequested);

        // This only starts updates. The camera refit happens when the resulting fix reaches the
        // fragment.
        if(mUpdatesRequested == true)
        	startPeriodicUpdates();
	}
	
    /**
     * Start the location updates if the client is connected.
     */
    private void startPeriodicUpdates()
    {
    	CommonAndroidUtil.Log(TAG, "mLocationClient.isConnected()? " + mGoogleApiClient.isConnected());
    	
    	// When the client is not connected, nothing is requested here; onConnected calls this
    	// again once the connection completes.
    	if (mGoogleApiClient.isConnected()) 
    	{
    		startLocationUpdates();
			CommonAndroidUtil.Log(TAG, "Location updates request");
    	} 
    	else
    	{
    		CommonAndroidUtil.Log(TAG,  "Client is not yet connected. Let the connection callback start this anyways.");
    	}
    }
	
	/**
	 * As a non-static inner class, it reads the activity's m_Name, m_Address, m_TelNo and
	 * mGoogleApiClient directly and calls its location methods.
	 */
	public class IHGoogleMapsFragment extends SherlockFragment implements  GoogleMap.OnInfoWindowClickListener, LocationServiceInterface
	{
		private static final String TAG = "IHGoogleMapsFragment";
		private GoogleMap mMap;
		private LatLng mLocation;
		private String mName;
        /**
         * mIsMapReady becomes true after the first camera fit on layout. mIsCurrLocationAvailable
         * becomes true once a fix has been used for a refit, which stops later fixes from moving
         * the camera.
         */
        private boolean mIsMapReady=false;
        private boolean mIsCurrLocationAvailable=false;
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			CommonAndroidUtil.Log(TAG, "onCreateView");

			mName = getActivity().getIntent().getStringExtra(ARGS_NAME);
			// Missing coordinates default to 0, which puts the marker at latitude 0, longitude 0.
			double latitude = getActivity().getIntent().getDoubleExtra(ARGS_LAT,0);
			double longitude = getActivity().getIntent().getDoubleExtra(ARGS_LONG, 0);
            
			m_Name = getActivity().getIntent().getStringExtra(ARGS_NAME);
			// A missing address extra makes toUpperCase throw on the next line, so callers must
			// supply it.
			m_Address = getActivity().getIntent().getStringExtra(m_strAddress);
			m_Address = m_Address.toUpperCase();
			setM_Address(m_Address);
			m_TelNo = getActivity().getIntent().getStringExtra(m_strTelNo);
			
		 	mLocation = new LatLng(latitude, longitude);
			
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_gmaps_singlebtn, container, false);

			// The map may not be available yet, and onResume tries again.
			setupMapIfNeeded();
			setHasOptionsMenu(true);
			ActionBar actionBar = getSherlockActivity().getSupportActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle("Google Maps");
			return view;
		}
		
		@Override
		public void onResume()
		{
			CommonAndroidUtil.Log(TAG, "onResume");
			super.onResume();
            setupMapIfNeeded();        
            setUpLocationClientIfNeeded();
		}
			
		@Override
		public void onActivityCreated(Bundle savedInstanceState) 
		{
	       super.onActivityCreated(savedInstanceState);
		}
			
		@Override
		public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) 
		{
			CommonAndroidUtil.Log(TAG, "onCreateOptionsMenu");
			super.onCreateOptionsMenu(menu, inflater);			
		    double dX = getActivity().getIntent().getDoubleExtra(ARGS_X,0);
		    double dY = getActivity().getIntent().getDoubleExtra(ARGS_Y, 0);

		    // If either X or Y is exactly 0, the menu is left as given. For example, X 0 and Y 5
		    // means the OneMap item never appears; it shows only when both are non-zero.
		    if ( (dX == 0) || (dY == 0) )
		    {
		    	return;
		    }
		    
			getSherlockActivity().getSupportActionBar().setTitle("Google Maps");
			
			// Clears items added elsewhere so only this menu's items show.
			menu.clear();
			inflater.inflate(R.menu.show_one_map, menu);
		}
		
	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) 
	    {
			boolean handled=true;
	    	if (item.getItemId() == android.R.id.home)
			{
				getActivity().finish();
			}
			else if(item.getItemId() == R.id.menu_item_show_map_one_fragment) 
			{
				doShowOneMap();
	    	}
			else
			{
				// Items other than home and OneMap go to the default handling, whose result is
				// returned.
				handled = super.onOptionsItemSelected(item);
			}					
	    	return handled;
		}


		private void doShowOneMap()
		{
		    double dX = getActivity().getIntent().getDoubleExtra(ARGS_X,0);
		    double dY = getActivity().getIntent().getDoubleExtra(ARGS_Y, 0);
        	String strName = getActivity().getIntent().getStringExtra(ARGS_NAME);
        	boolean bIsSVYWGS84 = getActivity().getIntent().getBooleanExtra(ARGS_ISSVYWGS84, false);
        	
		    CommonAndroidUtil.Log(TAG, "X: " + dX);
		    CommonAndroidUtil.Log(TAG, "Y: " + dY);
		    CommonAndroidUtil.Log(TAG, "Name: " + strName);
		    CommonAndroidUtil.Log(TAG, "isSVYWGS84: " + bIsSVYWGS84);

		    // Passes X, Y, the name and the ARGS_ISSVYWGS84 flag under the same keys they were
		    // read from.
		    Intent i = new Intent( getActivity() , IHOneMapActivity.class);
		    i.putExtra(ARGS_ISSVYWGS84, bIsSVYWGS84);
		    i.putExtra(ARGS_NAME, strName);
		    i.putExtra(ARGS_X, dX);
		    i.putExtra(ARGS_Y, dY);
		    
		    startActivity(i);
		}
		/*
		 * Handle Map related code
		 */
		
		private void setupMapIfNeeded()
		{
			
			CommonAndroidUtil.Log(TAG, "setUpMapIfNeeded this.mMap null1? " + (this.mMap==null));
			
	        if (mMap == null) 
	        {
	        	// Looks the map fragment up through the activity's fragment manager. getMap may
	        	// return null, leaving mMap null so a later call retries.
	        	mMap  = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();

         		CommonAndroidUtil.Log(TAG, "setUpMapIfNeeded this.mMap null2? " + (this.mMap==null));
	        	
	            if (mMap != null) 
	            	setupMap();
            }
	    }
	    private void setupMap()
	    {
	    	CommonAndroidUtil.Log(TAG, "setupMap");
            mMap.setMyLocationEnabled(true);


            // Info windows are drawn by the custom adapter, and clicks on them come back to
            // onInfoWindowClick.
            mMap.setInfoWindowAdapter(new CustomInfoWindowAdapter());
            
            mMap.setOnInfoWindowClickListener(this);
            
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(mLocation);
            markerOptions.title(mName);
            mMap.addMarker(markerOptions);
	        Location currLocation=null;
	        
	        // A last known fix is used for the first framing only when the client is already
	        // connected. Otherwise the first fit shows just the destination.
	        if(mGoogleApiClient != null &&  mGoogleApiClient.isConnected())
	        {
	        	currLocation = getLastKnownLocation();
	        	
	        	if(currLocation == null)
	        		mIsCurrLocationAvailable = false;
	        }
	        
	        final View mapView = getSupportFragmentManager().findFragmentById(R.id.map).getView();
	        
	        // Camera bounds can be applied only once the map view has a size. Before the first
	        // layout, the fit is deferred to a one-shot global layout listener.
	        if(this.mIsMapReady)
	        {
	            updateMapBounds(mLocation, (currLocation!=null? currLocation: null));
	        }
            else if (mapView.getViewTreeObserver().isAlive())
            {
            	CommonAndroidUtil.Log( TAG ,"isAlive");
            	
                mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() 
                {

					@SuppressWarnings("deprecation")
                    @SuppressLint("NewApi") // We check which build version we are using.
                    @Override
                    public void onGlobalLayout() 
                    {
    					CommonAndroidUtil.Log(TAG, "onGlobalLayout");

    					// The removal method was renamed in Jelly Bean, so older devices use the
    					// deprecated name. Removing the listener makes this body run once.
    					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) 
    					{
    						mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    					} 
    					else 
    					{
    						mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    					}

    					Location currLocation=null;
	
    					// The location is read again here because the client may have connected
    					// since setupMap ran.
    					if(mGoogleApiClient != null &&  mGoogleApiClient.isConnected())
    					{
    						currLocation = getLastKnownLocation();    						        	
    						if(currLocation == null)
    			        		mIsCurrLocationAvailable = false;
    					}
	    		         
    					updateMapBounds(mLocation, currLocation);
	                        
    					// Set only after the first fit, so onLocationChanged can refit only from
    					// this point on.
    					mIsMapReady = true;
    				}
    			});
            }			
	    }
	    
	    public void onLocationChanged(Location location)
		{
            CommonAndroidUtil.Log(TAG, "onLocationChanged: " + location + " mIsMapReady: " + mIsMapReady + " mIsCurrLocationAvailable: " + mIsCurrLocationAvailable);

            // Refits once: the first fix after the map is ready widens the bounds to include the
            // user, then the flag ignores later fixes. A last known fix found in setupMap does not
            // set the flag, so the first update still causes one refit.
            if(mIsMapReady == true && mIsCurrLocationAvailable == false)
            {
            	mIsCurrLocationAvailable = true;
            	
                updateMapBounds(mLocation, location);
            }
		}

	    private void updateMapBounds(LatLng hciLocation, Location currLocation)
	    {
	    	CommonAndroidUtil.Log(TAG, "updateMapBounds");

            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            
           	builder.include(hciLocation);
           	// Without a current location, the bounds hold only the destination point.
           	if(currLocation!=null)
	            builder.include(new LatLng(currLocation.getLatitude(), currLocation.getLongitude()));
           	
            LatLngBounds bounds = builder.build();
            // A padding of 150 pixels keeps both points clear of the map edges.
            mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));
	    }
	    
	    class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter
	    {

	        private final View mContents;

	        CustomInfoWindowAdapter() 
	        {
	            // Inflated once and reused for every info window, so render must reset each text
	            // field on every call.
	            mContents = getActivity().getLayoutInflater().inflate(R.layout.custom_info_contents, null);
	        }

	        @Override
	        public View getInfoWindow(Marker marker) 
	        {
	        	CommonAndroidUtil.Log(TAG, "getInfoContents");

	            // Returning null makes the map use its default window frame and ask
	            // getInfoContents for the inside.
	            return null;
	        }

	        @Override
	        public View getInfoContents(Marker title) 
	        {
	    		CommonAndroidUtil.Log(TAG, "getInfoContents. marker null? " + (title == null) );
		   		CommonAndroidUtil.Log(TAG, "getInfoContents");
	            render(title, mContents);
	            return mContents;
	        }

			
	        private void render(Marker marker, View view) 
	        {	        		
	    		CommonAndroidUtil.Log(TAG , "render. marker null? " + (marker == null  ));

	        	// The content comes from the activity fields, not from the marker, which fits the
	        	// single marker this fragment adds.
	        	String title = m_Name;
	        	TextView titleUi = ((TextView) view.findViewById(R.id.name));
	            titleUi.setText(title);

	        	String address = m_Address.toUpperCase();
	        	String telNo = "TEL #: " + m_TelNo;
	        	TextView txvAddress = ((TextView) view.findViewById(R.id.address));
	        	TextView txvTelNo = ((TextView) view.findViewById(R.id.telno));
	        			        	
	        	txvAddress.setText(address);
	        	// An empty address or phone leaves its field blank; for the phone, this also hides
	        	// the "TEL #: " prefix.
	        	if(address.length() <= 0){
	        		txvAddress.setText("");
	        	}
	        	
	        	txvTelNo.setText(telNo);	            
	        	if(m_TelNo.length() <= 0){
        			txvTelNo.setText("");
	        	}
	        }

		}



		@Override
		public void onInfoWindowClick(Marker marker) 
		{
        	double latitude = getActivity().getIntent().getDoubleExtra(ARGS_LAT,0);
        	double longitude = getActivity().getIntent().getDoubleExtra(ARGS_LONG, 0);			
            
	        // %f with Locale.US keeps the decimal point in locales with comma decimals.
	        String queryLocationName = String.format(Locale.US, "%f,%f",latitude, longitude);
	        
            String google =  "http://maps.google.com/maps?";
            // The same pair goes into both the address and q parameters. For example, latitude 1.5
            // and longitude 2.25 yield 1.500000,2.250000 for each.
            String destinationPosition = "address="+ queryLocationName + "&";
            
            google += destinationPosition+"q="+ queryLocationName;
            
            CommonAndroidUtil.Log(TAG, "GoogleMaps: " + google);

            // Opens the built URL in whatever app handles a VIEW intent for it.
            Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(google));
			startActivity(viewIntent);

			
		}
		
	}
}
