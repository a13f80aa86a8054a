/*
 * Search screen for TCM practitioners. It reuses SearchProfessionalsFragment and supplies only the
 * TCM type code, the criteria from the shared iHealthSGConfiguration instance and the module
 * title.
 */
package gov.brivetra.sg.ihealth.search.search.professionals;

import android.util.Log;

import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;
import gov.brivetra.sg.ihealth.search.common.CommonConstants;
import gov.brivetra.sg.ihealth.search.models.criterias.PRSCriteria;
import gov.brivetra.sg.ihealth.search.models.iHealthSGConfiguration;

public class SearchTCMFragment extends SearchProfessionalsFragment {

    private static final String TAG = "SearchTCMFragment";

    /**
     * The no-argument form searches by name and logs a warning every time it runs.
     */
    public SearchTCMFragment() {
        this(CommonConstants.SEARCHBY_NAME);
        Log.w(TAG, "Constructor called!!!");
    }

    public SearchTCMFragment(int searchBy) {
        super(searchBy);
    }

    @Override
    public String getProfType() {
        return CommonConstants.PROF_TYPE_TCM;
    }

    @Override
    public PRSCriteria getPRSCriteria() {
        CommonAndroidUtil.Log(TAG, "getTcmCriteria");
        return iHealthSGConfiguration.getInstance().getTcmCriteria();
    }

    @Override
    public String getModuleName() {
        return "TCM Practitioners";
    }

}
