/* Stand-in for the Google Play services Wearable data layer (not served for this era, and it needs a paired watch). */
package com.google.android.gms.wearable;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.android.gms.common.api.Api;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The data layer with one connected peer. What this app sends is kept in SENT (path and bytes);
 * deliver() brings a message from the peer as the host does: to this app's BIND_LISTENER service,
 * a fresh instance per message, onMessageReceived on a worker thread.
 */
public class Wearable {

	public static final String BIND_LISTENER = "com.google.android.gms.wearable.BIND_LISTENER";
	public static final Api API = new Api();
	public static final NodeApi NodeApi = new NodeApi();
	public static final MessageApi MessageApi = new MessageApi();
	public static final List<MessageEvent> SENT = new CopyOnWriteArrayList<MessageEvent>();

	static final Node PEER = new Node() {
		@Override
		public String getId() {
			return "peer";
		}

		@Override
		public String getDisplayName() {
			return "Peer";
		}
	};

	static MessageEvent message(final String path, final byte[] data) {
		return new MessageEvent() {
			@Override
			public String getPath() {
				return path;
			}

			@Override
			public byte[] getData() {
				return data;
			}
		};
	}

	/** Returns the worker thread that runs the listener. */
	public static Thread deliver(Context context, String path, byte[] data) throws Exception {
		Intent intent = new Intent(BIND_LISTENER).setPackage(context.getPackageName());
		List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
		if (services.isEmpty()) {
			throw new IllegalStateException("no " + BIND_LISTENER + " service in the manifest");
		}
		final WearableListenerService service = (WearableListenerService) Class.forName(services.get(0).serviceInfo.name).newInstance();
		Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
		attach.setAccessible(true);
		attach.invoke(service, context.getApplicationContext());
		service.onCreate();
		final MessageEvent event = message(path, data);
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				service.onMessageReceived(event);
			}
		}, "WearableListenerService");
		worker.start();
		return worker;
	}
}
