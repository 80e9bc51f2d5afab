// Stand-in for the platform SDK's MyCard module (com.aldatia.niceplaymycard): AldaTiaKeys, the keys of the
// extras that AldaTiaMyCardActivity is started with.
package com.aldatia.niceplaymycard;

public enum AldaTiaKeys {
    ApiKey, AppID, Country
}
