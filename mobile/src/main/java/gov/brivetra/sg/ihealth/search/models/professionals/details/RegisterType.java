package gov.brivetra.sg.ihealth.search.models.professionals.details;

import gov.brivetra.sg.ihealth.search.models.LabelValuePair;

import java.util.List;

/**
 * A type of register a professional is on, with its details and specialties.
 */
public class RegisterType {

	private String type;
	private List<LabelValuePair> details;
	private List<Specialty> specialties;

	public RegisterType(String type, List<LabelValuePair> details, List<Specialty> specialties) {
		this.type = type;
		this.details = details;
		this.specialties = specialties;
	}

	public String getType() {
		return type;
	}

	public List<LabelValuePair> getDetails() {
		return details;
	}

	public List<Specialty> getSpecialties() {
		return specialties;
	}

}
