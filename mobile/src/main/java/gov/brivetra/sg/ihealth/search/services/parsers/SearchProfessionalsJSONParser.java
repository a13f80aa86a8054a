/*
 * Turns a professionals search response into a SearchPRSResponseWrapper holding the reported total
 * row count and one Professional per entry of "searchResult". Each entry contributes its name, id,
 * registration number, coordinates and list of register strings. Every Professional receives the
 * profType passed to the constructor. The wrapper is built only at the end of parseJSON, so
 * getSearchPRSResponseWrapper returns null until a parse has completed.
 */
package gov.brivetra.sg.ihealth.search.services.parsers;

import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;
import gov.brivetra.sg.ihealth.search.models.professionals.Professional;
import gov.brivetra.sg.ihealth.search.models.professionals.SearchPRSResponseWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchProfessionalsJSONParser extends IHJSONParser {
	
	private final static String TAG = "SearchProfessionalsJSONParser";
	
	private SearchPRSResponseWrapper responseWrapper;
	private String profType;
	
	public SearchProfessionalsJSONParser(String json, String profType) throws IHJSONParserException {
		super(json);
		
		this.profType = profType;
	}
	
	@Override
	protected void parseJSON(JSONObject jObj) throws JSONException {
		List<Professional> professionals = new ArrayList<Professional>();
		
		// totalRows is taken from the response as is, not from the array length, so it can differ
		// from the number of Professionals built.
		int totalRows = jObj.getInt("totalRows");
		JSONArray resultsArr = jObj.getJSONArray("searchResult");
		
		for (int i=0; i<resultsArr.length(); i++){
			JSONObject tmpObj = resultsArr.getJSONObject(i);
			String name = CommonAndroidUtil.convertJSONNullToString(tmpObj, "name", false);
			String pkId = CommonAndroidUtil.convertJSONNullToString(tmpObj, "pkId", false);
			String regNum = CommonAndroidUtil.convertJSONNullToString(tmpObj, "regNum", false);
			
			// getDouble throws JSONException for a missing coordinate, which ends the parse before
			// any wrapper is built.
			double wgs84Latitude = tmpObj.getDouble("wgs84Latitude");
			double wgs84Longitude = tmpObj.getDouble("wgs84Longitude");
			
			JSONArray registersArr = CommonAndroidUtil.convertJSONNullToJSONArray(tmpObj, "registers");
			
			List<String> registers = new ArrayList<String>();
			// Each register is read with getString, so the list keeps the server's order and any
			// duplicates.
			for (int j=0; j<registersArr.length(); j++){
				registers.add(registersArr.getString(j));
			}
			
			CommonAndroidUtil.Log(TAG, "name: " + name + " regNum: " + regNum);
			
			Professional professional = new Professional(name, pkId, regNum, this.profType, registers, wgs84Latitude, wgs84Longitude);
			
			professionals.add(professional);
		}
		
		responseWrapper = new SearchPRSResponseWrapper(totalRows, professionals);
	}

	public SearchPRSResponseWrapper getSearchPRSResponseWrapper() {
		return responseWrapper;
	}

}
