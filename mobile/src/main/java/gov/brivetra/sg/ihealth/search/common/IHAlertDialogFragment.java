/*
 * Shows an alert with a message, an optional title and up to three buttons, whose labels and click
 * listeners reach it only through constructor arguments kept in fields. None of these is saved, so
 * a copy the framework recreates from saved state removes itself in onCreate and shows no empty
 * dialog. onCreateDialog builds the dialog from the fields each time it is shown.
 */
package gov.brivetra.sg.ihealth.search.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockDialogFragment;

public class IHAlertDialogFragment extends SherlockDialogFragment {
	
	/**
	 * Used by AlertDialog.Builder; null in an instance recreated through the no-argument
	 * constructor.
	 */
	private Context mContext;
	private int mAlertTitle;
	private String mMessage;
	private DialogInterface.OnClickListener mPositiveBtnListener;
	private DialogInterface.OnClickListener mNegativeBtnListener;
	private DialogInterface.OnClickListener mNeutralBtnListener;
	private int mPositiveBtnTitle;
	private int mNegativeBtnTitle;
	private int mNeutralBtnTitle;
	
	/**
	 * The framework rebuilds a shown dialog with this constructor; its listeners can't be saved,
	 * so the rebuilt one is dropped.
	 */
	public IHAlertDialogFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this, onCreateDialog would run on the recreated instance with a null mContext
		// and zero button titles.
		if (savedInstanceState != null) {
			setShowsDialog(false);
			dismissAllowingStateLoss();
		}
	}

	/**
	 * A title of -1 means no title, and a button title of 0 leaves that button out. A button with
	 * a null listener still closes the dialog when pressed.
	 */
	public IHAlertDialogFragment(Context context, String message,
			int alertTitle, DialogInterface.OnClickListener positiveBtnListener, 
			int positiveBtnTitle, 
			DialogInterface.OnClickListener negativeBtnListener, 
			int negativeBtnTitle, 
			DialogInterface.OnClickListener neutralBtnListener, 
			int neutralBtnTitle) {
		super();
		mContext = context;
		mMessage = message;
		mAlertTitle = alertTitle;
		mPositiveBtnListener = positiveBtnListener;
		mNegativeBtnListener = negativeBtnListener;
		mNeutralBtnTitle = neutralBtnTitle;
		mPositiveBtnTitle = positiveBtnTitle;
		mNegativeBtnTitle = negativeBtnTitle;
		mNeutralBtnListener = neutralBtnListener;
	}

	/**
	 * Passes a neutral title of 0, so no neutral button is shown.
	 */
	public IHAlertDialogFragment(Context context, String message, 
			int alertTitle,
			DialogInterface.OnClickListener positiveBtnListener, 
			int positiveBtnTitle, 
			DialogInterface.OnClickListener negativeBtnListener, 
			int negativeBtnTitle) {
		this(context, message, 
				alertTitle, 
				positiveBtnListener, 
				positiveBtnTitle, 
				negativeBtnListener, 
				negativeBtnTitle, 
				null, 
				0);
	}

	/**
	 * Only the positive button is shown, since the other titles are 0.
	 */
	public IHAlertDialogFragment(Context context, String message, 
			int alertTitle,
			DialogInterface.OnClickListener positiveBtnListener, 
			int positiveBtnTitle) {
		this(context, message, 
				alertTitle, 
				positiveBtnListener, 
				positiveBtnTitle, 
				null, 
				0, 
				null, 
				0);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		if(mAlertTitle != -1) {
			builder.setTitle(mAlertTitle);
		}
		builder.setMessage(mMessage);
		builder.setCancelable(false);

		if(mPositiveBtnTitle != 0) {
			builder.setPositiveButton(mPositiveBtnTitle, mPositiveBtnListener);
		}
		if(mNegativeBtnTitle != 0) {
			builder.setNegativeButton(mNegativeBtnTitle, mNegativeBtnListener);
		}
		if(mNeutralBtnTitle != 0) {
			builder.setNeutralButton(mNeutralBtnTitle, mNeutralBtnListener);
		}

		return builder.create();
	}
}
