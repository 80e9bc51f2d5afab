// Stand-in for the platform SDK's sign-in module (com.aldatia.authclient_three): NPCallBackKeys, the event
// codes that NPPlayGameSDK hands to its service listener.
package com.aldatia.authclient_three;

public enum NPCallBackKeys {
    NPSignInSuccess(1),
    GooglePlaySignInSuccess(2),
    BindindSuccess(3),
    SwitchAccountSuccess(4),
    SwitchAccountError(-4),
    SwitchBindDialogClose(5),
    AccountTransferSuccess(6),
    AccountTransferDialogClose(7),
    PermissionsDenied(-2);

    private final int code;

    NPCallBackKeys(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static NPCallBackKeys valueOf(int code) {
        for (NPCallBackKeys key : values()) {
            if (key.code == code) {
                return key;
            }
        }
        throw new IllegalArgumentException("No event with code " + code);
    }
}
