/* Stand-in for the Wear support library (not served for this era): only the members the watch app calls. */
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * Inflates the layout named by its rectLayout attribute once, with the context's inflater, and
 * tells the listener, also when the listener is set after that.
 */
public class WatchViewStub extends FrameLayout {

	public interface OnLayoutInflatedListener {
		void onLayoutInflated(WatchViewStub stub);
	}

	private boolean mInflated;

	public WatchViewStub(Context context, AttributeSet attrs) {
		super(context, attrs);
		for (int i = 0; i < attrs.getAttributeCount(); i++) {
			if ("rectLayout".equals(attrs.getAttributeName(i))) {
				LayoutInflater.from(context).inflate(attrs.getAttributeResourceValue(i, 0), this);
				mInflated = true;
			}
		}
	}

	public void setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
		if (mInflated && listener != null) {
			listener.onLayoutInflated(this);
		}
	}
}
