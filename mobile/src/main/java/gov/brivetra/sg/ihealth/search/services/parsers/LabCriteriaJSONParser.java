/*
 * Turns a lab search-criteria response into one LabCriteria object. Everything is read from the
 * "results" object: four integer show flags, each turned into a boolean by the inherited
 * getBoolean, and four arrays of code/name objects, each copied in order into its own list of
 * CodeNamePair. The eight values are passed to LabCriteria in a single constructor call, which
 * getLabCriteria then returns. If any required key is missing, an org.json getter throws
 * JSONException before that call, so this parse stores nothing.
 */
package gov.brivetra.sg.ihealth.search.services.parsers;

import gov.brivetra.sg.ihealth.search.models.CodeNamePair;
import gov.brivetra.sg.ihealth.search.models.criterias.LabCriteria;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LabCriteriaJSONParser extends IHJSONParser {
    /**
     * Stays null until parseJSON gets to its final assignment, so a parse that throws leaves it as
     * it was.
     */
    private LabCriteria criteria;

    public LabCriteriaJSONParser(String jsonData) throws IHJSONParserException {
        super(jsonData);
    }

    @Override
    public void parseJSON(JSONObject jObj) throws JSONException {
        // All the data sits one level down, so a response without a "results" object fails here
        // before anything else is read.
        JSONObject results = jObj.getJSONObject("results");
        // Each flag is parsed whatever the lists hold, and each list below is filled whether or
        // not its flag is set.
        boolean isShowLaboratoryClinicalSpecialServices = getBoolean(results.getInt("isShowLaboratoryClinicalSpecialServices"));
        boolean isShowLaboratoryClinicalGeneralServices = getBoolean(results.getInt("isShowLaboratoryClinicalGeneralServices"));
        boolean isShowLaboratoryXraySpecialServices = getBoolean(results.getInt("isShowLaboratoryXraySpecialServices"));
        boolean isShowLaboratoryXrayGeneralServices = getBoolean(results.getInt("isShowLaboratoryXrayGeneralServices"));

        List<CodeNamePair> specialServicesClinicalLab = new ArrayList<CodeNamePair>();
        List<CodeNamePair> generalServicesClinicalLab = new ArrayList<CodeNamePair>();
        List<CodeNamePair> specialServicesXrayLab = new ArrayList<CodeNamePair>();
        List<CodeNamePair> generalServicesXraylab = new ArrayList<CodeNamePair>();

        // Each element must be an object with "code" and "name" keys, or the loop throws. An empty
        // array gives an empty list rather than null.
        JSONArray specialServicesClinicalLabArr = results.getJSONArray("specialServicesClinicalLab");
        for(int i=0; i< specialServicesClinicalLabArr.length(); i++) {
            JSONObject tmpObj = specialServicesClinicalLabArr.getJSONObject(i);
            String code = tmpObj.getString("code");
            String name = tmpObj.getString("name");
            CodeNamePair codeNamePair = new CodeNamePair(code, name);
            specialServicesClinicalLab.add(codeNamePair);
        }

        JSONArray generalServicesClinicalLabArr = results.getJSONArray("generalServicesClinicalLab");
        for(int i=0; i< generalServicesClinicalLabArr.length(); i++) {
            JSONObject tmpObj = generalServicesClinicalLabArr.getJSONObject(i);
            String code = tmpObj.getString("code");
            String name = tmpObj.getString("name");
            CodeNamePair codeNamePair = new CodeNamePair(code, name);
            generalServicesClinicalLab.add(codeNamePair);
        }

        JSONArray specialServicesXrayLabArr = results.getJSONArray("specialServicesXrayLab");
        for(int i=0; i< specialServicesXrayLabArr.length(); i++) {
            JSONObject tmpObj = specialServicesXrayLabArr.getJSONObject(i);
            String code = tmpObj.getString("code");
            String name = tmpObj.getString("name");
            CodeNamePair codeNamePair = new CodeNamePair(code, name);
            specialServicesXrayLab.add(codeNamePair);
        }

        // This key ends in a lowercase "lab", unlike the other three, and it has to match the
        // response exactly.
        JSONArray generalServicesXraylabArr = results.getJSONArray("generalServicesXraylab");
        for(int i=0; i< generalServicesXraylabArr.length(); i++) {
            JSONObject tmpObj = generalServicesXraylabArr.getJSONObject(i);
            String code = tmpObj.getString("code");
            String name = tmpObj.getString("name");
            CodeNamePair codeNamePair = new CodeNamePair(code, name);
            generalServicesXraylab.add(codeNamePair);
        }

        // The flags and the lists share a type, so swapping two of them would still compile. Their
        // order, clinical special, clinical general, x-ray special, x-ray general, must match the
        // LabCriteria constructor.
        this.criteria = new LabCriteria(isShowLaboratoryClinicalSpecialServices, isShowLaboratoryClinicalGeneralServices,
                isShowLaboratoryXraySpecialServices, isShowLaboratoryXrayGeneralServices, specialServicesClinicalLab,
                generalServicesClinicalLab, specialServicesXrayLab, generalServicesXraylab);
    }

    /**
     * Returns null before any successful parse.
     */
    public LabCriteria getLabCriteria() {
        return this.criteria;
    }
}
