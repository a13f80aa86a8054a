/*
 * Pairs a row count with a list of Professional results; totalRows is stored apart from the list,
 * so it need not equal professionals.size().
 */
package gov.brivetra.sg.ihealth.search.models.professionals;

import java.util.ArrayList;
import java.util.List;

public class SearchPRSResponseWrapper {

	private int totalRows;
	private List<Professional> professionals = new ArrayList<Professional>();
	
	public SearchPRSResponseWrapper(int totalRows,
			List<Professional> professionals) {
		this.totalRows = totalRows;
		this.professionals = professionals;
	}
	
	public int getTotalRows() {
		return totalRows;
	}
	
	public List<Professional> getProfessionals() {
		return professionals;
	}

}
