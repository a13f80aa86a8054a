package gov.brivetra.sg.ihealth.search.models.professionals.details;

/**
 * A place of practice of a professional. When isSVYWGS84 is set, svy21X and svy21Y hold the
 * WGS84 longitude and latitude instead of SVY21 coordinates.
 */
public class PracticeAddress {

	private String name;
	private String cName;
	private String address;
	private String telNo;
	private double wgs84Latitude;
	private double wgs84Longitude;
	private double svy21X;
	private double svy21Y;
	private String postalCode;
	private String blockNo;
	private String streetName;
	private String bldgName;
	private boolean isSVYWGS84;

	public PracticeAddress(String name, String cName, String address, String telNo, double wgs84Latitude, double wgs84Longitude,
			double svy21X, double svy21Y, String postalCode, String blockNo, String streetName, String bldgName, boolean isSVYWGS84) {
		this.name = name;
		this.cName = cName;
		this.address = address;
		this.telNo = telNo;
		this.wgs84Latitude = wgs84Latitude;
		this.wgs84Longitude = wgs84Longitude;
		this.svy21X = svy21X;
		this.svy21Y = svy21Y;
		this.postalCode = postalCode;
		this.blockNo = blockNo;
		this.streetName = streetName;
		this.bldgName = bldgName;
		this.isSVYWGS84 = isSVYWGS84;
	}

	public String getName() {
		return name;
	}

	public String getcName() {
		return cName;
	}

	public String getAddress() {
		return address;
	}

	public String getTelNo() {
		return telNo;
	}

	public double getWgs84Latitude() {
		return wgs84Latitude;
	}

	public double getWgs84Longitude() {
		return wgs84Longitude;
	}

	public double getSvy21X() {
		return svy21X;
	}

	public double getSvy21Y() {
		return svy21Y;
	}

}
