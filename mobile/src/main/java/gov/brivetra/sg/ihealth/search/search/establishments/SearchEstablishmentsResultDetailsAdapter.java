/*
 * Renders an expandable details list for one healthcare establishment. Each group is a
 * DetailsSection shown as an upper-cased header, and each child is one of that section's
 * SectionRows. getChildView picks a row layout by the row's numeric code and fills it either from
 * the HCI record given to setHCI or from the row's own title and fixed string resources. It then
 * gives the row a background chosen by the row's place in its section. Rows with codes 0 to 6 read
 * the HCI record, so setHCI has to be called before the list draws them.
 */
package gov.brivetra.sg.ihealth.search.search.establishments;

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
import gov.brivetra.sg.ihealth.search.common.CommonValidator;
import gov.brivetra.sg.ihealth.search.models.LabelValuePair;
import gov.brivetra.sg.ihealth.search.models.establishments.HCI;
import gov.brivetra.sg.ihealth.search.search.DetailsSection;

import java.util.List;

public class SearchEstablishmentsResultDetailsAdapter extends BaseExpandableListAdapter{
	/**
	 * Tag for the log line written each time a child row is built.
	 */
	private static final String TAG = "SearchEstablishmentsResultDetailsAdapter";
	
	private Context mContext;
	private List<DetailsSection> mSections;
	/**
	 * Source of the values shown for row codes 0 to 6. It stays null until setHCI is called.
	 */
	private HCI mHCI;
	
	/**
	 * Padding for each row background, in pixels. It is converted from dp once in the constructor:
	 * 15 dp on the left and 5 dp on the other sides.
	 */
	private int mBgPaddingLeft;
	private int mBgPaddingTop;
	private int mBgPaddingRight;
	private int mBgPaddingBottom;
	
	
	public SearchEstablishmentsResultDetailsAdapter(Context context, List<DetailsSection> sections){
		mContext = context;
		mSections = sections;
		
		mBgPaddingLeft = CommonAndroidUtil.convertDPtoPX(mContext, 15);
		mBgPaddingTop = CommonAndroidUtil.convertDPtoPX(mContext, 5);
		mBgPaddingRight = CommonAndroidUtil.convertDPtoPX(mContext, 5);
		mBgPaddingBottom = CommonAndroidUtil.convertDPtoPX(mContext, 5);
	}
	
	/**
	 * Replaces the record read by later getChildView calls. Rows already on screen are not
	 * refreshed by this call.
	 */
	public void setHCI(HCI hci){
		mHCI = hci;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The section is resolved through getGroup, so groupPosition has to be within the
		// constructor's section list.
		DetailsSection section = (DetailsSection)getGroup(groupPosition);
		List<DetailsSection.SectionRow> rows = section.getSectionRows();
		
		DetailsSection.SectionRow row = rows.get(childPosition);
		
		return row;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The position doubles as the id; hasStableIds returns false, so ids need not follow rows
		// when data changes.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		DetailsSection section = (DetailsSection)getGroup(groupPosition);
		List<DetailsSection.SectionRow> rows = section.getSectionRows();
		
		DetailsSection.SectionRow row = rows.get(childPosition);
		
		CommonAndroidUtil.Log(TAG, "ROWS: " + rows.size() + " CODE: " + row.getCode() + " section: " + section.getCode());
		
		// Stays null if the row's code is in none of the three code lists below. The background
		// step at the end reads it unconditionally.
		View viewRow = null;
		
		// Key Value: licensee name, licence period, HCI code, operating hours
		if(row.getCode() == 0
		|| row.getCode() == 1
		|| row.getCode() == 2
		|| row.getCode() == 6){
			// Each call inflates a new row from the layout; convertView is not reused.
			LayoutInflater layoutInflater = LayoutInflater.from(mContext);
			viewRow = layoutInflater.inflate(R.layout.details_row_keyvalue, parent, false);
			
			TextView txvLabel1 = (TextView)viewRow.findViewById(R.id.txv_label1);
			TextView txvLabel2 = (TextView)viewRow.findViewById(R.id.txv_label2);
			ImageView imgArrow = (ImageView)viewRow.findViewById(R.id.img_arrow);

			String labelText = "";
			if(row.getCode() == 0){
				labelText = mContext.getResources().getString(R.string.licensee_name);
				txvLabel2.setText(mHCI.getLicenceInfo().getLicenseeName());
				imgArrow.setVisibility(View.GONE);
			}
			else if(row.getCode() == 1){
				labelText = mContext.getResources().getString(R.string.licensee_period);
				// Builds the licence period. When the start date has text, the result is "A - B"
				// for start A and end B. When the start date is blank or null, only the end date
				// is shown.
				String value = mHCI.getLicenceInfo().getLicStartDate();
				if(!CommonValidator.isBlankOrNull(value)){
					value += " - " + mHCI.getLicenceInfo().getLicEndDate();
				}else{
					value = mHCI.getLicenceInfo().getLicEndDate();
				}
				txvLabel2.setText(value);
				imgArrow.setVisibility(View.GONE);
			}
			else if(row.getCode() == 2){
				labelText = mContext.getResources().getString(R.string.hci_code);
				txvLabel2.setText(mHCI.getLicenceInfo().getHcicode());
				imgArrow.setVisibility(View.GONE);
			}
			else if(row.getCode() == 6){
				// The operating-hours entry is picked by the child position. Row k of the
				// operating-hours section shows the label and value at index k of
				// getOperatingHours(), so that list must be at least as long as the section's
				// rows.
				LabelValuePair pair = mHCI.getOperatingHours().get(childPosition);
				
				labelText = pair.getLabel();
				txvLabel2.setText(pair.getValue());
				
				imgArrow.setVisibility(View.GONE);
			}
			
			// A colon is appended to every key label. For example, an operating-hours label "Mon"
			// is shown as "Mon:".
			txvLabel1.setText(labelText + ":");
		}
		// Image value: telephone, fax, address
		else if(row.getCode() == 3
			 || row.getCode() == 4
			 || row.getCode() == 5){
			LayoutInflater layoutInflater = LayoutInflater.from(mContext);
			viewRow = layoutInflater.inflate(R.layout.details_row_imgvalue, parent, false);
			
			TextView txvLabel1 = (TextView)viewRow.findViewById(R.id.txv_label1);
			ImageView imgIcon = (ImageView)viewRow.findViewById(R.id.img_icon);
			ImageView imgArrow = (ImageView)viewRow.findViewById(R.id.img_arrow);
			
			if(row.getCode() == 3){
				txvLabel1.setText(mHCI.getTelNo());
				imgIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_phone));
				// The arrow is shown for telephone and address rows and hidden for fax.
				imgArrow.setVisibility(View.VISIBLE);
			}
			else if(row.getCode() == 4){
				txvLabel1.setText(mHCI.getFaxNo());
				imgIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_fax));
				imgArrow.setVisibility(View.GONE);
			}
			else if(row.getCode() == 5){
				// The address is upper-cased before display, as the group headers are.
				String address= mHCI.getAddress().toUpperCase();
				txvLabel1.setText(address);
				imgIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mapicon));
				imgArrow.setVisibility(View.VISIBLE);
			}
		}
		// Text value
		else if(row.getCode() == 7
		     || row.getCode() == 15
		     || row.getCode() == 16
			 || row.getCode() == 8
			 || row.getCode() == 9
			 || row.getCode() == 10
			 || row.getCode() == 11
			 || row.getCode() == 12
			 || row.getCode() == 13
			 || row.getCode() == 14
				){
			LayoutInflater layoutInflater = LayoutInflater.from(mContext);
			viewRow = layoutInflater.inflate(R.layout.details_row_text, parent, false);

			TextView txvLabel1 = (TextView)viewRow.findViewById(R.id.txv_label1);
			ImageView imgArrow = (ImageView)viewRow.findViewById(R.id.img_arrow);
			
			if(row.getCode() == 5){
				String address = mHCI.getAddress().toUpperCase();
				txvLabel1.setText(address);
				imgArrow.setVisibility(View.VISIBLE);
			}
			else if(row.getCode() == 7){
				// Codes 7, 8, 9, 15 and 16 show the row's own title. Codes 10 to 14 below show
				// fixed string resources instead.
				txvLabel1.setText(row.getTitle());
				imgArrow.setVisibility(View.VISIBLE);
			}
			else if(row.getCode() == 15){
				txvLabel1.setText(row.getTitle());
				imgArrow.setVisibility(View.VISIBLE);
			}
			else if(row.getCode() == 16){
				txvLabel1.setText(row.getTitle());
				imgArrow.setVisibility(View.VISIBLE);
			}
			else if(row.getCode() == 8){
				txvLabel1.setText(row.getTitle());
				imgArrow.setVisibility(View.VISIBLE);
			}
			else if(row.getCode() == 9){
				txvLabel1.setText(row.getTitle());
				imgArrow.setVisibility(View.VISIBLE);
			}
			else if(row.getCode() == 10){
				txvLabel1.setText(R.string.programmes);
				imgArrow.setVisibility(View.VISIBLE);
			}
			else if(row.getCode() == 11){
				txvLabel1.setText(R.string.fees);
				imgArrow.setVisibility(View.VISIBLE);
			}
			else if(row.getCode() == 12){
				txvLabel1.setText(R.string.payment_mode);
				imgArrow.setVisibility(View.VISIBLE);
			}
			else if(row.getCode() == 13){
				txvLabel1.setText(R.string.accreditation);
				imgArrow.setVisibility(View.VISIBLE);
			}
			else if(row.getCode() == 14){
				txvLabel1.setText(R.string.queue_watch);
				imgArrow.setVisibility(View.VISIBLE);
			}
		}
		
		// Picks the background by position in the section. A lone row gets the single shape.
		// Otherwise index 0 gets the first shape, the last index gets the last shape, and all
		// others get the middle shape. With three rows that gives first, middle, last.
		RelativeLayout llyBg = (RelativeLayout)viewRow.findViewById(R.id.lly_background);
		if(rows.size() == 1){
			llyBg.setBackgroundResource(R.drawable.bg_search_results_row_single);
		}else{
			if(childPosition == 0){
				llyBg.setBackgroundResource(R.drawable.bg_search_results_row_first);
			}
			else if(childPosition == rows.size() - 1){
				llyBg.setBackgroundResource(R.drawable.bg_search_results_row_last);
			}else{
				llyBg.setBackgroundResource(R.drawable.bg_search_results_row);
			}
		}
		
		// Padding is applied after the background resource, because setting a background drawable
		// can replace the view's padding.
		llyBg.setPadding(mBgPaddingLeft, mBgPaddingTop, mBgPaddingRight, mBgPaddingBottom);
		
		return viewRow;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		DetailsSection section = (DetailsSection)getGroup(groupPosition);
		List<DetailsSection.SectionRow> rows = section.getSectionRows();
		
		// Equals the number of child positions getChildView can receive for this group.
		return rows.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Every group and child lookup in this adapter passes through here, so an index past the
		// section list throws an IndexOutOfBoundsException.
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
		DetailsSection section = (DetailsSection)getGroup(groupPosition);
		
		LayoutInflater layoutInflater = LayoutInflater.from(mContext);
		// Each call inflates a new header; convertView is not reused.
		View viewSection = layoutInflater.inflate(R.layout.group_header, parent, false);
		
		TextView txvGroupHeader = (TextView)viewSection.findViewById(R.id.txv_label1);
		// The section title is upper-cased for the header.
		String groupChar = section.getTitle();
		groupChar = groupChar.toUpperCase();
		txvGroupHeader.setText(groupChar);
		
		return viewSection;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they are reported as unstable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every row is reported as selectable, including key-value rows whose arrow is hidden.
		return true;
	}
}
