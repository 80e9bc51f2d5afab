// Stand-in for the platform SDK's sign-in module (com.aldatia.authclient_three). SKELETON.
package com.aldatia.authclient_three;

public class AuthHttpClient {
    public static String AppID = "";
}
