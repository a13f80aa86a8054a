/*
 * Supplies fixed English error messages for web-service call outcomes and for parse and
 * search-preparation failures, from one lazily created shared instance.
 */
package gov.brivetra.sg.ihealth.search.common;

import gov.brivetra.sg.ihealth.search.services.WSClientStatusObject.WSClientStatusType;

public class MessageRepository {
    /**
     * volatile makes the fully built instance visible to other threads once the double-checked
     * lock publishes it.
     */
    private static volatile MessageRepository instance = null;
    
    private MessageRepository() {}
    
    /**
     * The first null check skips locking once the instance exists; the second, inside the lock,
     * stops two racing threads from each creating one.
     */
    public static MessageRepository getInstance() {
        if (instance == null) {
            synchronized (MessageRepository.class) {
                if (instance == null) {
                    instance = new MessageRepository();
                }
            }
        }
        
        return instance;
    }
    
    /**
     * A null type or any status not listed below gets the empty string, so callers should check
     * for empty text before showing it.
     */
    public String getWSResultMessage(WSClientStatusType type) {
        if (type == WSClientStatusType.NO_RESPONSE) {
            return "We got no data from server.";
        } else if (type == WSClientStatusType.IO_EXCEPTION) {
            return "We can't connect to the server. Please check your internet connection.";
        } else if (type == WSClientStatusType.CLIENT_PROTOCOL) {
            return "We got a network problem. Please check your internet connection.";
        } else if (type == WSClientStatusType.SERVER_ERROR) {
            return "Unexpected problem occured while communicating with the server. Please try again.";
        }
        
        return "";
    }

    public String getErrJSONParseMessage() {
        return "We are unable to read the server response.";
    }

    public String getErrPrepareSearchParamsMessage() {
        return "We are unable to prepare the data for search.";
    }
}
