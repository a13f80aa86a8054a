/*
 * Shows a list of general services by name and, when a service with specialties is tapped, pushes
 * a nested string list of those specialties onto the back stack. The constructor turns the
 * services into one section of names in the same order, which GeneralServicesAdapter and
 * onChildClick rely on when they index mServices by child position. Services without specialties
 * show no arrow and ignore taps.
 */
package gov.brivetra.sg.ihealth.search.search.establishments;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import com.actionbarsherlock.view.MenuItem;

import gov.brivetra.sg.ihealth.search.R;
import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;
import gov.brivetra.sg.ihealth.search.models.establishments.GeneralService;
import gov.brivetra.sg.ihealth.search.search.SubDetailsFragment;
import gov.brivetra.sg.ihealth.search.search.SubDetailsListAdapter;
import gov.brivetra.sg.ihealth.search.search.SubDetailsStringListFragment;

import java.util.ArrayList;
import java.util.List;
import gov.brivetra.sg.ihealth.search.search.SubDetailsListAdapter.SubDetailsSection;

public class GeneralServicesFragment extends SubDetailsFragment {

	private static final String TAG = "GeneralServicesFragment";

	/**
	 * Kept alongside mSections so a tapped row can be mapped back to its service and its
	 * specialties.
	 */
	private List<GeneralService> mServices;

	/**
	 * constructor
	 */
	public GeneralServicesFragment() {
		this("", new ArrayList<GeneralService>());
		Log.w(TAG, "Constructor called!!!");
	}

	public GeneralServicesFragment(String title,
			List<GeneralService> services) {
		super(title);
		mServices = services;
		mSections = new ArrayList<SubDetailsSection>();
		List<String> entries = new ArrayList<String>();
		// Names are copied once, in list order; for services A, B and C the rows are their names
		// at 0, 1 and 2, and later changes to the services list are not reflected in the names.
		for (GeneralService item : mServices) {
			entries.add(item.getName());
		}
		SubDetailsSection section = new SubDetailsSection("", entries);
		mSections.add(section);
	}

	@Override
	public boolean onChildClick(ExpandableListView expandableListView,
			View view, int groupPosition, int childPosition, long id) {
		// Indexed by childPosition alone because the constructor builds a single section.
		GeneralService generalService = mServices.get(childPosition);
		if (generalService.getSpecialties().size() == 0) {
			return true; // set callback as consumed
		} else {
			CommonAndroidUtil.Log(TAG, "entries: " + generalService.getSpecialties().size());

			SubDetailsStringListFragment subDetailsFragment = new SubDetailsStringListFragment(generalService.getName(), generalService.getSpecialties());
			CommonAndroidUtil.Log(TAG, "GeneralServicesFragment onChildClick. getParentFragment null? " + (getParentFragment() == null));
			// When nested, add to the parent fragment's child manager; otherwise use this fragment's manager.
			FragmentManager fragmentManager = getParentFragment() == null ?getFragmentManager() : getParentFragment().getChildFragmentManager();
			int fragmentCount = fragmentManager.getBackStackEntryCount();
			CommonAndroidUtil.Log(TAG, "onChildClick fragmentCount: " + fragmentCount);
			// The specialties fragment is added over this one in fly_results rather than replacing
			// it, so popping the back stack shows this list again.
			FragmentTransaction ft = fragmentManager
					.beginTransaction()
					.add(R.id.fly_results, subDetailsFragment, "FRAGMENT_SEARCH_RESULT_SUB_SUBDETAILS");
			ft.setTransition(FragmentTransaction.TRANSIT_NONE);
			subDetailsFragment.setHasOptionsMenu(true);
			// add transaction to back stack
			ft.addToBackStack(null);
			ft.commit();
		}

		// After opening the nested list the tap is reported unconsumed, unlike the no-specialties
		// path, which returns true.
		return false; // set callback as not consumed
	}

	@Override
	public SubDetailsListAdapter getSubDetailsListAdapter() {
		CommonAndroidUtil.Log(TAG, "getSubDetailsListAdapter");
		GeneralServicesAdapter listAdapter = new GeneralServicesAdapter(
				getActivity(), mSections, mServices);
		return listAdapter;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		CommonAndroidUtil.Log(TAG, "onOptionsItemSelected. item.getItemId(): " + item.getItemId() + " getParentFragment null? " + (getParentFragment() == null));
		return super.onOptionsItemSelected(item);
	}
}
