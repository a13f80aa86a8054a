/* Stand-in for the Google Play services Wearable data layer (not served for this era, and it needs a paired watch). */
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class WearableListenerService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onMessageReceived(MessageEvent messageEvent) {
	}

	public void onDataChanged(DataEventBuffer dataEvents) {
	}

	public void onPeerConnected(Node peer) {
	}

	public void onPeerDisconnected(Node peer) {
	}
}
