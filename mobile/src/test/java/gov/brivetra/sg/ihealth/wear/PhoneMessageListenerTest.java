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
		MessageEvent answer = Wearable.SENT.get(Wearable.SENT.size() - 1);
		assertEquals("/objects_nearest_clinics", answer.getPath());
		return (List<HashMap<String, String>>) new ObjectInputStream(new ByteArrayInputStream(answer.getData())).readObject();
	}

	/** Gives a fix until the listener has sent its count'th answer; the names in that answer. */
	private static List<String> namesInAnswer(final int count) throws Exception {
		final Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(1.3521);
		fix.setLongitude(103.8198);
		fix.setTime(System.currentTimeMillis());
		final LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Jobs.waitFor(new Jobs.Condition() {
			@Override
			public boolean holds() {
				shadowOf(locations).simulateLocation(fix);
				return Wearable.SENT.size() >= count;
			}
		});
		List<String> names = new ArrayList<String>();
		for (HashMap<String, String> clinic : answer()) {
			names.add(clinic.get("name"));
		}
		return names;
	}

	@Test
	public void answersWithTheOpenNearbyAndThe24HourClinicsNearestFirst() throws Exception {
		Wearable.deliver(RuntimeEnvironment.getApplication(), "/request_nearest_clinics", new byte[0]);
		assertEquals(Arrays.asList("Bishan Family Clinic", "Toa Payoh 24-Hour Clinic", "Raffles 24-Hour Clinic", "Eastern 24-Hour Clinic"), namesInAnswer(1));
		assertEquals("62000001", answer().get(0).get("telephone"));
		assertEquals(0.17, Double.parseDouble(answer().get(0).get("distance")), 0.01);
	}

	@Test
	public void aListenerThatStaysAliveAnswersASecondRequestWithOnlyItsClinics() throws Exception {
		final PhoneMessageListener listener = Robolectric.buildService(PhoneMessageListener.class).create().get();
		final MessageEvent request = new MessageEvent() {
			@Override
			public String getPath() {
				return "/request_nearest_clinics";
			}

			@Override
			public byte[] getData() {
				return new byte[0];
			}
		};
		List<List<String>> answers = new ArrayList<List<String>>();
		for (int count = 1; count <= 2; count++) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					listener.onMessageReceived(request);
				}
			}).start();
			answers.add(namesInAnswer(count));
		}
		assertEquals(answers.get(0), answers.get(1));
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
