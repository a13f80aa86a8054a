package gov.brivetra.sg.ihealth.search.models;

/**
 * A PRS register or region: the value sent back to the service and the description shown.
 */
public class ValueDescriptionPair {

	private String value;
	private String description;

	public ValueDescriptionPair(String value, String description) {
		this.value = value;
		this.description = description;
	}

	public String getValue() {
		return value;
	}

	public String getDescription() {
		return description;
	}

}
