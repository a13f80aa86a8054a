/*
 * Models a registered professional with coordinates so it can be placed as an ARPlottable item.
 * The constructor joins the registers into one display string, and getTitle and getDescription
 * build the shown text from the fields. setRefLocation must be called before getDistanceFromRef
 * returns anything but 0.
 */
package gov.brivetra.sg.ihealth.search.models.professionals;

import android.location.Location;

import gov.brivetra.sg.ihealth.search.models.ARPlottable;

import java.util.List;

public class Professional implements ARPlottable {

	private static final long serialVersionUID = 3310630360526995635L;
	
	protected String name;
	protected String pkId;
	protected String regNum;
	protected String profType;
	protected List<String> registers;
	protected double wgs84Lat;
	protected double wgs84Long;
	/**
	 * Distance in metres to the last location passed to setRefLocation; 0 until then.
	 */
	protected double distanceFromRef;
	/**
	 * Comma-separated registers, built once in the constructor, so setRegisters does not change
	 * it.
	 */
	private String registerList;

	public Professional(String name, String pkId, String regNum, String profType, List<String> registers,
			double wgs84Lat, double wgs84Long) {
		super();
		this.name = name;
		this.pkId = pkId;
		this.regNum = regNum;
		this.profType = profType;
		this.registers = registers;
		this.wgs84Lat = wgs84Lat;
		this.wgs84Long = wgs84Long;
		this.registerList = "";
		// Puts ", " before every part but the first: ["A","B","C"] becomes "A, B, C", an empty
		// list gives "", and a null list throws NullPointerException.
		for (int i = 0; i < registers.size(); i++) {
			if (registerList.length() > 0) {
				registerList += ", ";
			}
			registerList += registers.get(i);
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPkId() {
		return pkId;
	}

	public void setPkId(String pkId) {
		this.pkId = pkId;
	}

	public String getRegNum() {
		return regNum;
	}

	public void setRegNum(String regNum) {
		this.regNum = regNum;
	}

	public String getProfType() {
		return profType;
	}

	public void setProfType(String profType) {
		this.profType = profType;
	}

	public List<String> getRegisters() {
		return registers;
	}

	public void setRegisters(List<String> registers) {
		this.registers = registers;
	}
	
	public String getRegistersList() {
		return this.registerList;
	}

	public double getWgs84Lat() {
		return wgs84Lat;
	}

	public void setWgs84Lat(double wgs84Lat) {
		this.wgs84Lat = wgs84Lat;
	}

	public double getWgs84Long() {
		return wgs84Long;
	}

	public void setWgs84Long(double wgs84Long) {
		this.wgs84Long = wgs84Long;
	}

	@Override
	public String getTitle() {
		// Gives the name followed by regNum in brackets, so name "N" with regNum "123" becomes "N
		// (123)".
		return String.format("%s (%s)", name, regNum);
	}

	@Override
	public String getDescription() {
		return getRegistersList();
	}

	@Override
	public double getLatitude() {
		return this.wgs84Lat;
	}

	@Override
	public double getLongitude() {
		return this.wgs84Long;
	}

	@Override
	public double getDistanceFromRef() {
		return this.distanceFromRef;
	}

	@Override
	public void setRefLocation(Location location) {
		float results[] = new float[3];
		// Android writes the distance in metres into results[0]; the reference location is the
		// start point and this item the end point.
		Location.distanceBetween(location.getLatitude(), location.getLongitude(), 
				this.getLatitude(), this.getLongitude(), results);
		if (results != null && results.length > 0) {
			this.distanceFromRef = results[0];
		}
	}
	
}
