// Stand-in for Facebook sign-in (com.facebook.login): the type only, for the fields of NPDateTimeDialogFragment.
package com.facebook.login;

public class LoginManager {
}
