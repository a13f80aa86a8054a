/*
 * Displays a list of strings as one untitled section through SubDetailsStringListAdapter, and
 * leaves row taps unhandled.
 */
package gov.brivetra.sg.ihealth.search.search;

import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;

import java.util.ArrayList;
import java.util.List;
import gov.brivetra.sg.ihealth.search.search.SubDetailsListAdapter.SubDetailsSection;

public class SubDetailsStringListFragment extends SubDetailsFragment {

	private static final String TAG = "SubDetailsStringListFragment";

	/**
	 * constructor
	 */
	public SubDetailsStringListFragment() {
		// The no-argument form yields an empty title and an empty list, so a fragment created this
		// way shows no rows.
		this("", new ArrayList<String>());
		Log.w(TAG, "Constructor called!!!");
	}

	public SubDetailsStringListFragment(String title, List<String> entries) {
		super(title);
		mSections = new ArrayList<SubDetailsSection>();
		// The section holds the entries list passed in, and the adapter reads its rows from that
		// list.
		SubDetailsSection section = new SubDetailsSection("", entries);
		mSections.add(section);
	}

	@Override
	public boolean onChildClick(ExpandableListView expandableListView,
			View view, int groupPosition, int childPosition, long id) {
		return false; 
	}

	@Override
	public SubDetailsListAdapter getSubDetailsListAdapter() {
		CommonAndroidUtil.Log(TAG, "getSubDetailsListAdapter");
		// Uses getActivity() as the context, so this must run while the fragment is attached.
		SubDetailsStringListAdapter adapter = new SubDetailsStringListAdapter(
				getActivity(), mSections);
		return adapter;
	}


}
