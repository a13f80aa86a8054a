package gov.brivetra.sg.ihealth.search.models;

/**
 * A row of details: the label shown and its value.
 */
public class LabelValuePair {

	private String label;
	private String value;

	public LabelValuePair(String label, String value) {
		this.label = label;
		this.value = value;
	}

	public String getLabel() {
		return label;
	}

	public String getValue() {
		return value;
	}

}
