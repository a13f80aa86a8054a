package com.calbevo.tlexpandablelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * Shows each row as a single line in the platform list_item_1 layout. Rows are indented with
 * leading spaces and a dash by depth. T must be a CharSequence, or the casts below fail at run
 * time.
 */
public class TLSimpleExpandableListAdapter<T> extends TLExpandableListAdapter<T> {

    public TLSimpleExpandableListAdapter(
            Context context,
            List<Group<T>> groups,
            ListView listView,
            boolean resetDescendantsWhenGroupCollapse,
            boolean collapseOtherGroupsWhenGroupExpand,
            boolean collapseGroupWhenClickedWhileExpanded,
            OnTLExpandableListItemClickListener onTLExpandableListItemClickListener,
            OnTLExpandableListListener onTLExpandableListListener) {
        // Uses the constructor without a default group, so every group starts collapsed.
        super(context,
                groups,
                listView,
                resetDescendantsWhenGroupCollapse,
                collapseOtherGroupsWhenGroupExpand,
                collapseGroupWhenClickedWhileExpanded,
                onTLExpandableListItemClickListener,
                onTLExpandableListListener);
    }

    /**
     * Get Group Item from  position.
     *
     * @param groupPosition Position of group at list groups.
     * @return Item of group
     */
    @Override
    public T getGroupItem(int groupPosition) {
        Group<T> group = this.mGroups.get(groupPosition);
        return group.get();
    }

    /**
     * Get SubGroup Item from group position and position.
     *
     * @param groupPosition    Position of group at list groups.
     * @param subGroupPosition Position of subGroups at at given group
     * @return Item of subGroup
     */
    @Override
    public T getSubGroupItem(int groupPosition, int subGroupPosition) {
        Group<T> group = this.mGroups.get(groupPosition);
        SubGroup<T> subGroup = group.getSubGroups().get(subGroupPosition);
        return subGroup.get();
    }

    /**
     * Get Child Item from group position, subGroup position, child position.
     *
     * @param groupPosition    Position of group at list groups.
     * @param subGroupPosition Position of subGroups at at given group
     * @param childPosition    Position of child at at given group and subGroup
     * @return Item of child
     */
    @Override
    public T getChildItem(int groupPosition, int subGroupPosition, int childPosition) {
        Group<T> group = this.mGroups.get(groupPosition);
        SubGroup<T> subGroup = group.getSubGroups().get(subGroupPosition);
        Child<T> child = subGroup.getChilds().get(childPosition);
        return child.get();
    }

    @Override
    public View getGroupView(int groupPosition, View convertView, ViewGroup parent) {
        Group<T> group = this.mGroups.get(groupPosition);
        T t = group.get();

        // A new view is inflated for every row and convertView is ignored. This works for the
        // three row kinds, which share a layout but differ in text.
        View view = LayoutInflater.from(mContext)
                .inflate(android.R.layout.simple_list_item_1, null, false);

        TextView textview = (TextView) view.findViewById(android.R.id.text1);
        textview.setText((CharSequence) t);

        return view;
    }


    @Override
    public View getSubGroupView(int groupPosition, int subGroupPosition, View convertView, ViewGroup parent) {
        Group<T> group = this.mGroups.get(groupPosition);
        SubGroup<T> subGroup = group.getSubGroups().get(subGroupPosition);

        // String concatenation yields a String that is cast to T without a check. setText only
        // needs a CharSequence, so this holds whatever T is. The four spaces mark the subgroup
        // level.
        T t = (T) ("    -" + subGroup.get());

        View view = LayoutInflater.from(mContext)
                .inflate(android.R.layout.simple_list_item_1, null, false);


        TextView textview = (TextView) view.findViewById(android.R.id.text1);
        textview.setText((CharSequence) t);

        return view;
    }


    @Override
    public View getChildView(int groupPosition, int subGroupPosition, int childPosition, View convertView, ViewGroup parent) {
        Group<T> group = this.mGroups.get(groupPosition);
        SubGroup<T> subGroup = group.getSubGroups().get(subGroupPosition);
        Child<T> child = subGroup.getChilds().get(childPosition);

        // Eight spaces mark the child level, deeper than the four used for subgroups.
        T t = (T) ("        -" + child.get());

        View view = LayoutInflater.from(mContext)
                .inflate(android.R.layout.simple_list_item_1, null, false);

        TextView textview = (TextView) view.findViewById(android.R.id.text1);
        textview.setText((CharSequence) t);

        return view;
    }
}
