/*
 * Shows clinic search results for a parameter map built by the clinic search screen. It runs the
 * clinic search web call once the activity is created and again for each further page. The running
 * task is kept in mWebServiceTask, and each new call replaces it.
 */
package gov.brivetra.sg.ihealth.search.search.establishments.clinics;

import android.os.Bundle;
import android.util.Log;

import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;
import gov.brivetra.sg.ihealth.search.search.establishments.SearchEstablishmentsResultsFragment;
import gov.brivetra.sg.ihealth.search.services.WebService;

import java.util.HashMap;
import java.util.Map;

public class SearchClinicsResultsFragment extends SearchEstablishmentsResultsFragment {

    private static final String TAG = "SearchClinicsResultsFragment";

    public SearchClinicsResultsFragment() {
        // Uses empty criteria, and the warning is logged each time.
        this(new HashMap<String, Object>());
        Log.w(TAG, "Constructor called!!!");
    }

    public SearchClinicsResultsFragment(Map<String, Object> params) {
        super(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        CommonAndroidUtil.Log(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);

        mWebServiceTask = WebService.getInstance().searchClinics(getJSONParams(), this);
    }

    @Override
    public void doLoadMoreData(int pageNo) {
        CommonAndroidUtil.Log(TAG, "doLoadMoreData: " + pageNo + " this.mWebServiceTask null? " + (this.mWebServiceTask == null));
        Map<String, Object> params = getMapParams();
        // The page number is put into the stored map before getJSONParams is called for the new
        // request.
        params.put("pageNo", pageNo);
        this.mWebServiceTask = WebService.getInstance().searchClinics(getJSONParams(), this);
    }

}
