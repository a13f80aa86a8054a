/* Stand-in for the Wear support library (not served for this era): only the members the watch app calls. */
package android.support.wearable.activity;

import android.app.Activity;

public class WearableActivity extends Activity {

	/** A watch without ambient mode: nothing to switch on. */
	public void setAmbientEnabled() {
	}
}
