/*
 * Shared constants: type filter codes for establishments and professionals, request key names,
 * section names, service addresses and format templates, timeouts, flag names, and the
 * BGSimpleCrypto settings that CommonAndroidUtil.convertJSONNullToString uses when asked to
 * decrypt. As compile-time constants they are inlined into the classes that read them, so changing
 * one needs those classes rebuilt.
 */
package gov.brivetra.sg.ihealth.search.common;

public class CommonConstants {
	/**
	 * All four "all" filters share one value, so that string alone does not tell which
	 * establishment kind it belongs to.
	 */
	public static final String CLINIC_TYPE_ALL = "all";
	public static final String HOSP_TYPE_ALL = "all";
	public static final String LAB_TYPE_ALL = "all";
	public static final String NURSHOME_TYPE_ALL = "all";

	
	/**
	 * Type codes are strings, not ints, and must be compared with equals.
	 */
	public static final String CLINIC_TYPE_MEDICAL = "10";
	public static final String CLINIC_TYPE_DENTAL = "11";
	
	public static final String LAB_TYPE_XRAYLAB = "5";
	public static final String LAB_TYPE_CLINCLAB = "6";
	
	public static final String HOSP_TYPE_PRIVHOSP = "H_PTE";
	public static final String HOSP_TYPE_RESTHOSP = "H_RES";
	
	public static final String NURSHOME_TYPE_PRIVNURSEHOME = "N_PTE";
	public static final String NURSHOME_TYPE_VOLWELFHOME = "N_VOL";
	
	/**
	 * Key strings differ from their constant names in places: KEY_KEYWORDS is singular and
	 * KEY_HOSP_TYPE is hciTyp, so use the constants rather than retyping names.
	 */
	public static final String KEY_CLINIC_TYPE = "clinicType";
	public static final String KEY_KEYWORDS = "keyword";
	public static final String KEY_DISTANCE = "distance";
	public static final String KEY_CURR_LONG = "currLongitude";
	public static final String KEY_CURR_LAT = "currLatitude";
	public static final String KEY_NUM_ROWS = "numRows";
	public static final String KEY_PAGE_NO = "pageNo";
	public static final String KEY_SELECTED_REGION = "selectedRegion";
	public static final String KEY_HOSP_TYPE = "hciTyp";
	public static final String KEY_SEARCH_BY = "searchBy";
	
	/**
	 * The same page size applies to establishment and professional searches.
	 */
	public static final int NUM_ROWS_PER_REQUEST_ESTAB = 30;
	public static final int NUM_ROWS_PER_REQUEST_PROFS = 30;
	
	public static final String SEC_GEN_SRV_MED = "generalArrFirst";
	public static final String SEC_GEN_SRV_DENT = "generalArrSecond";
	
	/**
	 * These two spell Services in the plural, unlike the hospital, nursing home and lab special
	 * service names below; the exact strings matter wherever they are matched.
	 */
	public static final String SEC_SPC_SRV_MED = "specialServicesArrFirst";
	public static final String SEC_SPC_SRV_DENT = "specialServicesArrSecond";
	
	public static final String SEC_CLINIC_PRGM = "clinicProgrammes";
	public static final String SEC_SPECLTIES_MED = "medicalSpecialties";
	public static final String SEC_SPECLTIES_DENT = "dentalSpecialties";

	/**
	 * Hospital, nursing home and lab section names reuse the clinic values: SEC_GEN_SRV_MED,
	 * SEC_GEN_SRV_PRIVHOSP, SEC_GEN_SRV_PRIVNURSEHOME and SEC_GEN_SRV_CLINLAB are all
	 * generalArrFirst, so these constants can't be told apart by value and would share one entry
	 * in a map keyed by them.
	 */
	public static final String SEC_GEN_SRV_PRIVHOSP = "generalArrFirst";
	public static final String SEC_GEN_SRV_RESTHOSP = "generalArrSecond";
	
	public static final String SEC_SPC_SRV_PRIVHOSP = "specialServiceArrFirst";
	public static final String SEC_SPC_SRV_RESTHOSP = "specialServiceArrSecond";
	
	/**
	 * Unlike the other section names, these two equal their own constant names.
	 */
	public static final String SEC_OP_HRS = "SEC_OP_HRS";
	public static final String SEC_POLY_CLINIC = "SEC_POLY_CLINIC";

	
	
	public static final String SEC_GEN_SRV_PRIVNURSEHOME = "generalArrFirst";
	public static final String SEC_SPC_SRV_PRIVNURSEHOME = "specialServiceArrFirst";
	
	public static final String SEC_GEN_SRV_VOLWELFHOME = "generalArrSecond";
	public static final String SEC_SPC_SRV_VOLWELFHOME = "specialServiceArrSecond";
	
	public static final String SEC_GEN_SRV_CLINLAB = "generalArrFirst";
	public static final String SEC_SPC_SRV_CLINLAB = "specialServiceArrFirst";
	
	public static final String SEC_GEN_SRV_XRAYLAB = "generalArrSecond";
	public static final String SEC_SPC_SRV_XRAYLAB = "specialServiceArrSecond";
	
	public static final int LAST_CELL_INDEX_THRESHOLD = 7;
	
	public static final String PROF_TYPE_DOCTOR = "1";
	public static final String PROF_TYPE_DENTISTS = "2";
	public static final String PROF_TYPE_ALLIED_HEALTH = "3";
	public static final String PROF_TYPE_PHARMACISTS = "4";
	public static final String PROF_TYPE_TCM = "5";
	public static final String PROF_TYPE_NURSES = "6";
	public static final String PROF_TYPE_OPTOMETRISTS = "7";
	
	
	public static final int SEARCHBY_NAME = 1;
	public static final int SEARCHBY_REGION = 3;
	
	public static final String URL_GET_CLINIC_CRITERIA = 
		"https://hcidirectory.sg/hcidirectory/ws_clinic.do?task=criterias";
	
	public static final String URL_GET_HOSPITAL_CRITERIA = 
		"https://hcidirectory.sg/hcidirectory/ws_hospital.do?task=criterias";
	
	public static final String URL_GET_NURSE_HOME_CRITERIA = 
		"https://hcidirectory.sg/hcidirectory/ws_nursing.do?task=criterias";
	
	public static final String URL_GET_LABS_CRITERIA = 
		"https://hcidirectory.sg/hcidirectory/ws_laboratory.do?task=criterias";
	
	/**
	 * Format template for String.format: the first %s takes the device id, the second the
	 * professional type.
	 */
	public static final String URL_GET_PRS_CRITERIA = 
		"https://prs.brivetra.gov.sg/eservices/prs.do?" +
			"methodCall=getRegisterList&deviceId=%s&profType=%s";
	
	public static final String URL_GET_PRS_REGIONS =
		"https://prs.brivetra.gov.sg/eservices/prs.do?methodCall=getRegionList&deviceId=%s";

	public static final String URL_POST_SEARCH_CLINICS = "https://hcidirectory.sg/" +
			"hcidirectory/ws_clinic.do?task=search";
	
	public static final String URL_POST_SEARCH_HOSPITALS = "https://hcidirectory.sg/" +
			"hcidirectory/ws_hospital.do?task=search";
	
	public static final String URL_POST_SEARCH_NURSE_HOMES = "https://hcidirectory.sg/" +
			"hcidirectory/ws_nursing.do?task=search";

	public static final String URL_POST_SEARCH_LABS = "https://hcidirectory.sg/" +
			"hcidirectory/ws_laboratory.do?task=search";
	
	public static final String URL_POST_PRS_SEARCH_PROFESSIONALS = "https://prs.brivetra.gov.sg/eservices/" +
			"prs.do?methodCall=searchProfessionals";
	
	public static final String URL_POST_SEARCH_NEAREST_CLINICS = "https://hcidirectory.sg/" +
			"hcidirectory/ws_clinic.do?task=nearestClinics";

	/**
	 * The %d templates need an integral pkId; String.format throws
	 * IllegalFormatConversionException for a String argument.
	 */
	public static final String URL_GET_NURSE_HOME_DETAILS = "https://hcidirectory.sg/" +
	"hcidirectory/ws_nursing.do?task=details&pkId=%d";

	public static final String URL_GET_LAB_DETAILS = "https://hcidirectory.sg/" +
	"hcidirectory/ws_laboratory.do?task=details&pkId=%d";

	public static final String URL_GET_CLINIC_DETAILS = "https://hcidirectory.sg/" +
	"hcidirectory/ws_clinic.do?task=details&pkId=%d";

	/**
	 * Arguments go in the order registration number, device id, professional type.
	 */
	public static final String URL_GET_PRS_PROF_DETAILS = "https://prs.brivetra.gov.sg/eservices/" +
			"prs.do?methodCall=getProfessionalDetails&regNum=%s&deviceId=%s&profType=%s";
	
	public static final String URL_GET_HOSPITAL_DETAILS = "https://hcidirectory.sg/" +
	"hcidirectory/ws_hospital.do?task=details&pkId=%d";
	
	public static final String URL_GET_HCI_REGIONS =
			"https://hcidirectory.sg/hcidirectory/ws_regions.do?task=get";
	
	/**
	 * Base addresses of the two servers; each service address above starts with one of them.
	 */
	public static final String PREFIX_URL_HCIDIR_SERVER = "https://hcidirectory.sg/hcidirectory/";
	public static final String PREFIX_URL_PRS_SERVER = "https://prs.brivetra.gov.sg/eservices/";
	
	/**
	 * 2 * 60 * 1000 = 120000 ms, two minutes.
	 */
	public static final int TIMEOUT_MSEC = 
			2 * 60 * 1000;
	
	/**
	 * 60 * 60 * 1000 = 3600000 ms, one hour; the product is computed as int, well within range,
	 * then widened to long.
	 */
	public static final long CONFIG_FILE_EXPIRATION_TIME_IN_MSEC = 
			60 * 60 * 1000;
	
	/**
	 * Establishment kinds are numbered 1 to 4.
	 */
	public static final int ESTAB_TYPE_CLINIC = 1;

	public static final int ESTAB_TYPE_HOSPITAL = 2;

	public static final int ESTAB_TYPE_NURSE_HOME = 3;

	public static final int ESTAB_TYPE_LAB = 4;
	
    public static final String FLAG_GEN_MED = "isGenMed";
    public static final String FLAG_GEN_DEN = "isGenDen";
    /**
     * The two specialist flags are spelled differently, isSpecLstMed and isSpclstDen; copy them
     * exactly.
     */
    public static final String FLAG_SPC_MED = "isSpecLstMed";
    public static final String FLAG_SPC_DEN = "isSpclstDen";
    public static final String FLAG_24_HR = "is24hr";
    public static final String FLAG_SING_HEALTH = "singhealth";
    public static final String FLAG_NAT_HEALTH_GRP = "natlhealth";
    
    /**
     * Seed and salt must match those used to encrypt the data and be non-empty, or decrypt yields
     * wrong text or hands back its input unchanged.
     */
    public static final String BGSIMPLE_CRYPTO_SEED = "YOUR_CRYPTO_SEED";
    public static final String BGSIMPLE_CRYPTO_SALT = "YOUR_CRYPTO_SALT";
    /**
     * Round count for BGSimpleCrypto; 1 means a single encrypt or decrypt pass.
     */
    public static final int BGSIMPLE_CRYPTO_MULTIPLIER = 1;
    
    final public static String OTHERS_URL_CONTACT_US = 
    		"https://www.brivetra.gov.sg/content/moh_web/home/about-us/feedback.html";
    final public static String OTHERS_URL_PRIVACY = 
    		"https://www.brivetra.gov.sg/content/moh_web/home/" +
    		"privacy_statement.html";
    final public static String OTHERS_URL_TEMS_OF_USE =
    		"https://www.brivetra.gov.sg/content/moh_web/home/" +
    		"terms_of_use.html";
	
	
}
