package gov.brivetra.sg.ihealth.search;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import gov.brivetra.sg.ihealth.stubs.DirectoryServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the phone app as Robolectric hosts it, with the directory stand-in running: prints the
 * screen's texts and saves a screenshot (README). Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h720dp")
public class PhoneAppStart {

	@Test
	public void start() throws Exception {
		DirectoryServer directory = DirectoryServer.startForApp();
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Jobs.waitFor(new Jobs.Condition() {
			@Override
			public boolean holds() {
				return activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_SEARCH") != null;
			}
		});
		final View root = activity.getWindow().getDecorView();
		System.out.println(Jobs.texts(root));
		// the side menu slides open as frames are drawn
		final Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		activity.getSlidingPaneLayout().openPane();
		Jobs.waitFor(new Jobs.Condition() {
			@Override
			public boolean holds() {
				root.draw(new Canvas(bitmap));
				return activity.getSlidingPaneLayout().isOpen();
			}
		});
		System.out.println(Jobs.texts(activity.findViewById(R.id.menu_frame)));
		root.draw(new Canvas(bitmap));
		String file = System.getProperty("screenshot", "target/phone-app.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file);
		directory.stop();
	}
}
