/*
 * Specialises SearchProfessionalsFragment for dentists by returning the dentist type constant, the
 * dentist criteria and the module name "Dentists".
 */
package gov.brivetra.sg.ihealth.search.search.professionals;

import android.util.Log;

import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;
import gov.brivetra.sg.ihealth.search.common.CommonConstants;
import gov.brivetra.sg.ihealth.search.models.criterias.PRSCriteria;
import gov.brivetra.sg.ihealth.search.models.iHealthSGConfiguration;

public class SearchDentistsFragment extends SearchProfessionalsFragment {
	private static final String TAG = "SearchDentistsFragment";

	public SearchDentistsFragment() {
    	// Without arguments the fragment searches by name, through CommonConstants.SEARCHBY_NAME.
    	this(CommonConstants.SEARCHBY_NAME);
    	Log.w(TAG, "Constructor called!!!");
	}
    
    public SearchDentistsFragment(int searchBy) {
    	super(searchBy);
    }
	
	@Override
	public String getProfType() {
		return CommonConstants.PROF_TYPE_DENTISTS;
	}
	
	
	@Override
	public PRSCriteria getPRSCriteria() {
		CommonAndroidUtil.Log(TAG, "getDentistCriteria");
		// Reads the dentist criteria from the shared iHealthSGConfiguration instance each time it
		// is asked.
		return iHealthSGConfiguration.getInstance().getDentistCriteria();
	}
	
	
	@Override
	public String getModuleName() {
		return "Dentists";
	}
	
}
