/*
 * Arranges search results around the viewer as a ring of ListViews, one per equal slice of compass
 * bearing, and draws the slices the camera is facing. setAdapter gives every list its own
 * ARListMapper over the shared adapter, and resetLayout sorts each result into the slice that
 * holds its bearing from curLocation. Orientation updates from the parent class trigger onLayout,
 * which places the current slice and its two neighbours from azimuth and pitch. onLocationChanged
 * only stores the location, so results are re-sorted only on a new adapter or a data change.
 */
package gov.brivetra.sg.ihealth.search.common.ar;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;
import gov.brivetra.sg.ihealth.search.search.IHAREntityListAdapter;

/**
 * Augmented Reality View for search result list. 
 */
public class ARListLayout extends CycloramaLayout<IHAREntityListAdapter> {
	private static final String TAG = "ARListLayout";
	/**
	 * These sizes are in dp and are turned into pixels once, in the constructor.
	 */
	public static final int LIST_WIDTH = 250;
	public static final int LIST_HEIGHT = 200;
	private int listViewWidth;
	private int listViewHeight;

	private IHAREntityListAdapter mAdapter;
	private int numOfSlice;
	private float sliceRad;
	private volatile Location curLocation;

	/**
	 * The horizontal pixel gap between neighbouring slices as seen at distance FOCAL.
	 */
	private int slicePixel;

	private OnARListItemClickListener mOnARListItemClickListener;

	public static interface OnARListItemClickListener {
		public void onARListItemClick(long id);
	}

	public ARListLayout(Context context, int numOfSlice, OnARListItemClickListener listener) {
		super(context);
		this.numOfSlice = numOfSlice;
		mOnARListItemClickListener = listener;

		listViewWidth = CommonAndroidUtil.convertDPtoPX(context, LIST_WIDTH);
		listViewHeight = CommonAndroidUtil.convertDPtoPX(context, LIST_HEIGHT);
		// Example: with 8 slices, sliceRad is PI/4, tan(PI/4) is 1, and slicePixel is 1 * 500 =
		// 500.
		sliceRad = (float) (2 * Math.PI / numOfSlice);
		slicePixel = (int) (Math.tan(sliceRad) * FOCAL);

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(400, LayoutParams.WRAP_CONTENT);

		for (int i = 0; i < numOfSlice; i++) {
			ListView v = new ListView(context);
			ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(400, LayoutParams.WRAP_CONTENT);
			v.setLayoutParams(p);
			v.setDivider(null);
			v.setBackgroundColor(Color.parseColor("#00000000"));
			v.setCacheColorHint(Color.parseColor("#00000000"));
			// Each list is added at index 0, but all lists are identical, so child i simply
			// becomes slice i.
			addViewInLayout(v, 0, params, false);
		}
	}

	@Override
	public IHAREntityListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(IHAREntityListAdapter adapter) {
		// Removes the observer from the old adapter so its changes no longer trigger resetLayout
		// here.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		
		mAdapter = adapter;
		// The adapter must be non-null, because it is used at once with no check.
		mAdapter.registerDataSetObserver(mDataSetObserver);
		
		int count = getChildCount();
		
		// Each list gets a separate mapper, so each slice shows only its own subset of the shared
		// data.
		for (int i = 0; i < count; i++) {
			ListView v = (ListView) getChildAt(i);
			v.setAdapter(new ARListMapper(adapter));
		}
		
		resetLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/**
	 * Clear all ListViews in its fixed positions. 
	 * Nodes will gradually put in the new ListViews, 
	 * depending on their positions. 
	 */
	void resetLayout() {
		// Emptying every mapper first stops a rerun from adding the same position twice.
		clearAllListView();

		int count = mAdapter.getCount();
		CommonAndroidUtil.Log(TAG, "resetLayout. count: " + count);

		for (int i = 0; i < count; i++) {
			Location loc = mAdapter.getItemLocationAtPosition(i);
			CommonAndroidUtil.Log(TAG, "curLocation null? " + (curLocation == null));
			
			// Without a known location no result is placed, and every list stays empty.
			if (curLocation != null) {
				double bearing = Math.toRadians(curLocation.bearingTo(loc));

				// bearingTo gives degrees from -180 to 180, so PI plus the bearing runs from 0 to
				// 2*PI; with 8 slices a bearing of 90 degrees gives (PI + PI/2) / (PI/4) = 6.
				int index = (int) ((Math.PI + bearing) / sliceRad);
				ListView v = (ListView) getChildAt(index);
				ARListMapper mapper = (ARListMapper) v.getAdapter();
				mapper.addMappedPosition(i);
				
				final int entryNo = i;
				CommonAndroidUtil.Log(TAG, "I: " + entryNo);
				
				// A later result in the same slice replaces this listener, but only the id is
				// used, and the mapper takes that id from the shared adapter.
				v.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						CommonAndroidUtil.Log(TAG, "entryNo: " + entryNo + " position: " + position + " id: " + id);
						mOnARListItemClickListener.onARListItemClick(id);
					}
				});
			}
		}

		postInvalidate();
	}

	void clearAllListView() {
		int count = getChildCount();

		for (int i = 0; i < count; i++) {
			ListView v = (ListView) getChildAt(i);
			ARListMapper mapper = (ARListMapper) v.getAdapter();
			mapper.clear();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		if ((curLocation != null) && mAdapter != null) {
			// Shifts azimuth from -PI..PI to 0..2*PI so it matches the slice indexing in
			// resetLayout.
			float temp = azimuth + (float) Math.PI;
			int index = (int) (temp / sliceRad);
			// Example: with an 8-slice ring in a 1000-pixel-wide view facing azimuth 0, temp is
			// PI, index is 4, the remainder is 0, and offsetX is 500.
			int offsetX = (r - l) / 2 - (int) (Math.tan(temp - index * sliceRad) * FOCAL);
			// Tilting changes offsetY, which moves every visible list up or down together by the
			// same amount.
			int offsetY = (int) (Math.tan(pitch) * FOCAL);

			int width = listViewWidth;
			int height = listViewHeight;
			int top = t - offsetY;
			int bottom = top + height;
			int count = getChildCount();

			for (int i = 0; i < count; i++) {
				View v = getChildAt(i);

				if (v.isEnabled()) {
					boolean visible = false;
					int left = l;

					// Adding numOfSlice before the modulo keeps it non-negative, so when index is
					// 0 the left neighbour is the last slice.
					if (i == (numOfSlice + index - 1) % numOfSlice) {
						left = offsetX - slicePixel;
						if (left > -width) {
							visible = true;
						}
					} else if (i == index) {
						left = offsetX;
						visible = true;
					} else if (i == (index + 1) % numOfSlice) {
						// Continuing the example with slicePixel 500, slice 3 starts at 0 and is
						// shown, while slice 5 starts at 1000, which is not less than r = 1000, so
						// it is hidden.
						left = offsetX + slicePixel;
						if (left < r) {
							visible = true;
						}
					}

					if (visible) {
						v.setVisibility(VISIBLE);
						v.layout(left, top, left + width, bottom);
					} else {
						// Only the facing slice and its two neighbours can be seen; every other
						// slice is hidden.
						v.setVisibility(INVISIBLE);
					}
				} else {
					v.setVisibility(INVISIBLE);
				}
			}
		}
	}

	/**
	 * Only stores the location; the new position takes effect on the next resetLayout.
	 */
	public void onLocationChanged(Location location) {
		this.curLocation = location;
	}
	
	/**
	 * Any change or invalidation in the shared adapter re-sorts all results into slices.
	 */
	private DataSetObserver mDataSetObserver = new DataSetObserver() {

		@Override
		public void onChanged() {
			resetLayout();
			
		}

		@Override
		public void onInvalidated() {
			resetLayout();
		}
		
	};
}
