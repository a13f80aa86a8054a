/*
 * Establishment holds one healthcare establishment's identity, contact numbers, open status and
 * position in two coordinate systems (WGS84 latitude/longitude and SVY21 x/y). It implements
 * ARPlottable by mapping title to name, description to address, and latitude/longitude to the
 * WGS84 fields. The distance from a reference point is not set at construction: it stays 0.0 until
 * setRefLocation is given a Location, and getDistanceFromRef then returns the computed value.
 * Subclasses read and write the protected fields directly.
 */
package gov.brivetra.sg.ihealth.search.models.establishments;

import android.location.Location;

import gov.brivetra.sg.ihealth.search.models.ARPlottable;

public class Establishment implements ARPlottable {

    private static final long serialVersionUID = 9163900724865585543L;
    protected long pkId;
    protected String name;
    protected String address;
    protected double wgs84Lat;
    protected double wgs84Long;
    protected double xSVY21;
    protected double ySVY21;
    protected boolean is24Hr;
    protected OpenStatus openStatus;
    protected String telNo;
    protected String faxNo;
    /**
     * Distance in metres from the last Location passed to setRefLocation; it is 0.0 before the
     * first call, so an unsorted 0.0 does not mean "at the reference point".
     */
    protected double distanceFromRef;
    /**
     * No constructor sets this, so it is false until setIsSVYWGS84 is called.
     */
    private boolean isSVYWGS84;

    protected int establishmentType;

    public Establishment(long pkId, String name, String address,
                         double wgs84Lat, double wgs84Long, double xSvy21, double ySvy21, String telNo,
                         String faxNo, int establishmentType) {
        // Short form for callers without opening data: it fills in is24Hr as false and openStatus
        // as OpenStatus.UNKNOWN through the full constructor.
        this(pkId, name, address, wgs84Lat, wgs84Long, xSvy21, ySvy21, telNo, faxNo, false, OpenStatus.UNKNOWN, establishmentType);
    }

    public Establishment(long pkId, String name, String address,
                         double wgs84Lat, double wgs84Long, double xSvy21, double ySvy21, String telNo,
                         String faxNo, boolean is24Hr, OpenStatus openStatus, int establishmentType) {
        this.pkId = pkId;
        this.name = name;
        this.address = address;
        this.wgs84Lat = wgs84Lat;
        this.wgs84Long = wgs84Long;
        this.xSVY21 = xSvy21;
        this.ySVY21 = ySvy21;
        this.is24Hr = is24Hr;
        this.openStatus = openStatus;
        this.telNo = telNo;
        this.faxNo = faxNo;
        this.establishmentType = establishmentType;
    }

    public long getPkId() {
        return pkId;
    }

    public void setPkId(long pkId) {
        this.pkId = pkId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        // Unlike the constructor, which stores the address as given, this setter upper-cases it,
        // so the same text can end up stored in a different case depending on the path; a null
        // address throws NullPointerException here.
        this.address = address.toUpperCase();
    }

    public double getWgs84Lat() {
        return wgs84Lat;
    }

    public void setWgs84Lat(double wgs84Lat) {
        this.wgs84Lat = wgs84Lat;
    }

    public double getWgs84Long() {
        return wgs84Long;
    }

    public void setWgs84Long(double wgs84Long) {
        this.wgs84Long = wgs84Long;
    }

    public double getxSVY21() {
        return xSVY21;
    }

    public void setxSVY21(double xSVY21) {
        this.xSVY21 = xSVY21;
    }

    public double getySVY21() {
        return ySVY21;
    }

    public void setySVY21(double ySVY21) {
        this.ySVY21 = ySVY21;
    }

    public String getTelNo() {
        return telNo;
    }

    public void setTelNo(String telNo) {
        this.telNo = telNo;
    }

    public String getFaxNo() {
        return faxNo;
    }

    public void setFaxNo(String faxNo) {
        this.faxNo = faxNo;
    }

    public boolean isIs24Hr() {
        return is24Hr;
    }

    public void setIs24Hr(boolean is24Hr) {
        this.is24Hr = is24Hr;
    }

    public OpenStatus getOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(OpenStatus openStatus) {
        this.openStatus = openStatus;
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public String getDescription() {
        // Goes through getAddress rather than the field, so an overriding getAddress in a subclass
        // also changes what the plotting code shows.
        return getAddress();
    }

    @Override
    public double getLatitude() {
        return getWgs84Lat();
    }

    @Override
    public double getLongitude() {
        return getWgs84Long();
    }

    @Override
    public double getDistanceFromRef() {
        return distanceFromRef;
    }

    @Override
    public void setRefLocation(Location location) {
        // Location.distanceBetween writes the distance in metres into results[0] and, for arrays
        // of length 2 or more, bearings into the later slots; a size of 3 receives all of them.
        // location must be non-null.
        float[] results = new float[3];
        Location.distanceBetween(location.getLatitude(), location.getLongitude(), getLatitude(), getLongitude(), results);
        if(results != null && results.length > 0) {
            distanceFromRef = results[0];
        }
    }

    public int getEstablishmentType() {
        return establishmentType;
    }

    public void setEstablishmentType(int establishmentType) {
        this.establishmentType = establishmentType;
    }

    public boolean isSVYWGS84() {
        return isSVYWGS84;
    }

    public void setIsSVYWGS84(boolean isSVYWGS84) {
        this.isSVYWGS84 = isSVYWGS84;
    }

    /**
     * Each status carries an integer code for external use, read through getStatus: NOTAVAILABLE
     * is -1, CLOSE 0, OPEN 1 and UNKNOWN 2, so code 1 maps back to OPEN.
     */
    public enum OpenStatus {
        NOTAVAILABLE(-1),
        CLOSE(0),
        OPEN(1),
        UNKNOWN(2);

        private int status;

        private OpenStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }
}
