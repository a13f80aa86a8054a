/* Stand-in for Google Play services maps (not served for this era, and it needs the Play services app): a plain view that keeps the markers, the camera and the listeners. */
package com.google.android.gms.maps;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * The map as a plain view: a line with the camera, a button per marker, and the info window of
 * the tapped marker. A long press on the view is a long click on the map at the camera target.
 */
public class GoogleMap {

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);
		View getInfoContents(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	private final FrameLayout mView;
	private final LinearLayout mMarkers;
	private final TextView mCamera;
	private final FrameLayout mInfoWindow;
	private int mNextId;
	private LatLng mTarget = new LatLng(0, 0);
	private float mZoom = 2;
	private boolean mMyLocationEnabled;
	private InfoWindowAdapter mInfoWindowAdapter;
	private OnInfoWindowClickListener mOnInfoWindowClickListener;
	private OnMapLongClickListener mOnMapLongClickListener;

	GoogleMap(Context context) {
		mView = new FrameLayout(context);
		LinearLayout column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		mCamera = new TextView(context);
		mMarkers = new LinearLayout(context);
		mMarkers.setOrientation(LinearLayout.VERTICAL);
		mInfoWindow = new FrameLayout(context);
		column.addView(mCamera);
		column.addView(mMarkers);
		column.addView(mInfoWindow);
		mView.addView(column);
		mView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (mOnMapLongClickListener != null) {
					// Play services passes the point that was pressed, but this stub always passes
					// the camera target.
					mOnMapLongClickListener.onMapLongClick(mTarget);
				}
				return true;
			}
		});
		showCamera();
	}

	View getView() {
		return mView;
	}

	private void showCamera() {
		mCamera.setText("camera " + mTarget.latitude + ", " + mTarget.longitude + " zoom " + mZoom
				+ (mMyLocationEnabled ? " my location" : ""));
	}

	public Marker addMarker(MarkerOptions options) {
		// The icon in the options is never drawn; each marker is only a button with its title and
		// position.
		final Marker marker = new Marker("m" + mNextId++, options);
		Button button = new Button(mView.getContext());
		button.setText(marker.getTitle() + " (" + marker.getPosition().latitude + ", " + marker.getPosition().longitude + ")");
		button.setTag(marker);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showInfoWindow(marker);
			}
		});
		mMarkers.addView(button);
		return marker;
	}

	private void showInfoWindow(final Marker marker) {
		View window = mInfoWindowAdapter == null ? null : mInfoWindowAdapter.getInfoWindow(marker);
		if (window == null && mInfoWindowAdapter != null) {
			window = mInfoWindowAdapter.getInfoContents(marker);
		}
		if (window == null) {
			TextView title = new TextView(mView.getContext());
			title.setText(marker.getTitle());
			window = title;
		}
		mInfoWindow.removeAllViews();
		mInfoWindow.addView(window);
		window.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnInfoWindowClickListener != null) {
					mOnInfoWindowClickListener.onInfoWindowClick(marker);
				}
			}
		});
	}

	public void clear() {
		mMarkers.removeAllViews();
		mInfoWindow.removeAllViews();
	}

	public void moveCamera(CameraUpdate update) {
		mTarget = update.target;
		if (!Float.isNaN(update.zoom)) {
			mZoom = update.zoom;
		}
		showCamera();
	}

	/**
	 * Only adds a note to the camera line; unlike Play services, no location layer or button is
	 * shown.
	 */
	public void setMyLocationEnabled(boolean enabled) {
		mMyLocationEnabled = enabled;
		showCamera();
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		mInfoWindowAdapter = adapter;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		mOnInfoWindowClickListener = listener;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
		mOnMapLongClickListener = listener;
	}
}
