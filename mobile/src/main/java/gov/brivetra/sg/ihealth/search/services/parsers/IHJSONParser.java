/*
 * Base for the JSON reply parsers. The constructor keeps the raw text and an optional Context.
 * parse() builds one JSONObject, reads the top-level status and message, then hands the same
 * object to the subclass's parseJSON. Any JSONException from either step is printed and rethrown
 * as IHJSONParserException carrying only its message.
 */
package gov.brivetra.sg.ihealth.search.services.parsers;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class IHJSONParser {
	private static final String TAG = "IHJSONParser";
	private String json;
	private int statusCode;
	private String statusMessage;
	private Context context; 
	
	
	/**
	 * The context stays null here, so getContext() returns null for subclasses built this way.
	 */
	public IHJSONParser(String json) {
		this(null, json);
	}
	
	
	public IHJSONParser(Context context, String json) {
		this.json = json;
		this.context = context;
	}

	
	public final void parse() throws IHJSONParserException {
		JSONObject jObj;
		try {
			jObj = new JSONObject(json);
			parseStatus(jObj);
			parseJSON(jObj);
			
		} catch (JSONException e) {
			e.printStackTrace();
			throw new IHJSONParserException(e.getLocalizedMessage());
		}
	}
	
	
	protected abstract void parseJSON(JSONObject jObj) throws JSONException;
	
	
	private void parseStatus(JSONObject jObj) throws JSONException {
		statusCode = jObj.getInt("status");
		statusMessage = jObj.getString("message");
	}
	
	
	/**
	 * Get status code
	 * @return status code
	 */
	public int getStatusCode() {
		return statusCode;
	}
	
	
	public String getStatusMessage() {
		return statusMessage;
	}
	
	
	public Context getContext() {
		return this.context;
	}
	
	
	protected boolean getBoolean(int value) {
		return (value != 0);
	}
	
}
