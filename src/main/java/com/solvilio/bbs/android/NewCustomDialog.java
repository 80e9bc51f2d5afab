/*
 * Builds its views in code and not from a layout. The constructor sizes and styles the window, and
 * setDialogContentView builds the views from whatever texts are stored at that moment. Each text
 * setter stores its text in a field and also updates the matching view once it exists, so texts
 * set before the views are built appear when they are built, and texts set afterwards show at
 * once. Button clicks read the listener field at click time. A listener that is set replaces the
 * default dismiss, so it has to close the dialog itself if that is wanted.
 */
package com.solvilio.bbs.android;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The bridge's permission dialogs, built in code: a title, a message and either one centre button
 * (content view 9) or a left and a right button (content view 10), dark text on a light rounded
 * panel of the given size in dp. Every setter returns the dialog so that callers can chain them.
 * Only the buttons close it; a button without a listener just dismisses the dialog.
 */
public class NewCustomDialog extends Dialog {
    private static final int TWO_BUTTONS = 10;
    private static final int TEXT_COLOR = Color.parseColor("#212121");
    private static final int PANEL_COLOR = Color.parseColor("#FAFAFA");
    private static final int BUTTON_COLOR = Color.parseColor("#E0E0E0");

    private String mTitle = "";
    private String mContent = "";
    private String mLeftTxt = "";
    private String mRightTxt = "";
    private String mCenterTxt = "";
    private TextView mTitleView;
    private TextView mContentView;
    private Button mLeftButton;
    private Button mRightButton;
    private Button mCenterButton;
    private onLeftListener mLeftListener;
    private onRightListener mRightListener;
    private onCenterListener mCenterListener;

    public NewCustomDialog(Context context, int widthDp, int heightDp, int theme) {
        super(context, theme);
        // requestWindowFeature has to run before any content is set, which is why it is called
        // here, ahead of setDialogContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The back key and touches outside the dialog do nothing, so the buttons are the only way
        // to close it.
        setCancelable(false);
        // A transparent window lets the panel's rounded corners show instead of the theme's
        // rectangular background.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        setWidthHeight(widthDp, heightDp);
    }

    /** The window size in dp. */
    public NewCustomDialog setWidthHeight(int widthDp, int heightDp) {
        // setLayout takes pixels, so both sizes go through dp; e.g. 300 x 200 dp at density 2
        // becomes 600 x 400 px.
        getWindow().setLayout(dp(widthDp), dp(heightDp));
        return this;
    }

    /** 9: title, content and one centre button. 10: title, content, left and right buttons. */
    public NewCustomDialog setDialogContentView(int type) {
        // Each call builds a whole new view tree and replaces the content, so calling it again is
        // allowed and the last type wins.
        LinearLayout panel = new LinearLayout(getContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setPadding(dp(16), dp(12), dp(16), dp(12));
        panel.setBackground(rounded(PANEL_COLOR));

        mTitleView = new TextView(getContext());
        mTitleView.setTextColor(TEXT_COLOR);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleView.setTypeface(Typeface.DEFAULT_BOLD);
        mTitleView.setGravity(Gravity.CENTER);
        // Applies the title that setTitle stored before the views existed.
        mTitleView.setText(mTitle);
        panel.addView(mTitleView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        mContentView = new TextView(getContext());
        mContentView.setTextColor(TEXT_COLOR);
        mContentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mContentView.setGravity(Gravity.CENTER_VERTICAL);
        mContentView.setPadding(0, dp(8), 0, dp(8));
        mContentView.setText(mContent);
        // Height 0 with weight 1 gives the message whatever height the title and the button row
        // leave free.
        panel.addView(mContentView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER);
        // Cleared first so that, after rebuilding with the other type, the button setters no
        // longer write to buttons that are not shown.
        mLeftButton = null;
        mRightButton = null;
        mCenterButton = null;
        // Any type other than 10, not only 9, gives the single centre button.
        if (type == TWO_BUTTONS) {
            mLeftButton = addButton(buttons, mLeftTxt, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read when the button is tapped, so setLeftListener works
                    // before or after the views are built; when a listener is set, it runs instead
                    // of dismiss.
                    if (mLeftListener != null) mLeftListener.onClick(v);
                    else dismiss();
                }
            });
            mRightButton = addButton(buttons, mRightTxt, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mRightListener != null) mRightListener.onClick(v);
                    else dismiss();
                }
            });
        } else {
            mCenterButton = addButton(buttons, mCenterTxt, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCenterListener != null) mCenterListener.onClick(v);
                    else dismiss();
                }
            });
        }
        panel.addView(buttons, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(panel);
        return this;
    }

    public NewCustomDialog setTitle(String title) {
        mTitle = title;
        // Before setDialogContentView there is no view, so only the field changes. A String
        // argument picks this overload over Dialog.setTitle(CharSequence).
        if (mTitleView != null) mTitleView.setText(title);
        return this;
    }

    public NewCustomDialog setContent(String content) {
        mContent = content;
        if (mContentView != null) mContentView.setText(content);
        return this;
    }

    /** The style is the button's look; 0, the only one the callers use, is the default look. */
    public NewCustomDialog setLeftButtonTxt(String txt, int style) {
        mLeftTxt = txt;
        // The text shows only when the content view type has a left button; otherwise it is only
        // stored.
        if (mLeftButton != null) mLeftButton.setText(txt);
        return this;
    }

    public NewCustomDialog setRightButtonTxt(String txt, int style) {
        mRightTxt = txt;
        if (mRightButton != null) mRightButton.setText(txt);
        return this;
    }

    public NewCustomDialog setCenterButtonTxt(String txt, int style) {
        mCenterTxt = txt;
        if (mCenterButton != null) mCenterButton.setText(txt);
        return this;
    }

    public NewCustomDialog setLeftListener(onLeftListener listener) {
        // Only stored here; the click handlers look the listener up when tapped.
        mLeftListener = listener;
        return this;
    }

    public NewCustomDialog setRightListener(onRightListener listener) {
        mRightListener = listener;
        return this;
    }

    public NewCustomDialog setCenterListener(onCenterListener listener) {
        mCenterListener = listener;
        return this;
    }

    private Button addButton(LinearLayout row, String txt, View.OnClickListener click) {
        Button button = new Button(getContext());
        button.setText(txt);
        button.setAllCaps(false);
        button.setTextColor(TEXT_COLOR);
        button.setBackground(rounded(BUTTON_COLOR));
        button.setOnClickListener(click);
        // Width 0 with weight 1 splits the row evenly between the buttons; the 6 dp side margins
        // leave 12 dp between neighbouring buttons.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        params.setMargins(dp(6), 0, dp(6), 0);
        row.addView(button, params);
        return button;
    }

    private GradientDrawable rounded(int color) {
        // A new drawable for each call, so the panel and each button get their own.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(dp(10));
        return drawable;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 10 dp at density 2.625 is 26.25, plus 0.5 gives 26.75,
        // which the cast truncates to 26.
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Called on a left-button click instead of the default dismiss.
     */
    public interface onLeftListener {
        void onClick(View v);
    }

    public interface onRightListener {
        void onClick(View v);
    }

    public interface onCenterListener {
        void onClick(View v);
    }
}
