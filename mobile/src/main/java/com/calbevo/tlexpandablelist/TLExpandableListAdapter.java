/*
 * Flattens a three-level tree of groups, subgroups and children into one list of visible rows for
 * a ListView, and opens or shuts branches when rows are tapped. The adapter keeps TLRowState
 * entries in display order, one per visible row, each holding group, subgroup and child indices,
 * with -1 for levels the row does not reach. getCount, getItem and getView read that list and
 * dispatch to the abstract per-level item and view methods a subclass supplies. onItemClick hands
 * the tapped entry to expandCollapseGroup, which inserts or removes the entries below it, updates
 * the expanded flags, fires the expand/collapse listener and calls notifyDataSetChanged, all
 * before the click listener runs.
 */
package com.calbevo.tlexpandablelist;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter will convert data to custom rows based on Group, SubGroup and Children.
 *
 */
public abstract class TLExpandableListAdapter<T> extends BaseAdapter implements AdapterView.OnItemClickListener {

    /**
     * Tag for the verbose Log calls made during expansion, counting and view creation.
     */
    private static final String TAG = "TLExpandableListAdapter";

    /**
     * This is Least Level
     *
     * @param <T>
     */
    public static class Child<T> extends Row<T> {

        /**
         * Children are leaf rows: they start unselected and carry only their value.
         */
        public Child(T child) {
            super(false, child);
        }
    }

    /**
     * This is the First Parent.
     *
     * @param <T>
     */
    public static class Group<T> extends Row<T> {

        /**
         * The two-argument constructor replaces this list with the caller's list rather than
         * copying it, so the caller and this group share it.
         */
        private List<SubGroup<T>> mSubGroups = new ArrayList<SubGroup<T>>();

        /**
         * Updated by expandCollapseGroup alongside the group row's own TLRowState flag, and it is
         * the row flag that decides between expanding and collapsing.
         */
        boolean mIsExpanded;

        public Group(T group) {
            super(false, group);
            this.mIsExpanded = false;
        }

        public Group(T group, List<SubGroup<T>> subGroups) {
            super(false, group);

            this.mSubGroups = subGroups;
            this.mIsExpanded = false;
        }

        public List<SubGroup<T>> getSubGroups() {
            return mSubGroups;
        }

        public void setExpanded(boolean expanded) {
            this.mIsExpanded = expanded;
        }

    }

    /**
     * This is the Second Parent.
     *
     * @param <T>
     */
    public static class SubGroup<T> extends Row<T> {

        /**
         * Holds children in display order; their list indices become the childPosition stored in
         * child rows.
         */
        private List<Child<T>> mChilds = new ArrayList<Child<T>>();

        /**
         * Read back when a group is opened: any subgroup still marked expanded gets its child rows
         * inserted along with it.
         */
        boolean mIsExpanded;

        public SubGroup(T group) {
            super(false, group);
            this.mIsExpanded = false;
        }

        public SubGroup(T group, List<Child<T>> child) {
            super(false, group);
            this.mChilds = child;
            this.mIsExpanded = false;
        }

        public List<Child<T>> getChilds() {
            return mChilds;
        }

        public boolean isExpanded() {
            return mIsExpanded;
        }

        public void setExpanded(boolean expanded) {
            this.mIsExpanded = expanded;
        }

    }

    /**
     * Common base of Group, SubGroup and Child, wrapping one value of type T plus a selection flag
     * that the expand and collapse logic here does not touch.
     */
    public abstract static class Row<T> {

        protected boolean mIsSelected;
        private T mT;

        /**
         * All three subclasses pass false for selected.
         */
        public Row(boolean selected, T t) {
            this.mIsSelected = selected;
            this.mT = t;
        }

        public void setSelected(boolean selected) {
            this.mIsSelected = selected;
        }

        public boolean isSelected() {
            return mIsSelected;
        }

        public T get() {
            return mT;
        }
    }

    /**
     * Called as branches open or close, whether from a tap, from the default expansion during
     * construction, or from another group being closed automatically.
     */
    public interface OnTLExpandableListListener {
        public void onGroupItemExpand(int groupPosition);

        public void onGroupItemCollapse(int groupPosition);

        public void onSubGroupItemExpand(int groupPosition, int subGroupPosition);

        public void onSubGroupItemCollapse(int groupPosition, int subGroupPosition);
    }

    /**
     * Receives each tap after the row list has been updated, with positions given as tree indices
     * rather than the flat list row.
     */
    public interface OnTLExpandableListItemClickListener {
        public void onGroupItemClick(
                AdapterView<?> parent, View view, int groupPosition, long id);

        public void onSubGroupItemClick(
                AdapterView<?> parent, View view, int groupPosition, int subGroupPosition, long id);

        public void onChildItemClick(
                AdapterView<?> parent,
                View view, int groupPosition, int subGroupPosition, int childPosition, long id);
    }


    /**
     * Available to subclasses, for example to inflate row views.
     */
    protected Context mContext;

    /**
     * Positions stored in the row states index into this list and its nested subgroup and child
     * lists, so reordering them makes the rows point at different items.
     */
    protected List<Group<T>> mGroups = new ArrayList<Group<T>>();

    /**
     * Visible rows in on-screen order: its size is the adapter count and list position n is entry
     * n. Group rows are only added in initializeStates, so each group has exactly one entry, in
     * group order.
     */
    private List<TLRowState> mTLRowStates = new ArrayList<TLRowState>();
    //******* customize expandablelistview => some behaviors

    private boolean mResetDescendantsWhenGroupCollapse;

    /**
     * When true, expanding one group closes every other expanded group and removes its rows.
     */
    private boolean mCollapseOtherGroupsWhenGroupExpand;

    /**
     * When false, tapping an already expanded group does nothing, so such a group can only be
     * closed by the collapse-others option.
     */
    private boolean mCollapseGroupWhenClickedWhileExpanded;

    private OnTLExpandableListItemClickListener mOnTLExpandableListItemClickListener;
    private OnTLExpandableListListener mOnTLExpandableListListener;

    /**
     * Fires when adapter is created. will update the list of states (collapsed, expanded, etc...)
     *
     * @param context
     * @param groups
     * @param listView
     * @param resetDescendantsWhenGroupCollapse
     * @param collapseOtherGroupsWhenGroupExpand
     * @param collapseGroupWhenClickedWhileExpanded
     * @param onTLExpandableListItemClickListener
     * @param onTLExpandableListListener
     */
    public TLExpandableListAdapter(
            Context context,
            List<Group<T>> groups,
            ListView listView,
            boolean resetDescendantsWhenGroupCollapse,
            boolean collapseOtherGroupsWhenGroupExpand,
            boolean collapseGroupWhenClickedWhileExpanded,
            OnTLExpandableListItemClickListener onTLExpandableListItemClickListener,
            OnTLExpandableListListener onTLExpandableListListener) {
        // Passes -1, meaning no group starts expanded.
        this(context, groups, listView,
                resetDescendantsWhenGroupCollapse,
                collapseOtherGroupsWhenGroupExpand,
                collapseGroupWhenClickedWhileExpanded,
                onTLExpandableListItemClickListener,
                onTLExpandableListListener,
                -1);
    }

    /**
     * @param context
     * @param groups
     * @param listView
     * @param resetDescendantsWhenGroupCollapse
     * @param collapseOtherGroupsWhenGroupExpand
     * @param collapseGroupWhenClickedWhileExpanded
     * @param onTLExpandableListItemClickListener
     * @param onTLExpandableListListener
     * @param defaultExpandedGroup
     */
    public TLExpandableListAdapter(
            Context context,
            List<Group<T>> groups,
            ListView listView,
            boolean resetDescendantsWhenGroupCollapse,
            boolean collapseOtherGroupsWhenGroupExpand,
            boolean collapseGroupWhenClickedWhileExpanded,
            OnTLExpandableListItemClickListener onTLExpandableListItemClickListener,
            OnTLExpandableListListener onTLExpandableListListener,
            int defaultExpandedGroup) {
        super();

        this.mContext = context;
        // Kept by reference, not copied.
        this.mGroups = groups;

        this.mResetDescendantsWhenGroupCollapse = resetDescendantsWhenGroupCollapse;
        this.mCollapseOtherGroupsWhenGroupExpand = collapseOtherGroupsWhenGroupExpand;
        this.mCollapseGroupWhenClickedWhileExpanded = collapseGroupWhenClickedWhileExpanded;

        // Both listeners are called without null checks, so null here throws NullPointerException
        // on the first tap or expansion. The expand listener must be assigned before
        // initializeStates below, because a default expansion already calls it.
        this.mOnTLExpandableListItemClickListener = onTLExpandableListItemClickListener;
        this.mOnTLExpandableListListener = onTLExpandableListListener;

        // The adapter registers itself as the click handler, replacing any listener already set on
        // the list view.
        listView.setOnItemClickListener(this);

        initializeStates(defaultExpandedGroup);
    }


    /**
     * Rebuilds the row list with only collapsed group rows, then optionally opens one group. Since
     * only group rows exist at that point, a group's index equals its list position:
     * defaultExpanded 2 toggles the row at position 2. An index past the last group makes
     * ArrayList.get throw IndexOutOfBoundsException.
     */
    private void initializeStates(int defaultExpanded) {
        mTLRowStates.clear();

        int sizeOfGroups = mGroups.size();
        for (int i = 0; i < sizeOfGroups; i++) {
            Group<T> superGroup = mGroups.get(i);
            // Matches the data flag to the fresh, unexpanded row; subgroup flags are left alone,
            // so a subgroup marked expanded shows its children once its group opens.
            superGroup.setExpanded(false);


            TLRowState tmpTLRowState = new TLRowState(i, -1, -1);
            mTLRowStates.add(tmpTLRowState);
        }

        if (defaultExpanded >= 0) {
            TLRowState tmpTLRowState = mTLRowStates.get(defaultExpanded);
            expandCollapseGroup(tmpTLRowState, defaultExpanded);
        }
    }

    /**
     * Toggles the row at list position position, whose entry must be selectedState. A group row
     * inserts or removes all its subgroup rows plus the child rows of expanded subgroups; a
     * subgroup row inserts or removes its own child rows; a child row only flips its flag.
     */
    private void expandCollapseGroup(TLRowState selectedState, int position) {
        int groupPosition = selectedState.getGroupPosition();
        int subGroupPosition = selectedState.getSubGroupPosition();
        int childPosition = selectedState.getChildPosition();

        boolean currentExpanded = selectedState.isExpanded();

        // The direction comes from the row's own flag, not from the data object's.
        boolean toExpand = !currentExpanded;
        Log.v(TAG, "expandCollapseGroup Current isExpanded: ["
                + selectedState.isExpanded()
                + "] position: [" + position
                + "] groupPosition: ["
                + groupPosition
                + "] subGroupPosition: ["
                + subGroupPosition
                + "] childPosition: ["
                + childPosition + "]");

        if (selectedState.isGroupState()) {
            Group<T> group = mGroups.get(groupPosition);
            List<SubGroup<T>> subGroups = group.getSubGroups();

            // Returning here skips the flag update and notifyDataSetChanged, so the row stays
            // expanded.
            if (!this.mCollapseGroupWhenClickedWhileExpanded && !toExpand) { // Nothing
                Log.v(TAG, "[NOTHING] do not collapse expanded group when clicked again");
                return;
            } else if (!toExpand) {
                // Collapse
                Log.v(TAG, "do Collapse this.mResetDescendantsWhenGroupCollapse: "
                        + this.mResetDescendantsWhenGroupCollapse);

                // Assumes the rows after position are exactly this group's subgroups, each
                // followed by its children when expanded, as the expand branch lays them out.
                int sizeOfSubGroups = subGroups.size();

                Log.v(TAG, "sizeOfSubGroups: " + sizeOfSubGroups);

                for (int subGroupIndex = 0; subGroupIndex < sizeOfSubGroups; subGroupIndex++) {
                    Log.v(TAG, "SubGroup: " + subGroupIndex);

                    // Always removes at position + 1, because each removal shifts the next row up
                    // into that slot. With the group at 0 and subgroups A (expanded, 2 children)
                    // and B, rows 1 to 4 hold A, A0, A1 and B, and four removals at index 1 clear
                    // them.
                    this.mTLRowStates.remove(position + 1);

                    SubGroup<T> subGroup = subGroups.get(subGroupIndex);
                    Log.v(TAG, "Subgroup isExpanded1? " + subGroup.isExpanded());
                    if (subGroup.isExpanded()) {

                        // With reset off, the subgroup keeps its expanded flag so its children
                        // come back when the group reopens; the collapse callback fires either way
                        // because the child rows leave the screen.
                        if (this.mResetDescendantsWhenGroupCollapse) {
                            //RESET STATE OF SUBGROUP
                            subGroup.setExpanded(false);

                            this.mOnTLExpandableListListener.onSubGroupItemCollapse(groupPosition, subGroupIndex);
                        } else {
                            this.mOnTLExpandableListListener.onSubGroupItemCollapse(groupPosition, subGroupIndex);
                        }

                        //Delete from location + 1 number of descendants
                        List<Child<T>> descendants = subGroup.getChilds();
                        int sizeOfChildren = descendants.size();
                        Log.v(TAG, "sizeOfChildren: " + sizeOfChildren);
                        // Removes as many rows as the subgroup has children, matching what the
                        // expand branch inserted for it.
                        for (int childIndex = 0; childIndex < sizeOfChildren; childIndex++) {
                            this.mTLRowStates.remove(position + 1);
                        }
                    }
                }
                this.mOnTLExpandableListListener.onGroupItemCollapse(groupPosition);
            } else {
                //Expand
                Log.v(TAG, "do Expand this.mCollapseOtherGroupsWhenGroupExpand: "
                        + this.mCollapseOtherGroupsWhenGroupExpand);

                // Callbacks fire before any rows are inserted, including one per subgroup that is
                // already expanded.
                this.mOnTLExpandableListListener.onGroupItemExpand(groupPosition);

                // Insertion cursor that advances with every added row, so subgroups and their
                // children land in tree order right below the group. A group at position 2 with A
                // (expanded, 2 children) and B puts A at 3, its children at 4 and 5, and B at 6.
                int tmpNewPos = position + 1;

                int sizeOfSubGroups = subGroups.size();
                Log.v(TAG, "sizeOfSubGroups: " + sizeOfSubGroups);

                for (int i = 0; i < sizeOfSubGroups; i++) {
                    TLRowState tmpSubGroupState = new TLRowState(groupPosition, i, -1);

                    mTLRowStates.add(tmpNewPos, tmpSubGroupState);
                    tmpNewPos++;

                    SubGroup<T> subGroup = subGroups.get(i);
                    Log.v(TAG, "Subgroup isExpanded2? " + subGroup.isExpanded());
                    if (subGroup.isExpanded()) {
                        this.mOnTLExpandableListListener.onSubGroupItemExpand(groupPosition, i);

                        // Marks the new subgroup row expanded so a later tap on it collapses
                        // instead of adding its children twice.
                        tmpSubGroupState.setExpanded(true);
                        List<Child<T>> children = subGroup.getChilds();

                        for (int childIndex = 0; childIndex < children.size(); childIndex++) {
                            TLRowState tmpChildState = new TLRowState(groupPosition, i, childIndex);
                            mTLRowStates.add(tmpNewPos, tmpChildState);
                            tmpNewPos++;
                        }
                    }
                }

                //State of Group is Expanded, check if this.mCollapseOtherGroupsWhenGroupExpand
                if (this.mCollapseOtherGroupsWhenGroupExpand) {
                    Log.v(TAG, " Traver states if need to collapse: " + mTLRowStates.size());
                    // Counts the group rows met during the scan; because each group has one row,
                    // in order, this equals the group index passed to onSubGroupItemCollapse.
                    int tmpCurrGroupPosition = 0;
                    // There is no increment in the header: k moves past each row it reads, and
                    // removed rows are never counted, so k always lands on the next unread row.
                    for (int k = 0; k < this.mTLRowStates.size(); ) {
                        TLRowState tmpState = this.mTLRowStates.get(k);
                        Log.v(TAG, "tmpState[" + k + "]: " + tmpState.isGroupState());
                        if (tmpState.isGroupState()) {
                            // k now points at the first row under this group, where its subgroup
                            // and child rows are removed.
                            k++;
                            Log.v(TAG, "tmpState.getGroupPosition(): "
                                    + tmpState.getGroupPosition()
                                    + " selectedState.getGroupPosition(): "
                                    + selectedState.getGroupPosition()
                                    + " tmpState.isExpanded(): "
                                    + tmpState.isExpanded()
                            );
                            // The group just opened is skipped by index, because its row flag is
                            // only set at the end of this method.
                            if ((tmpState.getGroupPosition() != selectedState.getGroupPosition())
                                    && tmpState.isExpanded()) {
                                int tmpGroupPosition = tmpState.getGroupPosition();
                                Group<T> tmpGroup = mGroups.get(tmpGroupPosition);
                                List<SubGroup<T>> tmpSubGroups = tmpGroup.getSubGroups();

                                //collapase group than remove it's subgroups
                                tmpGroup.setExpanded(false);
                                // Clears both the data flag and the row flag, so the next tap on
                                // that group expands it.
                                tmpState.setExpanded(false);

                                this.mOnTLExpandableListListener.onGroupItemCollapse(tmpGroupPosition);

                                int tmpSizeOfSubGroups = tmpSubGroups.size();
                                Log.v(TAG, "1. tmpSizeOfSubGroups: " + tmpSizeOfSubGroups);

                                for (int tmpSubIndex = 0; tmpSubIndex < tmpSizeOfSubGroups; tmpSubIndex++) {
                                    Log.v(TAG, "2. Remove SubGroup State: "
                                            + tmpSubIndex
                                            + " state position: "
                                            + k);
                                    // Removal at k works like the tap collapse: each removal pulls
                                    // the next row into slot k.
                                    this.mTLRowStates.remove(k);
                                    SubGroup<T> subGroup = tmpSubGroups.get(tmpSubIndex);
                                    Log.v(TAG, "3. Subgroup isExpanded? " + subGroup.isExpanded());
                                    if (subGroup.isExpanded()) {

                                        if (this.mResetDescendantsWhenGroupCollapse) {
                                            //RESET STATE OF SUBGROUP
                                            subGroup.setExpanded(false);

                                            this.mOnTLExpandableListListener.onSubGroupItemCollapse(tmpCurrGroupPosition, tmpSubIndex);
                                        } else {
                                            this.mOnTLExpandableListListener.onSubGroupItemCollapse(tmpCurrGroupPosition, tmpSubIndex);
                                        }
                                        //Delete from location + 1 number of descendants
                                        List<Child<T>> descendants = subGroup.getChilds();
                                        int sizeOfChildren = descendants.size();
                                        Log.v(TAG, "sizeOfChildren: " + sizeOfChildren);
                                        for (int childIndex = 0; childIndex < sizeOfChildren; childIndex++) {
                                            Log.v(TAG, "4. Remove Child State: "
                                                    + childIndex
                                                    + " state position: "
                                                    + k);
                                            this.mTLRowStates.remove(k);
                                        }
                                    }
                                }
                                //done remove it's sub...
                            }
                            // Incremented for every group row, expanded or not, to stay in step
                            // with the group index.
                            tmpCurrGroupPosition++;
                        } else {
                            k++;
                        }
                    }
                }
            }
            // Records the new state on the data object; the row flag is set after the branches.
            group.setExpanded(toExpand);
        } else if (selectedState.isSubGroupState()) {
            Group<T> group = mGroups.get(groupPosition);
            List<SubGroup<T>> subGroups = group.getSubGroups();
            SubGroup<T> subGroup = subGroups.get(subGroupPosition);

            List<Child<T>> children = subGroup.getChilds();
            int sizeOfDescendants = children.size();

            // Collapsing removes as many rows as the subgroup has children, starting just below
            // it, so its child list must keep the size it had when those rows were added.
            if (!toExpand) {
                //collapse subgroup
                subGroup.setExpanded(false);

                this.mOnTLExpandableListListener.onSubGroupItemCollapse(groupPosition, subGroupPosition);

                int startPosDelete = position + 1;
                for (int i = 0; i < sizeOfDescendants; i++) {
                    mTLRowStates.remove(startPosDelete);
                }
            } else {
                //expand
                subGroup.setExpanded(true);

                this.mOnTLExpandableListListener.onSubGroupItemExpand(groupPosition, subGroupPosition);
                int startPosAdd = position + 1;
                // Inserts from the last child down at one fixed index, so each earlier child
                // pushes the later ones down: with three children, inserting 2, then 1, then 0 at
                // position + 1 yields 0, 1, 2.
                for (int i = sizeOfDescendants - 1; i >= 0; i--) {
                    TLRowState tmpState = new TLRowState(groupPosition, subGroupPosition, i);
                    mTLRowStates.add(startPosAdd, tmpState);
                }

            }
        } else if (selectedState.isChildState()) {
            // Children have nothing to open, so only their row flag flips below and the list is
            // still refreshed.
            Log.v(TAG, "CHILD IS CLICKED AT POSITION : " + position);
        }
        // Keeps the row flag in step so that the next tap reverses this one.
        selectedState.setExpanded(toExpand);
        // Makes the ListView reread getCount and its rows, since entries may have been inserted or
        // removed.
        notifyDataSetChanged();
    }

    /**
     * Get Group Item from  position.
     *
     * @param groupPosition Position of group at list groups.
     * @return Item of group
     */
    public abstract T getGroupItem(int groupPosition);

    /**
     * Get SubGroup Item from group position and position.
     *
     * @param groupPosition    Position of group at list groups.
     * @param subGroupPosition Position of subGroups at at given group
     * @return Item of subGroup
     */
    public abstract T getSubGroupItem(int groupPosition, int subGroupPosition);

    /**
     * Get Child Item from group position, subGroup position, child position.
     *
     * @param groupPosition    Position of group at list groups.
     * @param subGroupPosition Position of subGroups at at given group
     * @param childPosition    Position of child at at given group and subGroup
     * @return Item of child
     */
    public abstract T getChildItem(int groupPosition, int subGroupPosition, int childPosition);

    /**
     * Positions passed to these view methods are tree indices taken from the row state, not list
     * positions.
     */
    public abstract View getGroupView(int groupPosition, View convertView, ViewGroup parent);

    public abstract View getSubGroupView(int groupPosition, int subGroupPosition, View convertView, ViewGroup parent);

    public abstract View getChildView(int groupPosition, int subGroupPosition, int childPosition, View convertView, ViewGroup parent);

    /**
     * The visible row count grows and shrinks with the row states as branches open and close.
     */
    @Override
    public int getCount() {
        int count = this.mTLRowStates.size();
        Log.v(TAG, "Count: " + count);
        return count;
    }

    @Override
    public Object getItem(int pos) {
        // Picks the accessor by row kind, passing only the indices that kind actually uses.
        TLRowState tmpTLRowState = this.mTLRowStates.get(pos);
        int groupPosition = tmpTLRowState.getGroupPosition();
        int subGroupPosition = tmpTLRowState.getSubGroupPosition();
        int childPostion = tmpTLRowState.getChildPosition();

        return tmpTLRowState.isGroupState()
                ? getGroupItem(groupPosition)
                : tmpTLRowState.isSubGroupState()
                ? getSubGroupItem(groupPosition, subGroupPosition)
                : getChildItem(groupPosition, subGroupPosition, childPostion);
    }

    /**
     * The flat row position, so an item's id changes whenever rows above it are inserted or
     * removed.
     */
    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        Log.v(TAG, "getView position: " + pos);
        View view = null;

        TLRowState tmpTLRowState = this.mTLRowStates.get(pos);
        int groupPosition = tmpTLRowState.getGroupPosition();
        int subGroupPosition = tmpTLRowState.getSubGroupPosition();
        int childPostion = tmpTLRowState.getChildPosition();

        // convertView is passed through untouched; reusing it is left to the subclass, which must
        // return a view for every kind.
        view = tmpTLRowState.isGroupState()
                ? getGroupView(groupPosition, convertView, parent)
                : tmpTLRowState.isSubGroupState()
                ? getSubGroupView(groupPosition, subGroupPosition, convertView, parent)
                : getChildView(groupPosition, subGroupPosition, childPostion, convertView, parent);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the row list directly.
        TLRowState tmpTLRowState = this.mTLRowStates.get(position);
        int groupPosition = tmpTLRowState.getGroupPosition();
        int subGroupPosition = tmpTLRowState.getSubGroupPosition();
        int childPosition = tmpTLRowState.getChildPosition();
        boolean isExpanded = tmpTLRowState.isExpanded();

        Log.v(TAG, "onItemClick groupPosition: "
                + groupPosition
                + " subGroupPosition: " + subGroupPosition
                + " childPosition: " + childPosition);

        if (tmpTLRowState.isGroupState()) {
            Log.v(TAG, "Group State: " + isExpanded);
            // The toggle runs before the click listener, so the listener already sees the new rows
            // and flags.
            expandCollapseGroup(tmpTLRowState, position);
            this.mOnTLExpandableListItemClickListener.onGroupItemClick(parent, view, groupPosition, id);
        } else if (tmpTLRowState.isSubGroupState()) {
            Log.v(TAG, "SubGroup State: " + isExpanded);
            expandCollapseGroup(tmpTLRowState, position);
            this.mOnTLExpandableListItemClickListener.onSubGroupItemClick(parent, view, groupPosition, subGroupPosition, id);
        } else if (tmpTLRowState.isChildState()) {
            Log.v(TAG, "Child State: " + isExpanded);
            // A child tap still goes through expandCollapseGroup, which only flips the child's
            // flag and refreshes the list.
            expandCollapseGroup(tmpTLRowState, position);
            this.mOnTLExpandableListItemClickListener.onChildItemClick(parent, view, groupPosition, subGroupPosition, childPosition, id);
        }
    }

    /**
     * The field is private and assigned only in the constructor, so this value is fixed for the
     * adapter's lifetime.
     */
    public boolean isResetDescendantsWhenGroupCollapse() {
        return mResetDescendantsWhenGroupCollapse;
    }
}
