/*
 * Shows a titled sub-page of details as an expandable list whose sections are always expanded and
 * cannot be collapsed. A subclass fills mSections and builds the adapter in
 * getSubDetailsListAdapter. onCreateView calls that method once and keeps the adapter, which
 * onResume then uses to expand every group. The action bar title comes from the constructor's
 * title, and the menu is emptied.
 */
package gov.brivetra.sg.ihealth.search.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import gov.brivetra.sg.ihealth.search.R;
import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;

import java.util.List;

public abstract class SubDetailsFragment extends SherlockFragment implements
		ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {
	private final static String TAG = "SubDetailsFragment";
	
	private SubDetailsListAdapter mAdapter;
	
	private ExpandableListView mListView;
	
	/**
	 * Sections a subclass hands to its adapter; they must be ready before onCreateView asks for
	 * the adapter.
	 */
	protected List<SubDetailsListAdapter.SubDetailsSection> mSections;
	
	protected String mTitle;

	public SubDetailsFragment(String title) {
		this.mTitle = title;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		CommonAndroidUtil.Log(TAG, "onCreateView");
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_sub_details, container, false);
		mListView = (ExpandableListView)view.findViewById(android.R.id.list);
		mAdapter = getSubDetailsListAdapter();
		
		// include footer 10 DP
		int footerHeight = CommonAndroidUtil.convertDPtoPX(getActivity(), 10);
		LinearLayout footerView = new LinearLayout(getActivity());
		footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, footerHeight));
		// The footer is added before setAdapter because older ListView versions reject footers
		// added after an adapter is set. It holds no data and is not selectable.
		mListView.addFooterView(footerView, null, false);
			
		mListView.setAdapter(mAdapter);
		
		mListView.setOnChildClickListener(this);
		mListView.setOnGroupClickListener(this);
		
		setHasOptionsMenu(true);
		
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		CommonAndroidUtil.Log(TAG, "onActivityCreated");
		super.onActivityCreated(savedInstanceState);

	}
	
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
			long id) {
		// Consuming every group click stops the list from collapsing sections, so the groups
		// expanded in onResume stay open.
		return true;
	}
	
	@Override
	public void onResume() {
		CommonAndroidUtil.Log(TAG, "onResume");
		super.onResume();
		
		// Expands each group every time the fragment resumes. It relies on mAdapter having been
		// set in onCreateView, which runs earlier in the lifecycle.
		for (int i=0; i < mAdapter.getGroupCount(); i++) {
			mListView.expandGroup(i);
		}
	}
	
	@Override  
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		CommonAndroidUtil.Log(TAG, "onCreateOptionsMenu");
		
		ActionBar actionBar = getSherlockActivity().getSupportActionBar();
		actionBar.setTitle(mTitle);
		// Empties the menu so no items from screens below remain; Up is hidden only when this
		// fragment is not nested.
		menu.clear();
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

	public abstract SubDetailsListAdapter getSubDetailsListAdapter();
}
