package gov.brivetra.sg.ihealth.search;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;

import java.lang.reflect.Field;

/**
 * A ViewPager whose page change scrolls for a set duration.
 */
public class IHViewPager extends ViewPager {

	private static final String TAG = "IHViewPager";

	public IHViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * ViewPager keeps its scroller private, so a scroller with the given duration replaces it.
	 */
	public void setScrollDuration(final int duration) {
		try {
			Field scroller = ViewPager.class.getDeclaredField("mScroller");
			scroller.setAccessible(true);
			scroller.set(this, new Scroller(getContext(), new DecelerateInterpolator()) {
				@Override
				public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
					super.startScroll(startX, startY, dx, dy, duration);
				}
			});
		} catch (Exception e) {
			CommonAndroidUtil.Log(TAG, "setScrollDuration: " + e);
		}
	}

}
