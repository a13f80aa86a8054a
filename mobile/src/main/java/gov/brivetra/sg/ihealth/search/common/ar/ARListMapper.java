/*
 * Acts as the adapter for one slice's ListView. mMapper lists, in the order they were added, the
 * shared-adapter positions placed in this slice, and each lookup translates a slice position
 * through it.
 */
package gov.brivetra.sg.ihealth.search.common.ar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;
import gov.brivetra.sg.ihealth.search.search.IHAREntityListAdapter;

import java.util.ArrayList;

/**
 * Maps the positions of one AR slice to positions in the shared adapter.
 */
public class ARListMapper extends BaseAdapter {
	private static final String TAG = "ARListMapper";
	IHAREntityListAdapter mAdapter;
	/**
	 * Positions are not checked for repeats; resetLayout avoids them by clearing before it
	 * refills.
	 */
	ArrayList<Integer> mMapper = new ArrayList<Integer>();

	public ARListMapper(IHAREntityListAdapter adapter) {
		super();
		mAdapter = adapter;
	}

	@Override
	public int getCount() {
		return mMapper.size();
	}

	@Override
	public Object getItem(int position) {
		return mAdapter.getItem(mMapper.get(position));
	}

	@Override
	public long getItemId(int position) {
		return mAdapter.getItemId(mMapper.get(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Passes the shared position for the data, together with the position and count within
		// this slice.
		return mAdapter.getARListItemView(mMapper.get(position), position, getCount(), convertView, parent);
	}
	
	/**
	 * Positions at or beyond the shared adapter's count are dropped without notice.
	 */
	public void addMappedPosition(int position) {
		// Ignore positions beyond the shared adapter's current count.
		if (position < mAdapter.getCount()) {
			mMapper.add(position);
			// Each accepted add notifies the ListView, so it redraws once for every entry placed.
			notifyDataSetChanged();
		}
	}
	
	public void clear() {
		CommonAndroidUtil.Log(TAG, "clear");
		mMapper.clear();
		// Invalidation tells the ListView that the old rows are gone, not just changed.
		notifyDataSetInvalidated();
	}
}
