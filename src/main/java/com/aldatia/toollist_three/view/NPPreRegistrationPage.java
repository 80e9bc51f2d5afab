/*
 * Builds a phone-binding screen and a follow-up result page in code, sizes both to a banner, and
 * moves between them as server replies arrive. createBindingView(type, Data, PreAppID) parses the
 * page text from JSON into fields. initFragmentUI then lays out a title bar and a loading area:
 * type 0 fills that area with a phone and verification-code form (BingingView), and type 1 fills
 * it with a banner image, a caption and two link buttons (GiftView). Taps on the form's buttons
 * send requests through ToolListHttpClient, whose listener callbacks set isSendSMS, smsPhoneNumber
 * and bindedPhoneNumber and swap the form for GiftView once binding succeeds. Text sizes are
 * fitted to pixel heights by adjustTvTextHeightSize. BingingView and GiftView both need titleView
 * and baseLodingRelativeLayout to have been built by initFragmentUI first.
 */
package com.aldatia.toollist_three.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.aldatia.auth.util.NPUtil;
import com.aldatia.authclient_three.AuthHttpClient;
import com.aldatia.authclient_three.LocalData;
import com.aldatia.authclient_three.NPPlayGameSDK;
import com.aldatia.toollist_three.tool.NPToolUtils;
import com.aldatia.toollist_three.tool.OnToollistPreListener;
import com.aldatia.toollist_three.tool.ToolListCommandType;
import com.aldatia.toollist_three.tool.ToolListHttpClient;
import com.aldatia.vip_three.NPVIPDownLoadImageTask;
import com.aldatia.vip_three.NPVIPProgressDialog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 手機預註冊畫面
 */
public class NPPreRegistrationPage {
	/**
	 * Holds the constructor's screenOrientation. Every layout branch compares it with the two
	 * constants below, so a value matching neither skips all the orientation-specific sizes and
	 * margins.
	 */
	private int preBindingOrientation = -1;
	/**
	 * The constructor compares screenOrientation with these values to decide whether the banner
	 * sides are swapped, and the layout code uses them to pick per-orientation margins and sizes.
	 */
	public static int NP_PORTRAIT_ORIENTATION = 1;  // 直向
	public static int NP_LANDSCAPE_ORIENTATION = 2;  // 橫向
	
	/**
	 * Supplies the Context for every view, resource lookup, Toast and Intent launch. Its
	 * runOnUiThread posts the Toasts raised inside the HTTP callbacks.
	 */
	private Activity mAct = null;
	private OnToollistPreListener mlistener = null;
	private OnPreRegListener mWindowslistener = null;
	/**
	 * Created lazily by createPREBindingHttpClient or createNextPreHttpClient. The button handlers
	 * in BingingView call it directly, so the type-0 path of createBindingView must have run
	 * before those buttons are tapped.
	 */
	private ToolListHttpClient toolListHttpClient = null;
	/**
	 * Created on the first bind tap and shown non-cancelable. Each listener callback dismisses it
	 * if it is showing, so a request that shows it depends on its reply to hide it again.
	 */
	private NPVIPProgressDialog vipProgressDialog = null;
	
	//手機預註冊
	// base
	private RelativeLayout baseRelativeLayout = null;
	
	// progress
	private RelativeLayout baseLodingRelativeLayout = null;
	/**
	 * Spins in the loading area until BingingView removes it and sets this field to null, which
	 * makes the next initFragmentUI create a fresh one.
	 */
	private ProgressBar progressBar = null;
	
	// edit
	private EditText countryCodesEditText = null;   // 國碼EditText
	private Spinner countryCodesSpr = null;         // 國碼Spr
	private Button phoneBtn = null;                 // 發送按鈕Btn
	private EditText smsEditText = null;            // 收簡訊ET
	private TextView privacytxt = null;             // 隱私權同意txt
	private CheckBox smsPrivacyCB = null;           // 隱私權同意cb
	/**
	 * The form widgets are rebuilt on every BingingView call. Keeping them in fields lets the
	 * CheckVerifyCode success callback restyle whichever smsBtn is current.
	 */
	private Button smsBtn = null;                   // 確定按鈕
	
	// parameter
	private int bannershortside = -1;
	/**
	 * The raw banner sides in pixels. Margins and sizes are computed from them directly, while
	 * bannerWidth and bannerHeight hold the same pair ordered for the orientation.
	 */
	private int bannerlongside = -1;
	/**
	 * Switches BingingView into read-only mode: the fields lose focus and key input, the spinner
	 * is disabled and lists only entries with a blank area code, the send button has no handler,
	 * and the bind button is hidden.
	 */
	private boolean isBinded = false;   // 判別有無綁定
	/**
	 * Becomes true only when the server answers code 1 to CheckVerifyCode. The bind button sends
	 * nothing until both this flag and isPrivacyAgree are true.
	 */
	private boolean isSendSMS = false;  // 是否可以寄簡訊
	private boolean isPrivacyAgree = false; // 是否勾選了隱私權
	/**
	 * Copied from smsPhoneNumber when BindPhoneAccount succeeds. It is shown in the number field
	 * when isBinded is set.
	 */
	private String bindedPhoneNumber = "";  // 已綁定的號碼
	
	/**
	 * title comes from Page1's BigTitle and titlefinish from the first Data entry's Title.
	 * initFragmentUI picks one of them by page type.
	 */
	private String title = "";           // 綁定標題
	private String titlefinish = "";     // 綁定完成後標題
	
	// 共用
	private String[] titleArray = null;
	/**
	 * Parallel arrays, one slot per AreaCode entry: Area labels the spinner, AreaCode is prefixed
	 * to the number, and Description becomes the field hint. They stay null until
	 * processPREJsonData runs, and BingingView reads DescriptionArray[0], so at least one entry is
	 * required.
	 */
	private String[] AreaArray = null;
	private String[] AreaCodeArray = null;
	private String[] DescriptionArray = null;
	/**
	 * A snapshot of sendPhoneNumber taken when the verification-code request succeeds. Editing the
	 * field afterwards does not change the number the bind button submits.
	 */
	private String smsPhoneNumber = "";  // 儲存傳送簡訊的國碼+電話號碼
	/**
	 * Rebuilt on each send tap as selectAreaCode followed by the trimmed field text. For example,
	 * code "81" and field " 9012 " give "819012". An empty field gives "" whatever code is
	 * selected.
	 */
	private String sendPhoneNumber = ""; // 方便傳送國碼+電話號碼
	/**
	 * Set by the spinner's selection listener and read by the send handler. It holds "" until a
	 * selection event fires.
	 */
	private String selectAreaCode = ""; // 下拉選單選到的國碼
	private NPPreRegistrationPage npPreRegistrationPage = null;
	
	private String preTitle = "";
	private String vipImageURL = "";
	
	private String checkBoxTxt = "";      // checkBox
	private String nextPageTxt = "";      // 進入下個頁面
	/**
	 * Filled from the first Page1 element by processPREJsonData. A missing key stops parsing at
	 * that key, so that field and all later ones keep their previous values.
	 */
	private String secondContentTitle = ""; //主標題 text
	private String secondPhoneTitle = "";   //國碼/行動電話 text
	private String secondSmsTitle = "";     //簡訊驗證碼 text
	private String sendPhoneBtnTxt = "";    // 國碼/行動電話"發送"Btn
	private String sendVerificationPhoneBtnTxt = "";   // "發送"
	private String bind = "";              // "綁定"
	private String TextBox_Placeholder1 = "";
	private String TextBox_Placeholder2 = "";
	private String sendDataBtnTxt = "";       //  傳送資料
	
	//綁定後畫面
	private String Language = "";
	/**
	 * A value of 1 shows and 0 hides the corresponding GiftView button, and each status also
	 * chooses the other button's margins. Both default to 1, so if parsing fails before these
	 * keys, both buttons show.
	 */
	private int BtnStatus_A = 1;
	private int BtnStatus_C = 1;
	private String BtnContent_C = "";
	private String BannerURL = "";
	private String ModalContent = "";
	private String BtnUrl_A = "";
	private String BtnUrl_C = "";
	private String CommunicationSoftWare = "";
	private boolean isFinishBinding = false;
	/**
	 * Replaced on every initFragmentUI call. BingingView and GiftView set its text, so both
	 * require initFragmentUI to have run first.
	 */
	private TextView titleView = null;
	private EditText clearEditText = null;
	/**
	 * Starts at -1. It is set by createBindingView(type, ...) and by the pre-login success
	 * callback. initFragmentUI builds the form only for 0 and the result page only for 1; any
	 * other value leaves just the title bar and the spinner.
	 */
	private int bindingPageType = -1;
	/**
	 * Passed to queryPREDialogData after a successful BindPhoneAccount.
	 */
	private String bindpreappid = "";
	/**
	 * Holds the JSON last passed to createBindingView or received by the pre-login listener. It is
	 * re-parsed by processBindfinishJsonData before each GiftView.
	 */
	private String bindingdata = "";
	
	/**
	 * 建構元
	 * @param act
	 * @param screenOrientation portrait: 1 landscape: 2
	 * @param bannershortside
	 * @param bannerlongside
	 * @param onToollistPreListener
	 * @param onPreRegListener
	 */
	public NPPreRegistrationPage(@NonNull Activity act, int screenOrientation, int bannershortside, int bannerlongside, OnToollistPreListener onToollistPreListener, OnPreRegListener onPreRegListener) {
		this.mAct = act;
		this.preBindingOrientation = screenOrientation;
		this.mlistener = onToollistPreListener;
		this.bannershortside = bannershortside;
		this.bannerlongside = bannerlongside;
		this.mWindowslistener = onPreRegListener;
		
		// Portrait puts the short side across. A 1080 by 1920 banner gives 1080 wide and 1920 high
		// in portrait, and 1920 by 1080 otherwise. Any value other than 1 takes the landscape
		// branch here.
		if (preBindingOrientation == NP_PORTRAIT_ORIENTATION) { //直向
			bannerWidth = bannershortside;
			bannerHeight = bannerlongside;
		}
		else { //橫向
			bannerWidth = bannerlongside;
			bannerHeight = bannershortside;
		}
	}

	/**
	 * Declared after the constructor but assigned inside it. Java initializes fields before the
	 * constructor body runs, so the declaration order has no effect.
	 */
	private int bannerWidth;
	private int bannerHeight;

	/**
	 * 預註冊畫面
	 * @return View
	 */
	public View createBindingView() {
		// Rebuilds the page using the stored bindingPageType. Without an earlier
		// createBindingView(type, ...) call, the type is -1 and only the title bar and the spinner
		// appear.
		return initFragmentUI(bindingPageType);
	}

	/**
	 * Parses the data for the requested page before building it, because initFragmentUI and
	 * BingingView read the parsed title, labels and arrays while creating views.
	 */
	public View createBindingView(int type, String Data, String PreAppID) {
		this.bindpreappid = PreAppID;
		this.bindingPageType = type;
		this.bindingdata = Data;
		if (bindingPageType == 0) {
			// Registers the reply listener before the form exists. The form's send and bind
			// handlers use toolListHttpClient directly.
			createPREBindingHttpClient();
			processPREJsonData(Data, bindingPageType);
			Log.d("jsonData", "Data =  " + Data);
		}

		if( bindingPageType == 1) {
			// Only the result-page fields are parsed here; initFragmentUI parses bindingdata once
			// more before calling GiftView.
			processBindfinishJsonData(Data, bindingPageType);
		}
		return createBindingView();
	}
	
	/**
	 * jsonClient 輸出接口 用來處理預註冊畫面(第一次綁定)的回應
	 */
	private void createPREBindingHttpClient() {
		Log.e("", "createVIPHttpClient");

		if (toolListHttpClient == null) {
			toolListHttpClient = new ToolListHttpClient(mAct);
		}
		
		// 發送驗證碼、綁定手機、取得綁定完成資料的OnEvent
		toolListHttpClient.setPREHttpListener(new ToolListHttpClient.OnPREHttpListener() {
			@Override
			public void onEvent(int Code, final String Message, final String jsonData, final int type) {
				Log.e("NPVIPLog", "Code = " + Code);
				// The dialog is dismissed first so that it disappears for successful and failed
				// replies alike.
				if (vipProgressDialog != null && vipProgressDialog.isShowing())
					vipProgressDialog.dismiss();

				// Code 1 means success. Any other code only shows the server's Message as a Toast.
				switch (Code) {
					case 1:      //成功
						// After the code is sent, the number used is frozen into smsPhoneNumber,
						// the bind button is restyled with the bind text, and binding is unlocked
						// through isSendSMS.
						if (type == ToolListCommandType.CheckVerifyCode.getIntValue()) {
							if (smsBtn != null) {
								smsPhoneNumber = sendPhoneNumber;
								smsBtn.setBackground(mAct.getResources().getDrawable(NPUtil.getIDFromDrawable(mAct, "pre_bind_seletor")));
								smsBtn.setText(bind);
								smsBtn.setTextColor(Color.parseColor("#FFFFFF"));
								isSendSMS = true;
							}
							mAct.runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(mAct, Message, Toast.LENGTH_LONG).show();
								}
							});
						}
						else if (type == ToolListCommandType.BindPhoneAccount.getIntValue()) {
							Log.d("BindPhoneAccount code ", "BindPhoneAccount code = " + Code);
							bindedPhoneNumber = smsPhoneNumber;
							createNextPreHttpClient();
							toolListHttpClient.queryPREDialogData(bindpreappid);
							processBindfinishJsonData(bindingdata, bindingPageType);
							toolListHttpClient.toolListHttpConnection(mAct, ToolListCommandType.PreLoginModal, LocalData.getNPUid(mAct, true), AuthHttpClient.AppID, "", "", "", "");

							mAct.runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(mAct, Message, Toast.LENGTH_LONG).show();
								}
							});
						}
						else if (type == ToolListCommandType.PreLoginModal.getIntValue()) {
							GiftView();
						}
						break;
					default:        //其他Error Code
						mAct.runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(mAct, Message, Toast.LENGTH_LONG).show();
							}
						});
						break;
				}
			}
		});
	}

	/**
	 * Reuses the shared client. Its listener replaces bindingPageType and bindingdata with the
	 * reply, re-parses them and shows GiftView on code 1. Other codes only dismiss the dialog.
	 */
	private void createNextPreHttpClient() {
		Log.e("", "createVIPHttpClient");

		if (toolListHttpClient == null) {
			toolListHttpClient = new ToolListHttpClient(mAct);
		}

		// 取得綁定完成畫面資料的OnEvent
		toolListHttpClient.setPreLoginListener(new ToolListHttpClient.OnPreLoginListener() {
			@Override
			public void onEvent(int Code, String Message, String jsonData, int type) {
				if (vipProgressDialog != null && vipProgressDialog.isShowing())
					vipProgressDialog.dismiss();

				switch (Code) {
					case 1:      //成功
						// After this, the no-argument createBindingView rebuilds the page using
						// the type the server returned.
						bindingPageType = type;
						bindingdata = jsonData;
						processBindfinishJsonData(bindingdata, bindingPageType);
						GiftView();
						break;

					default:        //其他Error Code
						break;
				}
			}
		});
	}

	/***********************************************************************************/
	/********************************以下是預註冊***************************************/
	/***********************************************************************************/
	
	// 第一個頁面： 輸入國碼/電話號碼 及 收到的簡訊驗證碼
	private View initFragmentUI(int bindType) {
		// The base layout is created once and reused on later calls, which replace the page built
		// before. Its size is the full banner.
		if (baseRelativeLayout == null) {
			baseRelativeLayout = new RelativeLayout(mAct);
		}
		// Clears the page built on an earlier call so that repeated calls do not stack content.
		baseRelativeLayout.removeAllViews();
		RelativeLayout.LayoutParams baseRelativeLayoutParams = new RelativeLayout.LayoutParams(bannerWidth,bannerHeight);
		baseRelativeLayout.setLayoutParams(baseRelativeLayoutParams);

		LinearLayout preFragmentLayout = new LinearLayout(mAct);
		// The content column is centered and takes nine tenths of the banner width; 1920 wide
		// gives 1920 - 192 = 1728.
		RelativeLayout.LayoutParams preFragmentLayoutParams = new RelativeLayout.LayoutParams((bannerWidth - (bannerWidth/10)), bannerHeight);
		preFragmentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		preFragmentLayout.setLayoutParams(preFragmentLayoutParams);
		preFragmentLayout.setOrientation(LinearLayout.VERTICAL);
		baseRelativeLayout.addView(preFragmentLayout);

		
		RelativeLayout titleLayout = new RelativeLayout(mAct);//2/11
		titleLayout.setBackgroundResource(NPToolUtils.getIDFromDrawable(mAct, "titie"));
		RelativeLayout.LayoutParams titleLayoutParams = null;
		if(preBindingOrientation == NP_LANDSCAPE_ORIENTATION){ //橫向
			// Both branches work out to the short side: in landscape bannerHeight is the short
			// side, and in portrait bannerWidth is. For 1080 the bar is 1080*2/11 = 196 px.
			titleLayoutParams =new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (bannerHeight  * 2 /11 ));
		}
		else if(preBindingOrientation == NP_PORTRAIT_ORIENTATION){ //直向
			titleLayoutParams =new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (bannerWidth * 2/11 ));
		}
		titleLayout.setLayoutParams(titleLayoutParams);
		preFragmentLayout.addView(titleLayout);

		titleView = null;
		// title
		titleView = new TextView(mAct);
		titleView.setSingleLine(true);
		titleView.setEllipsize(TextUtils.TruncateAt.END);				//超過要變成……
		if(preBindingOrientation == NP_LANDSCAPE_ORIENTATION){ //橫向
			// Longer titles are cut with an ellipsis at two thirds of the width in landscape or
			// five sixths in portrait.
			titleView.setMaxWidth(bannerWidth  * 2/3 );
		}
		else if(preBindingOrientation == NP_PORTRAIT_ORIENTATION){ //直向
			titleView.setMaxWidth(bannerWidth  * 5/6 );
		}

		// adjustTvTextHeightSize only shrinks from the current size, so the size starts high. It
		// is then fitted to half the title bar height, the short side divided by 11.
		titleView.setTextSize(56); //設超大 才能縮小（程式寫法）
		float titleTextSize = 0;
		if(preBindingOrientation == NP_LANDSCAPE_ORIENTATION){
			titleTextSize = adjustTvTextHeightSize(titleView, bannerHeight/11, title);
		}
		else if(preBindingOrientation == NP_PORTRAIT_ORIENTATION){
			titleTextSize = adjustTvTextHeightSize(titleView, bannerWidth/11, title);
		}
		// The fitted value comes from getTextSize and is in pixels, so it is set with
		// COMPLEX_UNIT_PX rather than in scaled units.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);

		// Page types other than 0 and 1 leave the title blank.
		if(bindType == 0 ) titleView.setText(title);    //綁定時
		if(bindType == 1 ) titleView.setText(titlefinish);   //綁定完成

		titleView.setTextColor(Color.parseColor("#2E2E2E"));
		RelativeLayout.LayoutParams titleViewParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		titleViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleView.setLayoutParams(titleViewParams);
		titleLayout.addView(titleView);
		
		// progress
		if (baseLodingRelativeLayout == null)
			baseLodingRelativeLayout = new RelativeLayout(mAct);
		else if (baseLodingRelativeLayout.getParent() != null)
			((ViewGroup) baseLodingRelativeLayout.getParent()).removeView(baseLodingRelativeLayout);
		// The loading area is reused across calls. It is detached from the previous page's column
		// first, because a view can have only one parent and adding it again would throw.
		baseLodingRelativeLayout.removeAllViews();
		LinearLayout.LayoutParams baseLodingParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// A weight of 1 makes the loading area take all the column height left below the title
		// bar.
		baseLodingParams.weight = 1;
		baseLodingRelativeLayout.setLayoutParams(baseLodingParams);
		preFragmentLayout.addView(baseLodingRelativeLayout);
		
		// A new id is generated on each call so that BingingView can find this bar inside the
		// loading area with findViewById.
		if (this.progressBar == null)
			this.progressBar = new ProgressBar(mAct);
		this.progressBar.setId(ProgressBar.generateViewId());
		RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		progressBarParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.progressBar.setLayoutParams(progressBarParams);
		this.progressBar.setIndeterminateDrawable(mAct.getResources().getDrawable(NPToolUtils.getIDFromDrawable(mAct, "toollsit_progress_round")));
		baseLodingRelativeLayout.addView(this.progressBar);
		
		// Type 0 builds the form. Type 1 re-parses the stored data and builds the result page. Any
		// other type leaves the spinner showing.
		if(bindType == 0)
			BingingView(bindType);
		if (bindType == 1) {
			processBindfinishJsonData(bindingdata, bindType);
			GiftView();
		}

		return baseRelativeLayout;
	}

	private void BingingView(int bindType) {
			// 移除progress
			if (progressBar != null && baseLodingRelativeLayout.findViewById(progressBar.getId()) != null) {
				// The spinner is taken out before the form is added to the same area, and the
				// field is cleared so that the next initFragmentUI creates a new bar.
				baseLodingRelativeLayout.removeView(progressBar);
				progressBar = null;
			}

		Log.d("testdemo", "into BingingView  " + bindType);
		if(bindType == 0 ) titleView.setText(title);    //綁定時
		if(bindType == 1 ){                       //綁定完成
			titleView.setText(titlefinish);
			GiftView();
		}

		// 主要渲染範圍
		LinearLayout preContentLinearLayout = new LinearLayout(mAct);
		RelativeLayout.LayoutParams preContentParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		preContentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		preContentLinearLayout.setLayoutParams(preContentParams);
		preContentLinearLayout.setOrientation(LinearLayout.VERTICAL);
		baseLodingRelativeLayout.addView(preContentLinearLayout);
		
		// 第二範圍
		LinearLayout contentLinearLayout = new LinearLayout(mAct);
		LinearLayout.LayoutParams contentLinearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		contentLinearLayoutParams.weight = 1;
		contentLinearLayout.setLayoutParams(contentLinearLayoutParams);
		contentLinearLayout.setOrientation(LinearLayout.VERTICAL);
		preContentLinearLayout.addView(contentLinearLayout);
		
		TextView contentTV = new TextView(mAct);
		LinearLayout.LayoutParams contentTVParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		// The margins come from the short side: 1080 gives 54 px above and 13 px below.
		contentTVParams.setMargins(0, bannershortside /20, 0, bannershortside /80);
		contentTVParams.gravity = Gravity.CENTER_HORIZONTAL;
		contentTV.setLayoutParams(contentTVParams);
		contentTV.setText(secondContentTitle);
		contentTV.setTextSize(20);
		contentTV.setTextColor(Color.parseColor("#2E2E2E"));
		// Fitted into a line of short side / 14, which is 77 px for 1080, less padding and a fixed
		// 10 px.
		float cTvTextSize = adjustTvTextHeightSize(contentTV, bannershortside  /14 ,secondContentTitle);
		contentTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, cTvTextSize);
		contentLinearLayout.addView(contentTV);
		
		LinearLayout editLayout = new LinearLayout(mAct);
		LinearLayout.LayoutParams editLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		editLayout.setLayoutParams(editLayoutParams);
		editLayout.setOrientation(LinearLayout.VERTICAL);
		contentLinearLayout.addView(editLayout);
		
		LinearLayout phonelandLayout = new LinearLayout(mAct);
		// Used only in landscape. It is two thirds of the long side wide and stacks the phone
		// label above the area-code and number row.
		LinearLayout.LayoutParams phonelandLayoutParams = new LinearLayout.LayoutParams(bannerlongside  * 2/3 , LinearLayout.LayoutParams.MATCH_PARENT);
		phonelandLayout.setOrientation(LinearLayout.VERTICAL);
		phonelandLayout.setLayoutParams(phonelandLayoutParams);


		LinearLayout phoneLayout = new LinearLayout(mAct);
		LinearLayout.LayoutParams phoneLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		phoneLayoutParams.weight = 1;
		// In landscape the row is horizontal, with the label and input column on the left and the
		// send button beside it. In portrait everything stacks vertically.
		if(preBindingOrientation == NP_LANDSCAPE_ORIENTATION){ //橫向
			phoneLayoutParams.setMargins(0, bannershortside  / 40, 0, bannershortside  / 40);
			phoneLayout.setOrientation(LinearLayout.HORIZONTAL);
		}
		else if(preBindingOrientation == NP_PORTRAIT_ORIENTATION){ //直向
			phoneLayoutParams.setMargins(0, bannerlongside  / 70, 0, bannerlongside  / 20);
			phoneLayout.setOrientation(LinearLayout.VERTICAL);
		}
		phoneLayout.setLayoutParams(phoneLayoutParams);
		editLayout.addView(phoneLayout);
		
		TextView phoneTitleTV = new TextView(mAct);
		phoneTitleTV.setText(secondPhoneTitle);
		phoneTitleTV.setTextColor(Color.parseColor("#2E2E2E"));
		// This fitted size is also applied to the number field below. The label itself ends at the
		// fixed sp sizes set in the branches that follow.
		float pTvTextSize = adjustTvTextHeightSize(phoneTitleTV, bannershortside  /10 ,secondPhoneTitle);
		phoneTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, pTvTextSize);

		if(preBindingOrientation == NP_LANDSCAPE_ORIENTATION) phonelandLayout.addView(phoneTitleTV);
		if(preBindingOrientation == NP_PORTRAIT_ORIENTATION) phoneLayout.addView(phoneTitleTV);
		
		LinearLayout phoneEditLayout = new LinearLayout(mAct);
		LinearLayout.LayoutParams phoneEditLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		phoneEditLayout.setLayoutParams(phoneEditLayoutParams);
		if(preBindingOrientation == NP_LANDSCAPE_ORIENTATION) {
			phoneEditLayoutParams.setMargins(0 , bannershortside / 120, 0 , bannershortside / 80);
			phoneTitleTV.setWidth(bannerlongside/5);
			phoneTitleTV.setTextSize(16);
		}
		else if(preBindingOrientation == NP_PORTRAIT_ORIENTATION) {
			phoneEditLayoutParams.setMargins(0 , bannerlongside / 80, 0, 0);
            // 英文語系使用較小字體
            String loc = NPUtil.getCurrentLocale(mAct).toString();
            // The locale string is compared exactly. Only "en_US" gets 16 sp; every other locale
            // gets 17.
            if (loc.equals("en_US")) phoneTitleTV.setTextSize(16);
            else phoneTitleTV.setTextSize(17);
		}

		phoneEditLayout.setOrientation(LinearLayout.HORIZONTAL);

		// Landscape nests the input row inside phonelandLayout, which then joins phoneLayout.
		// Portrait adds the row straight to phoneLayout.
		if(preBindingOrientation == NP_LANDSCAPE_ORIENTATION) {
			phonelandLayout.addView(phoneEditLayout);
			phoneLayout.addView(phonelandLayout);
		}
		if(preBindingOrientation == NP_PORTRAIT_ORIENTATION) phoneLayout.addView(phoneEditLayout);
		
		// 國碼
		countryCodesEditText = null;
		// Holds the digits the send handler appends to the selected area code. Its height is the
		// long side / 13, which is 147 px for 1920.
		countryCodesEditText = new EditText(mAct);
		LinearLayout.LayoutParams countryCodesETParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,bannerlongside  / 13);
		if(preBindingOrientation == NP_PORTRAIT_ORIENTATION) {
			countryCodesETParams.setMargins(bannershortside  / 30,0,0, bannershortside  / 20);
			countryCodesEditText.setWidth(bannerlongside *4/5);
		}
		else if(preBindingOrientation == NP_LANDSCAPE_ORIENTATION) {
			countryCodesETParams.setMargins(bannerlongside / 80, 0, 0, bannershortside  / 60);
			countryCodesEditText.setWidth(bannerlongside  / 2);
		}
		countryCodesEditText.setLayoutParams(countryCodesETParams);
		// In read-only mode the field shows the bound number and cannot take focus or keys.
		if (isBinded) {
			countryCodesEditText.setFocusable(false);
			countryCodesEditText.setFocusableInTouchMode(false);
			countryCodesEditText.setKeyListener(null);
			countryCodesEditText.setText(bindedPhoneNumber);
		}
		countryCodesEditText.setRawInputType(Configuration.KEYBOARD_12KEY);        //僅數字可被輸入
		countryCodesEditText.setTextColor(Color.BLACK);                 //字體黑色
		countryCodesEditText.setSingleLine(true);                      //單行
		countryCodesEditText.setHintTextColor(Color.GRAY);             //hint字體Color:Gray
		countryCodesEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX,pTvTextSize);
		// Starts with the first description as its hint. The spinner listener swaps in the hint
		// for each selection.
		countryCodesEditText.setHint(DescriptionArray[0]);
		countryCodesEditText.setBackgroundResource(NPUtil.getIDFromDrawable(mAct, "np_edittext_border"));
		// The number is limited to 20 characters.
		countryCodesEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});//字數限制
		// The size is fitted to the short side / 12 and then applied to both this field and the
		// code field below.
		float cmETtTextSize = adjustTvTextHeightSize(countryCodesEditText, bannershortside  /12 ,bindedPhoneNumber);
		countryCodesEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, cmETtTextSize);
		countryCodesEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);

		// Layouts are looked up by name at runtime, and getIdentifier returns 0 when a name is not
		// found.
		int drop_down_item_id = mAct.getResources().getIdentifier("np_drop_down_item", "layout", mAct.getPackageName());
		int spinner_item_id = mAct.getResources().getIdentifier("np_spinner_item", "layout", mAct.getPackageName());
		ArrayAdapter<String> countryCodesAdapter = null;
		// Each entry with a blank area code builds a new one-item adapter, so with several such
		// entries the last one wins. With none, the adapter stays null and the spinner gets no
		// adapter.
		if (isBinded) { // 如果已經綁定，只把國碼為空的項目放到spinner上
			for (int i = 0; i < AreaCodeArray.length; i++) {
				if (AreaCodeArray[i].equals("")) {
					countryCodesAdapter = new ArrayAdapter<String>(mAct, spinner_item_id, new String[]{ AreaArray[i] });
					countryCodesAdapter.setDropDownViewResource(drop_down_item_id);        //Spinner下拉選單樣式
				}
			}
		} else { // 設定所有國碼到spinner上
			countryCodesAdapter = new ArrayAdapter<String>(mAct, spinner_item_id, AreaArray);
			countryCodesAdapter.setDropDownViewResource(drop_down_item_id);        //Spinner下拉選單樣式
		}

		// 選擇電話國碼的spinner
		countryCodesSpr = null;
		countryCodesSpr = new Spinner(mAct, null);
		if (isBinded)
			countryCodesSpr.setEnabled(false);        // 關閉spinner
		countryCodesSpr.setBackgroundResource(NPToolUtils.getIDFromDrawable(mAct, "vip_menu"));
		LinearLayout.LayoutParams countryCodesSprParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bannerlongside / 13);
		countryCodesSpr.setLayoutParams(countryCodesSprParams);
		if (countryCodesAdapter != null)
			countryCodesSpr.setAdapter(countryCodesAdapter);
		phoneEditLayout.addView(countryCodesSpr);
		// Position i indexes AreaCodeArray and DescriptionArray directly, so the adapter's order
		// must match the parsed arrays.
		countryCodesSpr.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				selectAreaCode = AreaCodeArray[i];
				countryCodesEditText.setHint(DescriptionArray[i]);
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
				
			}
		});
		
		// Added after the spinner so that the row reads area code first, then number.
		phoneEditLayout.addView(countryCodesEditText);
		
		// 寄簡訊Btn
		phoneBtn = null;
		phoneBtn = new Button(mAct);
		phoneBtn.setPadding(0, bannershortside / 90, 0, 0);
		phoneBtn.setId(Button.generateViewId());
		RelativeLayout.LayoutParams phoneBtnParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		if(preBindingOrientation == NP_PORTRAIT_ORIENTATION) {
			phoneBtn.setHeight(bannerlongside / 12);
		}
		phoneBtn.setLayoutParams(phoneBtnParams);
		// In read-only mode the button looks the same but has no click handler.
		if (isBinded) { // 如果綁定過，僅顯示「發送」不可按
			phoneBtn.setBackgroundResource(NPToolUtils.getIDFromDrawable(mAct, "pre_sendmsg_seletor"));
			phoneBtn.setText(sendVerificationPhoneBtnTxt);
			phoneBtn.setTextColor(Color.parseColor("#FFFFFF"));
			phoneBtn.setOnClickListener(null);
		} else {
			phoneBtn.setText(sendVerificationPhoneBtnTxt);
			phoneBtn.setBackgroundResource(NPToolUtils.getIDFromDrawable(mAct, "pre_sendmsg_seletor"));
			phoneBtn.setTextColor(Color.parseColor("#FFFFFF"));
			// Sends CheckVerifyCode with the user id, app id, built number and current locale. The
			// reply arrives in the listener set up by createPREBindingHttpClient.
			phoneBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// 傳送簡訊驗證碼
					if(countryCodesEditText.getText().toString().trim().equalsIgnoreCase(""))
						sendPhoneNumber = "";
					else sendPhoneNumber = selectAreaCode + countryCodesEditText.getText().toString().trim();
					toolListHttpClient.toolListHttpConnection(mAct, ToolListCommandType.CheckVerifyCode, LocalData.getNPUid(mAct, true), AuthHttpClient.AppID, sendPhoneNumber, "", "",NPUtil.getCurrentLocale(mAct).toString());
					Log.d("mlanguage","mlanguage = " + NPUtil.getCurrentLocale(mAct).toString());
				}
			});
		}
		// Starts at 50 sp and shrinks until it fits the short side / 12.
		phoneBtn.setTextSize(50);
		float ptxtHeight = adjustTvTextHeightSize(phoneBtn, bannershortside /12 ,sendVerificationPhoneBtnTxt);
		phoneBtn.setBackgroundResource(NPToolUtils.getIDFromDrawable(mAct, "pre_sendmsg_seletor"));
		phoneBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,ptxtHeight);
		phoneLayout.addView(phoneBtn);
		

		// UI
		View dividerView = new View(mAct);
		// The divider is the short side / 200 thick, which is 5 px for 1080.
		LinearLayout.LayoutParams dividerViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,bannershortside / 200);
		dividerView.setBackgroundColor(Color.parseColor("#BDBDBD"));
		dividerView.setLayoutParams(dividerViewParams);
		editLayout.addView(dividerView);
		
		LinearLayout smsLayout = new LinearLayout(mAct);
		LinearLayout.LayoutParams smsLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The code row shares the remaining height with the phone row, since both have weight 1.
		smsLayoutParams.weight = 1;
		if(preBindingOrientation == NP_LANDSCAPE_ORIENTATION) {
			smsLayout.setOrientation(LinearLayout.HORIZONTAL);
			smsLayoutParams.setMargins(0, bannershortside / 20, 0, bannershortside / 40);
		}
		else if(preBindingOrientation == NP_PORTRAIT_ORIENTATION) {
			smsLayout.setOrientation(LinearLayout.VERTICAL);
			smsLayoutParams.setMargins(0, bannerlongside / 20, 0, bannerlongside / 30);
		}
		smsLayout.setLayoutParams(smsLayoutParams);
		editLayout.addView(smsLayout);


		TextView smsTitleTV = new TextView(mAct);
		smsTitleTV.setText(secondSmsTitle);
		smsTitleTV.setTextColor(Color.parseColor("#2E2E2E"));
		smsTitleTV.setTextSize(16);
		float smsTitleTV_textSize = adjustTvTextHeightSize(phoneTitleTV, bannershortside /12 ,secondPhoneTitle);
		smsTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, smsTitleTV_textSize);
		smsLayout.addView(smsTitleTV);
		
		LinearLayout smscheckLayout = new LinearLayout(mAct);
		LinearLayout.LayoutParams smscheckLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		smscheckLayout.setOrientation(LinearLayout.VERTICAL);
		smscheckLayout.setLayoutParams(smscheckLayoutParams);
		smsLayout.addView(smscheckLayout);
		
		// 驗證碼Edit
		smsEditText = null;
		// Takes the received verification code, at most 10 characters. Its height is the long side
		// / 12.
		smsEditText = new EditText(mAct);
		LinearLayout.LayoutParams smsEditTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,bannerlongside / 12);
		if(preBindingOrientation == NP_PORTRAIT_ORIENTATION) {
			smsEditTextParams.setMargins(0, bannerlongside / 60, 0, 0);
			smsEditText.setWidth(bannerlongside);
		}
		else if(preBindingOrientation == NP_LANDSCAPE_ORIENTATION) {
			smsEditTextParams.setMargins(bannerlongside / 80, 0, bannerlongside / 40, 0 );
			smsEditText.setWidth(bannerlongside * 4 / 11);
		}
		smsEditText.setLayoutParams(smsEditTextParams);
		if (isBinded) {
			smsEditText.setFocusable(false);
			smsEditText.setFocusableInTouchMode(false);
			smsEditText.setKeyListener(null);
		}
		smsEditText.setSingleLine(true);                      //單行
		smsEditText.setPadding(0, 0, 0, 0);
		smsEditText.setTextColor(Color.BLACK);                 //字體黑色
		smsEditText.setHintTextColor(Color.GRAY);             //hint字體Color:Gray
		smsEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX,cmETtTextSize);
		smsEditText.setHint(TextBox_Placeholder2);
		smsEditText.setRawInputType(Configuration.KEYBOARD_12KEY);
		smsEditText.setBackgroundResource(NPUtil.getIDFromDrawable(mAct, "np_edittext_border"));
		smsEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});//字數限制
		smscheckLayout.addView(smsEditText);
		
		// 隱私權聲明 + checkbox
		LinearLayout privacyLayout = new LinearLayout(mAct);
		LinearLayout.LayoutParams privacyParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		privacyLayout.setOrientation(LinearLayout.HORIZONTAL);
		privacyLayout.setLayoutParams(privacyParams);
		smscheckLayout.addView(privacyLayout);
		
		// CheckBox
		smsPrivacyCB = null;
		smsPrivacyCB = new CheckBox(mAct);
		LinearLayout.LayoutParams privacycbParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Mirrors the checkbox state into isPrivacyAgree, which the bind handler checks.
		smsPrivacyCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {  //checkbutton 做一些反應
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if (b)
					isPrivacyAgree = true;
				else
					isPrivacyAgree = false;
			}
		});

		privacycbParams.setMargins(0,bannershortside  / 50,0,0);
		smsPrivacyCB.setLayoutParams(privacycbParams);
		smsPrivacyCB.setTextColor(Color.parseColor("#2E2E2E"));
		privacyLayout.addView(smsPrivacyCB);
		
		// 隱私權聲明TV
		privacytxt = null;
		privacytxt = new TextView(mAct);
		privacytxt.setId(privacytxt.generateViewId());
		// Built as HTML from three localized text pieces with two links, one to MemberURL and one
		// to PrivacyURL.
		String s	=NPUtil.getStringFromXml(mAct, "np_privacy_dialog_content1") + "<a href=\"" + NPPlayGameSDK.MemberURL + "\">" + NPUtil.getStringFromXml(mAct, "np_privacy_service") + "</a>" +NPUtil.getStringFromXml(mAct, "np_privacy_dialog_content2") + "<a href=\"" + NPPlayGameSDK.PrivacyURL + "\">" + NPUtil.getStringFromXml(mAct, "np_privacy_privacy") + "</a>" + NPUtil.getStringFromXml(mAct, "np_privacy_dialog_content3");
		privacytxt.setText(Html.fromHtml(s));
		// LinkMovementMethod makes the anchors from Html.fromHtml respond to taps.
		privacytxt.setMovementMethod(LinkMovementMethod.getInstance());
		privacytxt.setTextSize(10);
		// Fitted using the plain text with the HTML tags removed, against the short side / 8.
		float smsPrivacytxtHeight = adjustTvTextHeightSize(privacytxt, bannershortside /8 ,Html.fromHtml(s).toString());
		privacytxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, smsPrivacytxtHeight);
		privacytxt.setTextColor(Color.parseColor("#2E2E2E"));
		LinearLayout.LayoutParams privacytxtParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		if(preBindingOrientation == NP_LANDSCAPE_ORIENTATION){ //橫向
			privacytxt.setHeight(bannershortside/5);
			privacytxt.setWidth(bannerlongside * 5/13);
		}
		if(preBindingOrientation == NP_PORTRAIT_ORIENTATION){ //直向
			privacytxt.setHeight(bannerlongside/8);
			privacytxt.setWidth(bannershortside * 4/5);
		}
		privacytxt.setLayoutParams(privacytxtParams);
		privacyLayout.addView(privacytxt);
		
		// 寄送資料Btn
		smsBtn = null;
		smsBtn = new Button(mAct);
		smsBtn.setPadding(bannershortside/90 , bannershortside/80, 0, 0);
		smsBtn.setBackground(mAct.getResources().getDrawable(NPUtil.getIDFromDrawable(mAct, "pre_bind_seletor")));
		smsBtn.setId(smsBtn.generateViewId());
		smsBtn.setTextSize(55);
        // Starts at 55 sp and shrinks until it fits the short side / 11.
        float smsBtnHeight = adjustTvTextHeightSize(smsBtn, bannershortside /11 ,sendVerificationPhoneBtnTxt);
		smsBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, smsBtnHeight);
		// The height is the long side / 8, which is 240 px for 1920.
		RelativeLayout.LayoutParams smsBtnParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,bannerlongside / 8);
		if(preBindingOrientation == NP_PORTRAIT_ORIENTATION){
			smsBtnParams.setMargins(0, bannershortside  / 120, 0, 0);
			smsBtn.setWidth(bannershortside);
		}
		else if (preBindingOrientation == NP_LANDSCAPE_ORIENTATION){
			smsBtn.setWidth(bannerlongside / 3);
		}
		smsBtn.setLayoutParams(smsBtnParams);
		// In read-only mode the bind button is hidden, so no binding request can be sent.
		if (isBinded) { // 如果已綁定就隱藏按鈕，不然顯示「綁定」
			smsLayout.removeView(smsBtn);
			smsBtn.setVisibility(View.GONE);
		} else {
			smsBtn.setBackground(mAct.getResources().getDrawable(NPUtil.getIDFromDrawable(mAct, "pre_bind_seletor")));
			smsBtn.setText(bind);
			smsBtn.setTextColor(Color.parseColor("#ffffff"));
			smsBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// 已勾選隱私權且已發送驗證碼時，送出手機綁定
					if (!isPrivacyAgree) {
						Toast.makeText(mAct, NPUtil.getStringFromXml(mAct, "np_provicy_check"), Toast.LENGTH_LONG).show();
					}
					// Shows the blocking dialog, then sends BindPhoneAccount with the frozen
					// number, the trimmed code and bind type "10". The dialog is closed by the
					// listener set up by createPREBindingHttpClient.
					if(isSendSMS && isPrivacyAgree) {
						if( vipProgressDialog == null)
							vipProgressDialog = NPVIPProgressDialog.createDialog(mAct);
						vipProgressDialog.setCancelable(false);
						vipProgressDialog.show();

						String bindtype= "10";
						toolListHttpClient.toolListHttpConnection(mAct, ToolListCommandType.BindPhoneAccount, LocalData.getNPUid(mAct, true), AuthHttpClient.AppID, smsPhoneNumber,smsEditText.getText().toString().trim(), bindtype, "");
					}
				}
			});
		}	
		smsBtn.setTypeface(Typeface.DEFAULT_BOLD);
		smsLayout.addView(smsBtn);
	}
	
	
	/**
	 * Multiplies by display density, adds 0.5 and truncates to int, which rounds positive values
	 * to the nearest pixel: 10 dp at density 2.75 gives 28. The result is returned as a float.
	 */
	private float dp2px (float dpValue, Context context) {
		float scale = getDensity(context);
		return (int)(dpValue * scale + 0.5f);
	}
	
	private float getDensity(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.density;
	}
	
	/**
	 * Starts from the view's current text size and lowers it in 2 px steps until the paint's
	 * descent minus ascent fits the available height. Callers therefore set an oversized size
	 * first. Only font height is compared; the text's width is not measured.
	 */
	public static float adjustTvTextHeightSize(TextView tv, int maxheight, String str) {
		float textSize;
		// The available height is maxheight minus vertical padding minus 10 px. For maxheight 98
		// and no padding, that gives 88.
		int avaiHeight =maxheight- tv.getPaddingTop() - tv.getPaddingBottom() - 10;//可利用的高
		Log.d("abc", "avaiHeight = "+avaiHeight);
		// With no room left, 20 is returned, and callers apply it as pixels.
		if (avaiHeight <= 0)
			return textSize = 20; // just in case, show small one
		
		// The loop works on a copy of the view's paint so that the trial sizes never touch the
		// view.
		TextPaint textPaint = new TextPaint(tv.getPaint());
		textSize = tv.getTextSize();
		while (true) {
			// 計算字的高度
			float fontHeight = textPaint.getFontMetrics().descent - textPaint.getFontMetrics().ascent;
			if(fontHeight > avaiHeight){
				Log.d("abc", "fontHeight = "+fontHeight);
				textSize -= 2;
				textPaint.setTextSize(textSize);
			}
			else break;
		}
		return  textSize;
	}
	
	
	/**
	 * 解析第一頁
	 */
	private void processPREJsonData(String Data, int bindType){
		// Expects an object with a "Page1" array and an "AreaCode" array. If either is missing,
		// parsing stops before the arrays are replaced.
		try {
			JSONObject obj=new JSONObject(Data);
			JSONArray insideobj1 = obj.getJSONArray("Page1");
			JSONArray areaCode = obj.getJSONArray("AreaCode");
			// A bad AreaCode entry stops the loop but keeps the newly allocated arrays, with null
			// in every slot from that entry on. The outer parse then continues with Page1.
			try {
				AreaArray = new String[areaCode.length()];
				AreaCodeArray = new String[areaCode.length()];
				DescriptionArray = new String[areaCode.length()];

				for (int i = 0; i < areaCode.length(); i++) {
					AreaArray[i] = areaCode.getJSONObject(i).getString("Area");
					AreaCodeArray[i] = areaCode.getJSONObject(i).getString("AreaCode");
					DescriptionArray[i] = areaCode.getJSONObject(i).getString("Description");
				}

			} catch (Exception e) {
				Log.e("AreaCode Array", "Exception e = " + e.toString());
			}


			title = null;
			// Only the first Page1 element is read.
			title = insideobj1.getJSONObject(0).getString("BigTitle");
			secondContentTitle = insideobj1.getJSONObject(0).getString("MainTitle");
			secondPhoneTitle = insideobj1.getJSONObject(0).getString("SubTitle1");
			secondSmsTitle = insideobj1.getJSONObject(0).getString("SubTitle2");
			sendVerificationPhoneBtnTxt = insideobj1.getJSONObject(0).getString("ButtonText1_1");
			bind = insideobj1.getJSONObject(0).getString("ButtonText3");
			TextBox_Placeholder1 = insideobj1.getJSONObject(0).getString("TextBox_Placeholder1");
			TextBox_Placeholder2 = insideobj1.getJSONObject(0).getString("TextBox_Placeholder2");

		} catch (Exception e) {
			// Errors are only logged, and unparsed fields keep their previous values.
			Log.i("VIPClient", e.toString());
		}
	}

	/**
	 * 解析綁定完成頁面
	 */
	private void processBindfinishJsonData(String Data, int preCommandType) {
		try {
			// Reads the first element of the "Data" array. BtnStatus_A and BtnStatus_C must be
			// numbers, or getInt throws and parsing stops there.
			JSONObject obj=new JSONObject(Data);
			JSONArray insideobj2 = obj.getJSONArray("Data");

			titlefinish = null;
			titlefinish = insideobj2.getJSONObject(0).getString("Title");
			Language = insideobj2.getJSONObject(0).getString("Language");
			BtnStatus_A = insideobj2.getJSONObject(0).getInt("BtnStatus_A");
			BtnStatus_C = insideobj2.getJSONObject(0).getInt("BtnStatus_C");
			BtnContent_C = insideobj2.getJSONObject(0).getString("BtnContent_C");
			BannerURL = insideobj2.getJSONObject(0).getString("BannerURL");
			ModalContent = insideobj2.getJSONObject(0).getString("ModalContent");
			BtnUrl_A = insideobj2.getJSONObject(0).getString("BtnUrl_A");
			BtnUrl_C = insideobj2.getJSONObject(0).getString("BtnUrl_C");

		} catch (Exception e) {
			Log.i("VIPClient", e.toString());
		}
	}

	/**
	 * The callback type of the constructor's onPreRegListener argument.
	 */
	public interface OnPreRegListener {
		void onEvent(int Code, String Message);
	}

	private void GiftView(){

		// Replaces whatever the loading area holds (the spinner or the form) with the result page.
		// It requires titleView and baseLodingRelativeLayout from initFragmentUI.
		baseLodingRelativeLayout.removeAllViews();
		Log.d("GiftView", "into GiftView");
		titleView.setText(titlefinish);

		// 主要渲染範圍
		LinearLayout preContentLinearLayout = new LinearLayout(mAct);
		RelativeLayout.LayoutParams preContentParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		preContentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		preContentLinearLayout.setLayoutParams(preContentParams);
		preContentLinearLayout.setOrientation(LinearLayout.VERTICAL);
		baseLodingRelativeLayout.addView(preContentLinearLayout);

		RelativeLayout bannerimageLayout = new RelativeLayout(mAct);
		RelativeLayout.LayoutParams bannerimageParms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		bannerimageParms.addRule(RelativeLayout.CENTER_IN_PARENT);

		// In landscape the banner is short * 15/28 high, 578 px for 1080. In portrait it is long *
		// 205/299, 1316 px for 1920.
		if(preBindingOrientation  == NP_LANDSCAPE_ORIENTATION) bannerimageParms.height = bannershortside * 15/28 ;//横向
		if(preBindingOrientation == NP_PORTRAIT_ORIENTATION) bannerimageParms.height = bannerlongside * 205/299;//直向
		bannerimageLayout.setLayoutParams(bannerimageParms);
		preContentLinearLayout.addView(bannerimageLayout);


		// 第二範圍
		ImageView preImageView = new ImageView(mAct);
		LinearLayout.LayoutParams preImageViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		preImageViewParams.weight = 1;
		if( preBindingOrientation == NP_LANDSCAPE_ORIENTATION) preImageViewParams.setMargins(0, bannershortside / 30, 0, bannershortside / 60);//横向
		if(preBindingOrientation == NP_PORTRAIT_ORIENTATION)preImageViewParams.setMargins(0, bannershortside / 20, 0, bannershortside / 60);//直向
		preImageView.setLayoutParams(preImageViewParams);
		preImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// BannerURL is loaded by an asynchronous task into the view, which stays empty until the
		// task finishes.
		NPVIPDownLoadImageTask imageview_avatarImage = new NPVIPDownLoadImageTask(preImageView);
		imageview_avatarImage.execute(BannerURL);
		bannerimageLayout.addView(preImageView);


		TextView bannertxt =new TextView(mAct);
		bannertxt.setId(bannertxt.generateViewId());
		bannertxt.setText(ModalContent);
		// The text sits at the lower left over the banner.
		bannertxt.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		bannertxt.setWidth( bannerlongside * 9/10 );
		bannertxt.setHeight(bannershortside / 6);
		bannertxt.setTextSize(17);
		// Fitted to the short side / 14. Width and margins are then set per orientation below,
		// replacing the width set above.
		float cTvTextSize = adjustTvTextHeightSize(bannertxt, bannershortside  /14 ,ModalContent);
		bannertxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, cTvTextSize);
		bannertxt.setTextColor(Color.parseColor("#2E2E2E"));
		LinearLayout.LayoutParams bannertxtParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		bannertxtParams.gravity = Gravity.BOTTOM;
		if(preBindingOrientation == NP_LANDSCAPE_ORIENTATION){
			bannertxt.setWidth(bannerlongside);
			// With a 1920 by 1080 landscape banner the margins are 96 px left, 83 px right and 32
			// px bottom.
			bannertxtParams.setMargins(bannerlongside * 15/299 ,0, bannerlongside * 13/299, bannershortside * 5/168);
		}
		if(preBindingOrientation == NP_PORTRAIT_ORIENTATION){
			bannertxt.setWidth(bannershortside);
			bannertxtParams.setMargins(bannershortside * 7/112 ,0, bannershortside * 17/336, bannershortside / 30);
		}
		bannertxt.setLayoutParams(bannertxtParams);
		bannerimageLayout.addView(bannertxt);


		LinearLayout nextPageBtnLayout = new LinearLayout(mAct);
		LinearLayout.LayoutParams nextPageBtnLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		nextPageBtnLayoutParams.setMargins(0, bannershortside /30, 0, bannershortside / 60);
		nextPageBtnLayout.setLayoutParams(nextPageBtnLayoutParams);
		nextPageBtnLayout.setOrientation(LinearLayout.HORIZONTAL);
		preContentLinearLayout.addView(nextPageBtnLayout);

		// Google Play 按鈕
		Button gpBtn = new Button(mAct);
		gpBtn.setPadding(0, 0, 0, 0);
		gpBtn.setId(gpBtn.generateViewId());
		// A status other than 0 or 1 leaves the button's default visibility, which is visible.
		if(BtnStatus_A ==0 ) gpBtn.setVisibility(View.GONE);
		if(BtnStatus_A ==1 ) gpBtn.setVisibility(View.VISIBLE);

		// Language must match one of these exact codes. Any other value leaves the default button
		// background.
		if(Language.equals("zh_TW"))gpBtn.setBackground(mAct.getResources().getDrawable(NPUtil.getIDFromDrawable(mAct, "gp_tw")));
		if(Language.equals("ko_KR"))gpBtn.setBackground(mAct.getResources().getDrawable(NPUtil.getIDFromDrawable(mAct, "gp_kr")));
		if(Language.equals("ja_JP"))gpBtn.setBackground(mAct.getResources().getDrawable(NPUtil.getIDFromDrawable(mAct, "gp_jp")));
		if(Language.equals("en_US"))gpBtn.setBackground(mAct.getResources().getDrawable(NPUtil.getIDFromDrawable(mAct, "gp_en")));
		if(Language.equals("zh_CN"))gpBtn.setBackground(mAct.getResources().getDrawable(NPUtil.getIDFromDrawable(mAct, "gp_cn")));

		LinearLayout.LayoutParams gpBtnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		gpBtnParams.gravity = Gravity.CENTER_VERTICAL;
		// The later assignment replaces the first, so the gravity in effect is RIGHT.
		gpBtnParams.gravity = Gravity.RIGHT;

		if(preBindingOrientation == NP_LANDSCAPE_ORIENTATION) {//横向
			nextPageBtnLayoutParams.weight = 5f;
			// The left margin pushes the button right. When it shows alone it is two thirds of the
			// long side, 1280 px for 1920; beside the other button it is 1920*247/598 = 793 px.
			// The button is 452 by 147 px for 1920 by 1080.
			if(BtnStatus_C ==0 )gpBtnParams.setMargins( bannerlongside *2/3, bannershortside/90, bannershortside/150, bannershortside/90 );
			if(BtnStatus_C ==1 )gpBtnParams.setMargins( bannerlongside *247/598, bannershortside/90, bannershortside/50, bannershortside/90 );
			gpBtn.setWidth(bannerlongside * 141/598);
			gpBtn.setHeight(bannershortside * 23/168);

		}
		if(preBindingOrientation  == NP_PORTRAIT_ORIENTATION){//直向
			nextPageBtnLayoutParams.weight = 5f;
			// In portrait the left margin is short * 10/21 (514 px for 1080) when shown alone, and
			// short / 28 when both buttons show.
			if(BtnStatus_C ==0 )gpBtnParams.setMargins( bannershortside*10/21, bannershortside/30, bannershortside/200, bannershortside/20 );
			if(BtnStatus_C ==1 )gpBtnParams.setMargins( bannershortside/28, bannershortside/30, bannershortside/200, bannershortside/20 );
			gpBtnParams.width = bannerlongside * 141/598;
			gpBtnParams.height = bannershortside * 23/168;
		}
		gpBtn.setLayoutParams(gpBtnParams);
		nextPageBtnLayout.addView(gpBtn);


		gpBtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens the URL in any app that handles ACTION_VIEW. If none can, the tap is only
				// logged.
				Uri uri = Uri.parse(BtnUrl_A);
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				try {
					mAct.startActivity(i);
				} catch (ActivityNotFoundException e) {
					Log.e("GiftView", e.toString());
				}
			}
		});

		//btnLine
		Button lineBtn = new Button(mAct);
		lineBtn.setPadding(0, 0, 0, 0);
		lineBtn.setId(lineBtn.generateViewId());
		if(BtnStatus_C ==0 ) lineBtn.setVisibility(View.GONE);
		if(BtnStatus_C ==1 ) lineBtn.setVisibility(View.VISIBLE);
		if(BtnContent_C.equals("Line@") ){
			if(Language.equals("zh_TW"))lineBtn.setBackground(mAct.getResources().getDrawable(NPUtil.getIDFromDrawable(mAct, "line_tw")));
			if(Language.equals("ja_JP"))lineBtn.setBackground(mAct.getResources().getDrawable(NPUtil.getIDFromDrawable(mAct, "line_jp")));
			if(Language.equals("zh_CN"))lineBtn.setBackground(mAct.getResources().getDrawable(NPUtil.getIDFromDrawable(mAct, "line_cn")));
			if(Language.equals("ko_KR"))lineBtn.setBackground(mAct.getResources().getDrawable(NPUtil.getIDFromDrawable(mAct, "line_kr")));
			if(Language.equals("en_US"))lineBtn.setBackground(mAct.getResources().getDrawable(NPUtil.getIDFromDrawable(mAct, "line_en")));

		}
		if(BtnContent_C.equals("FB") )lineBtn.setBackground(mAct.getResources().getDrawable(NPUtil.getIDFromDrawable(mAct, "fb")));
		if(BtnContent_C.equals("Cafe") )lineBtn.setBackground(mAct.getResources().getDrawable(NPUtil.getIDFromDrawable(mAct, "cafe")));


		LinearLayout.LayoutParams lineBtnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		lineBtnParams.gravity = Gravity.CENTER_VERTICAL;
		lineBtnParams.gravity = Gravity.RIGHT;
		if(preBindingOrientation == NP_LANDSCAPE_ORIENTATION) {//横向
			nextPageBtnLayoutParams.weight = 5f;
			lineBtnParams.width = bannerlongside * 141/598;
			lineBtnParams.height = bannershortside * 23/168;
			// Alone, this button gets the same two-thirds left offset the first button uses.
			// Beside it, it keeps only a short / 150 gap.
			if(BtnStatus_A ==0 )lineBtnParams.setMargins( bannerlongside *2/3, bannershortside/90, bannershortside/150, bannershortside/90 );
			if(BtnStatus_A ==1 )lineBtnParams.setMargins( bannershortside/150, bannershortside/90, bannershortside/150, bannershortside/90 );
		}
		if(preBindingOrientation  == NP_PORTRAIT_ORIENTATION){//直向
			nextPageBtnLayoutParams.weight = 5f;
			if(BtnStatus_A ==0 ) lineBtnParams.setMargins( bannershortside*10/21, bannershortside/30, bannershortside/200, bannershortside/20 );
			if(BtnStatus_A ==1 )lineBtnParams.setMargins( bannershortside/70, bannershortside/30, bannershortside/200, bannershortside/20 );
			lineBtnParams.width = bannerlongside * 141/598;
			lineBtnParams.height = bannershortside * 23/168;
		}
		lineBtn.setLayoutParams(lineBtnParams);
		nextPageBtnLayout.addView(lineBtn);

		lineBtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens BtnUrl_C the same way the first button opens BtnUrl_A, and logs the tap
				// when no app can handle it.
				Uri uri = Uri.parse(BtnUrl_C);
				Intent i = new Intent(Intent.ACTION_VIEW,uri);
				try {
					mAct.startActivity(i);
				} catch (ActivityNotFoundException e) {
					Log.e("GiftView", e.toString());
				}
			}
		});
	}
}
