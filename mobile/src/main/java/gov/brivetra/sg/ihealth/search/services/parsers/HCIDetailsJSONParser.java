/*
 * Turns the JSON reply for one healthcare establishment into an HCI model, wrapped together with
 * per-section visibility flags and section titles. The base class's parse() first reads the
 * top-level status and message, then calls parseJSON with the whole object, and everything here is
 * read from its "results" object. Scalar fields and coordinates come first. Missing WGS84
 * coordinates are filled by an address lookup and then copied into the SVY21 slots. Each list
 * section is then built from its JSON array, and the result is stored in responseWrapper, which
 * callers read through the getter only after parse() has returned without throwing.
 */
package gov.brivetra.sg.ihealth.search.services.parsers;

import android.content.Context;

import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;
import gov.brivetra.sg.ihealth.search.common.CommonValidator;
import gov.brivetra.sg.ihealth.search.models.LabelValuePair;
import gov.brivetra.sg.ihealth.search.models.establishments.Establishment;
import gov.brivetra.sg.ihealth.search.models.establishments.GeneralService;
import gov.brivetra.sg.ihealth.search.models.establishments.GetHCIDetailsResponseWrapper;
import gov.brivetra.sg.ihealth.search.models.establishments.HCI;
import gov.brivetra.sg.ihealth.search.models.establishments.details.AddressDetails;
import gov.brivetra.sg.ihealth.search.models.establishments.details.LicenceInfo;
import gov.brivetra.sg.ihealth.search.models.establishments.details.Person;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HCIDetailsJSONParser extends IHJSONParser {
	private static final String TAG = "HCIDetailsJSONParser";
	/**
	 * Null until parseJSON completes; a parse that throws leaves it as it was.
	 */
	private GetHCIDetailsResponseWrapper responseWrapper;
	/**
	 * Supplied by the caller rather than read from the JSON, and passed unchanged as the last HCI
	 * constructor argument.
	 */
	private int establishmentType;

	public HCIDetailsJSONParser(String json, int establishmentType, Context context) throws IHJSONParserException {
		// The base class keeps the context, and getContext() hands it to the address lookup in
		// parseJSON.
		super(context, json);
		this.establishmentType = establishmentType;
	}

	@Override
	protected void parseJSON(JSONObject jObj) throws JSONException {
		// Any missing key read with a getX call on jResult throws JSONException, which parse()
		// turns into IHJSONParserException, so no partial result is stored.
		JSONObject jResult = jObj.getJSONObject("results");
		// Flags arrive as integers and getBoolean treats any nonzero value as true, so 1 or 2
		// means visible and only 0 hides the section.
		boolean isLicNameSectionVisible = getBoolean(jResult.getInt("isLicNameSectionVisible"));
		boolean isLicPeriodSectionVisible = getBoolean(jResult.getInt("isLicPeriodSectionVisible"));
		boolean isHciCodeVisible = getBoolean(jResult.getInt("isHciCodeVisible"));
		boolean isDocInChargeVisible = getBoolean(jResult.getInt("isDocInChargeVisible"));
		boolean isSpecialServicesVisible = getBoolean(jResult.getInt("isSpecialServicesVisible"));
		boolean isGeneralServicesVisible = getBoolean(jResult.getInt("isGeneralServicesVisible"));
		boolean isProgrammeVisible = getBoolean(jResult.getInt("isProgrammeVisible"));
		boolean isPaymentModeVisible = getBoolean(jResult.getInt("isPaymentModeVisible"));
		boolean isOperatingHrsVisible = getBoolean(jResult.getInt("isOperatingHrsVisible"));
		boolean isFeeVisible = getBoolean(jResult.getInt("isFeeVisible"));
		boolean isAccreditationVisible = getBoolean(jResult.getInt("isAccreditationVisible"));
		boolean isListOfPracDocVisible = getBoolean(jResult.getInt("isListOfPracDocVisible"));
		boolean isAccrLipoDocVisible = getBoolean(jResult.getInt("isAccrLipoDocVisible"));
		// pkId must be present and numeric, or getLong throws and the whole parse fails.
		long pkId = jResult.getLong("pkId");
		String hciname = CommonAndroidUtil.convertJSONNullToString(jResult, "hciname", true);
		String address = CommonAndroidUtil.convertJSONNullToString(jResult, "address", true);
		double wgs84Lat = CommonAndroidUtil.getDoubleFromJSONField(jResult, "wgs84Lat", true);
		double wgs84Long = CommonAndroidUtil.getDoubleFromJSONField(jResult, "wgs84Long", true);
		double x_svy21 = CommonAndroidUtil.getDoubleFromJSONField(jResult, "x_svy21", true);
		double y_svy21 = CommonAndroidUtil.getDoubleFromJSONField(jResult, "y_svy21", true);
		String streetName = CommonAndroidUtil.convertJSONNullToString(jResult, "streetName", true);
		String blockHouseNo = CommonAndroidUtil.convertJSONNullToString(jResult, "blockHouseNo", false);
		String levelNo = CommonAndroidUtil.convertJSONNullToString(jResult, "levelNo", false);
		String unitNo = CommonAndroidUtil.convertJSONNullToString(jResult, "unitNo", false);
		String buildingName = CommonAndroidUtil.convertJSONNullToString(jResult, "buildingName", true);
		String postal = CommonAndroidUtil.convertJSONNullToString(jResult, "postal", true);
		
		// Set only when the SVY21 fields end up holding WGS84 values, so later code can tell which
		// system x_svy21 and y_svy21 really use.
		boolean isSVYWGS84 = false;
		
		// The lookup runs only when there is an address and at least one WGS84 coordinate is
		// exactly 0. For example, lat 1.30 with long 0 still triggers it, and both values are
		// replaced from element 0 and element 1 of the returned array.
		if (!CommonValidator.isBlankOrNull(address) && (wgs84Lat == 0 || wgs84Long == 0)) {
			Double[] location = CommonAndroidUtil.getLocationFromAddress(getContext(), postal, blockHouseNo, buildingName,
					streetName, hciname);
			wgs84Lat = location[0];
			wgs84Long = location[1];
		}
		
		// Without SVY21 coordinates, fall back to the WGS84 ones
		if(x_svy21 == 0 || y_svy21 == 0){
			// This runs after the lookup, so it copies the looked-up coordinates. With x_svy21 0
			// and y_svy21 30000, both are overwritten: y takes the latitude and x the longitude.
			y_svy21 = wgs84Lat;
			x_svy21 = wgs84Long;
			isSVYWGS84 = true;
		}
		
		// Neither is24Hr nor openStatus is read from the JSON here; both go into the HCI at their
		// starting values, false and UNKNOWN.
		boolean is24Hr = false;
		
		Establishment.OpenStatus openStatus = Establishment.OpenStatus.UNKNOWN;
		String telNo = CommonAndroidUtil.convertJSONNullToString(jResult, "telNo", false);
		String faxNo = CommonAndroidUtil.convertJSONNullToString(jResult, "faxNo", false);
		// Logs only whether licenseeName is JSON null, before it is converted.
		CommonAndroidUtil.Log(TAG, "jResult.isNull(\"licenseeName\"): " + jResult.isNull("licenseeName"));
		String licenseeName = CommonAndroidUtil.convertJSONNullToString(jResult, "licenseeName", true);
		String licStartDate = CommonAndroidUtil.convertJSONNullToString(jResult, "licStartDate", true);
		String licEndDate = CommonAndroidUtil.convertJSONNullToString(jResult, "licEndDate", true);
		String hcicode = CommonAndroidUtil.convertJSONNullToString(jResult, "hcicode", true);
		String personsInChargeSectionTitle = CommonAndroidUtil.convertJSONNullToString(jResult,
				"personsInChargeSectionTitle", false);
		
		List<Person> personsInCharge = new ArrayList<Person>();
		// Each person object must carry an otherInfo array, and its label/value entries are kept
		// in order as the person's extra details. An empty array yields an empty list, not null.
		JSONArray personsInChargeArr = jResult.getJSONArray("personsInCharge");
		for (int i = 0; i < personsInChargeArr.length(); i++) {
			JSONObject tmpObj = personsInChargeArr.getJSONObject(i);
			String name = CommonAndroidUtil.convertJSONNullToString(tmpObj, "name", false);
			List<LabelValuePair> otherInfo = new ArrayList<LabelValuePair>();
			JSONArray otherInfoArr = tmpObj.getJSONArray("otherInfo");
			for (int j = 0; j < otherInfoArr.length(); j++) {
				JSONObject tmpObj2 = otherInfoArr.getJSONObject(j);
				String label = CommonAndroidUtil.convertJSONNullToString(tmpObj2, "label", false);
				String value = CommonAndroidUtil.convertJSONNullToString(tmpObj2, "value", false);
				LabelValuePair pair = new LabelValuePair(label, value);
				otherInfo.add(pair);
			}
			Person person = new Person(name, otherInfo);
			personsInCharge.add(person);
		}
		
		String listOfPractDoctorsSectionTitle = CommonAndroidUtil.convertJSONNullToString(jResult,
				"listOfPractDoctorsSectionTitle", false);
		
		List<Person> listOfPractDoctors = new ArrayList<Person>();
		// Built the same way as personsInCharge: one Person per element, each with its own
		// otherInfo label/value list.
		JSONArray listOfPractDoctorsArr = jResult.getJSONArray("listOfPractDoctors");
		for (int i = 0; i < listOfPractDoctorsArr.length(); i++) {
			JSONObject tmpObj = listOfPractDoctorsArr.getJSONObject(i);
			String name = CommonAndroidUtil.convertJSONNullToString(tmpObj, "name", false);
			List<LabelValuePair> otherInfo = new ArrayList<LabelValuePair>();
			JSONArray otherInfoArr = tmpObj.getJSONArray("otherInfo");
			for (int j = 0; j < otherInfoArr.length(); j++) {
				JSONObject tmpObj2 = otherInfoArr.getJSONObject(j);
				String label = CommonAndroidUtil.convertJSONNullToString(tmpObj2, "label", false);
				String value = CommonAndroidUtil.convertJSONNullToString(tmpObj2, "value", false);
				LabelValuePair pair = new LabelValuePair(label, value);
				otherInfo.add(pair);
			}
			Person person = new Person(name, otherInfo);
			listOfPractDoctors.add(person);
		}
		
		String accredLipoDoctorsSectionTitle = CommonAndroidUtil.convertJSONNullToString(jResult,
				"accredLipoDoctorsSectionTitle", false);
		
		List<Person> accredLipoDoctors = new ArrayList<Person>();
		// Same name-plus-otherInfo shape as the two lists above.
		JSONArray accredLipoDoctorsArr = jResult.getJSONArray("accredLipoDoctors");
		for (int i = 0; i < accredLipoDoctorsArr.length(); i++) {
			JSONObject tmpObj = accredLipoDoctorsArr.getJSONObject(i);
			String name = CommonAndroidUtil.convertJSONNullToString(tmpObj, "name", false);
			List<LabelValuePair> otherInfo = new ArrayList<LabelValuePair>();
			JSONArray otherInfoArr = tmpObj.getJSONArray("otherInfo");
			for (int j = 0; j < otherInfoArr.length(); j++) {
				JSONObject tmpObj2 = otherInfoArr.getJSONObject(j);
				String label = CommonAndroidUtil.convertJSONNullToString(tmpObj2, "label", false);
				String value = CommonAndroidUtil.convertJSONNullToString(tmpObj2, "value", false);
				LabelValuePair pair = new LabelValuePair(label, value);
				otherInfo.add(pair);
			}
			Person person = new Person(name, otherInfo);
			accredLipoDoctors.add(person);
		}
		
		String specialServicesSectionTitle = CommonAndroidUtil.convertJSONNullToString(jResult,
				"specialServicesSectionTitle", false);
		String generalServicesSectionTitle = CommonAndroidUtil.convertJSONNullToString(jResult,
				"generalServicesSectionTitle", false);
		
		// A plain string array: each element is taken with getString and added in order.
		List<String> specialServicesList = new ArrayList<String>();
		JSONArray specialServicesListArr = jResult.getJSONArray("specialServicesList");
		for (int i = 0; i < specialServicesListArr.length(); i++) {
			String entry = specialServicesListArr.getString(i);
			specialServicesList.add(entry);
		}
		
		List<GeneralService> generalServicesList = new ArrayList<GeneralService>();
		JSONArray generalServicesListArr = jResult.getJSONArray("generalServicesList");
		// Each general service has a name and a specialties array of strings, and the array is
		// required because getJSONArray throws when it is absent.
		for (int i = 0; i < generalServicesListArr.length(); i++) {
			JSONObject tmpObj = generalServicesListArr.getJSONObject(i);
			String name = CommonAndroidUtil.convertJSONNullToString(tmpObj, "name", false);
			List<String> specialties = new ArrayList<String>();
			JSONArray specialtiesArr = tmpObj.getJSONArray("specialties");
			for (int j = 0; j < specialtiesArr.length(); j++) {
				String entry = specialtiesArr.getString(j);
				specialties.add(entry);
			}
			GeneralService service = new GeneralService(name, specialties);
			generalServicesList.add(service);
		}
		
		List<LabelValuePair> programmeList = new ArrayList<LabelValuePair>();
		JSONArray programmeListArr = jResult.getJSONArray("programmeList");
		for (int i = 0; i < programmeListArr.length(); i++) {
			JSONObject tmpObj = programmeListArr.getJSONObject(i);
			String label = CommonAndroidUtil.convertJSONNullToString(tmpObj, "label", false);
			// The programme's url field is stored in the pair's value slot, so consumers read the
			// link from the value side.
			String value = CommonAndroidUtil.convertJSONNullToString(tmpObj, "url", false);
			LabelValuePair pair = new LabelValuePair(label, value);
			programmeList.add(pair);
		}
		
		List<LabelValuePair> operatingHours = new ArrayList<LabelValuePair>();
		JSONArray operatingHoursArr = jResult.getJSONArray("operatingHours");
		for (int i = 0; i < operatingHoursArr.length(); i++) {
			JSONObject tmpObj = operatingHoursArr.getJSONObject(i);
			String label = CommonAndroidUtil.convertJSONNullToString(tmpObj, "label", false);
			String value = CommonAndroidUtil.convertJSONNullToString(tmpObj, "value", false);
			LabelValuePair pair = new LabelValuePair(label, value);
			operatingHours.add(pair);
		}
		
		List<LabelValuePair> fees = new ArrayList<LabelValuePair>();
		JSONArray feesArr = jResult.getJSONArray("fees");
		for (int i = 0; i < feesArr.length(); i++) {
			JSONObject tmpObj = feesArr.getJSONObject(i);
			String label = CommonAndroidUtil.convertJSONNullToString(tmpObj, "label", false);
			String value = CommonAndroidUtil.convertJSONNullToString(tmpObj, "value", false);
			LabelValuePair pair = new LabelValuePair(label, value);
			fees.add(pair);
		}
		
		List<String> paymentModes = new ArrayList<String>();
		JSONArray paymentModesArr = jResult.getJSONArray("paymentModes");
		for (int i = 0; i < paymentModesArr.length(); i++) {
			String entry = paymentModesArr.getString(i);
			paymentModes.add(entry);
		}
		
		List<String> accreditList = new ArrayList<String>();
		JSONArray accreditListArr = jResult.getJSONArray("accreditList");
		for (int i = 0; i < accreditListArr.length(); i++) {
			String entry = accreditListArr.getString(i);
			accreditList.add(entry);
		}
		
		String polyQviewerText = CommonAndroidUtil.convertJSONNullToString(jResult, "polyQviewerText", false);
		
		CommonAndroidUtil.Log(TAG, "licenseeName: " + licenseeName + " name: " + hciname + " address: " + address
				+ " telNo: " + telNo + " wgs84Lat: " + wgs84Lat + " wgs84Long: "
				+ wgs84Long + " x_svy21: " + x_svy21 + " y_svy21: " + y_svy21);
		
		// LicenceInfo and AddressDetails group fields read earlier, and the HCI constructor takes
		// them alongside the lists in a fixed positional order.
		LicenceInfo licenceInfo = new LicenceInfo(licenseeName, licStartDate, licEndDate, hcicode);
		AddressDetails addressDetails = new AddressDetails(streetName, blockHouseNo, levelNo, unitNo,
				buildingName, postal);
		
		HCI hci = new HCI(pkId, hciname, address, wgs84Lat, wgs84Long, x_svy21, y_svy21, telNo, faxNo, is24Hr,
				openStatus, licenceInfo, addressDetails, personsInCharge, listOfPractDoctors, accredLipoDoctors,
				specialServicesList, generalServicesList, programmeList, operatingHours, fees, paymentModes, 
				accreditList, polyQviewerText, establishmentType);
		
		// This flag is set on the built HCI rather than through its constructor.
		hci.setIsSVYWGS84(isSVYWGS84);
		
		// Arguments are positional, and their order differs from the order read above. The two
		// doctor-list flags follow isSpecialServicesVisible, and the general title comes before
		// the special one, so swapping two booleans or two strings would compile but mislabel
		// sections.
		this.responseWrapper = new GetHCIDetailsResponseWrapper(isLicNameSectionVisible, isLicPeriodSectionVisible,
				isHciCodeVisible, isDocInChargeVisible, isSpecialServicesVisible, isListOfPracDocVisible, 
				isAccrLipoDocVisible, isGeneralServicesVisible, isProgrammeVisible, 
				isPaymentModeVisible, isOperatingHrsVisible, isFeeVisible, 
				isAccreditationVisible, generalServicesSectionTitle, specialServicesSectionTitle,
				personsInChargeSectionTitle, listOfPractDoctorsSectionTitle, accredLipoDoctorsSectionTitle, hci);
		
	}
	
	
	/**
	 * Returns null if parse() has not been called or has failed.
	 */
	public GetHCIDetailsResponseWrapper getGetHCIDetailsResponseWrapper() {
		return responseWrapper;
	}

}
