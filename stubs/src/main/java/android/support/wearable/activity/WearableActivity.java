/* Stand-in for the Wear support library (not served for this era): only the members the watch app calls. */
package android.support.wearable.activity;

import android.app.Activity;

public class WearableActivity extends Activity {

	private boolean mAmbientEnabled;

	public void setAmbientEnabled() {
		mAmbientEnabled = true;
	}
}
