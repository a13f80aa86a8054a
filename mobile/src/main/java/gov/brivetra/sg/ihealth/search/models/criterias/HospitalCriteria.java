/*
 * Holds hospital search options: two flags for special and general services and four CodeNamePair
 * lists split between the PrivateHospital and RestHospital groups. Values are set once by the
 * constructor and only read afterwards, with no checks, so nulls pass straight through to callers.
 */
package gov.brivetra.sg.ihealth.search.models.criterias;

import gov.brivetra.sg.ihealth.search.models.CodeNamePair;

import java.util.List;

public class HospitalCriteria {

    /**
     * These two flags cover both hospital groups; no per-group flag exists.
     */
    private boolean isShowHospitalSpecialServices;
    private boolean isShowHospitalGeneralServices;

    private List<CodeNamePair> specialServicesPrivateHospital;
    private List<CodeNamePair> generalServicesPrivateHospital;
    private List<CodeNamePair> specialServicesRestHospital;
    private List<CodeNamePair> generalServicesRestHospital;

    /**
     * Lists come in pairs per group, special before general and private before rest. Because all
     * four lists share a type, an out-of-order call compiles without error and silently mixes up
     * the groups.
     */
    public HospitalCriteria(boolean isShowHospitalSpecialServices, boolean isShowHospitalGeneralServices,
                            List<CodeNamePair> specialServicesPrivateHospital, List<CodeNamePair> generalServicesPrivateHospital,
                            List<CodeNamePair> specialServicesRestHospital, List<CodeNamePair> generalServicesRestHospital
    ) {
        this.isShowHospitalSpecialServices = isShowHospitalSpecialServices;
        this.isShowHospitalGeneralServices = isShowHospitalGeneralServices;
        this.specialServicesPrivateHospital = specialServicesPrivateHospital;
        this.generalServicesPrivateHospital = generalServicesPrivateHospital;
        this.specialServicesRestHospital = specialServicesRestHospital;
        this.generalServicesRestHospital = generalServicesRestHospital;
    }


    public boolean isShowHospitalSpecialServices() {
        return isShowHospitalSpecialServices;
    }

    public boolean isShowHospitalGeneralServices() {
        return isShowHospitalGeneralServices;
    }

    public List<CodeNamePair> getSpecialServicesPrivateHospital() {
        return specialServicesPrivateHospital;
    }

    public List<CodeNamePair> getGeneralServicesPrivateHospital() {
        return generalServicesPrivateHospital;
    }

    public List<CodeNamePair> getSpecialServicesRestHospital() {
        return specialServicesRestHospital;
    }

    public List<CodeNamePair> getGeneralServicesRestHospital() {
        return generalServicesRestHospital;
    }
}
