/*
 * Runs the hospital search for the parameters chosen on the search screen and fetches further
 * pages on request, passing itself as the callback to the shared web service.
 */
package gov.brivetra.sg.ihealth.search.search.establishments.hospitals;

import android.os.Bundle;
import android.util.Log;

import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;
import gov.brivetra.sg.ihealth.search.search.establishments.SearchEstablishmentsResultsFragment;
import gov.brivetra.sg.ihealth.search.services.WebService;

import java.util.HashMap;
import java.util.Map;

public class SearchHospitalsResultsFragment extends SearchEstablishmentsResultsFragment {
	private static final String TAG = "SearchHospitalsResultsFragment";
	
	public SearchHospitalsResultsFragment() {
		// An empty parameter map lets the fragment be created without arguments.
		this(new HashMap<String, Object>());
		Log.w(TAG, "Constructor called!!!");
	}
	
	public SearchHospitalsResultsFragment(Map<String, Object> searchParams) {
		super(searchParams);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		CommonAndroidUtil.Log(TAG, "onActivityCreated");
		super.onActivityCreated(savedInstanceState);
		// Starts the first search only after the parent setup has run, and keeps the returned task
		// in mWebServiceTask.
		mWebServiceTask = WebService.getInstance().searchHospitals(getJSONParams(), this);
	}
	
	@Override
	public void doLoadMoreData(int pageNo) {
		CommonAndroidUtil.Log(TAG, "doLoadMoreData: " +pageNo +" this.mWebServiceTask null? " +(this.mWebServiceTask == null));
		Map<String, Object> params = this.getMapParams();
		// Writes the requested page into the parameter map before the request goes out. The new
		// task then replaces the stored task reference.
		params.put("pageNo", pageNo);
		mWebServiceTask = WebService.getInstance().searchHospitals(getJSONParams(), this);
	}

}
