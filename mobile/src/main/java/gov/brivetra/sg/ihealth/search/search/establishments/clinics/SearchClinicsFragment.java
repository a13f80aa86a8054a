/*
 * Builds the clinic search screen and turns the user's taps into the parameters that start a
 * clinic results search. The option list has three groups (All, Medical only, Dental only); their
 * subgroups and checkable children are drawn from the shared clinic criteria. A group tap sets the
 * clinic type, and a child tap either toggles a 0/1 flag or adds and removes a code in a list, all
 * kept in mSearchParams. Specialist choices come from a separate picker fragment, opened through
 * an adapter callback, and are stored in two lists shared with the adapter.
 * getSearchResultsFragment copies only the chosen type's fields into the outgoing map and fills
 * the rest with zeros and empty lists.
 */
package gov.brivetra.sg.ihealth.search.search.establishments.clinics;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calbevo.tlexpandablelist.TLExpandableListAdapter;

import gov.brivetra.sg.ihealth.search.R;
import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;
import gov.brivetra.sg.ihealth.search.common.CommonConstants;
import gov.brivetra.sg.ihealth.search.models.CodeNamePair;
import gov.brivetra.sg.ihealth.search.models.criterias.ClinicCriteria;
import gov.brivetra.sg.ihealth.search.models.iHealthSGConfiguration;
import gov.brivetra.sg.ihealth.search.search.IHSearchOption;
import gov.brivetra.sg.ihealth.search.search.IHTLClinicExpandableListAdapter;
import gov.brivetra.sg.ihealth.search.search.IHTLExpandableListAdapter;
import gov.brivetra.sg.ihealth.search.search.SearchResultsFragment;
import gov.brivetra.sg.ihealth.search.search.establishments.SearchEstablishmentsFragment;
import gov.brivetra.sg.ihealth.search.search.establishments.SelectSpecialtiesFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchClinicsFragment extends SearchEstablishmentsFragment {
    private static final String TAG = "SearchClinicsFragment";

    /** Construct content view fragment. */
    public SearchClinicsFragment() {
        // Defaults to searching by name, and the warning is logged on every no-argument
        // construction.
        this(CommonConstants.SEARCHBY_NAME);
        Log.w(TAG, "Constructor called!!!");
    }

    public SearchClinicsFragment(int searchBy) {
        super(searchBy);

        // Seeds every key that getSearchResultsFragment and onChildItemClick read, so their
        // lookups and casts find a value: clinicType as a string, flags as Integer 0, and
        // multi-select fields as empty mutable lists. mSearchParams already exists here because
        // field initializers run right after super() returns.
        mSearchParams.put("clinicType", "all");
        mSearchParams.put("is24hr", 0);
        mSearchParams.put("specialServicesArrFirst", new ArrayList<String>());
        mSearchParams.put("generalArrFirst", new ArrayList<String>());
        mSearchParams.put("isGenMed", 0);
        mSearchParams.put("isSpecLstMed", 0);
        mSearchParams.put("medicalSpecialties", new ArrayList<String>());
        mSearchParams.put("clinicProgrammes", new ArrayList<String>());
        mSearchParams.put("natlhealth", 0);
        mSearchParams.put("singhealth", 0);
        mSearchParams.put("specialServicesArrSecond", new ArrayList<String>());
        mSearchParams.put("generalArrSecond", new ArrayList<String>());
        mSearchParams.put("isGenDen", 0);
        mSearchParams.put("isSpclstDen", 0);
        mSearchParams.put("dentalSpecialties", new ArrayList<String>());
    }

    /**
     * Holds the specialist medical and dental selections. The same list objects are handed to the
     * adapter and to the picker fragment, so they are only changed in place with clear and addAll
     * and are never reassigned.
     */
    private List<CodeNamePair> mCurrMedicalSpecialties = new ArrayList<>();
    private List<CodeNamePair> mCurrDentalSpecialties = new ArrayList<>();

    /**
     * Holds the current choices, keyed by the option codes used in getGroups. 'clinicType' holds a
     * group code, flag keys hold Integer 1 or 0, and list keys hold the codes of the selected
     * children.
     */
    private Map<String, Object> mSearchParams = new HashMap<>();

    @Override
    public String getModuleName() {
        return "Clinics";
    }

    @Override
    public List<TLExpandableListAdapter.Group<IHSearchOption>> getGroups() {
        // Options come from the app-wide configuration. When it has no criteria, the list is left
        // empty rather than failing.
        ClinicCriteria criteria = iHealthSGConfiguration.getInstance().getClinicCriteria();
        CommonAndroidUtil.Log(TAG, "criteria null? " + (criteria == null));
        List<TLExpandableListAdapter.Group<IHSearchOption>> groups;

        if (criteria == null) {
            Log.w(TAG, "Unexpected issue. Possibly memory was released.");
            groups = new ArrayList<>();
        } else {
            groups = new ArrayList<>();
            // The group codes ('all' and the two clinic-type constants) are what onGroupItemClick
            // stores as clinicType. The All group has no subgroups.
            TLExpandableListAdapter.Group<IHSearchOption> group = new TLExpandableListAdapter.Group<>(new IHSearchOption("All Clinics", "all"));
            groups.add(group);

            List<TLExpandableListAdapter.SubGroup<IHSearchOption>> subGroups = new ArrayList<>();
            List<TLExpandableListAdapter.Child<IHSearchOption>> children = new ArrayList<>();
            TLExpandableListAdapter.Child<IHSearchOption> child = new TLExpandableListAdapter.Child<>(new IHSearchOption("24 Hour", "is24hr"));
            children.add(child);
            // SEC_OP_HRS and SEC_POLY_CLINIC are section codes only. Their children's own codes
            // ('is24hr', 'natlhealth', 'singhealth') are the flag keys that onChildItemClick sets.
            TLExpandableListAdapter.SubGroup<IHSearchOption> subGroup = new TLExpandableListAdapter.SubGroup<>(new IHSearchOption("Operating Hours", "SEC_OP_HRS"), children);
            subGroups.add(subGroup);


            // Shown only when enabled and non-empty. The subgroup code matches the mSearchParams
            // list that collects the chosen service codes.
            if (criteria.isShowClinicMedicalSpecialServices()) {
                if (criteria.getSpecialServices().size() > 0) {
                    children = new ArrayList<>();
                    for (CodeNamePair codeNamePair : criteria.getSpecialServices()) {
                        child = new TLExpandableListAdapter.Child<>(new IHSearchOption(codeNamePair.getName(), codeNamePair.getCode()));
                        children.add(child);
                    }
                    subGroup = new TLExpandableListAdapter.SubGroup<>(new IHSearchOption("Special Services approved by MOH", "specialServicesArrFirst"), children);
                    subGroups.add(subGroup);
                }
            }

            // Unlike special services, this subgroup is added whenever it is enabled, even with no
            // general services, because the General Medical and Specialist Medical flags are
            // always appended after them. Those two are stored as flags; the other children are
            // stored as codes in generalArrFirst.
            if (criteria.isShowClinicMedicalGeneralServices()) {
                children = new ArrayList<>();
                if (criteria.getGeneralServices().size() > 0) {
                    for (CodeNamePair codeNamePair : criteria.getGeneralServices()) {
                        child = new TLExpandableListAdapter.Child<>(new IHSearchOption(codeNamePair.getName(), codeNamePair.getCode()));
                        children.add(child);
                    }
                }
                child = new TLExpandableListAdapter.Child<>(new IHSearchOption("General Medical", "isGenMed"));
                children.add(child);
                child = new TLExpandableListAdapter.Child<>(new IHSearchOption("Specialist Medical", "isSpecLstMed"));
                children.add(child);
                subGroup = new TLExpandableListAdapter.SubGroup<>(new IHSearchOption("Details of Services", "generalArrFirst"), children);
                subGroups.add(subGroup);
            }

            // Clinic programmes have no show flag, so the subgroup appears whenever the
            // configuration lists at least one programme.
            if (criteria.getClinicProgrammes().size() > 0) {
                children = new ArrayList<>();
                for (CodeNamePair codeNamePair : criteria.getClinicProgrammes()) {
                    child = new TLExpandableListAdapter.Child<>(new IHSearchOption(codeNamePair.getName(), codeNamePair.getCode()));
                    children.add(child);
                }
                subGroup = new TLExpandableListAdapter.SubGroup<>(new IHSearchOption("Clinic Programmes", "clinicProgrammes"), children);
                subGroups.add(subGroup);
            }

            children = new ArrayList<>();
            child = new TLExpandableListAdapter.Child<>(new IHSearchOption("National Healthcare Group", "natlhealth"));
            children.add(child);
            child = new TLExpandableListAdapter.Child<>(new IHSearchOption("SingHealth", "singhealth"));
            children.add(child);
            subGroup = new TLExpandableListAdapter.SubGroup<>(new IHSearchOption("Polyclinics", "SEC_POLY_CLINIC"), children);
            subGroups.add(subGroup);



            // The medical group always has at least the Operating Hours and Polyclinics subgroups.
            group = new TLExpandableListAdapter.Group<>(new IHSearchOption("Medical Clinics Only", CommonConstants.CLINIC_TYPE_MEDICAL), subGroups);
            groups.add(group);



            // A fresh list is needed here; otherwise the dental subgroups would be appended to the
            // list the medical group still holds.
            subGroups = new ArrayList<>();

            if (criteria.isShowClinicDentalSpecialServices()) {
                if (criteria.getSpecialServicesDental().size() > 0) {
                    children = new ArrayList<>();
                    for (CodeNamePair codeNamePair : criteria.getSpecialServicesDental()) {
                        child = new TLExpandableListAdapter.Child<>(new IHSearchOption(codeNamePair.getName(), codeNamePair.getCode()));
                        children.add(child);
                    }
                    subGroup = new TLExpandableListAdapter.SubGroup<>(new IHSearchOption("Special Services approved by MOH", "specialServicesArrSecond"), children);
                    subGroups.add(subGroup);
                }
            }

            // Same shape as the medical details: service codes first, then the General Dental and
            // Specialist Dental flags. The dental group ends up with no subgroups when both dental
            // show flags are off.
            if (criteria.isShowClinicDentalGeneralServices()) {
                children = new ArrayList<>();
                if (criteria.getGeneralServicesDental().size() > 0) {
                    for (CodeNamePair codeNamePair : criteria.getGeneralServicesDental()) {
                        child = new TLExpandableListAdapter.Child<>(new IHSearchOption(codeNamePair.getName(), codeNamePair.getCode()));
                        children.add(child);
                    }
                }
                child = new TLExpandableListAdapter.Child<>(new IHSearchOption("General Dental", "isGenDen"));
                children.add(child);
                child = new TLExpandableListAdapter.Child<>(new IHSearchOption("Specialist Dental", "isSpclstDen"));
                children.add(child);
                subGroup = new TLExpandableListAdapter.SubGroup<>(new IHSearchOption("Details of Services", "generalArrSecond"), children);
                subGroups.add(subGroup);
            }

            group = new TLExpandableListAdapter.Group<>(new IHSearchOption("Dental Clinics Only", CommonConstants.CLINIC_TYPE_DENTAL), subGroups);
            groups.add(group);
        }
        return groups;
    }

    @Override
    protected IHTLExpandableListAdapter getExpandableListAdapter(Context context, List<TLExpandableListAdapter.Group<IHSearchOption>> groups, ListView listView, boolean resetDescendantsWhenGroupCollapse, boolean collapseOtherGroupsWhenGroupExpand, boolean collapseGroupWhenClickedWhileExpanded, TLExpandableListAdapter.OnTLExpandableListItemClickListener listener, int defaultExpandedGroup) {
        // Passes the two live specialty lists so the adapter can show the current picks, plus a
        // callback that opens the picker for the tapped specialist row. The adapter is created
        // with getActivity() as its context.
        IHTLExpandableListAdapter adapter = new IHTLClinicExpandableListAdapter(getActivity(), groups, listView, resetDescendantsWhenGroupCollapse, collapseOtherGroupsWhenGroupExpand, collapseGroupWhenClickedWhileExpanded, listener, defaultExpandedGroup,
                mCurrMedicalSpecialties,
                mCurrDentalSpecialties,
                new OnClickSpecialtiesEditText() {
                    @Override
                    public void onClick(String subGroupCode) {
                        doShowSelectSpecialties(subGroupCode);
                    }
                });
        return adapter;
    }


    /**
     * Opens the specialty picker for 'isSpecLstMed' or 'isSpclstDen'; any other code returns
     * without doing anything. The full list comes from the configuration, and the matching
     * current-selection list is passed along with it.
     */
    private void doShowSelectSpecialties(String subGroupCode) {
        CommonAndroidUtil.Log(TAG, "doShowSelectSpecialties");

        List<CodeNamePair> specialties = null;
        List<CodeNamePair> selectedSpecialties = null;

        if ("isSpecLstMed".equals(subGroupCode)) {
            specialties = iHealthSGConfiguration.getInstance().getClinicCriteria().getMedicalSpecialties();
            selectedSpecialties = mCurrMedicalSpecialties;
        } else if ("isSpclstDen".equals(subGroupCode)) {
            specialties = iHealthSGConfiguration.getInstance().getClinicCriteria().getDentalSpecialties();
            selectedSpecialties = mCurrDentalSpecialties;
        } else {
            return;
        }

        CommonAndroidUtil.Log(TAG, "specialties null? " + (specialties == null));

        // If the configuration has no specialty list, only a warning is logged and no picker
        // opens.
        if (specialties == null) {
            Log.w(TAG, "Unexpected issue. Possibly memory was released.");
        } else {
            // The placeholder frame is made visible before the picker is added into
            // R.id.fly_results through the child fragment manager. The transaction goes on the
            // back stack, so Back pops the picker.
            mFrameLayoutPlaceholder.setVisibility(View.VISIBLE);
            FragmentManager fragmentManager = getChildFragmentManager();
            // The back-stack count is only logged.
            int fragmentCount = fragmentManager.getBackStackEntryCount();
            CommonAndroidUtil.Log(TAG, "fragmentCount3: " + fragmentCount);
            SelectSpecialtiesFragment selectSpecialtiesFragment = new SelectSpecialtiesFragment(subGroupCode, specialties, selectedSpecialties, new OnDoneSelectSpecialties() {
                @Override
                public void onDone(String subGroupCode, List<CodeNamePair> selectedSpecialties) {
                    CommonAndroidUtil.Log(TAG, "onDone: " + subGroupCode);
                    // Copies the result into the existing list instead of assigning a new one,
                    // because the adapter holds this same reference; notifyDataSetChanged then
                    // redraws the rows. Unknown codes are ignored.
                    if ("isSpecLstMed".equals(subGroupCode)) {
                        mCurrMedicalSpecialties.clear();
                        mCurrMedicalSpecialties.addAll(selectedSpecialties);
                        mListAdapter.notifyDataSetChanged();
                    } else if ("isSpclstDen".equals(subGroupCode)) {
                        mCurrDentalSpecialties.clear();
                        mCurrDentalSpecialties.addAll(selectedSpecialties);
                        mListAdapter.notifyDataSetChanged();
                    }
                }
            });
            FragmentTransaction ft = fragmentManager.beginTransaction().add(R.id.fly_results, selectSpecialtiesFragment, "FRAGMENT_SELECT_SPECIALTIES");
            ft.setTransition(FragmentTransaction.TRANSIT_NONE);
            selectSpecialtiesFragment.setHasOptionsMenu(true);
            ft.addToBackStack(null);
            ft.commit();
        }

    }

    /**
     * Callback given to SelectSpecialtiesFragment. The implementation above stores the picked
     * specialties under the given subgroup code.
     */
    public interface OnDoneSelectSpecialties {
        void onDone(String subGroupCode, List<CodeNamePair> selectedSpecialties);
    }

    /**
     * Callback given to the clinic adapter for a tap on a specialty field. The subgroup code it
     * carries selects medical or dental.
     */
    public interface OnClickSpecialtiesEditText {
        void onClick(String subGroupCode);
    }

    @Override
    public SearchResultsFragment getSearchResultsFragment(Map<String, Object> mapParams) {

        // Builds the outgoing map from the selected clinic type. Every key is written in each
        // branch, with zeros and empty lists for the types not chosen, so selections left in an
        // unselected group are not sent. If clinicType matches none of the three codes, nothing is
        // written and mapParams goes out as given.
        if(mSearchParams.get("clinicType").equals("all")) {

            ////////////////// CLINIC TYPE - All ///////////////////////

            mapParams.put("clinicType", "all");
            // 'All' ignores every stored selection and sends defaults only.
            mapParams.put("is24hr", 0);
            mapParams.put("specialServicesArrFirst", new ArrayList<String>());
            mapParams.put("generalArrFirst", new ArrayList<String>());
            mapParams.put("isGenMed", 0);
            mapParams.put("isSpecLstMed", 0);
            mapParams.put("medicalSpecialties", new ArrayList<String>());
            mapParams.put("clinicProgrammes", new ArrayList<String>());
            mapParams.put("natlhealth", 0);
            mapParams.put("singhealth", 0);
            mapParams.put("specialServicesArrSecond", new ArrayList<String>());
            mapParams.put("generalArrSecond", new ArrayList<String>());
            mapParams.put("isGenDen", 0);
            mapParams.put("isSpclstDen", 0);
            mapParams.put("dentalSpecialties", new ArrayList<String>());



        }else if(mSearchParams.get("clinicType").equals(CommonConstants.CLINIC_TYPE_MEDICAL)) {

            ////////////////// CLINIC TYPE - Medical ///////////////////////

            List<String> medSpecialties = new ArrayList<String>();
            // The cast holds because flags are only stored as autoboxed 0 or 1. Specialty codes
            // are sent only while Specialist Medical is 1: picks with codes A and B give
            // medicalSpecialties [A, B]. With the flag at 0 an empty list is sent, though the
            // picks stay in mCurrMedicalSpecialties.
            Integer isSpclstMed = (Integer)mSearchParams.get("isSpecLstMed");
            if(isSpclstMed.intValue() == 1 ) {
                for (CodeNamePair codeNamePair : mCurrMedicalSpecialties) {
                    medSpecialties.add(codeNamePair.getCode());
                }
            }
            mSearchParams.put("medicalSpecialties", medSpecialties);

            mapParams.put("clinicType", CommonConstants.CLINIC_TYPE_MEDICAL);
            // Medical fields are taken from mSearchParams, and the lists are stored by reference,
            // so the results fragment receives the same list objects that later child taps modify.
            // Dental fields are reset to defaults.
            mapParams.put("is24hr", mSearchParams.get("is24hr"));
            mapParams.put("specialServicesArrFirst", mSearchParams.get("specialServicesArrFirst"));
            mapParams.put("generalArrFirst", mSearchParams.get("generalArrFirst"));
            mapParams.put("isGenMed", mSearchParams.get("isGenMed"));
            mapParams.put("isSpecLstMed", mSearchParams.get("isSpecLstMed"));
            mapParams.put("medicalSpecialties", mSearchParams.get("medicalSpecialties"));
            mapParams.put("clinicProgrammes", mSearchParams.get("clinicProgrammes"));
            mapParams.put("natlhealth", mSearchParams.get("natlhealth"));
            mapParams.put("singhealth", mSearchParams.get("singhealth"));
            mapParams.put("specialServicesArrSecond", new ArrayList<String>());
            mapParams.put("generalArrSecond", new ArrayList<String>());
            mapParams.put("isGenDen", 0);
            mapParams.put("isSpclstDen", 0);
            mapParams.put("dentalSpecialties", new ArrayList<String>());


        }else if(mSearchParams.get("clinicType").equals(CommonConstants.CLINIC_TYPE_DENTAL)) {

            ////////////////// CLINIC TYPE - Dental ///////////////////////

            List<String> denSpecialties = new ArrayList<String>();
            // Same rule for dental: specialty codes go out only while Specialist Dental is 1.
            Integer isSpclstDen = (Integer)mSearchParams.get("isSpclstDen");
            if(isSpclstDen.intValue() == 1 ) {
                for (CodeNamePair codeNamePair : mCurrDentalSpecialties) {
                    denSpecialties.add(codeNamePair.getCode());
                }
            }
            mSearchParams.put("dentalSpecialties", denSpecialties);

            mapParams.put("clinicType", CommonConstants.CLINIC_TYPE_DENTAL);
            // Medical fields are zeroed, and the dental ones are copied from the stored
            // selections.
            mapParams.put("is24hr", 0);
            mapParams.put("specialServicesArrFirst", new ArrayList<String>());
            mapParams.put("generalArrFirst", new ArrayList<String>());
            mapParams.put("isGenMed", 0);
            mapParams.put("isSpecLstMed", 0);
            mapParams.put("medicalSpecialties", new ArrayList<String>());
            mapParams.put("clinicProgrammes", new ArrayList<String>());
            mapParams.put("natlhealth", 0);
            mapParams.put("singhealth", 0);
            mapParams.put("specialServicesArrSecond", mSearchParams.get("specialServicesArrSecond"));
            mapParams.put("generalArrSecond", mSearchParams.get("generalArrSecond"));
            mapParams.put("isGenDen", mSearchParams.get("isGenDen"));
            mapParams.put("isSpclstDen", mSearchParams.get("isSpclstDen"));
            mapParams.put("dentalSpecialties", mSearchParams.get("dentalSpecialties"));


        }

        // Each search creates a new results fragment with the assembled map.
        return new SearchClinicsResultsFragment(mapParams);
    }




    @Override
    public void onGroupItemClick(AdapterView<?> parent, View view, int groupPosition, long id) {
        CommonAndroidUtil.Log(TAG, "[GROUP] Group: " + groupPosition);

        // Records the tapped group's code as the clinic type. This does not clear flags or lists
        // stored for the other type; getSearchResultsFragment leaves them out instead.
        TLExpandableListAdapter.Group<IHSearchOption> group = mGroups.get(groupPosition);
        IHSearchOption menu = group.get();
        mSearchParams.put("clinicType", menu.getCode());
    }

    @Override
    public void onSubGroupItemClick(AdapterView<?> parent, View view, int groupPosition, int subGroupPosition, long id) {
        // Subgroup taps change no search state.
        CommonAndroidUtil.Log(TAG, "[SUBGROUP] Group: " + groupPosition + " subGroupPosition: " + subGroupPosition);
    }

    @Override
    public void onChildItemClick(AdapterView<?> parent, View view, int groupPosition, int subGroupPosition, int childPosition, long id) {
        TLExpandableListAdapter.Group<IHSearchOption> group = mGroups.get(groupPosition);
        TLExpandableListAdapter.SubGroup<IHSearchOption> subGroup = group.getSubGroups().get(subGroupPosition);
        TLExpandableListAdapter.Child<IHSearchOption> child = subGroup.getChilds().get(childPosition);
        IHSearchOption option = child.get();
        // Selection is toggled on every tap, then saved according to where the child sits. In the
        // All group nothing is recorded.
        option.setSelected(!option.isSelected());
        CommonAndroidUtil.Log(TAG, "[CHILD] Group: " + groupPosition + " subGroupPosition: " + subGroupPosition + " childPosition: " + childPosition + " Option[" + option.getCode() + "]: " + option.isSelected());
        if( !group.get().getCode().equals("all") ) {
            if( group.get().getCode().equals(CommonConstants.CLINIC_TYPE_MEDICAL) ) {
                // Medical Clinics Only
                if( subGroup.get().getCode().equals("SEC_OP_HRS")
                        || ( subGroup.get().getCode().equals("generalArrFirst")
                        && (option.getCode().equals("isGenMed")
                        || option.getCode().equals("isSpecLstMed") ) )
                        || subGroup.get().getCode().equals("SEC_POLY_CLINIC") ) {
                    // Flag options (operating hours, polyclinic cluster, General/Specialist
                    // Medical) store their own code: 1 when selected, 0 when not. For example, one
                    // tap on 24 Hour sets is24hr to 1 and a second tap sets it back to 0. The flag
                    // test runs first so those two rows in generalArrFirst never enter its code
                    // list.
                    mSearchParams.put(option.getCode(), option.isSelected()?1:0);
                } else if( subGroup.get().getCode().equals("specialServicesArrFirst")
                        || subGroup.get().getCode().equals("generalArrFirst")
                        || subGroup.get().getCode().equals("clinicProgrammes") ) {
                    // Other options add or remove their code in the list named by the subgroup
                    // code, and the contains checks keep each code at most once. For example,
                    // selecting programme X makes clinicProgrammes [X], and tapping it again
                    // empties the list.
                    List<String> entries = (List) mSearchParams.get(subGroup.get().getCode());
                    if( option.isSelected() ) {
                        if( !entries.contains(option.getCode()) ) {
                            entries.add(option.getCode());
                        }
                    } else {
                        if( entries.contains(option.getCode()) ) {
                            entries.remove(option.getCode());
                        }
                    }
                    CommonAndroidUtil.Log(TAG, "[" + subGroup.get().getCode() + "] entries size: " + entries.size());
                    mSearchParams.put(subGroup.get().getCode(), entries);
                }
            } else if( group.get().getCode().equals(CommonConstants.CLINIC_TYPE_DENTAL) ) {
                // Dental Clinics Only
                if( subGroup.get().getCode().equals("generalArrSecond") && (option.getCode().equals("isGenDen") || option.getCode().equals("isSpclstDen")) ) {
                    // Dental flags follow the same 1/0 rule. The dental group has no
                    // operating-hours or polyclinic flags.
                    mSearchParams.put(option.getCode(), option.isSelected()?1:0);
                } else if( subGroup.get().getCode().equals("specialServicesArrSecond")
                        || subGroup.get().getCode().equals("generalArrSecond") ) {
                    // Dental service codes are collected in specialServicesArrSecond or
                    // generalArrSecond the same way as the medical lists.
                    List<String> entries = (List) mSearchParams.get(subGroup.get().getCode());
                    if( option.isSelected() ) {
                        if( !entries.contains(option.getCode()) ) {
                            entries.add(option.getCode());
                        }
                    } else {
                        if( entries.contains(option.getCode()) ) {
                            entries.remove(option.getCode());
                        }
                    }
                    CommonAndroidUtil.Log(TAG, "[" + subGroup.get().getCode() + "] entries size: " + entries.size());
                    mSearchParams.put(subGroup.get().getCode(), entries);
                }
            }
        }
    }

}
