/*
 * Builds the nursing-home filter tree for an expandable list and turns the user's taps on it into
 * search parameters. getGroups reads the shared NursingCriteria configuration and produces three
 * top-level groups. Their codes ("all", "N_PTE", "N_VOL") double as facility-type values, and the
 * codes of their service subgroups double as keys of the selection map. The click handlers write
 * into mSearchParams: a group tap sets the facility type, and a child tap toggles a service code
 * in the list stored under its subgroup's key. getSearchResultsFragment then copies into the
 * request only the lists that belong to the chosen facility type and opens the results screen.
 */
package gov.brivetra.sg.ihealth.search.search.establishments.nursehomes;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.calbevo.tlexpandablelist.TLExpandableListAdapter;

import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;
import gov.brivetra.sg.ihealth.search.common.CommonConstants;
import gov.brivetra.sg.ihealth.search.models.CodeNamePair;
import gov.brivetra.sg.ihealth.search.models.criterias.NursingCriteria;
import gov.brivetra.sg.ihealth.search.models.iHealthSGConfiguration;
import gov.brivetra.sg.ihealth.search.search.IHSearchOption;
import gov.brivetra.sg.ihealth.search.search.SearchResultsFragment;
import gov.brivetra.sg.ihealth.search.search.establishments.SearchEstablishmentsFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchNursingHomesFragment extends SearchEstablishmentsFragment {
    private static final String TAG = "SearchNursingHomesFragment";

    /**
     * Current selection state, keyed by "hciTyp" plus one List<String> of service codes per
     * subgroup code. The constructor fills every key, so the lookups and casts in the click
     * handlers and in getSearchResultsFragment find a value from the first tap onward. Lists for a
     * type that is not currently chosen keep their entries; they are only left out when the
     * request is built.
     */
    private Map<String, Object> mSearchParams;

    /**
     * searchBy is handed straight to the parent; the starting facility type is "all" with no
     * services picked.
     */
    public SearchNursingHomesFragment(int searchBy) {
        super(searchBy);
        mSearchParams = new HashMap<>();
        mSearchParams.put("hciTyp", "all");
        mSearchParams.put("specialServiceArrFirst", new ArrayList<String>());
        mSearchParams.put("generalArrFirst", new ArrayList<String>());
        mSearchParams.put("specialServiceArrSecond", new ArrayList<String>());
        mSearchParams.put("generalArrSecond", new ArrayList<String>());
    }

    /**
     * Defaults to searching by name through the other constructor.
     */
    public SearchNursingHomesFragment() {
        this(CommonConstants.SEARCHBY_NAME);
        Log.w(TAG, "Constructor called!!!");
    }

    @Override
    public String getModuleName() {
        return "Nursing Homes";
    }

    @Override
    public List<TLExpandableListAdapter.Group<IHSearchOption>> getGroups() {
        // The criteria come from a process-wide singleton; if it is null the method returns an
        // empty list instead of failing, so the screen shows no filters.
        NursingCriteria nursingCriteria = iHealthSGConfiguration.getInstance().getNursingHomeCriteria();
        CommonAndroidUtil.Log(TAG, "criteria null? " + (nursingCriteria == null));

        List<TLExpandableListAdapter.Group<IHSearchOption>> groups;
        if (nursingCriteria == null) {
            Log.w(TAG, "Unexpected issue. Possibly memory was released.");
            groups = new ArrayList<>();
        } else {
            groups = new ArrayList<>();

            TLExpandableListAdapter.Group<IHSearchOption> group;
            IHSearchOption groupOption;

            List<TLExpandableListAdapter.SubGroup<IHSearchOption>> subGroups;
            TLExpandableListAdapter.SubGroup<IHSearchOption> subGroup;
            IHSearchOption nursingOption;

            List<TLExpandableListAdapter.Child<IHSearchOption>> childs;
            TLExpandableListAdapter.Child<IHSearchOption> child;

            //All Nursing Homes
            groupOption = new IHSearchOption("All Nursing Homes", "all");
            // The "all" group has no subgroups, so tapping it only sets the facility type and
            // there is nothing under it to select.
            group = new TLExpandableListAdapter.Group<>(groupOption);
            groups.add(group);

            //Private Nursing Homes Only
            subGroups = new ArrayList<>();

            //Private Special Services
            if (nursingCriteria.isShowNursingSpecialServices() && nursingCriteria.getSpecialServicesPrivateNursing().size() > 0) {
                // This subgroup is added only when special services are enabled and the private
                // list is non-empty. Its code "specialServiceArrFirst" is the selection-map key
                // that onChildItemClick updates for children under it. Each child carries the
                // pair's name as its label and its code as the value sent to the search.
                childs = new ArrayList<>();
                for (CodeNamePair nameValuePair : nursingCriteria.getSpecialServicesPrivateNursing()) {
                    nursingOption = new IHSearchOption(nameValuePair.getName(), nameValuePair.getCode());
                    child = new TLExpandableListAdapter.Child<>(nursingOption);
                    childs.add(child);
                }
                subGroup = new TLExpandableListAdapter.SubGroup<>(new IHSearchOption("Special Services approved by MOH", "specialServiceArrFirst"), childs);
                subGroups.add(subGroup);
            }

            //Private Nursing Homes # General Services
            if (nursingCriteria.isShowNursingGeneralServices()) {
                // Unlike special services, this subgroup is added whenever general services are
                // enabled, even if the list is empty, which gives a subgroup with no children.
                childs = new ArrayList<>();
                if (nursingCriteria.getGeneralServicesPrivateNursing().size() > 0) {
                    for (CodeNamePair nameValuePair : nursingCriteria.getGeneralServicesPrivateNursing()) {
                        nursingOption = new IHSearchOption(nameValuePair.getName(), nameValuePair.getCode());
                        child = new TLExpandableListAdapter.Child<>(nursingOption);
                        childs.add(child);
                    }
                }
                subGroup = new TLExpandableListAdapter.SubGroup<>(new IHSearchOption("Details of Services", "generalArrFirst"), childs);
                subGroups.add(subGroup);
            }
            // The code "N_PTE" becomes the "hciTyp" value when this group is tapped; if both flags
            // are off, the group has no subgroups.
            group = new TLExpandableListAdapter.Group<>(new IHSearchOption("Private Nursing Homes Only", "N_PTE"), subGroups);
            groups.add(group);

            //Voluntary Welfare Homes Only
            subGroups = new ArrayList<>();

            //Voluntary Special Services
            if (nursingCriteria.isShowNursingSpecialServices() && nursingCriteria.getSpecialServicesVolNursing().size() > 0) {
                // Same construction as the private branch, but keyed "specialServiceArrSecond" and
                // "generalArrSecond", so voluntary-home picks are kept apart from private-home
                // picks.
                childs = new ArrayList<>();
                for (CodeNamePair nameValuePair : nursingCriteria.getSpecialServicesVolNursing()) {
                    nursingOption = new IHSearchOption(nameValuePair.getName(), nameValuePair.getCode());
                    child = new TLExpandableListAdapter.Child<>(nursingOption);
                    childs.add(child);
                }
                subGroup = new TLExpandableListAdapter.SubGroup<>(new IHSearchOption("Special Services approved by MOH", "specialServiceArrSecond"), childs);
                subGroups.add(subGroup);
            }

            //Voluntary Nursing Homes # General Services
            if (nursingCriteria.isShowNursingGeneralServices()) {
                childs = new ArrayList<>();
                if (nursingCriteria.getGeneralServicesVolNursing().size() > 0) {
                    for (CodeNamePair nameValuePair : nursingCriteria.getGeneralServicesVolNursing()) {
                        nursingOption = new IHSearchOption(nameValuePair.getName(), nameValuePair.getCode());
                        child = new TLExpandableListAdapter.Child<>(nursingOption);
                        childs.add(child);
                    }
                }
                subGroup = new TLExpandableListAdapter.SubGroup<>(new IHSearchOption("Details of Services", "generalArrSecond"), childs);
                subGroups.add(subGroup);
            }
            group = new TLExpandableListAdapter.Group<>(new IHSearchOption("Voluntary Welfare Homes Only", "N_VOL"), subGroups);
            groups.add(group);
        }
        return groups;
    }

    @Override
    public SearchResultsFragment getSearchResultsFragment(Map<String, Object> params) {
        // Example: after tapping "Private Nursing Homes Only" and ticking one special service,
        // hciTyp is "N_PTE" and specialServiceArrFirst holds that one code. The voluntary lists go
        // out empty even if the user ticked items there before switching. The lists for the chosen
        // type are the same objects held in mSearchParams, not copies. If hciTyp matched none of
        // the three codes, these keys would not be set here.
        if (mSearchParams.get("hciTyp").equals("all")) {
            params.put("hciTyp", "all");
            params.put("specialServiceArrFirst", new ArrayList<String>());
            params.put("generalArrFirst", new ArrayList<String>());
            params.put("specialServiceArrSecond", new ArrayList<String>());
            params.put("generalArrSecond", new ArrayList<String>());
        } else if (mSearchParams.get("hciTyp").equals("N_PTE")) {
            params.put("hciTyp", "N_PTE");
            params.put("specialServiceArrFirst", mSearchParams.get("specialServiceArrFirst"));
            params.put("generalArrFirst", mSearchParams.get("generalArrFirst"));
            params.put("specialServiceArrSecond", new ArrayList<String>());
            params.put("generalArrSecond", new ArrayList<String>());
        } else if (mSearchParams.get("hciTyp").equals("N_VOL")) {
            params.put("hciTyp", "N_VOL");
            params.put("specialServiceArrFirst", new ArrayList<String>());
            params.put("generalArrFirst", new ArrayList<String>());
            params.put("specialServiceArrSecond", mSearchParams.get("specialServiceArrSecond"));
            params.put("generalArrSecond", mSearchParams.get("generalArrSecond"));
        }

        // The caller's map is changed in place and then handed to the results fragment.
        return new SearchNursingHomesResultsFragment(params);
    }

    @Override
    public void onGroupItemClick(AdapterView<?> parent, View v, int groupPosition, long id) {
        CommonAndroidUtil.Log(TAG, "[GROUP] Group: " + groupPosition);
        // groupPosition indexes the inherited mGroups list. The group's code, not its label, is
        // stored, so it has to be one of the codes getSearchResultsFragment checks.
        TLExpandableListAdapter.Group<IHSearchOption> group = mGroups.get(groupPosition);
        IHSearchOption option = group.get();
        mSearchParams.put("hciTyp", option.getCode());
    }

    @Override
    public void onSubGroupItemClick(AdapterView<?> parent, View v, int groupPosition, int subGroupPosition, long id) {
        // Subgroup taps are only logged; they change no search state.
        CommonAndroidUtil.Log(TAG, "[SUBGROUP] Group: " + groupPosition + " subGroupPosition: " + subGroupPosition);
    }

    @Override
    public void onChildItemClick(AdapterView<?> parent, View v, int groupPosition, int subGroupPosition, int childPosition, long id) {
        // The three positions walk group, subgroup and child in turn; they must be valid for
        // mGroups or the get calls throw.
        TLExpandableListAdapter.Group<IHSearchOption> group = mGroups.get(groupPosition);
        TLExpandableListAdapter.SubGroup<IHSearchOption> subGroup = group.getSubGroups().get(subGroupPosition);
        TLExpandableListAdapter.Child<IHSearchOption> child = subGroup.getChilds().get(childPosition);
        IHSearchOption option = child.get();

        boolean isSelected = option.isSelected();

        List<String> entries;
        // The selection flag lives on the option object itself, so a second tap on the same child
        // undoes the first.
        isSelected = !isSelected;
        option.setSelected(isSelected);

        CommonAndroidUtil.Log(TAG, "[CHILD] Group: " + groupPosition + " subGroupPosition: " + subGroupPosition + " childPosition: " + childPosition + " Option[" + option.getCode() + "]: " + option.isSelected());

        // Children are tracked only when the group code and the subgroup code form one of the
        // known pairs. A child under any other combination has its flag toggled but never enters
        // the search map.
        if (group.get().getCode().equals("all")) {
            // "All" group has no selectable services to track
        } else if (group.get().getCode().equals("N_PTE")) {
            if (subGroup.get().getCode().equals("specialServiceArrFirst") || subGroup.get().getCode().equals("generalArrFirst")) {
                entries = (List<String>) mSearchParams.get(subGroup.get().getCode());

                // The contains checks keep each code in the list at most once, so repeated or
                // out-of-step toggles cannot add duplicates or try to remove a code that is
                // absent.
                if (option.isSelected() && !entries.contains(option.getCode())) {
                    entries.add(option.getCode());
                } else if (!option.isSelected() && entries.contains(option.getCode())) {
                    entries.remove(option.getCode());
                }
                CommonAndroidUtil.Log(TAG, "[" + subGroup.get().getCode() + "] entries size: " + entries.size());
                mSearchParams.put(subGroup.get().getCode(), entries);
            }
        } else if (group.get().getCode().equals("N_VOL")) {
            if (subGroup.get().getCode().equals("specialServiceArrSecond") || subGroup.get().getCode().equals("generalArrSecond")) {
                entries = (List<String>) mSearchParams.get(subGroup.get().getCode());

                // Mirrors the private branch for the voluntary-home lists.
                if (option.isSelected() && !entries.contains(option.getCode())) {
                    entries.add(option.getCode());
                } else if (!option.isSelected() && entries.contains(option.getCode())) {
                    entries.remove(option.getCode());
                }
                CommonAndroidUtil.Log(TAG, "[" + subGroup.get().getCode() + "] entries size: " + entries.size());
                mSearchParams.put(subGroup.get().getCode(), entries);
            }
        }
    }

    /**
     * Callback for a tap on a specialties field, identified by a type string.
     */
    public interface OnClickSpecialtiesEditText {
        void onClick(String type);
    }

    /**
     * Callback delivering the specialties picked for a given type.
     */
    public interface OnDoneSelectSpecialties {
        void onDone(String type, List<CodeNamePair> specialties);
    }
}
