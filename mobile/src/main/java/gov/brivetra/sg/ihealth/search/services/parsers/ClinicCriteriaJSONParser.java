/*
 * Turns the clinic search criteria JSON from the web service into one ClinicCriteria. The object
 * under "results" holds four integer flags and seven arrays of code/name objects. The inherited
 * getBoolean turns each flag into a boolean, and each array is copied in order into its own
 * CodeNamePair list. getClinicCriteria returns the result and stays null until parseJSON has
 * finished.
 */
package gov.brivetra.sg.ihealth.search.services.parsers;

import gov.brivetra.sg.ihealth.search.models.CodeNamePair;
import gov.brivetra.sg.ihealth.search.models.criterias.ClinicCriteria;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClinicCriteriaJSONParser extends IHJSONParser {

    /**
     * Assigned only at the very end of parseJSON, after every key has been read, so an aborted
     * parse leaves it null.
     */
    private ClinicCriteria criteria;

    public ClinicCriteriaJSONParser(String json) throws IHJSONParserException {
        super(json);
    }

    @Override
    public void parseJSON(JSONObject jObj) throws JSONException {
        // The org.json getters throw JSONException when a key is missing or has the wrong type.
        // Any missing key therefore aborts the whole parse, and no partial criteria is built.
        JSONObject results = jObj.getJSONObject("results");

        // Each flag arrives as an int and goes through the inherited getBoolean before it is
        // stored.
        boolean isShowClinicMedicalSpecialServices = getBoolean(results.getInt("isShowClinicMedicalSpecialServices"));
        boolean isShowClinicMedicalGeneralServices = getBoolean(results.getInt("isShowClinicMedicalGeneralServices"));
        boolean isShowClinicDentalSpecialServices = getBoolean(results.getInt("isShowClinicDentalSpecialServices"));
        boolean isShowClinicDentalGeneralServices = getBoolean(results.getInt("isShowClinicDentalGeneralServices"));

        // Each list starts empty, so an empty JSON array gives an empty list rather than null.
        List<CodeNamePair> specialServices = new ArrayList<CodeNamePair>();
        List<CodeNamePair> generalServices = new ArrayList<CodeNamePair>();
        List<CodeNamePair> medicalSpecialties = new ArrayList<CodeNamePair>();
        List<CodeNamePair> clinicProgrammes = new ArrayList<CodeNamePair>();
        List<CodeNamePair> specialServicesDental = new ArrayList<CodeNamePair>();
        List<CodeNamePair> generalServicesDental = new ArrayList<CodeNamePair>();
        List<CodeNamePair> dentalSpecialties = new ArrayList<CodeNamePair>();

        // Every element must be an object with string "code" and "name" keys, and the list keeps
        // the array's order; for example, [{"code":"A","name":"B"}] gives one pair with code A and
        // name B.
        JSONArray specialServicesArr = results.getJSONArray("specialServices");
        for (int i = 0; i < specialServicesArr.length(); i++) {
            JSONObject tmpObj = specialServicesArr.getJSONObject(i);
            String code = tmpObj.getString("code");
            String name = tmpObj.getString("name");

            CodeNamePair codeNamePair = new CodeNamePair(code, name);
            specialServices.add(codeNamePair);
        }
        JSONArray generalServicesArr = results.getJSONArray("generalServices");
        for (int i = 0; i < generalServicesArr.length(); i++) {
            JSONObject tmpObj = generalServicesArr.getJSONObject(i);
            String code = tmpObj.getString("code");
            String name = tmpObj.getString("name");

            CodeNamePair codeNamePair = new CodeNamePair(code, name);
            generalServices.add(codeNamePair);
        }
        JSONArray medicalSpecialtiesArr = results.getJSONArray("medicalSpecialties");
        for (int i = 0; i < medicalSpecialtiesArr.length(); i++) {
            JSONObject tmpObj = medicalSpecialtiesArr.getJSONObject(i);
            String code = tmpObj.getString("code");
            String name = tmpObj.getString("name");

            CodeNamePair codeNamePair = new CodeNamePair(code, name);
            medicalSpecialties.add(codeNamePair);
        }
        JSONArray clinicProgrammesArr = results.getJSONArray("clinicProgrammes");
        for (int i = 0; i < clinicProgrammesArr.length(); i++) {
            JSONObject tmpObj = clinicProgrammesArr.getJSONObject(i);
            String code = tmpObj.getString("code");
            String name = tmpObj.getString("name");

            CodeNamePair codeNamePair = new CodeNamePair(code, name);
            clinicProgrammes.add(codeNamePair);
        }

        // The dental arrays have the same code/name shape as the medical ones above.
        JSONArray specialServicesDentalArr = results.getJSONArray("specialServicesDental");
        for (int i = 0; i < specialServicesDentalArr.length(); i++) {
            JSONObject tmpObj = specialServicesDentalArr.getJSONObject(i);
            String code = tmpObj.getString("code");
            String name = tmpObj.getString("name");

            CodeNamePair codeNamePair = new CodeNamePair(code, name);
            specialServicesDental.add(codeNamePair);
        }

        JSONArray generalServicesDentalArr = results.getJSONArray("generalServicesDental");
        for (int i = 0; i < generalServicesDentalArr.length(); i++) {
            JSONObject tmpObj = generalServicesDentalArr.getJSONObject(i);
            String code = tmpObj.getString("code");
            String name = tmpObj.getString("name");

            CodeNamePair codeNamePair = new CodeNamePair(code, name);
            generalServicesDental.add(codeNamePair);
        }

        JSONArray dentalSpecialtiesArr = results.getJSONArray("dentalSpecialties");
        for (int i = 0; i < dentalSpecialtiesArr.length(); i++) {
            JSONObject tmpObj = dentalSpecialtiesArr.getJSONObject(i);
            String code = tmpObj.getString("code");
            String name = tmpObj.getString("name");

            CodeNamePair codeNamePair = new CodeNamePair(code, name);
            dentalSpecialties.add(codeNamePair);
        }

        // The arguments must follow the ClinicCriteria constructor's order: four flags, then seven
        // lists. Swapping two lists of the same type still compiles but mixes up their contents.
        this.criteria = new ClinicCriteria(
                isShowClinicMedicalSpecialServices,
                isShowClinicMedicalGeneralServices,
                isShowClinicDentalSpecialServices,
                isShowClinicDentalGeneralServices,
                specialServices,
                generalServices,
                medicalSpecialties,
                clinicProgrammes,
                specialServicesDental,
                generalServicesDental,
                dentalSpecialties
        );
    }

    /**
     * Returns null if parseJSON has not run or stopped on a JSONException.
     */
    public ClinicCriteria getClinicCriteria() {
        return this.criteria;
    }
}
