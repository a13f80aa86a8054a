/* Stand-in for the Wear support library (not served for this era): only the members the watch app calls. */
package android.support.wearable.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Hidden until show(), which offers a button that finishes the activity. */
public class DismissOverlayView extends FrameLayout {

	private final TextView mIntro;
	private final Button mDismiss;

	public DismissOverlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mIntro = new TextView(context);
		mIntro.setVisibility(View.GONE);
		addView(mIntro);
		mDismiss = new Button(context);
		mDismiss.setText("Exit");
		mDismiss.setVisibility(View.GONE);
		mDismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) getContext()).finish();
			}
		});
		addView(mDismiss);
	}

	public void setIntroText(int textId) {
		mIntro.setText(textId);
	}

	public void showIntroIfNecessary() {
		mIntro.setVisibility(View.VISIBLE);
	}

	public void show() {
		mIntro.setVisibility(View.GONE);
		mDismiss.setVisibility(View.VISIBLE);
	}
}
