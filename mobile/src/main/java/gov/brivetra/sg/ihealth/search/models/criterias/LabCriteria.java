/*
 * Holds laboratory search options for two lab kinds, clinical and X-ray, each with a special and a
 * general service flag and a CodeNamePair list. The constructor takes all eight values
 * positionally, and the getters hand them back unchanged, without copying or null checks.
 */
package gov.brivetra.sg.ihealth.search.models.criterias;

import gov.brivetra.sg.ihealth.search.models.CodeNamePair;

import java.util.List;

public class LabCriteria {

    /**
     * The flags follow the same order as the lists below: clinical special, clinical general,
     * X-ray special, X-ray general.
     */
    private boolean isShowLaboratoryClinicalSpecialServices;
    private boolean isShowLaboratoryClinicalGeneralServices;
    private boolean isShowLaboratoryXraySpecialServices;
    private boolean isShowLaboratoryXrayGeneralServices;

    /**
     * Stored as the references passed in, so edits made to a list by the caller or through a
     * getter are seen by every holder of this object.
     */
    private List<CodeNamePair> specialServicesClinicalLab;
    private List<CodeNamePair> generalServicesClinicalLab;
    private List<CodeNamePair> specialServicesXrayLab;
    private List<CodeNamePair> generalServicesXraylab;

    /**
     * Eight positional arguments, four booleans then four lists of one type. A swapped pair still
     * compiles, so match this order exactly.
     */
    public LabCriteria(boolean isShowLaboratoryClinicalSpecialServices, boolean isShowLaboratoryClinicalGeneralServices,
                       boolean isShowLaboratoryXraySpecialServices, boolean isShowLaboratoryXrayGeneralServices,
                       List<CodeNamePair> specialServicesClinicalLab, List<CodeNamePair> generalServicesClinicalLab,
                       List<CodeNamePair> specialServicesXrayLab, List<CodeNamePair> generalServicesXraylab
    ) {
        this.isShowLaboratoryClinicalSpecialServices = isShowLaboratoryClinicalSpecialServices;
        this.isShowLaboratoryClinicalGeneralServices = isShowLaboratoryClinicalGeneralServices;
        this.isShowLaboratoryXraySpecialServices = isShowLaboratoryXraySpecialServices;
        this.isShowLaboratoryXrayGeneralServices = isShowLaboratoryXrayGeneralServices;
        this.specialServicesClinicalLab = specialServicesClinicalLab;
        this.generalServicesClinicalLab = generalServicesClinicalLab;
        this.specialServicesXrayLab = specialServicesXrayLab;
        this.generalServicesXraylab = generalServicesXraylab;
    }

    public boolean isShowLaboratoryClinicalSpecialServices() {
        return isShowLaboratoryClinicalSpecialServices;
    }

    public boolean isShowLaboratoryClinicalGeneralServices() {
        return isShowLaboratoryClinicalGeneralServices;
    }

    public boolean isShowLaboratoryXraySpecialServices() {
        return isShowLaboratoryXraySpecialServices;
    }

    public boolean isShowLaboratoryXrayGeneralServices() {
        return isShowLaboratoryXrayGeneralServices;
    }

    public List<CodeNamePair> getSpecialServicesClinicalLab() {
        return specialServicesClinicalLab;
    }

    public List<CodeNamePair> getGeneralServicesClinicalLab() {
        return generalServicesClinicalLab;
    }

    public List<CodeNamePair> getSpecialServicesXrayLab() {
        return specialServicesXrayLab;
    }

    /**
     * Spelled with a lowercase l in "lab", unlike getSpecialServicesXrayLab. Search for this exact
     * name when tracing uses.
     */
    public List<CodeNamePair> getGeneralServicesXraylab() {
        return generalServicesXraylab;
    }
}
