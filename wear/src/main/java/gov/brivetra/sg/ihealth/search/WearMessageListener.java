/*
 * Receives Wearable Data Layer messages. Any message whose path contains
 * "/objects_nearest_clinics" has its raw byte payload rebroadcast inside the app through
 * LocalBroadcastManager. All other messages go to the base class.
 */
package gov.brivetra.sg.ihealth.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;

public class WearMessageListener extends WearableListenerService {
    private static final String TAG = "WearableListenerService";

    @Override
    public void onMessageReceived(MessageEvent messageEvent){
        //if message received contains our path passed from phone
        if (messageEvent.getPath().contains("/objects_nearest_clinics")){
            Log.d(TAG, Integer.toString(messageEvent.getData().length));

                Bundle dataBundle = new Bundle();
                // The bytes are passed on unparsed; receivers read them back with the key
                // "nearest_clinics".
                dataBundle.putByteArray("nearest_clinics", messageEvent.getData());

                //transmit to our BroadcastReceiver from where it will be distributed across
                // the application
                Intent messageIntent = new Intent();
                // The intent names no component, so any receiver registered with
                // LocalBroadcastManager for ACTION_SEND gets it.
                messageIntent.setAction(Intent.ACTION_SEND);
                messageIntent.putExtras(dataBundle);
                LocalBroadcastManager.getInstance(this).sendBroadcast(messageIntent);
        } else{
            super.onMessageReceived(messageEvent);
        }
    }
}
