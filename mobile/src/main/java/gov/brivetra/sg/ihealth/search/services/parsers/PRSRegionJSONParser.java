/*
 * Reads a list of professional-register regions from the "searchResult" array. Each entry's
 * capitalised "Value" and "Description" strings become a ValueDescriptionPair, kept in JSON order
 * and returned by getRegions.
 */
package gov.brivetra.sg.ihealth.search.services.parsers;

import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;
import gov.brivetra.sg.ihealth.search.models.ValueDescriptionPair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PRSRegionJSONParser extends IHJSONParser {
    private List<ValueDescriptionPair> regions;

    public PRSRegionJSONParser(String jsonData) throws IHJSONParserException {
        super(jsonData);
    }


    @Override
    public void parseJSON(JSONObject jObj) throws JSONException {
        // The array goes through the shared helper, while each element still needs both keys, or
        // getString throws.
        JSONArray regionsArr = CommonAndroidUtil.convertJSONNullToJSONArray(jObj, "searchResult");
        // A new list is made on each parse, so a repeated parse replaces the earlier list and does
        // not add to it.
        this.regions = new ArrayList<ValueDescriptionPair>();
        for(int i=0; i< regionsArr.length(); i++) {
            JSONObject tmpObj = regionsArr.getJSONObject(i);
            // These keys are capitalised, unlike the lowercase keys in the other parsers.
            String value = tmpObj.getString("Value");
            String description = tmpObj.getString("Description");
            ValueDescriptionPair valueDescPair = new ValueDescriptionPair(value, description);
            this.regions.add(valueDescPair);
        }
    }

    /**
     * Returns null until a parse has run.
     */
    public List<ValueDescriptionPair> getRegions() {
        return this.regions;
    }

}
