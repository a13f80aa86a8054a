package gov.brivetra.sg.ihealth.search;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;

import java.util.List;

/**
 * The side menu: group headers and rows with icon and title; the selected row is highlighted.
 * It draws the list it is given, so flags set on those rows are what it shows.
 */
public class IHMainMenuListAdapter extends BaseExpandableListAdapter {

	public static class MainMenuGroup {
		private String title;
		private List<MainMenuRow> rows;

		public MainMenuGroup(String title, List<MainMenuRow> rows) {
			this.title = title;
			this.rows = rows;
		}

		public List<MainMenuRow> getRows() {
			return rows;
		}
	}

	public static class MainMenuRow {
		private String title;
		private int iconResId;
		private int id;
		private boolean selected;

		public MainMenuRow(String title, int iconResId, int id) {
			this.title = title;
			this.iconResId = iconResId;
			this.id = id;
		}

		public String getTitle() {
			return title;
		}

		public int getId() {
			return id;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}
	}

	private Context mContext;
	private List<MainMenuGroup> mGroups;

	public IHMainMenuListAdapter(Context context, List<MainMenuGroup> groups) {
		mContext = context;
		mGroups = groups;
	}

	@Override
	public int getGroupCount() {
		return mGroups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mGroups.get(groupPosition).getRows().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGroups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mGroups.get(groupPosition).getRows().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return mGroups.get(groupPosition).getRows().get(childPosition).getId();
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	private TextView getTextView() {
		TextView view = new TextView(mContext);
		int padding = CommonAndroidUtil.convertDPtoPX(mContext, 8);
		view.setPadding(padding, padding, padding, padding);
		view.setGravity(Gravity.CENTER_VERTICAL);
		return view;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TextView view = getTextView();
		view.setText(mGroups.get(groupPosition).title);
		view.setTypeface(Typeface.DEFAULT_BOLD);
		view.setTextColor(0xFF607D8B);
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		MainMenuRow row = mGroups.get(groupPosition).getRows().get(childPosition);
		TextView view = getTextView();
		view.setText(row.getTitle());
		view.setTextColor(0xFF212121);
		view.setCompoundDrawablesWithIntrinsicBounds(row.iconResId, 0, 0, 0);
		view.setCompoundDrawablePadding(CommonAndroidUtil.convertDPtoPX(mContext, 8));
		view.setBackgroundColor(row.selected ? 0xFFBBDEFB : 0x00000000);
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
