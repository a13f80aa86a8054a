/*
 * Displays label and link pairs as one untitled section through SubDetailsURLListAdapter, and
 * opens a row's value as a URL when the row is tapped and the value is non-blank.
 */
package gov.brivetra.sg.ihealth.search.search;

import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;
import gov.brivetra.sg.ihealth.search.common.CommonValidator;
import gov.brivetra.sg.ihealth.search.models.LabelValuePair;

import java.util.ArrayList;
import java.util.List;
import gov.brivetra.sg.ihealth.search.search.SubDetailsListAdapter.SubDetailsSection;

public class SubDetailsURLListFragment extends SubDetailsFragment {

	private static final String TAG = "SubDetailsURLListFragment";

	/**
	 * constructor
	 */
	public SubDetailsURLListFragment() {
		// The no-argument form gives an empty title and no rows.
		this("", new ArrayList<LabelValuePair>());
		Log.w(TAG, "Constructor called!!!");
	}

	public SubDetailsURLListFragment(String title, List<LabelValuePair> entries) {
		super(title);
		mSections = new ArrayList<SubDetailsSection>();
		SubDetailsSection section = new SubDetailsSection("", entries);
		mSections.add(section);
	}

	/**
	 * The tap counts as consumed even when the value is blank and nothing opens; a value no app
	 * can handle shows a message instead.
	 */
	@Override
	public boolean onChildClick(ExpandableListView expandableListView,
			View view, int groupPosition, int childPosition, long id) {
		// Reads the row straight from mSections, the same list handed to the adapter, so group and
		// child positions line up with what is shown; the constructor builds a single section.
		LabelValuePair pair = (LabelValuePair) mSections.get(groupPosition).getSectionRows().get(childPosition);
		CommonAndroidUtil.Log(TAG, "pair url: "+ pair.getValue());
		if (!CommonValidator.isBlankOrNull(pair.getValue())) {
			// The activity is passed as the context needed to open the link.
			CommonAndroidUtil.openURL(pair.getValue(), getActivity());
		} 
		return true; // set callback as consumed
	}

	@Override
	public SubDetailsListAdapter getSubDetailsListAdapter() {
		CommonAndroidUtil.Log(TAG, "getSubDetailsListAdapter");
		return new SubDetailsURLListAdapter(getActivity(), mSections);
	}

}
