/*
 * Builds an AlertDialog whose message and button labels are read from the fragment arguments in
 * onCreate. A button is added only if its listener was set before onCreateDialog runs. The leftbtn
 * label goes on the positive button, rightbtn on the negative button and canterbtn on the neutral
 * button. Each button forwards its click to the matching listener.
 */
package com.aldatia.toollist_three.tool;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

public class NPDialogFragment extends DialogFragment {

    private String content = "";
    private String leftbtn = "";
    private String rightbtn = "";
    private String canterbtn = "";
    private String url = "";

    private onPositiveButtonListener positiveButtonListener = null;
    private onNegativeButtonListener negativeButtonListener = null;
    private onCenterButtonListener centerButtonListener = null;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The activity is wrapped in the Holo Light theme so that the dialog uses that style
        // regardless of the activity theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light));
        builder.setMessage(content);

        // With no listeners set, the dialog shows only the message, and no button can close it
        // from inside.
        if (positiveButtonListener != null) {
            builder.setPositiveButton(leftbtn, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    positiveButtonListener.onClick(dialog, id);
                }
            });
        }

        if (negativeButtonListener != null) {
            builder.setNegativeButton(rightbtn, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    negativeButtonListener.onClick(dialog, id);
                }
            });
        }

        if (centerButtonListener != null) {
        	builder.setNeutralButton(canterbtn, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    centerButtonListener.onClick(dialog, id);
                }
            });
        }

        return builder.create();
    }

    /**
     * Arguments must be set before the fragment is created; any key that is missing leaves the
     * matching string null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle mArgs = getArguments();
        content = mArgs.getString("content");
        leftbtn = mArgs.getString("leftbtn");
        rightbtn = mArgs.getString("rightbtn");
        canterbtn = mArgs.getString("canterbtn");
        url = mArgs.getString("url");
    }

    /* Interface */

    public interface onPositiveButtonListener {
        public void onClick(DialogInterface dialog, int id);
    }

    public interface onNegativeButtonListener {
        public void onClick(DialogInterface dialog, int id);
    }
    public interface onCenterButtonListener {
       public void onClick(DialogInterface dialog, int id);
    }

    /**
     * Setters return this for chaining; they must be called before the dialog is created, because
     * the buttons are fixed in onCreateDialog.
     */
    public NPDialogFragment setPositiveButtonListener(onPositiveButtonListener l) {
        positiveButtonListener = l;
        return this;
    }

    public NPDialogFragment setNegativeButtonListener(onNegativeButtonListener l) {
        negativeButtonListener = l;
        return this;
    }
    
    public NPDialogFragment setCenterButtonListener(onCenterButtonListener l) {
        centerButtonListener = l;
        return this;
    }
}
