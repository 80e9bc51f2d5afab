// Stand-in for the platform SDK's tool-list module (com.aldatia.niceplaytoollist): AldaTiaToolKeys, the keys
// of the web account login's answer.
package com.aldatia.niceplaytoollist;

public enum AldaTiaToolKeys {
    Account, Password
}
