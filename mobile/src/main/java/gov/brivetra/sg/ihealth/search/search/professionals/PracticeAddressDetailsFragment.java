/*
 * Shows a practice address as a single list section and acts on taps. The constructor keeps only
 * the fields that are not blank, in the fixed order name, cName, address, telephone, and stores
 * the tokens in mSections. getSubDetailsListAdapter hands those same sections and the same address
 * to PracticeAddressDetailsAdapter, so child positions in clicks line up with the drawn rows. A
 * tap on the address opens a map at its WGS84 coordinates, or shows a dialog when no location is
 * recorded. A tap on the telephone row opens the dialer.
 */
package gov.brivetra.sg.ihealth.search.search.professionals;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import gov.brivetra.sg.ihealth.search.R;
import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;
import gov.brivetra.sg.ihealth.search.common.CommonValidator;
import gov.brivetra.sg.ihealth.search.common.IHAlertDialogFragment;
import gov.brivetra.sg.ihealth.search.models.professionals.details.PracticeAddress;
import gov.brivetra.sg.ihealth.search.search.SubDetailsFragment;
import gov.brivetra.sg.ihealth.search.search.SubDetailsListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PracticeAddressDetailsFragment extends SubDetailsFragment {
	private static final String TAG = "PracticeAddressDetailsFragment";
	
	/**
	 * Row tokens; both the adapter and onChildClick compare them by reference, so only these
	 * constant objects may be put in the section rows.
	 */
	public static final String ROW_NAME = "ROW_NAME";
	public static final String ROW_CNAME = "ROW_CNAME";
	public static final String ROW_ADDRESS = "ROW_ADDRESS";
	public static final String ROW_TEL = "ROW_TEL";

	private PracticeAddress mAddress;

	public PracticeAddressDetailsFragment() {
		// Delegates with an address made of empty strings, zero coordinates and false, so a tap on
		// its address row, if that row is present, takes the no-location branch.
		this("", new PracticeAddress("", "", "", "", 0.0, 0.0, 0.0, 0.0, "", "", "", "", false));
		Log.w(TAG, "Constructor called!!!");
	}

	public PracticeAddressDetailsFragment(String title, PracticeAddress address) {
		super(title);

		mAddress = address;

		List<SubDetailsListAdapter.SubDetailsSection> sections = new ArrayList<SubDetailsListAdapter.SubDetailsSection>();
		SubDetailsListAdapter.SubDetailsSection section = null;
		List<String> sectionRows = new ArrayList<String>();

		if (!CommonValidator.isBlankOrNull(mAddress.getName()))
			sectionRows.add(ROW_NAME);
		
		if (!CommonValidator.isBlankOrNull(mAddress.getcName()))
			sectionRows.add(ROW_CNAME);
		
		if (!CommonValidator.isBlankOrNull(mAddress.getAddress()))
			sectionRows.add(ROW_ADDRESS);
		
		if (!CommonValidator.isBlankOrNull(mAddress.getTelNo()))
			sectionRows.add(ROW_TEL);

		CommonAndroidUtil.Log(TAG, "sectionRows: " + sectionRows);
		
		section = new SubDetailsListAdapter.SubDetailsSection(title, sectionRows);
		sections.add(section);

		mSections = sections;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
		boolean handled = false;
		
		SubDetailsListAdapter.SubDetailsSection section = mSections.get(groupPosition);

		String row = (String) section.getSectionRows().get(childPosition);

		if (row == ROW_ADDRESS) {

			// A value of exactly 0.0 in any one of the four coordinates counts as no location; for
			// example latitude 1.3 and longitude 103.8 with an SVY21 X of 0.0 still shows the
			// dialog.
			if (mAddress.getWgs84Latitude() == 0.0 || mAddress.getWgs84Longitude() == 0.0
					|| mAddress.getSvy21X() == 0.0 || mAddress.getSvy21Y() == 0.0) {
				IHAlertDialogFragment dlg = new IHAlertDialogFragment(getActivity(),
						getString(R.string.no_location_info_available), R.string.error, null, 0,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

								dialog.dismiss();
							}
						}, R.string.close);
				// Back and outside touches do not dismiss the dialog; only its close button does,
				// through the listener above.
				dlg.setCancelable(false);
				dlg.show(getChildFragmentManager(), "AlertDialog");
			} else {

				// %f prints six decimals with a point in any locale. For example, latitude 1.3 and
				// longitude 103.8 with address "X" give "1.300000,103.800000 (X)"; the address is
				// URL-encoded. The same text is used for both the address and the q parameters.
				String latLongAddress = String.format(Locale.US, "%f,%f (%s)", mAddress.getWgs84Latitude(),
						mAddress.getWgs84Longitude(), Uri.encode(mAddress.getAddress()));

				String url = "http://maps.google.com/maps?";
				url += "address=" + latLongAddress + "&";
				url += "q=" + latLongAddress;
				
				Log.w(TAG, "GoogleMaps from PraticeAddressDetailsFragment: " +url);

				CommonAndroidUtil.Log(TAG, "GoogleMaps: " + url);
				// ACTION_VIEW with an http URL lets the system choose the handler, such as a maps
				// app or a browser.
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(i);

			}
			handled = true;
		} 
		else if (row == ROW_TEL) {
			final String telNo = mAddress.getTelNo();
			// The raw number goes into a tel: URI; ACTION_DIAL only opens the dialer with it
			// filled in and places no call by itself.
			Uri number = Uri.parse("tel:" + telNo);

			Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
			callIntent.putExtra(android.content.Intent.EXTRA_PHONE_NUMBER, telNo);
			callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(callIntent);
			
			handled = true;
		} 

		// Name and cName rows are not handled and return false.
		return handled;
	}
	
	@Override
	public SubDetailsListAdapter getSubDetailsListAdapter() {
		CommonAndroidUtil.Log(TAG, "getSubDetailsListAdapter");

		return new PracticeAddressDetailsAdapter(getActivity(), mSections, mAddress);
	}

}
