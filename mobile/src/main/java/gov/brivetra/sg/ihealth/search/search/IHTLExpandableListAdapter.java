package gov.brivetra.sg.ihealth.search.search;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.calbevo.tlexpandablelist.TLExpandableListAdapter;

import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;

import java.util.List;

/**
 * The option tree of a search form. Each row shows its option's name and whether it is ticked;
 * the group rows are the form's types, of which the last one tapped is the ticked one.
 */
public class IHTLExpandableListAdapter extends TLExpandableListAdapter<IHSearchOption> {

	/**
	 * The base calls its expand listener without null checks, already in its constructor.
	 */
	private static final OnTLExpandableListListener NO_EXPAND_LISTENER = new OnTLExpandableListListener() {
		@Override
		public void onGroupItemExpand(int groupPosition) {
		}

		@Override
		public void onGroupItemCollapse(int groupPosition) {
		}

		@Override
		public void onSubGroupItemExpand(int groupPosition, int subGroupPosition) {
		}

		@Override
		public void onSubGroupItemCollapse(int groupPosition, int subGroupPosition) {
		}
	};

	public IHTLExpandableListAdapter(Context context, List<Group<IHSearchOption>> groups, ListView listView,
			boolean resetDescendantsWhenGroupCollapse, boolean collapseOtherGroupsWhenGroupExpand,
			boolean collapseGroupWhenClickedWhileExpanded, OnTLExpandableListItemClickListener onTLExpandableListItemClickListener,
			int defaultExpandedGroup) {
		super(context, groups, listView, resetDescendantsWhenGroupCollapse, collapseOtherGroupsWhenGroupExpand,
				collapseGroupWhenClickedWhileExpanded, onTLExpandableListItemClickListener, NO_EXPAND_LISTENER, defaultExpandedGroup);
		if (defaultExpandedGroup >= 0) {
			groups.get(defaultExpandedGroup).get().setSelected(true);
		}
	}

	protected boolean isGroupOption(Object option) {
		for (Group<IHSearchOption> group : mGroups) {
			if (group.get() == option) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object option = getItem(position);
		if (isGroupOption(option)) {
			for (Group<IHSearchOption> group : mGroups) {
				group.get().setSelected(group.get() == option);
			}
		}
		super.onItemClick(parent, view, position, id);
		// the fragments tick options in their click callbacks, after the base has redrawn
		notifyDataSetChanged();
	}

	@Override
	public IHSearchOption getGroupItem(int groupPosition) {
		return mGroups.get(groupPosition).get();
	}

	@Override
	public IHSearchOption getSubGroupItem(int groupPosition, int subGroupPosition) {
		return mGroups.get(groupPosition).getSubGroups().get(subGroupPosition).get();
	}

	@Override
	public IHSearchOption getChildItem(int groupPosition, int subGroupPosition, int childPosition) {
		return mGroups.get(groupPosition).getSubGroups().get(subGroupPosition).getChilds().get(childPosition).get();
	}

	/**
	 * A ticked row for the option, indented by its depth in the tree.
	 */
	protected CheckedTextView getOptionView(IHSearchOption option, int depth, ViewGroup parent) {
		CheckedTextView view = (CheckedTextView) LayoutInflater.from(mContext).inflate(
				android.R.layout.simple_list_item_multiple_choice, parent, false);
		view.setText(option.getName());
		view.setChecked(option.isSelected());
		view.setPadding(CommonAndroidUtil.convertDPtoPX(mContext, 8 + 16 * depth), 0, view.getPaddingRight(), 0);
		if (depth == 0) {
			view.setTypeface(Typeface.DEFAULT_BOLD);
		}
		return view;
	}

	@Override
	public View getGroupView(int groupPosition, View convertView, ViewGroup parent) {
		return getOptionView(getGroupItem(groupPosition), 0, parent);
	}

	@Override
	public View getSubGroupView(int groupPosition, int subGroupPosition, View convertView, ViewGroup parent) {
		return getOptionView(getSubGroupItem(groupPosition, subGroupPosition), 1, parent);
	}

	@Override
	public View getChildView(int groupPosition, int subGroupPosition, int childPosition, View convertView, ViewGroup parent) {
		return getOptionView(getChildItem(groupPosition, subGroupPosition, childPosition), 2, parent);
	}

}
