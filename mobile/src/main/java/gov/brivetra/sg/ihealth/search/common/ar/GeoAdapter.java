package gov.brivetra.sg.ihealth.search.common.ar;

import android.location.Location;
import android.widget.Adapter;

/**
 * All GeoAdaptor-extended Adapter must implement this
 * It is used by Augmented Reality components.
 *
 */
public interface GeoAdapter extends Adapter {
    /**
     * @param pos: position in this GeoAdapter
     * @return Location data of the item at given pos
     */
	public Location getItemLocationAtPosition(int pos);
}
