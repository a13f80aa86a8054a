/*
 * Holds a name plus a list of label-value pairs for a doctor in charge, with plain getters and
 * setters.
 */
package gov.brivetra.sg.ihealth.search.models.establishments.details;

import gov.brivetra.sg.ihealth.search.models.LabelValuePair;

import java.util.ArrayList;
import java.util.List;

public class DoctorInCharge {
	
	private List<LabelValuePair> otherInfo = new ArrayList<LabelValuePair>();
	private String name;
	
	/**
	 * The empty list from the field initializer is always replaced here, so passing null leaves
	 * otherInfo null.
	 */
	public DoctorInCharge(String name, List<LabelValuePair> otherInfo) {
		this.name = name;
		this.otherInfo = otherInfo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<LabelValuePair> getOtherInfo() {
		return otherInfo;
	}

	public void setOtherInfo(List<LabelValuePair> otherInfo) {
		this.otherInfo = otherInfo;
	}
	
}
