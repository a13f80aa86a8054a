/* Stand-in for Google Play services maps (not served for this era, and it needs the Play services app): a plain view that keeps the markers, the camera and the listeners. */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** The support-fragment map; getMap() is null until the view is made. */
public class SupportMapFragment extends Fragment {

	private GoogleMap mMap;

	public static SupportMapFragment newInstance() {
		return new SupportMapFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mMap = new GoogleMap(inflater.getContext());
		return mMap.getView();
	}

	public GoogleMap getMap() {
		return mMap;
	}
}
