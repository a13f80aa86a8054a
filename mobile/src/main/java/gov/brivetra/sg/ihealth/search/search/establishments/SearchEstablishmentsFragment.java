/*
 * Base for establishment search screens: it names the layouts and view ids for the name, location
 * and region search modes, turns the configured HCI regions into an array of display names, and
 * builds the parameter map for a search. Region names and region codes both come from the same
 * configuration list, so a picked index in the array maps to the same entry's code.
 */
package gov.brivetra.sg.ihealth.search.search.establishments;

import android.util.Log;

import gov.brivetra.sg.ihealth.search.R;
import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;
import gov.brivetra.sg.ihealth.search.common.CommonConstants;
import gov.brivetra.sg.ihealth.search.models.CodeNamePair;
import gov.brivetra.sg.ihealth.search.models.iHealthSGConfiguration;
import gov.brivetra.sg.ihealth.search.search.SearchFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class SearchEstablishmentsFragment extends SearchFragment {

	private static final String TAG = "SearchEstablishmentsFragment";

    public SearchEstablishmentsFragment(int searchBy) {
		super(searchBy);
	}

	public int getSearchByNameFragmentViewResourceId() {
    	return R.layout.fragment_search_name;
    }
    
    public int getSearchByLocationFragmentViewResourceId() {
    	return R.layout.fragment_search_location;
    }
    
    public int getSearchByRegionFragmentViewResourceId() {
    	return R.layout.fragment_search_region;
    }
    
    public int getEditTextResourceId() {
    	return R.id.edt_keywords;
    }
    
    public int getButtonLocRadiusResourceId() {
    	return R.id.btn_locradius;
    }
    
    public int getButtonRegionsResourceId() {
    	return R.id.btn_regions;
    }
    
	@Override
	public String[] getRegionsList() {

		List<CodeNamePair> regionsList = iHealthSGConfiguration.getInstance()
				.getHciRegions();
		CommonAndroidUtil.Log(TAG, "regionsList null? " + (regionsList == null));
		String[] arrRegions = null;

		if (regionsList == null) {
			Log.w(TAG, "Unexpected issue. Possibly memory was released.");
			arrRegions = new String[0]; // return an empty array, the empty
										// popup will protect from any
										// out-of-bound issues
		} else {

			// Entry i holds the name of region i, so mCurrSelectedRegionIndex later indexes the
			// same list to find the code.
			arrRegions = new String[regionsList.size()];

			for (int i = 0; i < regionsList.size(); i++) {
				CodeNamePair r = regionsList.get(i);
				arrRegions[i] = r.getName();
			}
		}

		return arrRegions;
	}

	@Override
	public final Map<String, Object> getSearchParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("searchBy", mSearchBy);
		if (mSearchBy == CommonConstants.SEARCHBY_NAME) {
			// The keyword is trimmed, so "  clinic " is stored as "clinic".
			params.put("keyword", mEdtKeywords.getText().toString().trim());
			params.put("distance", 0);
			params.put("currLatitude", 0);
			params.put("currLongitude", 0);
			params.put("selectedRegion", "");
		} else {
			// Every mode other than name takes this branch, with an empty keyword and a region
			// code.
			params.put("keyword", "");
			params.put("distance", 0);
			params.put("currLatitude", 0);
			params.put("currLongitude", 0);

			String selectedRegionID = "";
			
			List<CodeNamePair> regionsList = iHealthSGConfiguration.getInstance().getHciRegions();
			CommonAndroidUtil.Log(TAG, "regionsList null? " + (regionsList == null));
	
			if (regionsList == null) {
				Log.w(TAG, "Unexpected issue. Possibly memory was released.");
				// return an empty map, the empty search will protect from any
				// out-of-bound issues
				params = new HashMap<String, Object>();
				return params;
			} else {
				// A negative index leaves selectedRegion as the empty string; index 2 puts the
				// code of the third region.
				if ( regionsList.size() > 0 && mCurrSelectedRegionIndex >= 0 ) {
					CodeNamePair r = regionsList.get(mCurrSelectedRegionIndex);
					selectedRegionID = r.getCode();
				}
				params.put("selectedRegion", selectedRegionID);
			}
		}
		
		params.put("numRows", CommonConstants.NUM_ROWS_PER_REQUEST_ESTAB);

		// Always requests the first page.
		params.put("pageNo", 1);

		return params;
	}
}
