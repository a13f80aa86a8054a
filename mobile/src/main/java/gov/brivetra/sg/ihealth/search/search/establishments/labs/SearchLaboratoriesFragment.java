/*
 * Builds the laboratory search filter as a three-level option tree and turns the user's picks into
 * search parameters. getGroups reads the shared LabCriteria to make an "All Laboratories" group, a
 * clinical group and an X-ray group, each lab group holding up to two subgroups of service
 * options. The click handlers record state in mSearchParams: a group tap sets "clinicType", and a
 * child tap toggles that option and adds or removes its code in the list whose key equals the
 * subgroup's code. getSearchResultsFragment then copies into the outgoing params only the lists
 * that belong to the chosen lab type and opens the results screen.
 */
package gov.brivetra.sg.ihealth.search.search.establishments.labs;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.calbevo.tlexpandablelist.TLExpandableListAdapter;

import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;
import gov.brivetra.sg.ihealth.search.common.CommonConstants;
import gov.brivetra.sg.ihealth.search.models.CodeNamePair;
import gov.brivetra.sg.ihealth.search.models.criterias.LabCriteria;
import gov.brivetra.sg.ihealth.search.models.iHealthSGConfiguration;
import gov.brivetra.sg.ihealth.search.search.IHSearchOption;
import gov.brivetra.sg.ihealth.search.search.SearchResultsFragment;
import gov.brivetra.sg.ihealth.search.search.establishments.SearchEstablishmentsFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchLaboratoriesFragment extends SearchEstablishmentsFragment {

    private static final String TAG = "SearchLaboratoriesFragment";

    /**
     * Holds "clinicType" plus four code lists keyed by the same strings used as subgroup codes in
     * getGroups, so a subgroup code can be used directly as a key here.
     */
    private Map<String, Object> mSearchParams;

    /**
     * Seeds every key up front so that the cast and contains/add calls in onChildItemClick and the
     * lookups in getSearchResultsFragment always find a list, and so that searching with no group
     * tapped behaves as "all".
     */
    public SearchLaboratoriesFragment(int searchBy) {
        super(searchBy);
        this.mSearchParams = new HashMap<>();
        this.mSearchParams.put("clinicType", "all");

        this.mSearchParams.put("specialServiceArrFirst", new ArrayList<String>());
        this.mSearchParams.put("generalArrFirst", new ArrayList<String>());

        this.mSearchParams.put("specialServiceArrSecond", new ArrayList<String>());
        this.mSearchParams.put("generalArrSecond", new ArrayList<String>());

    }

    /**
     * Defaults the search mode to searching by name before the seeding done by the other
     * constructor.
     */
    public SearchLaboratoriesFragment() {
        this(CommonConstants.SEARCHBY_NAME);
        Log.w(TAG, "Constructor called!!!");
    }

    @Override
    public String getModuleName() {
        return "Laboratories";
    }


    @Override
    public List<TLExpandableListAdapter.Group<IHSearchOption>> getGroups() {

        // Criteria come from the app-wide configuration singleton, so the tree reflects whatever
        // was last loaded there.
        LabCriteria criteria = iHealthSGConfiguration.getInstance().getLabCriteria();

        CommonAndroidUtil.Log(TAG, "criteria null? " + (criteria == null));

        final List<TLExpandableListAdapter.Group<IHSearchOption>> groups;

        // With no criteria the list stays empty, so no options are shown at all, not even "All
        // Laboratories".
        if (criteria == null) {
            Log.w(TAG, "Unexpected issue. Possibly memory was released.");
            groups = new ArrayList<>();
        } else {
            groups = new ArrayList<>();

            // This group has no subgroups; its code "all" is what onGroupItemClick stores as
            // clinicType.
            TLExpandableListAdapter.Group<IHSearchOption> allLabsGroup =
                    new TLExpandableListAdapter.Group<>(new IHSearchOption("All Laboratories", "all"));
            groups.add(allLabsGroup);


            List<TLExpandableListAdapter.SubGroup<IHSearchOption>> clinicalLabGroups = new ArrayList<>();
            List<TLExpandableListAdapter.Child<IHSearchOption>> clinicalLabChildren;
            // The special subgroup appears only when its flag is on and it has entries: flag true
            // with an empty list adds nothing.
            if (criteria.isShowLaboratoryClinicalSpecialServices() && criteria.getSpecialServicesClinicalLab().size() > 0) {
                clinicalLabChildren = new ArrayList<>();
                for (CodeNamePair codeName : criteria.getSpecialServicesClinicalLab()) {
                    clinicalLabChildren.add(
                            new TLExpandableListAdapter.Child<>(
                                    new IHSearchOption(codeName.getName(),
                                            codeName.getCode())));
                }

                TLExpandableListAdapter.SubGroup<IHSearchOption> clinicalSpecialSubGroup =
                        new TLExpandableListAdapter.SubGroup<>(new IHSearchOption("Special Tests approved by MOH", "specialServiceArrFirst"), clinicalLabChildren);
                clinicalLabGroups.add(clinicalSpecialSubGroup);
            }


            // Unlike the special subgroup, this one is added whenever its flag is on, so an empty
            // service list yields a subgroup with zero children.
            if (criteria.isShowLaboratoryClinicalGeneralServices()) {
                clinicalLabChildren = new ArrayList<>();
                if (criteria.getGeneralServicesClinicalLab().size() > 0) {
                    for (CodeNamePair codeName : criteria.getGeneralServicesClinicalLab()) {
                        clinicalLabChildren.add(
                                new TLExpandableListAdapter.Child<>(
                                        new IHSearchOption(codeName.getName(),
                                                codeName.getCode())));
                    }
                }

                // The subgroup code "generalArrFirst" doubles as the mSearchParams key that
                // onChildItemClick updates.
                clinicalLabGroups.add(new TLExpandableListAdapter.SubGroup<>(new IHSearchOption("Details of Diagnostic Services", "generalArrFirst"), clinicalLabChildren));
            }

            // If both flags are off the clinical group is still added, just with an empty subgroup
            // list.
            TLExpandableListAdapter.Group<IHSearchOption> clinicalLabGroup =
                    new TLExpandableListAdapter.Group<>(new IHSearchOption("Clinical Laboratories Only", CommonConstants.LAB_TYPE_CLINCLAB), clinicalLabGroups);

            groups.add(clinicalLabGroup);


            List<TLExpandableListAdapter.SubGroup<IHSearchOption>> xrayLabGroups = new ArrayList<>();
            List<TLExpandableListAdapter.Child<IHSearchOption>> xrayLabChildren;

            // Same rule as the clinical side: flag on and a non-empty list, else no special
            // subgroup.
            if (criteria.isShowLaboratoryXraySpecialServices() && criteria.getSpecialServicesXrayLab().size() > 0) {
                xrayLabChildren = new ArrayList<>();
                for (CodeNamePair codeName : criteria.getSpecialServicesXrayLab()) {
                    xrayLabChildren.add(
                            new TLExpandableListAdapter.Child<>(
                                    new IHSearchOption(codeName.getName(),
                                            codeName.getCode())));
                }

                // The "Second" suffix separates X-ray selections from the clinical ones, which use
                // the same labels but the "First" keys.
                xrayLabGroups.add(new TLExpandableListAdapter.SubGroup<>(new IHSearchOption("Special Tests approved by MOH", "specialServiceArrSecond"), xrayLabChildren));
            }


            if (criteria.isShowLaboratoryXrayGeneralServices()) {
                xrayLabChildren = new ArrayList<>();
                if (criteria.getGeneralServicesXraylab().size() > 0) {
                    for (CodeNamePair codeName : criteria.getGeneralServicesXraylab()) {
                        xrayLabChildren.add(
                                new TLExpandableListAdapter.Child<>(
                                        new IHSearchOption(codeName.getName(),
                                                codeName.getCode())));
                    }
                }

                xrayLabGroups.add(new TLExpandableListAdapter.SubGroup<>(new IHSearchOption("Details of Diagnostic Services", "generalArrSecond"), xrayLabChildren));
            }


            TLExpandableListAdapter.Group<IHSearchOption> xrayLabGroup =
                    new TLExpandableListAdapter.Group<>(new IHSearchOption("Xray Laboratories Only", CommonConstants.LAB_TYPE_XRAYLAB), xrayLabGroups);

            groups.add(xrayLabGroup);
        }

        return groups;
    }

    @Override
    public SearchResultsFragment getSearchResultsFragment(Map<String, Object> params) {

        // Selections are kept per lab type, but only the chosen type's lists are sent. For
        // example, picking two clinical tests, then tapping the X-ray group, sends clinicType
        // LAB_TYPE_XRAYLAB with empty "First" lists; the two clinical codes stay in mSearchParams
        // for a later switch back.
        if (this.mSearchParams.get("clinicType").equals("all")) {
            params.put("clinicType", "all");
            params.put("specialServiceArrFirst", new ArrayList<String>());
            params.put("generalArrFirst", new ArrayList<String>());

            params.put("specialServiceArrSecond", new ArrayList<String>());
            params.put("generalArrSecond", new ArrayList<String>());
        } else if (this.mSearchParams.get("clinicType").equals(CommonConstants.LAB_TYPE_CLINCLAB)) {
            params.put("clinicType", CommonConstants.LAB_TYPE_CLINCLAB);
            // These are the same list instances held in mSearchParams, so later toggles here also
            // change the lists inside params.
            params.put("specialServiceArrFirst", this.mSearchParams.get("specialServiceArrFirst"));
            params.put("generalArrFirst", this.mSearchParams.get("generalArrFirst"));

            params.put("specialServiceArrSecond", new ArrayList<String>());
            params.put("generalArrSecond", new ArrayList<String>());
        } else if (this.mSearchParams.get("clinicType").equals(CommonConstants.LAB_TYPE_XRAYLAB)) {
            params.put("clinicType", CommonConstants.LAB_TYPE_XRAYLAB);
            params.put("specialServiceArrFirst", new ArrayList<String>());
            params.put("generalArrFirst", new ArrayList<String>());

            params.put("specialServiceArrSecond", this.mSearchParams.get("specialServiceArrSecond"));
            params.put("generalArrSecond", this.mSearchParams.get("generalArrSecond"));
        }



        return new SearchLaboratoriesResultsFragment(params);
    }

    @Override
    public void onGroupItemClick(AdapterView<?> parent, View v, int groupPosition, long id) {
        CommonAndroidUtil.Log(TAG, "[GROUP] Group: " + groupPosition);
        // Positions index into the inherited mGroups; the code lookups below only match if it
        // holds the tree built by getGroups.
        TLExpandableListAdapter.Group<IHSearchOption> group = mGroups.get(groupPosition);
        IHSearchOption option = group.get();
        // Only the group's code is recorded; child selections in other groups are not cleared.
        mSearchParams.put("clinicType", option.getCode());
    }

    @Override
    public void onSubGroupItemClick(AdapterView<?> parent, View v, int groupPosition, int subGroupPosition, long id) {
        CommonAndroidUtil.Log(TAG, "[SUBGROUP] Group: " + groupPosition + " subGroupPosition: " + subGroupPosition);
    }

    @Override
    public void onChildItemClick(AdapterView<?> parent, View v, int groupPosition,
                                    int subGroupPosition, int childPosition, long id) {
        // Walks group, subgroup and child by position to reach the tapped option object, which
        // carries its own selected flag.
        TLExpandableListAdapter.Group<IHSearchOption> group = mGroups.get(groupPosition);
        TLExpandableListAdapter.SubGroup<IHSearchOption> subGroup = group.getSubGroups().get(subGroupPosition);
        TLExpandableListAdapter.Child<IHSearchOption> childOption = subGroup.getChilds().get(childPosition);
        IHSearchOption option = childOption.get();
        // toggle the selection of the tapped option
        option.setSelected(!option.isSelected());

        CommonAndroidUtil.Log(TAG, "[CHILD] Group: " + groupPosition +
                " subGroupPosition: " + subGroupPosition +
                " childPosition: " + childPosition +
                " Option[" + option.getCode() + "]: " + option.isSelected()
        );

        // Children under "all" are ignored, and a group's children are only recorded when their
        // subgroup code is one of that group's two keys.
        if (!group.get().getCode().equals("all")) {
            if (group.get().getCode().equals(CommonConstants.LAB_TYPE_CLINCLAB)) {
                if (subGroup.get().getCode().equals("specialServiceArrFirst") ||
                        subGroup.get().getCode().equals("generalArrFirst")) {
                    List<String> entries = (List<String>) mSearchParams.get(subGroup.get().getCode());
                    if (option.isSelected()) {
                        // The contains checks keep each code at most once, so the list mirrors the
                        // option's selected flag even if taps repeat.
                        if (!entries.contains(option.getCode())) {
                            entries.add(option.getCode());
                        }
                    } else {
                        if (entries.contains(option.getCode())) {
                            entries.remove(option.getCode());
                        }
                    }
                    CommonAndroidUtil.Log(TAG, "[" + subGroup.get().getCode() + "] entries size: " + entries.size());

                    mSearchParams.put(subGroup.get().getCode(), entries);
                }
            } else if (group.get().getCode().equals(CommonConstants.LAB_TYPE_XRAYLAB)) {
                if (subGroup.get().getCode().equals("specialServiceArrSecond") ||
                        subGroup.get().getCode().equals("generalArrSecond")) {
                    // Same toggle-to-list logic as the clinical branch, applied to the X-ray keys.
                    List<String> entries = (List<String>) mSearchParams.get(subGroup.get().getCode());
                    if (option.isSelected()) {
                        if (!entries.contains(option.getCode())) {
                            entries.add(option.getCode());
                        }
                    } else {
                        if (entries.contains(option.getCode())) {
                            entries.remove(option.getCode());
                        }
                    }

                    CommonAndroidUtil.Log(TAG, "[" + subGroup.get().getCode() + "] entries size: " + entries.size());
                    mSearchParams.put(subGroup.get().getCode(), entries);
                }
            }
        }
    }


    /**
     * Single-method callback that receives one code string.
     */
    public interface OnClickSpecialtiesEditText {
        void onClick(String code);
    }


    /**
     * Callback that receives a type string and a list of code/name pairs.
     */
    public interface OnDoneSelectSpecialties {
        void onDone(String type, List<CodeNamePair> codeNameList);
    }

}
