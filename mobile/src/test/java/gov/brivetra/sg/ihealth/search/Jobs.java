package gov.brivetra.sg.ihealth.search;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gov.brivetra.sg.ihealth.search.services.WebService;

/** Test helpers: runs the main looper until a condition holds, and records WebService answers. */
public class Jobs {

	public interface Condition {
		boolean holds() throws Exception;
	}

	public static void waitFor(Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			Thread.sleep(10);
		}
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
