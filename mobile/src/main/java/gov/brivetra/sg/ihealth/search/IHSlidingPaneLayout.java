package gov.brivetra.sg.ihealth.search;

import android.content.Context;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;

/**
 * The main screen: the side menu pane slides over the content pane.
 */
public class IHSlidingPaneLayout extends SlidingPaneLayout {

	public IHSlidingPaneLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
