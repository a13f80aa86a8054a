/*
 * Lists general services by name as one section and shows a row's arrow only when the matching
 * service has at least one specialty. Row text comes from the section rows, while the arrow
 * decision reads the separate services list by child position, so both lists must be in the same
 * order, as GeneralServicesFragment builds them.
 */
package gov.brivetra.sg.ihealth.search.search.establishments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import gov.brivetra.sg.ihealth.search.R;
import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;
import gov.brivetra.sg.ihealth.search.models.establishments.GeneralService;
import gov.brivetra.sg.ihealth.search.search.SubDetailsListAdapter;

import java.util.List;

public class GeneralServicesAdapter extends SubDetailsListAdapter {

	private static final String TAG = "GeneralServicesAdapter";
	/**
	 * Parallel to the section's rows: index i here describes row i.
	 */
	private List<GeneralService> mServices;
	
	public GeneralServicesAdapter(Context context,
			List<SubDetailsSection> sections, List<GeneralService> services) {
		super(context, sections);
		mServices = services;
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
		String item = (String) getChild(groupPosition, childPosition);
		txv.setText(item);
		// Hide if sub specialties are blank, will never navigate so no need show arrow.
		GeneralService generalService = mServices.get(childPosition);
		if (generalService.getSpecialties().size() > 0) {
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
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.blank_row, parent, false);
		return v;
	}

}
