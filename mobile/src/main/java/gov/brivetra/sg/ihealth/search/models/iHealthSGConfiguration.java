/*
 * Process-wide holder for search configuration: one lazily created instance whose region lists and
 * per-category criteria start null and are filled in through setters. getInstance creates the
 * instance under a class lock and stamps its creation time. resetIfExpired compares that age
 * against CommonConstants.CONFIG_FILE_EXPIRATION_TIME_IN_MSEC and discards the instance once it is
 * too old. After a reset, the next getInstance returns a fresh, empty object, so the data must be
 * set again before criteria are read.
 */
package gov.brivetra.sg.ihealth.search.models;

import gov.brivetra.sg.ihealth.search.common.CommonConstants;
import gov.brivetra.sg.ihealth.search.models.criterias.ClinicCriteria;
import gov.brivetra.sg.ihealth.search.models.criterias.HospitalCriteria;
import gov.brivetra.sg.ihealth.search.models.criterias.LabCriteria;
import gov.brivetra.sg.ihealth.search.models.criterias.NursingCriteria;
import gov.brivetra.sg.ihealth.search.models.criterias.PRSCriteria;

import java.util.Date;
import java.util.List;

public class iHealthSGConfiguration {

    /**
     * Volatile, so the unsynchronized null check outside the lock sees only a fully built instance.
     */
    private static volatile iHealthSGConfiguration instance = null;
    /**
     * Creation timestamp, read only by resetIfExpired to measure age. It is set in getInstance and
     * cleared on reset.
     */
    private Date dateCreated;

    private List<CodeNamePair> hciRegions;
    private List<ValueDescriptionPair> prsRegions;

    private ClinicCriteria clinicCriteria;
    private HospitalCriteria hospitalCriteria;
    private LabCriteria labCriteria;
    private NursingCriteria nursingHomeCriteria;
    /**
     * The seven profession slots share the PRSCriteria type, so nothing stops one group's criteria
     * being stored through another group's setter.
     */
    private PRSCriteria doctorCriteria;
    private PRSCriteria dentistCriteria;
    private PRSCriteria pharmacistCriteria;
    private PRSCriteria nurseCriteria;
    private PRSCriteria optoAndOptiCriteria;
    private PRSCriteria tcmCriteria;
    private PRSCriteria alliedCriteria;

    /**
     * Private and empty, so getInstance is the only way to create an object, and every field
     * starts null.
     */
    private iHealthSGConfiguration() {

    }

    /**
     * The outer check skips the lock once an instance exists. The inner check stops two threads
     * that both saw null from each creating an instance.
     */
    public static iHealthSGConfiguration getInstance() {
        if (instance == null) {
            synchronized (iHealthSGConfiguration.class) {
                if (instance == null) {
                    System.out.println("Configuration Instance Created!!!");
                    instance = new iHealthSGConfiguration();
                    // The timestamp is taken here, after construction, so the expiry clock starts
                    // when the instance is first requested.
                    instance.dateCreated = new Date();
                }
            }
        }
        return instance;
    }

    /**
     * Works on the static instance rather than on this, so calling it through any reference, even
     * one obtained before a reset, checks the current singleton. Returns true only when this call
     * discarded an instance, and false when none exists or it is still fresh.
     */
    public boolean resetIfExpired() {
        boolean isReset = false;

        if (instance != null) {
            synchronized (iHealthSGConfiguration.class) {
                if (instance != null) {
                    Date currDate = new Date();
                    // Age in milliseconds. For example, created at 1000 and checked at 5000 gives
                    // 4000, which triggers a reset only if strictly greater than the expiration
                    // constant, so an age exactly equal to it is kept.
                    long timeDiff = currDate.getTime() - instance.dateCreated.getTime();
                    System.out.println("Configuration timediff: " + timeDiff + " expiration: " + CommonConstants.CONFIG_FILE_EXPIRATION_TIME_IN_MSEC);
                    // Cached configuration expires after one hour
                    if (timeDiff > CommonConstants.CONFIG_FILE_EXPIRATION_TIME_IN_MSEC) {
                        System.out.println("Configuration Reset!!!");
                        // References obtained earlier still point to the old object, whose
                        // timestamp is now null. Only the static slot is emptied, so the next
                        // getInstance builds a new object.
                        instance.dateCreated = null;
                        instance = null;
                        isReset = true;
                    }
                }
            }

        }

        return isReset;
    }

    public List<CodeNamePair> getHciRegions() {
        return hciRegions;
    }

    /**
     * Setters replace the field directly with the given reference and do not take the class lock
     * used by getInstance and resetIfExpired.
     */
    public void setHciRegions(List<CodeNamePair> hciRegions) {
        this.hciRegions = hciRegions;
    }

    public List<ValueDescriptionPair> getPrsRegions() {
        return prsRegions;
    }

    public void setPrsRegions(List<ValueDescriptionPair> prsRegions) {
        this.prsRegions = prsRegions;
    }

    public ClinicCriteria getClinicCriteria() {
        return clinicCriteria;
    }

    public void setClinicCriteria(ClinicCriteria clinicCriteria) {
        this.clinicCriteria = clinicCriteria;
    }

    public HospitalCriteria getHospitalCriteria() {
        return hospitalCriteria;
    }

    public void setHospitalCriteria(HospitalCriteria hospitalCriteria) {
        this.hospitalCriteria = hospitalCriteria;
    }

    public LabCriteria getLabCriteria() {
        return labCriteria;
    }

    public void setLabCriteria(LabCriteria labCriteria) {
        this.labCriteria = labCriteria;
    }

    public NursingCriteria getNursingHomeCriteria() {
        return nursingHomeCriteria;
    }

    public void setNursingHomeCriteria(NursingCriteria nursingHomeCriteria) {
        this.nursingHomeCriteria = nursingHomeCriteria;
    }

    public PRSCriteria getDoctorCriteria() {
        return doctorCriteria;
    }

    public void setDoctorCriteria(PRSCriteria doctorCriteria) {
        this.doctorCriteria = doctorCriteria;
    }

    public PRSCriteria getDentistCriteria() {
        return dentistCriteria;
    }

    public void setDentistCriteria(PRSCriteria dentistCriteria) {
        this.dentistCriteria = dentistCriteria;
    }

    public PRSCriteria getPharmacistCriteria() {
        return pharmacistCriteria;
    }

    public void setPharmacistCriteria(PRSCriteria pharmacistCriteria) {
        this.pharmacistCriteria = pharmacistCriteria;
    }

    public PRSCriteria getNurseCriteria() {
        return nurseCriteria;
    }

    public void setNurseCriteria(PRSCriteria nurseCriteria) {
        this.nurseCriteria = nurseCriteria;
    }

    public PRSCriteria getOptoAndOptiCriteria() {
        return optoAndOptiCriteria;
    }

    public void setOptoAndOptiCriteria(PRSCriteria optoAndOptiCriteria) {
        this.optoAndOptiCriteria = optoAndOptiCriteria;
    }

    public PRSCriteria getTcmCriteria() {
        return tcmCriteria;
    }

    public void setTcmCriteria(PRSCriteria tcmCriteria) {
        this.tcmCriteria = tcmCriteria;
    }

    public PRSCriteria getAlliedCriteria() {
        return alliedCriteria;
    }

    public void setAlliedCriteria(PRSCriteria alliedCriteria) {
        this.alliedCriteria = alliedCriteria;
    }
}
