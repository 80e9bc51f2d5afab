// Stand-in for the platform SDK's sign-in module (com.aldatia.authclient_three): NPPlayGameKeys, the keys of
// the extras that come with NPPlayGameSDK's events.
package com.aldatia.authclient_three;

public enum NPPlayGameKeys {
    NPGameUid, TOKEN, IsGooglePlayBinding, ICONIMAGEURL, DISPLAYNAME
}
