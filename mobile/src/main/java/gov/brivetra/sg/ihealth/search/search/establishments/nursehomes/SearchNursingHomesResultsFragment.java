/*
 * Shows nursing-home search results by sending the parameters it was built with to the
 * nursing-home search web service. The first page is requested once the activity is created, and
 * later pages are requested through doLoadMoreData as the parent asks for them. Each request
 * replaces the task held in mWebServiceTask.
 */
package gov.brivetra.sg.ihealth.search.search.establishments.nursehomes;

import android.os.Bundle;
import android.util.Log;

import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;
import gov.brivetra.sg.ihealth.search.search.establishments.SearchEstablishmentsResultsFragment;
import gov.brivetra.sg.ihealth.search.services.WebService;

import java.util.HashMap;
import java.util.Map;

public class SearchNursingHomesResultsFragment extends SearchEstablishmentsResultsFragment {
    private static final String TAG = "SearchNursingHomesResultsFragment";

   /**
    * The no-argument form starts with an empty parameter map.
    */
   public SearchNursingHomesResultsFragment() {
        this(new HashMap<String, Object>());
       Log.w(TAG, "Constructor called!!!");
    }

    public SearchNursingHomesResultsFragment(Map<String, Object> params) {
        super(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        CommonAndroidUtil.Log(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);

        // The fragment passes itself as the callback for the response.
        mWebServiceTask = WebService.getInstance().searchNurseHomes(getJSONParams(), this);
    }

    @Override
    public void doLoadMoreData(int page) {
        CommonAndroidUtil.Log(TAG, "doLoadMoreData: " + page + " this.mWebServiceTask null? " + (this.mWebServiceTask == null));
        Map<String, Object> params = getMapParams();
        // The page number goes into the map returned by getMapParams, while the request itself is
        // built from getJSONParams.
        params.put("pageNo", page);
        mWebServiceTask = WebService.getInstance().searchNurseHomes(getJSONParams(), SearchNursingHomesResultsFragment.this);

    }
}
