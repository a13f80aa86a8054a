package gov.brivetra.sg.ihealth.search;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.actionbarsherlock.app.SherlockActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;
import gov.brivetra.sg.ihealth.search.common.ar.ARListLayout;
import gov.brivetra.sg.ihealth.search.common.ar.CameraView;
import gov.brivetra.sg.ihealth.search.models.ARPlottable;
import gov.brivetra.sg.ihealth.search.models.establishments.Establishment;
import gov.brivetra.sg.ihealth.search.models.professionals.Professional;
import gov.brivetra.sg.ihealth.search.search.IHAREntityListAdapter;
import gov.brivetra.sg.ihealth.search.search.establishments.SearchEstablishmentsResultDetailsActivity;
import gov.brivetra.sg.ihealth.search.search.professionals.SearchProfessionalsResultDetailsActivity;

import java.util.List;

/**
 * The AR view of search results: the camera preview under the results placed in the slices of
 * their bearings from the current location. Extras: "ARGS_ENTITIES", the results with
 * coordinates, and "ARGS_PLOTTABLE_TYPE", 2 for professionals.
 */
public class IHARActivity extends SherlockActivity implements ARListLayout.OnARListItemClickListener,
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

	private static final String TAG = "IHARActivity";
	private static final int NUM_OF_SLICES = 8;

	private List<ARPlottable> mEntities;
	private int mPlottableType;
	private ARListLayout mARListLayout;
	private IHAREntityListAdapter mAdapter;
	private GoogleApiClient mGoogleApiClient;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mEntities = (List<ARPlottable>) getIntent().getSerializableExtra("ARGS_ENTITIES");
		mPlottableType = getIntent().getIntExtra("ARGS_PLOTTABLE_TYPE", 1);

		FrameLayout root = new FrameLayout(this);
		root.addView(new CameraView(this));
		mARListLayout = new ARListLayout(this, NUM_OF_SLICES, this);
		mAdapter = new IHAREntityListAdapter(this, mEntities);
		mARListLayout.setAdapter(mAdapter);
		root.addView(mARListLayout);
		setContentView(root);

		mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
	}

	@Override
	protected void onStart() {
		super.onStart();
		mGoogleApiClient.connect();
	}

	@Override
	protected void onStop() {
		if (mGoogleApiClient.isConnected()) {
			LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
		}
		mGoogleApiClient.disconnect();
		super.onStop();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		Location last = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
		if (last != null) {
			onLocationChanged(last);
		}
		LocationRequest request = new LocationRequest().setInterval(5000).setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, request, this);
	}

	@Override
	public void onConnectionSuspended(int cause) {
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		CommonAndroidUtil.Log(TAG, "onConnectionFailed");
	}

	@Override
	public void onLocationChanged(Location location) {
		for (ARPlottable entity : mEntities) {
			entity.setRefLocation(location);
		}
		mARListLayout.onLocationChanged(location);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * The id is the entry's position in the list handed over.
	 */
	@Override
	public void onARListItemClick(long id) {
		ARPlottable entity = mEntities.get((int) id);
		Intent intent;
		if (mPlottableType == 2) {
			Professional professional = (Professional) entity;
			intent = new Intent(this, SearchProfessionalsResultDetailsActivity.class);
			// the results list asks for the details with the pkId
			intent.putExtra(SearchProfessionalsResultDetailsActivity.ARGS_REGNUM, professional.getPkId());
			intent.putExtra(SearchProfessionalsResultDetailsActivity.ARGS_PROFTYPE, professional.getProfType());
		} else {
			Establishment establishment = (Establishment) entity;
			intent = new Intent(this, SearchEstablishmentsResultDetailsActivity.class);
			intent.putExtra(SearchEstablishmentsResultDetailsActivity.ARGS_PKID, establishment.getPkId());
			intent.putExtra(SearchEstablishmentsResultDetailsActivity.ARGS_TYPE, establishment.getEstablishmentType());
		}
		startActivity(intent);
	}

}
