/*
 * SearchHCIResponseWrapper carries one page of establishment search results together with its
 * paging counts. All values are set once by the constructor, and no setters exist.
 */
package gov.brivetra.sg.ihealth.search.models.establishments;

import java.util.ArrayList;
import java.util.List;

public class SearchHCIResponseWrapper {

    private int numRows;
    private int pageNo;
    private int totalRecords;
    /**
     * The constructor always overwrites this empty list, so passing null leaves the field null.
     */
    private List<Establishment> establishments = new ArrayList<Establishment>();

    public SearchHCIResponseWrapper(int numRows, int pageNo,
                                    int totalRecords, List<Establishment> establishments) {
        this.numRows = numRows;
        this.pageNo = pageNo;
        this.totalRecords = totalRecords;
        this.establishments = establishments;
    }

    public int getNumRows() {
        return numRows;
    }


    public int getPageNo() {
        return pageNo;
    }

    public int getTotalRecords() {
        return totalRecords;
    }


    /**
     * Returns the stored list itself, so callers can change its contents even though the counts
     * cannot be changed.
     */
    public List<Establishment> getEstablishments() {
        return establishments;
    }


}
