/*
 * Adapts a list of sections to an expandable list, with each section as a group and its row list
 * as that group's children. Subclasses build the views through the two abstract three-argument
 * methods, and the framework-facing overrides call them without the expanded flag or convertView,
 * so every call produces a fresh view. The child override then styles the row's lly_background
 * layout as the single, first, middle or last row of its section and restores fixed padding. Group
 * and child ids are their positions, which is why ids are reported as unstable.
 */
package gov.brivetra.sg.ihealth.search.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;

import gov.brivetra.sg.ihealth.search.R;
import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;

import java.util.List;

public abstract class SubDetailsListAdapter extends BaseExpandableListAdapter {

	private static final String TAG = "SubDetailsListAdapter";

	protected Context mContext;
	protected List<SubDetailsSection> mSections;
	/**
	 * Pixel padding is computed once from 15, 5, 5 and 5 dp and is re-applied after each
	 * background change, because setting a background resource can replace a view's padding with
	 * the drawable's own.
	 */
	protected int mBgPaddingLeft, mBgPaddingTop, mBgPaddingRight,
			mBgPaddingBottom;

	public SubDetailsListAdapter(Context context,
			List<SubDetailsSection> sections) {
		this.mSections = sections;
		mContext = context;
		// convert (15,5,5,5) dp to pixels
		this.mBgPaddingLeft = CommonAndroidUtil
				.convertDPtoPX(mContext, 15);
		this.mBgPaddingTop = CommonAndroidUtil
				.convertDPtoPX(mContext, 5);
		this.mBgPaddingRight = CommonAndroidUtil
				.convertDPtoPX(mContext, 5);
		this.mBgPaddingBottom = CommonAndroidUtil
				.convertDPtoPX(mContext, 5);
	}

	/**
	 * Rows are untyped, so subclasses cast the result to whatever their sections hold; positions
	 * outside the lists throw from List.get.
	 */
	public Object getChild(int groupPosition, int childPosition) {
		SubDetailsSection section = mSections.get(groupPosition);
		return section.getSectionRows().get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Must return a view containing a RelativeLayout with id lly_background, since the override
	 * below looks it up and styles it.
	 */
	public abstract View getChildView(int groupPosition, int childPosition,
			ViewGroup parent);

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		List<?> section = mSections.get(groupPosition).getSectionRows();
		
		View v = getChildView(groupPosition, childPosition, parent);
		RelativeLayout llyBg = (RelativeLayout) v
				.findViewById(R.id.lly_background);

		int l = mBgPaddingLeft, t = mBgPaddingTop, r = mBgPaddingRight, b = mBgPaddingBottom;

		// Set background for section
		if (section.size() == 1) {
			// Set background as only item in group
			llyBg.setBackgroundResource(R.drawable.bg_search_results_row_single);
		} else {
			// For a three-row section, child 0 gets the first drawable, child 1 the middle one and
			// child 2 (size minus one) the last one.
			if (childPosition == 0) {
				// Set top-border background
				llyBg.setBackgroundResource(R.drawable.bg_search_results_row_first);
			} else {
				if (childPosition == (section.size() - 1)) {
					// Set bottom-border background
					llyBg.setBackgroundResource(R.drawable.bg_search_results_row_last);
				} else {
					// Set middle background
					llyBg.setBackgroundResource(R.drawable.bg_search_results_row);
				}
			}
		}

		llyBg.setPadding(l, t, r, b);
		return v;
	}

	public int getChildrenCount(int groupPosition) {
		SubDetailsSection section = mSections.get(groupPosition);
		int size = section.getSectionRows().size();
		CommonAndroidUtil.Log(TAG, "SIZE: " + size);
		return size;
	}

	public Object getGroup(int groupPosition) {
		return mSections.get(groupPosition);
	}

	public int getGroupCount() {
		int groupCount = mSections.size();
		CommonAndroidUtil.Log(TAG, "groupCount: " + groupCount);
		return groupCount;
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public abstract View getGroupView(int groupPosition, ViewGroup parent);

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		return getGroupView(groupPosition, parent);
	}

	public boolean hasStableIds() {
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public static class SubDetailsSection {
		private String mTitle;
		private List<?> mSectionRows;
		private int mCode;

		public SubDetailsSection(String title, int code,
				List<?> sectionRows) {
			this.mTitle = title;
			this.mSectionRows = sectionRows;
			this.mCode = code;
		}

		/**
		 * Sections built without a code carry Integer.MIN_VALUE as their code.
		 */
		public SubDetailsSection(String title, List<?> sectionRows) {
			this(title, Integer.MIN_VALUE, sectionRows);
		}

		public String getTitle() {
			return this.mTitle;
		}

		public int getCode() {
			return this.mCode;
		}

		public List<?> getSectionRows() {
			return this.mSectionRows;
		}
	}

}
