/*
 * Shows one professional's details. It reads the registration number and profession type from the
 * launching intent's extras, builds a details fragment from them and adds it to the fly_results
 * container, with up navigation enabled in the action bar.
 */
package gov.brivetra.sg.ihealth.search.search.professionals;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;

import gov.brivetra.sg.ihealth.search.R;
import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;

public class SearchProfessionalsResultDetailsActivity extends
		SherlockFragmentActivity {

	private static final String TAG = "SearchProfessionalsResultDetailsActivity";

	// Constants Keys
	public static final String ARGS_REGNUM = "ARGS_REGNUM";

	public static final String ARGS_PROFTYPE = "ARGS_PROFTYPE";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_search_result_details);

		// Extras are required here; a missing key reaches the fragment as null, since
		// Bundle.getString returns null for it.
		final Bundle args = getIntent().getExtras();
		String regNum = args.getString(ARGS_REGNUM);
		String profType = args.getString(ARGS_PROFTYPE);

		CommonAndroidUtil.Log(TAG, "regNum: " + regNum + " profType: "
				+ profType);

		SearchProfessionalsResultDetailsFragment searchResultDetailsFragment = new SearchProfessionalsResultDetailsFragment(
				regNum, profType);

		FragmentManager fragmentManager = getSupportFragmentManager();
		// The back stack count is only logged and does not change what is added.
		int fragmentCount = fragmentManager.getBackStackEntryCount();

		CommonAndroidUtil.Log(TAG, "doLoadDetails fragmentCount: "
				+ fragmentCount);

		// The fragment and transaction are built on every onCreate, but the transaction is
		// committed only on first creation.
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction().add(R.id.fly_results,
						searchResultDetailsFragment,
						"FRAGMENT_SEARCH_RESULT_DETAILS");

		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE); // Remove
																				// animation
		searchResultDetailsFragment.setHasOptionsMenu(true);

		// On rotation onCreate runs again with the restored fragment present; it is not added twice.
		if (savedInstanceState == null) {
			fragmentTransaction.commit();
		}

		ActionBar bar = getSupportActionBar();
		bar.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
