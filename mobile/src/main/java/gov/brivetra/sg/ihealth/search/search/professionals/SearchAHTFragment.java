/*
 * Specialises SearchProfessionalsFragment for the allied health profession type, supplying its
 * type constant, the allied criteria and its module name.
 */
package gov.brivetra.sg.ihealth.search.search.professionals;

import android.util.Log;

import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;
import gov.brivetra.sg.ihealth.search.common.CommonConstants;
import gov.brivetra.sg.ihealth.search.models.criterias.PRSCriteria;
import gov.brivetra.sg.ihealth.search.models.iHealthSGConfiguration;

public class SearchAHTFragment extends SearchProfessionalsFragment { 
	private static final String TAG = "SearchAHTFragment";
	
	public SearchAHTFragment() {
    	// The no-argument constructor defaults the search mode to CommonConstants.SEARCHBY_NAME.
    	this(CommonConstants.SEARCHBY_NAME);
    	Log.w(TAG, "Constructor called!!!");
	}
    
    public SearchAHTFragment(int searchBy) { 	
    	super(searchBy);
    }
	
	@Override
	public String getProfType() {
		return CommonConstants.PROF_TYPE_ALLIED_HEALTH;
	}

	
	@Override
	public PRSCriteria getPRSCriteria() {
		CommonAndroidUtil.Log(TAG, "getAlliedCriteria");
		// Fetches the criteria from the iHealthSGConfiguration singleton on every call instead of
		// keeping a field.
		return iHealthSGConfiguration.getInstance().getAlliedCriteria();
	}

	
	@Override
	public String getModuleName() {
		return "Allied Health Professionals";
	}
	
}
