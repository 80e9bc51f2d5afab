package com.aldatia.toollist_three.tool;

/** SKELETON */
public enum ToolListCommandType {
    QRCodeLogin, CheckVerifyCode, BindPhoneAccount, PreLoginModal;

    public int getIntValue() { return ordinal(); }
}
