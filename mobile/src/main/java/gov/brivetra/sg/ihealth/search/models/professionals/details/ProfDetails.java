/*
 * Extends Professional with registration, practice certificate, qualification, register type and
 * practice address details. It has no pkId, and its coordinates come from its first practice
 * address rather than from arguments, so the ARPlottable position and distance work off that
 * address. The other members are plain getters and setters, and getName and setName behave as in
 * Professional.
 */
package gov.brivetra.sg.ihealth.search.models.professionals.details;

import gov.brivetra.sg.ihealth.search.models.professionals.Professional;

import java.util.List;

public class ProfDetails extends Professional {
	
	private String cName;
	private String boardType;
	private String registrationSD;
	private String registrationED;
	private String registrationType;
	private String praticeCertSD;
	private String praticeCertED;
	private List<String> qualifications;
	private List<RegisterType> registerTypes;
	private List<PracticeAddress> practiceAddresses;
	
	/**
	 * registers must be non-null because the Professional constructor walks it to build the
	 * registers string; the other lists may be null.
	 */
	public ProfDetails(String name, String regNum, String profType, List<String> registers, String boardType,
			String cName, String registrationSD, String registrationED, String registrationType,
			String praticeCertSD, String praticeCertED, List<String> qualifications,
			List<RegisterType> registerTypes, List<PracticeAddress> practiceAddresses) {
		// pkId is passed as null and both coordinates as 0.0; the coordinates hold unless a
		// practice address supplies others below.
		super(name, null, regNum, profType, registers, 0.0d, 0.0d);
		this.boardType = boardType;
		this.cName = cName;
		this.registrationSD = registrationSD;
		this.registrationED = registrationED;
		this.registrationType = registrationType;
		this.praticeCertSD = praticeCertSD;
		this.praticeCertED = praticeCertED;
		this.qualifications = qualifications;
		this.registerTypes = registerTypes;
		this.practiceAddresses = practiceAddresses;
		// Only the first address counts: with two addresses the item is plotted at the first one's
		// latitude and longitude, and with null or an empty list the coordinates stay 0.0, 0.0.
		if (practiceAddresses != null && practiceAddresses.size() > 0) {
			this.wgs84Lat = practiceAddresses.get(0).getWgs84Latitude();
			this.wgs84Long = practiceAddresses.get(0).getWgs84Longitude();
		}
	}

	public String getBoardType() {
		return boardType;
	}

	public void setBoardType(String boardType) {
		this.boardType = boardType;
	}
	
	/**
	 * Repeats the parent getter over the same protected field, so it behaves exactly as the
	 * inherited one.
	 */
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public String getcName() {
		return cName;
	}

	public void setcName(String cName) {
		this.cName = cName;
	}

	public String getRegistrationSD() {
		return registrationSD;
	}

	public void setRegistrationSD(String registrationSD) {
		this.registrationSD = registrationSD;
	}

	public String getRegistrationED() {
		return registrationED;
	}

	public void setRegistrationED(String registrationED) {
		this.registrationED = registrationED;
	}

	public String getRegistrationType() {
		return registrationType;
	}

	public void setRegistrationType(String registrationType) {
		this.registrationType = registrationType;
	}

	public String getPraticeCertSD() {
		return praticeCertSD;
	}

	public void setPraticeCertSD(String praticeCertSD) {
		this.praticeCertSD = praticeCertSD;
	}

	public String getPraticeCertED() {
		return praticeCertED;
	}

	public void setPraticeCertED(String praticeCertED) {
		this.praticeCertED = praticeCertED;
	}

	public List<String> getQualifications() {
		return qualifications;
	}

	public void setQualifications(List<String> qualifications) {
		this.qualifications = qualifications;
	}

	public List<RegisterType> getRegisterTypes() {
		return registerTypes;
	}

	public void setRegisterTypes(List<RegisterType> registerTypes) {
		this.registerTypes = registerTypes;
	}

	public List<PracticeAddress> getPracticeAddresses() {
		return practiceAddresses;
	}

	public void setPracticeAddresses(List<PracticeAddress> practiceAddresses) {
		this.practiceAddresses = practiceAddresses;
	}
	
}
