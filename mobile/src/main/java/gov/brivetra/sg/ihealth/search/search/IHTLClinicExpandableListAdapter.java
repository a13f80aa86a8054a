package gov.brivetra.sg.ihealth.search.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;
import gov.brivetra.sg.ihealth.search.models.CodeNamePair;
import gov.brivetra.sg.ihealth.search.search.establishments.clinics.SearchClinicsFragment.OnClickSpecialtiesEditText;

import java.util.List;

/**
 * The clinic search form: under "Specialist Medical" and "Specialist Dental" a tappable field
 * lists the specialties picked so far and opens the picker.
 */
public class IHTLClinicExpandableListAdapter extends IHTLExpandableListAdapter {

	private final List<CodeNamePair> mMedicalSpecialties;
	private final List<CodeNamePair> mDentalSpecialties;
	private final OnClickSpecialtiesEditText mOnClickSpecialtiesEditText;

	public IHTLClinicExpandableListAdapter(Context context, List<Group<IHSearchOption>> groups, ListView listView,
			boolean resetDescendantsWhenGroupCollapse, boolean collapseOtherGroupsWhenGroupExpand,
			boolean collapseGroupWhenClickedWhileExpanded, OnTLExpandableListItemClickListener onTLExpandableListItemClickListener,
			int defaultExpandedGroup, List<CodeNamePair> medicalSpecialties, List<CodeNamePair> dentalSpecialties,
			OnClickSpecialtiesEditText onClickSpecialtiesEditText) {
		super(context, groups, listView, resetDescendantsWhenGroupCollapse, collapseOtherGroupsWhenGroupExpand,
				collapseGroupWhenClickedWhileExpanded, onTLExpandableListItemClickListener, defaultExpandedGroup);
		mMedicalSpecialties = medicalSpecialties;
		mDentalSpecialties = dentalSpecialties;
		mOnClickSpecialtiesEditText = onClickSpecialtiesEditText;
	}

	@Override
	public View getChildView(int groupPosition, int subGroupPosition, int childPosition, View convertView, ViewGroup parent) {
		View row = super.getChildView(groupPosition, subGroupPosition, childPosition, convertView, parent);
		final String code = getChildItem(groupPosition, subGroupPosition, childPosition).getCode();
		List<CodeNamePair> picked = "isSpecLstMed".equals(code) ? mMedicalSpecialties
				: "isSpclstDen".equals(code) ? mDentalSpecialties : null;
		if (picked == null) {
			return row;
		}
		StringBuilder names = new StringBuilder();
		for (CodeNamePair specialty : picked) {
			names.append(names.length() > 0 ? ", " : "").append(specialty.getName());
		}
		TextView specialties = new TextView(mContext);
		specialties.setHint("Tap to pick specialties");
		specialties.setText(names);
		specialties.setPadding(CommonAndroidUtil.convertDPtoPX(mContext, 56), 0, 0, CommonAndroidUtil.convertDPtoPX(mContext, 8));
		specialties.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mOnClickSpecialtiesEditText.onClick(code);
			}
		});
		LinearLayout both = new LinearLayout(mContext);
		both.setOrientation(LinearLayout.VERTICAL);
		both.addView(row);
		both.addView(specialties);
		return both;
	}

}
