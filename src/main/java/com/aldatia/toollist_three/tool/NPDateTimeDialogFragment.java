/*
 * Runs a two-page picker dialog. The first page shows a DatePicker; tapping the details text
 * stores the date and swaps in a TimePicker. A second tap reads the time, packs year, month, day,
 * hour and minute into a Bundle, passes it to the listener with status 1 and dismisses the dialog.
 * Layouts, view ids and drawables are all looked up by resource name at runtime. Titles and button
 * text come from a Bundle that must be supplied through setDialogBundle before the view is
 * created.
 */
package com.aldatia.toollist_three.tool;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;

//DialogFragment 的 Child Dialog
public class NPDateTimeDialogFragment extends DialogFragment {

	/* Style Config */
	LinearLayout bgLinearLayout = null;
	RelativeLayout barRelativeLayout = null;
	ImageButton closeBtn = null;
	TextView titleTxt = null;
	TextView detailsTxt = null;
	RelativeLayout datePickerLayout = null;
	DatePicker datePicker = null;
	TimePicker timePicker = null;
	/**
	 * 0 means the date page and 1 means the time page; only the details-text click handler changes
	 * it.
	 */
	private int pageIndex = 0;

	/* DateTime Event */
	private int year = 0, month = 0, day = 0, hour = 0, minute = 0, second = 0; // second沒在用但先放著
	/**
	 * When this is null the chosen values are dropped, but the dialog is still dismissed.
	 */
	private OnDateTimeListener onDateTimeListener = null;
	/**
	 * Keys read are selectDateTitle, selectDateBtn1, selectTimeTitle and selectDateBtn2; while it
	 * is null the texts keep whatever the layout sets.
	 */
	private android.os.Bundle dialogBundle = null;
	private int layout_id, layout_bg_id, layout_bar_id, txt_id, txt_title_id, txt_details2, close_btn_id, datePickerLayout_id, txt_btn_id;
	private ImageButton text_close;
	private AccessTokenTracker mAccessTokenTracker;
	TextView FBstatus, mButtonLogin;
	private AccessToken accessToken;
	private CallbackManager mFacebookCallbackManager;
	LoginManager mLoginManager;

	/**
	 * Returns a bare instance; configuration is done through the chained setters, which each
	 * return this.
	 */
	public static NPDateTimeDialogFragment newInstance() {
		return new NPDateTimeDialogFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("DateTime", "DateTimeCreate");
	}

	/**
	 * Every id is found with getIdentifier in the activity's package, so a renamed resource yields
	 * id 0 and the following inflate, cast or setBackground call fails.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d("DateTime", "DateTimeOnCreateView");
		// Set Layout
		layout_id = getActivity().getResources().getIdentifier("np_datetime_fragment_dialog", "layout",
				getActivity().getPackageName());
		View v = inflater.inflate(layout_id, container, false);

		// Set Background Bar
		layout_bg_id = getActivity().getResources().getIdentifier("np_datetime_layout", "id",
				getActivity().getPackageName());
		bgLinearLayout = (LinearLayout) v.findViewById(layout_bg_id);
		bgLinearLayout.setBackground(
				getActivity().getResources().getDrawable(NPToolUtils.getIDFromDrawable(getActivity(), "fb_bg_dialog")));

		// Set Close Bar
		layout_bar_id = getActivity().getResources().getIdentifier("np_datetime_bar", "id",
				getActivity().getPackageName());
		barRelativeLayout = (RelativeLayout) v.findViewById(layout_bar_id);
		barRelativeLayout.setBackground(
				getActivity().getResources().getDrawable(NPToolUtils.getIDFromDrawable(getActivity(), "np_fb_bar")));

		// Set Title String
		txt_title_id = getActivity().getResources().getIdentifier("text_title", "id", getActivity().getPackageName());
		titleTxt = (TextView) v.findViewById(txt_title_id);
		// The bundle is read only here and in the next-button handler, so setting it after the
		// view exists changes only the time-page texts.
		if (dialogBundle != null) {
			titleTxt.setText(dialogBundle.getString("selectDateTitle"));
		}

		// Set Details String
		txt_details2 = getActivity().getResources().getIdentifier("textView2", "id", getActivity().getPackageName());
		detailsTxt = (TextView) v.findViewById(txt_details2);
		datePickerLayout_id = getActivity().getResources().getIdentifier("datePickerLayout", "id",
				getActivity().getPackageName());
		datePickerLayout = (RelativeLayout) v.findViewById(datePickerLayout_id);
		if (dialogBundle != null) {
			detailsTxt.setText(dialogBundle.getString("selectDateBtn1"));
		}

		// Set Dialog Styles
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		return v;
	}

	/**
	 * Steps depend on onCreateView having found datePickerLayout, detailsTxt and titleTxt, because
	 * the setup methods use those fields directly.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		Log.d("DateTime", "DateTimeOnViewCreated");

		// Setup DatePicker
		setupDatePicker(view);

		// Setup Close BTN
		setupcloseButton(view);

		// Setup Next BTN
		setupNextButton(view);

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Set Dialog Bundle Message
	 * 
	 * @param dialogBundle
	 *            - Custom Dialog Bundle with strings;
	 * @return NPDateTimeDialogFragment
	 */
	public NPDateTimeDialogFragment setDialogBundle(Bundle dialogBundle) {
		if (dialogBundle != null) {
			this.dialogBundle = dialogBundle;
		}
		return this;
	}

	/* Handle Picker Events */

	private void setupNextButton(View view) {

		detailsTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (pageIndex == 0) {

					// 先拿取年月日(跳轉下一頁要用)
					year = datePicker.getYear();
					// DatePicker months are zero-based, so March comes back as 2 and is stored as
					// 3.
					month = datePicker.getMonth() + 1;
					day = datePicker.getDayOfMonth();

					// 動態更新介面選單
					datePickerLayout.removeView(datePicker);
					if (dialogBundle != null) {
						titleTxt.setText(dialogBundle.getString("selectTimeTitle"));
						detailsTxt.setText(dialogBundle.getString("selectDateBtn2"));
					}

					// Set Time Picker
					setupTimePicker();

					// The next tap on the same text now takes the time branch below.
					pageIndex = 1;
				} else if (pageIndex == 1) {

					// 拿取時間資訊 (Android第6版本後TimePicker 拿時間的Function 屬性有異動 要分開判斷)
					if (Build.VERSION.SDK_INT < 23) {
						hour = timePicker.getCurrentHour();
						minute = timePicker.getCurrentMinute();
					} else {
						hour = timePicker.getHour();
						minute = timePicker.getMinute();
					}

					Bundle bundle = new Bundle();
					bundle.putInt("year", year);
					bundle.putInt("month", month);
					bundle.putInt("day", day);
					bundle.putInt("hour", hour);
					bundle.putInt("minute", minute);

					if (onDateTimeListener != null) {
						// Status 1 is the only status this class sends.
						onDateTimeListener.onEvent(1, bundle);
					}

					// dismiss dialog
					NPDateTimeDialogFragment.this.dismiss();
				}
			}
		});

	}

	/**
	 * Closing dismisses without calling the listener, so a cancel produces no event.
	 */
	private void setupcloseButton(View view) {
		close_btn_id = getActivity().getResources().getIdentifier("text_close", "id", getActivity().getPackageName());
		closeBtn = (ImageButton) view.findViewById(close_btn_id);
		closeBtn.setBackground(
				getActivity().getResources().getDrawable(NPToolUtils.getIDFromDrawable(getActivity(), "np_close_btn")));
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// dismiss dialog
				NPDateTimeDialogFragment.this.dismiss();
			}
		});

	}

	/**
	 * The picker is built in code and added to the container found in onCreateView, so it must run
	 * after that container is set.
	 */
	private void setupDatePicker(View view) {
		datePicker = null;
		datePicker = new DatePicker(getActivity());
		RelativeLayout.LayoutParams datePickerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		datePicker.setLayoutParams(datePickerParams);
		datePickerLayout.addView(datePicker);
	}
	private void setupTimePicker() {
		timePicker = null;
		timePicker = new TimePicker(getActivity());
		RelativeLayout.LayoutParams timePickerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		timePicker.setLayoutParams(timePickerParams);
		datePickerLayout.addView(timePicker);
	}

	/* Interface */
	public interface OnDateTimeListener {
		public void onEvent(int status, Bundle bundle);
	}

	/**
	 * Returns this so that it can be chained with setDialogBundle before the dialog is shown.
	 */
	public NPDateTimeDialogFragment setDateTimePickerListener(OnDateTimeListener i) {
		onDateTimeListener = i;
		return this;
	}

}
