/*
 * Holds nursing home search options: two flags for special and general services and four
 * CodeNamePair lists split between the PrivateNursing and VolNursing groups. Values come only from
 * the constructor and are returned by the getters as given, without copies or null checks.
 */
package gov.brivetra.sg.ihealth.search.models.criterias;

import gov.brivetra.sg.ihealth.search.models.CodeNamePair;

import java.util.List;

public class NursingCriteria {

    /**
     * The two flags apply across both groups; there is no per-group flag.
     */
    private boolean isShowNursingSpecialServices;
    private boolean isShowNursingGeneralServices;

    private List<CodeNamePair> specialServicesPrivateNursing;
    private List<CodeNamePair> generalServicesPrivateNursing;
    private List<CodeNamePair> specialServicesVolNursing;
    private List<CodeNamePair> generalServicesVolNursing;

    /**
     * Within each group the special list comes before the general one, and private comes before
     * Vol. The parameters share a type, so a reordered call still compiles.
     */
    public NursingCriteria(boolean isShowNursingSpecialServices, boolean isShowNursingGeneralServices,
                           List<CodeNamePair> specialServicesPrivateNursing, List<CodeNamePair> generalServicesPrivateNursing,
                           List<CodeNamePair> specialServicesVolNursing, List<CodeNamePair> generalServicesVolNursing
    ) {
        this.isShowNursingSpecialServices = isShowNursingSpecialServices;
        this.isShowNursingGeneralServices = isShowNursingGeneralServices;
        this.specialServicesPrivateNursing = specialServicesPrivateNursing;
        this.generalServicesPrivateNursing = generalServicesPrivateNursing;
        this.specialServicesVolNursing = specialServicesVolNursing;
        this.generalServicesVolNursing = generalServicesVolNursing;
    }

    public boolean isShowNursingSpecialServices() {
        return isShowNursingSpecialServices;
    }

    public boolean isShowNursingGeneralServices() {
        return isShowNursingGeneralServices;
    }

    public List<CodeNamePair> getSpecialServicesPrivateNursing() {
        return specialServicesPrivateNursing;
    }

    public List<CodeNamePair> getGeneralServicesPrivateNursing() {
        return generalServicesPrivateNursing;
    }

    public List<CodeNamePair> getSpecialServicesVolNursing() {
        return specialServicesVolNursing;
    }

    public List<CodeNamePair> getGeneralServicesVolNursing() {
        return generalServicesVolNursing;
    }
}
