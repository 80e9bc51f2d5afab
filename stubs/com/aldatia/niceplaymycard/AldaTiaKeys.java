// Stand-in for the platform SDK's MyCard module (com.aldatia.niceplaymycard). SKELETON.
package com.aldatia.niceplaymycard;

public enum AldaTiaKeys {
    ApiKey, AppID, Country
}
