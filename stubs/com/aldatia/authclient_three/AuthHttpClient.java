// Stand-in for the platform SDK's sign-in module (com.aldatia.authclient_three): AuthHttpClient, of which
// only the app's id is used (the value of the aldatia_app_id string). No server is reached.
package com.aldatia.authclient_three;

public class AuthHttpClient {
    /** The app's id on the platform: the aldatia_app_id string of the app's resources. */
    public static String AppID = "bbs-android";
}
