/*
 * Shows a paged list of professional search results and fetches more pages from the web service as
 * the list asks for them. Each request sends the search parameters map as JSON, plus a
 * professional type code. onActivityCreated sends the first request, and doLoadMoreData writes a
 * "pageNo" entry into that same map for later ones. The WebService listener callbacks append rows
 * to mProfessionals, which the adapter displays, then advance mPageNo and clear mWebServiceTask; a
 * failure offers a retry. The options menu stays empty until rows arrive, and its AR item sends
 * the professionals that have coordinates to IHARActivity.
 */
package gov.brivetra.sg.ihealth.search.search.professionals;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import gov.brivetra.sg.ihealth.search.IHARActivity;
import gov.brivetra.sg.ihealth.search.MainActivity;
import gov.brivetra.sg.ihealth.search.R;
import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;
import gov.brivetra.sg.ihealth.search.common.CommonConstants;
import gov.brivetra.sg.ihealth.search.models.ARPlottable;
import gov.brivetra.sg.ihealth.search.models.professionals.Professional;
import gov.brivetra.sg.ihealth.search.models.professionals.SearchPRSResponseWrapper;
import gov.brivetra.sg.ihealth.search.search.SearchResultDetailsFragment;
import gov.brivetra.sg.ihealth.search.search.SearchResultsFragment;
import gov.brivetra.sg.ihealth.search.services.WebService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own web service listener, so every response to its requests arrives in the
 * callbacks below.
 */
public class SearchProfessionalsResultsFragment extends SearchResultsFragment implements WebService.WebServiceListener {

    private static final String TAG = "SearchProfessionalsResultsFragment";
    /**
     * Bundle key under which the search parameters map is saved and restored.
     */
    private static final String ARGS_PARAMS = "ARGS_PARAMS";

    private SearchProfessionalsResultsAdapter mAdapter;
    /**
     * The total number of rows returned by the search.
     */
    protected int mTotalRows;
    // The parameters
    private Map<String,Object> mSearchParams = new HashMap<String, Object>();
    /**
     * Each page received is appended here, and the adapter is built over this same list, so
     * notifyDataSetChanged shows the new rows without any copying.
     */
    protected List<Professional> mProfessionals = new ArrayList<Professional>();
    /**
     * Index of the last page that returned rows. It is -1 until the first non-empty response,
     * which sets it to 0.
     */
    protected int mPageNo = -1;
    /**
     * The professional type code sent to the web service.
     */
    protected String mProfType;

    /**
     * Keeps the caller's map itself rather than a copy, so the "pageNo" entry written in
     * doLoadMoreData also appears in that map.
     */
    public SearchProfessionalsResultsFragment(Map<String,Object> searchParams, String profType) {
        mSearchParams = searchParams;
        mProfType = profType;
    }

    /**
     * Falls back to empty search parameters and professional type "1"; a re-created fragment takes
     * back its own in onCreate.
     */
    public SearchProfessionalsResultsFragment() {
        // WARNING: dont use this constructor!!!
        this(new HashMap<String, Object>(), CommonConstants.PROF_TYPE_DOCTOR);
        Log.w(TAG, "Constructor called!!!");
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment that the framework rebuilds takes back what it was built with.
        if (savedInstanceState != null) {
            // Only the parameters and the type are restored; the list and page counter start empty
            // again, so onActivityCreated runs the search afresh.
            mSearchParams = (Map<String, Object>) savedInstanceState.getSerializable(ARGS_PARAMS);
            mProfType = savedInstanceState.getString(SearchProfessionalsResultDetailsActivity.ARGS_PROFTYPE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The cast throws ClassCastException if the map given to the constructor does not
        // implement Serializable.
        outState.putSerializable(ARGS_PARAMS, (Serializable) mSearchParams);
        outState.putString(SearchProfessionalsResultDetailsActivity.ARGS_PROFTYPE, mProfType);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        CommonAndroidUtil.Log(TAG, "onActivityCreated. mProfType: " + mProfType);
        super.onActivityCreated(savedInstanceState);

        // This JSON is built only for the log line; the request below builds it a second time.
        String jsonStr = getJSONParams();
        CommonAndroidUtil.Log(TAG, "JSONSTR: " + jsonStr);

        // The adapter must exist before the request starts, because onSuccessWebService calls
        // notifyDataSetChanged on it.
        this.mAdapter = new SearchProfessionalsResultsAdapter(getActivity(), this.mProfessionals);
        this.mListView.setAdapter(this.mAdapter);

        // The first request sends the map as it stands; no pageNo entry is added here.
        this.mWebServiceTask = WebService.getInstance().searchProfessionals(getJSONParams(), mProfType, this);
    }

    public Map<String,Object> getMapParams() {
        return this.mSearchParams;
    }

    /**
     * If the map cannot be converted, this returns an empty string, and that empty string is still
     * passed on to searchProfessionals.
     */
    public String getJSONParams() {
        String jsonStr = "";
        try {
            JSONObject jObj = (JSONObject) CommonAndroidUtil.toJSON(mSearchParams);
            jsonStr = jObj.toString();
        }
        catch (JSONException jEx) {
            jEx.printStackTrace();
            CommonAndroidUtil.Log(TAG, "============== ERROR CREATING JSON OBJECT SEARCH PARAMS =================");
        }
        return jsonStr;
    }

    // WebserviceListener interface
    @Override
    public void onCancelWebService() {
        CommonAndroidUtil.Log(TAG, "onCancelWebService");
    }

    @Override
    public void onStartWebService() {
        super.onStart();
        // Shows the footer spinner and, while the list is still empty, the loading text.
        showHideIndeterminateProgress(true);
    }

    @Override
    public void onSuccessWebService(Object object) {
        SearchPRSResponseWrapper responseWrapper = (SearchPRSResponseWrapper) object;
        List<Professional> professionals = responseWrapper.getProfessionals();
        this.mTotalRows = responseWrapper.getTotalRows();
        CommonAndroidUtil.Log(TAG, "onSuccessWebService: " + professionals.size());

        // The first non-empty page rebuilds the options menu, which was cleared while the list was
        // empty.
        if ( mProfessionals.size() == 0 && professionals.size() > 0 ) {
            SherlockFragmentActivity activity = (SherlockFragmentActivity) getActivity();
            mProfessionals.addAll(professionals);
            activity.supportInvalidateOptionsMenu();
        } else
            mProfessionals.addAll(professionals);

        // If the professionals is more than 0, update the mPageNo
        if (professionals.size() > 0) {
            // An empty page leaves mPageNo unchanged. If the very first response is empty, it
            // stays -1 and doLoadMoreData never asks for more.
            this.mPageNo++;
        }

        // Clearing the task tells onCreateOptionsMenu that no request is running.
        mWebServiceTask = null;
        showHideIndeterminateProgress(false);
        this.mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailWebService(String description) {
        CommonAndroidUtil.Log(TAG, "onFailWebService: " + description);
        showHideIndeterminateProgress(false);

        showError(description, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                mWebServiceTask = null;
                // Retries the page after the last one received. If the first load failed, mPageNo
                // is -1, so this asks for page 0.
                int pageNo = mPageNo + 1;
                doLoadMoreData(pageNo);
            }

        }, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closes the dialog without retrying; the list keeps whatever it already holds.
                mWebServiceTask = null;
                dialog.dismiss();
            }

        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        CommonAndroidUtil.Log(TAG, "onCreateOptionsMenu: " + mProfessionals.size());

        // If the menu is rebuilt while a request is still running, the progress footer is shown
        // again.
        if ( this.mWebServiceTask != null )
            showHideIndeterminateProgress(true);
        if ( mProfessionals.size() > 0 ) {
            super.onCreateOptionsMenu(menu, inflater);
        } else {
            // With no results, the title is reset and every menu item is removed, so nothing in
            // the menu can be chosen until rows exist.
            getSherlockActivity().getSupportActionBar().setTitle("Search Results");
            menu.clear();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        CommonAndroidUtil.Log(TAG, "onOptionsItemSelected");

        boolean rval = false;

        switch (item.getItemId()) {
            case R.id.menu_item_search_results_fragment_ar:

                Intent intent = new Intent( getActivity(), IHARActivity.class);

                List<ARPlottable> plottables = new ArrayList<ARPlottable>();
                @SuppressWarnings("unused")
                MainActivity activity = (MainActivity) getActivity();

                CommonAndroidUtil.Log(TAG, "mProfessionals SIZE: " + mProfessionals.size());

                for ( Professional professional : this.mProfessionals ) {

                    // A latitude or longitude of exactly 0.0 counts as missing. Such professionals
                    // are logged and left out of the AR view.
                    if (professional.getLatitude() == 0.0 || professional.getLongitude() == 0.0) {
                        CommonAndroidUtil.Log(TAG, "name: " + professional.getName() + " Invalid Lat: " + professional.getLatitude() + " Long: " + professional.getLongitude() );
                    }
                    else {
                        plottables.add(professional);
                    }
                }

                CommonAndroidUtil.Log(TAG, "plottables SIZE: " + plottables.size());

                // Only the rows loaded so far are sent, which may be fewer than mTotalRows.
                intent.putExtra("ARGS_ENTITIES", (Serializable) plottables);
                intent.putExtra("ARGS_PLOTTABLE_TYPE", 2);
                startActivity(intent);

                rval = true;

                break;
        }

        // Returns false for any item other than the AR one.
        return rval;
    }

    @Override
    public SearchResultDetailsFragment getResultDetailsFragment(int position) {
        // position indexes mProfessionals, so it must be less than the number of rows loaded so
        // far.
        Professional professional = this.mProfessionals.get(position);
        CommonAndroidUtil.Log(TAG, "NAME: " + professional.getName() );

        String val = professional.getPkId();
        return new SearchProfessionalsResultDetailsFragment(val, this.mProfType);
    }

    private void showHideIndeterminateProgress(boolean show) {
        SherlockFragmentActivity activity = (SherlockFragmentActivity) getActivity();
        if ( show ) {
            View view = this.mFooterLoadingView.findViewById(R.id.lly_loading);
            view.setVisibility(View.VISIBLE);
            this.mFooterLoadingView.setVisibility(View.VISIBLE);
        } else {
            View view = this.mFooterLoadingView.findViewById(R.id.lly_loading);
            view.setVisibility(View.GONE);
            this.mFooterLoadingView.setVisibility(View.GONE);
        }

        // With an empty list, the text reads loading during a request and no_data_found after it.
        // Once rows exist, the text is hidden only when a request ends.
        if ( this.mProfessionals.size() == 0 ) {
            this.mTxvLoading.setVisibility(View.VISIBLE);
            if ( show )
                this.mTxvLoading.setText(R.string.loading);
            else
                this.mTxvLoading.setText(R.string.no_data_found);
        } else if ( this.mProfessionals.size() > 0 ) {
            if (!show) {
                this.mTxvLoading.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public final void doLoadMoreData() {
        CommonAndroidUtil.Log(TAG, "doLoadMoreData: " + mPageNo);
        int pageNo;
        // When there is no more data after the initial load do not attempt to load more
        if ( this.mPageNo != -1) {
            pageNo = this.mPageNo + 1;
            CommonAndroidUtil.Log(TAG, "doLoadMoreData with pageNo: " + pageNo + " (pageNo-1)*CommonConstants.NUM_ROWS_PER_REQUEST_ESTAB: " + ((pageNo - 1) * 30) + " mTotalRows: " + this.mTotalRows + "?");
            // 30 rows are returned per request
            if ( pageNo == 0 || (pageNo) * CommonConstants.NUM_ROWS_PER_REQUEST_PROFS < this.mTotalRows) {
                CommonAndroidUtil.Log(TAG, "Yes");
                doLoadMoreData(pageNo);
            } else {
                CommonAndroidUtil.Log(TAG, "No need");
            }
        }
    }

    private void doLoadMoreData(int pageNo) {
        CommonAndroidUtil.Log(TAG, "doLoadMoreData: " + pageNo + " this.mWebServiceTask null? " + (this.mWebServiceTask == null));
        Map<String, Object> params = getMapParams();
        // Writes into the shared map, so the page number stays in it for getJSONParams, for later
        // requests and for the saved state.
        params.put("pageNo", pageNo);

        String jsonParams = getJSONParams();
        CommonAndroidUtil.Log(TAG, "JSONPARAMS: " + jsonParams);
        this.mWebServiceTask = WebService.getInstance().searchProfessionals(jsonParams, mProfType, this);
    }

}
