/* Stand-in for the Google Play services Wearable data layer (not served for this era, and it needs a paired watch). */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/** A message to the peer goes into Wearable.SENT, from where a run hands it to the other app. */
public class MessageApi {

	public static class SendMessageResult {
		private final Status status;

		SendMessageResult(Status status) {
			this.status = status;
		}

		public Status getStatus() {
			return status;
		}
	}

	public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data) {
		boolean toPeer = Wearable.PEER.getId().equals(nodeId);
		if (toPeer) {
			Wearable.SENT.add(Wearable.message(path, data));
		}
		return new PendingResult<SendMessageResult>(new SendMessageResult(new Status(toPeer)));
	}
}
