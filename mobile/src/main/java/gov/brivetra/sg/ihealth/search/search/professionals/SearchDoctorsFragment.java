/*
 * Specialises SearchProfessionalsFragment for doctors by returning the doctor type constant, the
 * doctor criteria and the module name "Doctors".
 */
package gov.brivetra.sg.ihealth.search.search.professionals;

import android.util.Log;

import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;
import gov.brivetra.sg.ihealth.search.common.CommonConstants;
import gov.brivetra.sg.ihealth.search.models.criterias.PRSCriteria;
import gov.brivetra.sg.ihealth.search.models.iHealthSGConfiguration;

public class SearchDoctorsFragment extends  SearchProfessionalsFragment { 
	private static final String TAG = "SearchDoctorsFragment";

	public SearchDoctorsFragment() {
    	// The no-argument form delegates with CommonConstants.SEARCHBY_NAME as the search mode.
    	this(CommonConstants.SEARCHBY_NAME);
    	Log.w(TAG, "Constructor called!!!");
	}
    
    public SearchDoctorsFragment(int searchBy) {
    	super(searchBy);
    }
	
	
	@Override
	public String getProfType() {
		return CommonConstants.PROF_TYPE_DOCTOR;
	}
	
	@Override
	public PRSCriteria getPRSCriteria() {
		CommonAndroidUtil.Log(TAG, "getDoctorCriteria");
		// Looks the doctor criteria up in the iHealthSGConfiguration singleton on each call rather
		// than storing them.
		return iHealthSGConfiguration.getInstance().getDoctorCriteria();
	}

	@Override
	public String getModuleName() {
		return "Doctors";
	}
	
}
