package gov.brivetra.sg.ihealth.search.models;

/**
 * A criteria option or region: the code sent back to the service and the name shown.
 */
public class CodeNamePair {

	private String code;
	private String name;

	public CodeNamePair(String code, String name) {
		this.code = code;
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

}
