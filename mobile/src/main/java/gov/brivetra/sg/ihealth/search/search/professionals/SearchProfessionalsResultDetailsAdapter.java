/*
 * Feeds an ExpandableListView with a professional's details. Each DetailsSection is a group shown
 * as an upper-case header, and each SectionRow is a child whose int code picks the layout and the
 * ProfDetails field shown. Codes 0 to 4 are label/value rows and 5 is a qualifications row; 6 is a
 * register type and 7 a practice address, both taken from ProfDetails lists by the row's position.
 * Sections come through the constructor, but details come through setProfDetails, which must run
 * before rows other than code 5 are drawn. Every view is inflated fresh, ignoring convertView.
 */
package gov.brivetra.sg.ihealth.search.search.professionals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gov.brivetra.sg.ihealth.search.R;
import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;
import gov.brivetra.sg.ihealth.search.common.CommonConstants;
import gov.brivetra.sg.ihealth.search.common.CommonValidator;
import gov.brivetra.sg.ihealth.search.models.professionals.details.PracticeAddress;
import gov.brivetra.sg.ihealth.search.models.professionals.details.ProfDetails;
import gov.brivetra.sg.ihealth.search.models.professionals.details.RegisterType;
import gov.brivetra.sg.ihealth.search.search.DetailsSection;
import gov.brivetra.sg.ihealth.search.search.DetailsSection.SectionRow;

import java.util.List;

public class SearchProfessionalsResultDetailsAdapter extends
		BaseExpandableListAdapter {

	private static final String TAG = "SearchProfessionalsResultDetailsAdapter";

	private Context mContext;
	private List<DetailsSection> mSections;
	private ProfDetails mProfDetails;
	private String mProfType;

	/**
	 * Row background padding, converted once from 15, 5, 5 and 5 dp into pixels for the device
	 * density.
	 */
	private int mBgPaddingLeft;
	private int mBgPaddingTop;
	private int mBgPaddingRight;
	private int mBgPaddingBottom;

	public SearchProfessionalsResultDetailsAdapter(Context context,
			List<DetailsSection> sections, String profType) {
		mContext = context;
		mSections = sections;
		mProfType = profType;

		mBgPaddingLeft = CommonAndroidUtil.convertDPtoPX(mContext, 15);
		mBgPaddingTop = CommonAndroidUtil.convertDPtoPX(mContext, 5);
		mBgPaddingRight = CommonAndroidUtil.convertDPtoPX(mContext, 5);
		mBgPaddingBottom = CommonAndroidUtil.convertDPtoPX(mContext, 5);
	}

	public void setProfDetails(ProfDetails profDetails) {
		mProfDetails = profDetails;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		DetailsSection section = (DetailsSection) getGroup(groupPosition);
		List<SectionRow> rows = section.getSectionRows();

		return rows.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		DetailsSection section = (DetailsSection) getGroup(groupPosition);
		List<SectionRow> rows = section.getSectionRows();

		SectionRow row = rows.get(childPosition);
		CommonAndroidUtil.Log(TAG, "ROWS: " + rows.size() + " CODE: "
				+ row.getCode() + " section: " + section.getCode());
		View view = null;

		// Key/value rows: registration dates, registration type and
		// practising certificate dates
		if (row.getCode() == 0
				|| row.getCode() == 1
				|| row.getCode() == 2
				|| row.getCode() == 3
				|| row.getCode() == 4) {

			view = LayoutInflater.from(mContext).inflate(
					R.layout.details_row_keyvalue, parent, false);
			TextView txv_label1 = (TextView) view.findViewById(R.id.txv_label1);
			TextView txv_label2 = (TextView) view.findViewById(R.id.txv_label2);
			ImageView imgArrow = (ImageView) view.findViewById(R.id.img_arrow);

			String label = "";

			// Dates and registration type are shown as the strings ProfDetails returns, with no
			// formatting, and the arrow is hidden for all five codes.
			if (row.getCode() == 0) {
				label = mContext.getResources()
						.getString(R.string.reg_start_date);
				txv_label2.setText(mProfDetails.getRegistrationSD());
				imgArrow.setVisibility(View.GONE);
			} else if (row.getCode() == 1) {
				label = mContext.getResources()
						.getString(R.string.reg_end_date);
				txv_label2.setText(mProfDetails.getRegistrationED());
				imgArrow.setVisibility(View.GONE);
			} else if (row.getCode() == 2) {
				label = mContext.getResources().getString(R.string.reg_type);
				txv_label2.setText(mProfDetails.getRegistrationType());
				imgArrow.setVisibility(View.GONE);
			} else if (row.getCode() == 3) {
				label = mContext.getResources().getString(
						R.string.prac_cert_start_date);
				txv_label2.setText(mProfDetails.getPraticeCertSD());
				imgArrow.setVisibility(View.GONE);
			} else if (row.getCode() == 4) {
				label = mContext.getResources().getString(
						R.string.prac_cert_end_date);
				txv_label2.setText(mProfDetails.getPraticeCertED());
				imgArrow.setVisibility(View.GONE);
			}

			// The colon is added in code after whichever label was chosen.
			txv_label1.setText(label + ":");

		} else if (row.getCode() == 5) {
			// Qualifications
			view = LayoutInflater.from(mContext).inflate(
					R.layout.details_row_text, parent, false);
			TextView txv_label1 = (TextView) view.findViewById(R.id.txv_label1);
			ImageView imgArrow = (ImageView) view.findViewById(R.id.img_arrow);
			txv_label1.setText(R.string.qualifications);
			imgArrow.setVisibility(View.VISIBLE);
		} else if (row.getCode() == 6) {
			// Register type
			view = LayoutInflater.from(mContext).inflate(
					R.layout.details_row_text, parent, false);
			TextView txv_label1 = (TextView) view.findViewById(R.id.txv_label1);
			ImageView imgArrow = (ImageView) view.findViewById(R.id.img_arrow);

			// childPosition indexes the register type list directly. The section's code 6 rows
			// must therefore start at position 0 and follow the order of getRegisterTypes.
			RegisterType regType = mProfDetails.getRegisterTypes().get(
					childPosition);
			txv_label1.setText(regType.getType());
			// The arrow shows only when the type has at least one detail or specialty; INVISIBLE
			// rather than GONE keeps the arrow's space, so text width matches rows that show it.
			if ((regType.getDetails() != null && regType.getDetails().size() > 0)
					|| (regType.getSpecialties() != null && regType
							.getSpecialties().size() > 0)) {
				imgArrow.setVisibility(View.VISIBLE);
			} else {
				imgArrow.setVisibility(View.INVISIBLE);
			}

		} else if (row.getCode() == 7) {
			// Practice address
			view = LayoutInflater.from(mContext).inflate(
					R.layout.details_row_text, parent, false);
			TextView txv_label1 = (TextView) view.findViewById(R.id.txv_label1);

			ImageView imgArrow = (ImageView) view.findViewById(R.id.img_arrow);

			// Same indexing rule as register types: the row position must match the order of
			// getPracticeAddresses, starting at 0.
			PracticeAddress prcAddr = mProfDetails.getPracticeAddresses().get(
					childPosition);
			// For the TCM type, a non-blank cName replaces the name; a blank or null cName, or any
			// other type, falls back to getName. mProfType must be non-null for these rows.
			if (mProfType.equals(CommonConstants.PROF_TYPE_TCM)
					&& !CommonValidator.isBlankOrNull(prcAddr.getcName())) {
				txv_label1.setText(prcAddr.getcName());
			} else {
				txv_label1.setText(prcAddr.getName());
			}
			imgArrow.setVisibility(View.VISIBLE);
		}

		RelativeLayout lly_bg = (RelativeLayout) view
				.findViewById(R.id.lly_background);

		// The background follows the row's place in its section. A single row gets the single
		// style; with 3 rows, position 0 gets first, 1 gets middle and 2 gets last; with 2 rows
		// there is no middle.
		if (rows.size() == 1) {
			lly_bg.setBackgroundResource(R.drawable.bg_search_results_row_single);
		}

		// If first row and > 1 row overall
		else if (childPosition == 0) {
			// Set first
			lly_bg.setBackgroundResource(R.drawable.bg_search_results_row_first);
		} else if (childPosition == rows.size() - 1) {
			// Set last
			lly_bg.setBackgroundResource(R.drawable.bg_search_results_row_last);
		} else {
			// Set middle
			lly_bg.setBackgroundResource(R.drawable.bg_search_results_row);
		}

		// Padding is set after the background because a background drawable can bring its own
		// padding and replace the layout's.
		lly_bg.setPadding(mBgPaddingLeft, mBgPaddingTop, mBgPaddingRight,
				mBgPaddingBottom);
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		DetailsSection section = (DetailsSection) getGroup(groupPosition);
		List<SectionRow> rows = section.getSectionRows();
		return rows.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mSections.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return mSections.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		DetailsSection section = (DetailsSection) getGroup(groupPosition);

		View view = LayoutInflater.from(mContext).inflate(R.layout.group_header,
				parent, false);

		TextView txv_label1 = (TextView) view.findViewById(R.id.txv_label1);

		// getTitle must be non-null; toUpperCase with no argument uses the device's default
		// locale.
		String label = section.getTitle().toUpperCase();
		txv_label1.setText(label);

		return view;
	}

	/**
	 * Ids are plain positions, so they are not stable across data changes.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every row reports selectable so child clicks reach the listener, including key/value
		// rows whose arrow is hidden.
		return true;
	}

}
