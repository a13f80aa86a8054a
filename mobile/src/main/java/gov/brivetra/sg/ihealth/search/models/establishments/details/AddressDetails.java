package gov.brivetra.sg.ihealth.search.models.establishments.details;

/**
 * The parts of an establishment's address as the details service sends them.
 */
public class AddressDetails {

	private String streetName;
	private String blockHouseNo;
	private String levelNo;
	private String unitNo;
	private String buildingName;
	private String postal;

	public AddressDetails(String streetName, String blockHouseNo, String levelNo, String unitNo, String buildingName, String postal) {
		this.streetName = streetName;
		this.blockHouseNo = blockHouseNo;
		this.levelNo = levelNo;
		this.unitNo = unitNo;
		this.buildingName = buildingName;
		this.postal = postal;
	}

}
