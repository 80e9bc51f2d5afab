package com.aldatia.toollist_three.tool;

/**
 * The tool list's commands to the platform's server. Each name is the command sent, and each
 * int value comes back to the command's listener as its type.
 */
public enum ToolListCommandType {
    QRCodeLogin(11),        // QR Code 登入
    CheckVerifyCode(12),    // 發送簡訊驗證碼
    BindPhoneAccount(13),   // 綁定手機
    PreLoginModal(14);      // 預註冊完成

    private final int intValue;

    ToolListCommandType(int intValue) {
        this.intValue = intValue;
    }

    public int getIntValue() {
        return intValue;
    }
}
