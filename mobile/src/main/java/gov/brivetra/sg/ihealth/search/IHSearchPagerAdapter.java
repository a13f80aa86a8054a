package gov.brivetra.sg.ihealth.search;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import gov.brivetra.sg.ihealth.search.common.CommonConstants;
import gov.brivetra.sg.ihealth.search.search.SearchContainerFragment;
import gov.brivetra.sg.ihealth.search.search.establishments.clinics.SearchClinicsFragment;
import gov.brivetra.sg.ihealth.search.search.establishments.hospitals.SearchHospitalsFragment;
import gov.brivetra.sg.ihealth.search.search.establishments.labs.SearchLaboratoriesFragment;
import gov.brivetra.sg.ihealth.search.search.establishments.nursehomes.SearchNursingHomesFragment;
import gov.brivetra.sg.ihealth.search.search.professionals.SearchAHTFragment;
import gov.brivetra.sg.ihealth.search.search.professionals.SearchDentistsFragment;
import gov.brivetra.sg.ihealth.search.search.professionals.SearchDoctorsFragment;
import gov.brivetra.sg.ihealth.search.search.professionals.SearchNursesFragment;
import gov.brivetra.sg.ihealth.search.search.professionals.SearchOOPFragment;
import gov.brivetra.sg.ihealth.search.search.professionals.SearchPharmacistsFragment;
import gov.brivetra.sg.ihealth.search.search.professionals.SearchTCMFragment;

import java.util.List;

/**
 * The two pages of a search container: page 0 searches by name, page 1 by region, with the
 * search form of the container's id.
 */
public class IHSearchPagerAdapter extends FragmentPagerAdapter {

	private int mContainerId;
	private List<String> mTabTitles;

	public IHSearchPagerAdapter(FragmentManager fragmentManager, int containerId, String title, List<String> tabTitles) {
		super(fragmentManager);
		mContainerId = containerId;
		mTabTitles = tabTitles;
	}

	@Override
	public Fragment getItem(int position) {
		int searchBy = position == 0 ? CommonConstants.SEARCHBY_NAME : CommonConstants.SEARCHBY_REGION;
		switch (mContainerId) {
		case SearchContainerFragment.CONTAINER_LAB:
			return new SearchLaboratoriesFragment(searchBy);
		case SearchContainerFragment.CONTAINER_NURSING_HOME:
			return new SearchNursingHomesFragment(searchBy);
		case SearchContainerFragment.CONTAINER_HOSPITALS:
			return new SearchHospitalsFragment(searchBy);
		case SearchContainerFragment.CONTAINER_DOCTORS:
			return new SearchDoctorsFragment(searchBy);
		case SearchContainerFragment.CONTAINER_DENTISTS:
			return new SearchDentistsFragment(searchBy);
		case SearchContainerFragment.CONTAINER_PHARMACISTS:
			return new SearchPharmacistsFragment(searchBy);
		case SearchContainerFragment.CONTAINER_NURSES:
			return new SearchNursesFragment(searchBy);
		case SearchContainerFragment.CONTAINER_OPTOMETRISTS:
			return new SearchOOPFragment(searchBy);
		case SearchContainerFragment.CONTAINER_TCM:
			return new SearchTCMFragment(searchBy);
		case SearchContainerFragment.CONTAINER_ALLIED_HEALTH:
			return new SearchAHTFragment(searchBy);
		default:
			return new SearchClinicsFragment(searchBy);
		}
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mTabTitles.get(position);
	}

}
