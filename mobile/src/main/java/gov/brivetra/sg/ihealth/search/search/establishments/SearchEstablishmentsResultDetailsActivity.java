/*
 * Opens the details screen for one establishment search result: it reads the long PKID and int
 * type extras, builds a SearchEstablishmentsResultDetailsFragment from them and adds it to
 * fly_results on first creation, then enables the action bar's up arrow.
 */
package gov.brivetra.sg.ihealth.search.search.establishments;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;

import gov.brivetra.sg.ihealth.search.R;
import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;

public class SearchEstablishmentsResultDetailsActivity extends SherlockFragmentActivity {

	private static final String TAG = "SearchEstablishmentsResultDetailsActivity";

	/**
	 * Callers must put a long under ARGS_PKID and an int under ARGS_TYPE; a missing key reads as
	 * 0.
	 */
	public static final String ARGS_PKID = "ARGS_PKID";
	public static final String ARGS_TYPE = "ARGS_TYPE";

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_search_result_details);
		// getExtras() is used without a null check, so the launching intent must carry extras.
		long pkId = getIntent().getExtras().getLong(ARGS_PKID);
		int type = getIntent().getExtras().getInt(ARGS_TYPE);
		CommonAndroidUtil.Log(TAG, "PKID: " + pkId);
		// The fragment and its transaction are built on every call; when saved state exists they
		// are simply discarded.
		SearchEstablishmentsResultDetailsFragment subDetailsFragment = new SearchEstablishmentsResultDetailsFragment(type, pkId);
		FragmentManager fragmentManager = getSupportFragmentManager();
		int fragmentCount = fragmentManager.getBackStackEntryCount();
		CommonAndroidUtil.Log(TAG, "doLoadDetails fragmentCount: "
				+ fragmentCount);
		FragmentTransaction ft = fragmentManager.beginTransaction().add(
				R.id.fly_results, subDetailsFragment,
				"FRAGMENT_SEARCH_RESULT_DETAILS");
		ft.setTransition(FragmentTransaction.TRANSIT_NONE);
		subDetailsFragment.setHasOptionsMenu(true);

		// On rotation onCreate runs again with the restored fragment present; it is not added twice.
		if (arg0 == null) {
			ft.commit();
		}
		ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
