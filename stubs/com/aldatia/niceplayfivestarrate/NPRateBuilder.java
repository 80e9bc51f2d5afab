// Stand-in for the platform SDK's five-star rating dialog (com.aldatia.niceplayfivestarrate): NPRateBuilder.
// The dialog, built in code, has five stars, a message box, Submit and Close; submit answers
// (1, stars, message), close answers (0, 0, ""). Nothing is sent to the platform.
package com.aldatia.niceplayfivestarrate;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NPRateBuilder {
    private final Activity activity;
    private OnFiveStarDialogListener listener;

    public NPRateBuilder(Activity activity, int orientation, String appId, String serverId, String roleId) {
        this.activity = activity;
    }

    public NPRateBuilder setFiveStarDialogListener(OnFiveStarDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public Dialog create() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(32, 24, 32, 24);

        TextView title = new TextView(activity);
        title.setText("Rate this game");
        title.setTextColor(Color.BLACK);
        root.addView(title);

        final int[] stars = {0};
        final TextView[] starViews = new TextView[5];
        LinearLayout starRow = new LinearLayout(activity);
        for (int i = 0; i < 5; i++) {
            final int count = i + 1;
            starViews[i] = new TextView(activity);
            starViews[i].setText("☆");
            starViews[i].setTextSize(32);
            starViews[i].setTextColor(Color.parseColor("#F9A825"));
            starViews[i].setContentDescription(String.valueOf(count));
            starViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stars[0] = count;
                    for (int j = 0; j < 5; j++) {
                        starViews[j].setText(j < count ? "★" : "☆");
                    }
                }
            });
            starRow.addView(starViews[i]);
        }
        root.addView(starRow);

        final EditText message = new EditText(activity);
        message.setHint("Message");
        message.setTextColor(Color.BLACK);
        root.addView(message);

        LinearLayout buttons = new LinearLayout(activity);
        Button submit = new Button(activity);
        submit.setText("Submit");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) listener.onEvent(1, stars[0], message.getText().toString());
            }
        });
        buttons.addView(submit);
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) listener.onEvent(0, 0, "");
            }
        });
        buttons.addView(close);
        root.addView(buttons);
        dialog.setContentView(root);
        return dialog;
    }

    public interface OnFiveStarDialogListener {
        void onEvent(int theCode, int select, String message);
    }
}
