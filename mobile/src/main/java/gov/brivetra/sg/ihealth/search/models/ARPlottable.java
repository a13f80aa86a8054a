/*
 * Serializable contract for a point with coordinates, title and description, plus a
 * reference-location setter and distance getter.
 */
package gov.brivetra.sg.ihealth.search.models;

import android.location.Location;

import java.io.Serializable;

public interface ARPlottable extends Serializable {
    double getLatitude();
    double getLongitude();
    double getDistanceFromRef();
    void setRefLocation(Location ref);
    String getTitle();
    String getDescription();
}
