// Stand-in for the platform SDK's sign-in module (com.aldatia.authclient_three). SKELETON.
package com.aldatia.authclient_three;

public enum NPCallBackKeys {
    NPSignInSuccess, GooglePlaySignInSuccess, BindindSuccess, SwitchAccountSuccess, SwitchAccountError,
    SwitchBindDialogClose, AccountTransferSuccess, AccountTransferDialogClose, PermissionsDenied;

    public static NPCallBackKeys valueOf(int code) {
        return values()[code];
    }
}
