/*
 * Shows one named point as a marker on a Google Map on the watch. onCreate reads the name and
 * coordinates from the intent into fields before the layout is ready. Once the WatchViewStub has
 * inflated, the callback applies the window insets as map margins, prepares the dismiss overlay
 * and requests the map asynchronously with this activity as callback. onMapReady then places the
 * marker and camera from those fields, and a long press shows the overlay that closes the
 * activity.
 */
package gov.brivetra.sg.ihealth.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.activity.WearableActivity;
import android.support.wearable.view.BoxInsetLayout;
import android.support.wearable.view.DismissOverlayView;
import android.support.wearable.view.WatchViewStub;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class DisplayMaps extends WearableActivity implements OnMapReadyCallback,GoogleMap.OnMapClickListener,GoogleMap.OnMapLongClickListener {
    private GoogleMap mMap;
    private String m_strTitle;
    /**
     * Replaced in onCreate before the map is requested, so onMapReady always sees the intent's
     * coordinates or their defaults.
     */
    private LatLng mMarkerPosition = new LatLng(1.280064, 103.856969);
    public Context m_context;
    private DismissOverlayView mDismissOverlay;

    private BoxInsetLayout mContainerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_maps);
        m_context = this;

        // Obtain Data here
        Intent intent = getIntent();
        m_strTitle = intent.getStringExtra("name");
        double dLatitude = intent.getDoubleExtra("latitude", 1.280064);
        double dLongitude = intent.getDoubleExtra("longitude",103.856969);

        // E.g. extras latitude 1.3 and longitude 103.8 give a marker at (1.3, 103.8); missing
        // extras fall back to the defaults in the two lines above.
        mMarkerPosition = new LatLng(dLatitude, dLongitude);

        final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {

            @Override
            public void onLayoutInflated(WatchViewStub stub) {
                DisplayMaps.this.setAmbientEnabled();

                // Fix bottom margin for rounded watches.
                final RelativeLayout topFrameLayout = (RelativeLayout) findViewById(R.id.root_container);
                final FrameLayout mapFrameLayout = (FrameLayout) findViewById(R.id.map_container);

                topFrameLayout.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                    @Override
                    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                        // The root consumes the insets first; its returned system window values
                        // then become the map container's margins, keeping the map clear of the
                        // screen edges on round watches.
                        insets = topFrameLayout.onApplyWindowInsets(insets);
                        RelativeLayout.LayoutParams params =
                                (RelativeLayout.LayoutParams) mapFrameLayout.getLayoutParams();
                        // Add Wear insets to FrameLayout container holding map as margin
                        params.setMargins(
                                insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
                        mapFrameLayout.setLayoutParams(params);
                        return insets;
                    }
                });

                // Obtain the DismissOverlayView and display the intro help text.
                mDismissOverlay = (DismissOverlayView) findViewById(R.id.dismiss_overlay);
                // showIntroIfNecessary shows this help text only when the overlay judges the intro
                // still unseen, not on every launch.
                mDismissOverlay.setIntroText(R.string.intro_text);
                mDismissOverlay.showIntroIfNecessary();

                // Obtain the MapFragment and set the async listener to be notified when the map is ready.
                MapFragment mapFragment =
                        (MapFragment) getFragmentManager().findFragmentById(R.id.map);
                // The map is requested only after inflation, so mDismissOverlay is already set
                // when onMapReady and any long click run.
                mapFragment.getMapAsync(DisplayMaps.this);
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Only the long-click listener is registered on the map.
        mMap.setOnMapLongClickListener(this);

        mMap.addMarker(new MarkerOptions().position(mMarkerPosition).title(m_strTitle));
        // Centres on the marker at zoom level 14.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mMarkerPosition, 14));
        // Turns on the map's own-location layer; this needs location permission at runtime.
        mMap.setMyLocationEnabled(true);
    }

    @Override
    public void onMapLongClick(LatLng point) {
        // Whenever the user does a long press on the map display a dismiss overlay to exit the Activity.
        mDismissOverlay.show();
    }

    @Override
    public void onMapClick(LatLng point) {
    }
}
