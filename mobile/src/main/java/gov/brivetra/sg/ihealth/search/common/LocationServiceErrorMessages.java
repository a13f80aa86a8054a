/*
 * Turns a Google Play services ConnectionResult error code into a localized message from string
 * resources. Each listed code has its own string, and any other code gets a generic unknown-error
 * string.
 */
package gov.brivetra.sg.ihealth.search.common;

import android.content.Context;
import android.content.res.Resources;

import com.google.android.gms.common.ConnectionResult;

import gov.brivetra.sg.ihealth.search.R;

public class LocationServiceErrorMessages {
    
    /**
     * Only the static method is used, so no instance is ever created.
     */
    private LocationServiceErrorMessages() { }

    /**
     * Needs a non-null context to reach its resources; the method never returns null, since every
     * path returns a resource string.
     */
    public static String getErrorString(Context context, int errorCode) {
        Resources resources = context.getResources();
        switch (errorCode) {
        // Play services is not installed on the device.
        case ConnectionResult.SERVICE_MISSING:
            return resources.getString(R.string.connection_error_missing);
            
        // The installed Play services is older than the client library needs.
        case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
            return resources.getString(R.string.connection_error_outdated);

        // Play services is installed but switched off in the device settings.
        case ConnectionResult.SERVICE_DISABLED:
            return resources.getString(R.string.connection_error_disabled);

        case ConnectionResult.SIGN_IN_REQUIRED:
            /*
             * The user must be signed in to make this API call.
             */
            return resources.getString(R.string.connection_error_sign_in_required);

        case ConnectionResult.INVALID_ACCOUNT:
            /*
             * The user's account was invalid, otherwise known as the
             * "authAccount" passed in the ConnectionRequest, does not represent
             * a user on the device.
             */
            return resources.getString(R.string.connection_error_invalid_account);

        // Only the message is returned here; this method starts no resolution flow for the user.
        case ConnectionResult.RESOLUTION_REQUIRED:
            return resources.getString(R.string.connection_error_needs_resolution);
            
        case ConnectionResult.NETWORK_ERROR:
            return resources.getString(R.string.connection_error_network);
            
        // Both the network and internal errors may pass on retry, but this method just describes
        // them.
        case ConnectionResult.INTERNAL_ERROR:
            return resources.getString(R.string.connection_error_internal);

        case ConnectionResult.SERVICE_INVALID:
            return resources.getString(R.string.connection_error_invalid);

        // The developer error code comes from how the app is set up with Play services, not from
        // the user's device state.
        case ConnectionResult.DEVELOPER_ERROR:
            return resources.getString(R.string.connection_error_misconfigured);
            
        case ConnectionResult.LICENSE_CHECK_FAILED:
            return resources.getString(R.string.connection_error_license_check_failed);
            
        // Any code not matched above, including SUCCESS or codes from newer library versions,
        // falls through to the unknown-error string.
        default:
            return resources.getString(R.string.connection_error_unknown);
        }
    }
}
