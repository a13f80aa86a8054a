package gov.brivetra.sg.ihealth.search;

import static gov.brivetra.sg.ihealth.search.Jobs.page;
import static gov.brivetra.sg.ihealth.search.Jobs.pick;
import static gov.brivetra.sg.ihealth.search.Jobs.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.google.android.gms.maps.model.Marker;

import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;
import gov.brivetra.sg.ihealth.search.common.ar.ARListLayout;
import gov.brivetra.sg.ihealth.search.search.IHGoogleMapsActivity;
import gov.brivetra.sg.ihealth.search.search.IHOneMapActivity;
import gov.brivetra.sg.ihealth.search.search.establishments.SearchEstablishmentsResultDetailsActivity;
import gov.brivetra.sg.ihealth.search.search.professionals.SearchProfessionalsResultDetailsActivity;
import gov.brivetra.sg.ihealth.stubs.DirectoryServer;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The AR view of results, the in-app map screen and the OneMap screen. */
@RunWith(RobolectricTestRunner.class)
public class ARAndMapsTest {

	private DirectoryServer mDirectory;
	private MainActivity mActivity;

	@Before
	public void start() throws Exception {
		mDirectory = DirectoryServer.startForApp();
		mActivity = Jobs.startApp();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
	}

	@After
	public void stop() {
		mDirectory.stop();
	}

	/** Runs the AR item of the shown results, gives the AR view a fix near Bishan and a compass reading. */
	private ARListLayout arView() throws Exception {
		shadowOf(mActivity).clickMenuItem(R.id.menu_item_search_results_fragment_ar);
		Intent intent = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(IHARActivity.class.getName(), intent.getComponent().getClassName());

		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
		shadowOf(sensors).addSensor(accelerometer);
		shadowOf(sensors).addSensor(magnetometer);
		Activity ar = Robolectric.buildActivity(IHARActivity.class, intent).setup().get();
		Jobs.idle();

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(1.3521);
		fix.setLongitude(103.8198);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) ar.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 0, 9.8f, 0 }).build());
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetometer, new float[] { 0, 20, -40 }).build());
		Jobs.idle();
		return (ARListLayout) find(ar.getWindow().getDecorView(), ARListLayout.class);
	}

	private static View find(View view, Class<?> type) {
		if (type.isInstance(view)) {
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

	/** The titles in each bearing slice, slice by slice. */
	private static String slices(ARListLayout layout) {
		StringBuilder slices = new StringBuilder();
		for (int i = 0; i < layout.getChildCount(); i++) {
			ListView slice = (ListView) layout.getChildAt(i);
			slices.append(i).append(':');
			for (int row = 0; row < slice.getAdapter().getCount(); row++) {
				slices.append(' ').append(layout.getAdapter().getTitle((int) slice.getAdapter().getItemId(row)));
			}
			slices.append('\n');
		}
		return slices.toString();
	}

	private Intent tap(ARListLayout layout, int sliceIndex) {
		ListView slice = (ListView) layout.getChildAt(sliceIndex);
		slice.performItemClick(slice.getAdapter().getView(0, null, slice), 0, slice.getAdapter().getItemId(0));
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void arViewOfProfessionalsOpensTheirDetails() throws Exception {
		pick(mActivity, "Pharmacists", "PHARMACISTS");
		SherlockListFragment page = page(mActivity, false);
		search(mActivity, page);
		ARListLayout layout = arView();
		assertEquals("0:\n1:\n2:\n3:\n4:\n5: Carol Heng (P10001A)\n6: David Poh (P10002B)\n7:\n", slices(layout));
		// the slices in view are a list high
		layout.layout(0, 0, 480, 800);
		int inView = 0;
		for (int i = 0; i < layout.getChildCount(); i++) {
			if (layout.getChildAt(i).getVisibility() == View.VISIBLE) {
				inView++;
				assertEquals(CommonAndroidUtil.convertDPtoPX(mActivity, ARListLayout.LIST_HEIGHT), layout.getChildAt(i).getHeight());
			}
		}
		assertTrue(inView > 0);

		Intent details = tap(layout, 6);
		assertEquals("P4-002", details.getStringExtra(SearchProfessionalsResultDetailsActivity.ARGS_REGNUM));
		assertEquals("4", details.getStringExtra(SearchProfessionalsResultDetailsActivity.ARGS_PROFTYPE));
		showsOnceAfterRebuilding(Robolectric.buildActivity(SearchProfessionalsResultDetailsActivity.class, details).setup(), "David Poh");
	}

	/** The details screen shows the title, and after a rebuild shows it again, in one fragment. */
	private static void showsOnceAfterRebuilding(ActivityController<? extends Activity> screen, final String title) throws Exception {
		for (int build = 0; build < 2; build++) {
			final Activity shown = build == 0 ? screen.get() : screen.recreate().get();
			Jobs.waitFor(new Jobs.Condition() {
				@Override
				public boolean holds() {
					return ((Button) shown.findViewById(R.id.btn_title)).getText().toString().equals(title);
				}
			});
			assertEquals(1, ((ViewGroup) shown.findViewById(R.id.fly_results)).getChildCount());
		}
	}

	@Test
	public void arViewOfEstablishmentsOpensTheirDetails() throws Exception {
		pick(mActivity, "Hospitals", "HOSPITALS");
		SherlockListFragment page = page(mActivity, false);
		search(mActivity, page);
		ARListLayout layout = arView();
		assertEquals("0:\n1: National Hospital West\n2:\n3:\n4:\n5:\n6: General Hospital East\n"
				+ "7: Novena Medical Hospital Orchard Private Hospital\n", slices(layout));

		Intent details = tap(layout, 6);
		assertEquals(2003, details.getLongExtra(SearchEstablishmentsResultDetailsActivity.ARGS_PKID, 0));
		assertEquals(2, details.getIntExtra(SearchEstablishmentsResultDetailsActivity.ARGS_TYPE, 0));
		showsOnceAfterRebuilding(Robolectric.buildActivity(SearchEstablishmentsResultDetailsActivity.class, details).setup(), "General Hospital East");
	}

	@Test
	public void mapShowsTheClinicAndOneMapConvertsItsSvy21Point() throws Exception {
		Intent intent = new Intent(mActivity, IHGoogleMapsActivity.class);
		intent.putExtra(IHGoogleMapsActivity.ARGS_LAT, 1.3521);
		intent.putExtra(IHGoogleMapsActivity.ARGS_LONG, 103.8198);
		intent.putExtra(IHGoogleMapsActivity.ARGS_NAME, "Bishan Family Clinic");
		intent.putExtra("ADDRESS", "1 Bishan Street 11");
		intent.putExtra("TELNUMBER", "62000001");
		// the SVY21 point of 1.3521, 103.8198
		intent.putExtra(IHGoogleMapsActivity.ARGS_X, 26495.5720);
		intent.putExtra(IHGoogleMapsActivity.ARGS_Y, 37133.9422);
		LocationManager locations = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
		int others = shadowOf(locations).getLocationUpdateListeners().size();
		ActivityController<IHGoogleMapsActivity> screen = Robolectric.buildActivity(IHGoogleMapsActivity.class, intent).setup();
		Jobs.idle();
		assertTrue(shadowOf(locations).getLocationUpdateListeners().size() > others);
		// leaving the screen ends its updates; a rebuilt one shows its one map
		screen.pause().stop();
		assertEquals(others, shadowOf(locations).getLocationUpdateListeners().size());
		Activity map = screen.recreate().get();
		Jobs.idle();
		assertEquals(1, ((ViewGroup) map.findViewById(R.id.fly_fragment)).getChildCount());
		Button marker = (Button) find(map.getWindow().getDecorView(), Button.class);
		assertEquals("Bishan Family Clinic", ((Marker) marker.getTag()).getTitle());
		marker.performClick();
		String window = Jobs.texts(map.getWindow().getDecorView());
		assertTrue(window, window.contains("1 BISHAN STREET 11\nTEL #: 62000001"));
		// a device whose locale writes decimal commas
		Locale.setDefault(Locale.GERMANY);
		((View) map.findViewById(R.id.name).getParent()).performClick();
		assertEquals("http://maps.google.com/maps?address=1.352100,103.819800&q=1.352100,103.819800",
				shadowOf(map).getNextStartedActivity().getDataString());

		shadowOf(map).clickMenuItem(R.id.menu_item_show_map_one_fragment);
		Intent oneMap = shadowOf(map).getNextStartedActivity();
		assertEquals(IHOneMapActivity.class.getName(), oneMap.getComponent().getClassName());
		Activity shown = Robolectric.buildActivity(IHOneMapActivity.class, oneMap).setup().get();
		Jobs.idle();
		Marker place = (Marker) find(shown.getWindow().getDecorView(), Button.class).getTag();
		assertEquals(1.3521, place.getPosition().latitude, 1e-6);
		assertEquals(103.8198, place.getPosition().longitude, 1e-6);
	}
}
