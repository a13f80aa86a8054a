/*
 * Turns a nearest-clinics JSON response into Establishment objects plus a footer message and link.
 * parseJSON walks the "results" array and reads each clinic's id, name, address, WGS84 and SVY21
 * coordinates, 24-hour flag, open status and phone number. It builds one Establishment per entry,
 * tagged with the establishmentType given to the constructor. The finished list and the two footer
 * strings are then read through the getters.
 */
package gov.brivetra.sg.ihealth.search.services.parsers;

import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;
import gov.brivetra.sg.ihealth.search.models.establishments.Establishment;
import gov.brivetra.sg.ihealth.search.models.establishments.Establishment.OpenStatus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchNearestClinicsJSONParser extends IHJSONParser{

	private final static String TAG = "SearchNearestClinicsJSONParser";
	
	//JSON object classes
	private List<Establishment> establishments = new ArrayList<Establishment>();
	private int establishmentType;
	
	//Footer fields
	private String notificationMsg;
	private String notificationUrl;
	
	public SearchNearestClinicsJSONParser(int establishmentType, String json) throws IHJSONParserException {
		super(json);
		
		this.establishmentType = establishmentType;
	}
	
	@Override
	protected void parseJSON(JSONObject jObj) throws JSONException {
		// The list is filled locally and only assigned to the field once every entry has parsed,
		// so a JSONException part way through leaves the field's earlier list in place.
		List<Establishment> establishments = new ArrayList<Establishment>();
		
		JSONArray resultsArr = jObj.getJSONArray("results");
		for (int i=0; i<resultsArr.length(); i++){
			JSONObject tmpObj = resultsArr.getJSONObject(i);
			
			// pkId here and telNo below are read with the plain org.json getters, which throw
			// JSONException when the key is absent and so end the whole parse.
			long pkId = tmpObj.getLong("pkId");
			String name = CommonAndroidUtil.convertJSONNullToString(tmpObj, "name", true);
			String address = CommonAndroidUtil.convertJSONNullToString(tmpObj, "address", true);
			double wgs84Lat = CommonAndroidUtil.getDoubleFromJSONField(tmpObj, "wgs84Lat", true);
			double wgs84Long = CommonAndroidUtil.getDoubleFromJSONField(tmpObj, "wgs84Long", true);
			double x_svy21 = CommonAndroidUtil.getDoubleFromJSONField(tmpObj, "x_svy21", true);
			double y_svy21 = CommonAndroidUtil.getDoubleFromJSONField(tmpObj, "y_svy21", true);
			// Only an integer 1 sets the flag; 0, any other number or an absent key leaves it
			// false.
			boolean is24Hr = false;
			if (tmpObj.has("is24Hr")){
				if (tmpObj.getInt("is24Hr") == 1)
					is24Hr = true;		
				else
					is24Hr = false;
			}
			
			// Codes -1, 0 and 1 map to NOTAVAILABLE, CLOSE and OPEN; any other code, e.g. 2, or a
			// missing key keeps UNKNOWN.
			OpenStatus openStatus = OpenStatus.UNKNOWN;
			if (tmpObj.has("openStatus")){
				switch (tmpObj.getInt("openStatus")){
				case -1:
					openStatus = OpenStatus.NOTAVAILABLE;
					break;
				case 0:
					openStatus = OpenStatus.CLOSE;
					break;
				case 1:
					openStatus = OpenStatus.OPEN;
					break;
				}
			}
			
			String telNo = tmpObj.getString("telNo");
			
			CommonAndroidUtil.Log(TAG, "pkId: " + pkId + " name: " + name + " address: " + address + " telNo: " + telNo);
			
			Establishment establishment = new Establishment(pkId, name, address, wgs84Lat, wgs84Long, x_svy21, y_svy21, telNo, "", is24Hr, openStatus, establishmentType);
			
			establishments.add(establishment);
		}
		
		CommonAndroidUtil.Log(TAG, "this.establishments size: " + establishments.size());
		this.establishments = establishments;
		
		//Grab the footer fields
		this.notificationMsg = CommonAndroidUtil.convertJSONNullToString(jObj, "notifMsg", true);
		this.notificationUrl = CommonAndroidUtil.convertJSONNullToString(jObj, "notifUrl", true);
		
		CommonAndroidUtil.Log(TAG, "notifMsg: " + this.notificationMsg + " notifUrl: " + this.notificationUrl);
	}
	
	public List<Establishment> getNearestClinics() {
		return establishments;
	}

	public String getNotificationMsg() {
		return notificationMsg;
	}

	public void setNotificationMsg(String notificationMsg) {
		this.notificationMsg = notificationMsg;
	}

	public String getNotificationUrl() {
		return notificationUrl;
	}

	public void setNotificationUrl(String notificationUrl) {
		this.notificationUrl = notificationUrl;
	}

}
