/*
 * Builds the row views for a one-section practice address list. Each child position is looked up
 * in the section's row tokens. The place name and the cName field are drawn as key-value rows, and
 * the address and telephone number as icon rows with an arrow. Every value shown comes from the
 * PracticeAddress given at construction. The section rows come from
 * PracticeAddressDetailsFragment, which adds a token only for a field that is not blank.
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
import gov.brivetra.sg.ihealth.search.models.professionals.details.PracticeAddress;
import gov.brivetra.sg.ihealth.search.search.SubDetailsListAdapter;

import java.util.ArrayList;
import java.util.List;

public class PracticeAddressDetailsAdapter extends SubDetailsListAdapter {
	private static final String TAG = "PracticeAddressDetailsAdapter";
	
	/**
	 * Supplies every value shown; the fragment passes in the same address object that it uses for
	 * click handling.
	 */
	private PracticeAddress mAddress;
	
	public PracticeAddressDetailsAdapter(Context context, List<SubDetailsSection> sections,
			PracticeAddress address) {
		super(context, sections);
	
		mAddress = address;

		CommonAndroidUtil.Log(TAG, "sections rows size: " + sections.size());
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, ViewGroup parent) {
		CommonAndroidUtil.Log(TAG, "getChildView");
		
		View view = null;
		SubDetailsSection section = mSections.get(groupPosition);
		
		String row = (String) section.getSectionRows().get(childPosition);
		
		// Tokens are compared with ==, which matches only because the section holds the very
		// constant objects from PracticeAddressDetailsFragment; a token with equal text made
		// elsewhere falls through every branch.
		if (row == PracticeAddressDetailsFragment.ROW_NAME 
				|| row == PracticeAddressDetailsFragment.ROW_CNAME
				|| row == PracticeAddressDetailsFragment.ROW_ADDRESS) {
			
			view = LayoutInflater.from(mContext).inflate(
					R.layout.details_row_keyvalue, parent, false);
			
			TextView txv1 = (TextView) view.findViewById(R.id.txv_label1);
			TextView txv2 = (TextView) view.findViewById(R.id.txv_label2);
			
			ImageView imgArrow = (ImageView) view.findViewById(R.id.img_arrow);
			
			imgArrow.setVisibility(View.GONE);
			
			List<LabelValuePair> list = new ArrayList<LabelValuePair>();
			
			if (row == PracticeAddressDetailsFragment.ROW_NAME) {
				txv1.setText(mContext.getResources().getString(
						R.string.name_of_place_of_practice) + ":");
				
				txv2.setText(mAddress.getName());
				
			} else if (row == PracticeAddressDetailsFragment.ROW_CNAME) {
				txv1.setText(mContext.getResources().getString(
						R.string.cname_of_place_of_practice) + ":");
				
				txv2.setText(mAddress.getcName());
			} 
			else if (row == PracticeAddressDetailsFragment.ROW_ADDRESS) {
				// The address row swaps the key-value view inflated above for the icon layout, so
				// its label and arrow views are looked up again on the new view.
				view = LayoutInflater.from(mContext).inflate(
						R.layout.details_row_imgvalue, parent, false);
				
				TextView txv = (TextView) view.findViewById(R.id.txv_label1);
				imgArrow = (ImageView) view.findViewById(R.id.img_arrow);
				ImageView img = (ImageView) view.findViewById(R.id.img_icon);
				
				// Shows the address in upper case beside the map icon; the visible arrow marks the
				// row as tappable, and the fragment opens a map on tap.
				txv.setText(mAddress.getAddress().toUpperCase());
				img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mapicon));
				imgArrow.setVisibility(View.VISIBLE);
			}
			
		} else if (row == PracticeAddressDetailsFragment.ROW_TEL) {
			view = LayoutInflater.from(mContext).inflate(R.layout.details_row_imgvalue, parent,
					false);
			TextView txv = (TextView) view.findViewById(R.id.txv_label1);
			ImageView img = (ImageView) view.findViewById(R.id.img_icon);
			ImageView imgArrow = (ImageView) view.findViewById(R.id.img_arrow);
			
			txv.setText(mAddress.getTelNo());
			img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_phone));
			imgArrow.setVisibility(View.VISIBLE);
		}
		
		// A row token matching no branch leaves view null, and that null is returned.
		CommonAndroidUtil.Log(TAG, "view null? " + (view == null));
		return view;
	}

	@Override
	public View getGroupView(int groupPosition, ViewGroup parent) {
		CommonAndroidUtil.Log(TAG, "getGroupView");
		
		// Group headers are an empty row, so the section title is never drawn.
		return LayoutInflater.from(mContext).inflate(R.layout.blank_row, parent, false);
	}

	
	
}
