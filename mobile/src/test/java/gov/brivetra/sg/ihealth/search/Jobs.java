package gov.brivetra.sg.ihealth.search;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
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
