/*
 * Adapts a list of plottable search results for an augmented-reality list, reading each item's
 * title, description and coordinates by position. getARListItemView takes two positions: the data
 * position picks the item, and the position within the AR list picks one of four row layouts
 * (single, first, middle, last). Every row is then forced to the AR list's fixed width while
 * keeping its inflated height. Only middle rows reuse a recycled view through the ViewHolder tag.
 */
package gov.brivetra.sg.ihealth.search.search;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import gov.brivetra.sg.ihealth.search.R;
import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;
import gov.brivetra.sg.ihealth.search.common.ar.ARListLayout;
import gov.brivetra.sg.ihealth.search.models.ARPlottable;

import java.util.List;

public class IHAREntityListAdapter extends SearchResultsAdapter<ARPlottable>
{
    private static final String TAG = "IHAREntityListAdapter";

	public IHAREntityListAdapter(Context context, List<ARPlottable> values)
	{
		super(context, values);
	}

	public Location getItemLocationAtPosition(int position)
	{
		Location location;
		// A new Location starts with default coordinates, so a position at or past getCount()
		// returns it unchanged instead of throwing.
		location = new Location("data");
		if(position< getCount())
		{
			ARPlottable plottable = (ARPlottable)getItem(position);
			location.setLatitude(plottable.getLatitude());
			location.setLongitude(plottable.getLongitude());
		}
		return location;
	}

	public CharSequence getTitle(int position)
	{
		ARPlottable plottable = (ARPlottable)getItem(position);		
		return plottable.getTitle();
	}

	public CharSequence getDescription(int position)
	{
		ARPlottable plottable = (ARPlottable)getItem(position);
		return plottable.getDescription();
	}

	/**
	 * Builds the row view for the AR list. The first and last rows get their own layouts
	 * and are always inflated; middle rows are recycled through a ViewHolder.
	 */
	public View getARListItemView(int position, int arAdapterPosition, int count, View convertView, ViewGroup parent) 
	{
	    View currentItemView;
	    
	    
	    // arAdapterPosition chooses the layout and position chooses the data. For count 3, AR
	    // positions 0, 2 and 1 get the first, last and middle layouts. With count 1, position 0
	    // matches both tests and takes the single-row layout below.
	    if(arAdapterPosition == 0 || arAdapterPosition == count - 1)
	    {
	    	/**
	    	 * Special case when there is only one element.
	    	 */
		    if(count == 1)
		    {
		    	currentItemView = LayoutInflater.from(mContext).inflate(getSingleRowResourceId(), parent, false);
		    }
		    else if(arAdapterPosition == 0)
		    {
		    	currentItemView = LayoutInflater.from(mContext).inflate(getFirstRowResourceId(), parent, false);
		    }
		    else
		    {
		    	currentItemView = LayoutInflater.from(mContext).inflate(getLastRowResourceId(), parent, false);
		    }
	
			// Edge rows look up their labels on every call because they never carry a ViewHolder.
			TextView title = (TextView) currentItemView.findViewById(R.id.txv_label1);
			TextView description = (TextView) currentItemView.findViewById(R.id.txv_label2);
	
			title.setText(getTitle(position));
			description.setText(getDescription(position));
	
			ViewGroup.LayoutParams layoutParams = currentItemView.getLayoutParams();
			// Inflating with the parent gives the row layout params. Their height is kept, and the
			// width becomes the list's fixed dp width converted to pixels.
			currentItemView.setLayoutParams(new AbsListView.LayoutParams(CommonAndroidUtil.convertDPtoPX(mContext, ARListLayout.LIST_WIDTH), layoutParams.height));
	    }
	    else
	    {
	    	SearchResultsAdapter.ViewHolder viewHolder;
	        
	 	    if (convertView == null) 
		    {
		        currentItemView = LayoutInflater.from(mContext).inflate(getMiddleRowResourceId(), parent, false);
		    	
		        viewHolder = new SearchResultsAdapter.ViewHolder();
		        viewHolder.mTextView1 = (TextView) currentItemView.findViewById(R.id.txv_label1);
		        viewHolder.mTextView2 = (TextView) currentItemView.findViewById(R.id.txv_label2);
		        currentItemView.setTag(viewHolder);
		    }
 	        else
 	        {
 	        	viewHolder = (SearchResultsAdapter.ViewHolder)convertView.getTag();
 	        	
 	        	// Edge rows are never tagged. A recycled edge view therefore arrives with a null
 	        	// tag, and a fresh middle row is inflated rather than reusing a view with the
 	        	// wrong layout.
 	        	if(viewHolder == null)
 	        	{
 	        		currentItemView = LayoutInflater.from(mContext).inflate(getMiddleRowResourceId(), parent, false);
 			    	
 			        viewHolder = new SearchResultsAdapter.ViewHolder();
 			        viewHolder.mTextView1 = (TextView) currentItemView.findViewById(R.id.txv_label1);
 			        viewHolder.mTextView2 = (TextView) currentItemView.findViewById(R.id.txv_label2);
 			        currentItemView.setTag(viewHolder);
 	        	}
 	        	else
 	        		currentItemView = convertView;
			}
	
	        // Text is set on every call, reused or new, so a recycled row never keeps the previous
	        // item's labels.
	        viewHolder.mTextView1.setText(getTitle(position));
	        viewHolder.mTextView2.setText(getDescription(position));
	
			ViewGroup.LayoutParams layoutParams = currentItemView.getLayoutParams();
			currentItemView.setLayoutParams(new AbsListView.LayoutParams(CommonAndroidUtil.convertDPtoPX(mContext, ARListLayout.LIST_WIDTH), layoutParams.height));
	    }
	    
		return currentItemView;
	}

}
