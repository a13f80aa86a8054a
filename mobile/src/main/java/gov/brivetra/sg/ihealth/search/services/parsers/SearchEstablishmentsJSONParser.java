/*
 * Parses one page of establishment search results into a SearchHCIResponseWrapper. It reads the
 * paging counters, then turns each "results" element into an Establishment. Each Establishment
 * carries the id, name, address, both coordinate systems, phone number, a 24-hour flag, and the
 * establishment type given to the constructor. getSearchHCIResponseWrapper returns the wrapper, or
 * null before a successful parse.
 */
package gov.brivetra.sg.ihealth.search.services.parsers;

import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;
import gov.brivetra.sg.ihealth.search.models.establishments.Establishment;
import gov.brivetra.sg.ihealth.search.models.establishments.SearchHCIResponseWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchEstablishmentsJSONParser extends IHJSONParser {
    private static final String TAG = "SearchEstablishmentsJSONParser";
    private SearchHCIResponseWrapper responseWrapper;
    /**
     * Set by the caller and stamped on every Establishment from this response.
     */
    private int establishmentType;

    public SearchEstablishmentsJSONParser(int establishmentType, String jsonData) throws IHJSONParserException {
        super(jsonData);
        this.establishmentType = establishmentType;
    }

    @Override
    protected void parseJSON(JSONObject jObj) throws JSONException {
        List<Establishment> establishments = new ArrayList<Establishment>();


        // All three counters and the "results" array are required: getInt and getJSONArray throw
        // if they are missing.
        int totalRecords = jObj.getInt("totalRecords");
        int numRows = jObj.getInt("numRows");
        int pageNo = jObj.getInt("pageNo");

        JSONArray resultsArr = jObj.getJSONArray("results");
        for(int i=0; i< resultsArr.length(); i++) {
            JSONObject tmpObj = resultsArr.getJSONObject(i);
            // The id is read as a long and is required. Name, address and coordinates go through
            // helpers called with true.
            long pkId = tmpObj.getLong("pkId");
            String name  = CommonAndroidUtil.convertJSONNullToString(tmpObj, "name", true);
            String address = CommonAndroidUtil.convertJSONNullToString(tmpObj, "address", true);
            double wgs84Lat  = CommonAndroidUtil.getDoubleFromJSONField(tmpObj, "wgs84Lat", true);
            double wgs84Long = CommonAndroidUtil.getDoubleFromJSONField(tmpObj, "wgs84Long", true);
            double x_svy21 = CommonAndroidUtil.getDoubleFromJSONField(tmpObj, "x_svy21", true);
            double y_svy21 = CommonAndroidUtil.getDoubleFromJSONField(tmpObj, "y_svy21", true);
            boolean is24Hr = false;
            // A missing "is24Hr" key leaves the flag false. Only the value 1 gives true, so 0 or 2
            // both give false.
            if(tmpObj.has("is24Hr")) {
                int is24HrInt = tmpObj.getInt("is24Hr");
                if(is24HrInt == 1) {
                    is24Hr = true;
                } else {
                    is24Hr = false;
                }
            }
            // Every establishment starts with an UNKNOWN open status, because the response carries
            // no opening status.
            Establishment.OpenStatus openStatus = Establishment.OpenStatus.UNKNOWN;

            // Read with getString, so a missing phone number throws and fails the whole page.
            String telNo = tmpObj.getString("telNo");

            CommonAndroidUtil.Log(TAG, "pkId: " + pkId + " name: " + name + " address: " + address + " telNo: " + telNo + " wgs84Lat: " + wgs84Lat + " wgs84Long: " + wgs84Long + " x_svy21: " + x_svy21 + " y_svy21: " + y_svy21);
            Establishment establishment = new Establishment(pkId, name, address, wgs84Lat, wgs84Long, x_svy21, y_svy21, telNo, "", is24Hr, openStatus, this.establishmentType);
            establishments.add(establishment);
        }


        CommonAndroidUtil.Log(TAG, "this.establishments size: " + establishments.size() + " totalRecords: " + totalRecords + " numRows: " + numRows + " pageNo: " + pageNo);
        // The counters are passed as numRows, pageNo, totalRecords, which is not the order they
        // were read in. Since they are all ints, a swap would still compile.
        this.responseWrapper = new SearchHCIResponseWrapper(numRows, pageNo, totalRecords, establishments);
    }

    public SearchHCIResponseWrapper getSearchHCIResponseWrapper() {
        return this.responseWrapper;
    }

}
