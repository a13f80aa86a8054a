/*
 * Runs establishment searches for clinics, laboratories, nursing homes and hospitals through their
 * form pages against a DirectoryServer that is started for each test and stopped after it. Each
 * test gets a form fragment with Jobs.page, fills it with type, tick and region, and runs
 * Jobs.search. It then compares the titles in the returned result ListView with the expected
 * records. Other tests cover paging on scroll, the details list with its sub-lists and outgoing
 * intents, retry after a failed load, how ticks in different groups interact, and keeping results
 * across a rebuild.
 */
package gov.brivetra.sg.ihealth.search.search;

import static gov.brivetra.sg.ihealth.search.Jobs.pick;
import static gov.brivetra.sg.ihealth.search.Jobs.region;
import static gov.brivetra.sg.ihealth.search.Jobs.page;
import static gov.brivetra.sg.ihealth.search.Jobs.search;
import static gov.brivetra.sg.ihealth.search.Jobs.tick;
import static gov.brivetra.sg.ihealth.search.Jobs.titles;
import static gov.brivetra.sg.ihealth.search.Jobs.type;
import static gov.brivetra.sg.ihealth.search.Jobs.details;
import static gov.brivetra.sg.ihealth.search.Jobs.open;
import static gov.brivetra.sg.ihealth.search.Jobs.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Establishment searches from the app's side menu, against the directory stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EstablishmentSearchTest {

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
	public void keywordSearchWithOneFilterListsTheMatches() throws Exception {
		// page(..., false) gives the keyword form. The region tests use page(..., true), whose
		// view holds the btn_regions button.
		SherlockListFragment clinics = page(mActivity, false);
		type(clinics, R.id.edt_keywords, "clinic");
		// Ticks go from the type group to a section to an option within it; with the keyword
		// "clinic", three 24-hour clinics match.
		tick(clinics, "Medical Clinics Only");
		tick(clinics, "Operating Hours");
		tick(clinics, "24 Hour");
		assertEquals(Arrays.asList("Eastern 24-Hour Clinic", "Raffles 24-Hour Clinic", "Toa Payoh 24-Hour Clinic"),
				titles(search(mActivity, clinics)));

		// The third argument is the tab title that appears once the pick has loaded.
		pick(mActivity, "Laboratories", "LABORATORIES");
		SherlockListFragment labs = page(mActivity, false);
		tick(labs, "Xray Laboratories Only");
		tick(labs, "Special Tests approved by MOH");
		tick(labs, "MRI Scan");
		// nothing typed and no view focused
		if (mActivity.getCurrentFocus() != null) {
			mActivity.getCurrentFocus().clearFocus();
		}
		assertEquals(Arrays.asList("City X-Ray Centre"), titles(search(mActivity, labs)));

		pick(mActivity, "Nursing Homes", "NURSING HOMES");
		SherlockListFragment homes = page(mActivity, false);
		type(homes, R.id.edt_keywords, "home");
		tick(homes, "Private Nursing Homes Only");
		tick(homes, "Details of Services");
		tick(homes, "Nursing Care");
		assertEquals(Arrays.asList("Evergreen Care Home", "Sunshine Nursing Home"), titles(search(mActivity, homes)));

		pick(mActivity, "Hospitals", "HOSPITALS");
		SherlockListFragment hospitals = page(mActivity, false);
		type(hospitals, R.id.edt_keywords, "hospital");
		tick(hospitals, "Restructured Hospitals Only");
		tick(hospitals, "Special Services approved by MOH");
		tick(hospitals, "Organ Transplant");
		assertEquals(Arrays.asList("General Hospital East"), titles(search(mActivity, hospitals)));
	}

	@Test
	public void regionSearchListsThatRegionsRecords() throws Exception {
		// Each row holds a menu row, its tab title and the only record in the East region for that
		// kind.
		String[][] kinds = { { "Laboratories", "LABORATORIES", "Eastern Diagnostic Lab" },
				{ "Nursing Homes", "NURSING HOMES", "St Luke Welfare Home" }, { "Hospitals", "HOSPITALS", "General Hospital East" } };
		// All picks reuse one activity, so the search tabs are switched one after another.
		for (String[] kind : kinds) {
			pick(mActivity, kind[0], kind[1]);
			SherlockListFragment page = page(mActivity, true);
			region(page, "East");
			assertEquals(Arrays.asList(kind[2]), titles(search(mActivity, page)));
		}
		// Returns to Clinics last; with North plus the dental type, one record remains.
		pick(mActivity, "Clinics", "CLINICS");
		SherlockListFragment clinics = page(mActivity, true);
		region(clinics, "North");
		tick(clinics, "Dental Clinics Only");
		assertEquals(Arrays.asList("Pearl Dental"), titles(search(mActivity, clinics)));
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPage() throws Exception {
		SherlockListFragment clinics = page(mActivity, false);
		type(clinics, R.id.edt_keywords, "family");
		// The keyword "family" matches more records than a first page holds, so exactly 30 rows
		// come back.
		final ListView results = search(mActivity, clinics);
		assertEquals(30, titles(results).size());
		// Selects the last of the 30 rows. The poll lays the list out again on each try so the
		// selection takes effect, and the next page takes the count to 36, with index 35 being the
		// 36th record.
		results.setSelection(29);
		Jobs.waitFor(new Jobs.Condition() {
			@Override
			public boolean holds() {
				results.layout(0, 0, 400, 800);
				return titles(results).size() > 30;
			}
		});
		assertEquals(36, titles(results).size());
		assertEquals("Heartland Family Clinic 35", titles(results).get(35));
	}

	@Test
	public void detailsShowTheSectionsAndEachSubListOpens() throws Exception {
		SherlockListFragment clinics = page(mActivity, false);
		type(clinics, R.id.edt_keywords, "bishan");
		// Opens the details of the first result, at index 0.
		ExpandableListView details = details(clinics, search(mActivity, clinics), 0);
		String rows = rows(details);
		for (String shown : new String[] { "LICENCE DETAILS", "Bishan Family Clinic Pte Ltd", "HCI1001", "CONTACT DETAILS", "62000001",
				"OPERATING HOURS", "Daily", "00:00 - 24:00", "OTHER INFORMATION" }) {
			assertTrue(shown + " in\n" + rows, rows.contains(shown));
		}
		// Each pair is a sub-list's row title and a value that sub-list must show.
		String[][] subLists = { { "Doctor in Charge", "Dr Tan Ah Kow" }, { "Practising Doctors", "Dr Mary Lim" },
				{ "Accredited Liposuction Doctors", "Dr Tan Ah Kow" }, { "Special Services", "Vaccination" },
				{ "Programmes", "Community Health Assist Scheme" }, { "Fees", "$30.00" }, { "Payment Mode", "NETS" },
				{ "Accreditation", "Ministry of Health Licence" }, { "Details of Services", "General Practice" } };
		for (String[] subList : subLists) {
			open(details, subList[0]);
			// newestList returns the list that the open call above has just shown.
			ExpandableListView shown = Jobs.newestList(clinics);
			assertTrue(subList[1] + " in\n" + rows(shown), rows(shown).contains(subList[1]));
			if (subList[0].equals("Programmes")) {
				// with no app for the link, a message shows instead
				shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
				open(shown, subList[1]);
				assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Can't open link: "));
				shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
			}
			if (subList[0].equals("Details of Services")) {
				// Details of Services has a further level, so one extra Back is needed to return
				// to its list.
				open(shown, "General Practice");
				assertTrue(rows(Jobs.newestList(clinics)).contains("Cardiology"));
				mActivity.onBackPressed();
			}
			// Back closes the sub-list and returns to details before the next row is opened; idle
			// lets that finish.
			mActivity.onBackPressed();
			Jobs.idle();
		}

		// The phone row starts ACTION_DIAL with a tel: URI built from the number.
		open(details, "62000001");
		Intent dial = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:62000001", dial.getDataString());
		// The address row opens a maps URL whose coordinates are written with six decimal places.
		open(details, "BISHAN STREET 11");
		Intent map = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		assertTrue(map.getDataString(), map.getDataString().startsWith("http://maps.google.com/maps?address=1.353000,103.821000"));

		// Back leaves the details so a second search can run from the same form.
		mActivity.onBackPressed();
		Jobs.idle();
		type(clinics, R.id.edt_keywords, "kampong");
		ExpandableListView kampong = details(clinics, search(mActivity, clinics), 0);
		// For this record no intent is started, and the no-location message shows in a dialog
		// instead.
		open(kampong, "JURONG WEST STREET 42");
		assertNull(shadowOf(mActivity).getNextStartedActivity());
		assertTrue(Jobs.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains(mActivity.getString(R.string.no_location_info_available)));
	}

	@Test
	public void aFailedSearchShowsTheErrorDialogAndRetryLoadsIt() throws Exception {
		SherlockListFragment clinics = page(mActivity, false);
		// failThenRetry returns a new server, which must replace mDirectory so stop() ends it.
		mDirectory = Jobs.failThenRetry(mActivity, mDirectory);
		// The results list sits in the child fragment at fly_results. The retried search fills it
		// with a full first page of 30.
		final ListView results = (ListView) clinics.getChildFragmentManager().findFragmentById(R.id.fly_results).getView()
				.findViewById(android.R.id.list);
		Jobs.waitFor(new Jobs.Condition() {
			@Override
			public boolean holds() {
				return titles(results).size() == 30;
			}
		});
	}

	@Test
	public void switchingTheTypeGroupDropsTheOtherGroupsTicks() throws Exception {
		SherlockListFragment clinics = page(mActivity, false);
		tick(clinics, "Medical Clinics Only");
		tick(clinics, "Operating Hours");
		tick(clinics, "24 Hour");
		// Ticking the dental type after the medical options leaves only dental clinics, so the 24
		// Hour tick from the medical group no longer filters the results.
		tick(clinics, "Dental Clinics Only");
		assertEquals(Arrays.asList("Bright Dental Surgery", "Pearl Dental", "Smile Dental Centre"), titles(search(mActivity, clinics)));
	}

	@Test
	public void pickedSpecialtiesAreSentOnlyWhileSpecialistIsTicked() throws Exception {
		SherlockListFragment clinics = page(mActivity, false);
		tick(clinics, "Medical Clinics Only");
		tick(clinics, "Details of Services");
		tick(clinics, "Specialist Medical");
		ListView form = clinics.getListView();
		for (int i = 0; i < form.getAdapter().getCount(); i++) {
			// Finds the form row whose option code is isSpecLstMed. Clicking its second child view
			// opens the specialties picker.
			if (((IHSearchOption) form.getAdapter().getItem(i)).getCode().equals("isSpecLstMed")) {
				((ViewGroup) form.getAdapter().getView(i, null, form)).getChildAt(1).performClick();
			}
		}
		Jobs.idle();
		ListView picker = ((SherlockListFragment) clinics.getChildFragmentManager().findFragmentByTag("FRAGMENT_SELECT_SPECIALTIES")).getListView();
		// Picks the specialty at position 1, then Back closes the picker before searching; only
		// one clinic matches.
		picker.performItemClick(picker.getAdapter().getView(1, null, picker), 1, 1);
		mActivity.onBackPressed();
		assertEquals(Arrays.asList("Raffles 24-Hour Clinic"), titles(search(mActivity, clinics)));

		// Back returns from the results. Unticking Specialist Medical stops the picked specialty
		// from filtering, so Bishan Family Clinic appears.
		mActivity.onBackPressed();
		tick(clinics, "Specialist Medical");
		assertTrue(titles(search(mActivity, clinics)).contains("Bishan Family Clinic"));
	}

	@Test
	public void aRebuildKeepsTheResults() throws Exception {
		SherlockListFragment clinics = page(mActivity, false);
		type(clinics, R.id.edt_keywords, "bishan");
		List<String> found = titles(search(mActivity, clinics));
		// The titles read after a rebuild must equal the titles found before it, in the same
		// order.
		assertEquals(found, Jobs.rebuiltTitles());
	}
}
