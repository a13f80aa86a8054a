/*
 * Shows the clinics the phone reports and sends requests to the phone. onCreate stores a new
 * client in static state, registers mClinicsReceiver for local ACTION_SEND broadcasts, then asks
 * for the nearest clinics. The receiver reads a serialized list of string maps, and showClinics
 * turns it into list rows. A tap reads the same list by position and starts DetailsPage with that
 * clinic's fields, parsing the numbers into doubles.
 */
package gov.brivetra.sg.ihealth.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.wearable.activity.WearableActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The watch launcher: asks the phone for the nearest open clinics and lists them; a tap shows
 * one clinic. Messages to the phone go through a client kept in static state, since DetailsPage
 * sends through a MainActivity that was never started.
 */
public class MainActivity extends WearableActivity implements AdapterView.OnItemClickListener {

	public static final String TAG = "MainActivity";

	/**
	 * Every instance shares this, and each onCreate replaces it; a send reads whichever client is
	 * stored when its thread runs.
	 */
	private static GoogleApiClient sGoogleApiClient;

	/**
	 * Kept in the same order as the adapter rows, so onItemClick can index it by row position.
	 */
	private List<HashMap<String, String>> mClinics = new ArrayList<HashMap<String, String>>();
	private ListView mListView;

	/**
	 * WearMessageListener rebroadcasts what the phone sends.
	 */
	private BroadcastReceiver mClinicsReceiver = new BroadcastReceiver() {
		@Override
		@SuppressWarnings("unchecked")
		public void onReceive(Context context, Intent intent) {
			try {
				// Any failure is caught and only logged, including a missing key or a non-numeric
				// distance inside showClinics.
				ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(intent.getByteArrayExtra("nearest_clinics")));
				showClinics((List<HashMap<String, String>>) in.readObject());
			} catch (Exception e) {
				Log.e(TAG, "Unreadable clinics: " + e);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mListView = (ListView) findViewById(android.R.id.list);
		mListView.setEmptyView(findViewById(android.R.id.empty));
		mListView.setOnItemClickListener(this);

		sGoogleApiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API).build();
		sGoogleApiClient.connect();
		// Registered before the request goes out, so no answer can arrive while nothing is
		// listening.
		LocalBroadcastManager.getInstance(this).registerReceiver(mClinicsReceiver, new IntentFilter(Intent.ACTION_SEND));
		sendMessageToPhoneForPath("/request_nearest_clinics", "");
	}

	@Override
	protected void onDestroy() {
		// Undoes the registration made in onCreate.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mClinicsReceiver);
		super.onDestroy();
	}

	private void showClinics(List<HashMap<String, String>> clinics) {
		mClinics = clinics;
		List<String> rows = new ArrayList<String>();
		for (HashMap<String, String> clinic : clinics) {
			// Shows the distance to two decimals in the US locale, so "0.1733" becomes "0.17 km"
			// on the row's second line.
			rows.add(String.format(Locale.US, "%s\n%.2f km", clinic.get("name"), Double.parseDouble(clinic.get("distance"))));
		}
		((TextView) findViewById(android.R.id.empty)).setText(R.string.no_clinics);
		// An empty list gives an adapter with no rows, so the empty view shows the no_clinics text
		// that was just set.
		mListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HashMap<String, String> clinic = mClinics.get(position);
		Intent intent = new Intent(this, DetailsPage.class);
		intent.putExtra("name", clinic.get("name"));
		intent.putExtra("address", clinic.get("address"));
		intent.putExtra("telephone", clinic.get("telephone"));
		intent.putExtra("distance", Double.parseDouble(clinic.get("distance")));
		intent.putExtra("latitude", Double.parseDouble(clinic.get("latitude")));
		intent.putExtra("longitude", Double.parseDouble(clinic.get("longitude")));
		startActivity(intent);
	}

	/**
	 * Sends the message to the connected nodes, off the main thread.
	 */
	public void sendMessageToPhoneForPath(final String path, final String message) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// await() blocks until the node list is ready, which is why this runs on its own
				// thread; each send is awaited in turn.
				NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(sGoogleApiClient).await();
				for (Node node : nodes.getNodes()) {
					// An empty message becomes zero bytes, as in the clinics request.
					Wearable.MessageApi.sendMessage(sGoogleApiClient, node.getId(), path, message.getBytes()).await();
				}
			}
		}).start();
	}

}
