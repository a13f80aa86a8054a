/*
 * Shows search results in a list and fetches more as the user scrolls near the end. A footer
 * loading view starts hidden, and a loading message view is there for subclasses to use.
 * Subclasses provide the adapter, doLoadMoreData for the next batch, and getResultDetailsFragment
 * for a tapped row; a tap stacks that details fragment over the list in the parent fragment's
 * container. While mWebServiceTask is set, scrolling starts no new load, and onDestroy cancels it.
 * showError stops the action bar spinner and shows a retry/close dialog.
 */
package gov.brivetra.sg.ihealth.search.search;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;

import gov.brivetra.sg.ihealth.search.R;
import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;
import gov.brivetra.sg.ihealth.search.common.CommonConstants;
import gov.brivetra.sg.ihealth.search.common.IHAlertDialogFragment;

public abstract class SearchResultsFragment extends SherlockFragment 
	implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	private final static String TAG = "SearchResultsFragment";

	protected ListView mListView;
	
	protected TextView mTxvLoading;
	
	/**
	 * Loading row kept at the bottom of the list; it stays hidden until a subclass shows it.
	 */
	protected View mFooterLoadingView;
	
	/**
	 * Request in flight, or null when idle. onScroll starts a load only while this is null, so a
	 * subclass that sets it when a load begins avoids starting the same load twice.
	 */
	protected AsyncTask<?, ?, ?> mWebServiceTask;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		CommonAndroidUtil.Log(TAG, "onCreateView");
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_search_results, container, false);
		mListView = (ListView)view.findViewById(android.R.id.list);
		
		mFooterLoadingView = inflater.inflate(R.layout.view_loading, null, false);
		// The footer carries no data and is not selectable, so taps on it do not reach
		// onItemClick.
		mListView.addFooterView(mFooterLoadingView, null, false);
		// Hidden at first, so no spinner shows before any more-data load.
		mFooterLoadingView.setVisibility(View.GONE);
		
		mTxvLoading = (TextView)view.findViewById(R.id.txv_loading_message);
		
		mListView.setOnScrollListener(this);
		mListView.setOnItemClickListener(this);
		
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		CommonAndroidUtil.Log(TAG, "onActivityCreated");
		super.onActivityCreated(savedInstanceState);

		setHasOptionsMenu(true);
	}
	
	@Override
	public void onResume() {
		CommonAndroidUtil.Log(TAG, "onResume");
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		CommonAndroidUtil.Log(TAG, "onDestroy");
		((SherlockFragmentActivity)getActivity()).setSupportProgressBarIndeterminateVisibility(false);
		if (mWebServiceTask != null) {
			mWebServiceTask.cancel(true);
			mWebServiceTask = null;
		}
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		CommonAndroidUtil.Log(TAG, "onPrepareOptionsMenu");
	}
	
	@Override 
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		CommonAndroidUtil.Log(TAG, "onCreateOptionsMenu. Fragment visible? " + isVisible());
		super.onCreateOptionsMenu(menu, inflater);
		
		ActionBar actionBar = getSherlockActivity().getSupportActionBar();
		actionBar.setTitle("Search Results");
		// Removes items added earlier by other menus, so only this screen's
		// search_results_fragment items appear.
		menu.clear();
		inflater.inflate(R.menu.search_results_fragment, menu);
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CommonAndroidUtil.Log(TAG, "onItemClick position: " + position);
		
		doLoadDetails(position);
	}
	
	/**
	 * Requires this fragment to be nested in a parent fragment. The details fragment is added to
	 * R.id.fly_results through the parent's child manager, on top of this list. The list stays
	 * underneath and reappears when Back pops the entry.
	 */
	private void doLoadDetails(int position) {
		CommonAndroidUtil.Log(TAG, "doLoadDetails");
		
		FragmentManager fm = getParentFragment().getChildFragmentManager();
		int fragmentCount = fm.getBackStackEntryCount();
		CommonAndroidUtil.Log(TAG, "doLoadDetails fragmentCount: " + fragmentCount);

		//start loading fragment details
    	FragmentTransaction fragmentTransaction = fm.beginTransaction();
    	SearchResultDetailsFragment f = getResultDetailsFragment(position);
    	fragmentTransaction.add(R.id.fly_results, f, "FRAGMENT_SEARCH_RESULT_DETAILS");
    	fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);  // disable fragment transition animation
    	f.setHasOptionsMenu(true);
    				
    	fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		CommonAndroidUtil.Log(TAG, "this.mWebServiceTask null? " + (mWebServiceTask == null) +
				" firstVisibleItem: " + firstVisibleItem + " visibleItemCount: " + visibleItemCount + 
				" totalItemCount: " + totalItemCount);
		// A request is already running, so no second load is started.
		if (mWebServiceTask != null) {
			return;
		}
		// Loads more when the visible rows reach within LAST_CELL_INDEX_THRESHOLD of the end.
		// Example: with 20 items, first visible 12 and 6 visible, 12 + 6 = 18 is compared with 20
		// minus the threshold. When the total is 0 no load is started here, so the first batch has
		// to come from elsewhere.
		if (totalItemCount != 0 &&
				firstVisibleItem + visibleItemCount >= totalItemCount - CommonConstants.LAST_CELL_INDEX_THRESHOLD) {
			doLoadMoreData();
		}
	}

	public abstract void doLoadMoreData();

	public abstract SearchResultDetailsFragment getResultDetailsFragment(int position);

	/**
	 * Scroll state changes are not used; loading is driven by onScroll alone.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
	/**
	 * Stops the action bar spinner and shows a non-cancellable error dialog. Its retry button
	 * calls positiveListener and its close button calls negativeListener.
	 */
	protected void showError(String message,
			DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
		CommonAndroidUtil.Log(TAG, "showError: " + message);

		SherlockFragmentActivity activity = (SherlockFragmentActivity) getActivity();
		activity.setSupportProgressBarIndeterminateVisibility(false);

		IHAlertDialogFragment alertDialog = new IHAlertDialogFragment(
				getActivity(), message, R.string.error,
				positiveListener, R.string.retry, negativeListener,
				R.string.close);
		alertDialog.setCancelable(false);
		alertDialog.show(getChildFragmentManager(), "AlertDialog");
	}
}
