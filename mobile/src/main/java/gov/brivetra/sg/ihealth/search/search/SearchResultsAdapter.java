/*
 * Adapts a list of search results of any type to list rows that show a title and a description,
 * both supplied by subclasses through getTitle and getDescription. Rows get a layout chosen by
 * position, so the first, last and only rows can look different from the rows between them. Middle
 * rows are recycled through a ViewHolder kept in the view's tag; first, last and single rows are
 * inflated anew on every call.
 */
package gov.brivetra.sg.ihealth.search.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import gov.brivetra.sg.ihealth.search.R;
import gov.brivetra.sg.ihealth.search.common.ar.GeoAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class SearchResultsAdapter<T> extends BaseAdapter implements GeoAdapter {

	protected List<T> mEntities = new ArrayList<T>();
	
	protected Context mContext;
	
	public SearchResultsAdapter(Context context, List<T> items) {
		this.mContext = context;
		// The caller's list is stored as given, not copied, so later changes to it are seen by
		// getCount and getView.
		this.mEntities = items;
	}

	@Override
	public int getCount() {
		return mEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return mEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public class ViewHolder {
		public TextView mTextView1;
		public TextView mTextView2;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		
		// Example with 3 items: position 0 uses the first-row layout, 2 uses the last-row layout
		// and 1 the middle one. With 1 item, position 0 is both first and last and gets the
		// single-row layout.
		if (position == 0 || position == mEntities.size() - 1) {
			// first or last
			if (mEntities.size() == 1) {
				// single
				view = LayoutInflater.from(mContext).inflate(getSingleRowResourceId(), parent, false);
			} else if (position == 0) {
				// first
				view = LayoutInflater.from(mContext).inflate(getFirstRowResourceId(), parent, false);
			} else {
				// last
				view = LayoutInflater.from(mContext).inflate(getLastRowResourceId(), parent, false);
			}
			
			TextView txvText1 = (TextView)view.findViewById(R.id.txv_label1);
			TextView txvText2 = (TextView)view.findViewById(R.id.txv_label2);
			txvText1.setText(getTitle(position));
			txvText2.setText(getDescription(position));
			
		} else {
			// normal row
			ViewHolder vh;
			if (convertView == null) {
				view = LayoutInflater.from(mContext).inflate(getMiddleRowResourceId(), parent, false);
				vh = new ViewHolder();
				vh.mTextView1 = (TextView)view.findViewById(R.id.txv_label1);
				vh.mTextView2 = (TextView)view.findViewById(R.id.txv_label2);
				view.setTag(vh);
			} else {
				view = convertView;
				vh = (ViewHolder)view.getTag();
				// Edge rows are never tagged, so a recycled view that came from one has no
				// ViewHolder; a fresh middle row is inflated instead of reusing it.
				if (vh == null) {
					view = LayoutInflater.from(mContext).inflate(getMiddleRowResourceId(), parent, false);
					vh = new ViewHolder();
					vh.mTextView1 = (TextView)view.findViewById(R.id.txv_label1);
					vh.mTextView2 = (TextView)view.findViewById(R.id.txv_label2);
					view.setTag(vh);
				}
			}
			
			vh.mTextView1.setText(getTitle(position));
			vh.mTextView2.setText(getDescription(position));
		}
		
		return view;
	}

	public abstract CharSequence getTitle(int position);

	public abstract CharSequence getDescription(int position);
	
	/**
	 * Subclasses may override these layout ids; each layout must contain txv_label1 and
	 * txv_label2, or setting the row text fails.
	 */
	public int getSingleRowResourceId() {
		return R.layout.search_results_row_single;
	}
	
	public int getFirstRowResourceId() {
		return R.layout.search_results_row_first;
	}
	
	public int getLastRowResourceId() {
		return R.layout.search_results_row_last;
	}
	
	public int getMiddleRowResourceId() {
		return R.layout.search_results_row;
	}
}
