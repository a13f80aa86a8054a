/*
 * Specialises SearchProfessionalsFragment for the optometrist type by returning its type constant,
 * the matching criteria and the module name "Optometrists & Opticians".
 */
package gov.brivetra.sg.ihealth.search.search.professionals;

import android.util.Log;

import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;
import gov.brivetra.sg.ihealth.search.common.CommonConstants;
import gov.brivetra.sg.ihealth.search.models.criterias.PRSCriteria;
import gov.brivetra.sg.ihealth.search.models.iHealthSGConfiguration;

public class SearchOOPFragment extends SearchProfessionalsFragment {
	private static final String TAG = "SearchOOPFragment";
	
	public SearchOOPFragment() {
    	// The no-argument constructor searches by name, passing CommonConstants.SEARCHBY_NAME on.
    	this(CommonConstants.SEARCHBY_NAME);
    	Log.w(TAG, "Constructor called!!!");
	}
	
	public SearchOOPFragment(int searchBy) {
    	super(searchBy);
    }

	@Override
	public String getProfType() {
		return CommonConstants.PROF_TYPE_OPTOMETRISTS;
	}
	
	@Override
	public PRSCriteria getPRSCriteria() {
		CommonAndroidUtil.Log(TAG, "getOptoAndOptiCriteria");
		// Asks the iHealthSGConfiguration singleton for these criteria each time instead of
		// holding them in a field.
		return iHealthSGConfiguration.getInstance().getOptoAndOptiCriteria();
	}
	
	@Override
	public String getModuleName() {
		return "Optometrists & Opticians";
	}
	
	
}
