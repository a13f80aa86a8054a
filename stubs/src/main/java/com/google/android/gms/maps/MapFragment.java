/* Stand-in for Google Play services maps (not served for this era, and it needs the Play services app): a plain view that keeps the markers, the camera and the listeners. */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** The platform-fragment map; the map is there once the view is. */
public class MapFragment extends Fragment {

	private GoogleMap mMap;
	private OnMapReadyCallback mPending;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mMap = new GoogleMap(inflater.getContext());
		if (mPending != null) {
			getMapAsync(mPending);
			mPending = null;
		}
		return mMap.getView();
	}

	public void getMapAsync(final OnMapReadyCallback callback) {
		if (mMap == null) {
			mPending = callback;
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onMapReady(mMap);
			}
		});
	}
}
