package gov.brivetra.sg.ihealth.search.models.establishments;

import gov.brivetra.sg.ihealth.search.common.CommonConstants;

public class Clinic extends Establishment {

    public Clinic(long pkId, String name, String address,
                  double xWGS84, double yWGS84, double xSVY21, double ySVY21, String telNo,
                  String faxNo, boolean is24Hr, OpenStatus openStatus) {

        // The type code passed is always ESTAB_TYPE_CLINIC, so any is24Hr or openStatus given here
        // is first set to false and UNKNOWN by the base constructor and then overwritten.
        super(pkId, name, address, xWGS84, yWGS84, xSVY21, ySVY21, telNo, faxNo, CommonConstants.ESTAB_TYPE_CLINIC);
        this.is24Hr = is24Hr;
        this.openStatus = openStatus;
    }
}
