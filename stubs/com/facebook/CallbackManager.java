// Stand-in for Facebook sign-in (com.facebook): the type only, for the fields of NPDateTimeDialogFragment.
package com.facebook;

public class CallbackManager {
}
