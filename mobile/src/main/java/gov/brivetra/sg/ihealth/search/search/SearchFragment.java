/*
 * Base class for one search page: a subclass supplies layouts, option groups, region names and the
 * results fragment. mSearchBy picks between a keyword layout and a region layout whose button
 * opens a single-choice region dialog. onActivityCreated turns the subclass's groups into an
 * expandable list whose child clicks toggle each option's selection. The menu's search item runs
 * doSearch, which asks the subclass for search parameters and a results fragment and stacks that
 * fragment over the page in the fly_results frame. Other menu calls are passed on to
 * SherlockFragment children such as the results fragment.
 */
package gov.brivetra.sg.ihealth.search.search;

import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.calbevo.tlexpandablelist.TLExpandableListAdapter;

import gov.brivetra.sg.ihealth.search.MainActivity;
import gov.brivetra.sg.ihealth.search.R;
import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;
import gov.brivetra.sg.ihealth.search.common.CommonConstants;
import gov.brivetra.sg.ihealth.search.common.IHSingleSelectDialogFragment;

import java.util.List;
import java.util.Map;

public abstract class SearchFragment extends SherlockListFragment implements TLExpandableListAdapter.OnTLExpandableListItemClickListener {
	
	private static final String TAG = "SearchFragment";	
	
	public static final String PARAM_LABEL = "PARAM_LABEL";
	public static final String PARAM_NUM = "PARAM_NUM";
	private static final String PARAM_SEARCH_BY = "PARAM_SEARCH_BY";
	
	private String mLabel = "Number";
	/**
	 * Compared with CommonConstants.SEARCHBY_NAME: a match picks the keyword layout and keyboard
	 * handling, and any other value picks the region layout.
	 */
	protected int mSearchBy;
	protected View mView;
	
	/**
	 * Built in onActivityCreated from mGroups, the same list whose positions the click callbacks
	 * index.
	 */
	protected IHTLExpandableListAdapter mListAdapter;
	protected List<TLExpandableListAdapter.Group<IHSearchOption>> mGroups;	
	
	protected Button mBtnLocRadius;
	protected Button mBtnRegions;
	protected FrameLayout mFrameLayoutPlaceholder;
	
	protected EditText mEdtKeywords;	
	
	protected int mCurrSelectedRadiusIndex = 0;
	/**
	 * Index into the array from getRegionsList: starts at 0, is set to the dialog's choice, and is
	 * -1 when the list is empty.
	 */
	protected int mCurrSelectedRegionIndex = 0;
	protected Location mCurrentLocation;
	
	public SearchFragment(int searchBy){
		mSearchBy = searchBy;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A page that the framework rebuilds keeps its tab's layout.
		if (savedInstanceState != null) {
			mSearchBy = savedInstanceState.getInt(PARAM_SEARCH_BY);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(PARAM_SEARCH_BY, mSearchBy);
	}

	/**
	 * Resource ids supplied by each subclass; onCreateView inflates either the name or the region
	 * layout and looks up the keyword field or regions button with these ids.
	 */
	public abstract int getButtonLocRadiusResourceId();
	public abstract int getButtonRegionsResourceId();
	public abstract int getEditTextResourceId();
	
	public abstract int getSearchByNameFragmentViewResourceId();
	public abstract int getSearchByRegionFragmentViewResourceId();
	public abstract int getSearchByLocationFragmentViewResourceId();
	
	/**
	 * getGroups is read on each onActivityCreated and getRegionsList on each region-layout
	 * onCreateView, where it must not be null; getSearchParams is called twice per doSearch, once
	 * only for a log line.
	 */
	public abstract List<TLExpandableListAdapter.Group<IHSearchOption>> getGroups();
	public abstract String getModuleName();
	public abstract String[] getRegionsList();
	public abstract SearchResultsFragment getSearchResultsFragment(Map<String, Object> searchParams);
	public abstract Map<String, Object> getSearchParams();
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		CommonAndroidUtil.Log(TAG, "onCreateView");
		
		View view = null;
		
		if (mSearchBy == CommonConstants.SEARCHBY_NAME){
			view = inflater.inflate(getSearchByNameFragmentViewResourceId(), container, false);			
			mEdtKeywords = (EditText) view.findViewById(getEditTextResourceId());
		} else {
			view = inflater.inflate(getSearchByRegionFragmentViewResourceId(), container, false);
			
			final String[] regions = getRegionsList();
			
			// With no regions, the button gets no text or listener and the index becomes -1, so it
			// points at no entry.
			if (regions.length > 0){
				mBtnRegions = (Button) view.findViewById(getButtonRegionsResourceId());
				String strCurrRegion = regions[mCurrSelectedRegionIndex];
				mBtnRegions.setText(strCurrRegion);
				mBtnRegions.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						
						// The dialog opens on the current index, and which is the chosen position
						// in regions; with three regions, picking the last gives which 2, so the
						// button shows regions[2].
						IHSingleSelectDialogFragment alertDialog = new IHSingleSelectDialogFragment(
								getActivity(),
								R.string.search_within,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										
										CommonAndroidUtil.Log(TAG, "locRadius selected: " + which);
										Log.w(TAG,"RRRREAGION "+which);
										
										mCurrSelectedRegionIndex = which;
										
										String strCurrRegion = regions[mCurrSelectedRegionIndex];
										mBtnRegions.setText(strCurrRegion);
										
										dialog.dismiss();										
									}
								},
								regions,
								mCurrSelectedRegionIndex
						);
						
						alertDialog.show(getChildFragmentManager(), "SelectDialog");
					}
				});
			} else {
				mCurrSelectedRegionIndex = -1;
			}
			
		}
		
		mView = view;
		
		// Both layouts need a fly_results frame; it stays hidden until the first search fills it.
		mFrameLayoutPlaceholder = (FrameLayout) view.findViewById(R.id.fly_results);
		mFrameLayoutPlaceholder.setVisibility(View.INVISIBLE);
		return view;
	}	
	
	/* (non-Javadoc)
	 * @see com.actionbarsherlock.app.SherlockFragment#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		CommonAndroidUtil.Log(TAG, "onDestroy: " + mSearchBy);
	}



	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		CommonAndroidUtil.Log(TAG, "onActivityCreated: " + mSearchBy + " Label: " + mLabel);
		super.onActivityCreated(savedInstanceState);
		
		// Without this the framework does not call this page's menu callbacks.
		setHasOptionsMenu(true);
		
		mGroups = getGroups();
		
		// The first group starts expanded when there is one; -1 is passed when the subclass
		// returns no groups.
		int defaultExpandedGroup = -1;
		if (mGroups.size() > 0){
			defaultExpandedGroup = 0; 
		}
		
		ListView listView = getListView();
		// Passing this as the listener sends group, sub-group and child clicks back to the
		// callbacks at the end of the class.
		mListAdapter = getExpandableListAdapter(this.getActivity(), mGroups, listView, false, true, false, this, defaultExpandedGroup);
		setListAdapter(mListAdapter);
	}

	private void setTitle(){
		final ActionBar actionBar = getSherlockActivity().getSupportActionBar();
		actionBar.setTitle("Search "  + getModuleName());
	}

	@Override
	public void onViewStateRestored(final Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		CommonAndroidUtil.Log(TAG, "onViewStateRestored: " + mSearchBy);
	}

	@Override
	public void onPrepareOptionsMenu(final Menu menu) {
		super.onPrepareOptionsMenu(menu);
		CommonAndroidUtil.Log(TAG, "onPrepareOptionsMenu: " + mSearchBy);
	}

	@Override
	public void onCreateOptionsMenu(final com.actionbarsherlock.view.Menu menu, final MenuInflater inflater) {
			
		CommonAndroidUtil.Log(TAG, "onCreateOptionsMenu: " + mSearchBy);
		
		super.onCreateOptionsMenu(menu, inflater);
		
		this.setTitle();
		
		// SearchContainerFragment inflates the same menu and then calls this method, so clearing
		// first keeps the items from appearing twice.
		menu.clear();
		
		inflater.inflate(R.menu.search_fragment, menu);
		
		// Child fragments that are SherlockFragments add their own items; other children are only
		// logged, and null entries are skipped.
		List<Fragment> fragments = getChildFragmentManager().getFragments();
		CommonAndroidUtil.Log(TAG, "fragments null? " + (fragments == null));
		if (fragments != null){
			CommonAndroidUtil.Log(TAG, "fragments size: " + fragments.size());
			for(Fragment fragment : fragments){
				if (fragment instanceof SherlockFragment){
					CommonAndroidUtil.Log(TAG, "Fragment is a sherlockfragment instance");
					SherlockFragment sfragment = (SherlockFragment) fragment;
					CommonAndroidUtil.Log(TAG, "sherlockFragment null? " + (sfragment == null));
					if (sfragment != null){
						sfragment.onCreateOptionsMenu(menu,inflater);
					}
				} else {
					if (fragment == null){
						CommonAndroidUtil.Log(TAG, "Fragment not instance of sherlockfragment. might be a dialog. btw its null.");
						continue;
					}
					CommonAndroidUtil.Log(TAG, "Fragment not instance of sherlockfragment. might be a dialog: " + fragment.getClass().getName());
				}
				
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(final com.actionbarsherlock.view.MenuItem item) {
		
		CommonAndroidUtil.Log(TAG, "onOptionsItemSelected: " + mSearchBy);
				
		boolean returnValue = false;
		
		// The search item is handled here and reported as consumed; any other item goes to every
		// SherlockFragment child, and the method still returns false.
		switch (item.getItemId()) { 
	    case R.id.menu_item_search_fragment_search: 
	    	doSearch();
	    	returnValue = true; 
	    	break;
	    default: 
	    	List<Fragment> fragments = getChildFragmentManager().getFragments();
			CommonAndroidUtil.Log(TAG, "fragments null? " + (fragments == null));
			if (fragments != null){
				CommonAndroidUtil.Log(TAG, "fragments size: " + fragments.size());
				for(Fragment fragment : fragments){
					if (fragment instanceof SherlockFragment){
						CommonAndroidUtil.Log(TAG, "Fragment is a sherlockfragment instance");
						SherlockFragment sfragment = (SherlockFragment) fragment;
						CommonAndroidUtil.Log(TAG, "sherlockFragment null? " + (sfragment == null));
						if (sfragment != null){
							sfragment.onOptionsItemSelected(item);
						}
					} else {
						if (fragment == null){
							CommonAndroidUtil.Log(TAG, "Fragment not instance of sherlockfragment. might be a dialog. btw its null.");
							continue;
						}
						CommonAndroidUtil.Log(TAG, "Fragment not instance of sherlockfragment. might be a dialog: " + fragment.getClass().getName());
					}
					
				}
			}	    	
	    	
		}
		
		return returnValue;
	}
	
	private void doSearch(){
		
		CommonAndroidUtil.Log(TAG, "doSearch");
		
		// The host activity is cast to MainActivity.
		MainActivity activity = (MainActivity)this.getActivity();
		
		// The soft keyboard is hidden only for a keyword search; with nothing focused there is no
		// window token to hide it from.
		if (mSearchBy == CommonConstants.SEARCHBY_NAME){
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			View focus = activity.getWindow().getCurrentFocus();
			if (focus != null) {
				imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
			}
		}
		
		mFrameLayoutPlaceholder.setVisibility(View.VISIBLE);
		
		FragmentManager childFM = getChildFragmentManager();

		int fragmentCount = childFM.getBackStackEntryCount();

		CommonAndroidUtil.Log("SearchFragment", "doSearch fragmentCount: " +  fragmentCount);
		Log.w("SearchFragment","this.getSearchParams()pppp " +this.getSearchParams());
		SearchResultsFragment fr = this.getSearchResultsFragment(
			this.getSearchParams()
		);

	    FragmentTransaction ft = childFM.beginTransaction();

	    // add rather than replace: each search stacks another results fragment in fly_results, and
	    // addToBackStack lets Back pop the newest one.
	    ft = ft.add(R.id.fly_results, fr, "FRAGMENT_SEARCH_RESULTS");
	    
	    ft.setTransition(FragmentTransaction.TRANSIT_NONE);
	    
	    // Lets the results fragment contribute menu items, which onCreateOptionsMenu passes on to
	    // SherlockFragment children.
	    fr.setHasOptionsMenu(true); 
	    
	    ft.addToBackStack(null);
	    
	    ft.commit();
	}
	
	/**
	 * Subclasses can override this factory for the list adapter; the adapter is built with
	 * getActivity() as its context.
	 */
	protected IHTLExpandableListAdapter getExpandableListAdapter(Context context, List<TLExpandableListAdapter.Group<IHSearchOption>> mGroups,
			ListView aListView, boolean aResetDescendantsWhenGroupCollapse, boolean aCollapseOtherGroupsWhenGroupExpand,
			boolean aCollapseGroupWhenClickedWhileExpanded, TLExpandableListAdapter.OnTLExpandableListItemClickListener aOnTLExpandableListItemClickListener,
			int aDefaultExpandedGroup) {
		
		return new IHTLExpandableListAdapter(getActivity(), mGroups, aListView, aResetDescendantsWhenGroupCollapse,
				aCollapseOtherGroupsWhenGroupExpand, aCollapseGroupWhenClickedWhileExpanded, aOnTLExpandableListItemClickListener,
				aDefaultExpandedGroup);
	}

	@Override
	public void onGroupItemClick(AdapterView<?> parent, View view, int groupPosition, long id) {
		CommonAndroidUtil.Log(TAG, "[GROUP] Group: " + groupPosition);
		
		TLExpandableListAdapter.Group<IHSearchOption> group = mGroups.get(groupPosition);
		
		IHSearchOption menu = group.get();
	}

	// If you need to detect that a sub group has been clicked - use this.
	@Override
	public void onSubGroupItemClick(AdapterView<?> parent, View view, int groupPosition, int subGroupPosition, long id) {
		CommonAndroidUtil.Log(TAG, "[SUBGROUP] Group: " + groupPosition + " subGroupPosition: " + subGroupPosition);
	}

	@Override
	public void onChildItemClick(AdapterView<?> parent, View view, int groupPosition, int subGroupPosition, int childPosition, long id) {
		CommonAndroidUtil.Log(TAG, "[CHILD] Group: " + groupPosition + " subGroupPosition: " + subGroupPosition + " childPosition: " + childPosition);
		// The positions index mGroups, so the walk from group to sub-group to child reaches the
		// IHSearchOption that was tapped; tapping it twice leaves its selection as it was.
		TLExpandableListAdapter.Group<IHSearchOption> group = mGroups.get(groupPosition);
		TLExpandableListAdapter.SubGroup<IHSearchOption> subGroup = group.getSubGroups().get(subGroupPosition);
		TLExpandableListAdapter.Child<IHSearchOption> child = subGroup.getChilds().get(childPosition);
		IHSearchOption menu = child.get();
		
		// toggle the selection of the clicked option
		menu.setSelected(!menu.isSelected());
	}
}
