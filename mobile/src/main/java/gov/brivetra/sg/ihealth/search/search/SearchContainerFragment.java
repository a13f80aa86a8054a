/*
 * Hosts a two-tab search screen: a ViewPager of search pages for one facility or professional
 * category, with a tab indicator above it. onCreateView builds the pager with an
 * IHSearchPagerAdapter given the container id, title and tab titles. The title and container id
 * survive rebuilds through onSaveInstanceState and onCreate. Swipes are blocked, so pages change
 * only through the indicator, whose listener records the index in mPageSelected. Options-menu
 * creation, preparation and item clicks are passed to the page fragment at the pager's current
 * index in the child fragment manager, so each page supplies its own menu behaviour.
 */
package gov.brivetra.sg.ihealth.search.search;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.viewpagerindicator.TabPageIndicator;

import gov.brivetra.sg.ihealth.search.IHSearchPagerAdapter;
import gov.brivetra.sg.ihealth.search.IHViewPager;
import gov.brivetra.sg.ihealth.search.R;
import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;
import gov.brivetra.sg.ihealth.search.common.IHAlertDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class SearchContainerFragment extends SherlockFragment {
	
	private static final String TAG = "SearchContainerFragment";
	/**
	 * Saved-state keys for mTitle and mContainerId, written in onSaveInstanceState and read back
	 * in onCreate.
	 */
	public static final String PARAM_LABEL = "PARAM_LABEL";
	private static final String PARAM_CONTAINER_ID = "PARAM_CONTAINER_ID";
	/**
	 * Category ids held in mContainerId and passed unchanged to IHSearchPagerAdapter in
	 * onCreateView; CONTAINER_CLINICS (0) is also the fallback of the no-argument constructor.
	 */
	public static final int CONTAINER_CLINICS = 0;
	public static final int CONTAINER_LAB = 1;
	public static final int CONTAINER_NURSING_HOME = 2;
	public static final int CONTAINER_HOSPITALS = 3;
	public static final int CONTAINER_DOCTORS = 4;
	public static final int CONTAINER_DENTISTS = 5;
	public static final int CONTAINER_PHARMACISTS = 6;
	public static final int CONTAINER_NURSES = 7;
	public static final int CONTAINER_OPTOMETRISTS = 8;
	public static final int CONTAINER_TCM = 9;
	public static final int CONTAINER_ALLIED_HEALTH = 10;
    public static final int CONTAINER_ABOUT_US = 11;
    public static final int CONTAINER_CONTACT_US = 12;
    public static final int CONTAINER_TERMS_OF_USE = 13;
    public static final int CONTAINER_PRIVACY_STATEMENT = 14;
	
	private View mView;
	private IHViewPager mViewPager;
	private FragmentPagerAdapter mPagerAdapter;
	
	private IHAlertDialogFragment mAlertDialog;
	
	private boolean mLastPageEnabled = false; 
	private int mLastPageIndex = 0;
	/**
	 * Index of the tab last reported by the indicator's page-change listener;
	 * getCurrentViewPagerItem reads it, while the menu methods ask the pager directly.
	 */
	private int mPageSelected = 0;
	
	private String mTitle = "";
	
	/**
	 * Tab labels in page order: the upper-cased title first, then "REGION"; filled in onCreateView
	 * and handed to the adapter.
	 */
	private List<String> mTabTitles = new ArrayList<String>();
	
	private int mContainerId;
	
	/**
	 * Stores the title and container id that onCreateView uses to build the pager; after a rebuild
	 * these come from the saved state instead.
	 */
	public SearchContainerFragment(String title, int containerId){
		mTitle = title;
		mContainerId = containerId;
	}
	
	/**
	 * The no-argument constructor falls back to the clinics container with the title "Clinics";
	 * a rebuilt fragment takes its saved title and container in onCreate.
	 */
	public SearchContainerFragment(){
		Log.w(TAG,"========>>>>> " + "SearchContainerFragment" + " Constructor called.");
		mTitle = "Clinics";
		mContainerId = CONTAINER_CLINICS;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only a restored fragment gets a bundle, and its saved values replace whatever the
		// constructor set; a doctors container rebuilt through the no-argument constructor gets
		// CONTAINER_DOCTORS (4) back instead of clinics (0).
		if (savedInstanceState != null) {
			mTitle = savedInstanceState.getString(PARAM_LABEL);
			mContainerId = savedInstanceState.getInt(PARAM_CONTAINER_ID);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(PARAM_LABEL, mTitle);
		outState.putInt(PARAM_CONTAINER_ID, mContainerId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		CommonAndroidUtil.Log(TAG, "onCreateView");
		final LayoutInflater li = LayoutInflater.from(getActivity());
		mView = li.inflate(R.layout.fragment_search_tabs, container, false);		
		
		mViewPager = (IHViewPager) mView.findViewById(R.id.view_pager);
		mViewPager.setScrollDuration(0); // this adjusts the scrolling when selecting a tab
		// Keeps up to two pages on each side alive, so with the two tabs here both page fragments
		// stay created and can be found in the child fragment manager.
		mViewPager.setOffscreenPageLimit(2);
		// Consuming every touch stops swiping between pages; only the tab indicator changes the
		// page.
		mViewPager.setOnTouchListener(new View.OnTouchListener() {
	        @Override
	        public boolean onTouch(View v, MotionEvent event) {
	            return true;
	        }
	    });
		
		// The first tab title comes from the container title, so a title of "Doctors" gives the
		// tabs DOCTORS and REGION.
		mTabTitles.add(mTitle.toUpperCase());
		mTabTitles.add("REGION");
		mPagerAdapter = new IHSearchPagerAdapter(getChildFragmentManager(), mContainerId, mTitle, mTabTitles );
		mViewPager.setAdapter(mPagerAdapter);
    	
		TabPageIndicator indicator = (TabPageIndicator) mView.findViewById(R.id.tab_page_indicator);
		indicator.setViewPager(mViewPager);
		// The indicator takes over the pager's page-change callbacks in setViewPager and passes
		// them on, so the selected-page tracking is registered here on the indicator.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
	        @Override
	        public void onPageSelected(int arg0) {
	        	mPageSelected = arg0;
	            CommonAndroidUtil.Log(TAG, "====== mPageSelected: " + mPageSelected);
	        }
	 
	        @Override
	        public void onPageScrolled(int arg0, float arg1, int arg2) {
	        	CommonAndroidUtil.Log(TAG, "====== onPageScrolled: " + mPageSelected);
	        }
	 
	        @Override
	        public void onPageScrollStateChanged(int arg0) {
	        	CommonAndroidUtil.Log(TAG, "====== onPageScrollStateChanged: " + mPageSelected);
	        }
        });		
		
		return mView;
	}
	
	/* (non-Javadoc)
	 * @see com.actionbarsherlock.app.SherlockFragment#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		CommonAndroidUtil.Log(TAG, "onDestroy");
	}

	@Override
	public void onPrepareOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		super.onPrepareOptionsMenu(menu);
		if (mViewPager != null){
			int pageSelected = mViewPager.getCurrentItem();
			CommonAndroidUtil.Log(TAG, "onPrepareOptionsMenu: " + pageSelected);
			
			// The current page is taken to be the child fragment at that position in the manager's
			// list and cast to SherlockListFragment, so the list order has to match the page
			// order.
			List<Fragment> fragments = getChildFragmentManager().getFragments();
			CommonAndroidUtil.Log(TAG, "fragments null? " + (fragments == null));
			if (fragments != null){
				SherlockListFragment currFragment = (SherlockListFragment) fragments.get(pageSelected);
				currFragment.onPrepareOptionsMenu(menu);
			}
		}
	}

	@Override
	public void onCreateOptionsMenu(final com.actionbarsherlock.view.Menu menu, final MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		
		if (mViewPager != null){
			int pageSelected = mViewPager.getCurrentItem();
			CommonAndroidUtil.Log(TAG, "onCreateOptionsMenu: " + pageSelected);
			
			// This title is replaced when the page's onCreateOptionsMenu, called below, sets its
			// own "Search ..." title.
			this.getSherlockActivity().getSupportActionBar().setTitle("ABCDEFJFKSDFLKJLKDFLKJSLFJABCDEF");
			
			// The page's onCreateOptionsMenu clears the menu before inflating this same resource,
			// so the items are not doubled.
			inflater.inflate(R.menu.search_fragment, menu);
			
			List<Fragment> fragments = getChildFragmentManager().getFragments();
			CommonAndroidUtil.Log(TAG, "fragments null? " + (fragments == null));
			if (fragments != null){
				SherlockListFragment currFragment = (SherlockListFragment) fragments.get(pageSelected);
				currFragment.onCreateOptionsMenu(menu, inflater);
			}
		}
	}	
	
	/* (non-Javadoc)
	 * @see com.actionbarsherlock.app.SherlockFragment#onOptionsItemSelected(com.actionbarsherlock.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
				
		if (mViewPager != null){
			int pageSelected = mViewPager.getCurrentItem();
			
			CommonAndroidUtil.Log(TAG, "onOptionsItemSelected: " + pageSelected);
			
			List<Fragment> fragments = getChildFragmentManager().getFragments();
			CommonAndroidUtil.Log(TAG, "fragments null? " + (fragments == null));
			if (fragments != null){
				SherlockListFragment currFragment = (SherlockListFragment) fragments.get(pageSelected);
				currFragment.onOptionsItemSelected(item);
			}
		}
		
		// Only the current page sees the item, and whatever it does with it, this method returns
		// false.
		return false;
	}

	/**
	 * Returns the current view page item
	 * @return
	 */
	public SherlockListFragment getCurrentViewPagerItem() {
		// Uses mPageSelected from the indicator listener, so it gives page 0 until a tab change is
		// reported, and returns null when the child manager has no fragment list.
		CommonAndroidUtil.Log(TAG, "getCurrentViewPagerItem: " + mPageSelected);
		SherlockListFragment currFragment = null;
		List<Fragment> fragments = getChildFragmentManager().getFragments();
		CommonAndroidUtil.Log(TAG, "fragments null? " + (fragments == null));
		if (fragments != null){
			currFragment = (SherlockListFragment) fragments.get(mPageSelected);
		}
		return currFragment;
	}	
	
	/**
	 * Shows an error dialog that has a single ok button
	 */
	private void showErrorDialogFragments(){
		// Turns the action-bar progress off before the dialog appears; the dialog is not
		// cancelable, so only its OK button, which dismisses it, closes it.
		String errorMessage = "Please bear with us while we are upgrading.";
		CommonAndroidUtil.Log(TAG, "showErrorDialogFragments: " + errorMessage);
		showIndeterminateProgress(false);
		mAlertDialog = new IHAlertDialogFragment(
				getActivity(),
				errorMessage,
				R.string.header,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				},
				R.string.ok);
		
		mAlertDialog.setCancelable(false);
		mAlertDialog.show(this.getChildFragmentManager(), "AlertDialog");				
	}
	
	
	/**
	 * Method to indicate if we should show the progress bar on the actionbar or not
	 * @param show
	 */
	private void showIndeterminateProgress(boolean show){
		// Expects the host activity to be a SherlockFragmentActivity with a txv_message view;
		// INVISIBLE hides the message but keeps its layout space.
		SherlockFragmentActivity activity = (SherlockFragmentActivity) getActivity();
		activity.setSupportProgressBarIndeterminateVisibility(show);
		if (show){
			activity.findViewById(R.id.txv_message).setVisibility(View.VISIBLE);
		} else {
			activity.findViewById(R.id.txv_message).setVisibility(View.INVISIBLE);
		}
	}	
	

}
