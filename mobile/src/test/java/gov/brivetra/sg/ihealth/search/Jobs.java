package gov.brivetra.sg.ihealth.search;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListFragment;

import gov.brivetra.sg.ihealth.search.search.IHSearchOption;
import gov.brivetra.sg.ihealth.search.search.SearchContainerFragment;
import gov.brivetra.sg.ihealth.search.services.WebService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Test helpers: runs the main looper until a condition holds, and records WebService answers. */
public class Jobs {

	public interface Condition {
		boolean holds() throws Exception;
	}

	public static void waitFor(Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			Thread.sleep(10);
		}
	}

	/** The started app, which a test can rebuild as rotation does. */
	public static org.robolectric.android.controller.ActivityController<MainActivity> app;

	/** Starts the app and waits for its first search, Clinics. */
	public static MainActivity startApp() throws Exception {
		freshConfiguration();
		app = Robolectric.buildActivity(MainActivity.class).setup();
		final MainActivity activity = app.get();
		waitFor(new Condition() {
			@Override
			public boolean holds() {
				return texts(activity.findViewById(R.id.content_frame)).contains("CLINICS");
			}
		});
		return activity;
	}

	/** Taps the side menu row with the given title and waits for its search. */
	public static void pick(final MainActivity activity, String title, final String tab) throws Exception {
		ExpandableListView menu = (ExpandableListView) activity.findViewById(R.id.menu_frame).findViewById(android.R.id.list);
		ExpandableListAdapter adapter = menu.getExpandableListAdapter();
		for (int group = 0; group < adapter.getGroupCount(); group++) {
			for (int child = 0; child < adapter.getChildrenCount(group); child++) {
				TextView row = (TextView) adapter.getChildView(group, child, false, null, menu);
				if (row.getText().toString().equals(title)) {
					int flat = menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
					menu.performItemClick(row, flat, adapter.getChildId(group, child));
					waitFor(new Condition() {
						@Override
						public boolean holds() {
							return tab == null || texts(activity.findViewById(R.id.content_frame)).startsWith(tab + "\n");
						}
					});
					return;
				}
			}
		}
		throw new AssertionError("no row " + title);
	}

	/** The shown search page; the REGION tab when region is set. */
	public static SherlockListFragment page(MainActivity activity, boolean region) throws Exception {
		SearchContainerFragment container = (SearchContainerFragment) activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_SEARCH");
		if (region) {
			click(activity.findViewById(R.id.tab_page_indicator), "REGION");
			idle();
		}
		return container.getCurrentViewPagerItem();
	}

	public static void idle() throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
	}

	/** Clicks the shown view under root whose text is the given one. */
	public static void click(View root, String text) throws Exception {
		View view = find(root, text);
		if (view == null) {
			throw new AssertionError("no " + text + " in\n" + texts(root));
		}
		view.performClick();
		idle();
	}

	private static View find(View view, String text) {
		if (!view.isShown()) {
			return null;
		}
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Taps the form option with the given name. */
	public static void tick(SherlockListFragment page, String name) throws Exception {
		ListView list = page.getListView();
		Adapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (((IHSearchOption) adapter.getItem(i)).getName().equals(name)) {
				list.performItemClick(adapter.getView(i, null, list), i, i);
				idle();
				return;
			}
		}
		throw new AssertionError("no option " + name);
	}

	public static void type(SherlockListFragment page, int id, String text) {
		((EditText) page.getView().findViewById(id)).setText(text);
	}

	/** Picks a region in the REGION tab's dialog. */
	public static void region(SherlockListFragment page, String region) throws Exception {
		((Button) page.getView().findViewById(R.id.btn_regions)).performClick();
		idle();
		ListView regions = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		for (int i = 0; i < regions.getAdapter().getCount(); i++) {
			if (regions.getAdapter().getItem(i).toString().equals(region)) {
				regions.performItemClick(regions.getAdapter().getView(i, null, regions), i, i);
				idle();
				return;
			}
		}
		throw new AssertionError("no region " + region);
	}

	/** Runs the search menu item and waits for the results list to be filled. */
	public static ListView search(MainActivity activity, final SherlockListFragment page) throws Exception {
		idle();
		final int before = page.getChildFragmentManager().getBackStackEntryCount();
		shadowOf(activity).clickMenuItem(R.id.menu_item_search_fragment_search);
		final ListView[] results = new ListView[1];
		waitFor(new Condition() {
			@Override
			public boolean holds() {
				Fragment last = page.getChildFragmentManager().getBackStackEntryCount() == before ? null
						: page.getChildFragmentManager().findFragmentById(R.id.fly_results);
				if (last == null || last.getView() == null) {
					return false;
				}
				results[0] = (ListView) last.getView().findViewById(android.R.id.list);
				String loading = ((TextView) last.getView().findViewById(R.id.txv_loading_message)).getText().toString();
				return results[0].getAdapter() != null && (results[0].getAdapter().getCount() > results[0].getFooterViewsCount()
						|| loading.equals(activity.getString(R.string.no_data_found)));
			}
		});
		return results[0];
	}

	/** Taps a results row and waits for the details list it opens. */
	public static ExpandableListView details(final SherlockListFragment page, ListView results, int position) throws Exception {
		results.performItemClick(results.getAdapter().getView(position, null, results), position, position);
		return newestList(page);
	}

	/** The list of the newest fragment on the page once it has rows. */
	public static ExpandableListView newestList(final SherlockListFragment page) throws Exception {
		final ExpandableListView[] list = new ExpandableListView[1];
		waitFor(new Condition() {
			@Override
			public boolean holds() {
				Fragment last = page.getChildFragmentManager().findFragmentById(R.id.fly_results);
				View view = last.getView() == null ? null : last.getView().findViewById(android.R.id.list);
				list[0] = view instanceof ExpandableListView ? (ExpandableListView) view : null;
				return list[0] != null && list[0].getExpandableListAdapter() != null && list[0].getExpandableListAdapter().getGroupCount() > 0;
			}
		});
		return list[0];
	}

	/** All texts of a details list, a section or row a line. */
	public static String rows(ExpandableListView list) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		StringBuilder out = new StringBuilder();
		for (int group = 0; group < adapter.getGroupCount(); group++) {
			out.append(allTexts(adapter.getGroupView(group, true, null, list)));
			for (int child = 0; child < adapter.getChildrenCount(group); child++) {
				View row = adapter.getChildView(group, child, false, null, list);
				row.measure(0, 0);
				out.append(allTexts(row));
			}
		}
		return out.toString();
	}

	private static String allTexts(View view) {
		String text = view instanceof TextView && ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() + "\n" : "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			text += allTexts(((ViewGroup) view).getChildAt(i));
		}
		return text;
	}

	/** Taps the first row of a details list whose texts contain the given one. */
	public static void open(ExpandableListView list, String text) throws Exception {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int group = 0; group < adapter.getGroupCount(); group++) {
			for (int child = 0; child < adapter.getChildrenCount(group); child++) {
				View row = adapter.getChildView(group, child, false, null, list);
				if (allTexts(row).contains(text)) {
					list.expandGroup(group);
					int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
					list.performItemClick(row, flat, adapter.getChildId(group, child));
					idle();
					return;
				}
			}
		}
		throw new AssertionError("no row " + text + " in\n" + rows(list));
	}

	/**
	 * Runs the search with the stand-in stopped, starts it again and taps Retry on the Error
	 * dialog; returns the new stand-in.
	 */
	public static gov.brivetra.sg.ihealth.stubs.DirectoryServer failThenRetry(MainActivity activity,
			gov.brivetra.sg.ihealth.stubs.DirectoryServer directory) throws Exception {
		directory.stop();
		shadowOf(activity).clickMenuItem(R.id.menu_item_search_fragment_search);
		waitFor(new Condition() {
			@Override
			public boolean holds() {
				return ShadowDialog.getLatestDialog() != null
						&& texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Retry");
			}
		});
		gov.brivetra.sg.ihealth.stubs.DirectoryServer restarted = gov.brivetra.sg.ihealth.stubs.DirectoryServer.startForApp();
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		return restarted;
	}

	/** Rebuilds the app as rotation does; the titles that the by-name page's results show then. */
	public static List<String> rebuiltTitles() throws Exception {
		app.recreate();
		final List<String> shown = new ArrayList<String>();
		waitFor(new Condition() {
			@Override
			public boolean holds() throws Exception {
				Fragment results = page(app.get(), false).getChildFragmentManager().findFragmentById(R.id.fly_results);
				View list = results == null || results.getView() == null ? null : results.getView().findViewById(android.R.id.list);
				shown.clear();
				if (list instanceof ListView && ((ListView) list).getAdapter() != null) {
					shown.addAll(titles((ListView) list));
				}
				return !shown.isEmpty();
			}
		});
		return shown;
	}

	/** The titles of the rows of a results list. */
	public static List<String> titles(ListView results) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < results.getAdapter().getCount(); i++) {
			Object row = results.getAdapter().getItem(i);
			if (row instanceof gov.brivetra.sg.ihealth.search.models.ARPlottable) {
				titles.add(((gov.brivetra.sg.ihealth.search.models.ARPlottable) row).getTitle());
			}
		}
		return titles;
	}

	/** Drops the cached criteria and regions, as an hour's wait would. */
	public static void freshConfiguration() throws Exception {
		java.lang.reflect.Field instance = gov.brivetra.sg.ihealth.search.models.iHealthSGConfiguration.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** The texts of the shown views under root, in layout order, one a line. */
	public static String texts(View root) {
		StringBuilder out = new StringBuilder();
		collect(root, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	public static class Answer implements WebService.WebServiceListener {
		public Object data;
		public String error;
		public boolean done;

		@Override
		public void onStartWebService() {
		}

		@Override
		public void onSuccessWebService(Object data) {
			this.data = data;
			done = true;
		}

		@Override
		public void onFailWebService(String errMsg) {
			error = "failed: " + errMsg;
			done = true;
		}

		@Override
		public void onCancelWebService() {
			done = true;
		}

		@SuppressWarnings("unchecked")
		public <T> T await() throws Exception {
			waitFor(new Condition() {
				@Override
				public boolean holds() {
					return done;
				}
			});
			if (error != null) {
				fail(error);
			}
			return (T) data;
		}
	}
}
