package gov.brivetra.sg.ihealth.search.search.establishments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import gov.brivetra.sg.ihealth.search.IHARActivity;
import gov.brivetra.sg.ihealth.search.R;
import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;
import gov.brivetra.sg.ihealth.search.common.CommonConstants;
import gov.brivetra.sg.ihealth.search.models.ARPlottable;
import gov.brivetra.sg.ihealth.search.models.establishments.Establishment;
import gov.brivetra.sg.ihealth.search.models.establishments.SearchHCIResponseWrapper;
import gov.brivetra.sg.ihealth.search.search.SearchResultDetailsFragment;
import gov.brivetra.sg.ihealth.search.search.SearchResultsFragment;
import gov.brivetra.sg.ihealth.search.services.WebService;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lists the establishments of one kind, loading results from the web service in 1-based pages of
 * 30 rows and appending each page to the list shown. Subclasses send the request of their kind.
 */
public abstract class SearchEstablishmentsResultsFragment extends SearchResultsFragment implements WebService.WebServiceListener {

	private static final String TAG = "SearchEstablishmentsResultsFragment";
	private static final String ARGS_PARAMS = "ARGS_PARAMS";

	protected SearchEstablishmentsResultsAdapter mAdapter;
	/**
	 * The total number of records the search matches.
	 */
	protected int mTotalRows;
	private Map<String, Object> mSearchParams;
	protected List<Establishment> mEstablishments = new ArrayList<Establishment>();
	/**
	 * The last page loaded; 0 means no page has come back with rows yet.
	 */
	protected int mPageNo = 0;

	public SearchEstablishmentsResultsFragment(Map<String, Object> searchParams) {
		mSearchParams = searchParams;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment that the framework rebuilds takes back what it was built with.
		if (savedInstanceState != null) {
			mSearchParams = (Map<String, Object>) savedInstanceState.getSerializable(ARGS_PARAMS);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(ARGS_PARAMS, (Serializable) mSearchParams);
	}

	public abstract void doLoadMoreData(int pageNo);

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mAdapter = new SearchEstablishmentsResultsAdapter(getActivity(), mEstablishments);
		mListView.setAdapter(mAdapter);
	}

	public Map<String, Object> getMapParams() {
		return mSearchParams;
	}

	public String getJSONParams() {
		String jsonStr = "";
		try {
			jsonStr = ((JSONObject) CommonAndroidUtil.toJSON(mSearchParams)).toString();
		} catch (JSONException jEx) {
			CommonAndroidUtil.Log(TAG, "ERROR CREATING JSON OBJECT SEARCH PARAMS: " + jEx);
		}
		return jsonStr;
	}

	@Override
	public void onCancelWebService() {
		CommonAndroidUtil.Log(TAG, "onCancelWebService");
	}

	@Override
	public void onStartWebService() {
		showHideIndeterminateProgress(true);
	}

	@Override
	public void onSuccessWebService(Object object) {
		SearchHCIResponseWrapper responseWrapper = (SearchHCIResponseWrapper) object;
		List<Establishment> establishments = responseWrapper.getEstablishments();
		mTotalRows = responseWrapper.getTotalRecords();
		CommonAndroidUtil.Log(TAG, "onSuccessWebService: " + establishments.size());

		boolean first = mEstablishments.isEmpty() && !establishments.isEmpty();
		mEstablishments.addAll(establishments);
		if (first) {
			((SherlockFragmentActivity) getActivity()).supportInvalidateOptionsMenu();
		}
		if (!establishments.isEmpty()) {
			mPageNo++;
		}
		mWebServiceTask = null;
		showHideIndeterminateProgress(false);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onFailWebService(String description) {
		CommonAndroidUtil.Log(TAG, "onFailWebService: " + description);
		showHideIndeterminateProgress(false);

		showError(description, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mWebServiceTask = null;
				// the page after the last one loaded is the one that failed
				doLoadMoreData(mPageNo + 1);
			}
		}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mWebServiceTask = null;
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if (mWebServiceTask != null) {
			showHideIndeterminateProgress(true);
		}
		if (mEstablishments.size() > 0) {
			super.onCreateOptionsMenu(menu, inflater);
		} else {
			getSherlockActivity().getSupportActionBar().setTitle("Search Results");
			menu.clear();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != R.id.menu_item_search_results_fragment_ar) {
			return false;
		}
		List<ARPlottable> plottables = new ArrayList<ARPlottable>();
		for (Establishment establishment : mEstablishments) {
			// a coordinate of exactly 0.0 means no location
			if (establishment.getLatitude() != 0.0 && establishment.getLongitude() != 0.0) {
				plottables.add(establishment);
			}
		}
		Intent intent = new Intent(getActivity(), IHARActivity.class);
		intent.putExtra("ARGS_ENTITIES", (Serializable) plottables);
		intent.putExtra("ARGS_PLOTTABLE_TYPE", 1);
		startActivity(intent);
		return true;
	}

	@Override
	public SearchResultDetailsFragment getResultDetailsFragment(int position) {
		Establishment establishment = mEstablishments.get(position);
		return new SearchEstablishmentsResultDetailsFragment(establishment.getEstablishmentType(), establishment.getPkId());
	}

	protected void showHideIndeterminateProgress(boolean show) {
		mFooterLoadingView.findViewById(R.id.lly_loading).setVisibility(show ? View.VISIBLE : View.GONE);
		mFooterLoadingView.setVisibility(show ? View.VISIBLE : View.GONE);
		if (mEstablishments.isEmpty()) {
			mTxvLoading.setVisibility(View.VISIBLE);
			mTxvLoading.setText(show ? R.string.loading : R.string.no_data_found);
		} else if (!show) {
			mTxvLoading.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Loads the page after the last one while the pages loaded so far hold fewer rows than the
	 * search matches; nothing loads before the first page has rows.
	 */
	@Override
	public final void doLoadMoreData() {
		if (mPageNo > 0 && mPageNo * CommonConstants.NUM_ROWS_PER_REQUEST_ESTAB < mTotalRows) {
			doLoadMoreData(mPageNo + 1);
		}
	}

}
