/*
 * Hosts a register type detail list whose sections and specialties are built by the caller and
 * handed unchanged to RegisterTypeDetailsAdapter. Tapping a specialty that has details opens a
 * SubDetailsKVPListFragment listing them, added over the current content in fly_results and placed
 * on the back stack. A specialty without details, or any row in the details section, opens
 * nothing.
 */
package gov.brivetra.sg.ihealth.search.search.professionals;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import com.actionbarsherlock.view.MenuItem;

import gov.brivetra.sg.ihealth.search.R;
import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;
import gov.brivetra.sg.ihealth.search.models.LabelValuePair;
import gov.brivetra.sg.ihealth.search.models.professionals.details.Specialty;
import gov.brivetra.sg.ihealth.search.search.SubDetailsFragment;
import gov.brivetra.sg.ihealth.search.search.SubDetailsKVPListFragment;
import gov.brivetra.sg.ihealth.search.search.SubDetailsListAdapter;

import java.util.ArrayList;
import java.util.List;

public class RegisterTypeDetailsFragment extends SubDetailsFragment {
	private static final String TAG = "RegisterTypeDetailsFragment";

	/**
	 * Section codes read from SubDetailsSection.getCode(); the adapter uses the same values to
	 * choose a row layout.
	 */
	public static final int SECTION_DETAILS = 0;
	public static final int SECTION_SPECIALTIES = 1;
	private List<Specialty> mSpecialties;

	public RegisterTypeDetailsFragment() {
		// Delegates with empty section and specialty lists.
		this("", new ArrayList<SubDetailsListAdapter.SubDetailsSection>(), new ArrayList<Specialty>());
		Log.w(TAG, "Constructor called!!!");
	}

	public RegisterTypeDetailsFragment(String title, List<SubDetailsListAdapter.SubDetailsSection> sections,
			List<Specialty> specialties) {
		super(title);

		this.mSections = sections;
		this.mSpecialties = specialties;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
		boolean handled = false;
		
		SubDetailsListAdapter.SubDetailsSection section = this.mSections.get(groupPosition);

		if (section.getCode() == SECTION_SPECIALTIES) {
			// handle specialty
			Specialty specialty = this.mSpecialties.get(childPosition);

			if (specialty.getDetails().size() != 0) {
				List<List<LabelValuePair>> entries = new ArrayList<List<LabelValuePair>>();
				// The specialty's details become the single entry of the outer list passed to the
				// new fragment.
				entries.add(specialty.getDetails());
				
				CommonAndroidUtil.Log(TAG, "entries: " + entries.size());

				SubDetailsKVPListFragment sdf = new SubDetailsKVPListFragment(specialty.getName(),
						entries);

				CommonAndroidUtil.Log(TAG, "RegisterTypeDetailsFragment onChildClick. getParentFragment null? " + (this.getParentFragment() == null));
				FragmentManager fragmentManager;
				// When this fragment is nested, the transaction goes through the parent's child
				// fragment manager; otherwise it goes through the manager that holds this
				// fragment.
				if (this.getParentFragment() == null)
					fragmentManager = getFragmentManager();
				else
					fragmentManager = this.getParentFragment().getChildFragmentManager();

				int fragmentCount = fragmentManager.getBackStackEntryCount();

				CommonAndroidUtil.Log(TAG, "doLoadSubDetailsFragment fragmentCount: "
						+ fragmentCount);

				// add keeps this list in place under the new fragment, and the back-stack entry
				// below lets Back remove the new fragment and return here.
				FragmentTransaction ft = fragmentManager.beginTransaction().add(R.id.fly_results,
						sdf, "FRAGMENT_SEARCH_RESULT_SUB_SUBDETAILS");

				ft.setTransition(FragmentTransaction.TRANSIT_NONE);

				// Set before commit so the new fragment takes part in the options menu once it is
				// attached.
				sdf.setHasOptionsMenu(true);
				ft.addToBackStack(null);
				ft.commit();
				
				handled = true;
			}
			else {
				// this means, this specialty do not have details
				handled = true;
			}
		}

		// True for every specialty row, even one without details; false for rows of the details
		// section.
		return handled;
	}

	
	
	@Override
	public SubDetailsListAdapter getSubDetailsListAdapter() {
		CommonAndroidUtil.Log(TAG, "getSubDetailsListAdapter");

		return new RegisterTypeDetailsAdapter(getActivity(), this.mSections, this.mSpecialties);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		CommonAndroidUtil.Log(TAG, "onOptionsItemSelected. item.getItemId(): " + item.getItemId()
			+ " getParentFragment null? " + (getParentFragment() == null));
		
		// Only logs; menu handling is left entirely to SubDetailsFragment.
		return super.onOptionsItemSelected(item);
	}
	
}
