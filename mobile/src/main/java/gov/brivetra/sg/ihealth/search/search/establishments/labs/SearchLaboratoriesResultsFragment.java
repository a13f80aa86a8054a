/*
 * Results screen for laboratory searches that sends its params to the web service through
 * searchLabs. The first request is made once the activity exists, and each later page is fetched
 * through doLoadMoreData, with every call replacing the task stored in mWebServiceTask.
 */
package gov.brivetra.sg.ihealth.search.search.establishments.labs;

import android.os.Bundle;
import android.util.Log;

import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;
import gov.brivetra.sg.ihealth.search.search.establishments.SearchEstablishmentsResultsFragment;
import gov.brivetra.sg.ihealth.search.services.WebService;

import java.util.HashMap;
import java.util.Map;

public class SearchLaboratoriesResultsFragment extends SearchEstablishmentsResultsFragment {

    private static final String TAG = "SearchLaboratoriesResultsFragment";

    public SearchLaboratoriesResultsFragment(Map<String, Object> params) {
        super(params);
    }

    /**
     * Falls back to an empty params map, so the request carries none of the filter keys set by
     * SearchLaboratoriesFragment.
     */
    public SearchLaboratoriesResultsFragment() {
        this(new HashMap<String, Object>());
        Log.w(TAG, "Constructor called!!!");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        CommonAndroidUtil.Log(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        // The search starts after the superclass setup, with this fragment as the callback.
        this.mWebServiceTask = WebService.getInstance().searchLabs(getJSONParams(), this);
    }


    @Override
    public void doLoadMoreData(int pageNo) {
        CommonAndroidUtil.Log(TAG, "doLoadMoreData: " + pageNo + " this.mWebServiceTask null? " + (this.mWebServiceTask == null));
        // Records the requested page under "pageNo" in the params map, then sends a fresh request
        // that takes the place of the previous task.
        Map<String, Object> jsonParams = getMapParams();
        jsonParams.put("pageNo", pageNo);
        this.mWebServiceTask = WebService.getInstance().searchLabs(getJSONParams(), this);
    }
}
