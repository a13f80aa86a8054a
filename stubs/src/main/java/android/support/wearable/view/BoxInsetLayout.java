/* Stand-in for the Wear support library (not served for this era): only the members the watch app calls. */
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BoxInsetLayout extends FrameLayout {

	public BoxInsetLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
