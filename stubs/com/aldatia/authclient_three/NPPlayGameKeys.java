// Stand-in for the platform SDK's sign-in module (com.aldatia.authclient_three). SKELETON.
package com.aldatia.authclient_three;

public enum NPPlayGameKeys {
    NPGameUid, TOKEN, IsGooglePlayBinding, ICONIMAGEURL, DISPLAYNAME
}
