/*
 * Runs the web lookups used by the search screens as Android AsyncTasks. Each request method
 * builds a URL (and, for searches, a form body holding a JSON string), starts a task and returns
 * it so the caller can cancel it. On the worker thread every task calls executeGet or executePost,
 * and both lead into execute. There a new Apache HttpClient sends the request and the body is
 * wrapped in a WSClientStatusObject. A transport failure becomes a MessageRepository message;
 * otherwise a type-specific JSON parser turns the body into a model object. Back on the UI thread
 * a null result goes to onFailWebService and anything else to onSuccessWebService.
 */
package gov.brivetra.sg.ihealth.search.services;

import android.content.Context;
import android.os.AsyncTask;

import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;
import gov.brivetra.sg.ihealth.search.common.CommonConstants;
import gov.brivetra.sg.ihealth.search.common.MessageRepository;
import gov.brivetra.sg.ihealth.search.models.CodeNamePair;
import gov.brivetra.sg.ihealth.search.models.ValueDescriptionPair;
import gov.brivetra.sg.ihealth.search.models.criterias.ClinicCriteria;
import gov.brivetra.sg.ihealth.search.models.criterias.HospitalCriteria;
import gov.brivetra.sg.ihealth.search.models.criterias.LabCriteria;
import gov.brivetra.sg.ihealth.search.models.criterias.NursingCriteria;
import gov.brivetra.sg.ihealth.search.models.criterias.PRSCriteria;
import gov.brivetra.sg.ihealth.search.models.establishments.Establishment;
import gov.brivetra.sg.ihealth.search.models.establishments.GetHCIDetailsResponseWrapper;
import gov.brivetra.sg.ihealth.search.models.establishments.SearchHCIResponseWrapper;
import gov.brivetra.sg.ihealth.search.models.professionals.SearchPRSResponseWrapper;
import gov.brivetra.sg.ihealth.search.models.professionals.details.ProfDetails;
import gov.brivetra.sg.ihealth.search.services.parsers.ClinicCriteriaJSONParser;
import gov.brivetra.sg.ihealth.search.services.parsers.HCIDetailsJSONParser;
import gov.brivetra.sg.ihealth.search.services.parsers.HCIRegionJSONParser;
import gov.brivetra.sg.ihealth.search.services.parsers.HospitalCriteriaJSONParser;
import gov.brivetra.sg.ihealth.search.services.parsers.IHJSONParserException;
import gov.brivetra.sg.ihealth.search.services.parsers.LabCriteriaJSONParser;
import gov.brivetra.sg.ihealth.search.services.parsers.NursingCriteriaJSONParser;
import gov.brivetra.sg.ihealth.search.services.parsers.PRSCriteriaJSONParser;
import gov.brivetra.sg.ihealth.search.services.parsers.PRSDetailsJSONParser;
import gov.brivetra.sg.ihealth.search.services.parsers.PRSRegionJSONParser;
import gov.brivetra.sg.ihealth.search.services.parsers.SearchEstablishmentsJSONParser;
import gov.brivetra.sg.ihealth.search.services.parsers.SearchNearestClinicsJSONParser;
import gov.brivetra.sg.ihealth.search.services.parsers.SearchProfessionalsJSONParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class WebService {

	/**
	 * Log tag passed to CommonAndroidUtil.Log by every method in this class.
	 */
	private static final String TAG = "WebService";
	/**
	 * Created lazily by getInstance. It is volatile so that a thread which sees a non-null value
	 * in the unlocked check also sees a fully constructed object.
	 */
	private static volatile WebService webService = null;

	// Singleton
	public static WebService getInstance() {

		// Double-checked locking. The outer check skips the lock once the instance exists. The
		// inner check, made while holding the lock, stops two threads that both saw null from each
		// creating an instance.
		if (webService == null) {
			synchronized (WebService.class) {
				if (webService == null) {
					webService = new WebService();
				}
			}
		}

		return webService;
	}

	/**
	 * Callbacks a screen implements to follow one task. All four are invoked from AsyncTask hooks
	 * that run on the UI thread. For each run onStartWebService comes first, followed by exactly
	 * one of success, fail or cancel, because AsyncTask calls onCancelled instead of onPostExecute
	 * once a task is cancelled.
	 */
	public interface WebServiceListener {

		public void onStartWebService();

		/**
		 * data is typed Object, and its runtime class depends on the method that started the task:
		 * ClinicCriteria for getClinicsCriteria, List<CodeNamePair> for getHCIRegions, a Map for
		 * searchNearestClinics. The implementer has to cast to match.
		 */
		public void onSuccessWebService(Object data);

		/**
		 * errMsg is the MessageRepository text for transport, encoding or parse failures, or the
		 * parser's own status message when the service replied with ERROR.
		 */
		public void onFailWebService(String errMsg);

		/**
		 * Reached only when the caller cancels the task returned by one of the request methods.
		 */
		public void onCancelWebService();
	}

	/**
	 * Fetches the clinic search criteria with a GET and delivers a ClinicCriteria. The task is
	 * already started when it is returned. Call this from the UI thread, because execute and
	 * onPreExecute run on the calling thread.
	 */
	public AsyncTask<Void, Integer, ClinicCriteria> getClinicsCriteria(
			final WebServiceListener listener) {
		CommonAndroidUtil.Log(TAG, "getClinicsCriteria");
		AsyncTask<Void, Integer, ClinicCriteria> task = new AsyncTask<Void, Integer, ClinicCriteria>() {
			// Written in doInBackground on the worker thread and read in onPostExecute on the UI
			// thread. AsyncTask makes the background writes visible to the later callback, so no
			// extra locking is used.
			String statusMessage;

			@Override
			protected ClinicCriteria doInBackground(Void... v) {
				// Stays null on every failure path. onPostExecute treats null as the only failure
				// signal.
				ClinicCriteria clinics = null;

				try {
					// get criteria from url
					String url = "https://hcidirectory.sg/hcidirectory/ws_clinic.do?task=criterias";
					WSClientStatusObject statusObject = WebService.this
							.executeGet(url);
					// Transport failure: a status other than 200, an empty body, or a protocol or
					// I/O error. The status enum is mapped to a user-facing message and parsing is
					// skipped.
					if (statusObject.getStatus() != WSClientStatusObject.WSClientStatusType.SUCCESS) {
						statusMessage = MessageRepository.getInstance()
								.getWSResultMessage(statusObject.getStatus());
					} else {
						ClinicCriteriaJSONParser parser = new ClinicCriteriaJSONParser(
								statusObject.getResultData());
						parser.parse();
						// The JSON status code is separate from the HTTP status. A 200 reply can
						// still carry ERROR (0); then clinics stays null and the parser's message
						// becomes the failure text.
						int status = parser.getStatusCode();
						statusMessage = parser.getStatusMessage();
						// Only ERROR is rejected. SUCCESS (1) or any other code lets the criteria
						// through, and a null criteria from the parser still ends as a failure.
						if (status != WSAPIStatus.ERROR.getStatus()) {
							clinics = parser.getClinicCriteria();
						}
					}
				} catch (IHJSONParserException e) {
					// A malformed body is reported with the generic parse-error message, not the
					// service's status text.
					e.printStackTrace();
					statusMessage = MessageRepository.getInstance()
							.getErrJSONParseMessage();
				}

				return clinics;
			}

			// Runs on the UI thread in place of onPostExecute after the returned task is
			// cancelled, so a cancelled fetch reports neither success nor failure.
			@Override
			protected void onCancelled() {
				CommonAndroidUtil.Log(TAG, "==> onCancelled getClinicsCriteria");
				listener.onCancelWebService();
			}

			@Override
			protected void onPreExecute() {
				// Runs on the calling thread before doInBackground starts, so the listener can
				// show progress before the request is sent.
				listener.onStartWebService();
			}

			@Override
			protected void onPostExecute(ClinicCriteria clinicCriteria) {
				CommonAndroidUtil.Log(TAG, "getClinicsCriteria:onPostExecute");

				// null covers transport failure, a service-reported ERROR and a parse exception
				// alike. statusMessage records which of these happened.
				if (clinicCriteria == null) {
					listener.onFailWebService(statusMessage);
				} else {
					listener.onSuccessWebService(clinicCriteria);
				}
			}

		};

		// Started before it is returned, so the caller must not call execute again; an AsyncTask
		// can run only once.
		task.execute();

		return task;
	}

	/**
	 * Same GET, parse and callback flow as getClinicsCriteria, but against the laboratory criteria
	 * endpoint and delivering a LabCriteria.
	 */
	public AsyncTask<Void, Integer, LabCriteria> getLabsCriteria(
			final WebServiceListener listener) {
		CommonAndroidUtil.Log(TAG, "getLabsCriteria");
		AsyncTask<Void, Integer, LabCriteria> task = new AsyncTask<Void, Integer, LabCriteria>() {
			String statusMessage;

			@Override
			protected LabCriteria doInBackground(Void... v) {
				LabCriteria labs = null;

				try {
					// get criteria from url
					String url = "https://hcidirectory.sg/hcidirectory/ws_laboratory.do?task=criterias";
					WSClientStatusObject statusObject = WebService.this
							.executeGet(url);
					if (statusObject.getStatus() != WSClientStatusObject.WSClientStatusType.SUCCESS) {
						statusMessage = MessageRepository.getInstance()
								.getWSResultMessage(statusObject.getStatus());
					} else {
						LabCriteriaJSONParser parser = new LabCriteriaJSONParser(
								statusObject.getResultData());
						parser.parse();
						int status = parser.getStatusCode();
						statusMessage = parser.getStatusMessage();
						// As for clinics, a service ERROR leaves labs null and keeps the parser's
						// message for onFailWebService.
						if (status != WSAPIStatus.ERROR.getStatus()) {
							labs = parser.getLabCriteria();
						}
					}
				} catch (IHJSONParserException e) {
					e.printStackTrace();
					statusMessage = MessageRepository.getInstance()
							.getErrJSONParseMessage();
				}

				return labs;
			}

			@Override
			protected void onCancelled() {
				CommonAndroidUtil.Log(TAG, "==> onCancelled getLabsCriteria");
				listener.onCancelWebService();
			}

			@Override
			protected void onPreExecute() {
				listener.onStartWebService();
			}

			@Override
			protected void onPostExecute(LabCriteria labCriteria) {
				CommonAndroidUtil.Log(TAG, "getLabsCriteria:onPostExecute");

				if (labCriteria == null) {
					listener.onFailWebService(statusMessage);
				} else {
					listener.onSuccessWebService(labCriteria);
				}
			}

		};

		task.execute();

		return task;
	}

	/**
	 * Same flow as getClinicsCriteria for nursing homes, delivering a NursingCriteria built by
	 * NursingCriteriaJSONParser.
	 */
	public AsyncTask<Void, Integer, NursingCriteria> getNurseHomesCriteria(
			final WebServiceListener listener) {
		CommonAndroidUtil.Log(TAG, "getNurseHomesCriteria");
		AsyncTask<Void, Integer, NursingCriteria> task = new AsyncTask<Void, Integer, NursingCriteria>() {
			String statusMessage;

			@Override
			protected NursingCriteria doInBackground(Void... v) {
				NursingCriteria nursings = null;

				try {
					// get criteria from url
					String url = "https://hcidirectory.sg/hcidirectory/ws_nursing.do?task=criterias";
					WSClientStatusObject statusObject = WebService.this
							.executeGet(url);
					if (statusObject.getStatus() != WSClientStatusObject.WSClientStatusType.SUCCESS) {
						statusMessage = MessageRepository.getInstance()
								.getWSResultMessage(statusObject.getStatus());
					} else {
						NursingCriteriaJSONParser parser = new NursingCriteriaJSONParser(
								statusObject.getResultData());
						parser.parse();
						int status = parser.getStatusCode();
						statusMessage = parser.getStatusMessage();
						if (status != WSAPIStatus.ERROR.getStatus()) {
							nursings = parser.getNursingCriteria();
						}
					}
				} catch (IHJSONParserException e) {
					e.printStackTrace();
					statusMessage = MessageRepository.getInstance()
							.getErrJSONParseMessage();
				}

				return nursings;
			}

			@Override
			protected void onCancelled() {
				CommonAndroidUtil.Log(TAG,
						"==> onCancelled getNurseHomesCriteria");
				listener.onCancelWebService();
			}

			@Override
			protected void onPreExecute() {
				listener.onStartWebService();
			}

			@Override
			protected void onPostExecute(NursingCriteria nursingCriteria) {
				CommonAndroidUtil.Log(TAG, "getNurseHomesCriteria:onPostExecute");

				if (nursingCriteria == null) {
					listener.onFailWebService(statusMessage);
				} else {
					listener.onSuccessWebService(nursingCriteria);
				}
			}

		};

		task.execute();

		return task;
	}

	/**
	 * Same flow as getClinicsCriteria for hospitals, delivering a HospitalCriteria.
	 */
	public AsyncTask<Void, Integer, HospitalCriteria> getHospitalsCriteria(
			final WebServiceListener listener) {
		CommonAndroidUtil.Log(TAG, "getHospitalsCriteria");
		AsyncTask<Void, Integer, HospitalCriteria> task = new AsyncTask<Void, Integer, HospitalCriteria>() {
			String statusMessage;

			@Override
			protected HospitalCriteria doInBackground(Void... v) {
				HospitalCriteria hospitals = null;

				try {
					// get criteria from url
					String url = "https://hcidirectory.sg/hcidirectory/ws_hospital.do?task=criterias";
					WSClientStatusObject statusObject = WebService.this
							.executeGet(url);
					if (statusObject.getStatus() != WSClientStatusObject.WSClientStatusType.SUCCESS) {
						statusMessage = MessageRepository.getInstance()
								.getWSResultMessage(statusObject.getStatus());
					} else {
						HospitalCriteriaJSONParser parser = new HospitalCriteriaJSONParser(
								statusObject.getResultData());
						parser.parse();
						int status = parser.getStatusCode();
						statusMessage = parser.getStatusMessage();
						if (status != WSAPIStatus.ERROR.getStatus()) {
							hospitals = parser.getHospitalCriteria();
						}
					}
				} catch (IHJSONParserException e) {
					e.printStackTrace();
					statusMessage = MessageRepository.getInstance()
							.getErrJSONParseMessage();
				}

				return hospitals;
			}

			@Override
			protected void onCancelled() {
				CommonAndroidUtil.Log(TAG,
						"=====> onCancelled getHospitalsCriteria");
				listener.onCancelWebService();
			}

			@Override
			protected void onPreExecute() {
				listener.onStartWebService();
			}

			@Override
			protected void onPostExecute(HospitalCriteria hospitalCriteria) {
				CommonAndroidUtil.Log(TAG, "getHospitalsCriteria:onPostExecute");

				if (hospitalCriteria == null) {
					listener.onFailWebService(statusMessage);
				} else {
					listener.onSuccessWebService(hospitalCriteria);
				}
			}

		};

		task.execute();

		return task;
	}

	/**
	 * Fetches the establishment regions as a List<CodeNamePair>. An empty list from the parser
	 * still counts as success, because only null is treated as failure.
	 */
	public AsyncTask<Void, Integer, List<CodeNamePair>> getHCIRegions(
			final WebServiceListener listener) {
		CommonAndroidUtil.Log(TAG, "getHCIRegions");
		AsyncTask<Void, Integer, List<CodeNamePair>> task = new AsyncTask<Void, Integer, List<CodeNamePair>>() {
			String statusMessage;

			@Override
			protected List<CodeNamePair> doInBackground(Void... v) {
				List<CodeNamePair> hciRegions = null;

				try {
					// get regions from url
					String url = "https://hcidirectory.sg/hcidirectory/ws_regions.do?task=get";
					WSClientStatusObject statusObject = WebService.this
							.executeGet(url);
					if (statusObject.getStatus() != WSClientStatusObject.WSClientStatusType.SUCCESS) {
						statusMessage = MessageRepository.getInstance()
								.getWSResultMessage(statusObject.getStatus());
					} else {
						HCIRegionJSONParser parser = new HCIRegionJSONParser(
								statusObject.getResultData());
						parser.parse();
						int status = parser.getStatusCode();
						statusMessage = parser.getStatusMessage();
						// regions are taken only when the JSON status is not ERROR. For example,
						// status 0 with a list present in the body still gives null here.
						if (status != WSAPIStatus.ERROR.getStatus()) {
							hciRegions = parser.getRegions();
						}
					}
				} catch (IHJSONParserException e) {
					e.printStackTrace();
					statusMessage = MessageRepository.getInstance()
							.getErrJSONParseMessage();
				}

				return hciRegions;
			}

			@Override
			protected void onCancelled() {
				CommonAndroidUtil.Log(TAG,
						"=====> onCancelled getHCIRegions");
				listener.onCancelWebService();
			}

			@Override
			protected void onPreExecute() {
				listener.onStartWebService();
			}

			@Override
			protected void onPostExecute(List<CodeNamePair> hciRegions) {
				CommonAndroidUtil.Log(TAG, "getHCIRegions:onPostExecute");

				if (hciRegions == null) {
					listener.onFailWebService(statusMessage);
				} else {
					listener.onSuccessWebService(hciRegions);
				}
			}

		};

		task.execute();

		return task;
	}

	/**
	 * Builds the register-list URL from the device id and the doctor profession type, then lets
	 * getPRSCriteria do the fetch. The six sibling methods below differ only in the profType
	 * constant and the log text.
	 */
	public AsyncTask<Void, Integer, PRSCriteria> getDoctorsCriteria(
			final WebServiceListener listener, final String deviceId) {
		CommonAndroidUtil.Log(TAG, "getDoctorsCriteria");
		// %s inserts deviceId as it stands; a null deviceId becomes the text "null" in the query.
		String url = String
				.format("https://prs.brivetra.gov.sg/eservices/prs.do?methodCall=getRegisterList&deviceId=%s&profType=%s",
						deviceId, CommonConstants.PROF_TYPE_DOCTOR);
		return getPRSCriteria(listener, url);
	}

	/**
	 * Dentist variant of getDoctorsCriteria; only the profType constant changes.
	 */
	public AsyncTask<Void, Integer, PRSCriteria> getDentistsCriteria(
			final WebServiceListener listener, final String deviceId) {
		CommonAndroidUtil.Log(TAG, "getDentistsCriteria");
		String url = String
				.format("https://prs.brivetra.gov.sg/eservices/prs.do?methodCall=getRegisterList&deviceId=%s&profType=%s",
						deviceId, CommonConstants.PROF_TYPE_DENTISTS);
		return getPRSCriteria(listener, url);
	}

	/**
	 * Pharmacist variant of getDoctorsCriteria.
	 */
	public AsyncTask<Void, Integer, PRSCriteria> getPharmacistsCriteria(
			final WebServiceListener listener, final String deviceId) {
		CommonAndroidUtil.Log(TAG, "getPharmacistsCriteria");
		String url = String
				.format("https://prs.brivetra.gov.sg/eservices/prs.do?methodCall=getRegisterList&deviceId=%s&profType=%s",
						deviceId, CommonConstants.PROF_TYPE_PHARMACISTS);
		return getPRSCriteria(listener, url);
	}

	/**
	 * Nurse variant of getDoctorsCriteria.
	 */
	public AsyncTask<Void, Integer, PRSCriteria> getNursesCriteria(
			final WebServiceListener listener, final String deviceId) {
		CommonAndroidUtil.Log(TAG, "getNursesCriteria");
		String url = String
				.format("https://prs.brivetra.gov.sg/eservices/prs.do?methodCall=getRegisterList&deviceId=%s&profType=%s",
						deviceId, CommonConstants.PROF_TYPE_NURSES);
		return getPRSCriteria(listener, url);
	}

	/**
	 * Uses the single PROF_TYPE_OPTOMETRISTS constant; the URL carries no separate optician type.
	 */
	public AsyncTask<Void, Integer, PRSCriteria> getOptoAndOptiCriteria(
			final WebServiceListener listener, final String deviceId) {
		CommonAndroidUtil.Log(TAG, "getOptoAndOptiCriteria");
		String url = String
				.format("https://prs.brivetra.gov.sg/eservices/prs.do?methodCall=getRegisterList&deviceId=%s&profType=%s",
						deviceId, CommonConstants.PROF_TYPE_OPTOMETRISTS);
		return getPRSCriteria(listener, url);
	}

	/**
	 * TCM variant of getDoctorsCriteria.
	 */
	public AsyncTask<Void, Integer, PRSCriteria> getTCMCriteria(
			final WebServiceListener listener, final String deviceId) {
		CommonAndroidUtil.Log(TAG, "getTCMCriteria");
		String url = String
				.format("https://prs.brivetra.gov.sg/eservices/prs.do?methodCall=getRegisterList&deviceId=%s&profType=%s",
						deviceId, CommonConstants.PROF_TYPE_TCM);
		return getPRSCriteria(listener, url);
	}

	/**
	 * Allied-health variant of getDoctorsCriteria.
	 */
	public AsyncTask<Void, Integer, PRSCriteria> getAlliedHealthCriteria(
			final WebServiceListener listener, final String deviceId) {
		CommonAndroidUtil.Log(TAG, "getAlliedHealthCriteria");
		String url = String
				.format("https://prs.brivetra.gov.sg/eservices/prs.do?methodCall=getRegisterList&deviceId=%s&profType=%s",
						deviceId, CommonConstants.PROF_TYPE_ALLIED_HEALTH);
		return getPRSCriteria(listener, url);
	}

	/**
	 * Public, so callers can also pass a prebuilt URL. It runs the same GET, parse and callback
	 * flow as the establishment criteria methods, using PRSCriteriaJSONParser, and every delivered
	 * result is a PRSCriteria whatever profession the URL names.
	 */
	public AsyncTask<Void, Integer, PRSCriteria> getPRSCriteria(
			final WebServiceListener listener, final String url) {
		CommonAndroidUtil.Log(TAG, "getPRSCriteria");
		AsyncTask<Void, Integer, PRSCriteria> task = new AsyncTask<Void, Integer, PRSCriteria>() {
			String statusMessage;

			@Override
			protected PRSCriteria doInBackground(Void... v) {
				PRSCriteria prsCriteria = null;

				try {
					// get criteria from url
					WSClientStatusObject statusObject = WebService.this
							.executeGet(url);
					// url is the final parameter captured by the anonymous task, so it is fixed
					// when the task is created.
					if (statusObject.getStatus() != WSClientStatusObject.WSClientStatusType.SUCCESS) {
						statusMessage = MessageRepository.getInstance()
								.getWSResultMessage(statusObject.getStatus());
					} else {
						PRSCriteriaJSONParser parser = new PRSCriteriaJSONParser(
								statusObject.getResultData());
						parser.parse();
						int status = parser.getStatusCode();
						statusMessage = parser.getStatusMessage();
						// The parser's status message is kept even on success; it is only used if
						// prsCriteria ends up null.
						if (status != WSAPIStatus.ERROR.getStatus()) {
							prsCriteria = parser.getPRSCriteria();
						}
					}
				} catch (IHJSONParserException e) {
					e.printStackTrace();
					statusMessage = MessageRepository.getInstance()
							.getErrJSONParseMessage();
				}

				return prsCriteria;
			}

			@Override
			protected void onCancelled() {
				CommonAndroidUtil.Log(TAG, "==> onCancelled getPRSCriteria");
				listener.onCancelWebService();
			}

			@Override
			protected void onPreExecute() {
				listener.onStartWebService();
			}

			@Override
			protected void onPostExecute(PRSCriteria prsCriteria) {
				CommonAndroidUtil.Log(TAG, "getPRSCriteria:onPostExecute");

				if (prsCriteria == null) {
					listener.onFailWebService(statusMessage);
				} else {
					listener.onSuccessWebService(prsCriteria);
				}
			}

		};

		task.execute();

		return task;
	}

	/**
	 * Fetches the professional-register regions as a List<ValueDescriptionPair>, keyed only by
	 * deviceId with no profession type.
	 */
	public AsyncTask<Void, Integer, List<ValueDescriptionPair>> getPRSRegions(
			final WebServiceListener listener, final String deviceId) {
		CommonAndroidUtil.Log(TAG, "getPRSRegions");
		// Built on the calling thread and declared final so doInBackground can capture it.
		final String url = String
				.format("https://prs.brivetra.gov.sg/eservices/prs.do?methodCall=getRegionList&deviceId=%s",
						deviceId);
		AsyncTask<Void, Integer, List<ValueDescriptionPair>> task = new AsyncTask<Void, Integer, List<ValueDescriptionPair>>() {
			String statusMessage;

			@Override
			protected List<ValueDescriptionPair> doInBackground(Void... v) {
				List<ValueDescriptionPair> prsRegions = null;

				try {
					// get regions from url
					WSClientStatusObject statusObject = WebService.this
							.executeGet(url);
					if (statusObject.getStatus() != WSClientStatusObject.WSClientStatusType.SUCCESS) {
						statusMessage = MessageRepository.getInstance()
								.getWSResultMessage(statusObject.getStatus());
					} else {
						PRSRegionJSONParser parser = new PRSRegionJSONParser(
								statusObject.getResultData());
						parser.parse();
						int status = parser.getStatusCode();
						statusMessage = parser.getStatusMessage();
						// As with getHCIRegions, an empty list passes; only ERROR or a null list
						// leads to failure.
						if (status != WSAPIStatus.ERROR.getStatus()) {
							prsRegions = parser.getRegions();
						}
					}
				} catch (IHJSONParserException e) {
					e.printStackTrace();
					statusMessage = MessageRepository.getInstance()
							.getErrJSONParseMessage();
				}

				return prsRegions;
			}

			@Override
			protected void onCancelled() {
				CommonAndroidUtil.Log(TAG,
						"=====> onCancelled getPRSRegions");
				listener.onCancelWebService();
			}

			@Override
			protected void onPreExecute() {
				listener.onStartWebService();
			}

			@Override
			protected void onPostExecute(List<ValueDescriptionPair> hciRegions) {
				CommonAndroidUtil.Log(TAG, "getPRSRegions:onPostExecute");

				if (hciRegions == null) {
					listener.onFailWebService(statusMessage);
				} else {
					listener.onSuccessWebService(hciRegions);
				}
			}

		};

		task.execute();

		return task;
	}

	/**
	 * Task to search nearest clinics
	 */
	public AsyncTask<String, Integer, List<Establishment>> searchNearestClinics(
			final String json, final WebServiceListener listener) {
		// The whole JSON query is written to the log before the task starts.
		CommonAndroidUtil.Log(TAG, "==============> searchNearestClinics: "
				+ json);
		// The String type parameter is not used. execute is called with no arguments, and
		// doInBackground reads the captured json instead of its map varargs.
		AsyncTask<String, Integer, List<Establishment>> task = new AsyncTask<String, Integer, List<Establishment>>() {
			String statusMessage;
			// Notification text and link that the service returns alongside the results. They are
			// assigned only together with hcis, when the JSON status is not ERROR.
			String notifMsg = "";
			String notifUrl = "";

			@Override
			protected List<Establishment> doInBackground(String... map) {
				List<Establishment> hcis = null;

				try {
					// The query is sent as one form field named json. UrlEncodedFormEntity
					// percent-encodes it into a form-urlencoded POST body and can throw
					// UnsupportedEncodingException.
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("json", json));
					HttpEntity postParams = new UrlEncodedFormEntity(params);

					// call search
					String url = "https://hcidirectory.sg/hcidirectory/ws_clinic.do?task=nearestClinics";
					WSClientStatusObject statusObject = WebService.this
							.executePost(url, postParams);
					if (statusObject.getStatus() != WSClientStatusObject.WSClientStatusType.SUCCESS) {
						statusMessage = MessageRepository.getInstance()
								.getWSResultMessage(statusObject.getStatus());
					} else {
						// The establishment type is fixed to clinic here, while searchHCIs lets
						// the caller choose it.
						SearchNearestClinicsJSONParser parser = new SearchNearestClinicsJSONParser(
								CommonConstants.ESTAB_TYPE_CLINIC,
								statusObject.getResultData());
						parser.parse();
						int status = parser.getStatusCode();
						statusMessage = parser.getStatusMessage();
						// The list and both notification fields come from the same successful
						// parse, so a delivered map never mixes results with notifications from
						// another reply.
						if (status != WSAPIStatus.ERROR.getStatus()) {
							hcis = parser.getNearestClinics();
							notifMsg = parser.getNotificationMsg();
							notifUrl = parser.getNotificationUrl();
						}
					}

				} catch (IHJSONParserException e) {
					e.printStackTrace();
					statusMessage = MessageRepository.getInstance()
							.getErrJSONParseMessage();
				} catch (UnsupportedEncodingException e) {
					// Raised only while building the form body, before any request is sent, so the
					// message reports that the search parameters could not be prepared.
					e.printStackTrace();
					statusMessage = MessageRepository.getInstance()
							.getErrPrepareSearchParamsMessage();
				}

				return hcis;
			}

			@Override
			protected void onCancelled() {
				CommonAndroidUtil.Log(TAG, "=====> onCancelled searchHCIs");
				listener.onCancelWebService();
			}

			@Override
			protected void onPreExecute() {
				listener.onStartWebService();
			}

			@Override
			protected void onPostExecute(List<Establishment> hcis) {
				// Logs whether the result is null, which is the failure case.
				CommonAndroidUtil.Log(TAG,
						"searchHCIs:onPostExecute: " + (hcis == null));

				if (hcis == null) {
					listener.onFailWebService(statusMessage);
				} else {
					// Unlike the other tasks, success delivers a Map instead of the list. Key
					// "list" holds the List<Establishment>, and "notifMsg" and "notifUrl" hold the
					// notification strings, so the listener must cast and read these exact keys.
					Map<String, Object> data = new HashMap<String, Object>();
					data.put("list", hcis);
					data.put("notifMsg", notifMsg);
					data.put("notifUrl", notifUrl);
					listener.onSuccessWebService(data);
				}
			}

		};

		task.execute();

		return task;
	}

	/**
	 * Task to search clinics
	 */
	public AsyncTask<String, Integer, SearchHCIResponseWrapper> searchClinics(
			final String json, final WebServiceListener listener) {
		CommonAndroidUtil.Log(TAG, "==============> searchClinics: " + json);
		String url = "https://hcidirectory.sg/hcidirectory/ws_clinic.do?task=search";
		// Pairs the clinic type with the clinic search endpoint. The type steers parsing and the
		// URL chooses the service.
		return searchHCIs(CommonConstants.ESTAB_TYPE_CLINIC, json, url, listener);
	}

	/**
	 * Task to search labs
	 */
	public AsyncTask<String, Integer, SearchHCIResponseWrapper> searchLabs(
			final String json, final WebServiceListener listener) {
		CommonAndroidUtil.Log(TAG, "==============> searchLabs: " + json);
		String url = "https://hcidirectory.sg/hcidirectory/ws_laboratory.do?task=search";
		// Pairs the lab type with the laboratory search endpoint.
		return searchHCIs(CommonConstants.ESTAB_TYPE_LAB, json, url, listener);
	}

	/**
	 * Task to search nurseHomes
	 */
	public AsyncTask<String, Integer, SearchHCIResponseWrapper> searchNurseHomes(
			final String json, final WebServiceListener listener) {
		CommonAndroidUtil.Log(TAG, "==============> searchNurseHomes: " + json);
		String url = "https://hcidirectory.sg/hcidirectory/ws_nursing.do?task=search";
		// Pairs the nursing-home type with the nursing search endpoint.
		return searchHCIs(CommonConstants.ESTAB_TYPE_NURSE_HOME, json, url,
				listener);
	}

	/**
	 * Task to search hospitals
	 */
	public AsyncTask<String, Integer, SearchHCIResponseWrapper> searchHospitals(
			final String json, final WebServiceListener listener) {
		CommonAndroidUtil.Log(TAG, "==============> searchHospitals: " + json);
		String url = "https://hcidirectory.sg/hcidirectory/ws_hospital.do?task=search";
		// Pairs the hospital type with the hospital search endpoint.
		return searchHCIs(CommonConstants.ESTAB_TYPE_HOSPITAL, json, url, listener);
	}

	/**
	 * Task to search HCIs. HCIs : Clinic, Lab, Hospital, NurseHome
	 */
	public AsyncTask<String, Integer, SearchHCIResponseWrapper> searchHCIs(
			final int establishmentType, final String json, final String url,
			final WebServiceListener listener) {
		// establishmentType only affects how SearchEstablishmentsJSONParser reads the reply, while
		// url decides which service is queried. The four wrappers above pass matching pairs, for
		// example ESTAB_TYPE_LAB with the laboratory search URL.
		CommonAndroidUtil.Log(TAG, "searchHCIs");
		// As in searchNearestClinics, the task is executed without arguments; json and url reach
		// doInBackground through capture.
		AsyncTask<String, Integer, SearchHCIResponseWrapper> task = new AsyncTask<String, Integer, SearchHCIResponseWrapper>() {
			String statusMessage;

			@Override
			protected SearchHCIResponseWrapper doInBackground(String... map) {
				SearchHCIResponseWrapper hcis = null;

				try {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("json", json));
					// Form-encodes the single json field. An encoding failure is caught below and
					// no request is made.
					HttpEntity postParams = new UrlEncodedFormEntity(params);

					// call search
					WSClientStatusObject statusObject = WebService.this
							.executePost(url, postParams);
					if (statusObject.getStatus() != WSClientStatusObject.WSClientStatusType.SUCCESS) {
						statusMessage = MessageRepository.getInstance()
								.getWSResultMessage(statusObject.getStatus());
					} else {
						SearchEstablishmentsJSONParser parser = new SearchEstablishmentsJSONParser(
								establishmentType, statusObject.getResultData());
						parser.parse();
						int status = parser.getStatusCode();
						statusMessage = parser.getStatusMessage();
						if (status != WSAPIStatus.ERROR.getStatus()) {
							// Delivers the parser's wrapper object as is. The listener receives a
							// SearchHCIResponseWrapper, not a bare list.
							hcis = parser.getSearchHCIResponseWrapper();
						}
					}

				} catch (IHJSONParserException e) {
					e.printStackTrace();
					statusMessage = MessageRepository.getInstance()
							.getErrJSONParseMessage();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					statusMessage = MessageRepository.getInstance()
							.getErrPrepareSearchParamsMessage();
				}

				return hcis;
			}

			@Override
			protected void onCancelled() {
				CommonAndroidUtil.Log(TAG, "=====> onCancelled searchHCIs");
				listener.onCancelWebService();
			}

			@Override
			protected void onPreExecute() {
				listener.onStartWebService();
			}

			@Override
			protected void onPostExecute(SearchHCIResponseWrapper hcis) {
				CommonAndroidUtil.Log(TAG,
						"searchHCIs:onPostExecute: " + (hcis == null));

				if (hcis == null) {
					listener.onFailWebService(statusMessage);
				} else {
					listener.onSuccessWebService(hcis);
				}
			}

		};

		task.execute();

		return task;
	}

	/**
	 * Task to search professionals
	 */
	public AsyncTask<String, Integer, SearchPRSResponseWrapper> searchProfessionals(
			final String json, final String profType,
			final WebServiceListener listener) {
		// Posts the JSON query to the professionals search endpoint. profType is not sent; it only
		// tells SearchProfessionalsJSONParser how to read the results.
		CommonAndroidUtil.Log(TAG, "searchProfessionals. profType: " + profType);
		AsyncTask<String, Integer, SearchPRSResponseWrapper> task = new AsyncTask<String, Integer, SearchPRSResponseWrapper>() {
			String statusMessage;

			@Override
			protected SearchPRSResponseWrapper doInBackground(String... map) {
				SearchPRSResponseWrapper prsList = null;

				try {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("json", json));
					// Same single json form field as the establishment searches.
					HttpEntity postParams = new UrlEncodedFormEntity(params);

					// call search
					String url = "https://prs.brivetra.gov.sg/eservices/prs.do?methodCall=searchProfessionals";
					WSClientStatusObject statusObject = WebService.this
							.executePost(url, postParams);
					if (statusObject.getStatus() != WSClientStatusObject.WSClientStatusType.SUCCESS) {
						statusMessage = MessageRepository.getInstance()
								.getWSResultMessage(statusObject.getStatus());
					} else {
						// Argument order differs from SearchEstablishmentsJSONParser: the body
						// comes first and profType second.
						SearchProfessionalsJSONParser parser = new SearchProfessionalsJSONParser(
								statusObject.getResultData(), profType);
						parser.parse();
						int status = parser.getStatusCode();
						statusMessage = parser.getStatusMessage();
						if (status != WSAPIStatus.ERROR.getStatus()) {
							prsList = parser.getSearchPRSResponseWrapper();
						}
					}

				} catch (IHJSONParserException e) {
					e.printStackTrace();
					statusMessage = MessageRepository.getInstance()
							.getErrJSONParseMessage();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					statusMessage = MessageRepository.getInstance()
							.getErrPrepareSearchParamsMessage();
				}

				return prsList;
			}

			@Override
			protected void onCancelled() {
				CommonAndroidUtil.Log(TAG,
						"=====> onCancelled searchProfessionals");
				listener.onCancelWebService();
			}

			@Override
			protected void onPreExecute() {
				listener.onStartWebService();
			}

			@Override
			protected void onPostExecute(SearchPRSResponseWrapper prsList) {
				CommonAndroidUtil.Log(TAG,
						"searchProfessionals:onPostExecute: "
								+ (prsList == null));

				if (prsList == null) {
					listener.onFailWebService(statusMessage);
				} else {
					listener.onSuccessWebService(prsList);
				}
			}

		};

		task.execute();

		return task;
	}

	/**
	 * Task to get details of Clinic/Lab/Hospital/NurseHome
	 */
	public AsyncTask<Void, Integer, GetHCIDetailsResponseWrapper> getHCIDetails(
			final Context context, final int establishmentType,
			final long pkId, final WebServiceListener listener) {
		// Fetches one establishment's details by primary key, choosing the endpoint from
		// establishmentType.
		CommonAndroidUtil.Log(TAG, "getHCIDetails");
		AsyncTask<Void, Integer, GetHCIDetailsResponseWrapper> task = new AsyncTask<Void, Integer, GetHCIDetailsResponseWrapper>() {
			String statusMessage;

			@Override
			protected GetHCIDetailsResponseWrapper doInBackground(Void... v) {
				GetHCIDetailsResponseWrapper result = null;

				try {
					String url = "";
					// Each of the four types gets its own details URL. pkId is formatted with %d,
					// so for example pkId 1234 gives a query ending in pkId=1234.
					if (establishmentType == CommonConstants.ESTAB_TYPE_CLINIC) {
						url = String
								.format("https://hcidirectory.sg/hcidirectory/ws_clinic.do?task=details&pkId=%d",
										pkId);
					} else if (establishmentType == CommonConstants.ESTAB_TYPE_HOSPITAL) {
						url = String
								.format("https://hcidirectory.sg/hcidirectory/ws_hospital.do?task=details&pkId=%d",
										pkId);
					} else if (establishmentType == CommonConstants.ESTAB_TYPE_NURSE_HOME) {
						url = String
								.format("https://hcidirectory.sg/hcidirectory/ws_nursing.do?task=details&pkId=%d",
										pkId);
					} else if (establishmentType == CommonConstants.ESTAB_TYPE_LAB) {
						url = String
								.format("https://hcidirectory.sg/hcidirectory/ws_laboratory.do?task=details&pkId=%d",
										pkId);
					}

					// The URL was chosen inside doInBackground, so building it and the request
					// both happen on the worker thread.
					WSClientStatusObject statusObject = WebService.this
							.executeGet(url);
					if (statusObject.getStatus() != WSClientStatusObject.WSClientStatusType.SUCCESS) {
						statusMessage = MessageRepository.getInstance()
								.getWSResultMessage(statusObject.getStatus());
					} else {
						// The body, establishmentType and the caller's Context all go to the
						// parser, which builds the details wrapper.
						HCIDetailsJSONParser parser = new HCIDetailsJSONParser(
								statusObject.getResultData(), establishmentType,
								context);
						parser.parse();
						int status = parser.getStatusCode();
						statusMessage = parser.getStatusMessage();
						if (status != WSAPIStatus.ERROR.getStatus()) {
							result = parser.getGetHCIDetailsResponseWrapper();
						}
					}
				} catch (IHJSONParserException e) {
					e.printStackTrace();
					statusMessage = MessageRepository.getInstance()
							.getErrJSONParseMessage();
				}

				return result;
			}

			@Override
			protected void onCancelled() {
				CommonAndroidUtil.Log(TAG, "=====> onCancelled getHCIDetails");
				listener.onCancelWebService();
			}

			@Override
			protected void onPreExecute() {
				listener.onStartWebService();
			}

			@Override
			protected void onPostExecute(GetHCIDetailsResponseWrapper result) {
				CommonAndroidUtil.Log(TAG, "getHCIDetails:onPostExecute");

				if (result == null) {
					listener.onFailWebService(statusMessage);
				} else {
					listener.onSuccessWebService(result);
				}
			}

		};

		task.execute();

		return task;
	}

	/**
	 * Fetches one professional's details by registration number. regNum, deviceId and profType are
	 * all inserted into the query, and profType is also given to the parser.
	 */
	public AsyncTask<Void, Integer, ProfDetails> getPRSDetails(
			final Context context, final String regNum,
			final String deviceId, final String profType,
			final WebServiceListener listener) {
		CommonAndroidUtil.Log(TAG, "getPRSDetails");
		AsyncTask<Void, Integer, ProfDetails> task = new AsyncTask<Void, Integer, ProfDetails>() {
			String statusMessage;

			@Override
			protected ProfDetails doInBackground(Void... v) {
				ProfDetails result = null;

				try {
					// Values fill the placeholders in order: regNum, then deviceId, then profType.
					// A null value becomes the text "null".
					String url = String
							.format("https://prs.brivetra.gov.sg/eservices/prs.do?methodCall=getProfessionalDetails&regNum=%s&deviceId=%s&profType=%s",
									regNum, deviceId, profType);
					WSClientStatusObject statusObject = WebService.this
							.executeGet(url);
					// The branches are in the opposite order to the other tasks, but the outcome
					// is the same: parse on SUCCESS, otherwise map the transport status to a
					// message.
					if (statusObject.getStatus() == WSClientStatusObject.WSClientStatusType.SUCCESS) {
						PRSDetailsJSONParser parser = new PRSDetailsJSONParser(
								statusObject.getResultData(), profType, context);
						parser.parse();
						int status = parser.getStatusCode();
						statusMessage = parser.getStatusMessage();
						if (status != WSAPIStatus.ERROR.getStatus()) {
							result = parser.getProfDetails();
						}
					} else {
						statusMessage = MessageRepository.getInstance()
								.getWSResultMessage(statusObject.getStatus());
					}
				} catch (IHJSONParserException e) {
					e.printStackTrace();
					statusMessage = MessageRepository.getInstance()
							.getErrJSONParseMessage();
				}

				return result;
			}

			@Override
			protected void onCancelled() {
				CommonAndroidUtil.Log(TAG, "=====> onCancelled getPRSDetails");
				listener.onCancelWebService();
			}

			@Override
			protected void onPreExecute() {
				listener.onStartWebService();
			}

			@Override
			protected void onPostExecute(ProfDetails result) {
				CommonAndroidUtil.Log(TAG, "getPRSDetails:onPostExecute");

				if (result == null) {
					listener.onFailWebService(statusMessage);
				} else {
					listener.onSuccessWebService(result);
				}
			}

		};

		task.execute();

		return task;
	}

	/**
	 * Web service API Status
	 */
	public enum WSAPIStatus {

		/**
		 * Codes for the status field inside the JSON reply, separate from HTTP status. Every task
		 * compares parser.getStatusCode() with ERROR's 0.
		 */
		SUCCESS(1), ERROR(0);

		/**
		 * The numeric code that getStatus returns for comparison with the parser's status.
		 */
		private int status;

		private WSAPIStatus(int status) {
			this.status = status;
		}

		public int getStatus() {
			return status;
		}
	}

	/**
	 * Http post method
	 */
	private WSClientStatusObject executePost(String url,
			HttpEntity postParameters) {
		CommonAndroidUtil.Log(TAG, "executePost: " + url);
		// The form entity becomes the POST body. Sending, timeouts and reading the body all happen
		// in execute.
		HttpPost post = new HttpPost(url);
		post.setEntity(postParameters);

		return execute(post);
	}

	/**
	 * Http get method
	 */
	private WSClientStatusObject executeGet(String url) {
		CommonAndroidUtil.Log(TAG, "executeGet: " + url);
		// A GET carries all its inputs in the query string built by the caller.
		HttpGet request = new HttpGet(url);

		return execute(request);
	}

	/**
	 * Http execute request method
	 */
	private WSClientStatusObject execute(HttpUriRequest request) {
		// A new client and parameter set are built on every call, so tasks share no connection
		// state. The shutdown after the try releases this client's connections.
		HttpParams httpParameters = new BasicHttpParams();
		DefaultHttpClient client = new DefaultHttpClient(httpParameters);
		// Settings below are applied to the client's own parameter object, so they take effect for
		// this request.
		HttpParams params = client.getParams();
		// honours the standard http.proxyHost / http.proxyPort properties
		if (System.getProperty("http.proxyHost") != null) {
			// If the http.proxyHost system property is set, requests are routed through that host.
			// Integer.getInteger reads http.proxyPort as an int and falls back to 80 when the
			// property is missing or not a number, so a host with port 8080 uses 8080 and a host
			// alone uses 80.
			ConnRouteParams.setDefaultProxy(params, new HttpHost(System.getProperty("http.proxyHost"), Integer.getInteger("http.proxyPort", 80)));
		}
		// Connect and socket-read timeouts share TIMEOUT_MSEC. Either timeout surfaces as an
		// IOException and ends as IO_EXCEPTION.
		HttpConnectionParams.setConnectionTimeout(params, CommonConstants.TIMEOUT_MSEC);
		HttpConnectionParams.setSoTimeout(params, CommonConstants.TIMEOUT_MSEC);
		// this will ensure utf encoding is used
		HttpProtocolParams.setContentCharset(params, "utf-8");
		// Also sets UTF-8 for header elements, on top of the content charset above.
		HttpProtocolParams.setHttpElementCharset(params, "utf-8");

		// Starts as SUCCESS and is overwritten by each failure branch below, so it stays SUCCESS
		// only when a non-empty body was read.
		WSClientStatusObject.WSClientStatusType status = WSClientStatusObject.WSClientStatusType.SUCCESS;
		// Stays null on every non-success path. On SUCCESS it holds the whole body, which is
		// non-null.
		String responseString = null;
		// Set only when a 200 reply has an entity. The stream is left to the connection manager
		// shutdown that follows.
		InputStream iStream = null;

		try {
			String method = request.getMethod();
			// Runs synchronously, which is why execute is called only from doInBackground.
			HttpResponse response = client.execute(request);

			// 0 stands in for an absent response, so a null response falls into the non-200 branch
			// and the code never dereferences it.
			int httpStatus = 0;
			if (response != null) {
				httpStatus = response.getStatusLine().getStatusCode();
				CommonAndroidUtil.Log(TAG, "HTTP STATUS CODE: " + httpStatus
						+ " method: " + method);
			}

			// Only exactly 200 counts as success. Any other code, for example 201, 204 or 500, is
			// reported as SERVER_ERROR and the body is not read.
			if (httpStatus != HttpURLConnection.HTTP_OK) {
				CommonAndroidUtil.Log(TAG, "Http Status not successful.");
				status = WSClientStatusObject.WSClientStatusType.SERVER_ERROR;
			} else {
				HttpEntity entity = response.getEntity();
				// The body is always decoded as UTF-8, whatever charset the response header
				// declares.
				String encoding = "utf-8";

				// getContent may return null, which the else branch below reports as NO_RESPONSE.
				iStream = entity.getContent();
				CommonAndroidUtil.Log(TAG, "iStream null? " + (iStream == null));

				if (iStream != null) {
					// \A matches only at the start of input, so no delimiter occurs inside the
					// stream and next returns the whole body as one token.
					Scanner scanner = new Scanner(iStream, encoding)
							.useDelimiter("\\A");

					// An empty body yields no token and is reported as NO_RESPONSE, not as an
					// empty string.
					if (scanner.hasNext()) {
						CommonAndroidUtil.Log(TAG, "Has next");
						responseString = scanner.next();
					} else {
						status = WSClientStatusObject.WSClientStatusType.NO_RESPONSE;
					}

					// Logs the entire body, or null when the body was empty.
					CommonAndroidUtil.Log(TAG, "Content: " + responseString);
				}
				// when iStream == null response empty
				else {
					status = WSClientStatusObject.WSClientStatusType.NO_RESPONSE;
					CommonAndroidUtil.Log(TAG, "Content empty");
				}
			}

		} catch (ClientProtocolException e) {
			// ClientProtocolException is a subclass of IOException, so it has to be caught first;
			// in the reverse order the compiler rejects this catch as unreachable.
			e.printStackTrace();
			CommonAndroidUtil.Log(TAG,
					"ClientProtocolException: " + e.getLocalizedMessage());
			status = WSClientStatusObject.WSClientStatusType.CLIENT_PROTOCOL;
		} catch (IOException e) {
			e.printStackTrace();
			CommonAndroidUtil.Log(TAG, "IOException: " + e.getLocalizedMessage());
			// Also covers connect and read timeouts and unknown hosts, which are all IOException
			// subclasses.
			status = WSClientStatusObject.WSClientStatusType.IO_EXCEPTION;
		}

		// closes the response stream and the connection
		client.getConnectionManager().shutdown();
		// Packs the final status and body together. Callers check getStatus before reading
		// getResultData.
		WSClientStatusObject statusObject = new WSClientStatusObject(status,
				responseString);

		return statusObject;
	}
}
