/*
 * Shows the details of one registered professional, looked up by registration number and
 * professional type. onActivityCreated binds an adapter to the shared, still-empty mSections list
 * and starts the details request, with this fragment as listener. onSuccessWebService stores the
 * ProfDetails, sets the title, then prepareDetails fills mSections with sections of coded rows,
 * and the adapter is refreshed with every group expanded. onChildClick branches on those row codes
 * to open sub-detail fragments. On failure an error dialog offers to retry the same request.
 */
package gov.brivetra.sg.ihealth.search.search.professionals;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import gov.brivetra.sg.ihealth.search.R;
import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;
import gov.brivetra.sg.ihealth.search.common.CommonConstants;
import gov.brivetra.sg.ihealth.search.common.CommonValidator;
import gov.brivetra.sg.ihealth.search.models.LabelValuePair;
import gov.brivetra.sg.ihealth.search.models.professionals.details.PracticeAddress;
import gov.brivetra.sg.ihealth.search.models.professionals.details.ProfDetails;
import gov.brivetra.sg.ihealth.search.models.professionals.details.RegisterType;
import gov.brivetra.sg.ihealth.search.models.professionals.details.Specialty;
import gov.brivetra.sg.ihealth.search.search.DetailsSection;
import gov.brivetra.sg.ihealth.search.search.SearchResultDetailsFragment;
import gov.brivetra.sg.ihealth.search.search.SubDetailsListAdapter.SubDetailsSection;
import gov.brivetra.sg.ihealth.search.search.SubDetailsStringListFragment;
import gov.brivetra.sg.ihealth.search.services.WebService;

import java.util.ArrayList;
import java.util.List;

public class SearchProfessionalsResultDetailsFragment extends
		SearchResultDetailsFragment implements WebService.WebServiceListener {

	/**
	 * Log tag passed to CommonAndroidUtil.Log.
	 */
	private static final String TAG = "SearchProfessionalsResultDetailsFragment";
	/**
	 * The adapter is given this same list object, so the sections that prepareDetails appends are
	 * the ones it shows. The order in which they are added is the order of the groups on screen.
	 */
	private List<DetailsSection> mSections = new ArrayList<DetailsSection>();
	private SearchProfessionalsResultDetailsAdapter mAdapter;

	/**
	 * Request parameters; onSaveInstanceState stores them and onCreate restores them when the
	 * fragment is rebuilt.
	 */
	private String mRegNum;
	private String mProfType;
	/**
	 * Stays null until a request succeeds; showHideIndeterminateProgress uses that null to choose
	 * between loading text and no-data text.
	 */
	private ProfDetails mProfDetails;

	/**
	 * Section ids given to DetailsSection. A section with no rows is never added, so a group's
	 * position can differ from its id.
	 */
	public static final int SECTION_PROF_INFO = 0;
	public static final int SECTION_TYPE_REGISTERS = 1;
	public static final int SECTION_PRACTICE_ADDR = 2;

	/**
	 * Row codes carried by each SectionRow; onChildClick opens a sub-screen only for
	 * ROW_QUALIFICATIONS, ROW_TYPE_OF_REG and ROW_PRAC_ADDR.
	 */
	public static final int ROW_REG_SD = 0;
	public static final int ROW_REG_ED = 1;
	public static final int ROW_REG_TYPE = 2;
	public static final int ROW_PRAC_CERT_SD = 3;
	public static final int ROW_PRAC_CERT_ED = 4;
	public static final int ROW_QUALIFICATIONS = 5;
	public static final int ROW_TYPE_OF_REG = 6;
	public static final int ROW_PRAC_ADDR = 7;

	public SearchProfessionalsResultDetailsFragment(String regNum,
			String profType) {
		mRegNum = regNum;
		mProfType = profType;
	}

	/**
	 * No-argument form leaves registration number and type empty; a re-created fragment takes them
	 * back in onCreate.
	 */
	public SearchProfessionalsResultDetailsFragment() {
		this("", "");
		Log.w("SearchProfessionalsResultDetailsFragment",
				"Constructor called!!!");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment that the framework rebuilds takes back what it was built with.
		if (savedInstanceState != null) {
			mRegNum = savedInstanceState.getString(SearchProfessionalsResultDetailsActivity.ARGS_REGNUM);
			mProfType = savedInstanceState.getString(SearchProfessionalsResultDetailsActivity.ARGS_PROFTYPE);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These are the same keys onCreate reads back.
		outState.putString(SearchProfessionalsResultDetailsActivity.ARGS_REGNUM, mRegNum);
		outState.putString(SearchProfessionalsResultDetailsActivity.ARGS_PROFTYPE, mProfType);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		CommonAndroidUtil.Log(TAG, "onCreateView");
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		CommonAndroidUtil.Log(TAG, "mRegNum: " + mRegNum + " mProfType: "
				+ mProfType);

		// At this point mSections is still empty; rows appear only after prepareDetails runs on
		// success.
		mAdapter = new SearchProfessionalsResultDetailsAdapter(getActivity(),
				mSections, mProfType);

		// Adds a non-selectable footer 10 dp tall as bottom spacing. It is added before setAdapter
		// because older platform versions reject footers added after an adapter is set.
		int padding = CommonAndroidUtil.convertDPtoPX(getActivity(), 10);
		LinearLayout footerView = new LinearLayout(getActivity());
		footerView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, padding));
		mListView.addFooterView(footerView, null, false);

		mListView.setAdapter(mAdapter);
		// The result comes back through onSuccessWebService or onFailWebService on this listener.
		mWebServiceTask = WebService.getInstance().getPRSDetails(
				getActivity(), mRegNum,
				CommonAndroidUtil.getDeviceId(getActivity()), mProfType,
				this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onCancelWebService() {
		CommonAndroidUtil.Log(TAG, "onCancelWebService");
	}

	@Override
	public void onStartWebService() {
		super.onStart();
		showHideIndeterminateProgress(true);
	}

	@Override
	public void onSuccessWebService(Object object) {
		CommonAndroidUtil.Log(TAG, "onSuccessWebService");
		// For the TCM profession type the title uses getcName when it is not blank; otherwise, and
		// for every other type, it uses getName.
		mProfDetails = (ProfDetails) object;

		Button btnTitle = (Button) getView().findViewById(R.id.btn_title);
		if (mProfType.equals(CommonConstants.PROF_TYPE_TCM)
				&& !CommonValidator.isBlankOrNull(mProfDetails.getcName()))
			btnTitle.setText(mProfDetails.getcName());
		else
			btnTitle.setText(mProfDetails.getName());

		mWebServiceTask = null;
		// mProfDetails is already set here, so the loading text is hidden rather than replaced
		// with the no-data message.
		showHideIndeterminateProgress(false);
		// The sections must exist before notifyDataSetChanged, or the refresh draws nothing.
		// Expanding each group shows every row at once.
		prepareDetails();
		mAdapter.setProfDetails(mProfDetails);
		mAdapter.notifyDataSetChanged();
		for (int i = 0; i < mAdapter.getGroupCount(); i++)
			mListView.expandGroup(i);
	}

	@Override
	public void onFailWebService(String message) {
		CommonAndroidUtil.Log(TAG, "onFailWebService");
		showHideIndeterminateProgress(false);

		// Captured because `this` inside the anonymous listener refers to the click listener, not
		// to the fragment.
		final WebService.WebServiceListener fragment = this;
		showError(
				message,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Retry repeats the original request with the same registration number,
						// device id and type.
						mWebServiceTask = WebService.getInstance().getPRSDetails(
								getActivity(), mRegNum,
								CommonAndroidUtil.getDeviceId(getActivity()),
								mProfType, fragment);
					}
				}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Dismissing leaves no request running, and the no-data message stays
						// visible.
						mWebServiceTask = null;
						dialog.dismiss();
					}
				});

	}

	private void showHideIndeterminateProgress(boolean show) {
		// LOADING PROGRESS
		SherlockFragmentActivity parent = (SherlockFragmentActivity) getActivity();
		// The host activity must be a SherlockFragmentActivity or this cast throws.
		parent.setSupportProgressBarIndeterminateVisibility(show);

		// Before any details arrive, the text shows loading while a request runs and no_data_found
		// after it fails. Once details exist, it is hidden.
		if (mProfDetails == null) {
			mTxvLoading.setVisibility(View.VISIBLE);
			if (show)
				mTxvLoading.setText(R.string.loading);
			else
				mTxvLoading.setText(R.string.no_data_found);
		} else {
			mTxvLoading.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		CommonAndroidUtil.Log(TAG, "groupPosition: " + groupPosition
				+ " childPosition: " + childPosition);

		DetailsSection section = (DetailsSection) mAdapter.getGroup(groupPosition);
		DetailsSection.SectionRow row = (DetailsSection.SectionRow) mAdapter.getChild(
				groupPosition, childPosition);

		// Child clicks on rows with other codes do nothing except consume the click.
		if (row.getCode() == ROW_QUALIFICATIONS) {
			List<String> entries = mProfDetails.getQualifications();

			CommonAndroidUtil.Log(TAG, "entries: " + entries.size());

			SubDetailsStringListFragment fragment = new SubDetailsStringListFragment(
					getResources().getString(R.string.qualifications), entries);
			doLoadSubDetailsFragment(fragment);
		} else if (row.getCode() == ROW_TYPE_OF_REG) {
			// childPosition indexes the register types directly because prepareDetails adds
			// exactly one ROW_TYPE_OF_REG row per register type, in list order.
			RegisterType regType = mProfDetails.getRegisterTypes().get(
					childPosition);
			List<LabelValuePair> entries = regType.getDetails();
			List<Specialty> specialties = regType.getSpecialties();
			List<SubDetailsSection> sections = new ArrayList<SubDetailsSection>();

			// A register type with neither details nor specialties opens nothing; the click is
			// still consumed.
			if ((regType.getDetails() == null || regType.getDetails().size() == 0)
					&& (regType.getSpecialties() == null || regType
							.getSpecialties().size() == 0))
				return true;

			if (entries.size() > 0) {
				SubDetailsSection subDetSection = new SubDetailsSection(
						getString(R.string.details), 0, entries);
				sections.add(subDetSection);
			}
			// Each specialty becomes a label-only pair with an empty value, listed in a second
			// sub-section with id 1 after the details sub-section with id 0.
			if (specialties.size() > 0) {
				List<LabelValuePair> specDetails = new ArrayList<LabelValuePair>();
				for (Specialty spec : specialties) {
					specDetails.add(new LabelValuePair(spec.getName(), ""));
				}
				SubDetailsSection subDetSection = new SubDetailsSection(
						getString(R.string.specialties), 1, specDetails);
				sections.add(subDetSection);
			}

			CommonAndroidUtil.Log(TAG, "entries: " + sections.size());

			RegisterTypeDetailsFragment fragment = new RegisterTypeDetailsFragment(
					regType.getType(), sections, specialties);
			doLoadSubDetailsFragment(fragment);
		} else if (row.getCode() == ROW_PRAC_ADDR) {
			List<PracticeAddress> entries = mProfDetails.getPracticeAddresses();
			// Same one-row-per-entry match as register types: the n-th practice address row opens
			// the n-th address.
			PracticeAddress addr = entries.get(childPosition);

			CommonAndroidUtil.Log(TAG, "entries: " + entries.size());

			PracticeAddressDetailsFragment fragment = new PracticeAddressDetailsFragment(
					getString(R.string.place_of_practice), addr);
			doLoadSubDetailsFragment(fragment);
		}

		// Returning true marks the child click as handled.
		return true;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Consuming group clicks keeps the groups from collapsing, so the groups expanded on
		// success stay open.
		return true;
	}

	/**
	 * Appends sections in a fixed order: professional info, then register types, then practice
	 * addresses. In the info section a row exists only for a non-blank field. For example, if only
	 * the registration start date and some qualifications are present, that section gets two rows,
	 * ROW_REG_SD then ROW_QUALIFICATIONS.
	 */
	private void prepareDetails() {
		DetailsSection section;
		DetailsSection.SectionRow row;
		List<DetailsSection.SectionRow> rows;
		int i;

		// Professional's Information SECTION
		DetailsSection.SectionRow info;
		rows = new ArrayList<DetailsSection.SectionRow>();

		if (!CommonValidator.isBlankOrNull(mProfDetails.getRegistrationSD())) {
			info = new DetailsSection.SectionRow(ROW_REG_SD);
			rows.add(info);
		}

		if (!CommonValidator.isBlankOrNull(mProfDetails.getRegistrationED())) {
			info = new DetailsSection.SectionRow(ROW_REG_ED);
			rows.add(info);
		}

		if (!CommonValidator.isBlankOrNull(mProfDetails.getRegistrationType())) {
			info = new DetailsSection.SectionRow(ROW_REG_TYPE);
			rows.add(info);
		}

		if (!CommonValidator.isBlankOrNull(mProfDetails.getPraticeCertSD())) {
			info = new DetailsSection.SectionRow(ROW_PRAC_CERT_SD);
			rows.add(info);
		}

		if (!CommonValidator.isBlankOrNull(mProfDetails.getPraticeCertED())) {
			info = new DetailsSection.SectionRow(ROW_PRAC_CERT_ED);
			rows.add(info);
		}

		// Qualifications show as one row that opens the whole list, not one row per item.
		if (mProfDetails.getQualifications().size() > 0) {
			info = new DetailsSection.SectionRow(ROW_QUALIFICATIONS);
			rows.add(info);
		}

		if (rows.size() > 0) {
			section = new DetailsSection(SECTION_PROF_INFO,
					getString(R.string.professional_info), rows);
			mSections.add(section);
		}

		// TYPE OF REGISTRATION SECTION
		if (mProfDetails.getRegisterTypes().size() > 0) {
			rows = new ArrayList<DetailsSection.SectionRow>();

			for (i = 0; i < mProfDetails.getRegisterTypes().size(); i++) {
				row = new DetailsSection.SectionRow(ROW_TYPE_OF_REG);
				rows.add(row);
			}
			section = new DetailsSection(SECTION_TYPE_REGISTERS,
					getString(R.string.type_of_registers), rows);
			mSections.add(section);
		}

		// PRACTICE ADDRESS SECTION
		if (mProfDetails.getPracticeAddresses().size() > 0) {
			rows = new ArrayList<DetailsSection.SectionRow>();

			for (i = 0; i < mProfDetails.getPracticeAddresses().size(); i++) {
				row = new DetailsSection.SectionRow(ROW_PRAC_ADDR);
				rows.add(row);
			}
			section = new DetailsSection(SECTION_PRACTICE_ADDR,
					getString(R.string.place_of_practice), rows);
			mSections.add(section);
		}
	}
}
