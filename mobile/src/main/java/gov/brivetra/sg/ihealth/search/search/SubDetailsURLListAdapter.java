/*
 * Shows sections whose rows are LabelValuePair objects: each child inflates details_row_text,
 * shows the label in txv_label1 and shows the arrow only when the value is non-blank, while group
 * headers are empty blank_row views. The arrow rule matches SubDetailsURLListFragment, which opens
 * a link only for non-blank values.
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
import gov.brivetra.sg.ihealth.search.common.CommonValidator;
import gov.brivetra.sg.ihealth.search.models.LabelValuePair;

import java.util.List;

public class SubDetailsURLListAdapter extends SubDetailsListAdapter {

	private static final String TAG = "SubDetailsURLListAdapter";

	public SubDetailsURLListAdapter(Context context, List<SubDetailsSection> sections) {
		super(context, sections);
		CommonAndroidUtil.Log(TAG, "sections rows size: " + sections.size());
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition,
			ViewGroup parent) {
		CommonAndroidUtil.Log(TAG, "getChildView");
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.details_row_text, parent, false);
		// Setup row item
		TextView txv = (TextView) v.findViewById(R.id.txv_label1);
		ImageView imgArrow = (ImageView) v.findViewById(R.id.img_arrow);
		// Every row must be a LabelValuePair; only the label is displayed, while the value is
		// checked here and is used as the link when the row is tapped.
		LabelValuePair pair = (LabelValuePair) getChild(groupPosition, childPosition);
		txv.setText(pair.getLabel());
		// Hide if value is blank, will never navigate so no need show arrow.
		if (!CommonValidator.isBlankOrNull(pair.getValue())) {
			imgArrow.setVisibility(View.VISIBLE);
		} else {
			imgArrow.setVisibility(View.GONE);
		}
		CommonAndroidUtil.Log(TAG, "view null? " + (v == null));
		return v;
	}

	@Override
	public View getGroupView(int groupPosition, ViewGroup parent) {
		CommonAndroidUtil.Log(TAG, "getGroupView");
		// Headers are blank rows, so section titles are not shown.
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.blank_row, parent, false);
		return v;
	}

}
