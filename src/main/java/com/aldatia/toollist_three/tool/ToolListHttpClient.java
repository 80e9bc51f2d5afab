package com.aldatia.toollist_three.tool;

import android.app.Activity;
import android.content.Context;

/** SKELETON */
public class ToolListHttpClient {
    public ToolListHttpClient(Context context) { }
    public void toolListHttpConnection(Activity activity, ToolListCommandType type, int uid, String... values) { }
    public void queryPREDialogData(String preAppId) { }
    public void setQRCodeLoginHttpListener(OnQRCodeLoginListener listener) { }
    public void setPREHttpListener(OnPREHttpListener listener) { }
    public void setPreLoginListener(OnPreLoginListener listener) { }

    public interface OnQRCodeLoginListener { void onEvent(int Code, String Message, String jsonData, int type); }
    public interface OnPREHttpListener { void onEvent(int Code, String Message, String jsonData, int type); }
    public interface OnPreLoginListener { void onEvent(int Code, String Message, String jsonData, int type); }
}
