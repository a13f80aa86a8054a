package gov.brivetra.sg.ihealth.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.Window;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;
import gov.brivetra.sg.ihealth.search.common.CommonConstants;
import gov.brivetra.sg.ihealth.search.common.IHAlertDialogFragment;
import gov.brivetra.sg.ihealth.search.search.SearchContainerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: the side menu in a sliding pane and the search of the picked row beside it.
 * Location updates are shared with the fragments that register for them, and a call that the
 * watch asks for is started here.
 */
public class MainActivity extends SherlockFragmentActivity implements MainMenuFragment.OnMainMenuClickedListener,
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

	private static final String TAG = "MainActivity";
	private static final String FRAGMENT_SEARCH = "FRAGMENT_SEARCH";

	public interface OnMainActivityLocationChanged {
		void onLocationChanged(Location location);
	}

	private IHSlidingPaneLayout mSlidingPaneLayout;
	private GoogleApiClient mGoogleApiClient;
	private List<OnMainActivityLocationChanged> mLocationListeners = new ArrayList<OnMainActivityLocationChanged>();

	/**
	 * The watch's telephone row reaches PhoneMessageListener, which broadcasts the number here.
	 */
	private BroadcastReceiver mCallReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(intent.getStringExtra("message"))));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.activity_main);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mSlidingPaneLayout = (IHSlidingPaneLayout) findViewById(R.id.sliding_pane);

		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.menu_frame, new MainMenuFragment(this)).commit();
		}
		LocalBroadcastManager.getInstance(this).registerReceiver(mCallReceiver, new IntentFilter("android.intent.action.CALL"));
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mCallReceiver);
		super.onDestroy();
	}

	public IHSlidingPaneLayout getSlidingPaneLayout() {
		return mSlidingPaneLayout;
	}

	/**
	 * Rows 0 to 10 show their search; Contact Us, Terms of Use and Privacy Statement open their
	 * page and About Us its text, over the search that was shown before.
	 */
	@Override
	public void onClickedItem(IHMainMenuListAdapter.MainMenuRow mainMenuRow, int groupPosition, int childPosition) {
		int id = mainMenuRow.getId();
		CommonAndroidUtil.Log(TAG, "onClickedItem: " + id);
		FragmentManager fragmentManager = getSupportFragmentManager();
		Fragment oldFragment = fragmentManager.findFragmentByTag(FRAGMENT_SEARCH);
		if (id >= SearchContainerFragment.CONTAINER_ABOUT_US) {
			if (oldFragment != null) {
				fragmentManager.beginTransaction().show(oldFragment).commitAllowingStateLoss();
			}
			if (id == SearchContainerFragment.CONTAINER_CONTACT_US) {
				CommonAndroidUtil.openURL(CommonConstants.OTHERS_URL_CONTACT_US, this);
			} else if (id == SearchContainerFragment.CONTAINER_TERMS_OF_USE) {
				CommonAndroidUtil.openURL(CommonConstants.OTHERS_URL_TEMS_OF_USE, this);
			} else if (id == SearchContainerFragment.CONTAINER_PRIVACY_STATEMENT) {
				CommonAndroidUtil.openURL(CommonConstants.OTHERS_URL_PRIVACY, this);
			} else {
				new IHAlertDialogFragment(this, getString(R.string.about_us_text), R.string.about_us, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}, R.string.ok).show(fragmentManager, "AboutUs");
			}
			return;
		}
		SearchContainerFragment fragment = new SearchContainerFragment(mainMenuRow.getTitle(), id);
		fragment.setHasOptionsMenu(true);
		fragmentManager.beginTransaction().replace(R.id.content_frame, fragment, FRAGMENT_SEARCH).commitAllowingStateLoss();
	}

	/**
	 * Back closes the results and details of the current search page first.
	 */
	@Override
	public void onBackPressed() {
		SearchContainerFragment container = (SearchContainerFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_SEARCH);
		SherlockListFragment page = container == null || container.isHidden() ? null : container.getCurrentViewPagerItem();
		if (page != null && page.getChildFragmentManager().getBackStackEntryCount() > 0) {
			page.getChildFragmentManager().popBackStack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			if (mSlidingPaneLayout.isOpen()) {
				mSlidingPaneLayout.closePane();
			} else {
				mSlidingPaneLayout.openPane();
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void registerForLocationChanged(OnMainActivityLocationChanged listener) {
		if (!mLocationListeners.contains(listener)) {
			mLocationListeners.add(listener);
		}
		if (mGoogleApiClient == null) {
			mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
			mGoogleApiClient.connect();
		}
	}

	public void unregisterForLocationChanged(OnMainActivityLocationChanged listener) {
		mLocationListeners.remove(listener);
		if (mLocationListeners.isEmpty() && mGoogleApiClient != null) {
			if (mGoogleApiClient.isConnected()) {
				LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
			}
			mGoogleApiClient.disconnect();
			mGoogleApiClient = null;
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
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
		for (OnMainActivityLocationChanged listener : new ArrayList<OnMainActivityLocationChanged>(mLocationListeners)) {
			listener.onLocationChanged(location);
		}
	}

}
