/*
 * Holds a licensee name, start and end dates and an hcicode as plain strings, with a getter and
 * setter for each.
 */
package gov.brivetra.sg.ihealth.search.models.establishments.details;

public class LicenceInfo {

	private String licenseeName;
	private String licStartDate;
	private String licEndDate;
	private String hcicode;

	/**
	 * The dates are stored as given, with no parsing and no check that the start comes before the
	 * end; any argument may be null.
	 */
	public LicenceInfo(String licenseeName, String licStartDate, String licEndDate, String hcicode) {
		this.licenseeName = licenseeName;
		this.licStartDate = licStartDate;
		this.licEndDate = licEndDate;
		this.hcicode = hcicode;
	}

	public String getLicenseeName() {
		return licenseeName;
	}

	public void setLicenseeName(String licenseeName) {
		this.licenseeName = licenseeName;
	}

	public String getLicStartDate() {
		return licStartDate;
	}

	public void setLicStartDate(String licStartDate) {
		this.licStartDate = licStartDate;
	}

	public String getLicEndDate() {
		return licEndDate;
	}

	public void setLicEndDate(String licEndDate) {
		this.licEndDate = licEndDate;
	}

	public String getHcicode() {
		return hcicode;
	}

	public void setHcicode(String hcicode) {
		this.hcicode = hcicode;
	}

}
