/*
 * Drives the watch app in Robolectric. A test waits for what MainActivity sends, which collects in
 * Wearable.SENT, and feeds the phone's answer through Wearable.deliver, which runs the app's
 * listener service on a worker thread. waitFor joins the two by advancing the main looper while
 * worker threads run. clinics builds the serialized answer, texts and find read the visible views,
 * and each test starts from the launcher built in start.
 */
package gov.brivetra.sg.ihealth.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

/** The watch app from its launcher, with the phone's answer handed in as the data layer does. */
@RunWith(RobolectricTestRunner.class)
public class WatchAppTest {

	private MainActivity mActivity;

	@Before
	public void start() throws Exception {
		// SENT is a static list, so messages left over from an earlier test could otherwise
		// satisfy sent().
		Wearable.SENT.clear();
		mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		// Polls for up to 20 seconds of real time. Each turn runs 100 ms of main-looper time so
		// posted broadcasts and view updates happen, then sleeps 10 ms so worker threads can
		// progress.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		}
	}

	private static MessageEvent sent(final String path) throws Exception {
		// Checks only the latest message, so a later send with another path hides an earlier
		// match.
		waitFor(() -> !Wearable.SENT.isEmpty() && Wearable.SENT.get(Wearable.SENT.size() - 1).getPath().equals(path));
		return Wearable.SENT.get(Wearable.SENT.size() - 1);
	}

	/** The list as PhoneMessageListener sends it. */
	static byte[] clinics(String... nameAddressDistanceLatLongTel) throws Exception {
		ArrayList<HashMap<String, String>> clinics = new ArrayList<HashMap<String, String>>();
		String[] keys = { "name", "address", "distance", "latitude", "longitude", "telephone" };
		// Takes the arguments six at a time in the order of keys: twelve strings make two clinics,
		// and none make an empty list.
		for (int i = 0; i < nameAddressDistanceLatLongTel.length; i += keys.length) {
			HashMap<String, String> clinic = new HashMap<String, String>();
			for (int k = 0; k < keys.length; k++) {
				clinic.put(keys[k], nameAddressDistanceLatLongTel[i + k]);
			}
			clinics.add(clinic);
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Uses Java serialization, the form that MainActivity's receiver reads back with
		// ObjectInputStream.
		new ObjectOutputStream(bytes).writeObject(clinics);
		return bytes.toByteArray();
	}

	private String texts(View view) {
		// A hidden view drops its whole subtree; each shown TextView, Buttons included, adds its
		// text and a newline.
		if (!view.isShown()) {
			return "";
		}
		String text = view instanceof TextView ? ((TextView) view).getText() + "\n" : "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			text += texts(((ViewGroup) view).getChildAt(i));
		}
		return text;
	}

	private ListView deliver(byte[] clinics) throws Exception {
		final ListView list = (ListView) mActivity.findViewById(android.R.id.list);
		final Object before = list.getAdapter();
		// join waits until onMessageReceived returns, but the list changes later on the main
		// looper. So the test waits for a different adapter object, which also catches an empty
		// answer, since every showClinics call sets a new adapter.
		Wearable.deliver(RuntimeEnvironment.getApplication(), "/objects_nearest_clinics", clinics).join();
		waitFor(() -> list.getAdapter() != before);
		return list;
	}

	@Test
	public void asksThePhoneAndListsTheClinicsItSends() throws Exception {
		// The request carries an empty string, so its payload is zero bytes.
		assertEquals("", new String(sent("/request_nearest_clinics").getData()));
		ListView list = deliver(clinics("Bishan Family Clinic", "1 BISHAN STREET 11 SINGAPORE 570123", "0.1733", "1.353", "103.821", "62000001",
				"Toa Payoh 24-Hour Clinic", "1 LORONG 4 TOA PAYOH SINGAPORE 310004", "1.3787", "1.345", "103.83", "62000004"));
		assertEquals(2, list.getAdapter().getCount());
		// Distances are rounded to two places: 0.1733 gives 0.17 and 1.3787 gives 1.38.
		assertEquals("Bishan Family Clinic\n0.17 km", list.getAdapter().getItem(0));
		assertEquals("Toa Payoh 24-Hour Clinic\n1.38 km", list.getAdapter().getItem(1));

		// An empty answer must clear the rows and leave the no_clinics text visible.
		list = deliver(clinics());
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(texts(mActivity.getWindow().getDecorView()).contains(mActivity.getString(R.string.no_clinics)));
	}

	@Test
	public void aClinicShowsItsDetailsAndItsMap() throws Exception {
		ListView list = deliver(clinics("Bishan Family Clinic", "1 Bishan Street 11 Singapore 570123", "0.1733", "1.353", "103.821", "62000001"));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent details = shadowOf(mActivity).getNextStartedActivity();
		// distance arrives as a double parsed from the string "0.1733".
		assertEquals(0.1733, details.getDoubleExtra("distance", 0), 1e-9);
		Activity page = Robolectric.buildActivity(DetailsPage.class, details).setup().get();
		assertEquals("Bishan Family Clinic\n1 Bishan Street 11 SINGAPORE 570123\nMap\n62000001\n", texts(page.findViewById(R.id.container)));

		page.findViewById(R.id.relative_map).performClick();
		Intent mapIntent = shadowOf(page).getNextStartedActivity();
		Activity map = Robolectric.buildActivity(DisplayMaps.class, mapIntent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		View root = map.findViewById(R.id.map_container);
		// texts(root) doubles as the failure message, so a mismatch shows the whole text of the
		// map view.
		assertTrue(texts(root), texts(root).startsWith("camera 1.353, 103.821 zoom 14.0"));
		// The marker comes from the tag of the first shown Button inside the map container.
		Marker marker = (Marker) find(root, Button.class).getTag();
		assertEquals(1.353, marker.getPosition().latitude, 1e-9);
		assertEquals("Bishan Family Clinic", marker.getTitle());
		// The test expects the long press to show the overlay, and expects a click on its first
		// shown Button to finish the activity.
		map.findViewById(R.id.map).performLongClick();
		((View) find(map.findViewById(R.id.dismiss_overlay), Button.class)).performClick();
		assertTrue(map.isFinishing());
	}

	@Test
	public void theTelephoneRowAsksThePhoneToCall() throws Exception {
		// The page is built directly, with no click in the launcher and no distance or coordinate
		// extras.
		Intent details = new Intent(mActivity, DetailsPage.class).putExtra("name", "Bishan Family Clinic")
				.putExtra("address", "1 Bishan Street 11").putExtra("telephone", "62000001");
		Activity page = Robolectric.buildActivity(DetailsPage.class, details).setup().get();
		page.findViewById(R.id.relative_telephone).performClick();
		// The call request goes out with the path "tel:" and a payload of "tel:" followed by the
		// number.
		assertEquals("tel:62000001", new String(sent("tel:").getData()));
	}

	private static View find(View view, Class<?> type) {
		// Returns the first shown view of the type in depth-first order, or null when there is
		// none.
		if (type.isInstance(view) && view.isShown()) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
