/*
 * Holds one profession's search criteria: a header description, a header value and a
 * ValueDescriptionPair register list. All are set once in the constructor and read back unchanged.
 */
package gov.brivetra.sg.ihealth.search.models.criterias;

import gov.brivetra.sg.ihealth.search.models.ValueDescriptionPair;

import java.util.List;

public class PRSCriteria {

    private String profHeaderDescription;
    private String profHeaderValue;
    private List<ValueDescriptionPair> registerList;

    /**
     * Both header strings share a type, so description and value can be swapped at a call site
     * without any error.
     */
    public PRSCriteria(String profHeaderDescription, String profHeaderValue, List<ValueDescriptionPair> registerList) {
        this.profHeaderDescription = profHeaderDescription;
        this.profHeaderValue = profHeaderValue;
        this.registerList = registerList;
    }

    public String getProfHeaderDescription() {
        return profHeaderDescription;
    }

    public String getProfHeaderValue() {
        return profHeaderValue;
    }

    public List<ValueDescriptionPair> getRegisterList() {
        return this.registerList;
    }
}
