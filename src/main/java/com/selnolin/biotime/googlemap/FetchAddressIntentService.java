package com.selnolin.biotime.googlemap;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Asynchronously handles an intent using a worker thread. Receives a ResultReceiver object and a
 * location through an intent. Tries to fetch the address for the location using a Geocoder, and
 * sends the result to the ResultReceiver.
 */
public class FetchAddressIntentService extends IntentService {
    private final String TAG = "FetchAddress";
    protected ResultReceiver mReceiver;

    /**
     * IntentService needs the worker thread name passed to its superclass constructor.
     */
    public FetchAddressIntentService(String name) {
        super(name);
    }

    /**
     * The platform creates services through this public no-argument constructor, so it must stay.
     */
    public FetchAddressIntentService() {
        this("AddressIntentService");
    }

    /**
     * Sends a resultCode and message to the receiver.
     */
    private void deliverResultToReceiver(int resultCode, String message) {
        Bundle bundle = new Bundle();
        bundle.putString(Constants.RESULT_DATA_KEY, message);
        // Requires mReceiver to have been set by onHandleIntent before this is called.
        mReceiver.send(resultCode, bundle);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent carries neither a location nor a receiver, so there is nothing to answer.
        if (intent == null) {
            return;
        }

        // Callers must supply both a Location and a ResultReceiver; both are used below without a
        // check.
        Location location = intent.getParcelableExtra(Constants.LOCATION_DATA_EXTRA);

        // Get the receiver from the intent.
        mReceiver = intent.getParcelableExtra(Constants.RECEIVER);

        // Error message to post in the log
        String errorMessage = "";

        // Get a new geocoder instance, get the latitude and longitude
        // from the location passed to this service through an extra.
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        List<Address>  addresses = null;

        // Either caught exception leaves addresses null, which sends the request down the failure
        // branch below.
        try {
            addresses = geocoder.getFromLocation(
                    location.getLatitude(),
                    location.getLongitude(),
                    // It is possible to ask for more than one address; however
                    // this program assumes that only one is adequate for all cases.
                    1);
        } catch (IOException ioException) {
            // Catch network or other I/O problems
            Log.e(TAG, "IOException", ioException);
        } catch (IllegalArgumentException illegalArgumentException) {
            // Thrown if invalid latitude and longitude values are supplied.
            Log.e(TAG, "IOException. Latitude = " + location.getLatitude() + ", Longitude = " + location.getLongitude(), illegalArgumentException);
        }

        // Handle case where no address is found.
        if (addresses == null || addresses.size() == 0) {
            errorMessage = "Address not found";
            Log.e(TAG, errorMessage);
            // The receiver gets an empty string here; errorMessage only reaches the log.
            deliverResultToReceiver(Constants.FAILURE_RESULT, "");
        } else {
            Address address = addresses.get(0);
            ArrayList<String> addressFragments = new ArrayList<String>();

            // Fetch the address lines using getAddressLine,
            // join them, and send them to the thread.
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                addressFragments.add(address.getAddressLine(i));
            }
            Log.i(TAG, "Address available");
            Log.i("Address ......", ""+address);
            // Lines are joined with the platform separator, so "A" and "B" become "A\nB" on
            // Android.
            deliverResultToReceiver(Constants.SUCCESS_RESULT,
                    TextUtils.join(System.getProperty("line.separator"), addressFragments));
        }
    }
}
