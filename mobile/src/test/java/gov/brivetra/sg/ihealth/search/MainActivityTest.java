/*
 * Drives MainActivity under Robolectric with a DirectoryServer started before each test and
 * stopped after it, so every test begins from a freshly started app and server. Tests act through
 * side-menu rows by title, then check either the text of the content frame, the latest dialog, or
 * the next started activity. Each check polls with a Jobs.waitFor condition instead of asserting
 * straight after the action. Tests that restart the server or rebuild the activity store the new
 * instance back in mDirectory or mActivity, because the helpers and stop() read those fields.
 */
package gov.brivetra.sg.ihealth.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import gov.brivetra.sg.ihealth.search.common.CommonConstants;
import gov.brivetra.sg.ihealth.stubs.DirectoryServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The phone app from its start: the side menu, the search tabs, the Others rows and Back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Reassigned when a test restarts the server, so stop() stops whichever server is running at
	 * the end.
	 */
	private DirectoryServer mDirectory;
	/**
	 * Replaced after each Jobs.app.recreate(), because the rebuilt activity is a new instance and
	 * the helpers read views through this field.
	 */
	private MainActivity mActivity;

	/**
	 * The server is started before the app, so the opening clinics search can fill its REGION
	 * button with "Central", which the first test checks.
	 */
	@Before
	public void start() throws Exception {
		mDirectory = DirectoryServer.startForApp();
		mActivity = Jobs.startApp();
	}

	@After
	public void stop() {
		mDirectory.stop();
	}

	/**
	 * The content frame's text is read again on every call, so polls see views added after a load.
	 * The startsWith checks show the tab title comes first, as in "CLINICS\nREGION\n".
	 */
	private String content() {
		return Jobs.texts(mActivity.findViewById(R.id.content_frame));
	}

	private void showsContent(final String text) throws Exception {
		Jobs.waitFor(new Jobs.Condition() {
			@Override
			public boolean holds() {
				return content().contains(text);
			}
		});
	}

	/**
	 * Passes null as the third argument, and the tests check the tab title themselves with
	 * showsContent.
	 */
	private void pick(String title) throws Exception {
		Jobs.pick(mActivity, title, null);
	}

	/**
	 * The condition requires the latest dialog to be showing and to contain message, so a dialog
	 * that was dismissed earlier cannot satisfy it. The matching dialog is returned so its buttons
	 * can be clicked.
	 */
	private AlertDialog dialogSaying(final String message) throws Exception {
		Jobs.waitFor(new Jobs.Condition() {
			@Override
			public boolean holds() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
						&& Jobs.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(message);
			}
		});
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void startsWithTheSideMenuAndTheClinicsSearch() throws Exception {
		// Each group's TextView text is appended with a trailing space, which is why the expected
		// string ends in a space.
		ExpandableListView menu = (ExpandableListView) mActivity.findViewById(R.id.menu_frame).findViewById(android.R.id.list);
		ExpandableListAdapter adapter = menu.getExpandableListAdapter();
		StringBuilder groups = new StringBuilder();
		for (int group = 0; group < adapter.getGroupCount(); group++) {
			groups.append(((TextView) adapter.getGroupView(group, true, null, menu)).getText()).append(' ');
			for (int child = 0; child < adapter.getChildrenCount(group); child++) {
				// Index 0 of getCompoundDrawables() is the left drawable, so every child row must
				// carry an icon on that side.
				assertNotNull(((TextView) adapter.getChildView(group, child, false, null, menu)).getCompoundDrawables()[0]);
			}
		}
		assertEquals("SEARCH ESTABLISHMENTS PROFESSIONALS Others ", groups.toString());
		// the REGION tab's button shows the stand-in's first region
		assertTrue(content(), content().startsWith("CLINICS\nREGION\n"));
		assertTrue(content(), content().contains("Central"));
	}

	@Test
	public void pickingLaboratoriesThenDoctorsLoadsTheirSearches() throws Exception {
		pick("Laboratories");
		showsContent("LABORATORIES");
		pick("Doctors");
		showsContent("Register of Medical Practitioners");
		assertTrue(content().contains("DOCTORS"));
	}

	@Test
	public void aFailedLoadShowsTheErrorDialogAndRetryLoadsTheRow() throws Exception {
		// Stopping the server first makes the Hospitals load fail and brings up the error dialog.
		mDirectory.stop();
		pick("Hospitals");
		AlertDialog error = dialogSaying("Retry");
		// The server is restarted before Retry is clicked, so the second attempt succeeds; the new
		// server is stored so stop() ends it.
		mDirectory = DirectoryServer.startForApp();
		error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		showsContent("HOSPITALS");
	}

	@Test
	public void nearestClinicsShowsTheNotice() throws Exception {
		pick("Nearest Clinics");
		dialogSaying("Please bear with us while we are upgrading.");
	}

	@Test
	public void contactUsOpensItsPageAndAboutUsShowsItsText() throws Exception {
		pick("Contact Us");
		Jobs.waitFor(new Jobs.Condition() {
			@Override
			public boolean holds() {
				// Contact Us starts an activity instead of changing the content. peek leaves the
				// intent queued for getNextStartedActivity below.
				return shadowOf(mActivity).peekNextStartedActivity() != null;
			}
		});
		Intent intent = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(CommonConstants.OTHERS_URL_CONTACT_US, intent.getDataString());
		// The clinics search is still showing after the intent is sent.
		assertTrue(content().contains("CLINICS"));

		pick("About Us");
		dialogSaying(mActivity.getString(R.string.about_us_text));
	}

	@Test
	public void backFromResultsReturnsToTheSearchForm() throws Exception {
		// Runs the search from the options menu item with the untouched form; "Bishan Family
		// Clinic" is among the default results.
		shadowOf(mActivity).clickMenuItem(R.id.menu_item_search_fragment_search);
		showsContent("Bishan Family Clinic");
		// Back must pop only the results: the form returns and the activity is not finishing.
		mActivity.onBackPressed();
		Jobs.waitFor(new Jobs.Condition() {
			@Override
			public boolean holds() {
				return !content().contains("Bishan Family Clinic");
			}
		});
		assertTrue(content().contains("Medical Clinics Only"));
		assertFalse(mActivity.isFinishing());
	}

	@Test
	public void rebuildingKeepsThePickedSearchDropsItsDialogsAndLoadsTheNextPick() throws Exception {
		pick("Doctors");
		showsContent("DOCTORS");
		pick("About Us");
		dialogSaying(mActivity.getString(R.string.about_us_text));
		// recreate rebuilds the activity the way a configuration change does; the old instance is
		// gone, so mActivity is read again.
		Jobs.app.recreate();
		mActivity = Jobs.app.get();
		Jobs.idle();
		assertTrue(content(), content().startsWith("DOCTORS\nREGION\n"));
		// The About Us dialog that was showing before the rebuild is not shown again.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Opens the region picker from btn_regions on the page that page(..., true) returns, then
		// checks that this dialog is also dropped by a second rebuild.
		Jobs.page(mActivity, true).getView().findViewById(R.id.btn_regions).performClick();
		Jobs.idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		Jobs.app.recreate();
		mActivity = Jobs.app.get();
		Jobs.idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// A menu pick still loads its search after two rebuilds.
		pick("Laboratories");
		showsContent("LABORATORIES");
	}
}
