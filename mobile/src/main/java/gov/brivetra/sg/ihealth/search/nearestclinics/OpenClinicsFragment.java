/*
 * Shows clinics known to be open, merged with clinics from a web search, as one list ordered by
 * distance from a given location. The constructor stores the open clinics and the location. When
 * onSuccessWebService receives a SearchHCIResponseWrapper, a background task adds the results
 * whose pkId matches no open clinic, turns each clinic into a NearbyEstablishment with its
 * distance in kilometres, and sorts them nearest first. It then appends them to the inherited
 * mEstablishments list that OpenClinicsAdapter renders.
 */
package gov.brivetra.sg.ihealth.search.nearestclinics;

import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;

import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;
import gov.brivetra.sg.ihealth.search.models.establishments.Establishment;
import gov.brivetra.sg.ihealth.search.models.establishments.NearbyEstablishment;
import gov.brivetra.sg.ihealth.search.models.establishments.SearchHCIResponseWrapper;
import gov.brivetra.sg.ihealth.search.search.establishments.clinics.SearchClinicsResultsFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpenClinicsFragment extends SearchClinicsResultsFragment {

	private static final String TAG = "OpenClinicsFragment";
	
	private Location mCurrLocation;
	private List<Establishment> mOpenClinics = new ArrayList<Establishment>();
	
	/**
	 * Copies openClinics into its own list, so later changes to the caller's list do not reach the
	 * merge.
	 */
	public OpenClinicsFragment(Map<String, Object> searchParams,
			List<Establishment> openClinics, Location currLocation) {
		super(searchParams);
		this.mCurrLocation = currLocation;
		this.mOpenClinics.addAll(openClinics);
	}
	
	/**
	 * The Location has no fix set, so its latitude and longitude read as 0 and distances are
	 * measured from that point; the clinic list starts empty.
	 */
	public OpenClinicsFragment() {
		this(new HashMap<String, Object>(), new ArrayList<Establishment>(), new Location("none"));
		Log.w(TAG, "Constructor called!!!");
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		CommonAndroidUtil.Log(TAG, "onActivityCreated");
		super.onActivityCreated(savedInstanceState);
		
		String jsonStr = getJSONParams();
		CommonAndroidUtil.Log(TAG, "JSONSTR: " + jsonStr);
		
		// Swaps in OpenClinicsAdapter over the inherited mEstablishments list, which onPostExecute
		// later fills, so the rows show distances.
		mAdapter = new OpenClinicsAdapter(getActivity(), mEstablishments);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		CommonAndroidUtil.Log(TAG, "onCreateOptionsMenu");
		getSherlockActivity().getSupportActionBar().setTitle("Open Clinics");
		
		// Removes all items, so the action bar shows only the title.
		menu.clear();
	}

	@Override
	public void onSuccessWebService(Object object) {
		SearchHCIResponseWrapper responseWrapper = (SearchHCIResponseWrapper) object;
		List<Establishment> estabs = responseWrapper.getEstablishments();
		mTotalRows = responseWrapper.getTotalRecords();
		CommonAndroidUtil.Log(TAG, "onSuccessWebService: " + estabs.size());
		mWebServiceTask = null;

		// An AsyncTask instance runs only once, so this must be reached at most once per fragment;
		// a second call throws IllegalStateException.
		mSortEstablishmentsTask.execute(estabs);
	}
	
	private AsyncTask<List<Establishment>, Integer, List<NearbyEstablishment>> mSortEstablishmentsTask
		= new AsyncTask<List<Establishment>, Integer, List<NearbyEstablishment>>() {
		
		@Override
		protected List<NearbyEstablishment> doInBackground(List<Establishment>... params) {			
			List<Establishment> establishments = new ArrayList<Establishment>();

			CommonAndroidUtil.Log(TAG, "params[0] size: " + params[0].size() + " openclinics size: " + mOpenClinics.size());
			
			// Open clinics go first so that, when a pkId is in both lists, the open clinic's
			// record is kept: open ids {1, 2} and results {2, 3} merge to 1, 2, 3, with 2 taken
			// from mOpenClinics.
			establishments.addAll(mOpenClinics);
			
			List<Long> uniqueEstabIds = new ArrayList<Long>();
			for (Establishment establishment : establishments) {
				uniqueEstabIds.add(establishment.getPkId());
			}
			
			CommonAndroidUtil.Log(TAG, "uniqueEstabIds size: " + uniqueEstabIds.size());
			
			for (Establishment tmpEstab : params[0]) {
				// Only matches against the open clinics are dropped; two results that share a pkId
				// both stay.
				if (!uniqueEstabIds.contains(tmpEstab.getPkId())) {
					establishments.add(tmpEstab);
				}
			}
			
			CommonAndroidUtil.Log(TAG, "establishments size: " + establishments.size());
			
			// compute distance from current location
			List<NearbyEstablishment> nearbyEstablishment = doComputeDistanceFromCurrentLocation(establishments);
			// sort our results
			doSortEstablishments(nearbyEstablishment);
			return nearbyEstablishment;
		}

		@Override
		protected void onPostExecute(List<NearbyEstablishment> result) {
			// Appends to what is already in mEstablishments rather than replacing it.
			mEstablishments.addAll(result);
			SherlockFragmentActivity activity = (SherlockFragmentActivity) getActivity();
			// A detached fragment keeps the list for the view it builds when it returns.
			if (activity == null) {
				return;
			}
			activity.supportInvalidateOptionsMenu();
			showHideIndeterminateProgress(false);
			mAdapter.notifyDataSetChanged();
		}
		
	};
	
	/**
	 * Builds one NearbyEstablishment per input, copying each field and adding the straight-line
	 * distance from mCurrLocation in kilometres.
	 */
	private List<NearbyEstablishment> doComputeDistanceFromCurrentLocation(List<Establishment> establishments) {
		List<NearbyEstablishment> nearbyEstablishments = new ArrayList<NearbyEstablishment>();
		
		for (Establishment establishment : establishments) {
			double lat1 = establishment.getWgs84Lat();
			double lat2 = mCurrLocation.getLatitude();
			double lon1 = establishment.getWgs84Long();
			double lon2 = mCurrLocation.getLongitude();
			
			float results[] = new float[3];
			float distance = 0.0f;
			Location.distanceBetween(lat1, lon1, lat2, lon2, results);
			
			CommonAndroidUtil.Log(TAG, "Results null? " + (results == null));
			if (results != null) {
				CommonAndroidUtil.Log(TAG, "results.length: " + results.length);
				if (results.length > 0) {
					// Float division turns metres into kilometres, so 1500 m gives 1.5.
					distance = results[0] / 1000;
					CommonAndroidUtil.Log(TAG, "HCI: " + establishment.getName() + " distance in KM: " + distance);
				}
			}
			
			NearbyEstablishment nearbyEstab = new NearbyEstablishment(
					establishment.getPkId(),
					establishment.getName(),
					establishment.getAddress(),
					establishment.getWgs84Lat(),
					establishment.getWgs84Long(),
					establishment.getxSVY21(),
					establishment.getySVY21(),
					establishment.getTelNo(),
					establishment.getFaxNo(),
					establishment.isIs24Hr(),
					establishment.getOpenStatus(),
					distance, // computed distance
					establishment.getEstablishmentType());
			
			nearbyEstablishments.add(nearbyEstab);
		}
		
		return nearbyEstablishments;
	}
	
	private void doSortEstablishments(List<NearbyEstablishment> establishments) {
		// Collections.sort is stable, so clinics at equal distance keep their merged order, with
		// open clinics first.
		Collections.sort(establishments, new Comparator<NearbyEstablishment>() {
			@Override
			public int compare(NearbyEstablishment lhs, NearbyEstablishment rhs) {
				Double dist1 = lhs.getDistance();				
				Double dist2 = rhs.getDistance();
				return dist1.compareTo(dist2); // ascending sort
			}			
		});
	}
	
	@Override
	public void doLoadMoreData(int pageNo) {
		// Ignores requests for further pages, so the list holds only what the open clinics and the
		// first response supplied.
		CommonAndroidUtil.Log(TAG, "doLoadMoreData: " + pageNo + " do nothing.");
		// do nothing
	}
	
}
