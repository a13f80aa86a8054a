/*
 * Specialises SearchProfessionalsFragment for nurses by returning the nurse type constant, the
 * nurse criteria and the module name "Nurses".
 */
package gov.brivetra.sg.ihealth.search.search.professionals;

import android.util.Log;

import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;
import gov.brivetra.sg.ihealth.search.common.CommonConstants;
import gov.brivetra.sg.ihealth.search.models.criterias.PRSCriteria;
import gov.brivetra.sg.ihealth.search.models.iHealthSGConfiguration;

public class SearchNursesFragment extends SearchProfessionalsFragment {
	private static final String TAG = "SearchNursesFragment";

	public SearchNursesFragment() {
    	// Defaults the search mode to CommonConstants.SEARCHBY_NAME when built without arguments.
    	this(CommonConstants.SEARCHBY_NAME);
    	Log.w(TAG, "Constructor called!!!");
	}
    
    public SearchNursesFragment(int searchBy) {
    	super(searchBy);
    }
	
	@Override
	public String getProfType() {
		return CommonConstants.PROF_TYPE_NURSES;
	}
	
	@Override
	public PRSCriteria getPRSCriteria() {
		CommonAndroidUtil.Log(TAG, "getNurseCriteria");
		// Takes the nurse criteria from the shared iHealthSGConfiguration instance on every call,
		// keeping no copy in this fragment.
		return iHealthSGConfiguration.getInstance().getNurseCriteria();
	}
	
	@Override
	public String getModuleName() {
		return "Nurses";
	}
}
