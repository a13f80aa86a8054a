/*
 * Shows the details of one chosen search result in an expandable list, with a loading message view
 * that subclasses can use while data is fetched. Subclasses supply the data, set the list's
 * adapter and implement the child and group click handlers. A subclass may keep its running
 * request in mWebServiceTask, and onDestroy cancels it when the fragment is destroyed. showError
 * turns off the action bar spinner and shows a retry/close dialog. doLoadSubDetailsFragment stacks
 * a further fragment over the same container, so Back returns to this screen.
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
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import gov.brivetra.sg.ihealth.search.R;
import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;
import gov.brivetra.sg.ihealth.search.common.IHAlertDialogFragment;

/**
 * This class is to provide a fragment to show more details on a particular
 * search result.
 * 
 */
public abstract class SearchResultDetailsFragment extends SherlockFragment implements
		ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {
	private final static String TAG = "SearchResultDetailsFragment";
	
	protected ExpandableListView mListView;
	
	protected TextView mTxvLoading;
	
	/**
	 * Request currently running for this screen, or null; onDestroy cancels it and clears the
	 * field.
	 */
	protected AsyncTask<?, ?, ?> mWebServiceTask;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		CommonAndroidUtil.Log(TAG, "onCreateView");
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_result_details, container, false);
		mListView = (ExpandableListView)view.findViewById(android.R.id.list);
		mTxvLoading = (TextView)view.findViewById(R.id.txv_loading_message);
		
		mListView.setOnChildClickListener(this);
		mListView.setOnGroupClickListener(this);
		
		setHasOptionsMenu(true);
		
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		CommonAndroidUtil.Log(TAG, "onActivityCreated");
		super.onActivityCreated(savedInstanceState);

		setHasOptionsMenu(true);
	}

	@Override
	public void onDestroy() {
		// Once the fragment is destroyed, the activity's action bar spinner is switched off and
		// any pending request is cancelled; the cast needs the host activity to be a
		// SherlockFragmentActivity.
		super.onDestroy();
		CommonAndroidUtil.Log(TAG, "onDestroy");
		((SherlockFragmentActivity)getActivity()).setSupportProgressBarIndeterminateVisibility(false);
		// cancel(true) also allows the task's thread to be interrupted; the field is then cleared
		// so the task is no longer referenced from here.
		if (mWebServiceTask != null) {
			mWebServiceTask.cancel(true);
			mWebServiceTask = null;
		}
	}
	
	@Override
	public void onResume() {
		CommonAndroidUtil.Log(TAG, "onResume");
		super.onResume();
	}
	
	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		CommonAndroidUtil.Log(TAG, "onViewStateRestored");
		super.onViewStateRestored(savedInstanceState);
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		CommonAndroidUtil.Log(TAG, "onPrepareOptionsMenu");
		super.onPrepareOptionsMenu(menu);
		
	}
	
	@Override  
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		CommonAndroidUtil.Log(TAG, "onCreateOptionsMenu: " + isVisible());
		super.onCreateOptionsMenu(menu, inflater);
		
		ActionBar actionBar = getSherlockActivity().getSupportActionBar();
		actionBar.setTitle("Details");
		// Clears every item already in the shared menu, so this screen shows only its title and
		// none of the actions added earlier by the results list or activity.
		menu.clear();
		// At top level, with no parent fragment, the Up arrow is hidden; when nested, its state is
		// left as it was.
		if (getParentFragment() == null) {
			actionBar.setDisplayHomeAsUpEnabled(false);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		CommonAndroidUtil.Log(TAG, "onOptionsItemSelected. item.getItemId(): " + item.getItemId() + 
				" getParentFragment null? " + (getParentFragment() == null));
		
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Stops the action bar spinner and shows an error dialog titled from R.string.error. Its
	 * R.string.retry button calls positiveListener and its R.string.close button calls
	 * negativeListener. Because it is not cancellable, Back or an outside touch will not dismiss
	 * it, so the user has to pick one of the two buttons. It is shown through this fragment's
	 * child manager.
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
	
	/**
	 * Pushes f over this screen in the R.id.fly_results container and records the step on the back
	 * stack, so Back removes f and shows this screen again. When this fragment is nested, the
	 * parent's child manager is used, so f sits at the same level as this fragment; otherwise the
	 * manager that holds this fragment is used.
	 */
	protected void doLoadSubDetailsFragment(SherlockFragment f) {
		CommonAndroidUtil.Log(TAG, "doLoadSubDetailsFragment. getParentFragment null? " + (getParentFragment() == null));
		FragmentManager fm;
		if (getParentFragment() == null) {
			fm = getFragmentManager();
		} else {
			fm = getParentFragment().getChildFragmentManager();
		}
		int fragmentCount = fm.getBackStackEntryCount();
		
		CommonAndroidUtil.Log(TAG, "doLoadSubDetailsFragment fragmentCount: " + fragmentCount);

		//start loading fragment details
    	FragmentTransaction fragmentTransaction = fm.beginTransaction();
    	// add rather than replace leaves this fragment in place underneath f.
    	fragmentTransaction.add(R.id.fly_results, f, "FRAGMENT_SEARCH_RESULT_SUBDETAILS");
    	fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);  // disable fragment transition animation
    	f.setHasOptionsMenu(true);
    				
    	fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
	}
	
}
