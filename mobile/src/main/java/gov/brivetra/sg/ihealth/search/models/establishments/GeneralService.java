package gov.brivetra.sg.ihealth.search.models.establishments;

import java.util.List;

/**
 * A general service of an establishment with the specialties it covers.
 */
public class GeneralService {

	private String name;
	private List<String> specialties;

	public GeneralService(String name, List<String> specialties) {
		this.name = name;
		this.specialties = specialties;
	}

	public String getName() {
		return name;
	}

	public List<String> getSpecialties() {
		return specialties;
	}

}
