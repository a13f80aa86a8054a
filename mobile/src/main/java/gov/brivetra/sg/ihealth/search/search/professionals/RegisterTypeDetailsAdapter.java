/*
 * Draws the rows of a register type detail list whose sections are chosen by code. In the details
 * section, each LabelValuePair child is shown as "label: value". In the specialties section, each
 * child's label is shown, with an arrow only when that specialty has details. Group headers show
 * the section title in upper case. The specialty at index childPosition in mSpecialties decides
 * the arrow, so the caller must build the specialties section in the same order as that list.
 */
package gov.brivetra.sg.ihealth.search.search.professionals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import gov.brivetra.sg.ihealth.search.R;
import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;
import gov.brivetra.sg.ihealth.search.models.LabelValuePair;
import gov.brivetra.sg.ihealth.search.models.professionals.details.Specialty;
import gov.brivetra.sg.ihealth.search.search.SubDetailsListAdapter;

import java.util.List;

public class RegisterTypeDetailsAdapter extends SubDetailsListAdapter {
	private static final String TAG = "RegisterTypeDetailsAdapter";

	/**
	 * The fragment passes the same list, which onChildClick also indexes by child position to open
	 * a specialty.
	 */
	private List<Specialty> mSpecialties;

	public RegisterTypeDetailsAdapter(Context context, List<SubDetailsSection> sections,
			List<Specialty> specialties) {
		super(context, sections);

		mSpecialties = specialties;
		CommonAndroidUtil.Log(TAG, "sections rows size: " + sections.size());
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, ViewGroup parent) {
		CommonAndroidUtil.Log(TAG, "getChildView");
		
		View view = null;
		SubDetailsSection section = mSections.get(groupPosition);

		if (section.getCode() == RegisterTypeDetailsFragment.SECTION_DETAILS) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.details_row_keyvalue, parent, false);
			
			TextView txv1 = (TextView) view.findViewById(R.id.txv_label1);
			TextView txv2 = (TextView) view.findViewById(R.id.txv_label2);
			ImageView imgArrow = (ImageView) view.findViewById(R.id.img_arrow);
			
			LabelValuePair lv = ((LabelValuePair) getChild(groupPosition, childPosition));
			txv1.setText(lv.getLabel() + ":");
			txv2.setText(lv.getValue());
			
			imgArrow.setVisibility(View.GONE);
		} else if (section.getCode() == RegisterTypeDetailsFragment.SECTION_SPECIALTIES) {
			view = LayoutInflater.from(mContext).inflate(R.layout.details_row_text, parent, false);
			TextView txv = (TextView) view.findViewById(R.id.txv_label1);
			ImageView imgArrow = (ImageView) view.findViewById(R.id.img_arrow);

			LabelValuePair lv = ((LabelValuePair) getChild(groupPosition, childPosition));
			txv.setText(lv.getLabel());
			
			Specialty s = mSpecialties.get(childPosition);
			// An empty details list hides the arrow, matching onChildClick, which opens nothing
			// for such a specialty.
			if (s.getDetails().size() > 0) {
				imgArrow.setVisibility(View.VISIBLE);
			}
			else
				imgArrow.setVisibility(View.GONE);
		}
		
		// A section whose code is neither constant leaves view null, and that null is returned.
		CommonAndroidUtil.Log(TAG, "view null? " + (view == null));
		return view;
	}

	@Override
	public View getGroupView(int groupPosition, ViewGroup parent) {
		CommonAndroidUtil.Log(TAG, "getGroupView");
		
		View view = LayoutInflater.from(mContext).inflate(R.layout.group_header, parent, false);
		
		SubDetailsSection section = mSections.get(groupPosition);
		TextView txv1 = (TextView) view.findViewById(R.id.txv_label1);
		
		String title = section.getTitle().toUpperCase();	
		txv1.setText(title);

		return view;
	}

}
