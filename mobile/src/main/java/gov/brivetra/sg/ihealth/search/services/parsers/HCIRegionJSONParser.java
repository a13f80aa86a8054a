/*
 * Reads the region lookup reply: the "results" array of code/name objects becomes a list of
 * CodeNamePair in array order.
 */
package gov.brivetra.sg.ihealth.search.services.parsers;

import gov.brivetra.sg.ihealth.search.models.CodeNamePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HCIRegionJSONParser extends IHJSONParser {
	private List<CodeNamePair> regions;
	
	public HCIRegionJSONParser(String json) throws IHJSONParserException {
		super(json);
	}
	
	@Override
	public void parseJSON(JSONObject jObj) throws JSONException {
		// Each entry needs both code and name, since getString throws on a missing key and parse()
		// reports it as IHJSONParserException.
		JSONArray regionsArr = jObj.getJSONArray("results");
		this.regions = new ArrayList<CodeNamePair>();
		for (int i = 0; i < regionsArr.length(); i++) {
			JSONObject tmpObj = regionsArr.getJSONObject(i);
			String code = tmpObj.getString("code");
			String name = tmpObj.getString("name");
			CodeNamePair codeNamePair = new CodeNamePair(code, name);
			regions.add(codeNamePair);
		}
	}
	
	/**
	 * Null before parse() succeeds.
	 */
	public List<CodeNamePair> getRegions() {
		return regions;
	}
	
}
