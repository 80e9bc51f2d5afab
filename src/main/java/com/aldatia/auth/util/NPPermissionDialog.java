/*
 * Shows a non-cancelable message dialog whose buttons are built in code and whose layout height is
 * set in dp. Chained setters store the message, the button texts, the button count, the height and
 * the listeners. onCreateView inflates the layout and finds its views by name. onViewCreated sizes
 * the layout, sets the text and adds one or two buttons to the button row. On recreation all of
 * this comes back from the saved Bundle, with the strings and listeners packed into a MyData
 * parcel, which is why both listener interfaces extend Parcelable.
 */
package com.aldatia.auth.util;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldatia.toollist_three.tool.NPToolUtils;

public class NPPermissionDialog extends DialogFragment {

    private LinearLayout linearLayout;
    private LinearLayout buttonLayout;
    private TextView tvContent = null;
    /**
     * Text for the first button; btn_txt2 is the text for the second, used only when buttonCount
     * is 2.
     */
    private String btn_txt = "";
    private String btn_txt2 = "";
    private String message = "";
    private Button btn;
    private Button btn2;
    /**
     * Only 1 and 2 produce buttons: 1 adds just the positive button, 2 adds positive then
     * negative, and any other value leaves the button row empty.
     */
    private int buttonCount = 1;
    /**
     * Height of the dialog layout in dp, converted to pixels in onViewCreated; 200 by default.
     */
    private int dpHeight = 200;

    private onPositiveButtonListener positiveButtonListener = null;
    private onNegativeButtonListener negativeButtonListener = null;

    public static NPPermissionDialog newInstance() {
        NPPermissionDialog fragment = new NPPermissionDialog();
        return fragment;
    }

    public NPPermissionDialog() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("NPPermissionDialog", "onCreate");
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d("NPPermissionDialog", "onCreateView");

        // Layout and view ids are resolved from these name strings through NPUtil, so they must
        // match the resource names in the layout.
        int layout_id = NPUtil.getIDFromLayout(getActivity(), "np_permission_dialog");
        View v = inflater.inflate(layout_id, container, false);

        int llayout_id = NPUtil.getIDFromID(getActivity(), "np_layout");
        linearLayout = (LinearLayout) v.findViewById(llayout_id);
        linearLayout.setBackground(this.getActivity().getResources().getDrawable(NPToolUtils.getIDFromDrawable(this.getActivity(), "np_custom_bg_dialog")));
        int content_id = NPUtil.getIDFromID(getActivity(), "permission_content");
        tvContent = (TextView) v.findViewById(content_id);
        tvContent.setTextColor(Color.BLACK);

        int buttonLayout_id = NPUtil.getIDFromID(getActivity(), "button_layout");
        buttonLayout = (LinearLayout) v.findViewById(buttonLayout_id);
        // The title feature must be requested before the dialog gets its content view, which
        // happens after onCreateView returns. The transparent window shows the layout's rounded
        // background instead of the default frame.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        Log.d("NPPermissionDialog", "onViewCreated");

        if (savedInstanceState != null) {
            try {
                // Restores what onSaveInstanceState wrote. The MyData parcel supplies the texts
                // and listeners, and the two ints are read separately, keeping the current values
                // if their keys are missing.
                MyData myData = (MyData) savedInstanceState.getParcelable("myData");
                this.btn_txt = myData.getBtnTxt();
                this.btn_txt2 = myData.getBtnTxt2();
                this.message = myData.getMessage();
                this.positiveButtonListener = myData.getPositiveButtonListener();
                this.negativeButtonListener = myData.getNegativeButtonListener();
                this.buttonCount = savedInstanceState.getInt("buttonCount", buttonCount);
                this.dpHeight = savedInstanceState.getInt("dpHeight", dpHeight);
            } catch (Exception e) {
                // If the parcel is missing (myData is then null) or a listener cannot be read
                // back, fields restored before the failure keep their new values. The dialog is
                // then made cancelable so the user can still close it.
                Log.d("NPPermissionDialog", "Exception = " + e.toString());
                setCancelable(true);
            }
        }

        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        // applyDimension multiplies the dp value by the screen density: the default 200 dp becomes
        // 400 px at density 2.0, and 200 px at density 1.0.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpHeight, getResources().getDisplayMetrics());

        linearParams.height = px;

        linearLayout.setLayoutParams(linearParams);

        if (!message.equals("")) {
            tvContent.setText(message);
        }

        // Buttons are created on every view creation and appended to the button row, so the row in
        // the layout is expected to start empty.
        if (buttonCount == 1) {
            btn = new Button(getActivity());

            // MATCH_PARENT with weight 1 lets the single button fill the whole row. The 5 dp
            // bottom padding is added only in this one-button case.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            btn.setLayoutParams(layoutParams);
            btn.setText(btn_txt);
            btn.setTextColor(Color.parseColor("#00AAAA"));
            btn.setBackgroundColor(Color.TRANSPARENT);
            int pxPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
            btn.setPadding(0, 0, 0, pxPadding);
            buttonLayout.addView(btn);

        } else if (buttonCount == 2) {
            // Both buttons share this one params object with weight 1 each, so they split the row
            // width evenly.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;

            btn = new Button(getActivity());
            btn.setLayoutParams(layoutParams);
            btn.setText(btn_txt);
            btn.setTextColor(Color.parseColor("#00AAAA"));
            btn.setBackgroundColor(Color.TRANSPARENT);
            buttonLayout.addView(btn);

            btn2 = new Button(getActivity());
            btn2.setLayoutParams(layoutParams);
            btn2.setText(btn_txt2);
            btn2.setTextColor(Color.parseColor("#00AAAA"));
            btn2.setBackgroundColor(Color.TRANSPARENT);
            buttonLayout.addView(btn2);
        }


        // btn is null when buttonCount was neither 1 nor 2, so then no listener is attached. Both
        // buttons dismiss before calling their listener, so a listener runs while the dialog is
        // already closing.
        if (positiveButtonListener != null && btn != null) {
            btn.setOnClickListener(new Button.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                    positiveButtonListener.onClick(v);
                }
            });
        }

        // The negative listener takes effect only when a second button was built, that is when
        // buttonCount is 2.
        if (negativeButtonListener != null && btn2 != null) {
            btn2.setOnClickListener(new Button.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                    negativeButtonListener.onClick(v);
                }
            });
        }

    }

    /**
     * Stored in dp; it is converted to pixels only when the view is built, so a call after
     * onViewCreated changes nothing on screen.
     */
    public NPPermissionDialog setDpHeight(int dpHeight){
        this.dpHeight = dpHeight;
        return this;
    }

    /**
     * Read once in onViewCreated; see the buttonCount field for which values add buttons.
     */
    public NPPermissionDialog setButtonCount(int buttonCount) {
        this.buttonCount = buttonCount;
        return this;
    }

    public NPPermissionDialog setMessage(String message) {
        this.message = message;
        return this;
    }


    public NPPermissionDialog setPositiveButtonTxt(String btn_txt) {
        this.btn_txt = btn_txt;
        return this;
    }

    public NPPermissionDialog setNegativeButtonTxt(String btn_txt2) {
        this.btn_txt2 = btn_txt2;
        return this;
    }

    /*
  binding button Listener R
   */
    public NPPermissionDialog setPositiveButtonListener(onPositiveButtonListener positiveButtonListener) {
        this.positiveButtonListener = positiveButtonListener;
        return this;
    }

    /*
  binding button Listener L
   */
    public NPPermissionDialog setNegativeButtonListener(onNegativeButtonListener negativeButtonListener) {
        this.negativeButtonListener = negativeButtonListener;
        return this;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("NPPermissionDialog", "onStop");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("NPPermissionDialog", "onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("NPPermissionDialog", "onDestroy");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("NPPermissionDialog", "onSaveInstanceState");
        // Texts and listeners go into one MyData parcelable. A listener can be written only
        // because its interface extends Parcelable, so an implementation must provide
        // writeToParcel and a CREATOR to come back after recreation.
        MyData myData = new MyData();
        myData.setBtnTxt(btn_txt);
        myData.setBtnTxt2(btn_txt2);
        myData.setMessage(message);
        myData.setPositiveButtonListener(positiveButtonListener);
        myData.setNegativeButtonListener(negativeButtonListener);
        outState.putParcelable("myData", myData);
        // Stored as plain ints beside the parcel; these keys must match the ones read in
        // onViewCreated.
        outState.putInt("buttonCount", buttonCount);
        outState.putInt("dpHeight", dpHeight);
    }

    /**
     * Parcelable holder for the dialog's three strings and two listeners. It is used only to move
     * them through the saved-state Bundle.
     */
    static class MyData implements Parcelable {
        private String btnTxt = "";
        private String btnTxt2 = "";
        private String message = "";
        private onPositiveButtonListener positiveButtonListener = null;
        private onNegativeButtonListener negativeButtonListener = null;

        public void setBtnTxt(String btnTxt) {
            this.btnTxt = btnTxt;
        }

        public String getBtnTxt() {
            return btnTxt;
        }

        public void setBtnTxt2(String btnTxt2) {
            this.btnTxt2 = btnTxt2;
        }

        public String getBtnTxt2() {
            return btnTxt2;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }

        public void setPositiveButtonListener(onPositiveButtonListener positiveButtonListener) {
            this.positiveButtonListener = positiveButtonListener;
        }

        public onPositiveButtonListener getPositiveButtonListener() {
            return positiveButtonListener;
        }

        public void setNegativeButtonListener(onNegativeButtonListener negativeButtonListener) {
            this.negativeButtonListener = negativeButtonListener;
        }

        public onNegativeButtonListener getNegativeButtonListener() {
            return negativeButtonListener;
        }

        @Override
        public int describeContents() {
            // Nothing in the contents is a file descriptor, so no flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This write order must match the read order in createFromParcel field for field.
            // writeParcelable also records each listener's class name, so the same class can be
            // found again when reading, and a null listener is written as null.
            dest.writeString(this.btnTxt);
            dest.writeString(this.btnTxt2);
            dest.writeString(this.message);
            dest.writeParcelable(this.positiveButtonListener, flags);
            dest.writeParcelable(this.negativeButtonListener, flags);
        }

        public static final Creator<MyData> CREATOR = new Creator<MyData>() {
            @Override
            public MyData[] newArray(int size) {
                return new MyData[size];
            }

            @Override
            public MyData createFromParcel(Parcel source) {
                MyData itemBean = new MyData();
                itemBean.setBtnTxt(source.readString());
                itemBean.setBtnTxt2(source.readString());
                itemBean.setMessage(source.readString());
                // The listeners are read with the interface's class loader and cast back. A
                // listener written as null reads back as null, which leaves that button without a
                // click handler.
                itemBean.setPositiveButtonListener((onPositiveButtonListener) source.readParcelable(onPositiveButtonListener.class.getClassLoader()));
                itemBean.setNegativeButtonListener((onNegativeButtonListener) source.readParcelable(onNegativeButtonListener.class.getClassLoader()));
                return itemBean;
            }
        };
    }

    /**
     * Listener for the first button. It extends Parcelable so it can travel inside MyData across
     * recreation.
     */
    public interface onPositiveButtonListener extends Parcelable {
        abstract void onClick(View v);
    }

    /**
     * Listener for the second button; like the first, it must be Parcelable to survive recreation.
     */
    public interface onNegativeButtonListener extends Parcelable {
        abstract void onClick(View v);
    }


}
