package com.aldatia.toollist_three.tool;

/**
 * Listener that NPPreRegistrationPage takes from the tool list.
 */
public interface OnToollistPreListener {
}
