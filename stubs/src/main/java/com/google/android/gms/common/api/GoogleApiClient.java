/* Stand-in for Google Play services (not served for this era, and it needs the Play services app): only the members the apps call. */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

/** connect() reports onConnected once on the main looper; it never fails. */
public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(android.os.Bundle connectionHint);
		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	private final Context context;
	private final ConnectionCallbacks callbacks;
	private volatile boolean connected;
	private boolean connecting;

	private GoogleApiClient(Context context, ConnectionCallbacks callbacks) {
		this.context = context;
		this.callbacks = callbacks;
	}

	public Context getContext() {
		return context;
	}

	public synchronized void connect() {
		if (connected || connecting) {
			return;
		}
		connecting = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				synchronized (GoogleApiClient.this) {
					if (!connecting) {
						return;
					}
					connecting = false;
					connected = true;
				}
				if (callbacks != null) {
					callbacks.onConnected(null);
				}
			}
		});
	}

	public synchronized void disconnect() {
		connecting = false;
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	public static final class Builder {
		private final Context context;
		private ConnectionCallbacks callbacks;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
			this.context = context;
			this.callbacks = callbacks;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			this.callbacks = callbacks;
			return this;
		}

		/**
		 * The listener is dropped here. Play services calls it when a connection fails, but this
		 * stub never fails.
		 */
		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			return this;
		}

		/**
		 * The API is ignored, where Play services would add it to the client.
		 */
		public Builder addApi(Api api) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(context, callbacks);
		}
	}
}
