package gov.brivetra.sg.ihealth.search.search;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

/**
 * The register list of a professional search: the registers are the sub-group rows, and tapping
 * one ticks or unticks it before the fragment's onSubGroupItemClick reads the flag.
 */
public class IHTLProfExpandableListAdapter extends IHTLExpandableListAdapter {

	public IHTLProfExpandableListAdapter(Context context, List<Group<IHSearchOption>> groups, ListView listView,
			boolean resetDescendantsWhenGroupCollapse, boolean collapseOtherGroupsWhenGroupExpand,
			boolean collapseGroupWhenClickedWhileExpanded, OnTLExpandableListItemClickListener onTLExpandableListItemClickListener,
			int defaultExpandedGroup) {
		super(context, groups, listView, resetDescendantsWhenGroupCollapse, collapseOtherGroupsWhenGroupExpand,
				collapseGroupWhenClickedWhileExpanded, onTLExpandableListItemClickListener, defaultExpandedGroup);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object option = getItem(position);
		if (!isGroupOption(option)) {
			((IHSearchOption) option).setSelected(!((IHSearchOption) option).isSelected());
		}
		super.onItemClick(parent, view, position, id);
	}

}
