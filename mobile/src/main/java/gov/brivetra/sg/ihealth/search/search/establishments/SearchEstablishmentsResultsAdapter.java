/*
 * Supplies each establishment search result's title, description and map location to
 * SearchResultsAdapter. The title is the name, the description is the upper-cased address, and the
 * location comes from the WGS84 coordinates.
 */
package gov.brivetra.sg.ihealth.search.search.establishments;

import android.content.Context;
import android.location.Location;

import gov.brivetra.sg.ihealth.search.models.establishments.Establishment;
import gov.brivetra.sg.ihealth.search.search.SearchResultsAdapter;

import java.util.List;

public class SearchEstablishmentsResultsAdapter extends SearchResultsAdapter<Establishment> {
	
	public SearchEstablishmentsResultsAdapter(Context context, List<Establishment> entities) {
		super(context, entities);
	}
	
	@Override
	public Location getItemLocationAtPosition(int position) {
		
		Location location = new Location("data");
		
		// A position at or past getCount returns a Location left at its default of 0 latitude and
		// 0 longitude.
		if(position < getCount())
		{
			Establishment estab = (Establishment)getItem(position); 
			location.setLatitude(estab.getWgs84Lat());
			location.setLongitude(estab.getWgs84Long());
		}
		
		return location;
	}
	
	@Override
	public CharSequence getTitle(int position) {
		
		CharSequence title = "";
		Establishment estab = (Establishment)getItem(position);
		
		// Name
		title = estab.getName();
		
		return title;
	}

	@Override
	public CharSequence getDescription(int position) {

		CharSequence desc = "";
		Establishment estab = (Establishment)getItem(position);
		
		// Address
		String add = estab.getAddress().toUpperCase();
		desc = add;
		
		return desc;
	}
}
