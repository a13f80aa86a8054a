/*
 * Shows a titled single-choice list dialog built from the title, items, preselected index and
 * click listener passed to the constructor and held in plain fields. onCreate drops any instance
 * the framework restores, because in that instance those fields are empty.
 */
package gov.brivetra.sg.ihealth.search.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockDialogFragment;

public class IHSingleSelectDialogFragment extends SherlockDialogFragment {
	private DialogInterface.OnClickListener mItemClickListener;
	private String[] mItems;
	private Context mContext;
	private int mTitle;
	private int mSelected;

	/**
	 * The framework rebuilds a shown dialog with this constructor; its listeners can't be saved,
	 * so the rebuilt one is dropped.
	 */
	public IHSingleSelectDialogFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only a restored instance gets a non-null bundle here; turning off showsDialog before
		// dismissing keeps onCreateDialog from being called with a null context and items.
		if (savedInstanceState != null) {
			setShowsDialog(false);
			dismissAllowingStateLoss();
		}
	}

	/**
	 * The arguments live only in this instance's fields, not in the arguments bundle, so they do
	 * not survive a rebuild.
	 */
	public IHSingleSelectDialogFragment(Context context, int title, DialogInterface.OnClickListener itemClickListener, String[] items, int selected) {
		super();
		mContext = context;
		mTitle = title;
		mItemClickListener = itemClickListener;
		mItems = items;
		mSelected = selected;
	}

	public Dialog onCreateDialog(Bundle savedInstanceState)  {
		AlertDialog.Builder builderSingle = new AlertDialog.Builder(mContext);
		builderSingle.setTitle(mTitle);
		// An index of -1 leaves no row checked; a tap reports the tapped index to the listener and
		// does not close the dialog by itself.
		builderSingle.setSingleChoiceItems(mItems, mSelected, mItemClickListener);
		builderSingle.setCancelable(true);

		return builderSingle.create();
	}
}
