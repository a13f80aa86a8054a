/*
 * GetHCIDetailsResponseWrapper bundles one HCI detail record with the display settings for its
 * detail screen: a visibility flag for each section and titles for the sections that list services
 * or people. Everything is passed positionally to one constructor and can later be changed through
 * setters, so the object is fully mutable. No method here ties a flag to the HCI content; a flag
 * can be true while the matching HCI list is null or empty, so a reader has to check both.
 */
package gov.brivetra.sg.ihealth.search.models.establishments;

public class GetHCIDetailsResponseWrapper {

    /**
     * Visibility flags, one per detail section; each has an isXxx getter and a setXxxVisible
     * setter that drops the leading "is" from the field name.
     */
    private boolean isLicNameSectionVisible;
    private boolean isLicPeriodSectionVisible;
    private boolean isHciCodeVisible;
    private boolean isDocInChargeVisible;
    private boolean isSpecialServicesVisible;
    private boolean isListOfPracDocVisible;
    private boolean isAccrLipoDocVisible;
    private boolean isGeneralServicesVisible;
    private boolean isProgrammeVisible;
    private boolean isPaymentModeVisible;
    private boolean isOperatingHrsVisible;
    private boolean isFeeVisible;
    private boolean isAccreditationVisible;
    /**
     * Section headings are only held for the five sections that list services or people; the
     * programme, payment, operating hours, fee and accreditation sections have a flag but no title
     * here.
     */
    private String generalServicesSectionTitle;
    private String specialServicesSectionTitle;
    private String personsInChargeSectionTitle;
    private String listOfPractDoctorsSectionTitle;
    private String accredLipoDoctorsSectionTitle;
    /**
     * The record the flags and titles describe; it may be null because nothing checks it.
     */
    private HCI hci;

    /**
     * All thirteen boolean arguments come before the five titles, in the same order as the fields
     * above; because they share one type, swapping two of them compiles without error and silently
     * shows or hides the wrong section.
     */
    public GetHCIDetailsResponseWrapper(boolean isLicNameSectionVisible, boolean isLicPeriodSectionVisible,
                                        boolean isHciCodeVisible, boolean isDocInChargeVisible, boolean isSpecialServicesVisible,
                                        boolean isListOfPracDocVisible, boolean isAccrLipoDocVisible, boolean isGeneralServicesVisible,
                                        boolean isProgrammeVisible, boolean isPaymentModeVisible, boolean isOperatingHrsVisible,
                                        boolean isFeeVisible, boolean isAccreditationVisible, String generalServicesSectionTitle,
                                        String specialServicesSectionTitle, String personsInChargeSectionTitle,
                                        String listOfPractDoctorsSectionTitle, String accredLipoDoctorsSectionTitle,
                                        HCI hci) {
        this.isLicNameSectionVisible = isLicNameSectionVisible;
        this.isLicPeriodSectionVisible = isLicPeriodSectionVisible;
        this.isHciCodeVisible = isHciCodeVisible;
        this.isDocInChargeVisible = isDocInChargeVisible;
        this.isSpecialServicesVisible = isSpecialServicesVisible;
        this.isListOfPracDocVisible = isListOfPracDocVisible;
        this.isAccrLipoDocVisible = isAccrLipoDocVisible;
        this.isGeneralServicesVisible = isGeneralServicesVisible;
        this.isProgrammeVisible = isProgrammeVisible;
        this.isPaymentModeVisible = isPaymentModeVisible;
        this.isOperatingHrsVisible = isOperatingHrsVisible;
        this.isFeeVisible = isFeeVisible;
        this.isAccreditationVisible = isAccreditationVisible;
        // The five titles follow the flags in this fixed order: general services, special
        // services, persons in charge, list of practising doctors, accredited lipo doctors.
        this.generalServicesSectionTitle = generalServicesSectionTitle;
        this.specialServicesSectionTitle = specialServicesSectionTitle;
        this.personsInChargeSectionTitle = personsInChargeSectionTitle;
        this.listOfPractDoctorsSectionTitle = listOfPractDoctorsSectionTitle;
        this.accredLipoDoctorsSectionTitle = accredLipoDoctorsSectionTitle;
        this.hci = hci;
    }

    /**
     * Getter names match the field names exactly, so isLicNameSectionVisible() reads the field of
     * the same name.
     */
    public boolean isLicNameSectionVisible() {
        return isLicNameSectionVisible;
    }

    public void setLicNameSectionVisible(boolean isLicNameSectionVisible) {
        this.isLicNameSectionVisible = isLicNameSectionVisible;
    }

    public boolean isLicPeriodSectionVisible() {
        return isLicPeriodSectionVisible;
    }

    public void setLicPeriodSectionVisible(boolean isLicPeriodSectionVisible) {
        this.isLicPeriodSectionVisible = isLicPeriodSectionVisible;
    }

    public boolean isHciCodeVisible() {
        return isHciCodeVisible;
    }

    public void setHciCodeVisible(boolean isHciCodeVisible) {
        this.isHciCodeVisible = isHciCodeVisible;
    }

    public boolean isDocInChargeVisible() {
        return isDocInChargeVisible;
    }

    public void setDocInChargeVisible(boolean isDocInChargeVisible) {
        this.isDocInChargeVisible = isDocInChargeVisible;
    }

    public boolean isSpecialServicesVisible() {
        return isSpecialServicesVisible;
    }

    public void setSpecialServicesVisible(boolean isSpecialServicesVisible) {
        this.isSpecialServicesVisible = isSpecialServicesVisible;
    }

    /**
     * Reports the flag for the section whose heading comes from generalServicesSectionTitle.
     */
    public boolean isGeneralServicesVisible() {
        return isGeneralServicesVisible;
    }

    public void setGeneralServicesVisible(boolean isGeneralServicesVisible) {
        this.isGeneralServicesVisible = isGeneralServicesVisible;
    }

    public boolean isProgrammeVisible() {
        return isProgrammeVisible;
    }

    public void setProgrammeVisible(boolean isProgrammeVisible) {
        this.isProgrammeVisible = isProgrammeVisible;
    }

    public boolean isPaymentModeVisible() {
        return isPaymentModeVisible;
    }

    public void setPaymentModeVisible(boolean isPaymentModeVisible) {
        this.isPaymentModeVisible = isPaymentModeVisible;
    }

    public boolean isOperatingHrsVisible() {
        return isOperatingHrsVisible;
    }

    public void setOperatingHrsVisible(boolean isOperatingHrsVisible) {
        this.isOperatingHrsVisible = isOperatingHrsVisible;
    }

    public boolean isFeeVisible() {
        return isFeeVisible;
    }

    public void setFeeVisible(boolean isFeeVisible) {
        this.isFeeVisible = isFeeVisible;
    }

    public boolean isAccreditationVisible() {
        return isAccreditationVisible;
    }

    public void setAccreditationVisible(boolean isAccreditationVisible) {
        this.isAccreditationVisible = isAccreditationVisible;
    }

    /**
     * Returns the stored HCI itself, not a copy, so changes made through it affect this wrapper.
     */
    public HCI getHci() {
        return hci;
    }

    public void setHci(HCI hci) {
        this.hci = hci;
    }

    public String getGeneralServicesSectionTitle() {
        return generalServicesSectionTitle;
    }

    public void setGeneralServicesSectionTitle(String generalServicesSectionTitle) {
        this.generalServicesSectionTitle = generalServicesSectionTitle;
    }

    public String getSpecialServicesSectionTitle() {
        return specialServicesSectionTitle;
    }

    public void setSpecialServicesSectionTitle(String specialServicesSectionTitle) {
        this.specialServicesSectionTitle = specialServicesSectionTitle;
    }

    /**
     * Heading for the section that, by name, shows HCI.getPersonsInCharge.
     */
    public String getPersonsInChargeSectionTitle() {
        return personsInChargeSectionTitle;
    }

    public void setPersonsInChargeSectionTitle(String personsInChargeSectionTitle) {
        this.personsInChargeSectionTitle = personsInChargeSectionTitle;
    }

    /**
     * Flag and title for the practising-doctors section are kept separately from the other flags;
     * their getters and setters sit together further down with the accredited-doctor ones.
     */
    public boolean isListOfPracDocVisible() {
        return isListOfPracDocVisible;
    }

    public void setListOfPracDocVisible(boolean isListOfPracDocVisible) {
        this.isListOfPracDocVisible = isListOfPracDocVisible;
    }

    public boolean isAccrLipoDocVisible() {
        return isAccrLipoDocVisible;
    }

    public void setAccrLipoDocVisible(boolean isAccrLipoDocVisible) {
        this.isAccrLipoDocVisible = isAccrLipoDocVisible;
    }

    public String getListOfPractDoctorsSectionTitle() {
        return listOfPractDoctorsSectionTitle;
    }

    public void setListOfPractDoctorsSectionTitle(
            String listOfPractDoctorsSectionTitle) {
        this.listOfPractDoctorsSectionTitle = listOfPractDoctorsSectionTitle;
    }

    public String getAccredLipoDoctorsSectionTitle() {
        return accredLipoDoctorsSectionTitle;
    }

    /**
     * Like every setter here, this stores the value without checks, so null or empty titles are
     * kept as given.
     */
    public void setAccredLipoDoctorsSectionTitle(
            String accredLipoDoctorsSectionTitle) {
        this.accredLipoDoctorsSectionTitle = accredLipoDoctorsSectionTitle;
    }
}
