package gov.brivetra.sg.ihealth.search.search.establishments;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;

import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;
import gov.brivetra.sg.ihealth.search.models.CodeNamePair;
import gov.brivetra.sg.ihealth.search.search.establishments.clinics.SearchClinicsFragment.OnDoneSelectSpecialties;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-select of the specialties of a clinic search. Each tap hands the new picks back as a new
 * list; Back closes it.
 */
public class SelectSpecialtiesFragment extends SherlockListFragment {

	private static final String TAG = "SelectSpecialtiesFragment";

	private String mSubGroupCode;
	private List<CodeNamePair> mSpecialties;
	private List<CodeNamePair> mSelectedSpecialties;
	private OnDoneSelectSpecialties mOnDoneSelectSpecialties;

	public SelectSpecialtiesFragment(String subGroupCode, List<CodeNamePair> specialties, List<CodeNamePair> selectedSpecialties,
			OnDoneSelectSpecialties onDoneSelectSpecialties) {
		mSubGroupCode = subGroupCode;
		mSpecialties = specialties;
		mSelectedSpecialties = selectedSpecialties;
		mOnDoneSelectSpecialties = onDoneSelectSpecialties;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		view.setBackgroundColor(0xFFFFFFFF);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		List<String> names = new ArrayList<String>();
		for (CodeNamePair specialty : mSpecialties) {
			names.add(specialty.getName());
		}
		setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_multiple_choice, names));
		getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		for (int i = 0; i < mSpecialties.size(); i++) {
			for (CodeNamePair selected : mSelectedSpecialties) {
				if (selected.getCode().equals(mSpecialties.get(i).getCode())) {
					getListView().setItemChecked(i, true);
				}
			}
		}
	}

	@Override
	public void onListItemClick(ListView listView, View view, int position, long id) {
		SparseBooleanArray checked = listView.getCheckedItemPositions();
		List<CodeNamePair> selected = new ArrayList<CodeNamePair>();
		for (int i = 0; i < mSpecialties.size(); i++) {
			if (checked.get(i)) {
				selected.add(mSpecialties.get(i));
			}
		}
		CommonAndroidUtil.Log(TAG, "selected: " + selected.size());
		mOnDoneSelectSpecialties.onDone(mSubGroupCode, selected);
	}

}
