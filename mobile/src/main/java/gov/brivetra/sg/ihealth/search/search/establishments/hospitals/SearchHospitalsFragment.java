/*
 * Builds the hospital filter tree for the establishment search and turns the user's picks into
 * search parameters. getGroups reads the hospital criteria from the shared configuration and
 * builds three groups, each tagged with a type code. The click handlers store the chosen group's
 * code and add or remove service codes in lists kept in mSearchParams, keyed by subgroup code.
 * getSearchResultsFragment then copies only the chosen type's lists into the caller's map and
 * hands that map to a new results fragment.
 */
package gov.brivetra.sg.ihealth.search.search.establishments.hospitals;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.calbevo.tlexpandablelist.TLExpandableListAdapter.Child;
import com.calbevo.tlexpandablelist.TLExpandableListAdapter.Group;
import com.calbevo.tlexpandablelist.TLExpandableListAdapter.SubGroup;

import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;
import gov.brivetra.sg.ihealth.search.common.CommonConstants;
import gov.brivetra.sg.ihealth.search.models.CodeNamePair;
import gov.brivetra.sg.ihealth.search.models.criterias.HospitalCriteria;
import gov.brivetra.sg.ihealth.search.models.iHealthSGConfiguration;
import gov.brivetra.sg.ihealth.search.search.IHSearchOption;
import gov.brivetra.sg.ihealth.search.search.SearchResultsFragment;
import gov.brivetra.sg.ihealth.search.search.establishments.SearchEstablishmentsFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hospital variant of the establishment search screen: it supplies the module name, the filter
 * tree and the results fragment.
 */
public class SearchHospitalsFragment extends SearchEstablishmentsFragment {
	private static final String	TAG = "SearchHospitalsFragment";
	
	/**
	 * Selection state kept across clicks: the chosen type code under "hciTyp" and four lists of
	 * service codes, one per subgroup key. The list keys equal the subgroup codes set in
	 * getGroups, which is how onChildItemClick finds the list to edit.
	 */
	private Map<String, Object> mSearchParams;
	
	public SearchHospitalsFragment(int searchBy) {
		super(searchBy);
		// Seeds every key so that the lookups and casts in the handlers and in
		// getSearchResultsFragment always find a value; "all" stays the type until a group is
		// clicked.
		mSearchParams = new HashMap<String, Object>();
		mSearchParams.put("hciTyp", "all"); //default
		mSearchParams.put("specialServiceArrFirst", new ArrayList<String>());
		mSearchParams.put("generalArrFirst", new ArrayList<String>());
		mSearchParams.put("specialServiceArrSecond", new ArrayList<String>());
		mSearchParams.put("generalArrSecond", new ArrayList<String>());
	}

	public SearchHospitalsFragment() {
		// Defaults to searching by name.
		this(CommonConstants.SEARCHBY_NAME);
		Log.w(TAG, "Constructor called!!!");
	}
	
	
	@Override
	public String getModuleName() {
		return "Hospitals";
	}

	@Override
	public List<Group<IHSearchOption>> getGroups() {
		HospitalCriteria criteria = iHealthSGConfiguration.getInstance().getHospitalCriteria();
		CommonAndroidUtil.Log(TAG, "criteria null? " +(criteria == null));
		List<Group<IHSearchOption>> groups = null;
		// Returns an empty tree instead of failing when the configuration no longer holds
		// criteria.
		if (criteria == null) {
			Log.w(TAG, "Unexpected issue. Possibly memory was released.");
			groups = new ArrayList<Group<IHSearchOption>>();
			return groups;
		}
		
		groups = new ArrayList<Group<IHSearchOption>>();
		
		// Group option codes double as the "hciTyp" values that onGroupItemClick stores.
		IHSearchOption allHospitals = new IHSearchOption("All Hospitals", "all");
		Group<IHSearchOption> group1 = new Group<IHSearchOption>(allHospitals);
		groups.add(group1);
		
		IHSearchOption privateHospitalsOnly = new IHSearchOption("Private Hospitals Only", "H_PTE");
		List<SubGroup<IHSearchOption>> subGroups = new ArrayList<SubGroup<IHSearchOption>>();
		List<Child<IHSearchOption>> childs = null;
		
		// The special services subgroup is added only when its flag is on and the list has
		// entries.
		if (criteria.isShowHospitalSpecialServices() &&
				criteria.getSpecialServicesPrivateHospital().size() > 0) {
			childs = new ArrayList<Child<IHSearchOption>>();
			for (CodeNamePair cnp : criteria.getSpecialServicesPrivateHospital()) {
				IHSearchOption option1 = new IHSearchOption(cnp.getName(), cnp.getCode());
				Child<IHSearchOption> child = new Child<IHSearchOption>(option1);
				childs.add(child);
			}
			SubGroup<IHSearchOption> subGroup1 = new SubGroup<IHSearchOption>(
					new IHSearchOption("Special Services approved by MOH", "specialServiceArrFirst"), childs);
			subGroups.add(subGroup1);
		}
		// Unlike special services, this subgroup is added whenever its flag is on, even with no
		// children. For example, with the special flag on, an empty private special list and the
		// general flag on, the private group gets one subgroup, at position 0, coded
		// "generalArrFirst".
		if (criteria.isShowHospitalGeneralServices()) {
			childs = new ArrayList<Child<IHSearchOption>>();
			if (criteria.getGeneralServicesPrivateHospital().size() > 0) {
				for (CodeNamePair cnp : criteria.getGeneralServicesPrivateHospital()) {
					IHSearchOption option2 = new IHSearchOption(cnp.getName(), cnp.getCode());
					Child<IHSearchOption> child = new Child<IHSearchOption>(option2);
					childs.add(child);
				}
			}
			SubGroup<IHSearchOption> subGroup2 = new SubGroup<IHSearchOption>(
					new IHSearchOption("Details of Services", "generalArrFirst"), childs);
			subGroups.add(subGroup2);
		}
		
		// The private group is added even when both flags are off, and then it has no subgroups.
		Group<IHSearchOption> group2 = new Group<IHSearchOption>(privateHospitalsOnly, subGroups);
		groups.add(group2);
		
		
		// Restructured Hospitals Only
		IHSearchOption restructuredHospitalsOnly = new IHSearchOption("Restructured Hospitals Only", "H_RES");
		// Same build for restructured hospitals, but with the ...Second codes so that their
		// selections go to separate lists.
		subGroups = new ArrayList<SubGroup<IHSearchOption>>();
		childs = null;
		
		if (criteria.isShowHospitalSpecialServices() &&
				criteria.getSpecialServicesRestHospital().size() > 0) {
			childs = new ArrayList<Child<IHSearchOption>>();
			for (CodeNamePair cnp : criteria.getSpecialServicesRestHospital()) {
				IHSearchOption option1 = new IHSearchOption(cnp.getName(), cnp.getCode());
				Child<IHSearchOption> child = new Child<IHSearchOption>(option1);
				childs.add(child);
			}
			SubGroup<IHSearchOption> subGroup1 = new SubGroup<IHSearchOption>(
					new IHSearchOption("Special Services approved by MOH", "specialServiceArrSecond"), childs);
			subGroups.add(subGroup1);
		}
		if (criteria.isShowHospitalGeneralServices()) {
			childs = new ArrayList<Child<IHSearchOption>>();
			if (criteria.getGeneralServicesRestHospital().size() > 0) {
				for (CodeNamePair cnp : criteria.getGeneralServicesRestHospital()) {
					IHSearchOption option2 = new IHSearchOption(cnp.getName(), cnp.getCode());
					Child<IHSearchOption> child = new Child<IHSearchOption>(option2);
					childs.add(child);
				}
			}
			SubGroup<IHSearchOption> subGroup2 = new SubGroup<IHSearchOption>(
					new IHSearchOption("Details of Services", "generalArrSecond"), childs);
			subGroups.add(subGroup2);
		}
		
		Group<IHSearchOption> group3 = new Group<IHSearchOption>(restructuredHospitalsOnly, subGroups);
		groups.add(group3);

		return groups;
	}

	@Override
	public SearchResultsFragment getSearchResultsFragment(Map<String, Object> searchParams) {
		// Only the chosen type's lists are forwarded, and the other type's keys get fresh empty
		// lists. Codes ticked under a group the user later left are therefore not sent. An
		// "hciTyp" outside the three codes leaves searchParams as given.
		if (mSearchParams.get("hciTyp").equals("all")) {
			searchParams.put("hciTyp", "all");
			searchParams.put("specialServiceArrFirst", new ArrayList<String>());
			searchParams.put("generalArrFirst", new ArrayList<String>());
			searchParams.put("specialServiceArrSecond", new ArrayList<String>());
			searchParams.put("generalArrSecond", new ArrayList<String>());
		} else if (mSearchParams.get("hciTyp").equals("H_PTE")) {
			searchParams.put("hciTyp", "H_PTE");
			searchParams.put("specialServiceArrFirst", mSearchParams.get("specialServiceArrFirst"));
			searchParams.put("generalArrFirst", mSearchParams.get("generalArrFirst"));
			searchParams.put("specialServiceArrSecond", new ArrayList<String>());
			searchParams.put("generalArrSecond", new ArrayList<String>());
		} else if (mSearchParams.get("hciTyp").equals("H_RES")) {
			searchParams.put("hciTyp", "H_RES");
			searchParams.put("specialServiceArrFirst", new ArrayList<String>());
			searchParams.put("generalArrFirst", new ArrayList<String>());
			searchParams.put("specialServiceArrSecond", mSearchParams.get("specialServiceArrSecond"));
			searchParams.put("generalArrSecond", mSearchParams.get("generalArrSecond"));
		}
		return new SearchHospitalsResultsFragment(searchParams);
	}
	
	public interface OnClickSpecialtiesEditText {
		public void onClick(String fragmentTag);
	}
	public interface OnDoneSelectSpecialties {
		public void onDone(String fragmentTag, List<CodeNamePair> entries);
	}
	
	@Override
	public void onGroupItemClick(AdapterView<?> parent, View view, int groupPosition, long id) {
		CommonAndroidUtil.Log(TAG, "[GROUP] Group: " +groupPosition);
		// The group's option code becomes the type that getSearchResultsFragment reads.
		Group<IHSearchOption> group = mGroups.get(groupPosition);
		IHSearchOption menu = group.get();
		mSearchParams.put("hciTyp", menu.getCode());
	}

	@Override
	public void onSubGroupItemClick(AdapterView<?> parent, View view, int groupPosition,
			int subGroupPosition, long id) {
		// Subgroup clicks change no state.
		CommonAndroidUtil.Log(TAG, "[SUBGROUP] Group: " +groupPosition +" subGroupPosition: " +subGroupPosition);
	}

	@Override
	public void onChildItemClick(AdapterView<?> parent, View view, int groupPosition,
			int subGroupPosition, int childPosition, long id) {
		Group<IHSearchOption> group = mGroups.get(groupPosition);
		SubGroup<IHSearchOption> subGroup = group.getSubGroups().get(subGroupPosition);
		Child<IHSearchOption> child = subGroup.getChilds().get(childPosition);
		IHSearchOption option = child.get();
		// The option's own flag is flipped first, so it toggles even in the branches below that
		// record nothing.
		option.setSelected(!option.isSelected());
		CommonAndroidUtil.Log(TAG, "[CHILD] Group: " +groupPosition +" subGroupPosition: " +subGroupPosition +" childPosition: " +childPosition +" Option[" +option.getCode() +"]: " +option.isSelected());
		
		// The "all" group is built with no subgroups in getGroups.
		if (group.get().getCode().equals("all")) {
			return;
		}
		
		if (group.get().getCode().equals("H_PTE")) {
			
			// Only the two subgroup codes that are keys of mSearchParams are handled, so the cast
			// below always gets one of the lists seeded in the constructor.
			if (subGroup.get().getCode().equals("specialServiceArrFirst") || subGroup.get().getCode().equals("generalArrFirst")) {
				List<String> entries = (List<String>) mSearchParams.get(subGroup.get().getCode());
				// The contains checks keep each code at most once and make removing an absent code
				// a no-op. For example, ticking a code takes the list size from 0 to 1, and
				// unticking it takes the size back to 0.
				if (option.isSelected() && !entries.contains(option.getCode())) {
					entries.add(option.getCode());
				} else if (!option.isSelected() && entries.contains(option.getCode())) {
					entries.remove(option.getCode());
				}
				CommonAndroidUtil.Log(TAG, "[" +subGroup.get().getCode() +"] entries size: " +entries.size());
				// This puts back the same list object that is already under the key.
				mSearchParams.put(subGroup.get().getCode(), entries);
			}
			return;
		}
		
		// Mirror of the "H_PTE" branch for the ...Second lists.
		if (group.get().getCode().equals("H_RES")) {
			if (subGroup.get().getCode().equals("specialServiceArrSecond") || subGroup.get().getCode().equals("generalArrSecond")) {
				List<String> entries = (List<String>) mSearchParams.get(subGroup.get().getCode());
				if (option.isSelected() && !entries.contains(option.getCode())) {
					entries.add(option.getCode());
				} else if (!option.isSelected() && entries.contains(option.getCode())) {
					entries.remove(option.getCode());
				}
				CommonAndroidUtil.Log(TAG, "[" +subGroup.get().getCode() +"] entries size: " +entries.size());
				mSearchParams.put(subGroup.get().getCode(), entries);
			}
			return;
		}
	}

}
