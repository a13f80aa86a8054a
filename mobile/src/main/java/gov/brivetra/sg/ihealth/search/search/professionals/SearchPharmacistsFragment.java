/*
 * Specialises SearchProfessionalsFragment for pharmacists by returning the pharmacist type
 * constant, the pharmacist criteria and the module name "Pharmacists".
 */
package gov.brivetra.sg.ihealth.search.search.professionals;

import android.util.Log;

import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;
import gov.brivetra.sg.ihealth.search.common.CommonConstants;
import gov.brivetra.sg.ihealth.search.models.criterias.PRSCriteria;
import gov.brivetra.sg.ihealth.search.models.iHealthSGConfiguration;

public class SearchPharmacistsFragment extends SearchProfessionalsFragment {
	private static final String TAG = "SearchPharmacistsFragment";
	
	public SearchPharmacistsFragment() {
    	// Built without arguments, the fragment searches by name through
    	// CommonConstants.SEARCHBY_NAME.
    	this(CommonConstants.SEARCHBY_NAME);
    	Log.w(TAG, "Constructor called!!!");
	}
    
    public SearchPharmacistsFragment(int searchBy) {
    	super(searchBy);
    }
	
	@Override
	public String getProfType() {
		return CommonConstants.PROF_TYPE_PHARMACISTS;
	}
	
	@Override
	public PRSCriteria getPRSCriteria() {
		CommonAndroidUtil.Log(TAG, "getPharmacistCriteria");
		// Reads the pharmacist criteria from the shared iHealthSGConfiguration instance on each
		// call, so this fragment stores no copy.
		return iHealthSGConfiguration.getInstance().getPharmacistCriteria();
	}
	
	@Override
	public String getModuleName() {
		return "Pharmacists";
	}
}
