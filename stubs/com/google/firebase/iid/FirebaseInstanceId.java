// Stand-in for Firebase's push token (com.google.firebase.iid). SKELETON.
package com.google.firebase.iid;

public class FirebaseInstanceId {
    public static FirebaseInstanceId getInstance() { return new FirebaseInstanceId(); }
    public String getToken() { return null; }
}
