package com.selnolin.biotime.googlemap;

/**
 * Defines app-wide constants
 */
final public class Constants {

    // Result code sent to the receiver when an address was found
    public static final int SUCCESS_RESULT = 0;

    // Result code sent to the receiver when no address was found
    public static final int FAILURE_RESULT = 1;

    /**
     * The key strings below spell out this prefix literally instead of building on this constant,
     * so changing it leaves those keys unchanged.
     */
    public static final String PACKAGE_NAME = "com.selnolin.biotime.googlemap";

    // Key for the ResultReceiver "extra" in an Intent
    public static final String RECEIVER = "com.selnolin.biotime.googlemap.RECEIVER";

    // Key for the result message in the Bundle sent to the receiver
    public static final String RESULT_DATA_KEY = "com.selnolin.biotime.googlemap.RESULT_DATA_KEY";

    // Key for the Location "extra" in an Intent
    public static final String LOCATION_DATA_EXTRA = "com.selnolin.biotime.googlemap.LOCATION_DATA_EXTRA";
}
