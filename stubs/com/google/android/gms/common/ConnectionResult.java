// Stand-in for Google Play services' ConnectionResult (com.google.android.gms.common): the result
// codes that GooglePlayServicesUtil answers with.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    /** Google Play services is not installed on the device. */
    public static final int SERVICE_MISSING = 1;
}
