/*
 * Builds an always-expanded side menu of four groups (search, establishments, professionals,
 * others) and, when a row is chosen, makes sure the search criteria and region list that row needs
 * are cached in the shared iHealthSGConfiguration before telling the listener to show it. A tap
 * runs onChildClick, then selectItem, then prepareModuleFragments, then prepareModuleData, which
 * picks a prepare method by row id; each one either requests the missing criteria and regions
 * through WebService or goes straight to loadModuleFragments. Two index pairs record the row
 * currently selected and the row last handed to the listener. They survive recreation through the
 * saved state, and onResume compares them to decide whether to load again. Only the latest request
 * is kept in mWebServiceTask, and a failed request opens a dialog offering retry or close.
 */
package gov.brivetra.sg.ihealth.search;

import static gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil.Log;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;

import gov.brivetra.sg.ihealth.search.IHMainMenuListAdapter.MainMenuGroup;
import gov.brivetra.sg.ihealth.search.IHMainMenuListAdapter.MainMenuRow;
import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;
import gov.brivetra.sg.ihealth.search.common.IHAlertDialogFragment;
import gov.brivetra.sg.ihealth.search.models.CodeNamePair;
import gov.brivetra.sg.ihealth.search.models.ValueDescriptionPair;
import gov.brivetra.sg.ihealth.search.models.criterias.ClinicCriteria;
import gov.brivetra.sg.ihealth.search.models.criterias.HospitalCriteria;
import gov.brivetra.sg.ihealth.search.models.criterias.LabCriteria;
import gov.brivetra.sg.ihealth.search.models.criterias.NursingCriteria;
import gov.brivetra.sg.ihealth.search.models.criterias.PRSCriteria;
import gov.brivetra.sg.ihealth.search.models.iHealthSGConfiguration;
import gov.brivetra.sg.ihealth.search.search.SearchContainerFragment;
import gov.brivetra.sg.ihealth.search.services.WebService;
import gov.brivetra.sg.ihealth.search.services.WebService.WebServiceListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself on its own list for both click kinds: group clicks are consumed, and child
 * clicks drive the selection and loading chain.
 */
public class MainMenuFragment extends SherlockFragment
        implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {
    private static final String TAG = "MainMenuFragment";
    /**
     * Bundle key for one int array in this order: current group, current row, last loaded group,
     * last loaded row; onSaveInstanceState writes it and onActivityCreated reads it back in the
     * same order.
     */
    private static final String STATE_SELECTION = "STATE_SELECTION";

    /**
     * Receives a row and its positions only from loadModuleFragments, that is after the criteria
     * and regions the row needs are cached; the Nearest Clinics row never reaches it through
     * prepareModuleFragments.
     */
    public static interface OnMainMenuClickedListener {
        void onClickedItem(IHMainMenuListAdapter.MainMenuRow mainMenuRow, int groupPosition, int childPosition);
    }


    /**
     * Assigned in onCreateView, so onResume and enableListView need the view to have been created
     * first.
     */
    private ExpandableListView mListViewMenu;
    /**
     * Groups in display order; their index in this list is the group position used everywhere: 0
     * search, 1 establishments, 2 professionals, 3 others. onCreateView fills it by appending.
     */
    private List<MainMenuGroup> mMainMenuGroups = new ArrayList<IHMainMenuListAdapter.MainMenuGroup>();
    private IHMainMenuListAdapter mAdapter;

    /**
     * Titles of the search row and the four establishment rows built in onCreateView.
     */
    public static final String MENU_NEAREST_CLINICS = "Nearest Clinics";
    public static final String MENU_CLINICS = "Clinics";
    public static final String MENU_LABORATORIES = "Laboratories";
    public static final String MENU_NURSING_HOMES = "Nursing Homes";
    public static final String MENU_HOSPITALS = "Hospitals";

    /**
     * Titles of the seven professional rows, all of which load through PRS criteria and PRS
     * regions.
     */
    public static final String MENU_DOCTORS = "Doctors";
    public static final String MENU_DENTISTS = "Dentists";
    public static final String MENU_PHARMACISTS = "Pharmacists";
    public static final String MENU_NURSES = "Nurses";
    public static final String MENU_OPTOMETRISTS = "Optometrists & Opticians";
    public static final String MENU_TCM = "TCM Practitioners";
    public static final String MENU_ALLIED_HEALTH = "Allied Health Professionals";

    /**
     * Titles of the four information rows, which load without any server request.
     */
    public static final String MENU_ABOUT_US = "About Us";
    public static final String MENU_CONTACT_US = "Contact Us";
    public static final String MENU_TERMS_OF_USE = "Terms of Use";
    public static final String MENU_PRIVACY_STATEMENT = "Privacy Statement";

    /**
     * Comes from the one-argument constructor or, failing that, from the host activity in
     * onAttach; it must be set before loadModuleFragments runs.
     */
    private OnMainMenuClickedListener mOnMainMenuClickedListener;

    /**
     * The AsyncTask returned by the latest WebService call. It is cancelled when another selection
     * is prepared and in onStop, which also clears it; otherwise it keeps pointing at a finished
     * task, and cancelling a finished AsyncTask has no effect.
     */
    private AsyncTask<?, ?, ?> mWebServiceTask;
    /**
     * Only the most recently opened dialog from either dialog method is kept; onSaveInstanceState
     * dismisses it.
     */
    private IHAlertDialogFragment mAlertDialog;

    /**
     * Position of the chosen row, with -1/-1 meaning none. It is set in prepareModuleFragments
     * before any data arrives, and set back to -1 when the user closes the error dialog of a row
     * that was never loaded.
     */
    private int mCurrSelectedGroup = -1;
    private int mCurrSelectedRow = -1;

    /**
     * Position last passed to the listener. It differs from the current pair while a request runs,
     * after it fails, or after onStop cancels it, and onResume uses that difference to reload.
     */
    private int mLastLoadedGroup = -1;
    private int mLastLoadedRow = -1;

    public MainMenuFragment() {
    }

    /**
     * A fragment built with the no-argument constructor, as the framework rebuilds it, reports to
     * its activity.
     */
    public MainMenuFragment(OnMainMenuClickedListener listener) {
        // A listener given here wins over the host activity, because onAttach only falls back when
        // this field is still null.
        this.mOnMainMenuClickedListener = listener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Casting the activity throws ClassCastException if it does not implement
        // OnMainMenuClickedListener and no listener was passed in.
        if(mOnMainMenuClickedListener == null) {
            mOnMainMenuClickedListener = (OnMainMenuClickedListener) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mainmenu, container,
                false);

        // Rows are rebuilt in code on every view creation, and the order of the add calls fixes
        // the positions that onResume and prepareModuleFragments test by number, such as group 0
        // for Nearest Clinics and group 1 row 0 for Clinics.
        List<MainMenuRow> groupsearch_rows = new ArrayList<MainMenuRow>();
        // Nearest Clinics
        MainMenuRow nearestclinic_row = new MainMenuRow(MENU_NEAREST_CLINICS, R.drawable.menu_map, -1);
        // The id -1 given to this row is never used for dispatch, because prepareModuleFragments
        // branches on group 0 before reading any id.
        groupsearch_rows.add(nearestclinic_row);
        MainMenuGroup groupsearch = new MainMenuGroup("SEARCH", groupsearch_rows);
        // Added first, so the search group is position 0.
        mMainMenuGroups.add(groupsearch);

        List<MainMenuRow> groupbizentities_rows = new ArrayList<IHMainMenuListAdapter.MainMenuRow>();
        // Clinics
        MainMenuRow clinics_row = new MainMenuRow(MENU_CLINICS, R.drawable.est_clinics, SearchContainerFragment.CONTAINER_CLINICS);
        // Clinics is highlighted as soon as it is built; it is also the row onResume loads when no
        // selection exists yet.
        clinics_row.setSelected(true);
        groupbizentities_rows.add(clinics_row);
        // Laboratories
        MainMenuRow labs_row = new MainMenuRow(MENU_LABORATORIES, R.drawable.est_laboratory, SearchContainerFragment.CONTAINER_LAB);
        groupbizentities_rows.add(labs_row);
        // Nursing homes
        MainMenuRow nursehomes_row = new MainMenuRow(MENU_NURSING_HOMES, R.drawable.est_nursinghome, SearchContainerFragment.CONTAINER_NURSING_HOME);
        groupbizentities_rows.add(nursehomes_row);
        // Hospitals
        MainMenuRow hospitals_row = new MainMenuRow(MENU_HOSPITALS, R.drawable.est_hopistals, SearchContainerFragment.CONTAINER_HOSPITALS);
        groupbizentities_rows.add(hospitals_row);

        MainMenuGroup groupbizentities = new MainMenuGroup("ESTABLISHMENTS", groupbizentities_rows);
        mMainMenuGroups.add(groupbizentities);

        List<MainMenuRow> grouppractioners_rows = new ArrayList<IHMainMenuListAdapter.MainMenuRow>();
        // Doctors
        MainMenuRow doctor_row = new MainMenuRow(MENU_DOCTORS, R.drawable.prf_doctors, SearchContainerFragment.CONTAINER_DOCTORS);
        grouppractioners_rows.add(doctor_row);
        // Dentists
        MainMenuRow dentist_row = new MainMenuRow(MENU_DENTISTS, R.drawable.prf_dentists, SearchContainerFragment.CONTAINER_DENTISTS);
        grouppractioners_rows.add(dentist_row);
        // Pharmacists
        MainMenuRow pharmacist_row = new MainMenuRow(MENU_PHARMACISTS, R.drawable.prf_pharmacists, SearchContainerFragment.CONTAINER_PHARMACISTS);
        grouppractioners_rows.add(pharmacist_row);
        // Nurses
        MainMenuRow nurse_row = new MainMenuRow(MENU_NURSES, R.drawable.prf_nurses, SearchContainerFragment.CONTAINER_NURSES);
        grouppractioners_rows.add(nurse_row);
        // Optometrists & Opticians
        MainMenuRow optic_row = new MainMenuRow(MENU_OPTOMETRISTS, R.drawable.prf_optometrists, SearchContainerFragment.CONTAINER_OPTOMETRISTS);
        grouppractioners_rows.add(optic_row);
        // TCM Practitioners
        MainMenuRow tcm_row = new MainMenuRow(MENU_TCM, R.drawable.prf_tcm, SearchContainerFragment.CONTAINER_TCM);
        grouppractioners_rows.add(tcm_row);
        // Allied Health Professionals
        MainMenuRow alliedhealthpro_row = new MainMenuRow(MENU_ALLIED_HEALTH, R.drawable.prf_practicioners, SearchContainerFragment.CONTAINER_ALLIED_HEALTH);
        grouppractioners_rows.add(alliedhealthpro_row);

        MainMenuGroup grouppractioners = new MainMenuGroup("PROFESSIONALS", grouppractioners_rows);
        mMainMenuGroups.add(grouppractioners);

        List<MainMenuRow> groupothers_rows = new ArrayList<IHMainMenuListAdapter.MainMenuRow>();
        // About Us
        MainMenuRow aboutus_row = new MainMenuRow(MENU_ABOUT_US, R.drawable.about_us, SearchContainerFragment.CONTAINER_ABOUT_US);
        groupothers_rows.add(aboutus_row);
        // Contact Us
        MainMenuRow contactus_row = new MainMenuRow(MENU_CONTACT_US, R.drawable.contact_us, SearchContainerFragment.CONTAINER_CONTACT_US);
        groupothers_rows.add(contactus_row);
        // Terms of Use
        MainMenuRow termsofuse_row = new MainMenuRow(MENU_TERMS_OF_USE, R.drawable.terms_and_use, SearchContainerFragment.CONTAINER_TERMS_OF_USE);
        groupothers_rows.add(termsofuse_row);
        // Privacy Statement
        MainMenuRow privstatement_row = new MainMenuRow(MENU_PRIVACY_STATEMENT, R.drawable.privacy_statement, SearchContainerFragment.CONTAINER_PRIVACY_STATEMENT);
        groupothers_rows.add(privstatement_row);
        MainMenuGroup groupothers = new MainMenuGroup("Others", groupothers_rows);
        mMainMenuGroups.add(groupothers);

        // The layout must contain an ExpandableListView with the id android.R.id.list, or the cast
        // or the calls below fail.
        mListViewMenu = (ExpandableListView) rootView.findViewById(android.R.id.list);
        // Removes the expand and collapse arrow; groups are expanded in onResume and onGroupClick
        // stops them from collapsing.
        mListViewMenu.setGroupIndicator(null);
        // The adapter gets the same group list, so a highlight changes by calling setSelected on a
        // row and then notifyDataSetChanged.
        mAdapter = new IHMainMenuListAdapter(getActivity(), mMainMenuGroups);
        mListViewMenu.setAdapter(mAdapter);
        mListViewMenu.setOnGroupClickListener(this);
        mListViewMenu.setOnChildClickListener(this);

        // Needed so onCreateOptionsMenu is called, which is where the menu is cleared.
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        // A rebuilt menu keeps the row it showed, so onResume does not load Clinics over it.
        if(savedInstanceState != null) {
            // Example: a saved array {2,1,2,1} restores Dentists as both selected and loaded, so
            // onResume takes its do-nothing branch instead of loading anything.
            int[] selection = savedInstanceState.getIntArray(STATE_SELECTION);
            mCurrSelectedGroup = selection[0];
            mCurrSelectedRow = selection[1];
            mLastLoadedGroup = selection[2];
            mLastLoadedRow = selection[3];
            // onCreateView runs before onActivityCreated, so the rebuilt rows exist here and the
            // restored row can be highlighted again; -1 means nothing was chosen.
            if(mCurrSelectedGroup != -1) {
                mMainMenuGroups.get(mCurrSelectedGroup).getRows().get(mCurrSelectedRow).setSelected(true);
            }
        }
    }

    @Override
    public void onResume() {
        Log(TAG, "onResume. " + "mCurrSelectedGroup: " + mCurrSelectedGroup + " mCurrSelectedRow: " +
                mCurrSelectedRow + " mLastLoadedGroup: " + mLastLoadedGroup + " mLastLoadedRow: " +
                mLastLoadedRow);

        super.onResume();
        // expand all
        for(int x = 0; x < mAdapter.getGroupCount(); x++) {
            mListViewMenu.expandGroup(x);
        }

        mAdapter.notifyDataSetChanged();

        // First case: nothing is selected, either on a fresh start or after the error dialog's
        // close button reset the indexes, so Clinics is loaded. Second case: the selected row
        // equals the loaded row, or it is in group 0, so nothing runs. Without the group 0 test,
        // every resume after choosing Nearest Clinics would reopen its notice, because that row
        // never updates the loaded indexes.
        if(mCurrSelectedGroup == -1 && mCurrSelectedRow == -1) {
            // nothing is yet selected. Set clinics then.
            Log(TAG, "Nothing yet is selected. load clinics then.");
            // Clinics is fetched by its fixed position here, so reordering groups or rows in
            // onCreateView changes which row gets loaded.
            MainMenuRow row = mMainMenuGroups.get(1).getRows().get(0);
            row.setSelected(true);

            mAdapter.notifyDataSetChanged();
            selectItem(1, 0);

        } else if((mLastLoadedGroup == mCurrSelectedGroup && mLastLoadedRow == mCurrSelectedRow) ||
                mCurrSelectedGroup == 0) {
            // Do nothing
            Log(TAG, "onResume. Do nothing.");

        } else {
            // Previously got selected but not loaded. Also not the group of nearest clinics
            Log(TAG, "Previously got selected but not loaded. Also not the group of nearest clinics");
            // Example: current (2,3) and last loaded (1,0), after onStop cancelled the Nurses
            // request. The Nurses row is highlighted again and its load restarts.
            MainMenuRow row = mMainMenuGroups.get(mCurrSelectedGroup).getRows().
                    get(mCurrSelectedRow);
            row.setSelected(true);

            mAdapter.notifyDataSetChanged();
            selectItem(mCurrSelectedGroup, mCurrSelectedRow);
        }

    }

    @Override
    public void onStop() {
        Log(TAG, "onStop");
        super.onStop();
        // The indicator is hidden here because the cancelled task's cancel callback does not hide
        // it.
        showIndeterminateProgress(false);

        // cancel(true) may interrupt the running task. Only the loaded indexes are left behind, so
        // the next onResume reloads the selected row.
        if(mWebServiceTask != null) {
            mWebServiceTask.cancel(true);
            mWebServiceTask = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log(TAG, "onSaveInstanceState");

        // The last dialog is dismissed before the state is saved instead of being carried along;
        // mAlertDialog keeps its reference afterwards.
        if(mAlertDialog != null) {
            Log(TAG, "Dismiss dialog");
            mAlertDialog.dismiss();
        }

        // The order must match the reads in onActivityCreated.
        outState.putIntArray(STATE_SELECTION, new int[] {mCurrSelectedGroup, mCurrSelectedRow, mLastLoadedGroup, mLastLoadedRow});
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        Log(TAG, "============>>> onChildClick. " + "groupPosition: " + groupPosition +
                " childPosition: " + childPosition + " mCurrSelectedGroup: " + mCurrSelectedGroup +
                " mCurrSelectedRow: " + mCurrSelectedRow + " mLastLoadedGroup: " + mLastLoadedGroup +
                " mLastLoadedRow: " + mLastLoadedRow);

        // A true result forces a reload even for the row already selected, so its prepare method
        // runs again against the configuration's current state.
        boolean isReset = iHealthSGConfiguration.getInstance().resetIfExpired();
        Log(TAG, "isReset: " + isReset);

        // Example: with (1,0) selected and isReset false, tapping (1,0) does nothing, while
        // tapping (2,0) removes the highlight from (1,0), highlights (2,0) and starts loading it.
        if(groupPosition != mCurrSelectedGroup || childPosition != mCurrSelectedRow || isReset) {
            // Skipped when nothing is selected, because -1 is not a valid index into the lists.
            if(mCurrSelectedGroup != -1 && mCurrSelectedRow != -1) {
                // unselect any otherwise
                MainMenuRow row = mMainMenuGroups.get(mCurrSelectedGroup).getRows().
                        get(mCurrSelectedRow);
                row.setSelected(false);
            }

            MainMenuRow row = mMainMenuGroups.get(groupPosition).getRows().get(childPosition);
            row.setSelected(true);

            mAdapter.notifyDataSetChanged();
            selectItem(groupPosition, childPosition);
        } else {
            // same entry. never mind
            Log(TAG, "============>>> Same entry. never mind. And isReset is " + isReset);
        }

        // The tap is always reported as handled, including a repeat tap on the same row.
        return true;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        Log(TAG, "onPrepareOptionsMenu");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Log(TAG, "onCreateOptionsMenu");
        super.onCreateOptionsMenu(menu, inflater);

        // Removes every item already in the options menu, so this fragment adds none and leaves
        // none behind.
        menu.clear();
    }

    /**
     * Turns taps on the whole list on or off; it needs onCreateView to have run, or mListViewMenu
     * is still null.
     */
    public void enableListView(boolean enabled) {
        mListViewMenu.setEnabled(enabled);
    }

    /**
     * Does not change any highlight; each caller sets the row's selected flag and refreshes the
     * adapter first.
     */
    private void selectItem(int groupPosition, int childPosition) {
        MainMenuRow row = mMainMenuGroups.get(groupPosition).getRows().get(childPosition);
        Log(TAG, "row Id: " + row.getId());
        prepareModuleFragments(row, groupPosition, childPosition);
    }

    /**
     * May return -1. It shows the chosen row even while that row is loading or after its request
     * failed, until the close button resets it.
     */
    public int getCurrentSelectedGroup() {
        return mCurrSelectedGroup;
    }

    public int getCurrentSelectedRow() {
        return mCurrSelectedRow;
    }

    /**
     * Records the tapped row as current in both branches. The loaded indexes change only later, in
     * loadModuleFragments, once the data is ready.
     */
    private void prepareModuleFragments(final MainMenuRow row, final int groupPosition, final int childPosition) {
        // Group 0, Nearest Clinics, records the selection but only shows a notice dialog. No data
        // loads and mLastLoaded* stay unchanged; a running request of another row is cancelled.
        if(groupPosition == 0) {
            // Nearest Clinics
            if(mWebServiceTask != null) {
                // The indicator is hidden here because a cancelled request's cancel callback does
                // not hide it.
                mWebServiceTask.cancel(true);
                showIndeterminateProgress(false);
            }
            mCurrSelectedGroup = groupPosition;
            mCurrSelectedRow = childPosition;
            showErrorDialogFragments();

        } else {
            Fragment oldFrag = getActivity().getSupportFragmentManager().findFragmentByTag("FRAGMENT_SEARCH");
            Log(TAG, "fragments null? " + (oldFrag == null));

            // The current search fragment, if any, is hidden and the pane closed before data
            // preparation starts. The cast to MainActivity assumes that activity hosts this
            // fragment.
            if (oldFrag != null) {
                // Hide previous fragments
                getActivity().getSupportFragmentManager().beginTransaction()
                        .hide(oldFrag)
                        .commit();
                // Close the sliding pane
                MainActivity act = (MainActivity) getActivity();
                IHSlidingPaneLayout slidePane = act.getSlidingPaneLayout();

                slidePane.closePane();
            }

            Log(TAG, "prepareModuleFragments groupPosition: " + groupPosition + " childPosition: " + childPosition);

            if(groupPosition == 1 && childPosition == 0 && mWebServiceTask != null) {
                // cancel loadings for clinics first
                mWebServiceTask.cancel(true);
            }

            final int cmd_id = row.getId();

            // Recording the selection before the request lets onChildClick ignore a repeat tap
            // while it loads, and lets onResume restart it if it is cancelled.
            mCurrSelectedGroup = groupPosition;
            mCurrSelectedRow = childPosition;
            prepareModuleData(cmd_id, row, groupPosition, childPosition);

        }
    }

    /**
     * Chooses the preparation step by row id rather than by position. An id matching no case does
     * nothing, and the four information rows go straight to loading.
     */
    private void prepareModuleData(final int cmd_id, final MainMenuRow row, final int groupPosition, final int childPosition) {
        // A task still referenced here belongs to an earlier selection or an earlier attempt; it
        // is cancelled before the new request replaces the reference.
        if(mWebServiceTask != null) {
            // stop any others
            mWebServiceTask.cancel(true);
        }

        // Example: the Dentists row carries CONTAINER_DENTISTS, so prepareDentistsModuleData
        // handles it whatever its position.
        switch (cmd_id) {
            case SearchContainerFragment.CONTAINER_CLINICS:
                prepareClinicsModuleData(row, groupPosition, childPosition);
                break;

            case SearchContainerFragment.CONTAINER_LAB:
                prepareLabsModuleData(row, groupPosition, childPosition);
                break;

            case SearchContainerFragment.CONTAINER_NURSING_HOME:
                prepareNurseHomesModuleData(row, groupPosition, childPosition);
                break;

            case SearchContainerFragment.CONTAINER_HOSPITALS:
                prepareHospitalsModuleData(row, groupPosition, childPosition);
                break;

            case SearchContainerFragment.CONTAINER_DOCTORS:
                prepareDoctorsModuleData(row, groupPosition, childPosition);
                break;

            case SearchContainerFragment.CONTAINER_DENTISTS:
                prepareDentistsModuleData(row, groupPosition, childPosition);
                break;

            case SearchContainerFragment.CONTAINER_PHARMACISTS:
                preparePharmacistsModuleData(row, groupPosition, childPosition);
                break;

            case SearchContainerFragment.CONTAINER_NURSES:
                prepareNursesModuleData(row, groupPosition, childPosition);
                break;

            case SearchContainerFragment.CONTAINER_OPTOMETRISTS:
                prepareOOPModuleData(row, groupPosition, childPosition);
                break;

            case SearchContainerFragment.CONTAINER_TCM:
                prepareTCMModuleData(row, groupPosition, childPosition);
                break;

            case SearchContainerFragment.CONTAINER_ALLIED_HEALTH:
                prepareAHTModuleData(row, groupPosition, childPosition);
                break;

            // These rows need no server data, so loadModuleFragments records them as loaded and
            // notifies the listener straight away.
            case SearchContainerFragment.CONTAINER_ABOUT_US:
                loadModuleFragments(row, groupPosition, childPosition);
                break;

            case SearchContainerFragment.CONTAINER_CONTACT_US:
                loadModuleFragments(row, groupPosition, childPosition);
                break;

            case SearchContainerFragment.CONTAINER_TERMS_OF_USE:
                loadModuleFragments(row, groupPosition, childPosition);
                break;

            case SearchContainerFragment.CONTAINER_PRIVACY_STATEMENT:
                loadModuleFragments(row, groupPosition, childPosition);
                break;
        }
    }

    /**
     * Chain used by every establishment row. If the criteria are missing they are requested and
     * cached; then, if the HCI regions are missing, those are requested and cached; then the row
     * loads. Example: with nothing cached, Clinics makes two requests; a later tap on Laboratories
     * makes only the lab criteria request, because the regions are already cached.
     */
    private void prepareClinicsModuleData(final MainMenuRow row, final int groupPosition, final int childPosition) {
        Log(TAG, "prepareClinicsModuleData");

        if(iHealthSGConfiguration.getInstance().getClinicCriteria() == null) {
            // The returned task replaces mWebServiceTask so that a later selection or onStop can
            // cancel it.
            mWebServiceTask = WebService.getInstance().getClinicsCriteria(new WebServiceListener() {
                @Override
                public void onCancelWebService() {
                    Log(TAG, "onCancelWebService");
                    reInitializeIndexes(groupPosition, childPosition);
                }

                @Override
                public void onStartWebService() {
                    // The indicator stays on across both chained requests and is hidden by
                    // loadModuleFragments, showErrorPrepareFragments or onStop.
                    showIndeterminateProgress(true);
                }

                @Override
                public void onSuccessWebService(Object result) {
                    Log(TAG, "onSuccessWebService getClinicCriteria");

                    // The result must be a ClinicCriteria, or this cast throws ClassCastException.
                    ClinicCriteria criteria = (ClinicCriteria) result;
                    iHealthSGConfiguration.getInstance().setClinicCriteria(criteria);

                    // The HCI region list is shared by all four establishment rows, so it is
                    // fetched once by whichever of them first finds it missing.
                    if(iHealthSGConfiguration.getInstance().getHciRegions() == null) {
                        prepareHCIRegionsData(row, groupPosition, childPosition);
                    } else {
                        loadModuleFragments(row, groupPosition, childPosition);
                    }
                }

                @Override
                public void onFailWebService(String errorMessage) {
                    Log(TAG, "onFailWebService getClinicCriteria: " + errorMessage);
                    // The retry button runs prepareModuleData again for this row, which checks the
                    // cache first, so any part already stored is not requested twice.
                    showErrorPrepareFragments(errorMessage, row, groupPosition, childPosition);
                }
            });
        } else {
            if(iHealthSGConfiguration.getInstance().getHciRegions() == null) {
                prepareHCIRegionsData(row, groupPosition, childPosition);
            } else {
                loadModuleFragments(row, groupPosition, childPosition);
            }
        }
    }

    /**
     * Same two-step chain as Clinics, keyed on the cached lab criteria and then the shared HCI
     * regions.
     */
    private void prepareLabsModuleData(final MainMenuRow row, final int groupPosition, final int childPosition) {
        Log(TAG, "prepareLabsModuleData");

        if(iHealthSGConfiguration.getInstance().getLabCriteria() == null) {
            mWebServiceTask = WebService.getInstance().getLabsCriteria(new WebServiceListener() {
                @Override
                public void onCancelWebService() {
                    Log(TAG, "onCancelWebService");
                    reInitializeIndexes(groupPosition, childPosition);
                }

                @Override
                public void onStartWebService() {
                    showIndeterminateProgress(true);
                }

                @Override
                public void onSuccessWebService(Object result) {
                    Log(TAG, "onSuccessWebService getLabsCriteria");

                    LabCriteria criteria = (LabCriteria) result;
                    iHealthSGConfiguration.getInstance().setLabCriteria(criteria);

                    if(iHealthSGConfiguration.getInstance().getHciRegions() == null) {
                        prepareHCIRegionsData(row, groupPosition, childPosition);
                    } else {
                        loadModuleFragments(row, groupPosition, childPosition);
                    }
                }

                @Override
                public void onFailWebService(String errorMessage) {
                    Log(TAG, "onFailWebService getLabsCriteria: " + errorMessage);
                    showErrorPrepareFragments(errorMessage, row, groupPosition, childPosition);
                }
            });
        } else {
            if(iHealthSGConfiguration.getInstance().getHciRegions() == null) {
                prepareHCIRegionsData(row, groupPosition, childPosition);
            } else {
                loadModuleFragments(row, groupPosition, childPosition);
            }
        }
    }

    /**
     * Same chain as Clinics for nursing homes; the result is cast to NursingCriteria before it is
     * cached.
     */
    private void prepareNurseHomesModuleData(final MainMenuRow row, final int groupPosition, final int childPosition) {
        Log(TAG, "prepareNurseHomesModuleData");

        if(iHealthSGConfiguration.getInstance().getNursingHomeCriteria() == null) {
            mWebServiceTask = WebService.getInstance().getNurseHomesCriteria(new WebServiceListener() {
                @Override
                public void onCancelWebService() {
                    Log(TAG, "onCancelWebService");
                    reInitializeIndexes(groupPosition, childPosition);
                }

                @Override
                public void onStartWebService() {
                    showIndeterminateProgress(true);
                }

                @Override
                public void onSuccessWebService(Object result) {
                    Log(TAG, "onSuccessWebService getNurseHomesCriteria");

                    NursingCriteria criteria = (NursingCriteria) result;
                    iHealthSGConfiguration.getInstance().setNursingHomeCriteria(criteria);

                    if(iHealthSGConfiguration.getInstance().getHciRegions() == null) {
                        prepareHCIRegionsData(row, groupPosition, childPosition);
                    } else {
                        loadModuleFragments(row, groupPosition, childPosition);
                    }
                }

                @Override
                public void onFailWebService(String errorMessage) {
                    Log(TAG, "onFailWebService getNurseHomesCriteria: " + errorMessage);
                    showErrorPrepareFragments(errorMessage, row, groupPosition, childPosition);
                }
            });
        } else {
            if(iHealthSGConfiguration.getInstance().getHciRegions() == null) {
                prepareHCIRegionsData(row, groupPosition, childPosition);
            } else {
                loadModuleFragments(row, groupPosition, childPosition);
            }
        }
    }

    /**
     * Same chain as Clinics for hospitals, caching a HospitalCriteria.
     */
    private void prepareHospitalsModuleData(final MainMenuRow row, final int groupPosition, final int childPosition) {
        Log(TAG, "prepareHospitalsModuleData");

        if(iHealthSGConfiguration.getInstance().getHospitalCriteria() == null) {
            mWebServiceTask = WebService.getInstance().getHospitalsCriteria(new WebServiceListener() {
                @Override
                public void onCancelWebService() {
                    Log(TAG, "onCancelWebService");
                    reInitializeIndexes(groupPosition, childPosition);
                }

                @Override
                public void onStartWebService() {
                    showIndeterminateProgress(true);
                }

                @Override
                public void onSuccessWebService(Object result) {
                    Log(TAG, "onSuccessWebService getHospitalsCriteria");

                    HospitalCriteria criteria = (HospitalCriteria) result;
                    iHealthSGConfiguration.getInstance().setHospitalCriteria(criteria);

                    if(iHealthSGConfiguration.getInstance().getHciRegions() == null) {
                        prepareHCIRegionsData(row, groupPosition, childPosition);
                    } else {
                        loadModuleFragments(row, groupPosition, childPosition);
                    }
                }

                @Override
                public void onFailWebService(String errorMessage) {
                    Log(TAG, "onFailWebService getHospitalsCriteria: " + errorMessage);
                    showErrorPrepareFragments(errorMessage, row, groupPosition, childPosition);
                }
            });
        } else {
            if(iHealthSGConfiguration.getInstance().getHciRegions() == null) {
                prepareHCIRegionsData(row, groupPosition, childPosition);
            } else {
                loadModuleFragments(row, groupPosition, childPosition);
            }
        }
    }

    /**
     * Chain used by every professional row. It follows the establishment pattern but checks the
     * PRS regions instead of the HCI regions, and both requests also receive the device id from
     * CommonAndroidUtil.
     */
    private void prepareDoctorsModuleData(final MainMenuRow row, final int groupPosition, final int childPosition) {
        Log(TAG, "prepareDoctorsModuleData");

        if(iHealthSGConfiguration.getInstance().getDoctorCriteria() == null) {
            // getActivity() must be non-null here, because the device id is computed from the
            // activity while the request is built.
            mWebServiceTask = WebService.getInstance().getDoctorsCriteria(new WebServiceListener() {
                @Override
                public void onCancelWebService() {
                    Log(TAG, "onCancelWebService");
                    reInitializeIndexes(groupPosition, childPosition);
                }

                @Override
                public void onStartWebService() {
                    showIndeterminateProgress(true);
                }

                @Override
                public void onSuccessWebService(Object result) {
                    Log(TAG, "onSuccessWebService prepareDoctorsModuleData");

                    // All seven professional rows receive a PRSCriteria, and each caches it under
                    // its own setter, so doctors' criteria never stand in for dentists'.
                    PRSCriteria criteria = (PRSCriteria) result;
                    iHealthSGConfiguration.getInstance().setDoctorCriteria(criteria);

                    // One PRS region list serves every professional row; whichever row first finds
                    // it missing fetches it.
                    if(iHealthSGConfiguration.getInstance().getPrsRegions() == null) {
                        preparePRSRegionsData(row, groupPosition, childPosition);
                    } else {
                        loadModuleFragments(row, groupPosition, childPosition);
                    }
                }

                @Override
                public void onFailWebService(String errorMessage) {
                    Log(TAG, "onFailWebService prepareDoctorsModuleData: " + errorMessage);
                    showErrorPrepareFragments(errorMessage, row, groupPosition, childPosition);
                }
            }, CommonAndroidUtil.getDeviceId(getActivity()));
        } else {
            if(iHealthSGConfiguration.getInstance().getPrsRegions() == null) {
                preparePRSRegionsData(row, groupPosition, childPosition);
            } else {
                loadModuleFragments(row, groupPosition, childPosition);
            }
        }
    }

    /**
     * Same chain as the doctors row, caching the dentist criteria.
     */
    private void prepareDentistsModuleData(final MainMenuRow row, final int groupPosition, final int childPosition) {
        Log(TAG, "prepareDentistsModuleData");

        if(iHealthSGConfiguration.getInstance().getDentistCriteria() == null) {
            mWebServiceTask = WebService.getInstance().getDentistsCriteria(new WebServiceListener() {
                @Override
                public void onCancelWebService() {
                    Log(TAG, "onCancelWebService");
                    reInitializeIndexes(groupPosition, childPosition);
                }

                @Override
                public void onStartWebService() {
                    showIndeterminateProgress(true);
                }

                @Override
                public void onSuccessWebService(Object result) {
                    Log(TAG, "onSuccessWebService prepareDentistsModuleData");

                    PRSCriteria criteria = (PRSCriteria) result;
                    iHealthSGConfiguration.getInstance().setDentistCriteria(criteria);

                    if(iHealthSGConfiguration.getInstance().getPrsRegions() == null) {
                        preparePRSRegionsData(row, groupPosition, childPosition);
                    } else {
                        loadModuleFragments(row, groupPosition, childPosition);
                    }
                }

                @Override
                public void onFailWebService(String errorMessage) {
                    Log(TAG, "onFailWebService prepareDentistsModuleData: " + errorMessage);
                    showErrorPrepareFragments(errorMessage, row, groupPosition, childPosition);
                }
            }, CommonAndroidUtil.getDeviceId(getActivity()));
        } else {
            if(iHealthSGConfiguration.getInstance().getPrsRegions() == null) {
                preparePRSRegionsData(row, groupPosition, childPosition);
            } else {
                loadModuleFragments(row, groupPosition, childPosition);
            }
        }
    }

    /**
     * Same chain as the doctors row, caching the pharmacist criteria.
     */
    private void preparePharmacistsModuleData(final MainMenuRow row, final int groupPosition, final int childPosition) {
        Log(TAG, "preparePharmacistsModuleData");

        if(iHealthSGConfiguration.getInstance().getPharmacistCriteria() == null) {
            mWebServiceTask = WebService.getInstance().getPharmacistsCriteria(new WebServiceListener() {
                @Override
                public void onCancelWebService() {
                    Log(TAG, "onCancelWebService");
                    reInitializeIndexes(groupPosition, childPosition);
                }

                @Override
                public void onStartWebService() {
                    showIndeterminateProgress(true);
                }

                @Override
                public void onSuccessWebService(Object result) {
                    Log(TAG, "onSuccessWebService preparePharmacistsModuleData");

                    PRSCriteria criteria = (PRSCriteria) result;
                    iHealthSGConfiguration.getInstance().setPharmacistCriteria(criteria);

                    if(iHealthSGConfiguration.getInstance().getPrsRegions() == null) {
                        preparePRSRegionsData(row, groupPosition, childPosition);
                    } else {
                        loadModuleFragments(row, groupPosition, childPosition);
                    }
                }

                @Override
                public void onFailWebService(String errorMessage) {
                    Log(TAG, "onFailWebService preparePharmacistsModuleData: " + errorMessage);
                    showErrorPrepareFragments(errorMessage, row, groupPosition, childPosition);
                }
            }, CommonAndroidUtil.getDeviceId(getActivity()));
        } else {
            if(iHealthSGConfiguration.getInstance().getPrsRegions() == null) {
                preparePRSRegionsData(row, groupPosition, childPosition);
            } else {
                loadModuleFragments(row, groupPosition, childPosition);
            }
        }
    }

    /**
     * Same chain as the doctors row, caching the nurse criteria.
     */
    private void prepareNursesModuleData(final MainMenuRow row, final int groupPosition, final int childPosition) {
        Log(TAG, "prepareNursesModuleData");

        if(iHealthSGConfiguration.getInstance().getNurseCriteria() == null) {
            mWebServiceTask = WebService.getInstance().getNursesCriteria(new WebServiceListener() {
                @Override
                public void onCancelWebService() {
                    Log(TAG, "onCancelWebService");
                    reInitializeIndexes(groupPosition, childPosition);
                }

                @Override
                public void onStartWebService() {
                    showIndeterminateProgress(true);
                }

                @Override
                public void onSuccessWebService(Object result) {
                    Log(TAG, "onSuccessWebService prepareNursesModuleData");

                    PRSCriteria criteria = (PRSCriteria) result;
                    iHealthSGConfiguration.getInstance().setNurseCriteria(criteria);

                    if(iHealthSGConfiguration.getInstance().getPrsRegions() == null) {
                        preparePRSRegionsData(row, groupPosition, childPosition);
                    } else {
                        loadModuleFragments(row, groupPosition, childPosition);
                    }
                }

                @Override
                public void onFailWebService(String errorMessage) {
                    Log(TAG, "onFailWebService prepareNursesModuleData: " + errorMessage);
                    showErrorPrepareFragments(errorMessage, row, groupPosition, childPosition);
                }
            }, CommonAndroidUtil.getDeviceId(getActivity()));
        } else {
            if(iHealthSGConfiguration.getInstance().getPrsRegions() == null) {
                preparePRSRegionsData(row, groupPosition, childPosition);
            } else {
                loadModuleFragments(row, groupPosition, childPosition);
            }
        }
    }

    /**
     * Same chain as the doctors row, caching the optometrist and optician criteria.
     */
    private void prepareOOPModuleData(final MainMenuRow row, final int groupPosition, final int childPosition) {
        Log(TAG, "prepareOOPModuleData");

        if(iHealthSGConfiguration.getInstance().getOptoAndOptiCriteria() == null) {
            mWebServiceTask = WebService.getInstance().getOptoAndOptiCriteria(new WebServiceListener() {
                @Override
                public void onCancelWebService() {
                    Log(TAG, "onCancelWebService");
                    reInitializeIndexes(groupPosition, childPosition);
                }

                @Override
                public void onStartWebService() {
                    showIndeterminateProgress(true);
                }

                @Override
                public void onSuccessWebService(Object result) {
                    Log(TAG, "onSuccessWebService prepareOOPModuleData");

                    PRSCriteria criteria = (PRSCriteria) result;
                    iHealthSGConfiguration.getInstance().setOptoAndOptiCriteria(criteria);

                    if(iHealthSGConfiguration.getInstance().getPrsRegions() == null) {
                        preparePRSRegionsData(row, groupPosition, childPosition);
                    } else {
                        loadModuleFragments(row, groupPosition, childPosition);
                    }
                }

                @Override
                public void onFailWebService(String errorMessage) {
                    Log(TAG, "onFailWebService prepareOOPModuleData: " + errorMessage);
                    showErrorPrepareFragments(errorMessage, row, groupPosition, childPosition);
                }
            }, CommonAndroidUtil.getDeviceId(getActivity()));
        } else {
            if(iHealthSGConfiguration.getInstance().getPrsRegions() == null) {
                preparePRSRegionsData(row, groupPosition, childPosition);
            } else {
                loadModuleFragments(row, groupPosition, childPosition);
            }
        }
    }

    /**
     * Same chain as the doctors row, caching the TCM criteria.
     */
    private void prepareTCMModuleData(final MainMenuRow row, final int groupPosition, final int childPosition) {
        Log(TAG, "prepareTCMModuleData");

        if(iHealthSGConfiguration.getInstance().getTcmCriteria() == null) {
            mWebServiceTask = WebService.getInstance().getTCMCriteria(new WebServiceListener() {
                @Override
                public void onCancelWebService() {
                    Log(TAG, "onCancelWebService");
                    reInitializeIndexes(groupPosition, childPosition);
                }

                @Override
                public void onStartWebService() {
                    showIndeterminateProgress(true);
                }

                @Override
                public void onSuccessWebService(Object result) {
                    Log(TAG, "onSuccessWebService prepareTCMModuleData");

                    PRSCriteria criteria = (PRSCriteria) result;
                    iHealthSGConfiguration.getInstance().setTcmCriteria(criteria);

                    if(iHealthSGConfiguration.getInstance().getPrsRegions() == null) {
                        preparePRSRegionsData(row, groupPosition, childPosition);
                    } else {
                        loadModuleFragments(row, groupPosition, childPosition);
                    }
                }

                @Override
                public void onFailWebService(String errorMessage) {
                    Log(TAG, "onFailWebService prepareTCMModuleData: " + errorMessage);
                    showErrorPrepareFragments(errorMessage, row, groupPosition, childPosition);
                }
            }, CommonAndroidUtil.getDeviceId(getActivity()));
        } else {
            if(iHealthSGConfiguration.getInstance().getPrsRegions() == null) {
                preparePRSRegionsData(row, groupPosition, childPosition);
            } else {
                loadModuleFragments(row, groupPosition, childPosition);
            }
        }
    }

    /**
     * Same chain as the doctors row, caching the allied health criteria.
     */
    private void prepareAHTModuleData(final MainMenuRow row, final int groupPosition, final int childPosition) {
        Log(TAG, "prepareAHTModuleData");

        if(iHealthSGConfiguration.getInstance().getAlliedCriteria() == null) {
            mWebServiceTask = WebService.getInstance().getAlliedHealthCriteria(new WebServiceListener() {
                @Override
                public void onCancelWebService() {
                    Log(TAG, "onCancelWebService");
                    reInitializeIndexes(groupPosition, childPosition);
                }

                @Override
                public void onStartWebService() {
                    showIndeterminateProgress(true);
                }

                @Override
                public void onSuccessWebService(Object result) {
                    Log(TAG, "onSuccessWebService prepareAHTModuleData");

                    PRSCriteria criteria = (PRSCriteria) result;
                    iHealthSGConfiguration.getInstance().setAlliedCriteria(criteria);

                    if(iHealthSGConfiguration.getInstance().getPrsRegions() == null) {
                        preparePRSRegionsData(row, groupPosition, childPosition);
                    } else {
                        loadModuleFragments(row, groupPosition, childPosition);
                    }
                }

                @Override
                public void onFailWebService(String errorMessage) {
                    Log(TAG, "onFailWebService prepareAHTModuleData: " + errorMessage);
                    showErrorPrepareFragments(errorMessage, row, groupPosition, childPosition);
                }
            }, CommonAndroidUtil.getDeviceId(getActivity()));
        } else {
            if(iHealthSGConfiguration.getInstance().getPrsRegions() == null) {
                preparePRSRegionsData(row, groupPosition, childPosition);
            } else {
                loadModuleFragments(row, groupPosition, childPosition);
            }
        }
    }

    /**
     * Called only after the caller has found the HCI regions missing. It always makes the request,
     * caches the list, then loads the row; its task replaces mWebServiceTask so the second request
     * can be cancelled too.
     */
    private void prepareHCIRegionsData(final MainMenuRow row, final int groupPosition, final int childPosition) {
        mWebServiceTask = WebService.getInstance().getHCIRegions(new WebServiceListener() {
            @Override
            public void onCancelWebService() {
                Log(TAG, "onCancelWebService");
                reInitializeIndexes(groupPosition, childPosition);
            }

            @Override
            public void onStartWebService() {
                showIndeterminateProgress(true);
            }

            @Override
            public void onSuccessWebService(Object result) {
                Log(TAG, "onSuccessWebService prepareHCIRegionsData");
                // The unchecked cast only checks that the result is a List; the elements are not
                // checked until something reads them.
                @SuppressWarnings("unchecked")
                List<CodeNamePair> regions = (List<CodeNamePair>) result;
                iHealthSGConfiguration.getInstance().setHciRegions(regions);

                loadModuleFragments(row, groupPosition, childPosition);
            }

            @Override
            public void onFailWebService(String errorMessage) {
                Log(TAG, "onFailWebService prepareHCIRegionsData: " + errorMessage);
                showErrorPrepareFragments(errorMessage, row, groupPosition, childPosition);
            }
        });
    }

    /**
     * PRS counterpart of prepareHCIRegionsData, also passing the device id. On failure, retry goes
     * back through prepareModuleData, so only the regions are requested again.
     */
    private void preparePRSRegionsData(final MainMenuRow row, final int groupPosition, final int childPosition) {
        mWebServiceTask = WebService.getInstance().getPRSRegions(new WebServiceListener() {
            @Override
            public void onCancelWebService() {
                Log(TAG, "onCancelWebService");
                reInitializeIndexes(groupPosition, childPosition);
            }

            @Override
            public void onStartWebService() {
                showIndeterminateProgress(true);
            }

            @Override
            public void onSuccessWebService(Object result) {
                Log(TAG, "onSuccessWebService preparePRSRegionsData");
                @SuppressWarnings("unchecked")
                List<ValueDescriptionPair> regions = (List<ValueDescriptionPair>) result;
                iHealthSGConfiguration.getInstance().setPrsRegions(regions);

                loadModuleFragments(row, groupPosition, childPosition);
            }

            @Override
            public void onFailWebService(String errorMessage) {
                Log(TAG, "onFailWebService preparePRSRegionsData: " + errorMessage);
                showErrorPrepareFragments(errorMessage, row, groupPosition, childPosition);
            }
        }, CommonAndroidUtil.getDeviceId(getActivity()));
    }

    /**
     * Hides the indicator and opens an error dialog the user must answer, with one button to retry
     * this row and one to close.
     */
    private void showErrorPrepareFragments(String error, final MainMenuRow row, final int groupPosition,
                                           final int childPosition) {
        Log(TAG, "showErrorPrepareFragments: " + error);

        showIndeterminateProgress(false);

        // The first listener is passed with R.string.retry and the second with R.string.close;
        // both dialogs use the child fragment manager and the tag "AlertDialog".
        mAlertDialog = new IHAlertDialogFragment(getActivity(), error, R.string.error, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Retrying keeps the current indexes and dispatches by the row's id again,
                // cancelling any task still referenced before the new request.
                prepareModuleData(row.getId(), row, groupPosition, childPosition);

            }
        }, R.string.retry, new DialogInterface.OnClickListener() {
            // Example: loaded (1,0) and failed (2,0): closing removes the highlight from (2,0) and
            // resets the current indexes to -1, so the next tap on (2,0) passes onChildClick's
            // check. If the failed row is the loaded one, as after a forced reload, its selection
            // is kept.
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // need to reset to be able to click next time
                if(mCurrSelectedGroup != mLastLoadedGroup || mCurrSelectedRow != mLastLoadedRow) {
                    row.setSelected(false);

                    mCurrSelectedGroup = -1;
                    mCurrSelectedRow = -1;
                    mAdapter.notifyDataSetChanged();
                }

                dialogInterface.dismiss();
            }
        }, R.string.close);
        // Back presses and outside taps do not close it, so one of the two buttons must be used.
        mAlertDialog.setCancelable(false);
        mAlertDialog.show(getChildFragmentManager(), "AlertDialog");
    }

    /**
     * End of every successful chain. Apart from the restore in onActivityCreated, this is the only
     * place the loaded indexes change, and they change before the listener is called.
     */
    private void loadModuleFragments(final MainMenuRow row, final int groupPosition, final int childPosition) {
        Log(TAG, "loadModuleFragments. groupPosition: " + groupPosition + " childPosition: " + childPosition);

        showIndeterminateProgress(false);
        mLastLoadedGroup = groupPosition;
        mLastLoadedRow = childPosition;

        // Throws NullPointerException if no listener came from the constructor or from onAttach.
        mOnMainMenuClickedListener.onClickedItem(row, groupPosition, childPosition);
    }

    private void reInitializeIndexes(int groupPosition, int childPosition) {
    }

    /**
     * Needs an attached SherlockFragmentActivity; after detach getActivity() returns null and the
     * first call throws.
     */
    private void showIndeterminateProgress(boolean show) {
        SherlockFragmentActivity activity = (SherlockFragmentActivity) getActivity();
        activity.setSupportProgressBarIndeterminateVisibility(show);

        // The message view is made INVISIBLE rather than GONE, so it keeps its space in the layout
        // while hidden.
        if(show) {
            activity.findViewById(R.id.txv_message).setVisibility(View.VISIBLE);
        } else {
            activity.findViewById(R.id.txv_message).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Notice shown for the Nearest Clinics row. It leaves the current indexes at (0,0), so the row
     * stays highlighted, and tapping it again is ignored unless resetIfExpired returns true.
     */
    private void showErrorDialogFragments() {
        String error = "Please bear with us while we are upgrading.";
        Log(TAG, "showErrorDialogFragments: " + error);

        showIndeterminateProgress(false);

        mAlertDialog = new IHAlertDialogFragment(getActivity(), error, R.string.header, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The only button just closes the dialog; no selection or data changes follow.
                dialogInterface.dismiss();
            }
        }, R.string.ok);
        mAlertDialog.setCancelable(false);
        mAlertDialog.show(getChildFragmentManager(), "AlertDialog");
    }
}
