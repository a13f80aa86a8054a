/*
 * Shows sections whose rows are plain strings: each child inflates details_row_text, puts the
 * string in txv_label1 and hides the arrow, and each group header is an empty blank_row.
 */
package gov.brivetra.sg.ihealth.search.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import gov.brivetra.sg.ihealth.search.R;
import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;

import java.util.List;

public class SubDetailsStringListAdapter extends SubDetailsListAdapter {

	private static final String TAG = "SubDetailsStringListAdapter";

	public SubDetailsStringListAdapter(Context context, List<SubDetailsSection> sections) {
		super(context, sections );
		CommonAndroidUtil.Log(TAG, "sections rows size: " + sections.size());
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition,
			ViewGroup parent) {
		CommonAndroidUtil.Log(TAG, "getChildView");
		// details_row_text must contain the lly_background layout that the base class styles after
		// this returns.
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.details_row_text, parent, false);
		// Setup row item
		TextView txv = (TextView) v.findViewById(R.id.txv_label1);
		ImageView imgArrow = (ImageView) v.findViewById(R.id.img_arrow);
		// The cast requires every row in the sections to be a String; any other type throws
		// ClassCastException here.
		String item = (String) getChild(groupPosition, childPosition);
		txv.setText(item);
		// Always hide, no corresponding url data to show
		imgArrow.setVisibility(View.GONE);
		CommonAndroidUtil.Log(TAG, "view null? " + (v == null));
		return v;
	}

	@Override
	public View getGroupView(int groupPosition, ViewGroup parent) {
		CommonAndroidUtil.Log(TAG, "getGroupView");
		// Headers carry no title text, so the section title is not displayed.
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.blank_row, parent, false);
		return v;
	}
	
}
