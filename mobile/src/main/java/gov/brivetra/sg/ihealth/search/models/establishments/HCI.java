/*
 * HCI extends Establishment with the full detail data for one establishment: licence information,
 * structured address details, three lists of people, service lists, label/value rows for
 * programmes, operating hours and fees, and string lists for payment modes and accreditations. The
 * core fields, including is24Hr and openStatus, go to the full base constructor, so none of them
 * take the short constructor's defaults. Every list is stored and returned by reference, so a
 * caller that changes a list it passed in or got back changes this HCI too.
 */
package gov.brivetra.sg.ihealth.search.models.establishments;

import gov.brivetra.sg.ihealth.search.models.LabelValuePair;
import gov.brivetra.sg.ihealth.search.models.establishments.details.AddressDetails;
import gov.brivetra.sg.ihealth.search.models.establishments.details.LicenceInfo;
import gov.brivetra.sg.ihealth.search.models.establishments.details.Person;

import java.util.List;

public class HCI extends Establishment {

    /**
     * Reference fields are kept exactly as supplied; any of them can be null, and nothing here
     * replaces a null with an empty list.
     */
    private LicenceInfo licenceInfo;
    private AddressDetails addressDetails;
    /**
     * Three separate Person lists, one each for persons in charge, practising doctors and
     * accredited lipo doctors; the same person may appear in more than one.
     */
    private List<Person> personsInCharge;
    private List<Person> listOfPractDoctors;
    private List<Person> accredLipoDoctors;
    private List<String> specialServicesList;
    /**
     * General services use their own GeneralService type, while special services are plain
     * strings.
     */
    private List<GeneralService> generalServicesList;
    /**
     * Programmes, operating hours and fees share the LabelValuePair row type, so the display code
     * can handle all three the same way.
     */
    private List<LabelValuePair> programmeList;
    private List<LabelValuePair> operatingHours;
    private List<LabelValuePair> fees;
    private List<String> paymentModes;
    private List<String> accreditList;
    /**
     * Free text carried alongside the lists; it has no counterpart flag in
     * GetHCIDetailsResponseWrapper.
     */
    private String polyQviewerText;

    public HCI(long pkId, String name, String address, double wgs84Lat, double wgs84Long, double xSvy21, double ySvy21, String telNo,
               String faxNo, boolean is24Hr, OpenStatus openStatus, LicenceInfo licenceInfo,
               AddressDetails addressDetails, List<Person> personsInCharge,
               List<Person> listOfPractDoctors, List<Person> accredLipoDoctors, List<String> specialServicesList,
               List<GeneralService> generalServicesList,
               List<LabelValuePair> programmeList,
               List<LabelValuePair> operatingHours,
               List<LabelValuePair> fees,
               List<String> paymentModes,
               List<String> accreditList, String polyQviewerText,
               int establishmentType) {
        // Uses the twelve-argument base constructor so the caller's is24Hr and openStatus are kept
        // as passed, rather than set to false and UNKNOWN first.
        super(pkId, name, address, wgs84Lat, wgs84Long, xSvy21, ySvy21, telNo, faxNo, is24Hr, openStatus, establishmentType);
        this.licenceInfo = licenceInfo;
        this.addressDetails = addressDetails;
        this.personsInCharge = personsInCharge;
        this.listOfPractDoctors = listOfPractDoctors;
        this.accredLipoDoctors = accredLipoDoctors;
        this.specialServicesList = specialServicesList;
        this.generalServicesList = generalServicesList;
        this.programmeList = programmeList;
        this.operatingHours = operatingHours;
        this.fees = fees;
        this.paymentModes = paymentModes;
        this.accreditList = accreditList;
        this.polyQviewerText = polyQviewerText;
    }

    public LicenceInfo getLicenceInfo() {
        return licenceInfo;
    }

    public void setLicenceInfo(LicenceInfo licenceInfo) {
        this.licenceInfo = licenceInfo;
    }

    public AddressDetails getAddressDetails() {
        return addressDetails;
    }

    public void setAddressDetails(AddressDetails addressDetails) {
        this.addressDetails = addressDetails;
    }

    /**
     * Returns the stored list itself; adding to it changes this HCI.
     */
    public List<Person> getPersonsInCharge() {
        return personsInCharge;
    }

    public void setPersonsInCharge(List<Person> personsInCharge) {
        this.personsInCharge = personsInCharge;
    }

    public List<Person> getListOfPractDoctors() {
        return listOfPractDoctors;
    }

    public void setListOfPractDoctors(List<Person> listOfPractDoctors) {
        this.listOfPractDoctors = listOfPractDoctors;
    }

    public List<Person> getAccredLipoDoctors() {
        return accredLipoDoctors;
    }

    public void setAccredLipoDoctors(List<Person> accredLipoDoctors) {
        this.accredLipoDoctors = accredLipoDoctors;
    }

    public String getPolyQviewerText() {
        return polyQviewerText;
    }

    public void setPolyQviewerText(String polyQviewerText) {
        this.polyQviewerText = polyQviewerText;
    }

    public List<String> getSpecialServicesList() {
        return specialServicesList;
    }

    /**
     * Replaces the reference only; the previous list is left untouched for anyone still holding
     * it.
     */
    public void setSpecialServicesList(List<String> specialServicesList) {
        this.specialServicesList = specialServicesList;
    }

    public List<GeneralService> getGeneralServicesList() {
        return generalServicesList;
    }

    public void setGeneralServicesList(List<GeneralService> generalServicesList) {
        this.generalServicesList = generalServicesList;
    }

    public List<LabelValuePair> getProgrammeList() {
        return programmeList;
    }

    public void setProgrammeList(List<LabelValuePair> programmeList) {
        this.programmeList = programmeList;
    }

    public List<LabelValuePair> getOperatingHours() {
        return operatingHours;
    }

    public void setOperatingHours(List<LabelValuePair> operatingHours) {
        this.operatingHours = operatingHours;
    }

    public List<LabelValuePair> getFees() {
        return fees;
    }

    public void setFees(List<LabelValuePair> fees) {
        this.fees = fees;
    }

    public List<String> getPaymentModes() {
        return paymentModes;
    }

    public void setPaymentModes(List<String> paymentModes) {
        this.paymentModes = paymentModes;
    }

    public List<String> getAccreditList() {
        return accreditList;
    }

    public void setAccreditList(List<String> accreditList) {
        this.accreditList = accreditList;
    }
}
