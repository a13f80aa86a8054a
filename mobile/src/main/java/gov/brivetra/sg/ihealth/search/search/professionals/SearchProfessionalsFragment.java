/*
 * Base search screen for health professionals, searching by keyword or by region; a subclass
 * supplies the profession type and its criteria. getGroups turns the criteria's register list into
 * one expandable header group with a subgroup per register. Subgroup clicks add or remove that
 * register's code in a list kept in mSearchParams, and getSearchResultsFragment hands that list,
 * with the header value, to the results fragment. getSearchParams builds a fresh request map on
 * each call from the edit texts, the search mode and the selected region index. Region names shown
 * to the user and region values sent in requests both come from the configuration's PRS region
 * list, read in the same order.
 */
package gov.brivetra.sg.ihealth.search.search.professionals;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.calbevo.tlexpandablelist.TLExpandableListAdapter;
import com.calbevo.tlexpandablelist.TLExpandableListAdapter.Child;
import com.calbevo.tlexpandablelist.TLExpandableListAdapter.Group;
import com.calbevo.tlexpandablelist.TLExpandableListAdapter.OnTLExpandableListItemClickListener;
import com.calbevo.tlexpandablelist.TLExpandableListAdapter.SubGroup;

import gov.brivetra.sg.ihealth.search.R;
import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;
import gov.brivetra.sg.ihealth.search.common.CommonConstants;
import gov.brivetra.sg.ihealth.search.models.ValueDescriptionPair;
import gov.brivetra.sg.ihealth.search.models.criterias.PRSCriteria;
import gov.brivetra.sg.ihealth.search.models.iHealthSGConfiguration;
import gov.brivetra.sg.ihealth.search.search.IHSearchOption;
import gov.brivetra.sg.ihealth.search.search.IHTLExpandableListAdapter;
import gov.brivetra.sg.ihealth.search.search.IHTLProfExpandableListAdapter;
import gov.brivetra.sg.ihealth.search.search.SearchFragment;
import gov.brivetra.sg.ihealth.search.search.SearchResultsFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class SearchProfessionalsFragment extends SearchFragment {

    private static final String TAG = "SearchProfessionalsFragment";

    // CONSTANTS - KEYS
    public static final String KEY_PROFTYPE = "profType";

    public static final String KEY_PROF_VALUES = "profValues";

    public static final String KEY_PROF_HDR_VALUE = "profHeaderValue";

    /**
     * Key of the nested map in mSearchParams that holds KEY_PROF_VALUES and KEY_PROF_HDR_VALUE;
     * the same key carries that map into the results fragment's params.
     */
    public static final String KEY_REGISTER_VALS = "registerValues";

    public static final String KEY_USER_INPUT = "userInput";

    public static final String KEY_USER_INPUT_PRACTICE = "userInputPractice";

    public static final String KEY_SEARCH_BY = "searchBy";

    public static final String KEY_POSTAL_CODE = "postalCode";

    public static final String KEY_DISTANCE = "distance";

    public static final String KEY_CURR_LAT = "latitude";

    public static final String KEY_CURR_LONG = "longitude";

    public static final String KEY_SELECTED_REGION = "regionCode";

    public static final String KEY_NUM_ROWS = "numRows";

    public static final String KEY_PAGE_NO = "pageNo";

    public static final String KEY_DEVICE_ID = "deviceId";

    // Reg. Number
    public static final String KEY_REGNUM = "regNum";

    /**
     * Holds only the register map under KEY_REGISTER_VALS and lives as long as the fragment, so
     * register selections carry over from one search to the next instead of being rebuilt per
     * request.
     */
    private Map<String, Object> mSearchParams = new HashMap<String, Object>();

    // Views
    protected EditText mEdtRegNums;

    public SearchProfessionalsFragment(int pSearchBy) {
	super(pSearchBy);
	// Set Search Param for UI

	Map<String, Object> vRegisterValues = new HashMap<String, Object>();
	// The list must exist before any subgroup click, because onSubGroupItemClick casts it and
	// changes it without a null check.
	vRegisterValues.put(KEY_PROF_VALUES, new ArrayList<String>());
	mSearchParams.put(KEY_REGISTER_VALS, vRegisterValues);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	View fragView = super.onCreateView(inflater, container,
		savedInstanceState);
	// getSearchParams reads this field in both search modes without a null check, so the inflated
	// layout must contain an edt_regnum view.
	mEdtRegNums = (EditText) fragView.findViewById(R.id.edt_regnum);
	return fragView;
    }

    @Override
    public int getSearchByNameFragmentViewResourceId() {
	return R.layout.fragment_search_prof_name;
    }

    @Override
    public int getSearchByLocationFragmentViewResourceId() {
	return R.layout.fragment_search_prof_location;
    }

    @Override
    public int getSearchByRegionFragmentViewResourceId() {
	return R.layout.fragment_search_prof_region;
    }

    @Override
    public int getEditTextResourceId() {
	return R.id.edt_keywords;
    }

    @Override
    public int getButtonLocRadiusResourceId() {
	return R.id.btn_locradius;
    }

    @Override
    public int getButtonRegionsResourceId() {
	return R.id.btn_regions;
    }

    @Override
    public String[] getRegionsList() {
	// Labels come out in the configuration list's order, so a position picked from this array is
	// the same index getSearchParams later uses to read the region value; a null list gives an
	// empty array instead of failing.
	List<ValueDescriptionPair> regionsList = iHealthSGConfiguration
		.getInstance().getPrsRegions();
	CommonAndroidUtil.Log(TAG,
		"regionsList null? " + (regionsList == null));
	if (regionsList == null) {
	    Log.w(TAG, "Unexpected issue. Possibly memory was released.");
	    return new String[0];
	} else {
	    String[] regions = new String[regionsList.size()];
	    for (int index = 0; index < regionsList.size(); index++) {
		ValueDescriptionPair regionVDPair = regionsList.get(index);
		regions[index] = regionVDPair.getDescription();
	    }
	    return regions;
	}
    }

    @Override
    public final Map<String, Object> getSearchParams() {

	CommonAndroidUtil.Log(TAG, "getSearchParams");
	// A new map on each call, so nothing from an earlier request carries over; page 0 asks for the
	// first page of NUM_ROWS_PER_REQUEST_PROFS rows.
	Map<String, Object> vSearchParams = new HashMap<String, Object>();

	vSearchParams.put(KEY_DEVICE_ID,
		CommonAndroidUtil.getDeviceId(getActivity()));

	vSearchParams.put(KEY_SEARCH_BY, mSearchBy);
	vSearchParams.put(KEY_NUM_ROWS, CommonConstants.NUM_ROWS_PER_REQUEST_PROFS);
	vSearchParams.put(KEY_PAGE_NO, 0);
	vSearchParams.put(KEY_PROFTYPE, getProfType());

	// Reg. Nums
	vSearchParams.put(KEY_REGNUM, mEdtRegNums.getText().toString().trim());

	// Keyword search: the same input is used as name, practice and postal code
	if (mSearchBy == CommonConstants.SEARCHBY_NAME) {
	    vSearchParams.put(KEY_USER_INPUT,
		    mEdtKeywords.getText().toString().trim());
	    vSearchParams.put(KEY_USER_INPUT_PRACTICE,
		    mEdtKeywords.getText().toString().trim());
	    vSearchParams.put(KEY_POSTAL_CODE,
		    mEdtKeywords.getText().toString().trim());
	    // Distance and coordinates are sent as 0 and the region as empty, so both modes normally
	    // send the same set of keys.
	    vSearchParams.put(KEY_DISTANCE, 0);
	    vSearchParams.put(KEY_CURR_LAT, 0);
	    vSearchParams.put(KEY_CURR_LONG, 0);
	    vSearchParams.put(KEY_SELECTED_REGION, "");
	} else {
	    // Region mode: the text inputs are blanked, so only the region and the registration number
	    // filter the search.
	    vSearchParams.put(KEY_USER_INPUT, "");
	    vSearchParams.put(KEY_USER_INPUT_PRACTICE, "");
	    vSearchParams.put(KEY_POSTAL_CODE, "");
	    vSearchParams.put(KEY_DISTANCE, 0);
	    vSearchParams.put(KEY_CURR_LAT, 0);
	    vSearchParams.put(KEY_CURR_LONG, 0);
	    List<ValueDescriptionPair> regionsList = iHealthSGConfiguration
		    .getInstance().getPrsRegions();
	    CommonAndroidUtil.Log(TAG,
		    "regionsList null? " + (regionsList == null));
	    if (regionsList == null) {
		Log.w(TAG, "Unexpected issue. Possibly memory was released.");
		// With no region list the whole map is replaced by an empty one, so the caller gets no
		// device id, profession type, paging or registration number keys at all.
		vSearchParams = new HashMap<String, Object>();
	    } else {
		String selectedRegionValue = "";
		// An index of -1 or an empty list sends an empty region value. Example: regions
		// [("N","North"),("S","South")] with index 1 sends "S", while the user picked "South".
		if (regionsList.size() > 0 && mCurrSelectedRegionIndex >= 0) {
		    ValueDescriptionPair regionVDPair = regionsList
			    .get(mCurrSelectedRegionIndex);
		    selectedRegionValue = regionVDPair.getValue();
		}
		vSearchParams.put(KEY_SELECTED_REGION, selectedRegionValue);
	    }
	}

	return vSearchParams;
    }

    @Override
    protected IHTLExpandableListAdapter getExpandableListAdapter(
	    Context context, List<Group<IHSearchOption>> arrayData,
	    ListView listView, boolean makeAccordion,
	    boolean collapseDepthsGreaterThan,
	    boolean closeGroupsWhenChildOpen,
	    OnTLExpandableListItemClickListener itemClickListener,
	    int defaultExpandedGroup) {
	// Only the adapter type changes here; every construction argument is passed through unchanged.
	return new IHTLProfExpandableListAdapter(context, arrayData, listView,
		makeAccordion, collapseDepthsGreaterThan,
		closeGroupsWhenChildOpen, itemClickListener,
		defaultExpandedGroup);
    }

    @Override
    public List<Group<IHSearchOption>> getGroups() {
	PRSCriteria prsSearchCriteriaContainer = getPRSCriteria();
	CommonAndroidUtil.Log(TAG,
		"getGroups criteria null? "
			+ (prsSearchCriteriaContainer == null));
	if (prsSearchCriteriaContainer == null) {
	    Log.w(TAG, "Unexpected issue. Possibly memory was released.");
	    return new ArrayList<TLExpandableListAdapter.Group<IHSearchOption>>();
	} else {
	    // Always one group: its option takes the criteria's header description as label and the
	    // constant KEY_PROF_HDR_VALUE as code, not the criteria's header value.
	    List<Group<IHSearchOption>> groups = new ArrayList<TLExpandableListAdapter.Group<IHSearchOption>>();

	    List<SubGroup<IHSearchOption>> subgroups = new ArrayList<TLExpandableListAdapter.SubGroup<IHSearchOption>>();

	    // Create SubGroups
	    if (prsSearchCriteriaContainer.getRegisterList().size() > 0) {
		for (ValueDescriptionPair valDescPair : prsSearchCriteriaContainer
			.getRegisterList()) {
		    List<Child<IHSearchOption>> subgroupOptions = new ArrayList<TLExpandableListAdapter.Child<IHSearchOption>>();

		    // Each register becomes a subgroup whose option has the register description as label
		    // and the register value as code; that code is what onSubGroupItemClick stores. Child
		    // lists are left empty.
		    SubGroup<IHSearchOption> subgroup = new SubGroup<IHSearchOption>(
			    new IHSearchOption(valDescPair.getDescription(),
				    valDescPair.getValue()), subgroupOptions);
		    // Add Subgroup
		    subgroups.add(subgroup);

		}
	    }

	    // With an empty register list the header group is still returned, just with no subgroups.
	    Group<IHSearchOption> group = new Group<IHSearchOption>(
		    new IHSearchOption(
			    prsSearchCriteriaContainer.getProfHeaderDescription(),
			    KEY_PROF_HDR_VALUE), subgroups);
	    groups.add(group);
	    return groups;
	}

    }

    /**
     * Attaches the shared register map, with the header value filled in, to the caller's params.
     * It is the same map instance, not a copy, so later clicks change what the results fragment
     * holds. With no criteria, as in getGroups, the header value is left out.
     */
    @Override
    public SearchResultsFragment getSearchResultsFragment(
	    Map<String, Object> searchParams) {
	PRSCriteria prsSearchCriteriaContainer = getPRSCriteria();
	CommonAndroidUtil.Log(TAG,
		"getSearchResultsFragment criteria null? "
			+ (prsSearchCriteriaContainer == null));
	// Add Header
	Map<String, Object> vRegisterValues = (Map<String, Object>) mSearchParams
		.get(KEY_REGISTER_VALS);
	if (prsSearchCriteriaContainer != null) {
	    vRegisterValues.put(KEY_PROF_HDR_VALUE,
		    prsSearchCriteriaContainer.getProfHeaderValue());
	}
	// This put overwrites any KEY_REGISTER_VALS entry the caller's map already had.
	searchParams.put(KEY_REGISTER_VALS, vRegisterValues);

	SearchProfessionalsResultsFragment dialog = new SearchProfessionalsResultsFragment(
		searchParams, getProfType());
	return dialog;
    }

    public abstract PRSCriteria getPRSCriteria();

    public abstract String getProfType();

    @Override
    public void onGroupItemClick(AdapterView<?> a, View v, int groupPos,
	    long id) {
	// Group clicks only log; the header option is never added to the selected list.
	CommonAndroidUtil.Log(TAG, "[GROUP] Group: " + groupPos);
    }

    @Override
    public void onSubGroupItemClick(AdapterView<?> a, View v, int groupPos,
	    int subGroupPos, long id) {
	CommonAndroidUtil.Log(TAG, "[SUBGROUP] Group: " + groupPos
		+ " subGroupPosition: " + subGroupPos);

	// groupPos and subGroupPos index mGroups directly, so they must match the structure getGroups
	// built.
	Group<IHSearchOption> group = mGroups.get(groupPos);
	SubGroup<IHSearchOption> subGroup = group.getSubGroups()
		.get(subGroupPos);
	final IHSearchOption opt = subGroup.get();

	CommonAndroidUtil.Log(TAG,
		"Code: " + opt.getCode() + " option.isSelected(): "
			+ opt.isSelected());

	@SuppressWarnings("unchecked")
	Map<String, Object> searchParams = (Map<String, Object>) mSearchParams
		.get(KEY_REGISTER_VALS);
	@SuppressWarnings("unchecked")
	final List<String> entries = (List<String>) searchParams
		.get(KEY_PROF_VALUES);

	// The option's selected flag is read as it stands and copied into the shared list; this method
	// does not toggle it. The contains checks keep each code at most once. Example: code "R1"
	// selected with list [] gives ["R1"]; a repeat click in the same state changes nothing; after
	// deselection the list is [] again.
	if (opt.isSelected() && !entries.contains(opt.getCode())) {
	    entries.add(opt.getCode());
	} else if (!opt.isSelected() && entries.contains(opt.getCode())) {
	    entries.remove(opt.getCode());
	}
	CommonAndroidUtil.Log(TAG, "entries size: " + entries.size());

    }

    @Override
    public void onChildItemClick(AdapterView<?> a, View v, int groupPos,
	    int subGroupPos, int childPos, long id) {
	Group<IHSearchOption> group = mGroups.get(groupPos);
	SubGroup<IHSearchOption> subGroup = group.getSubGroups().get(
		subGroupPos);
	Child<IHSearchOption> child = subGroup.getChilds().get(childPos);
	IHSearchOption opt = child.get();
	// Child options only flip their own flag; nothing is written to mSearchParams, so child
	// selections do not reach the request.
	opt.setSelected(!opt.isSelected());

	CommonAndroidUtil.Log(TAG, "[CHILD] Group: " + groupPos
		+ " subGroupPosition: " + subGroupPos + " childPosition: "
		+ childPos + " Option[" + opt.getCode() + "]: "
		+ opt.isSelected());

    }

}
