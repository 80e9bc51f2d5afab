/*
 * Shows a non-cancelable dialog with an icon, a title, a web page and two buttons, configured
 * through chained setters before it is shown. The setters only store values in fields.
 * onCreateView inflates the layout and finds each view from a name string. onViewCreated then
 * copies the stored values into those views. The five strings round-trip through the saved Bundle,
 * while the icon and the listeners live only on the fragment instance, so a setter called after
 * onViewCreated changes nothing on screen until the view is built again.
 */
package com.aldatia.auth.util;

import android.app.DialogFragment;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldatia.toollist_three.tool.NPToolUtils;

public class NPMembershipDialogFragment extends DialogFragment {

    private LinearLayout bgLinearLayout = null;
    private ImageView imgIcon = null;
    private TextView membershipTitleTV = null;
    private WebView membershipWV = null;
    private Button btnR;
    private Button btnL;
    private BitmapDrawable icon = null;
    /**
     * Empty means no page is loaded and the web view stays blank.
     */
    private String memberURL = "";
    /**
     * Empty keeps whatever text the layout gives the left button; Rtxt does the same for the right
     * one.
     */
    private String Ltxt = "";
    private String Rtxt = "";
    public String ToastTxt ="";
    private String membershipTitle = "";


    private onPositiveButtonListener positiveButtonListener = null;
    private onNegativeButtonListener negativeButtonListener = null;
    private BitmapDrawable[] state = new BitmapDrawable[2];

    public static NPMembershipDialogFragment newInstance() {
        NPMembershipDialogFragment fragment = new NPMembershipDialogFragment();
        return fragment;
    }

    public NPMembershipDialogFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("NPMemberDialogFragment", "onCreate");
        setCancelable(false);
        // The icon and the listeners can't go in the saved state: the fragment is kept over a
        // configuration change instead.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d("NPMemberDialogFragment", "onCreateView");

        // The layout and each view id are resolved from these name strings through NPUtil rather
        // than through R, so renaming a resource means changing the matching string here.
        int layout_id = NPUtil.getIDFromLayout(getActivity(), "np_membership_dialog");
        View v = inflater.inflate(layout_id, container, false);
        int layout_bg_id = NPUtil.getIDFromID(getActivity(), "np_m_layout");
        bgLinearLayout = (LinearLayout) v.findViewById(layout_bg_id);
        // The rounded dialog look comes from this drawable, which is looked up by name like the
        // views.
        bgLinearLayout.setBackground(this.getActivity().getResources().getDrawable(NPToolUtils.getIDFromDrawable(this.getActivity(), "np_custom_bg_dialog")));
        int icon_id = NPUtil.getIDFromID(getActivity(), "np_icon");
        imgIcon = (ImageView) v.findViewById(icon_id);


        int title_id = NPUtil.getIDFromID(getActivity(), "membership_title");
        membershipTitleTV = (TextView) v.findViewById(title_id);
        membershipTitleTV.setTextColor(Color.BLACK);

        int webview_id = NPUtil.getIDFromID(getActivity(), "membership_webview");
        membershipWV = (WebView) v.findViewById(webview_id);

        int btn_R_id = NPUtil.getIDFromID(getActivity(), "np_r_button");
        btnR = (Button) v.findViewById(btn_R_id);

        int btn_L_id = NPUtil.getIDFromID(getActivity(), "np_l_button");
        btnL = (Button) v.findViewById(btn_L_id);
        // The title bar must be removed before the dialog gets its content view, which
        // DialogFragment sets only after onCreateView returns. The transparent window lets the
        // layout's own background give the dialog its edges.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        Log.d("NPMemberDialogFragment", "onViewCreated");

        // On recreation, the strings come back from the keys written in onSaveInstanceState. Each
        // defaults to empty, so the checks below skip it and the layout's value stays.
        if (savedInstanceState != null) {
            try {
                Ltxt = savedInstanceState.getString("Ltxt","");
                Rtxt = savedInstanceState.getString("Rtxt","");
                ToastTxt = savedInstanceState.getString("ToastTxt","");
                memberURL = savedInstanceState.getString("memberURL","");
                membershipTitle = savedInstanceState.getString("membershipTitle","");
            } catch (Exception e) {
                Log.d("NPMemberDialogFragment", "Exception = " + e.toString());
            }
        }

        // With no icon set, the icon falls back to the drawable named shield, decoded from
        // resources on each view creation.
        if (icon != null) {
            imgIcon.setBackground(icon);
        } else {
            imgIcon.setBackground(new BitmapDrawable(getActivity().getResources(),  BitmapFactory.decodeResource(getActivity().getResources(), NPToolUtils.getIDFromDrawable(getActivity(), "shield"))));
        }

        if (!memberURL.equals("")) {
                membershipWV.loadUrl(memberURL);
        }

        if (!Ltxt.equals("")) {
            btnL.setText(Ltxt);
        }

        if (!Rtxt.equals("")) {
            btnR.setText(Rtxt);
        }


        // A listener is attached only if it was set before the view was built. The right button
        // dismisses first and then calls the listener, so the listener runs while the dialog is
        // already closing.
        if (positiveButtonListener != null) {
            btnR.setOnClickListener(new Button.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                    positiveButtonListener.onClick(v);
                }
            });
        }

        if (negativeButtonListener != null) {
            // The left button calls its listener without dismissing, and the dialog is not
            // cancelable, so closing it here is left to the listener.
            btnL.setOnClickListener(new Button.OnClickListener() {

                @Override
                public void onClick(View v) {
                    negativeButtonListener.onClick(v);
                }
            });
        }

        if (!membershipTitle.equals("")){
            membershipTitleTV.setText(membershipTitle);
        }

    }

    /**
     * Each setter stores its value and returns this for chaining. The value reaches the views only
     * at the next onViewCreated.
     */
    public NPMembershipDialogFragment setmembershipTitle(String membershipTitle) {
        this.membershipTitle = membershipTitle;
        return this;
    }

    public NPMembershipDialogFragment setIcon(BitmapDrawable bit) {
        icon = bit;
        return this;
    }

    public NPMembershipDialogFragment setMemberURL(String url) {
        memberURL = url;
        return this;
    }


    public NPMembershipDialogFragment setPositiveButtonTxt(String Rtxt) {
        this.Rtxt = Rtxt;
        return this;
    }

    public NPMembershipDialogFragment setNegativeButtonTxt(String Ltxt) {
        this.Ltxt = Ltxt;
        return this;
    }
    public NPMembershipDialogFragment setToastTxt(String ToastTxt) {
        this.ToastTxt = ToastTxt;
        return this;
    }

    /*
  binding button Listener R
   */
    public NPMembershipDialogFragment setPositiveButtonListener(onPositiveButtonListener positiveButtonListener) {
        // The listener is kept only on this instance. It is not written to the Bundle, so it
        // survives only as long as the fragment object does.
        this.positiveButtonListener = positiveButtonListener;
        return this;
    }

    /*
  binding button Listener L
   */
    public NPMembershipDialogFragment setNegativeButtonListener(onNegativeButtonListener negativeButtonListener) {
        this.negativeButtonListener = negativeButtonListener;
        return this;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("NPMemberDialogFragment", "onStop");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("NPMemberDialogFragment", "onStop");
    }

    @Override
    public void onDestroyView() {
        // The kept fragment's dialog is only hidden here: its dismiss message would remove it.
        if (getDialog() != null) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("NPMemberDialogFragment", "onDestroy");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("NPMemberDialogFragment", "onSaveInstanceState");
        // These keys must match the ones read back in onViewCreated.
        outState.putString("Ltxt", Ltxt);
        outState.putString("Rtxt", Rtxt);
        outState.putString("ToastTxt", ToastTxt);
        outState.putString("memberURL", memberURL);
        outState.putString("membershipTitle", membershipTitle);
    }

    /**
     * Callback for the right button; it receives the clicked view after dismiss has been
     * requested.
     */
    public interface onPositiveButtonListener {
        abstract void onClick(View v);
    }

    /**
     * Callback for the left button; the dialog is still showing when it is called.
     */
    public interface onNegativeButtonListener {
        abstract void onClick(View v);
    }

}
