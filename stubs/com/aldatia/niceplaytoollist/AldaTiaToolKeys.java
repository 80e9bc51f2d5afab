// Stand-in for the platform SDK's tool-list module (com.aldatia.niceplaytoollist). SKELETON.
package com.aldatia.niceplaytoollist;

public enum AldaTiaToolKeys {
    Account, Password
}
