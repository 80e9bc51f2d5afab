package com.solvilio.bbs.android;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/** SKELETON */
public class NewCustomDialog extends Dialog {
    public NewCustomDialog(Context context, int widthDp, int heightDp, int theme) { super(context, theme); }
    public NewCustomDialog setWidthHeight(int widthDp, int heightDp) { return this; }
    public NewCustomDialog setDialogContentView(int type) { return this; }
    public NewCustomDialog setTitle(String title) { return this; }
    public NewCustomDialog setContent(String content) { return this; }
    public NewCustomDialog setLeftButtonTxt(String txt, int style) { return this; }
    public NewCustomDialog setRightButtonTxt(String txt, int style) { return this; }
    public NewCustomDialog setCenterButtonTxt(String txt, int style) { return this; }
    public NewCustomDialog setLeftListener(onLeftListener listener) { return this; }
    public NewCustomDialog setRightListener(onRightListener listener) { return this; }
    public NewCustomDialog setCenterListener(onCenterListener listener) { return this; }

    public interface onLeftListener { void onClick(View v); }
    public interface onRightListener { void onClick(View v); }
    public interface onCenterListener { void onClick(View v); }
}
