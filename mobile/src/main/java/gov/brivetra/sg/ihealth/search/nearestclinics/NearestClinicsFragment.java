/*
 * Shows clinics found near a fixed search point as coloured pins on an embedded Google map, and
 * lets the user open a clinic's details or a list of open clinics as stacked child fragments. Map
 * setup polls: SetupMapComponentsTask waits 500 ms, then setupMapComponents finds or adds the
 * SupportMapFragment and retries until getMap returns a map, after which setupMap issues the
 * web-service search. The answer arrives in onSuccessWebService, which fills mClinics and calls
 * loadMapPins, and mClinicMap links each marker id to its clinic's index in mClinics for the info
 * window and the click handler. onStop cancels pending map setup and any outstanding request, and
 * onResume starts them again.
 */
package gov.brivetra.sg.ihealth.search.nearestclinics;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import gov.brivetra.sg.ihealth.search.MainActivity;
import gov.brivetra.sg.ihealth.search.R;
import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;
import gov.brivetra.sg.ihealth.search.common.CommonConstants;
import gov.brivetra.sg.ihealth.search.common.CommonValidator;
import gov.brivetra.sg.ihealth.search.common.IHAlertDialogFragment;
import gov.brivetra.sg.ihealth.search.models.establishments.Establishment;
import gov.brivetra.sg.ihealth.search.search.SearchResultDetailsFragment;
import gov.brivetra.sg.ihealth.search.search.SearchResultsFragment;
import gov.brivetra.sg.ihealth.search.search.establishments.SearchEstablishmentsResultDetailsFragment;
import gov.brivetra.sg.ihealth.search.services.WebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the listener for MainActivity location callbacks, web-service results and
 * info-window clicks on its own map.
 */
public class NearestClinicsFragment extends SherlockFragment implements MainActivity.OnMainActivityLocationChanged, WebService.WebServiceListener, GoogleMap.OnInfoWindowClickListener {

	private static final String TAG = "NearestClinicsFragment";
	/**
	 * Non-null while a nearest-clinics request is outstanding; onStop and onDestroy cancel it, and
	 * success or either button of the failure dialog clears it.
	 */
	protected AsyncTask<?, ?, ?> mWebServiceTask;

	/*
	 * Map related variables
	 */
	private GoogleMap mMap;
	private SupportMapFragment mMapFragment;
	/**
	 * Maps each marker's id to the index of its clinic in mClinics; loadMapPins rebuilds it every
	 * time the pins are drawn.
	 */
	private Map<String, Integer> mClinicMap;
	private Location mLastKnownLocation = null;
	/**
	 * Set once getMap returns a map; updateMapBounds does nothing until then.
	 */
	private boolean mIsMapReady = false;
	private SetupMapComponentsTask mSetupMapComponentsTask;

	/**
	 * True from onActivityCreated until fetchNearbyClinics first runs; onResume uses it to tell
	 * the first start, when the map is still being set up, from later ones.
	 */
	private boolean mIsLoadingNearestClinics = false;
	private boolean mIsRefetchingClinics = false;
	/**
	 * Set only after a successful response; onCreateOptionsMenu inflates the open-clinics menu
	 * only when it is true.
	 */
	private boolean mIsFetchClinicsSuccess = false;
	/**
	 * True once a request has been issued; onStop resets it only when it cancels a request still
	 * in flight, so the next onResume fetches again.
	 */
	private boolean mHasFetchClinicsList = false;
	/**
	 * Filled in place by onSuccessWebService; the indices stored in mClinicMap point into this
	 * list.
	 */
	private List<Establishment> mClinics = new ArrayList<Establishment>();
	/**
	 * Optional notice text and link taken from the response; loadMapPins shows a dialog when the
	 * text is not blank.
	 */
	private String mNotifMsg = "";
	private String mNotifUrl = "";

	/**
	 * A public no-argument constructor lets the framework re-create the fragment.
	 */
	public NearestClinicsFragment() {
		Log.w(TAG, "Constructor called!!!");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle){
		CommonAndroidUtil.Log(TAG, "onCreateView");
		View rootView = null;
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_nearestclinics, container, false);
		// Without setHasOptionsMenu the framework would not call onCreateOptionsMenu for this
		// fragment.
		setHasOptionsMenu(true);
		ActionBar ab = getSherlockActivity().getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setTitle("Google Maps");

		return rootView;
	}

	@Override
	public void onResume() {
		CommonAndroidUtil.Log(TAG, "onResume: "+mIsLoadingNearestClinics);
		super.onResume();
		// Later resumes, once the fetch has started, re-register for location updates, and fetch
		// again a list whose request onStop cancelled. A map setup that onStop cancelled starts again.
		if (!mIsLoadingNearestClinics) {
			mIsRefetchingClinics = true;
			MainActivity activity = (MainActivity) getActivity();
			activity.registerForLocationChanged(this);
			if (!mHasFetchClinicsList) {
				fetchNearbyClinics();
			}
		} else if (mSetupMapComponentsTask == null) {
			setupMapIfNeeded();
		}
	}

	@Override
	public void onStop() {
		CommonAndroidUtil.Log(TAG, "onStop");
		super.onStop();
		// cancel(true) keeps onPostExecute from running, so setupMapComponents is skipped; nulling
		// the field lets onResume start a fresh setup.
		if (mSetupMapComponentsTask != null) {
			mSetupMapComponentsTask.cancel(true);
			mSetupMapComponentsTask = null;
		}
		//Cancel any webservice task
		if (mWebServiceTask!=null) {
			mWebServiceTask.cancel(true);
			mWebServiceTask = null;
			// Marks the list as not fetched, so the next onResume issues the request again.
			mHasFetchClinicsList = false;
		}
		MainActivity activity = (MainActivity) getActivity();
		activity.unregisterForLocationChanged(this);
	}

	@Override
	public void onDestroy(){
		CommonAndroidUtil.Log(TAG, "onDestroy");
		super.onDestroy();
		((SherlockFragmentActivity)getActivity()).setSupportProgressBarIndeterminateVisibility(false);
		//Cancel any webservice task
		if (mWebServiceTask!=null) {
			mWebServiceTask.cancel(true);
			mWebServiceTask = null;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		CommonAndroidUtil.Log(TAG, "onActivityCreated");
		super.onActivityCreated(savedInstanceState);
		// Setting this flag before the first onResume sends onResume down its map-setup branch, so
		// no fetch starts before the map exists.
		mIsLoadingNearestClinics = true;

		//Setup the map
		setupMapIfNeeded();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isAction = false;
		switch(item.getItemId()) {
		// The open-clinics item is only in the menu after a successful fetch; any other item goes
		// to the superclass.
		case R.id.menu_item_nearest_clinics_fragment_open_clinics:
			doShowOpenClinics();
			isAction = true;
			break;
		default:
			isAction = super.onOptionsItemSelected(item);
		}
		return isAction;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		CommonAndroidUtil.Log(TAG, "onCreateOptionsMenu. mIsFetchClinicsSuccess: "+mIsFetchClinicsSuccess);
		super.onCreateOptionsMenu(menu,inflater);
		//set title action bar
		getSherlockActivity().getSupportActionBar().setTitle("Nearest Clinics");
		// Clearing first keeps items from being added twice when supportInvalidateOptionsMenu
		// rebuilds the menu.
		menu.clear();
		if (mIsFetchClinicsSuccess) {
			inflater.inflate(R.menu.nearest_clinics_fragment, menu);
		}
		// Child fragments stacked on this one, such as details and open-clinic lists, are
		// SherlockFragments and get the same menu to add their own items; other children, such as
		// the map fragment or dialogs, are skipped.
		List<Fragment> allFrag = getChildFragmentManager().getFragments();
		CommonAndroidUtil.Log(TAG, "fragments null? "+(allFrag==null));
		if (allFrag != null) {
			CommonAndroidUtil.Log(TAG, "fragments size: "+allFrag.size());

			for (Fragment fragment : allFrag) {
				if (!(fragment instanceof SherlockFragment)) {
					if (fragment==null) {
						CommonAndroidUtil.Log(TAG, "Fragment not instance of sherlockfragment. might be a dialog. btw its null.");
						continue;
					} else {
						CommonAndroidUtil.Log(TAG, "Fragment not instance of sherlockfragment. might be a dialog: "+fragment.getClass().getName());
						continue;
					}
				} else {
					CommonAndroidUtil.Log(TAG, "Fragment is a sherlockfragment instance");
				}
				SherlockFragment sherlockFragment = (SherlockFragment) fragment;
				CommonAndroidUtil.Log(TAG, "sherlockFragment null? "+(sherlockFragment==null));
				if (sherlockFragment!=null) {
					sherlockFragment.onCreateOptionsMenu(menu, inflater);
				}
			}
		}

	}

	private void setupMapIfNeeded() {
		CommonAndroidUtil.Log(TAG, "setUpMapIfNeeded this.mMap null1? "+(mMap == null)+" Build.VERSION.SDK_INT: "+Build.VERSION.SDK_INT);
		// Once mMap is held, later calls do nothing, so setup runs only until a map is obtained.
		if (mMap==null) {
			mSetupMapComponentsTask = new SetupMapComponentsTask();
			mSetupMapComponentsTask.execute();
		}
	}

	private void setupMapComponents() {
		FragmentManager manager = getChildFragmentManager();
		// Looking up an existing map fragment first keeps a re-run from adding a second one to
		// fly_map.
		mMapFragment= (SupportMapFragment) manager.findFragmentById(R.id.fly_map);
		CommonAndroidUtil.Log(TAG, "setupMapComponents. mMapFragment null? "+(mMapFragment==null));
		if (mMapFragment==null) {
			mMapFragment = SupportMapFragment.newInstance();
			FragmentTransaction transaction = manager.beginTransaction();
			transaction.add(R.id.fly_map, mMapFragment, "MAP");
			transaction.commit();
		}

		// getMap can return null while the fragment's view is not ready, so a fragment just
		// committed is often not usable yet.
		mMap = mMapFragment.getMap();
		CommonAndroidUtil.Log(TAG, "setupMapComponents. this.mMap null2? "+(mMap == null));
		if (mMap != null) {
			mIsMapReady = true;
			setupMap();
		} else { //map not ready yet, retry after a delay
			CommonAndroidUtil.Log(TAG, "Rerun after 1/2 secs.");
			// Each retry is another 500 ms task, so polling goes on until a map is returned or
			// onStop cancels the current task.
			mSetupMapComponentsTask = new SetupMapComponentsTask();
			mSetupMapComponentsTask.execute();
		}
	}

	private void setupMap() {
		CommonAndroidUtil.Log(TAG, "setupMap");
		mMap.setMyLocationEnabled(true);
		mMap.setInfoWindowAdapter(new CustomInfoWindowAdapter());
		mMap.setOnInfoWindowClickListener(this);

		//Add self as interested in location changes
		MainActivity activity = (MainActivity) getActivity();
		activity.registerForLocationChanged(this);
		//Dereference any existing location.
		mLastKnownLocation = null;

		//Fetch nearby clinics
		if (!mHasFetchClinicsList) {
			fetchNearbyClinics();
			activity.unregisterForLocationChanged(this);
		}
		// mClinics may still be empty here; the camera is fitted again once loadMapPins runs after
		// the response.
		updateMapBounds();
	}




	/*
	 * Show any notification and add a marker for each clinic
	 */
	private void loadMapPins() {
		CommonAndroidUtil.Log(TAG,"loadMapPins. notifMsg: "+mNotifMsg+" notifUrl: "+mNotifUrl);

		// With a URL the dialog offers Open, which views the link through ACTION_VIEW, plus Close;
		// without one it offers only Close. Because it is not cancelable, Back or an outside tap
		// cannot dismiss it.
		if (!CommonValidator.isBlankOrNull(mNotifMsg)) {
			IHAlertDialogFragment dg;
			SherlockFragmentActivity activity = (SherlockFragmentActivity)getActivity();
			if (!CommonValidator.isBlankOrNull(mNotifUrl)) {
				dg = 
						new IHAlertDialogFragment(activity, mNotifMsg, -1, 
								new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mNotifUrl));
								startActivity(browserIntent);
							}
						}, R.string.open, 
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}, R.string.close);
			} else {
				dg = 
						new IHAlertDialogFragment(activity, mNotifMsg, -1, 
								new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}, R.string.close);
			}
			dg.setCancelable(false);
			dg.show(getChildFragmentManager(), "NotifDialog");
		}

		// Clearing removes every old marker, so every marker left on the map has an entry in the
		// fresh mClinicMap; the my-location layer is switched on again afterwards.
		mMap.clear();
		mMap.setMyLocationEnabled(true);
		mClinicMap = new HashMap<String, Integer>();
		int i=0;

		//Get Images for markers
		//Resize graphics
		Drawable redSrc = getResources().getDrawable(R.drawable.pin_red);
		// Each of the three pin drawables is scaled to a fixed 52 by 64 pixel bitmap before being
		// used as a marker icon.
		Bitmap bitmapRed= ((BitmapDrawable) redSrc).getBitmap();
		Drawable resizedRed = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmapRed, 52, 64, true));
		bitmapRed= ((BitmapDrawable) resizedRed).getBitmap();

		Drawable greenSrc = getResources().getDrawable(R.drawable.pin_green);
		Bitmap bitmapGreen= ((BitmapDrawable) greenSrc).getBitmap();
		Drawable resizedGreen = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmapGreen, 52, 64, true));
		bitmapGreen= ((BitmapDrawable) resizedGreen).getBitmap();

		Drawable greySrc = getResources().getDrawable(R.drawable.pin_grey);
		Bitmap bitmapGrey= ((BitmapDrawable) greySrc).getBitmap();
		Drawable resizedGrey = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmapGrey, 52, 64, true));
		bitmapGrey= ((BitmapDrawable) resizedGrey).getBitmap();

		//Add markers
		for (Establishment clinicObj : mClinics) {
			LatLng pos = new LatLng(clinicObj.getWgs84Lat(), clinicObj.getWgs84Long());
			// Grey is the default, so a status that matches none of the three cases also gets a
			// grey pin; CLOSE gives red and OPEN gives green.
			Bitmap bitmap = bitmapGrey;
			if (clinicObj.getOpenStatus().getStatus() == Establishment.OpenStatus.NOTAVAILABLE.getStatus()) {
				bitmap = bitmapGrey;
			} else if (clinicObj.getOpenStatus().getStatus() == Establishment.OpenStatus.CLOSE.getStatus()) {
				bitmap = bitmapRed;
			} else if (clinicObj.getOpenStatus().getStatus() == Establishment.OpenStatus.OPEN.getStatus()) {
				bitmap = bitmapGreen;
			}
			MarkerOptions opt = new MarkerOptions();
			opt.position(pos);
			opt.title(clinicObj.getName());
			opt.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
			Marker marker = mMap.addMarker(opt);
			// The counter i equals the clinic's position in mClinics, so the third clinic's marker
			// maps to 2.
			mClinicMap.put(marker.getId(), i);
			i++;
		}
		updateMapBounds();
	}

	/*
	 * Move the map to fit all clinics and the current location
	 */
	private void updateMapBounds() {
		CommonAndroidUtil.Log(TAG, "updateMapBounds. mMap null? "+(mMap == null)+" mIsMapReady: "+mIsMapReady);
		if (mMap == null || !mIsMapReady) { 
			return;
		}
		boolean atLeastOnePoint=false;

		// LatLngBounds.Builder.build throws IllegalStateException when nothing was included, hence
		// the atLeastOnePoint flag; with no clinics and no location the camera stays where it is.
		LatLngBounds.Builder bc = new LatLngBounds.Builder();
		for(Establishment each : mClinics) {
			LatLng pos = new LatLng(each.getWgs84Lat(), each.getWgs84Long());
			bc.include(pos);
			atLeastOnePoint=true;
		}

		//Enlarge map bounds with current location
		if (mLastKnownLocation!=null) {
			LatLng curPos = new LatLng(mLastKnownLocation.getLatitude(),mLastKnownLocation.getLongitude());
			bc.include(curPos);
			atLeastOnePoint=true;
		}
		CommonAndroidUtil.Log(TAG, "hasPoints: "+atLeastOnePoint);
		if (atLeastOnePoint) {
			int padding =  CommonAndroidUtil.convertDPtoPX(getActivity(), 50);  // offset from edges of the map in pixels
			LatLngBounds bounds = bc.build();
			// Passing explicit width and height lets newLatLngBounds be used before the map view
			// is laid out, which the padding-only overload does not allow; the bounds are fitted
			// to the full screen size rather than to the map view's own size.
			mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,
					getResources().getDisplayMetrics().widthPixels,
					getResources().getDisplayMetrics().heightPixels,
					padding));
		}
	}


	/*
	 * Search params for the nearest clinics, using a fixed location
	 */
	public final Map<String,Object> getSearchParams() {
		Map<String,Object> res = new HashMap<String, Object>();

		// fetchNearbyClinics serialises these three values to JSON for searchNearestClinics; the
		// search point is fixed and does not use mLastKnownLocation.
		res.put("distance", 1.5d);

		double currLocationLat = 1.3521d;
		double currLocationLong = 103.8198d;

		CommonAndroidUtil.Log(TAG, "currLocationLat: "+currLocationLat+" currLocationLong: "+currLocationLong);

		res.put("currLatitude", currLocationLat);
		res.put("currLongitude", currLocationLong);
		return res;
	}

	/*--------------------------------------
	 * fetchNearbyClinics - search around the location from getSearchParams
	 *---------------------------------------*/
	private void fetchNearbyClinics() {
		CommonAndroidUtil.Log(TAG, "fetchNearbyClinics");

		//Reset var
		mIsLoadingNearestClinics = false;
		mHasFetchClinicsList = true;

		String searchParamJSONString = "";
		// If building the JSON fails, the exception is logged and the request still goes out with
		// an empty parameter string.
		try {
			JSONObject jSONSearchParams = (JSONObject)CommonAndroidUtil.toJSON(getSearchParams());
			searchParamJSONString = jSONSearchParams.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			CommonAndroidUtil.Log(TAG, "============== ERROR CREATING JSON OBJECT SEARCH PARAMS =================");
		}
		// The returned task is kept so onStop or onDestroy can cancel it; results come back
		// through the listener methods below.
		mWebServiceTask = WebService.getInstance().searchNearestClinics(searchParamJSONString, this);

	}

	/*--------------------------------------
	 * WebserviceListener implementation
	 *---------------------------------------*/
	@Override
	public void onCancelWebService() {
		CommonAndroidUtil.Log(TAG, "onCancelWebService");
	}

	@Override
	public void onStartWebService() {
		super.onStart();
		// Shows the action bar spinner while the request runs; success and failure both hide it
		// again.
		showHideIndeterminateProgress(true);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccessWebService(Object object) {
		//A list of establishments
		Map<String,Object> objRes = (Map<String,Object>)object;
		// The result map carries the clinic list under list and the optional notice under notifMsg
		// and notifUrl.
		List<Establishment> clinics = (List<Establishment>)objRes.get("list");
		mNotifMsg = (String)objRes.get("notifMsg");
		mNotifUrl = (String)objRes.get("notifUrl");
		CommonAndroidUtil.Log(TAG, "onSuccessWebService: "+clinics.size());
		// The same list object is kept, and its contents are replaced before the pins are redrawn.
		mClinics.clear();
		mClinics.addAll(clinics);
		mIsFetchClinicsSuccess = true;
		//Invalidate option to enable menu
		SherlockFragmentActivity activity = (SherlockFragmentActivity)getActivity();
		// Invalidating the menu calls onCreateOptionsMenu again, which now inflates the
		// open-clinics item because mIsFetchClinicsSuccess is set.
		activity.supportInvalidateOptionsMenu();

		mWebServiceTask = null;
		showHideIndeterminateProgress(false);

		//Load map pin
		loadMapPins();
	}

	@Override
	public void onFailWebService(String description) {
		CommonAndroidUtil.Log(TAG, "onFailWebService: "+description);
		showHideIndeterminateProgress(false);
		// Retry clears the task reference and calls fetchNearbyClinics again; Close only clears it
		// and leaves mHasFetchClinicsList true, so a later onResume does not fetch again.
		showError(description,
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mWebServiceTask = null;
				fetchNearbyClinics();
			}
		},
		new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mWebServiceTask = null;
				dialog.dismiss();
			}
		}
				);
	}

	/*
	 * Show/hide the progress icon in the action bar
	 */
	private void showHideIndeterminateProgress(boolean show) {
		SherlockFragmentActivity activity = (SherlockFragmentActivity)getActivity();
		activity.setSupportProgressBarIndeterminateVisibility(show);
	}

	/*
	 * ShowError dialog
	 */
	protected void showError(String message, 
			DialogInterface.OnClickListener onClickListenerPositive, 
			DialogInterface.OnClickListener onClickListenerNegative){
		CommonAndroidUtil.Log(TAG, "showError: "+message);

		SherlockFragmentActivity activity = (SherlockFragmentActivity)getActivity();
		// The spinner is hidden here as well, so callers need not hide it first.
		activity.setSupportProgressBarIndeterminateVisibility(false);
		IHAlertDialogFragment dg = 
				new IHAlertDialogFragment(this.getActivity(), message, R.string.error, 
						onClickListenerPositive, R.string.retry, 
						onClickListenerNegative, R.string.close);
		dg.setCancelable(false);
		dg.show(getChildFragmentManager(), "AlertDialog");
	}

	/*--------------------------------------
	 * Custom info window for the map markers
	 *---------------------------------------*/
	class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

		/**
		 * One inflated view is reused for every marker; render overwrites its text fields each
		 * time.
		 */
		private final View mContents;

		CustomInfoWindowAdapter() {
			mContents = getActivity().getLayoutInflater().inflate(R.layout.custom_info_contents, null);
		}

		@Override
		public View getInfoWindow(Marker marker) {
			// Returning null keeps the default window frame and makes the map call getInfoContents
			// for the body.
			return null;
		}

		@Override
		public View getInfoContents(Marker marker) {
			CommonAndroidUtil.Log(TAG, "getInfoContents. marker null? "+(marker==null));
			CommonAndroidUtil.Log(TAG, "getInfoContents");
			render(marker, mContents);
			return mContents;
		}

		private void render(Marker marker, View view) {
			CommonAndroidUtil.Log(TAG, "render. marker null? "+(marker==null));
			String markerID = marker.getId();
			CommonAndroidUtil.Log(TAG, "markerID: "+markerID);
			// The marker id gives the clinic's index in mClinics; this relies on the marker having
			// been added by the latest loadMapPins.
			Integer entryID = mClinicMap.get(markerID);
			CommonAndroidUtil.Log(TAG, "entry id: "+entryID.intValue());
			Establishment clinicObj = mClinics.get(entryID);

			String title = clinicObj.getName();
			TextView nameTv=((TextView) view.findViewById(R.id.name));
			nameTv.setText(title);
			String address = clinicObj.getAddress();
			String telno = "TEL #: "+clinicObj.getTelNo();

			TextView addressTv=((TextView) view.findViewById(R.id.address));
			TextView telnoTv=((TextView) view.findViewById(R.id.telno));

			// The address is shown in upper case and the phone number with a TEL #: prefix.
			address = address.toUpperCase();

			addressTv.setText(address);
			telnoTv.setText(telno);
		}
	}

	/*--------------------------------------
	 * Respond to info window click
	 *---------------------------------------*/
	@Override
	public void onInfoWindowClick(Marker marker) {
		CommonAndroidUtil.Log(TAG, "onInfoWindowClick. marker null? "+(marker==null));
		String markerID = marker.getId();
		CommonAndroidUtil.Log(TAG, "markerID: "+markerID);
		// Uses the same marker-to-index lookup as render.
		Integer entryID = mClinicMap.get(markerID);
		CommonAndroidUtil.Log(TAG, "entry id: "+entryID.intValue());
		Establishment establishment = mClinics.get(entryID);
		//Launch the next search result details fragment
		FragmentManager fragmentManager = getChildFragmentManager();
		int fragmentCount = fragmentManager.getBackStackEntryCount();
		CommonAndroidUtil.Log(TAG, "doLoadDetails fragmentCount: " + fragmentCount);
		CommonAndroidUtil.Log(TAG, "PKID: "+establishment.getPkId()+" NAME: "+establishment.getName());

		SearchResultDetailsFragment details = 
				new SearchEstablishmentsResultDetailsFragment(establishment.getEstablishmentType(), establishment.getPkId());
		// The details fragment is added into fly_results and pushed onto the child back stack, so
		// Back removes it again.
		FragmentTransaction trans = fragmentManager.beginTransaction().add(R.id.fly_results, details, "FRAGMENT_SEARCH_RESULT_DETAILS");
		trans.setTransition(android.support.v4.app.FragmentTransaction.TRANSIT_NONE);
		details.setHasOptionsMenu(true); //setHasOptionsMenu for sherlock
		trans.addToBackStack(null);
		trans.commit();
	}

	/*
	 * doShowOpenClinics
	 */
	private void doShowOpenClinics() {
		CommonAndroidUtil.Log(TAG, "doShowOpenClinics");
		FragmentManager fragmentManager = getChildFragmentManager();
		int fragmentCount = fragmentManager.getBackStackEntryCount();
		CommonAndroidUtil.Log(TAG, "doShowOpenClinics fragmentCount: " + fragmentCount);
		//Restrict the search to be on open ones only
		List<Establishment> resCopy = new ArrayList<Establishment>();
		// Only clinics whose status is OPEN are passed on; for example, of five clinics with two
		// open, the new fragment receives two.
		for (Establishment each : mClinics) {
			if (each.getOpenStatus().getStatus() == Establishment.OpenStatus.OPEN.getStatus()) {
				resCopy.add(each);
			}
		}
		SearchResultsFragment openClinicsFragment = 
				new OpenClinicsFragment(getOpenClinicsSearchParams(), resCopy, mLastKnownLocation);
		FragmentTransaction trans = fragmentManager.beginTransaction()
				.add(R.id.fly_results, openClinicsFragment, "FRAGMENT_SEARCH_RESULTS");
		trans.setTransition(android.support.v4.app.FragmentTransaction.TRANSIT_NONE);
		openClinicsFragment.setHasOptionsMenu(true); //setHasOptionsMenu for sherlock
		trans.addToBackStack(null);
		trans.commit();
	}

	public Map<String,Object> getOpenClinicsSearchParams() {
		// Builds a fixed parameter set: search by name with an empty keyword, zero distance and
		// coordinates, numRows 0, pageNo -1, medical clinic type, is24hr set to 1, zero flags and
		// empty filter lists.
		Map<String,Object> res = new HashMap<String, Object>();
		res.put("searchBy", CommonConstants.SEARCHBY_NAME);
		res.put("keyword", "");
		res.put("distance", 0);

		res.put("currLatitude", 0);
		res.put("currLongitude", 0);

		res.put("selectedRegion", "");
		//Adding on Numrows & PageNo
		res.put("numRows", 0);
		res.put("pageNo", -1);
		res.put("clinicType", CommonConstants.CLINIC_TYPE_MEDICAL);
		res.put("is24hr", 1);
		res.put("specialServicesArrFirst", new ArrayList<String>());
		res.put("generalArrFirst", new ArrayList<String>());
		res.put("isGenMed", 0);
		res.put("isSpecLstMed", 0);
		res.put("medicalSpecialties", new ArrayList<String>());
		res.put("clinicProgrammes", new ArrayList<String>());
		res.put("natlhealth", 0);
		res.put("singhealth", 0);
		//adding for dental
		res.put("specialServicesArrSecond", new ArrayList<String>());
		res.put("generalArrSecond", new ArrayList<String>());
		res.put("isGenDen", 0);
		res.put("isSpclstDen", 0);
		res.put("dentalSpecialties", new ArrayList<String>());

		return res;
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	/*
	 * For event where the map's visibility is to be changed
	 */
	public void setShowGoogleMaps(boolean visibility) {
		CommonAndroidUtil.Log(TAG, "setShowGoogleMaps");
		
		// On API 16 and newer the map fragment is left alone; below that it is shown or hidden
		// through a child transaction, but only when the fragment exists and has a view.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			CommonAndroidUtil.Log(TAG, "New SDK. No need to alter maps fragment visibility.");
		} else {
			if (mMapFragment!=null && mMapFragment.getView()!=null) {
				CommonAndroidUtil.Log(TAG, "setShowGoogleMaps: "+ visibility);
				if (visibility) {
					getChildFragmentManager().beginTransaction().show(mMapFragment).commit();
				} else {
					getChildFragmentManager().beginTransaction().hide(mMapFragment).commit();
				}
			} else {
				CommonAndroidUtil.Log(TAG, "setShowGoogleMaps. Map Fragment or the view is null");
			}
		}
	}

	/*
	 * Waits 500 ms, then sets up the map components
	 */
	private class SetupMapComponentsTask extends AsyncTask<Void, Integer, Void> {

		/**
		 * The wait runs on a background thread so the 500 ms delay does not block the UI;
		 * cancel(true) interrupts the sleep and ends it early.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			CommonAndroidUtil.Log(TAG, "mSetupMapComponentsTask doInBackground");
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			CommonAndroidUtil.Log(TAG, "mSetupMapComponentsTask onPostExecute");
			try {
				// onPostExecute runs on the UI thread, where fragments and the map may be touched.
				// An IllegalStateException, such as a fragment commit after the activity saved its
				// state, is caught and logged, and that run then schedules no retry.
				NearestClinicsFragment.this.setupMapComponents();
			} catch (IllegalStateException e) {
				Log.w(TAG, "Known exception. Purposely catched");
				e.printStackTrace();
			}
		}

		@Override
		protected void onCancelled() {
			// After a cancel, AsyncTask calls this instead of onPostExecute, so the map is not set
			// up by that task.
			CommonAndroidUtil.Log(TAG, "mSetupMapComponentsTask onCancelled");
		}

	}
}
