package com.calbevo.tlexpandablelist;

/**
 * Where one visible row sits in the tree. A value of -1 marks a level that does not apply: group
 * rows are (g, -1, -1), subgroup rows (g, s, -1) and child rows (g, s, c). The expanded flag is
 * kept per row, apart from the Group and SubGroup model flags.
 */
public class TLRowState {
    private int groupPosition;
    private int subGroupPosition;
    private int childPosition;

    private boolean isExpanded;
    private boolean isSelected;

    public TLRowState(int groupPosition, int subGroupPosition, int childPosition) {
        this.groupPosition = groupPosition;
        this.subGroupPosition = subGroupPosition;
        this.childPosition = childPosition;

        this.isExpanded = false;
        this.isSelected = false;
    }

    public int getGroupPosition() {
        return groupPosition;
    }

    public int getSubGroupPosition() {
        return subGroupPosition;
    }

    public int getChildPosition() {
        return childPosition;
    }

    public void setExpanded(boolean expanded) {
        this.isExpanded = expanded;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    /**
     * Check this row is group row
     * @return true: if this row is group state
     */
    public boolean isGroupState() {
        // A row with all three positions at -1 matches none of the three kinds.
        return this.groupPosition != -1 && this.subGroupPosition == -1 && this.childPosition == -1;
    }

    /**
     * Check this row is subgroup row
     * @return true: if this row is subgroup state
     */
    public boolean isSubGroupState() {
        return this.groupPosition != -1 && this.subGroupPosition != -1 && this.childPosition == -1;
    }

    /**
     * Check this row is child row
     * @return true: if this row is child state
     */
    public boolean isChildState() {
        return this.groupPosition != -1 && this.subGroupPosition != -1 && this.childPosition != -1;
    }
}
