/*
 * Turns a nursing search-criteria response into one NursingCriteria object. From the "results"
 * object it reads two integer show flags, turned into booleans by the inherited getBoolean, and
 * four arrays of code/name objects for private and volunteer nursing, each split into special and
 * general services. Each array is copied in order into a list of CodeNamePair, and all six values
 * go into one constructor call, which getNursingCriteria then returns. A missing key throws
 * JSONException before that call.
 */
package gov.brivetra.sg.ihealth.search.services.parsers;

import gov.brivetra.sg.ihealth.search.models.CodeNamePair;
import gov.brivetra.sg.ihealth.search.models.criterias.NursingCriteria;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NursingCriteriaJSONParser extends IHJSONParser {
    /**
     * Null until parseJSON finishes, and only ever assigned at the end of a parse.
     */
    private NursingCriteria criteria;

    public NursingCriteriaJSONParser(String jsonData) throws IHJSONParserException {
        super(jsonData);
    }


    @Override
    public void parseJSON(JSONObject jObj) throws JSONException {
        JSONObject results = jObj.getJSONObject("results");
        // There are only two flags, special and general, for the four lists. Each flag covers both
        // the private and the volunteer list of its kind.
        boolean isShowNursingSpecialServices = getBoolean(results.getInt("isShowNursingSpecialServices"));
        boolean isShowNursingGeneralServices = getBoolean(results.getInt("isShowNursingGeneralServices"));

        List<CodeNamePair> specialServicesPrivateNursing = new ArrayList<CodeNamePair>();
        List<CodeNamePair> generalServicesPrivateNursing = new ArrayList<CodeNamePair>();
        List<CodeNamePair> specialServicesVolNursing = new ArrayList<CodeNamePair>();
        List<CodeNamePair> generalServicesVolNursing = new ArrayList<CodeNamePair>();

        // Each element needs "code" and "name" keys, or the loop throws. An empty array gives an
        // empty list.
        JSONArray specialServicesPrivateNursingArr = results.getJSONArray("specialServicesPrivateNursing");
        for(int i=0; i < specialServicesPrivateNursingArr.length(); i++) {
            JSONObject tmpObj = specialServicesPrivateNursingArr.getJSONObject(i);
            String code = tmpObj.getString("code");
            String name = tmpObj.getString("name");
            CodeNamePair codeNamePair = new CodeNamePair(code, name);
            specialServicesPrivateNursing.add(codeNamePair);
        }

        JSONArray generalServicesPrivateNursingArr = results.getJSONArray("generalServicesPrivateNursing");
        for(int i=0; i < generalServicesPrivateNursingArr.length(); i++) {
            JSONObject tmpObj = generalServicesPrivateNursingArr.getJSONObject(i);
            String code = tmpObj.getString("code");
            String name = tmpObj.getString("name");
            CodeNamePair codeNamePair = new CodeNamePair(code, name);
            generalServicesPrivateNursing.add(codeNamePair);
        }

        JSONArray specialServicesVolNursingArr = results.getJSONArray("specialServicesVolNursing");
        for(int i=0; i < specialServicesVolNursingArr.length(); i++) {
            JSONObject tmpObj = specialServicesVolNursingArr.getJSONObject(i);
            String code = tmpObj.getString("code");
            String name = tmpObj.getString("name");
            CodeNamePair codeNamePair = new CodeNamePair(code, name);
            specialServicesVolNursing.add(codeNamePair);
        }

        JSONArray generalServicesVolNursingArr = results.getJSONArray("generalServicesVolNursing");
        for(int i=0; i < generalServicesVolNursingArr.length(); i++) {
            JSONObject tmpObj = generalServicesVolNursingArr.getJSONObject(i);
            String code = tmpObj.getString("code");
            String name = tmpObj.getString("name");
            CodeNamePair codeNamePair = new CodeNamePair(code, name);
            generalServicesVolNursing.add(codeNamePair);
        }

        // The lists must be passed as private special, private general, volunteer special,
        // volunteer general. Because they share a type, a wrong order still compiles and silently
        // swaps data.
        this.criteria = new NursingCriteria(isShowNursingSpecialServices, isShowNursingGeneralServices,
                specialServicesPrivateNursing, generalServicesPrivateNursing,
                specialServicesVolNursing, generalServicesVolNursing);
    }

    /**
     * Returns null until a parse has completed.
     */
    public NursingCriteria getNursingCriteria() {
        return this.criteria;
    }
}
