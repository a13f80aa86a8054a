/*
 * Shows one place's name, address and phone number taken from the launching intent, and turns two
 * rows into tap targets: one opens DisplayMaps with the name and coordinates, the other sends the
 * phone number through MainActivity.sendMessageToPhoneForPath. All view lookups and listener
 * wiring happen inside the WatchViewStub inflation callback, because the stub's views exist only
 * once it has inflated. The fields filled in that callback are read later by the click handlers.
 */
package gov.brivetra.sg.ihealth.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.activity.WearableActivity;
import android.support.wearable.view.BoxInsetLayout;
import android.support.wearable.view.WatchViewStub;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DetailsPage extends WearableActivity {

    public static final String TAG = "DetailsPage";

    private static final SimpleDateFormat AMBIENT_DATE_FORMAT =
            new SimpleDateFormat("HH:mm", Locale.US);

    private BoxInsetLayout mContainerView;
    private TextView mTextView;
    private TextView mClockView;

    /**
     * Set in the inflation callback and read by the click handlers, so they hold the intent values
     * (or defaults) by the time any row can be tapped.
     */
    double m_Latitude, m_Longitude;
    private String m_Name, strTelephone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_page);

        final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
                @Override
                public void onLayoutInflated(WatchViewStub stub) {
                    // Ambient mode is enabled only once the stub has inflated its layout.
                    DetailsPage.this.setAmbientEnabled();

                mContainerView = (BoxInsetLayout) stub.findViewById(R.id.container);

                // Obtain passed data
                Intent intent = getIntent();

                m_Name = intent.getStringExtra("name");
                String strAddress = intent.getStringExtra("address");
                // String.replace changes every occurrence, e.g. "1 Road, Singapore 123" becomes "1
                // Road, SINGAPORE 123".
                strAddress = strAddress.replace("Singapore", "SINGAPORE");
                double dDistance = intent.getDoubleExtra("distance", 0.0);
                // These defaults apply only when the extra is absent; DisplayMaps falls back to
                // the same pair, so a missing value gives the same point on both screens.
                m_Latitude = intent.getDoubleExtra("latitude", 1.280064);
                m_Longitude = intent.getDoubleExtra("longitude", 103.856969);
                strTelephone = intent.getStringExtra("telephone");
                Log.v(TAG, strTelephone);

                TextView txtName = (TextView) mContainerView.findViewById(R.id.textView);
                txtName.setText(m_Name);

                TextView txtAddress = (TextView) mContainerView.findViewById(R.id.txt_address);
                txtAddress.setText(strAddress);

                TextView txtPhone = (TextView) mContainerView.findViewById(R.id.txt_phone);
                txtPhone.setText(strTelephone);

                RelativeLayout relativeMap = (RelativeLayout) mContainerView.findViewById(R.id.relative_map);
                relativeMap.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v)
                    {
                        Log.v(TAG, "Wear Calling Map Display");
                        // This local intent hides the launching intent of the outer scope; it
                        // carries only name and coordinates, not address or phone.
                        Intent intent = new Intent(mContainerView.getContext(),DisplayMaps.class);
                        intent.putExtra("name",m_Name);
                        intent.putExtra("latitude",m_Latitude);
                        intent.putExtra("longitude",m_Longitude);
                        startActivity(intent);
                    }
                });

                RelativeLayout relativePhone = (RelativeLayout) mContainerView.findViewById(R.id.relative_telephone);
                relativePhone.setClickable(true);
                relativePhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.v(TAG, "Wear Sending phone number: " + strTelephone);

                        MainActivity mainActivity = new MainActivity();
                        // Both the message path and the payload start with "tel:", e.g. number
                        // 61234567 is sent as payload "tel:61234567".
                        mainActivity.sendMessageToPhoneForPath("tel:", "tel:" + strTelephone);
                    }
                });
                }
            }
        );
    }

}
