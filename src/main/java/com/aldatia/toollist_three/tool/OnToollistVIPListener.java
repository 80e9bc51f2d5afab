/*
 * A single-method callback that receives an int code and an information string.
 */
package com.aldatia.toollist_three.tool;

public interface OnToollistVIPListener {
    void onEvent(int Code, String Info);
}
