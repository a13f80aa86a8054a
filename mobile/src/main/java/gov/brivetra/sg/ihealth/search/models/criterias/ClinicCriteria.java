/*
 * Holds clinic search options: four boolean flags and seven CodeNamePair lists, all supplied at
 * once through the constructor and read back through getters. Nothing is validated or derived, so
 * each getter returns exactly what the constructor received, including null or empty lists. There
 * are no setters, so changing a value means building a new instance.
 */
package gov.brivetra.sg.ihealth.search.models.criterias;

import gov.brivetra.sg.ihealth.search.models.CodeNamePair;

import java.util.List;

public class ClinicCriteria {

    /**
     * Four independent flags covering the medical and dental sides, each split into special and
     * general services; no method ties a flag to a particular list.
     */
    private boolean isShowClinicMedicalSpecialServices;
    private boolean isShowClinicMedicalGeneralServices;
    private boolean isShowClinicDentalSpecialServices;
    private boolean isShowClinicDentalGeneralServices;

    /**
     * Medical-side lists. The constructor stores the caller's references directly, so later
     * changes the caller makes to these lists show up through the getters.
     */
    private List<CodeNamePair> specialServices;
    private List<CodeNamePair> generalServices;
    private List<CodeNamePair> medicalSpecialties;
    private List<CodeNamePair> clinicProgrammes;

    /**
     * Dental counterparts of the special, general and specialty lists above; there is no dental
     * programmes list.
     */
    private List<CodeNamePair> specialServicesDental;
    private List<CodeNamePair> generalServicesDental;
    private List<CodeNamePair> dentalSpecialties;

    /**
     * All eleven arguments are positional, and neighbouring parameters share a type, so swapping
     * two still compiles. Keep calls in this exact order: four flags, then four medical lists,
     * then three dental lists.
     */
    public ClinicCriteria(boolean isShowClinicMedicalSpecialServices, boolean isShowClinicMedicalGeneralServices,
                          boolean isShowClinicDentalSpecialServices, boolean isShowClinicDentalGeneralServices,
                          List<CodeNamePair> specialServices, List<CodeNamePair> generalServices, List<CodeNamePair> medicalSpecialties, List<CodeNamePair> clinicProgrammes,
                          List<CodeNamePair> specialServicesDental, List<CodeNamePair> generalServicesDental, List<CodeNamePair> dentalSpecialties
    ) {
        this.isShowClinicMedicalSpecialServices = isShowClinicMedicalSpecialServices;
        this.isShowClinicMedicalGeneralServices = isShowClinicMedicalGeneralServices;
        this.isShowClinicDentalSpecialServices = isShowClinicDentalSpecialServices;
        this.isShowClinicDentalGeneralServices = isShowClinicDentalGeneralServices;
        this.specialServices = specialServices;
        this.generalServices = generalServices;
        this.medicalSpecialties = medicalSpecialties;
        this.clinicProgrammes = clinicProgrammes;
        this.specialServicesDental = specialServicesDental;
        this.generalServicesDental = generalServicesDental;
        this.dentalSpecialties = dentalSpecialties;
    }

    public boolean isShowClinicMedicalSpecialServices() {
        return isShowClinicMedicalSpecialServices;
    }

    public boolean isShowClinicMedicalGeneralServices() {
        return isShowClinicMedicalGeneralServices;
    }

    public boolean isShowClinicDentalSpecialServices() {
        return isShowClinicDentalSpecialServices;
    }

    public boolean isShowClinicDentalGeneralServices() {
        return isShowClinicDentalGeneralServices;
    }

    public List<CodeNamePair> getSpecialServices() {
        return specialServices;
    }

    public List<CodeNamePair> getGeneralServices() {
        return generalServices;
    }

    public List<CodeNamePair> getMedicalSpecialties() {
        return medicalSpecialties;
    }

    public List<CodeNamePair> getClinicProgrammes() {
        return clinicProgrammes;
    }

    public List<CodeNamePair> getSpecialServicesDental() {
        return specialServicesDental;
    }

    public List<CodeNamePair> getGeneralServicesDental() {
        return generalServicesDental;
    }

    public List<CodeNamePair> getDentalSpecialties() {
        return dentalSpecialties;
    }
}
