package gov.brivetra.sg.ihealth.search.services;

/**
 * This class encapsulates the status of the Webservice call and the result.
 *
 */
public class WSClientStatusObject {

    private WSClientStatusType status;
    private String resultData;

    /**
     * resultData holds the raw response text for the caller to parse.
     */
    public WSClientStatusObject(WSClientStatusType status, String resultData) {
        this.status = status;
        this.resultData = resultData;
    }

    public WSClientStatusType getStatus() {
        return status;
    }

    public String getResultData() {
        return resultData;
    }

    /**
     * Status codes of a Webservice call.
     *
     */
    public enum WSClientStatusType {

        /**
         * Each constant keeps a fixed integer code, so reordering the constants does not change
         * what getStatus returns.
         */
        SUCCESS(0),

        NO_RESPONSE(1),

        CLIENT_PROTOCOL(2),

        IO_EXCEPTION(3),

        SERVER_ERROR(4);

        private int status;

        WSClientStatusType(int status) {
            this.status = status;
        }

        /**
         * Returns the status code
         * @return status
         */
        public int getStatus(){
            return status;
        }
    }

}
