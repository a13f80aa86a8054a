package gov.brivetra.sg.ihealth.search.search;

/**
 * One option of a search form: the name shown, the code sent to the service, and whether it is
 * ticked.
 */
public class IHSearchOption {

	private String name;
	private String code;
	private boolean selected;

	public IHSearchOption(String name, String code) {
		this.name = name;
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
