/*
 * Builds a HospitalCriteria from the criteria reply. Two integer flags decide whether the special
 * and general service filters show. Four code/name lists split special and general services
 * between private hospitals and the rest. parse() in the base class reads status and message first
 * and then calls parseJSON, and the result sits in criteria for getHospitalCriteria.
 */
package gov.brivetra.sg.ihealth.search.services.parsers;

import gov.brivetra.sg.ihealth.search.models.CodeNamePair;
import gov.brivetra.sg.ihealth.search.models.criterias.HospitalCriteria;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HospitalCriteriaJSONParser extends IHJSONParser {
	private HospitalCriteria criteria;

	
	public HospitalCriteriaJSONParser(String json) throws IHJSONParserException {
		super(json);
	}
	
	@Override
	public void parseJSON(JSONObject jObj) throws JSONException {
		JSONObject results = jObj.getJSONObject("results");
		// Nonzero means show; for example, 0 hides the special-services filter and 1 shows it.
		boolean isShowHospitalSpecialServices = getBoolean(results.getInt("isShowHospitalSpecialServices"));
		boolean isShowHospitalGeneralServices = getBoolean(results.getInt("isShowHospitalGeneralServices"));
		List<CodeNamePair> specialServicesPrivateHospital = new ArrayList<CodeNamePair>(); 
		List<CodeNamePair> generalServicesPrivateHospital = new ArrayList<CodeNamePair>();
		List<CodeNamePair> specialServicesRestHospital = new ArrayList<CodeNamePair>();
		List<CodeNamePair> generalServicesRestHospital = new ArrayList<CodeNamePair>();
		
		// All four arrays are read the same way and all are required. A missing array, or an entry
		// without code or name, throws JSONException, so criteria stays unset.
		JSONArray specialServicesPrivateHospitalArr = results.getJSONArray("specialServicesPrivateHospital");
		for (int i = 0; i < specialServicesPrivateHospitalArr.length(); i++) {
			JSONObject tmpObj = specialServicesPrivateHospitalArr.getJSONObject(i);
			String code = tmpObj.getString("code");
			String name = tmpObj.getString("name");
			CodeNamePair codeNamePair = new CodeNamePair(code, name);
			specialServicesPrivateHospital.add(codeNamePair);
		}
		
		JSONArray generalServicesPrivateHospitalArr = results.getJSONArray("generalServicesPrivateHospital");
		for (int i = 0; i < generalServicesPrivateHospitalArr.length(); i++) {
			JSONObject tmpObj = generalServicesPrivateHospitalArr.getJSONObject(i);
			String code = tmpObj.getString("code");
			String name = tmpObj.getString("name");
			CodeNamePair codeNamePair = new CodeNamePair(code, name);
			generalServicesPrivateHospital.add(codeNamePair);
		}
		
		JSONArray specialServicesRestHospitalArr = results.getJSONArray("specialServicesRestHospital");
		for (int i = 0; i < specialServicesRestHospitalArr.length(); i++) {
			JSONObject tmpObj = specialServicesRestHospitalArr.getJSONObject(i);
			String code = tmpObj.getString("code");
			String name = tmpObj.getString("name");
			CodeNamePair codeNamePair = new CodeNamePair(code, name);
			specialServicesRestHospital.add(codeNamePair);
		}
		
		JSONArray generalServicesRestHospitalArr = results.getJSONArray("generalServicesRestHospital");
		for (int i = 0; i < generalServicesRestHospitalArr.length(); i++) {
			JSONObject tmpObj = generalServicesRestHospitalArr.getJSONObject(i);
			String code = tmpObj.getString("code");
			String name = tmpObj.getString("name");
			CodeNamePair codeNamePair = new CodeNamePair(code, name);
			generalServicesRestHospital.add(codeNamePair);
		}
		
		// Constructor arguments are positional: the flags first, then private special, private
		// general, rest special and rest general. All four lists are List<CodeNamePair>, so a swap
		// would still compile but would put services under the wrong group.
		this.criteria = new HospitalCriteria(isShowHospitalSpecialServices, isShowHospitalGeneralServices, specialServicesPrivateHospital,
				generalServicesPrivateHospital, specialServicesRestHospital, generalServicesRestHospital);
		
	}
	
	/**
	 * Null until parse() succeeds.
	 */
	public HospitalCriteria getHospitalCriteria() {
		return criteria;
	}

}
