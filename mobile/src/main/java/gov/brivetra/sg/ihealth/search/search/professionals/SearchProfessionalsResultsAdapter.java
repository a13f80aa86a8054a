/*
 * Adapter for the professional search result list. Each row shows the name with the registration
 * number in brackets when one exists, and the registers list on a second line. The first, last and
 * only rows use their own layouts and are inflated fresh on every call. Middle rows reuse
 * convertView through a ViewHolder stored in the view tag.
 */
package gov.brivetra.sg.ihealth.search.search.professionals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import gov.brivetra.sg.ihealth.search.R;
import gov.brivetra.sg.ihealth.search.common.CommonValidator;
import gov.brivetra.sg.ihealth.search.models.professionals.Professional;

import java.util.ArrayList;
import java.util.List;

public class SearchProfessionalsResultsAdapter extends BaseAdapter {

	/**
	 * Caches the two label views of a middle row so they are not looked up on each bind.
	 */
	public class ViewHolder {
		public TextView mTextView1, mTextView2;
	}

	private Context mContext;
	private List<Professional> mProfessionals = new ArrayList<Professional>();

	public SearchProfessionalsResultsAdapter(Context context,
			List<Professional> profs) {
		mContext = context;
		// Keeps the caller's list; count and items are read from it on every call.
		mProfessionals = profs;
	}

	@Override
	public int getCount() {
		return mProfessionals.size();
	}

	@Override
	public Object getItem(int position) {
		return mProfessionals.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View result = convertView;
		ViewHolder vh;
		// With three items, position 0 uses the first layout, 1 the middle path and 2 the last
		// layout. With one item, position 0 uses the single layout.
		if (position == 0 || position == mProfessionals.size() - 1) {
			int res;
			if (mProfessionals.size() == 1)
				res = R.layout.search_results_row_single;
			else if (position == 0)
				res = R.layout.search_results_row_first;
			else
				res = R.layout.search_results_row_last;
			// Edge rows get no tag, so when such a view is later recycled into a middle position
			// its tag is null.
			result = LayoutInflater.from(mContext).inflate(res, parent, false);

			TextView textView1 = (TextView) result.findViewById(R.id.txv_label1);
			TextView textView2 = (TextView) result.findViewById(R.id.txv_label2);

			// Populate the text
			Professional prof = (Professional) getItem(position);
			String label = prof.getName();
			// A name "A" with registration number "R1" gives "A (R1)"; a blank number leaves just
			// "A".
			if (!CommonValidator.isBlankOrNull(prof.getRegNum()))
				label = String.format("%s (%s)", prof.getName(),
						prof.getRegNum());
			textView1.setText(label);
			textView2.setText(prof.getRegistersList());
		} else {
			// Check if an existing view is being reused, otherwise inflate the
			// view
			if (convertView == null) {
				result = LayoutInflater.from(mContext).inflate(
						R.layout.search_results_row, parent, false);

				vh = new ViewHolder();
				vh.mTextView1 = (TextView) result
						.findViewById(R.id.txv_label1);
				vh.mTextView2 = (TextView) result
						.findViewById(R.id.txv_label2);

				result.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
				// A null tag means convertView was an edge-row view with a different layout. A
				// fresh middle-row view is inflated instead of reusing it.
				if (vh == null) {
					result = LayoutInflater.from(mContext).inflate(
							R.layout.search_results_row, parent, false);

					vh = new ViewHolder();
					vh.mTextView1 = (TextView) result
							.findViewById(R.id.txv_label1);
					vh.mTextView2 = (TextView) result
							.findViewById(R.id.txv_label2);

					result.setTag(vh);
				}
			}

			// Populate the text
			Professional prof = (Professional) getItem(position);
			String label = prof.getName();
			if (!CommonValidator.isBlankOrNull(prof.getRegNum()))
				label = String.format("%s (%s)", prof.getName(),
						prof.getRegNum());
			vh.mTextView1.setText(label);
			vh.mTextView2.setText(prof.getRegistersList());
		}
		// Return the completed view to render on screen
		return result;
	}
}
