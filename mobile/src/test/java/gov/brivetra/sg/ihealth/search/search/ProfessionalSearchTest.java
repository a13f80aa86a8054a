/*
 * Runs professional searches for seven types, driven by the TYPES table, against a DirectoryServer
 * that is started for each test and stopped after it. For every type, a keyword search and a
 * registration-number search each find one person, and a region search finds another of that type.
 * Further tests tick registers, retry a failed search, and page through results until the total is
 * reached. Others open details with their sub-lists and practice intents under a German locale,
 * and search with the stored criteria dropped.
 */
package gov.brivetra.sg.ihealth.search.search;

import static gov.brivetra.sg.ihealth.search.Jobs.details;
import static gov.brivetra.sg.ihealth.search.Jobs.open;
import static gov.brivetra.sg.ihealth.search.Jobs.page;
import static gov.brivetra.sg.ihealth.search.Jobs.pick;
import static gov.brivetra.sg.ihealth.search.Jobs.region;
import static gov.brivetra.sg.ihealth.search.Jobs.rows;
import static gov.brivetra.sg.ihealth.search.Jobs.search;
import static gov.brivetra.sg.ihealth.search.Jobs.tick;
import static gov.brivetra.sg.ihealth.search.Jobs.titles;
import static gov.brivetra.sg.ihealth.search.Jobs.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;

import gov.brivetra.sg.ihealth.search.Jobs;
import gov.brivetra.sg.ihealth.search.MainActivity;
import gov.brivetra.sg.ihealth.search.R;
import gov.brivetra.sg.ihealth.stubs.DirectoryServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Locale;

/** Professional searches from the app's side menu, against the directory stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfessionalSearchTest {

	/** Menu row, tab, a keyword and the one professional it finds, another of the type and its region. */
	private static final String[][] TYPES = {
			{ "Doctors", "DOCTORS", "lim", "Dr Mary Lim (M10002B)", "Dr Yeo Lay (M10003C)", "West" },
			{ "Dentists", "DENTISTS", "smile", "Dr Ng Ting (D10001A)", "Dr Koh Mei (D10002B)", "East" },
			{ "Pharmacists", "PHARMACISTS", "520810", "David Poh (P10002B)", "Carol Heng (P10001A)", "Central" },
			{ "Nurses", "NURSES", "orchard", "Esther Goh (N10001A)", "Farid Ismail (N10002B)", "East" },
			{ "Optometrists & Opticians", "OPTOMETRISTS & OPTICIANS", "grace", "Grace Lee (O10001A)", "Henry Ang (O10002B)", "North" },
			{ "TCM Practitioners", "TCM PRACTITIONERS", "woodlands", "Lau Siew Ling (T10002B)", "Chen Wei Ming (T10001A)", "Central" },
			{ "Allied Health Professionals", "ALLIED HEALTH PROFESSIONALS", "brian", "Brian Seet (AH10002B)", "Alice Chong (AH10001A)", "Central" } };

	private DirectoryServer mDirectory;
	private MainActivity mActivity;

	@Before
	public void start() throws Exception {
		mDirectory = DirectoryServer.startForApp();
		mActivity = Jobs.startApp();
	}

	@After
	public void stop() {
		mDirectory.stop();
	}

	@Test
	public void keywordAndRegistrationNumberSearchesOfEachType() throws Exception {
		// The same activity serves every type, so each pick switches tabs from the previous one.
		for (String[] type : TYPES) {
			pick(mActivity, type[0], type[1]);
			SherlockListFragment page = page(mActivity, false);
			type(page, R.id.edt_keywords, type[2]);
			assertEquals(Arrays.asList(type[3]), titles(search(mActivity, page)));
			// Back returns from the results to the same form page, which is reused for the second
			// search.
			mActivity.onBackPressed();
			// Takes the text between the parentheses; "Dr Yeo Lay (M10003C)" runs from after '('
			// to length - 1, which leaves out ')', giving "M10003C".
			String regNum = type[4].substring(type[4].indexOf('(') + 1, type[4].length() - 1);
			// The keyword is cleared, so only the registration number filters the search.
			type(page, R.id.edt_keywords, "");
			type(page, R.id.edt_regnum, regNum);
			assertEquals(Arrays.asList(type[4]), titles(search(mActivity, page)));
		}
	}

	@Test
	public void regionSearchOfEachType() throws Exception {
		for (String[] type : TYPES) {
			pick(mActivity, type[0], type[1]);
			SherlockListFragment page = page(mActivity, true);
			region(page, type[5]);
			// contains rather than equals, because a region may list more than this person.
			assertTrue(type[4], titles(search(mActivity, page)).contains(type[4]));
		}
	}

	@Test
	public void tickingARegisterNarrowsTheList() throws Exception {
		pick(mActivity, "Doctors", "DOCTORS");
		SherlockListFragment page = page(mActivity, false);
		// Specialist Register alone leaves one doctor.
		tick(page, "Specialist Register");
		assertEquals(Arrays.asList("Dr Tan Ah Kow (M10001A)"), titles(search(mActivity, page)));
		mActivity.onBackPressed();
		// Ticking Specialist Register again clears it, so only Conditional Registration filters
		// the next search.
		tick(page, "Specialist Register");
		tick(page, "Conditional Registration");
		assertEquals(Arrays.asList("Dr Mary Lim (M10002B)"), titles(search(mActivity, page)));
	}

	@Test
	public void aFailedSearchShowsTheErrorDialogAndRetryLoadsIt() throws Exception {
		pick(mActivity, "Nurses", "NURSES");
		SherlockListFragment page = page(mActivity, false);
		// The retried search must list exactly the two nurses that an empty form finds.
		mDirectory = Jobs.failThenRetry(mActivity, mDirectory);
		final ListView results = (ListView) page.getChildFragmentManager().findFragmentById(R.id.fly_results).getView()
				.findViewById(android.R.id.list);
		Jobs.waitFor(new Jobs.Condition() {
			@Override
			public boolean holds() {
				return titles(results).equals(Arrays.asList("Esther Goh (N10001A)", "Farid Ismail (N10002B)"));
			}
		});
	}

	@Test
	public void scrollingLoadsTheNextPageUntilTheTotal() throws Exception {
		pick(mActivity, "Doctors", "DOCTORS");
		SherlockListFragment page = page(mActivity, false);
		// "ong kok" matches 33 doctors, so the first page stops at 30.
		type(page, R.id.edt_keywords, "ong kok");
		final ListView results = search(mActivity, page);
		assertEquals(30, titles(results).size());
		// Scrolls to the end three times, and each wait needs exactly 33 rows. Later scrolls
		// therefore must not add rows past the total; if they did, the condition would fail.
		for (int i = 0; i < 3; i++) {
			results.setSelection(titles(results).size() - 1);
			results.layout(0, 0, 400, 800);
			Jobs.waitFor(new Jobs.Condition() {
				@Override
				public boolean holds() {
					return titles(results).size() == 33;
				}
			});
		}
		// Index 32 is the 33rd and last record.
		assertEquals("Dr Ong Kok Leong 33 (M20033Z)", titles(results).get(32));
	}

	@Test
	public void detailsRegistersSpecialtiesAndPracticeAddresses() throws Exception {
		pick(mActivity, "Doctors", "DOCTORS");
		SherlockListFragment page = page(mActivity, false);
		type(page, R.id.edt_keywords, "tan ah");
		ExpandableListView details = details(page, search(mActivity, page), 0);
		String rows = rows(details);
		for (String shown : new String[] { "01/01/2010", "31/12/2030", "01/01/2025", "31/12/2026", "Full Registration",
				"Specialist Register", "Bishan Family Clinic", "Orchard Private Hospital" }) {
			assertTrue(shown + " in\n" + rows, rows.contains(shown));
		}
		// The title button shows the name without the registration number that the list title
		// carries.
		assertEquals("Dr Tan Ah Kow", ((Button) details.getRootView().findViewById(R.id.btn_title)).getText().toString());

		open(details, "Qualifications");
		assertTrue(rows(Jobs.newestList(page)).contains("MBBS (Singapore)"));
		mActivity.onBackPressed();
		// Specialist Register opens a list whose Cardiology row opens one more level, so two Backs
		// are needed to return to details.
		open(details, "Specialist Register");
		ExpandableListView register = Jobs.newestList(page);
		assertTrue(rows(register), rows(register).contains("Registration Date"));
		open(register, "Cardiology");
		assertTrue(rows(Jobs.newestList(page)).contains("Entry Date"));
		mActivity.onBackPressed();
		mActivity.onBackPressed();

		open(details, "Bishan Family Clinic");
		ExpandableListView practice = Jobs.newestList(page);
		assertTrue(rows(practice), rows(practice).contains("BISHAN STREET 11 #01-01 SINGAPORE 570123"));
		open(practice, "62000001");
		assertEquals("tel:62000001", shadowOf(mActivity).getNextStartedActivity().getDataString());
		// a device whose locale writes decimal commas
		Locale.setDefault(Locale.GERMANY);
		open(practice, "BISHAN STREET 11");
		Uri map = shadowOf(mActivity).getNextStartedActivity().getData();
		// Under the German locale the coordinates still use dots and six decimals, and the address
		// follows in title case.
		assertEquals("1.353000,103.821000 (Bishan Street 11 #01-01 Singapore 570123)", map.getQueryParameter("q"));

		pick(mActivity, "TCM Practitioners", "TCM PRACTITIONERS");
		page = page(mActivity, false);
		type(page, R.id.edt_keywords, "chen");
		details = details(page, search(mActivity, page), 0);
		// For this TCM practitioner, the title button shows a different name string from the list
		// title.
		assertEquals("陈伟明", ((Button) details.getRootView().findViewById(R.id.btn_title)).getText().toString());

		pick(mActivity, "Doctors", "DOCTORS");
		page = page(mActivity, false);
		type(page, R.id.edt_keywords, "yeo");
		details = details(page, search(mActivity, page), 0);
		// This doctor's Kampong Clinic address leads to the no-location dialog instead of a map.
		open(details, "Kampong Clinic");
		open(Jobs.newestList(page), "JURONG WEST STREET 42");
		assertTrue(Jobs.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains(mActivity.getString(R.string.no_location_info_available)));
	}

	@Test
	public void aSearchRunsWithTheCriteriaDroppedAndARebuildKeepsItsResults() throws Exception {
		pick(mActivity, "Doctors", "DOCTORS");
		SherlockListFragment page = page(mActivity, false);
		type(page, R.id.edt_keywords, "tan ah");
		// the criteria are gone, as after the process was restored
		Jobs.freshConfiguration();
		// With the criteria dropped, the search still returns the single keyword match, and a
		// rebuild keeps that result.
		assertEquals(Arrays.asList("Dr Tan Ah Kow (M10001A)"), titles(search(mActivity, page)));
		assertEquals(Arrays.asList("Dr Tan Ah Kow (M10001A)"), Jobs.rebuiltTitles());
	}
}
