/*
 * Counts null, empty and whitespace-only strings alike as blank; trim strips every char up to
 * U+0020.
 */
package gov.brivetra.sg.ihealth.search.common;

public class CommonValidator {
	
	public static boolean isBlankOrNull(String strValue) {
		boolean isBlankOrNull;
		
		if(strValue == null || strValue.trim().length() == 0) {
			isBlankOrNull = true;
		}
		else {
			isBlankOrNull = false;
		}
		
		return isBlankOrNull;
	}
	
}
