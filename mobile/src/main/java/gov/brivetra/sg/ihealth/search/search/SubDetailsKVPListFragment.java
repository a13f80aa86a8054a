/*
 * Builds a sub-details page from a list of label-value lists, turning each inner list into one
 * untitled section that SubDetailsKVPListAdapter shows.
 */
package gov.brivetra.sg.ihealth.search.search;

import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;
import gov.brivetra.sg.ihealth.search.models.LabelValuePair;

import java.util.ArrayList;
import java.util.List;

public class SubDetailsKVPListFragment extends SubDetailsFragment {
	private static final String TAG = "SubDetailsKVPListFragment";

	/**
	 * Used when the platform re-creates the fragment; it gives an empty title and no sections, and
	 * logs a warning.
	 */
	public SubDetailsKVPListFragment() {
		this("", new ArrayList<List<LabelValuePair>>());
		
		Log.w(TAG, "Constructor called!!!");
	}
	
	public SubDetailsKVPListFragment(String title, List<List<LabelValuePair>> kvp) {
		super(title);
		
		mSections = new ArrayList<SubDetailsKVPListAdapter.SubDetailsSection>();
		// Example: two inner lists of 3 and 2 pairs give two sections with empty titles, shown as
		// 3 rows and then 2.
		for (List<LabelValuePair> list: kvp) {
			SubDetailsListAdapter.SubDetailsSection s = new SubDetailsKVPListAdapter.SubDetailsSection("", list);
			mSections.add(s);
		}
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
		
		// Returning false leaves child clicks unhandled.
		return false;
	}

	@Override
	public SubDetailsListAdapter getSubDetailsListAdapter() {
		CommonAndroidUtil.Log(TAG, "getSubDetailsListAdapter");
		return new SubDetailsKVPListAdapter(getActivity(), mSections);
	}
	
}
