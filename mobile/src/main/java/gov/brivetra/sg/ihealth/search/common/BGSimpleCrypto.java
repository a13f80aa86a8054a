/*
 * Reversibly scrambles a string with two XOR passes and then restores it. Encrypt XORs each char
 * with a cycling seed char and with the input length, writes the results as decimal numbers joined
 * by underscores, then XORs every char of that text with a cycling salt char. Decrypt undoes the
 * salt pass first, then splits, parses and undoes the seed pass, so both sides need the same seed,
 * salt and round count. Rounds are chained, each round's output being the next round's input. _log
 * has an empty body, so the timing and trace messages go nowhere.
 */
package gov.brivetra.sg.ihealth.search.common;

import java.util.Date;

public final class BGSimpleCrypto {

    /**
     * Runs iterations full rounds; zero or fewer returns the input as is. Each round grows the
     * text, since every char becomes a decimal number plus a separator. Exceptions from a round,
     * such as an empty seed or salt with non-empty input, are not caught here.
     */
    public static String encrypt(final String strToEncrypt, 
    		final String seed, final String salt, int iterations) {
    	_log("encrypt START");
    	Date dateStart = new Date();
    	
    	String encryptedStr = strToEncrypt;
    	for(int i = 0 ; i < iterations ; i++) {
    		encryptedStr = _encrypt(encryptedStr, seed, salt);
    	}
    	
    	Date dateEnd = new java.util.Date();
    	long diff = dateEnd.getTime() - dateStart.getTime();
    	_log("encrypt END: " + diff);
    	
    	return encryptedStr;
    }
    
    /**
     * Runs iterations inverse rounds; with the same count as encrypt, each round undoes one
     * encrypt round, last one first.
     */
    public static String decrypt(final String strToDecrypt, 
    		final String seed, final String salt, int iterations) {
    	_log("decrypt START");
    	
    	String decryptedStr = strToDecrypt;
    	// Any exception, such as NumberFormatException when a segment is not a number, is printed
    	// and swallowed, and the string from the last completed round is returned, so failed input
    	// comes back unchanged or part-decoded.
    	try {
    		Date dateStart = new Date();
    		for(int i = 0 ; i < iterations ; i++) {
    			decryptedStr = _decrypt(decryptedStr, seed, salt);
    		}
    		Date dateEnd = new java.util.Date();
    		long diff = dateEnd.getTime() - dateStart.getTime();
    		_log("decrypt END: " + diff);
    	}
    	catch(Exception e) {
    		e.printStackTrace();
    		_log("decrypt problem: " + 
    				e.getLocalizedMessage());
    	}
    	
    	return decryptedStr;
    }
    
    private static void _log(String msg) {
    }
    
    private static String _encrypt(final String strToEncrypt, 
    		String seed, final String salt) {
    	_log("_encrypt START");
    	
    	// Seed pass first, salt pass second; _decrypt must undo them in the opposite order.
    	String encryptedStr = _firstStageEncrypt(strToEncrypt, seed);
    	_log("_firstStageEncrypt result: " + encryptedStr);
    	encryptedStr = _secondStageEncrypt(encryptedStr, salt);
    	
    	_log("_encrypt END");
    	
    	return encryptedStr;
    }
    
    private static String _decrypt(final String strToDecrypt, String seed, 
    		final String salt) {
    	_log("_decrypt START");
    	
    	// The salt pass runs first because it was applied last; what remains is the
    	// underscore-joined number list.
    	String decryptedStr = _firstStageDecrypt(strToDecrypt, salt);
    	_log("_firstStageDecrypt result: " + decryptedStr);
    	decryptedStr = _secondStageDecrypt(decryptedStr, seed);
    	
    	_log("_decrypt END");
    	
    	return decryptedStr;
    }
    
    //XOR encryption => just XOR again to decrypt
    private static String _firstStageEncrypt(final String strToEncrypt, 
    		String seed) {
    	_log("_firstStageEncrypt START");
    	
    	//each XOR result with the seed char is XORed again with the
    	//input length (differentiator)
    	int differentiator = strToEncrypt.length();
    	_log("differentiator: " + differentiator);
    	
    	StringBuffer sb = new StringBuffer();
    	// j cycles over the seed and resets when it reaches the seed length, so a seed shorter
    	// than the input repeats.
    	for (int i=0, j=0; i < strToEncrypt.length(); i++, j++) {
    		char c = strToEncrypt.charAt(i);
    		if(j == seed.length()) {
    			j = 0;
    		}
    		char seedChar = seed.charAt(j);
    		
    		int xorOutput = c ^ seedChar; 
    		_log("XOR: " + xorOutput);
    		// Worked example with seed "K": input "AB" has length 2, so 'A' (65) ^ 'K' (75) = 10,
    		// then 10 ^ 2 = 8; 'B' (66) ^ 75 = 9, then 9 ^ 2 = 11, giving "8_11".
    		xorOutput = xorOutput ^ differentiator;
    		
    		String s = String.valueOf(xorOutput);
    		// The underscore goes only between numbers, so an empty input yields an empty string.
    		if(sb.length() > 0) {
    			sb.append("_");
    		}
    		sb.append(s);
    		
    		_log("J: " + j + " inputChar: " + c + " seedChar: " +
    				seedChar + " XOR: " + xorOutput + " resultSegment: " +
    				s);
    	}
    	_log("_firstStageEncrypt END");

    	return sb.toString();
    }
    
    private static String _secondStageEncrypt(final String strToEncrypt, 
    		final String salt) {
    	_log("_secondStageEncrypt START");
    	
    	StringBuffer sb = new StringBuffer();
    	for (int i=0, j=0; i < strToEncrypt.length(); i++, j++) {
    		char c = strToEncrypt.charAt(i);
    		if(j == salt.length()) {
    			j = 0;
    		}
    		char saltChar = salt.charAt(j);
    		
    		int xorOutput = c ^ saltChar;
    		// The result may be any char, control chars included, so this output is not fit to
    		// show or edit as text.
    		char resultChar = (char)xorOutput;
    		sb.append(resultChar);
    		_log("J: " + j + " inputChar: " + c + " inputChar(int): " + (int)c + 
    				" saltChar: " + saltChar + " XOR: " +
    				xorOutput + " resultChar: " + resultChar);
    	}
    	_log("_secondStageEncrypt END");
    	
    	return sb.toString();
    }
    
    private static String _firstStageDecrypt(final String encryptedStr, 
    		final String salt) {
    	
    	_log("_firstStageDecrypt START");
    	
    	StringBuffer sb = new StringBuffer();
    	for(int i = 0, j = 0 ; i < encryptedStr.length() ; i++, j++) {
    		char c = encryptedStr.charAt(i);
    		if(j == salt.length()) {
    			j = 0;
    		}
    		char saltChar = salt.charAt(j);
    		
    		// XOR is its own inverse, so XORing with the same salt char at the same position
    		// restores the digits and underscores.
    		int xorOutput = saltChar ^ c;
    		char ch = (char)xorOutput;
    		sb.append(ch);
    		_log("J: " + j + " encryptedChar: " + c + " saltChar: " + 
    				saltChar + " XOR: " + xorOutput + " ch: " + ch);
    	}
    	
    	_log("_firstStageDecrypt END");
    	return sb.toString();
    }
    
    private static String _secondStageDecrypt(final String encryptedStr, 
    		String seed) {
    	_log("_secondStageDecrypt START");
    	
    	int j = 0;
    	StringBuffer sb = new StringBuffer();
    	
    	//reconstruct encrypted segments
    	String[] segmentArr = encryptedStr.split("_");
    	
    	//same differentiator's value as _firstStageEncrypt()
    	int differentiator = segmentArr.length;
    	_log("differentiator: " + differentiator);
    	
    	// There is one segment per original char, so the count equals the length used when
    	// encrypting; for "8_11" it is 2, and 8 ^ 2 ^ 'K' (75) gives back 'A' (65).
    	for(int i = 0 ; i < segmentArr.length ; i++, j++) {
    		if(j == seed.length()) {
    			j = 0;
    		}
    		
    		//get the integer value of the segment
    		String segment = segmentArr[i];
    		// parseInt throws NumberFormatException on an empty or non-numeric segment, e.g. the
    		// single empty segment from splitting an empty string; decrypt catches it.
    		int xorOutput = Integer.parseInt(segment);
    		
    		//XOR again with differentiator
    		xorOutput = xorOutput ^ differentiator;
    		
    		//XOR again with seed char
    		char seedChar = seed.charAt(j);
    		int decryptedInt = xorOutput ^ seedChar;
    		
    		char decryptedChar = (char)decryptedInt;
    		sb.append(decryptedChar);
    		_log("J: " + j + " decryptedChar: " + decryptedChar + 
    				" decryptedInt: " + decryptedInt +
    				" seedChar: " + seedChar + " XOR: " + xorOutput);
    	}
    	_log("_secondStageDecrypt END");
    	return sb.toString();
    }
}
