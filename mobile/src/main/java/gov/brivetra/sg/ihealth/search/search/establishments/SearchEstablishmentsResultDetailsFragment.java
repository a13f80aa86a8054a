/*
 * Loads one healthcare institution's details from a web service and shows them as expandable
 * sections of rows, where tapping a row opens the dialer, a map, a browser or a sub-details
 * fragment. onCreate sets up the type and key, and onActivityCreated creates the adapter and
 * starts the request with this fragment as listener. onSuccessWebService stores the response in
 * mWrapper, fills mSections through prepareDetails, refreshes the adapter and expands every group.
 * onChildClick reads mWrapper, and its rows exist only after prepareDetails has run on a stored
 * response. A failure shows an error dialog whose retry button repeats the same request.
 */
package gov.brivetra.sg.ihealth.search.search.establishments;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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
import gov.brivetra.sg.ihealth.search.common.IHAlertDialogFragment;
import gov.brivetra.sg.ihealth.search.models.LabelValuePair;
import gov.brivetra.sg.ihealth.search.models.establishments.GeneralService;
import gov.brivetra.sg.ihealth.search.models.establishments.GetHCIDetailsResponseWrapper;
import gov.brivetra.sg.ihealth.search.models.establishments.HCI;
import gov.brivetra.sg.ihealth.search.models.establishments.details.Person;
import gov.brivetra.sg.ihealth.search.search.DetailsSection;
import gov.brivetra.sg.ihealth.search.search.SearchResultDetailsFragment;
import gov.brivetra.sg.ihealth.search.search.SubDetailsKVPListFragment;
import gov.brivetra.sg.ihealth.search.search.SubDetailsStringListFragment;
import gov.brivetra.sg.ihealth.search.search.SubDetailsURLListFragment;
import gov.brivetra.sg.ihealth.search.services.WebService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchEstablishmentsResultDetailsFragment extends SearchResultDetailsFragment implements WebService.WebServiceListener
{
	private static final String TAG = "SearchEstablishmentsResultDetailsFragment";
	
    /**
     * Section ids go to DetailsSection in the order prepareDetails appends them, but empty
     * sections are skipped, so a group's position can differ from its id.
     */
    public static final int SECTION_LIC_DETAILS = 0;
    public static final int SECTION_CONTACT_DETAILS = 1;
    public static final int SECTION_OPER_HOURS = 2;
    public static final int SECTION_OTHER_INFO = 3;
    
    /**
     * Row codes are unique across all sections (0 to 16), so onChildClick can choose an action
     * from a row's code alone, whatever section holds it.
     */
    public static final int ROW_LIC_NAME = 0;
    public static final int ROW_LIC_PERIOD = 1;
    public static final int ROW_HCI_CODE = 2;
    
    public static final int ROW_TEL_NO = 3;
    public static final int ROW_FAX_NO = 4;
    public static final int ROW_ADDRESS = 5;
    
    public static final int ROW_OPER_HOUR = 6;
    
    public static final int ROW_DOC_IN_CHARGE = 7;
    public static final int ROW_SPEC_SERV = 8;
    public static final int ROW_DETAILS_OF_SERV = 9;
    public static final int ROW_PROGRAMMES = 10;
    public static final int ROW_FEES = 11;
    public static final int ROW_PAYMENT_MODE = 12;
    public static final int ROW_ACCREDITION = 13;
    public static final int ROW_POLYQVIEWER = 14;
    public static final int ROW_LIST_PRACT_DOC = 15;
    public static final int ROW_ACCR_LIPO_DOC = 16;
	
    /**
     * Stays null until the first successful response; showHideIndeterminateProgress uses null to
     * mean nothing has loaded yet.
     */
    private GetHCIDetailsResponseWrapper mWrapper;
	
	// Type and primary key of the HCI whose details are loaded
	private int mHciType;
	/**
	 * Stays -1 when the no-argument constructor runs, unless onCreate restores a saved value.
	 */
	private long mHCIPkId;
	
    // Sections shown in the list
    private List<DetailsSection> mSections = new ArrayList<DetailsSection>();
    
    /**
     * Built in onActivityCreated over mSections; onSuccessWebService gives it the HCI and
     * refreshes it, and onChildClick reads groups and rows from it.
     */
    private SearchEstablishmentsResultDetailsAdapter mAdapter;
	
	/**
	 * hciType and hciPkId are passed straight to getHCIDetails; a re-created fragment takes them
	 * back from its saved state.
	 */
	public SearchEstablishmentsResultDetailsFragment(int hciType, long hciPkId)
	{
		super();
		mHciType = hciType;
		mHCIPkId = hciPkId; 
	}
	
	/**
	 * Used when the system re-creates the fragment; onCreate then restores type and key.
	 */
	public SearchEstablishmentsResultDetailsFragment()
	{
		// Defaults are clinic type and key -1; they remain in use if onCreate finds no saved
		// state.
		this(CommonConstants.ESTAB_TYPE_CLINIC, -1);
		Log.w(TAG, "Constructor called!!!");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment that the framework rebuilds takes back what it was built with.
		if (savedInstanceState != null) {
			mHciType = savedInstanceState.getInt(SearchEstablishmentsResultDetailsActivity.ARGS_TYPE);
			mHCIPkId = savedInstanceState.getLong(SearchEstablishmentsResultDetailsActivity.ARGS_PKID);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones onCreate reads, or a re-created fragment would request
		// the wrong institution.
		outState.putInt(SearchEstablishmentsResultDetailsActivity.ARGS_TYPE, mHciType);
		outState.putLong(SearchEstablishmentsResultDetailsActivity.ARGS_PKID, mHCIPkId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		
		CommonAndroidUtil.Log(TAG, "onCreateView");
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		// The steps below run in order: the adapter is needed by setAdapter, and the request's
		// result is shown through the adapter.
		CommonAndroidUtil.Log(TAG, "mHCIPkId: " + mHCIPkId);
		
		// 1. Create adapter
		mAdapter = new SearchEstablishmentsResultDetailsAdapter(getActivity(), mSections);
		
	    // Empty footer to pad the bottom of the list
	    int paddingInPx = CommonAndroidUtil.convertDPtoPX(getActivity(), 10);
	    // The footer is an empty 10dp-high layout, converted to pixels for the list's layout
	    // params.
	    LinearLayout footerView = new LinearLayout(getActivity());
	    footerView.setLayoutParams(new AbsListView.LayoutParams(
	    		AbsListView.LayoutParams.MATCH_PARENT, paddingInPx));
        // Passing false makes the padding unselectable; adding it before setAdapter is required on
        // older Android versions.
        mListView.addFooterView(footerView, null, false);
		
		// 2. Register the adapter
		mListView.setAdapter(mAdapter);
		
		// 3. Call web service to get initial data
        mWebServiceTask = WebService.getInstance().getHCIDetails(getActivity(), mHciType, mHCIPkId, this);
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
		
		// While mWrapper is still null, this also shows the "loading" text.
		showHideIndeterminateProgress(true);
	}

	@Override
	public void onSuccessWebService(Object object) {
		CommonAndroidUtil.Log(TAG, "onSuccessWebService");
		
        // 1. Keep response
		mWrapper= (GetHCIDetailsResponseWrapper)object;
		
		// Update button label
		Button btnTitle = (Button)getView().findViewById(R.id.btn_title);
		btnTitle.setText(mWrapper.getHci().getName());
		
        // 2. Hide progress bar
        mWebServiceTask = null;
        showHideIndeterminateProgress(false);
        
        // 3. Prepare details
    	prepareDetails();
		mAdapter.setHCI(mWrapper.getHci());
		mAdapter.notifyDataSetChanged();
		
		// 4. Expand
	    for (int i=0;i<mAdapter.getGroupCount();i++) {
	    	mListView.expandGroup(i);
	    }
	}

	@Override
	public void onFailWebService(String description) {
		CommonAndroidUtil.Log(TAG, "onFailWebService");
		 
		// 1. Hide progress bar
		showHideIndeterminateProgress(false);
		
		// 2. Notify Alert Dialog
		showError(description, new DialogInterface.OnClickListener() {
			// Retry button
		    @Override
			public void onClick(DialogInterface dialog, int which) {
		        // Retry repeats the same request with the same type, key and listener.
		        mWebServiceTask = WebService.getInstance().getHCIDetails(getActivity(), mHciType, mHCIPkId, SearchEstablishmentsResultDetailsFragment.this);
		    }
		}, 
		new DialogInterface.OnClickListener() {
			// Cancel button
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancel drops the task reference and leaves the "no data found" text in place.
				mWebServiceTask = null;
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * Toggles the action bar spinner and the loading text. With no response yet, the text reads
	 * "loading" while shown and "no data found" while hidden; once mWrapper is set, the text is
	 * hidden either way. The host activity must be a SherlockFragmentActivity for the cast to
	 * work.
	 */
	private void showHideIndeterminateProgress(boolean show)
	{
		// Show/Hide indeterminate progress bar
		SherlockFragmentActivity activity = (SherlockFragmentActivity)getActivity();
		activity.setSupportProgressBarIndeterminateVisibility(show);
		
		if(mWrapper == null)
		{
			mTxvLoading.setVisibility(View.VISIBLE);
			if(show)
				mTxvLoading.setText(R.string.loading);
			else
				mTxvLoading.setText(R.string.no_data_found);
		}
		else
			mTxvLoading.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Picks an action by the tapped row's code; every branch ends by returning true, so the click
	 * is always consumed. Row codes without a branch, such as fax or operating hours, do nothing.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		CommonAndroidUtil.Log(TAG, "groupPosition: " + groupPosition + " childPosition: " + childPosition);
		
		DetailsSection group = (DetailsSection) mAdapter.getGroup(groupPosition);
		DetailsSection.SectionRow row = (DetailsSection.SectionRow) mAdapter.getChild(groupPosition, childPosition);
		if (row.getCode() == ROW_TEL_NO) {
			
			// Tel. No.
			final String telNo = mWrapper.getHci().getTelNo();
			
			// Launch Phone app
			Uri uri = Uri.parse("tel:" + telNo);
			// ACTION_DIAL with a tel: URI opens the dialer with the number filled in and does not
			// place the call.
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			intent.putExtra(Intent.EXTRA_PHONE_NUMBER, telNo);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			
		} else if (row.getCode() == ROW_ADDRESS) {
			
			// HCI
			HCI hci = mWrapper.getHci();
			
			// Validate location
			if(hci.getWgs84Lat() == 0 ||
				hci.getWgs84Long() == 0 ||
				hci.getxSVY21() == 0 ||
				hci.getySVY21() == 0)
			{
				IHAlertDialogFragment dialog = new IHAlertDialogFragment(
						getActivity(),
						getString(R.string.no_location_info_available),
						R.string.error,
						null, 0, 
						new DialogInterface.OnClickListener() {

					    @Override
					    public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}, R.string.close);
				dialog.setCancelable(false);
				dialog.show(getChildFragmentManager(), "AlertDialog");
			}
			else
			{
				// Launch Google Maps
				String address = String.format(Locale.US, "%f,%f (%s)", 
						mWrapper.getHci().getWgs84Lat(),
						mWrapper.getHci().getWgs84Long(),
						Uri.encode(mWrapper.getHci().getAddress()));
				
				String url = "http://maps.google.com/maps?";
				// The same coordinate and address string is used for both the address and q
				// parameters.
				url = url + "address=" + address + "&";
				url = url + "q=" + address;
				
				CommonAndroidUtil.Log(TAG, "GoogleMaps: " + url);
				
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			}
			
		} else if (row.getCode() == ROW_DOC_IN_CHARGE ||
					row.getCode() == ROW_LIST_PRACT_DOC ||
					row.getCode() == ROW_ACCR_LIPO_DOC)
		{
			// The three doctor rows share this branch; the row code chooses which person list and
			// which section title from the wrapper are used.
			List<Person> persons = new ArrayList<Person>();
			String title = "";
			if(row.getCode() == ROW_DOC_IN_CHARGE) {
				persons = mWrapper.getHci().getPersonsInCharge();
				title = mWrapper.getPersonsInChargeSectionTitle();
			} else if(row.getCode() == ROW_LIST_PRACT_DOC) {
				persons = mWrapper.getHci().getListOfPractDoctors();
				title = mWrapper.getListOfPractDoctorsSectionTitle();
			} else if(row.getCode() == ROW_ACCR_LIPO_DOC) {
				persons = mWrapper.getHci().getAccredLipoDoctors();
				title = mWrapper.getAccredLipoDoctorsSectionTitle();
			}
			
			// Each person becomes one entry: a Name pair followed by that person's other info
			// pairs. For example, two persons with two other pairs each give 2 entries of 3 pairs.
			List<List<LabelValuePair>> entries = new ArrayList<List<LabelValuePair>>();
			
			for(Person doctor: persons)
			{
				List<LabelValuePair> rowList = new ArrayList<LabelValuePair>();
				rowList.add(new LabelValuePair(getString(R.string.name), doctor.getName()));
				rowList.addAll(doctor.getOtherInfo());
				entries.add(rowList);
			}
			
			CommonAndroidUtil.Log(TAG, "entries: " + entries.size());
			
			SubDetailsKVPListFragment fragment = new SubDetailsKVPListFragment(
					title,
					entries);
			doLoadSubDetailsFragment(fragment);
			
			// This early return gives the same result as the shared return at the end.
			return true;
		} else if (row.getCode() == ROW_SPEC_SERV) {
			
			// The sub-fragment's title comes from the wrapper here, while the programmes, fees,
			// payment and accreditation branches use string resources.
			List<String> entries = mWrapper.getHci().getSpecialServicesList();
			
			CommonAndroidUtil.Log(TAG, "entries: " + entries.size());
			
			SubDetailsStringListFragment fragment = new SubDetailsStringListFragment(
					mWrapper.getSpecialServicesSectionTitle(),
					entries);
			doLoadSubDetailsFragment(fragment);
		} else if (row.getCode() == ROW_DETAILS_OF_SERV) {
			
			List<GeneralService> entries = mWrapper.getHci().getGeneralServicesList();
			
			CommonAndroidUtil.Log(TAG, "entries: " + entries.size());
			
			GeneralServicesFragment fragment = new GeneralServicesFragment(
					mWrapper.getGeneralServicesSectionTitle(),
					entries);
			doLoadSubDetailsFragment(fragment);
		} else if (row.getCode() == ROW_PROGRAMMES) {
			
			List<LabelValuePair> entries = mWrapper.getHci().getProgrammeList();
			
			CommonAndroidUtil.Log(TAG, "entries: " + entries.size());
			
			// Programmes are label and value pairs shown in a URL list fragment.
			SubDetailsURLListFragment fragment = new SubDetailsURLListFragment(
					getResources().getString(R.string.programmes),
					entries);
			doLoadSubDetailsFragment(fragment);
		} else if (row.getCode() == ROW_FEES) {
			
			List<LabelValuePair> fees = mWrapper.getHci().getFees();
			
			// Fees are wrapped as a single entry, so the key-value fragment shows them as one
			// block.
			List<List<LabelValuePair>> entries = new ArrayList<List<LabelValuePair>>();
			entries.add(fees);
			
			CommonAndroidUtil.Log(TAG, "entries: " + entries.size());
			
			SubDetailsKVPListFragment fragment = new SubDetailsKVPListFragment(
					getResources().getString(R.string.fees),
					entries);
			
			doLoadSubDetailsFragment(fragment);
		} else if (row.getCode() == ROW_PAYMENT_MODE) {
			
			List<String> entries = mWrapper.getHci().getPaymentModes();
			
			CommonAndroidUtil.Log(TAG, "entries: " + entries.size());
			
			SubDetailsStringListFragment fragment = new SubDetailsStringListFragment(
					getResources().getString(R.string.payment_mode),
					entries);
			
			doLoadSubDetailsFragment(fragment);
		} else if (row.getCode() == ROW_ACCREDITION) {
			
			List<String> entries = mWrapper.getHci().getAccreditList();
			
			CommonAndroidUtil.Log(TAG, "entries: " + entries.size());
			
			SubDetailsStringListFragment fragment = new SubDetailsStringListFragment(
					getResources().getString(R.string.accreditation),
					entries);
			
			doLoadSubDetailsFragment(fragment);
		} else if (row.getCode() == ROW_POLYQVIEWER) {

			// Show web
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The polyQviewer text is parsed as a URI and opened with ACTION_VIEW.
			intent.setData(Uri.parse(mWrapper.getHci().getPolyQviewerText()));
			startActivity(intent);
		}
		
		return true;
	}

	/**
	 * Returning true consumes group clicks, so the groups expanded after loading stay open.
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		
		return true;
	}
	
	/**
	 * Builds up to four sections in a fixed order: licence, contact, operating hours and other
	 * info. A row is added only when its visibility flag, if it has one, is set and its data is
	 * non-blank or non-empty. A section is added only when it has at least one row. New sections
	 * are appended to mSections, which is not cleared first.
	 */
	private void prepareDetails()
	{
		// HCI
		HCI hci = mWrapper.getHci();
		
        // License details
        if(mWrapper.isLicNameSectionVisible() ||
			mWrapper.isLicPeriodSectionVisible() ||
			mWrapper.isHciCodeVisible())
        {
        	List<DetailsSection.SectionRow> sectionRows = new ArrayList<DetailsSection.SectionRow>();
        	if(mWrapper.isLicNameSectionVisible() &&
				!CommonValidator.isBlankOrNull(hci.getLicenceInfo().getLicenseeName()))
        	{
        		DetailsSection.SectionRow row = new DetailsSection.SectionRow(ROW_LIC_NAME);
        		sectionRows.add(row);
        	}
        	
        	// The period row appears if either the start date or the end date is present.
        	if(mWrapper.isLicPeriodSectionVisible() &&
    				(!CommonValidator.isBlankOrNull(hci.getLicenceInfo().getLicStartDate()) ||
				 	 !CommonValidator.isBlankOrNull(hci.getLicenceInfo().getLicEndDate())))
			{
        		DetailsSection.SectionRow row = new DetailsSection.SectionRow(ROW_LIC_PERIOD);
        		sectionRows.add(row);
			}
        	
        	if(mWrapper.isHciCodeVisible() &&
    				!CommonValidator.isBlankOrNull(hci.getLicenceInfo().getHcicode()))
			{
        		DetailsSection.SectionRow row = new DetailsSection.SectionRow(ROW_HCI_CODE);
        		sectionRows.add(row);
			}
        	
        	if(sectionRows.size() > 0)
        	{
        		DetailsSection section = new DetailsSection(SECTION_LIC_DETAILS, 
	        			getString(R.string.license_details), 
	        			sectionRows);
				
	        	mSections.add(section);
        	}
        }
        
    	// Contact details
        List<DetailsSection.SectionRow> contactDetailsRows = new ArrayList<DetailsSection.SectionRow>();
		if(!CommonValidator.isBlankOrNull(hci.getTelNo()))
			contactDetailsRows.add(new DetailsSection.SectionRow(ROW_TEL_NO));
		 
		if(!CommonValidator.isBlankOrNull(hci.getFaxNo()))
			contactDetailsRows.add(new DetailsSection.SectionRow(ROW_FAX_NO));
		
		if(!CommonValidator.isBlankOrNull(hci.getAddress()))
			contactDetailsRows.add(new DetailsSection.SectionRow(ROW_ADDRESS));
				
		if(contactDetailsRows.size() > 0)
		{
			DetailsSection section = new DetailsSection(SECTION_CONTACT_DETAILS, 
					getString(R.string.contact_details), 
					contactDetailsRows);
			
			mSections.add(section);
		}
		
        // Operating hours
        if(mWrapper.isOperatingHrsVisible() &&
			hci.getOperatingHours().size() > 0)
		{
			List<DetailsSection.SectionRow> sectionRows = new ArrayList<DetailsSection.SectionRow>();
        	// One ROW_OPER_HOUR row is added per entry, so rows differ only by position. For
        	// example, 3 entries give 3 rows.
        	for(int i=0;i<hci.getOperatingHours().size();i++)
        	{
				DetailsSection.SectionRow row = new DetailsSection.SectionRow(ROW_OPER_HOUR);
				sectionRows.add(row);
        	}
        	
        	DetailsSection section = new DetailsSection(SECTION_OPER_HOURS, 
        			getString(R.string.operating_hours), 
        			sectionRows);
			
        	mSections.add(section);
		}
		
		// Other info
        List<DetailsSection.SectionRow> otherInfoRows = new ArrayList<DetailsSection.SectionRow>();
        
        // Persons in Charge
        if(mWrapper.isDocInChargeVisible() &&
			hci.getPersonsInCharge().size() > 0)
		{
        	// These rows carry the wrapper's section title as a second argument; the programmes,
        	// fees, payment and accreditation rows below do not.
        	DetailsSection.SectionRow row = new DetailsSection.SectionRow(ROW_DOC_IN_CHARGE, mWrapper.getPersonsInChargeSectionTitle());
        	otherInfoRows.add(row);
		}
        
        if(mWrapper.isListOfPracDocVisible() &&
    			hci.getListOfPractDoctors().size() > 0)
		{
        	DetailsSection.SectionRow row = new DetailsSection.SectionRow(ROW_LIST_PRACT_DOC, mWrapper.getListOfPractDoctorsSectionTitle());
        	otherInfoRows.add(row);
		}
        
        if(mWrapper.isAccrLipoDocVisible() &&
    			hci.getAccredLipoDoctors().size() > 0)
		{
        	DetailsSection.SectionRow row = new DetailsSection.SectionRow(ROW_ACCR_LIPO_DOC, mWrapper.getAccredLipoDoctorsSectionTitle());
        	otherInfoRows.add(row);
		}
        
        if(mWrapper.isSpecialServicesVisible() &&
			 hci.getSpecialServicesList().size() > 0)
		{
        	DetailsSection.SectionRow row = new DetailsSection.SectionRow(ROW_SPEC_SERV, mWrapper.getSpecialServicesSectionTitle());
			otherInfoRows.add(row);
		}
        
        if(mWrapper.isGeneralServicesVisible() &&
				hci.getGeneralServicesList().size() > 0)
			{
        	DetailsSection.SectionRow row = new DetailsSection.SectionRow(ROW_DETAILS_OF_SERV, mWrapper.getGeneralServicesSectionTitle());
				otherInfoRows.add(row);
			}
        
        if(mWrapper.isProgrammeVisible() &&
			hci.getProgrammeList().size() > 0)
		{
			otherInfoRows.add(new DetailsSection.SectionRow(ROW_PROGRAMMES));
		}
		
        if(mWrapper.isFeeVisible() &&
			hci.getFees().size() > 0)
		{
			otherInfoRows.add(new DetailsSection.SectionRow(ROW_FEES));
		}
		
        if(mWrapper.isPaymentModeVisible() &&
			hci.getPaymentModes().size() > 0)
		{
			otherInfoRows.add(new DetailsSection.SectionRow(ROW_PAYMENT_MODE));
		}
		
        if(mWrapper.isAccreditationVisible() &&
			hci.getAccreditList().size() > 0)
		{
			otherInfoRows.add(new DetailsSection.SectionRow(ROW_ACCREDITION));
		}
		
        // Unlike the other rows in this section, the polyQviewer row has no visibility flag and
        // depends only on non-blank text.
        if(!CommonValidator.isBlankOrNull(hci.getPolyQviewerText()))
		{
			otherInfoRows.add(new DetailsSection.SectionRow(ROW_POLYQVIEWER));
		}
		
        if(otherInfoRows.size() > 0)
        {
        	DetailsSection section = new DetailsSection(SECTION_OTHER_INFO, 
        			getString(R.string.other_info), 
        			otherInfoRows);
			
        	mSections.add(section);
        }
	}
}
