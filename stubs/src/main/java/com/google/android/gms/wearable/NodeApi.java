/* Stand-in for the Google Play services Wearable data layer (not served for this era, and it needs a paired watch). */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.Collections;
import java.util.List;

/** One peer node is connected. */
public class NodeApi {

	public static class GetConnectedNodesResult {
		public List<Node> getNodes() {
			return Collections.<Node>singletonList(Wearable.PEER);
		}
	}

	public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
		return new PendingResult<GetConnectedNodesResult>(new GetConnectedNodesResult());
	}
}
