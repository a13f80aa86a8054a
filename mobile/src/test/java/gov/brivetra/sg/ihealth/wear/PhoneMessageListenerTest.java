package gov.brivetra.sg.ihealth.wear;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;

import gov.brivetra.sg.ihealth.search.Jobs;
import gov.brivetra.sg.ihealth.search.MainActivity;
import gov.brivetra.sg.ihealth.search.models.establishments.Establishment;
import gov.brivetra.sg.ihealth.search.models.establishments.SearchHCIResponseWrapper;
import gov.brivetra.sg.ihealth.stubs.DirectoryServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The phone's side of the watch: answering for the nearest clinics, and calls the watch asks for. */
@RunWith(RobolectricTestRunner.class)
public class PhoneMessageListenerTest {

	private DirectoryServer mDirectory;

	@Before
	public void start() throws Exception {
		Wearable.SENT.clear();
		mDirectory = DirectoryServer.startForApp();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
	}

	@After
	public void stop() {
		mDirectory.stop();
	}

	@SuppressWarnings("unchecked")
	private static List<HashMap<String, String>> answer() throws Exception {
		Jobs.waitFor(new Jobs.Condition() {
			@Override
			public boolean holds() {
				return !Wearable.SENT.isEmpty();
			}
		});
		MessageEvent answer = Wearable.SENT.get(0);
		assertEquals("/objects_nearest_clinics", answer.getPath());
		return (List<HashMap<String, String>>) new ObjectInputStream(new ByteArrayInputStream(answer.getData())).readObject();
	}

	@Test
	public void answersWithTheOpenNearbyAndThe24HourClinicsNearestFirst() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Wearable.deliver(app, "/request_nearest_clinics", new byte[0]);
		final Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(1.3521);
		fix.setLongitude(103.8198);
		fix.setTime(System.currentTimeMillis());
		final LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// the fix is given until the listener has asked for updates and answered
		Jobs.waitFor(new Jobs.Condition() {
			@Override
			public boolean holds() {
				shadowOf(locations).simulateLocation(fix);
				return !Wearable.SENT.isEmpty();
			}
		});
		List<String> names = new ArrayList<String>();
		for (HashMap<String, String> clinic : answer()) {
			names.add(clinic.get("name"));
		}
		assertEquals(Arrays.asList("Bishan Family Clinic", "Toa Payoh 24-Hour Clinic", "Raffles 24-Hour Clinic", "Eastern 24-Hour Clinic"), names);
		assertEquals("62000001", answer().get(0).get("telephone"));
		assertEquals(0.17, Double.parseDouble(answer().get(0).get("distance")), 0.01);
	}

	@Test
	public void aFailedNearestCallStillLetsTheOpenClinicsThrough() throws Exception {
		PhoneMessageListener listener = Robolectric.buildService(PhoneMessageListener.class).create().get();
		// both requests are out
		Field counter = PhoneMessageListener.class.getDeclaredField("mCtrWebService");
		counter.setAccessible(true);
		counter.setInt(listener, 2);
		listener.onFailWebService("failed");
		Establishment clinic = new Establishment(1004, "Toa Payoh 24-Hour Clinic", "1 Lorong 4 Toa Payoh", 1.345, 103.83, 0, 0, "62000004", "", 1);
		listener.onSuccessWebService(new SearchHCIResponseWrapper(0, -1, 1, Arrays.asList(clinic)));
		Jobs.waitFor(new Jobs.Condition() {
			@Override
			public boolean holds() {
				return Wearable.SENT.size() == 2;
			}
		});
		assertEquals(0, counter.getInt(listener));
	}

	@Test
	public void aCallFromTheWatchStartsTheCallOnThePhone() throws Exception {
		final MainActivity activity = Jobs.startApp();
		Wearable.deliver(activity, "tel:", "tel:62000001".getBytes()).join();
		Jobs.waitFor(new Jobs.Condition() {
			@Override
			public boolean holds() {
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:62000001", call.getDataString());
	}
}
