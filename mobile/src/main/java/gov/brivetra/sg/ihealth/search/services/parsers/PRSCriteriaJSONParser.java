/*
 * Reads professional-register criteria from the top level of the response, with no "results"
 * wrapper. It takes a header description and value, then copies each "itemArray" entry in order
 * into a ValueDescriptionPair list, and wraps all three in a PRSCriteria that getPRSCriteria
 * returns.
 */
package gov.brivetra.sg.ihealth.search.services.parsers;

import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;
import gov.brivetra.sg.ihealth.search.models.ValueDescriptionPair;
import gov.brivetra.sg.ihealth.search.models.criterias.PRSCriteria;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PRSCriteriaJSONParser extends IHJSONParser {
    private PRSCriteria prsCriteria;

    public PRSCriteriaJSONParser(String jsonData) throws IHJSONParserException {
        super(jsonData);
    }


    @Override
    public void parseJSON(JSONObject jObj) throws JSONException {
        // Both header strings are required: a missing key throws JSONException before any item is
        // read.
        String profHeaderDescription = jObj.getString("profHeaderDescription");
        String profHeaderValue = jObj.getString("profHeaderValue");

        List<ValueDescriptionPair> registerList = new ArrayList<ValueDescriptionPair>();

        // The array goes through a shared helper rather than getJSONArray, while each element
        // still needs both "profValue" and "profDescription".
        JSONArray itemArrayArr = CommonAndroidUtil.convertJSONNullToJSONArray(jObj, "itemArray");
        for(int i=0; i< itemArrayArr.length(); i++) {
            JSONObject tmpObj = itemArrayArr.getJSONObject(i);
            String profValue = tmpObj.getString("profValue");
            String profDescription = tmpObj.getString("profDescription");
            ValueDescriptionPair valueDescPair = new ValueDescriptionPair(profValue, profDescription);
            registerList.add(valueDescPair);
        }

        // The description comes before the value here, the reverse of the order they were read in.
        this.prsCriteria = new PRSCriteria(profHeaderDescription, profHeaderValue, registerList);
    }
    public PRSCriteria getPRSCriteria() {
        return this.prsCriteria;
    }
}
