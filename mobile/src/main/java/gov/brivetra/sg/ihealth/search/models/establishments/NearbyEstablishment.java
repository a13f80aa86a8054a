/*
 * NearbyEstablishment is an Establishment that also carries a distance supplied when it is built.
 * That value is held apart from the inherited distanceFromRef, so setRefLocation never changes
 * what getDistance returns.
 */
package gov.brivetra.sg.ihealth.search.models.establishments;

public class NearbyEstablishment extends Establishment {

    private double mDistance;

    public NearbyEstablishment(long pkId, String name, String address,
                               double xWGS84, double yWGS84, double xSVY21, double ySVY21, String telNo,
                               String faxNo, boolean is24Hr, OpenStatus openStatus,
                               double distance, int establishmentType) {
        // xWGS84 and yWGS84 fill the base wgs84Lat and wgs84Long fields, in that order.
        super(pkId, name, address, xWGS84, yWGS84, xSVY21, ySVY21, telNo, faxNo, is24Hr, openStatus, establishmentType);
        mDistance = distance;
    }

    public double getDistance() {
        return mDistance;
    }
}
