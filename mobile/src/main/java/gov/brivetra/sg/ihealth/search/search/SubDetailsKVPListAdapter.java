/*
 * Renders sub-detail sections as label and value rows, with each group header drawn as a blank
 * row. Every child must be a LabelValuePair, and each call inflates a new row rather than reusing
 * one.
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
import gov.brivetra.sg.ihealth.search.models.LabelValuePair;

import java.util.List;

public class SubDetailsKVPListAdapter extends SubDetailsListAdapter {
	private static final String TAG = "SubDetailsKVPListAdapter";

	public SubDetailsKVPListAdapter(Context context,
			List<SubDetailsSection> sections) {
		super(context, sections);
		CommonAndroidUtil.Log(TAG, "sections rows size: " + sections.size());
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			ViewGroup parent) {
		CommonAndroidUtil.Log(TAG, "getChildView");
		
		View view = LayoutInflater.from(mContext).inflate(R.layout.details_row_keyvalue, parent, false);
		TextView txv1 = (TextView)view.findViewById(R.id.txv_label1);
		TextView txv2 = (TextView)view.findViewById(R.id.txv_label2);
		ImageView imgArrow = (ImageView) view.findViewById(R.id.img_arrow);
		
		// Example: a pair with label Phone and value 123 shows as "Phone:" and "123". A child of
		// any other type makes this cast throw.
		LabelValuePair vp = (LabelValuePair) getChild(groupPosition, childPosition);
		txv1.setText(vp.getLabel() + ":");
		txv2.setText(vp.getValue());
		// The arrow is hidden; these rows open nothing, and SubDetailsKVPListFragment's
		// onChildClick returns false.
		imgArrow.setVisibility(View.GONE);
		
		CommonAndroidUtil.Log(TAG, "view null? " + (view == null));
		return view;
	}

	@Override
	public View getGroupView(int groupPosition, ViewGroup parent) {
		CommonAndroidUtil.Log(TAG, "getGroupView");
		
		// blank view as group
		return LayoutInflater.from(mContext).inflate(R.layout.blank_row, parent, false);
	}
}
