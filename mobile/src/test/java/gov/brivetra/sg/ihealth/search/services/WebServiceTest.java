package gov.brivetra.sg.ihealth.search.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import gov.brivetra.sg.ihealth.search.Jobs.Answer;
import gov.brivetra.sg.ihealth.search.models.CodeNamePair;
import gov.brivetra.sg.ihealth.search.models.ValueDescriptionPair;
import gov.brivetra.sg.ihealth.search.models.criterias.ClinicCriteria;
import gov.brivetra.sg.ihealth.search.models.criterias.HospitalCriteria;
import gov.brivetra.sg.ihealth.search.models.criterias.LabCriteria;
import gov.brivetra.sg.ihealth.search.models.criterias.NursingCriteria;
import gov.brivetra.sg.ihealth.search.models.criterias.PRSCriteria;
import gov.brivetra.sg.ihealth.search.models.establishments.Establishment;
import gov.brivetra.sg.ihealth.search.models.establishments.GetHCIDetailsResponseWrapper;
import gov.brivetra.sg.ihealth.search.models.establishments.SearchHCIResponseWrapper;
import gov.brivetra.sg.ihealth.search.models.professionals.Professional;
import gov.brivetra.sg.ihealth.search.models.professionals.SearchPRSResponseWrapper;
import gov.brivetra.sg.ihealth.search.models.professionals.details.ProfDetails;
import gov.brivetra.sg.ihealth.stubs.DirectoryServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The data layer against the directory stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {

	private static final String DEVICE = "0123456789ABCDEF0123456789ABCDEF01234567";
	private static DirectoryServer sDirectory;
	private final WebService mService = WebService.getInstance();

	@BeforeClass
	public static void startDirectory() throws Exception {
		sDirectory = DirectoryServer.startForApp();
	}

	@AfterClass
	public static void stopDirectory() {
		sDirectory.stop();
	}

	private static String search(String keyword, int pageNo, Object... more) throws Exception {
		JSONObject json = new JSONObject().put("searchBy", 1).put("keyword", keyword).put("distance", 0).put("currLatitude", 0)
				.put("currLongitude", 0).put("selectedRegion", "").put("numRows", 30).put("pageNo", pageNo);
		for (int i = 0; i < more.length; i += 2) {
			json.put((String) more[i], more[i + 1]);
		}
		return json.toString();
	}

	private static List<String> names(SearchHCIResponseWrapper result) {
		List<String> names = new ArrayList<String>();
		for (Establishment establishment : result.getEstablishments()) {
			names.add(establishment.getName());
		}
		return names;
	}

	@Test
	public void criteriaOfEachKindAndRegionsComeBackParsed() throws Exception {
		Answer answer = new Answer();
		mService.getClinicsCriteria(answer);
		ClinicCriteria clinics = answer.await();
		assertEquals("Cardiology", clinics.getMedicalSpecialties().get(0).getName());
		assertEquals("DSP1", clinics.getDentalSpecialties().get(0).getCode());

		mService.getLabsCriteria(answer = new Answer());
		assertEquals("XG1", ((LabCriteria) answer.await()).getGeneralServicesXraylab().get(0).getCode());
		mService.getNurseHomesCriteria(answer = new Answer());
		assertEquals("Palliative Care", ((NursingCriteria) answer.await()).getSpecialServicesVolNursing().get(0).getName());
		mService.getHospitalsCriteria(answer = new Answer());
		assertEquals("HS2", ((HospitalCriteria) answer.await()).getSpecialServicesRestHospital().get(0).getCode());

		mService.getTCMCriteria(answer = new Answer(), DEVICE);
		PRSCriteria tcm = answer.await();
		assertEquals("TCM", tcm.getProfHeaderValue());
		assertEquals("Acupuncturist", tcm.getRegisterList().get(0).getDescription());

		mService.getHCIRegions(answer = new Answer());
		List<CodeNamePair> regions = answer.await();
		assertEquals("East", regions.get(1).getName());
		mService.getPRSRegions(answer = new Answer(), DEVICE);
		List<ValueDescriptionPair> prsRegions = answer.await();
		assertEquals("N", prsRegions.get(2).getValue());
	}

	@Test
	public void establishmentSearchesFilterAndPage() throws Exception {
		Answer answer = new Answer();
		mService.searchClinics(search("family", 1, "clinicType", "10"), answer);
		SearchHCIResponseWrapper page1 = answer.await();
		assertEquals(36, page1.getTotalRecords());
		assertEquals(30, page1.getEstablishments().size());
		assertEquals("Bishan Family Clinic", page1.getEstablishments().get(0).getName());
		assertEquals("62000001", page1.getEstablishments().get(0).getTelNo());
		assertEquals(1.353, page1.getEstablishments().get(0).getWgs84Lat(), 1e-9);

		mService.searchClinics(search("family", 2, "clinicType", "10"), answer = new Answer());
		SearchHCIResponseWrapper page2 = answer.await();
		assertEquals(6, page2.getEstablishments().size());
		assertEquals("Heartland Family Clinic 35", page2.getEstablishments().get(5).getName());

		// a ticked flag and a code list narrow the list; the dental type leaves the medical clinics out
		mService.searchClinics(search("", 1, "clinicType", "10", "is24hr", 1, "medicalSpecialties", new JSONArray().put("SP2")), answer = new Answer());
		assertEquals(java.util.Arrays.asList("Raffles 24-Hour Clinic"), names((SearchHCIResponseWrapper) answer.await()));
		mService.searchClinics(search("", 1, "clinicType", "11", "selectedRegion", "E"), answer = new Answer());
		assertEquals(java.util.Arrays.asList("Bright Dental Surgery"), names((SearchHCIResponseWrapper) answer.await()));

		mService.searchLabs(search("", 1, "clinicType", "5", "specialServiceArrSecond", new JSONArray().put("XS1")), answer = new Answer());
		assertEquals(java.util.Arrays.asList("City X-Ray Centre"), names((SearchHCIResponseWrapper) answer.await()));
		mService.searchNurseHomes(search("home", 1, "hciTyp", "N_VOL"), answer = new Answer());
		assertEquals(java.util.Arrays.asList("Harmony Home", "St Luke Welfare Home"), names((SearchHCIResponseWrapper) answer.await()));
		mService.searchHospitals(search("hospital", 1, "hciTyp", "H_PTE", "generalArrFirst", new JSONArray().put("HG1")), answer = new Answer());
		assertEquals(java.util.Arrays.asList("Novena Medical Hospital", "Orchard Private Hospital"), names((SearchHCIResponseWrapper) answer.await()));

		mService.searchHospitals(search("no such place", 1), answer = new Answer());
		SearchHCIResponseWrapper none = answer.await();
		assertEquals(0, none.getTotalRecords());
		assertTrue(none.getEstablishments().isEmpty());
	}

	@Test
	public void nearestClinicsComeNearestFirstWithOpenStatus() throws Exception {
		Answer answer = new Answer();
		mService.searchNearestClinics(new JSONObject().put("distance", 1.5).put("currLatitude", 1.3521).put("currLongitude", 103.8198).toString(), answer);
		Map<String, Object> data = answer.await();
		@SuppressWarnings("unchecked")
		List<Establishment> clinics = (List<Establishment>) data.get("list");
		List<String> names = new ArrayList<String>();
		for (Establishment clinic : clinics) {
			names.add(clinic.getName() + " " + clinic.getOpenStatus());
		}
		assertEquals(java.util.Arrays.asList("Bishan Family Clinic OPEN", "Thomson Medical Centre CLOSE",
				"Ang Mo Kio Polyclinic NOTAVAILABLE", "Toa Payoh 24-Hour Clinic OPEN"), names);
		assertTrue(clinics.get(3).isIs24Hr());
	}

	@Test
	public void detailsOfAnEstablishmentAndOfAProfessional() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Answer answer = new Answer();
		mService.getHCIDetails(context, 1, 1001, answer);
		GetHCIDetailsResponseWrapper clinic = answer.await();
		assertEquals("Bishan Family Clinic", clinic.getHci().getName());
		assertEquals("HCI1001", clinic.getHci().getLicenceInfo().getHcicode());
		assertEquals("Cardiology", clinic.getHci().getGeneralServicesList().get(0).getSpecialties().get(0));

		mService.getPRSDetails(context, "P5-001", DEVICE, "5", answer = new Answer());
		ProfDetails tcm = answer.await();
		assertEquals("陈伟明", tcm.getcName());
		assertEquals("Chen TCM Clinic", tcm.getPracticeAddresses().get(0).getName());
		assertEquals("TCM Physician", tcm.getRegisterTypes().get(0).getType());
	}

	@Test
	public void professionalSearchesFilterAndPage() throws Exception {
		JSONObject json = new JSONObject().put("deviceId", DEVICE).put("searchBy", 1).put("numRows", 30).put("pageNo", 1).put("profType", "1")
				.put("regNum", "").put("userInput", "ong kok").put("userInputPractice", "ong kok").put("postalCode", "ong kok")
				.put("regionCode", "").put("registerValues", new JSONObject().put("profValues", new JSONArray()).put("profHeaderValue", "MEDICAL"));
		Answer answer = new Answer();
		mService.searchProfessionals(json.toString(), "1", answer);
		SearchPRSResponseWrapper page = answer.await();
		assertEquals(33, page.getTotalRows());
		assertEquals(3, page.getProfessionals().size());

		json.put("pageNo", 0).put("userInput", "570123").put("registerValues", new JSONObject().put("profValues", new JSONArray().put("S")));
		mService.searchProfessionals(json.toString(), "1", answer = new Answer());
		List<Professional> byPostal = ((SearchPRSResponseWrapper) answer.await()).getProfessionals();
		assertEquals(1, byPostal.size());
		assertEquals("Dr Tan Ah Kow", byPostal.get(0).getName());
		assertEquals("Full Registration, Specialist Register", byPostal.get(0).getRegistersList());

		json.put("searchBy", 3).put("userInput", "").put("regionCode", "E").put("profType", "6").put("registerValues", new JSONObject());
		mService.searchProfessionals(json.toString(), "6", answer = new Answer());
		assertEquals("Farid Ismail", ((SearchPRSResponseWrapper) answer.await()).getProfessionals().get(0).getName());
	}
}
