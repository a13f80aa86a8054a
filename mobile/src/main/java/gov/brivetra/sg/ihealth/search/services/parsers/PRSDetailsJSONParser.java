/*
 * Builds a ProfDetails record for one professional from a details response. It reads top-level
 * strings, a list of qualification strings, and nested register types, each with label/value
 * details and specialties that have their own details. It then builds practice addresses, filling
 * in missing coordinates. The Context passed to the constructor goes to the superclass, and
 * getContext() supplies it to the address lookup. The profType given to the constructor is copied
 * into the result unchanged. getProfDetails returns null until parseJSON has completed.
 */
package gov.brivetra.sg.ihealth.search.services.parsers;

import android.content.Context;

import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;
import gov.brivetra.sg.ihealth.search.common.CommonValidator;
import gov.brivetra.sg.ihealth.search.models.LabelValuePair;
import gov.brivetra.sg.ihealth.search.models.professionals.details.PracticeAddress;
import gov.brivetra.sg.ihealth.search.models.professionals.details.ProfDetails;
import gov.brivetra.sg.ihealth.search.models.professionals.details.RegisterType;
import gov.brivetra.sg.ihealth.search.models.professionals.details.Specialty;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PRSDetailsJSONParser extends IHJSONParser {
    private static final String TAG = "PRSDetailsJSONParser";
    private ProfDetails profDetails;
    /**
     * Passed in by the caller rather than read from the JSON, and stored as given in every
     * ProfDetails this parser builds.
     */
    private String profType;

    public PRSDetailsJSONParser(String jsonData, String profType, Context context) throws IHJSONParserException {
        super(context, jsonData);
        this.profType = profType;
    }

    @Override
    protected void parseJSON(JSONObject jObj) throws JSONException {
        // The top-level strings use the three-argument helper with false, while the nested objects
        // below use the two-argument form.
        String regNum = CommonAndroidUtil.convertJSONNullToString(jObj, "regNum", false);
        String boardType = CommonAndroidUtil.convertJSONNullToString(jObj, "boardType", false);
        String name = CommonAndroidUtil.convertJSONNullToString(jObj, "name", false);
        String cName = CommonAndroidUtil.convertJSONNullToString(jObj, "cName", false);
        String registrationSD = CommonAndroidUtil.convertJSONNullToString(jObj, "registrationSD", false);
        String registrationED = CommonAndroidUtil.convertJSONNullToString(jObj, "registrationED", false);
        // The JSON key is "practiceCertSD", while the local variable is spelled "pratice". Only
        // the key string has to match the response.
        String praticeCertSD = CommonAndroidUtil.convertJSONNullToString(jObj, "practiceCertSD", false);
        String praticeCertED = CommonAndroidUtil.convertJSONNullToString(jObj, "practiceCertED", false);
        String registrationType = CommonAndroidUtil.convertJSONNullToString(jObj, "registrationType", false);

        List<String> qualifications = new ArrayList<String>();

        // Items are read with getString, so each entry is taken as a plain string and not as an
        // object.
        JSONArray qualificationsArr = CommonAndroidUtil.convertJSONNullToJSONArray(jObj, "qualifications");
        for(int i=0; i< qualificationsArr.length(); i++) {
            qualifications.add(qualificationsArr.getString(i));
        }

        List<RegisterType> registerTypes = new ArrayList<RegisterType>();
        JSONArray registerTypesArr = CommonAndroidUtil.convertJSONNullToJSONArray(jObj, "registerTypes");
        // This loop nests three levels: register type, then details and specialties, then each
        // specialty's details. Each level keeps the JSON order.
        for(int i=0; i< registerTypesArr.length(); i++) {
            JSONObject registerTypeObj = registerTypesArr.getJSONObject(i);
            String type = CommonAndroidUtil.convertJSONNullToString(registerTypeObj, "type");
            List<LabelValuePair> details = new ArrayList<LabelValuePair>();
            JSONArray detailsArr = CommonAndroidUtil.convertJSONNullToJSONArray(registerTypeObj, "details");
            for(int j=0; j< detailsArr.length(); j++) {
                JSONObject detailObj = detailsArr.getJSONObject(j);
                String label = CommonAndroidUtil.convertJSONNullToString(detailObj, "label");
                String value = CommonAndroidUtil.convertJSONNullToString(detailObj, "value");
                LabelValuePair pair = new LabelValuePair(label, value);
                details.add(pair);
            }

            List<Specialty> specialties = new ArrayList<Specialty>();
            JSONArray specialtiesArr = CommonAndroidUtil.convertJSONNullToJSONArray(registerTypeObj, "specialties");
            for(int j=0; j< specialtiesArr.length(); j++) {
                JSONObject specialtyObj = specialtiesArr.getJSONObject(j);
                String specialtyName = CommonAndroidUtil.convertJSONNullToString(specialtyObj, "name");
                List<LabelValuePair> specialtyDetails = new ArrayList<LabelValuePair>();

                JSONArray specialtyDetailsArr = CommonAndroidUtil.convertJSONNullToJSONArray(specialtyObj, "details");
                for(int k=0; k< specialtyDetailsArr.length(); k++) {
                    JSONObject specialtyDetailObj = specialtyDetailsArr.getJSONObject(k);
                    String label = CommonAndroidUtil.convertJSONNullToString(specialtyDetailObj, "label");
                    String value = CommonAndroidUtil.convertJSONNullToString(specialtyDetailObj, "value");
                    LabelValuePair pair = new LabelValuePair(label, value);
                    specialtyDetails.add(pair);
                }

                Specialty specialty = new Specialty(specialtyName, specialtyDetails);
                specialties.add(specialty);
            }

            RegisterType registerType = new RegisterType(type, details, specialties);
            registerTypes.add(registerType);
        }

        JSONArray practiceAddressesArr = CommonAndroidUtil.convertJSONNullToJSONArray(jObj, "practiceAddresses");
        List<PracticeAddress> practiceAddresses = new ArrayList<PracticeAddress>();
        for(int i=0; i< practiceAddressesArr.length(); i++) {
            JSONObject practiceAddressesObj = practiceAddressesArr.getJSONObject(i);
            String addressName = CommonAndroidUtil.convertJSONNullToString(practiceAddressesObj, "name");
            String addressCName = CommonAndroidUtil.convertJSONNullToString(practiceAddressesObj, "cName");
            String address = CommonAndroidUtil.convertJSONNullToString(practiceAddressesObj, "address");
            String telNo = CommonAndroidUtil.convertJSONNullToString(practiceAddressesObj, "telNo");

            // Unlike the text fields, these use getDouble directly, so a missing coordinate key
            // throws JSONException for the whole parse. A value of 0 is treated below as "no
            // coordinate".
            double wgs84Latitude = practiceAddressesObj.getDouble("wgs84Latitude");
            double wgs84Longitude = practiceAddressesObj.getDouble("wgs84Longitude");
            double svy21X = practiceAddressesObj.getDouble("svy21X");
            double svy21Y = practiceAddressesObj.getDouble("svy21Y");
            String postalCode = CommonAndroidUtil.convertJSONNullToString(practiceAddressesObj, "postalCode");
            String blockNo = CommonAndroidUtil.convertJSONNullToString(practiceAddressesObj, "blockNo");
            String streetName = CommonAndroidUtil.convertJSONNullToString(practiceAddressesObj, "streetName");
            String bldgName = CommonAndroidUtil.convertJSONNullToString(practiceAddressesObj, "bldgName");
            boolean isSVYWGS84 = false;

            /**
             * For a non-blank address with missing WGS84 coordinates, the location is looked up
             * from the address parts.
             */
            if(!CommonValidator.isBlankOrNull(address)) {
                // Only one zero is needed to trigger the lookup. For example, latitude 1.3 with
                // longitude 0 replaces both with the looked-up pair. The lookup's array is read as
                // latitude at index 0 and longitude at index 1, and both entries are unboxed, so
                // it must hold two non-null values.
                if((wgs84Latitude == 0) || (wgs84Longitude == 0)) {
                    Double[] location = CommonAndroidUtil.getLocationFromAddress(getContext(), postalCode, blockNo, bldgName, streetName, addressName);
                    wgs84Latitude = location[0];
                    wgs84Longitude = location[1];
                }
            }
            // Missing SVY21 coordinates fall back to the WGS84 ones
            if((svy21X == 0) || (svy21Y == 0)) {
                // Longitude goes into X and latitude into Y. isSVYWGS84 records that these fields
                // now hold WGS84 values and not SVY21 ones.
                svy21X = wgs84Longitude;
                svy21Y = wgs84Latitude;
                isSVYWGS84 = true;
            }

            CommonAndroidUtil.Log(TAG, "Address: " + address + " addressName: " + addressName + " cName: " + addressCName + " postalCode: " + postalCode +
            " blockNo: " + blockNo + " streetName: " + streetName + " bldgName: " + bldgName);
            
            PracticeAddress practiceAddress = new PracticeAddress(addressName, addressCName, address, telNo, wgs84Latitude, wgs84Longitude,
                    svy21X, svy21Y, postalCode, blockNo, streetName, bldgName, isSVYWGS84);
            practiceAddresses.add(practiceAddress);
        }

        // The fourth argument is always a fresh empty list. The certificate dates come after
        // registrationType, not in the order they were read.
        this.profDetails = new ProfDetails(name, regNum, profType, new ArrayList<>(), boardType, cName, registrationSD,
                registrationED, registrationType, praticeCertSD, praticeCertED, qualifications, registerTypes,
                practiceAddresses);
    }

    public ProfDetails getProfDetails() {
        return this.profDetails;
    }

}
