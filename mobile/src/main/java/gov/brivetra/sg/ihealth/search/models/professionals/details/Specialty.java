package gov.brivetra.sg.ihealth.search.models.professionals.details;

import gov.brivetra.sg.ihealth.search.models.LabelValuePair;

import java.util.List;

/**
 * A specialty of a register with its details.
 */
public class Specialty {

	private String name;
	private List<LabelValuePair> details;

	public Specialty(String name, List<LabelValuePair> details) {
		this.name = name;
		this.details = details;
	}

	public String getName() {
		return name;
	}

	public List<LabelValuePair> getDetails() {
		return details;
	}

}
