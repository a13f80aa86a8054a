/*
 * The checked exception that parse() throws in place of a JSONException.
 */
package gov.brivetra.sg.ihealth.search.services.parsers;

public class IHJSONParserException extends Exception {
	private static final long serialVersionUID = 5646813504943248001L;
	
	public IHJSONParserException(String message) {
		super(message);
	}

}
