/*
 * Reuses the establishments results adapter but renders each description as the upper-cased
 * address followed by the distance in kilometres, shown bold and dark gray.
 */
package gov.brivetra.sg.ihealth.search.nearestclinics;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import gov.brivetra.sg.ihealth.search.models.establishments.Establishment;
import gov.brivetra.sg.ihealth.search.models.establishments.NearbyEstablishment;
import gov.brivetra.sg.ihealth.search.search.establishments.SearchEstablishmentsResultsAdapter;

import java.text.DecimalFormat;
import java.util.List;

public class OpenClinicsAdapter extends SearchEstablishmentsResultsAdapter {

	public OpenClinicsAdapter(Context context, List<Establishment> establishments) {
		super(context, establishments);
	}
	
	@Override
	public CharSequence getDescription(int position) {
		// Every item must be a NearbyEstablishment, or this cast throws ClassCastException; a null
		// address would throw on toUpperCase.
		NearbyEstablishment establishment = (NearbyEstablishment) getItem(position);
		String address = establishment.getAddress();
		// Capitalize the address
		address = address.toUpperCase();
		// style to bold and dark gray the distance info
		double distance = establishment.getDistance();
		// Gives at most two decimals with no trailing zeros. For example, 1.256 becomes "1.26",
		// 2.0 becomes "2" and 0.5 becomes "0.5".
		DecimalFormat df = new DecimalFormat("0.##");
		String distanceKM = " (" + df.format(distance) + " KM)";
		address = address + distanceKM;
		
		SpannableString addressSpan = new SpannableString(address);
		// The spans cover exactly the appended suffix: a 10-character address at distance 1.256
		// gets " (1.26 KM)", also 10 characters, so pos is 10 and both spans run from 10 to 20.
		int pos = address.indexOf(distanceKM);
		addressSpan.setSpan(
				new ForegroundColorSpan(Color.DKGRAY), pos, pos+distanceKM.length(), 0);
		addressSpan.setSpan(
				new StyleSpan(Typeface.BOLD), pos, pos+distanceKM.length(), 0);
		return addressSpan;
	}

}
