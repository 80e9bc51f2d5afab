/*
 * Builds one tool-list or auth screen at a time on a given activity. Each public static method
 * turns plain string and int arguments into a dialog, a view tree or an activity start, attaches
 * listeners that print what the user tapped or picked, and shows the result. The banner screens
 * get their NPBannerData lists from bannerData, and the permission dialog gets Tapped objects as
 * listeners. The methods keep no state between calls; open starts NPToolListActivity, whose
 * onCreate sets the static npBitmapUtils field.
 */
package com.aldatia.toollist_three;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.aldatia.auth.util.NPMembershipDialogFragment;
import com.aldatia.auth.util.NPPermissionDialog;
import com.aldatia.auth.util.NPQRCodeTool;
import com.aldatia.toollist_three.data.NPBannerData;
import com.aldatia.toollist_three.icon.NPToolListImage;
import com.aldatia.toollist_three.main.NPToolListActivity;
import com.aldatia.toollist_three.tool.NPDateTimeDialogFragment;
import com.aldatia.toollist_three.tool.NPDialogFragment;
import com.aldatia.toollist_three.tool.NPImgListAdapter;
import com.aldatia.toollist_three.tool.NPPagerAdapter;
import com.aldatia.toollist_three.view.NPPreRegistrationPage;
import com.aldatia.toollistserver.ToolListServer;

import java.util.ArrayList;
import java.util.List;

/**
 * The tool-list screens shown as the platform's tool list shows them, one method a screen, each on
 * the activity it is given; what a screen hands back is printed. From the start:
 * {@code com.aldatia.toollist_three.ToolListExample <method> <args...>} (the start passes its
 * foreground activity), {@code open} first.
 */
public class ToolListExample {
    /** Opens the tool-list screen, which makes the banners' npBitmapUtils. */
    public static void open(Activity activity) {
        activity.startActivity(new Intent(activity, NPToolListActivity.class));
    }

    /** A message and its buttons; an empty text leaves its button out. */
    public static void dialog(Activity activity, String content, String left, String right, String centre) {
        // The texts go in as fragment arguments, and setArguments has to run before show, because
        // Android accepts arguments only before the fragment is added.
        Bundle args = new Bundle();
        args.putString("content", content);
        args.putString("leftbtn", left);
        args.putString("rightbtn", right);
        args.putString("canterbtn", centre);
        NPDialogFragment dialog = new NPDialogFragment();
        dialog.setArguments(args);
        // A listener is attached only when its text is non-empty, and none of the three texts may
        // be null, since isEmpty is called on each of them.
        if (!left.isEmpty()) dialog.setPositiveButtonListener((d, id) -> System.out.println("tapped: " + left));
        if (!right.isEmpty()) dialog.setNegativeButtonListener((d, id) -> System.out.println("tapped: " + right));
        if (!centre.isEmpty()) dialog.setCenterButtonListener((d, id) -> System.out.println("tapped: " + centre));
        dialog.show(activity.getFragmentManager(), "dialog");
    }

    /** The date page, then the time page. */
    public static void dateTime(Activity activity, String dateTitle, String next, String timeTitle, String done) {
        Bundle texts = new Bundle();
        texts.putString("selectDateTitle", dateTitle);
        texts.putString("selectDateBtn1", next);
        texts.putString("selectTimeTitle", timeTitle);
        texts.putString("selectDateBtn2", done);
        // The texts and the listener are set in the chain before show. The listener prints the
        // status and five picked fields, and a key missing from the bundle prints as 0, because
        // Bundle.getInt defaults to 0.
        NPDateTimeDialogFragment.newInstance().setDialogBundle(texts)
                .setDateTimePickerListener((status, b) -> System.out.println("picked: " + status + " " + b.getInt("year") + "-"
                        + b.getInt("month") + "-" + b.getInt("day") + " " + b.getInt("hour") + ":" + b.getInt("minute")))
                .show(activity.getFragmentManager(), "dateTime");
    }

    /**
     * Shows the membership dialog with a title, a URL and two button texts, with left on the
     * negative button and right on the positive one; each listener prints its own button's text.
     */
    public static void membership(Activity activity, String title, String url, String left, String right) {
        NPMembershipDialogFragment.newInstance().setmembershipTitle(title).setMemberURL(url)
                .setNegativeButtonTxt(left).setPositiveButtonTxt(right)
                .setNegativeButtonListener(v -> System.out.println("tapped: " + left))
                .setPositiveButtonListener(v -> System.out.println("tapped: " + right))
                .show(activity.getFragmentManager(), "membership");
    }

    /**
     * Shows the permission dialog with the given button count, message and two texts; each button
     * gets a Tapped that prints that button's text.
     */
    public static void permission(Activity activity, String message, int buttons, String positive, String negative) {
        NPPermissionDialog.newInstance().setButtonCount(buttons).setMessage(message)
                .setPositiveButtonTxt(positive).setNegativeButtonTxt(negative)
                .setPositiveButtonListener(new Tapped(positive)).setNegativeButtonListener(new Tapped(negative))
                .show(activity.getFragmentManager(), "permission");
    }

    /** The banners of comma-separated image URLs: the pager above, the list (all but the first) below. */
    public static void banners(Activity activity, String urls) {
        ViewPager pager = new ViewPager(activity);
        // Each adapter gets its own list from a separate bannerData call, so the pager and the
        // list never share an ImageView, which can have only one parent.
        NPPagerAdapter pagerAdapter = new NPPagerAdapter(activity, bannerData(activity, urls));
        pagerAdapter.setPreEventListener((type, message, linkType, appId, url, birth) -> System.out.println("banner: pager " + type + " " + url));
        pager.setAdapter(pagerAdapter);
        ListView list = new ListView(activity);
        NPImgListAdapter listAdapter = new NPImgListAdapter(activity, bannerData(activity, urls));
        listAdapter.setPreEventListListener((type, message, linkType, appId, url, birth) -> System.out.println("banner: list " + type + " " + url));
        list.setAdapter(listAdapter);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // Width -1 is MATCH_PARENT. With zero heights, the weights 1 and 2 share out the height,
        // so the pager gets a third and the list two thirds, e.g. 300 and 600 of 900 pixels.
        root.addView(pager, new LinearLayout.LayoutParams(-1, 0, 1));
        root.addView(list, new LinearLayout.LayoutParams(-1, 0, 2));
        activity.setContentView(root);
    }

    private static List<NPBannerData> bannerData(Activity activity, String urls) {
        List<NPBannerData> banners = new ArrayList<>();
        // String.split drops trailing empty parts, so "a,b," gives two banners, while an empty
        // string gives one banner with an empty URL.
        for (String url : urls.split(",")) {
            // Every banner gets link type 1 and an empty pre-registration id, and its image URL
            // also serves as its web URL.
            banners.add(new NPBannerData(new ImageView(activity), url, 1, "", url));
        }
        return banners;
    }

    /** QR code login of what a scan read. */
    public static void qrLogin(Activity activity, String content) {
        // The login HTTP client is created before the scan result is processed.
        NPQRCodeTool.createQRCodeLoginHttpClient(activity);
        // The intent carries the content under SCAN_RESULT with format QR_CODE, the shape a
        // scanner's result takes, and parseActivityResult reads it as RESULT_OK.
        Intent scan = new Intent().putExtra("SCAN_RESULT", content).putExtra("SCAN_RESULT_FORMAT", "QR_CODE");
        NPQRCodeTool.prcessScanningResult(activity, NPQRCodeTool.parseActivityResult(1334763, Activity.RESULT_OK, scan));
    }

    /** The phone pre-registration of an app, with its page from the tool-list server, as large as the screen. */
    public static void preRegistration(Activity activity, String appId) {
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        // A height at least as large as the width picks portrait, else landscape. The shorter side
        // always goes first and the longer second, so 1080x1920 and 1920x1080 both pass 1080 then
        // 1920.
        NPPreRegistrationPage page = new NPPreRegistrationPage(activity,
                screen.heightPixels >= screen.widthPixels ? NPPreRegistrationPage.NP_PORTRAIT_ORIENTATION : NPPreRegistrationPage.NP_LANDSCAPE_ORIENTATION,
                Math.min(screen.widthPixels, screen.heightPixels), Math.max(screen.widthPixels, screen.heightPixels), null, null);
        // The view is bound to the page data the server returns for this app id, and it then
        // becomes the activity's whole content.
        activity.setContentView(page.createBindingView(0, ToolListServer.prePageData(appId), appId));
    }

    public static void images(Activity activity) {
        // Loads every ListImage constant in declaration order and prints each one's name with its
        // pixel size.
        for (NPToolListImage.ListImage image : NPToolListImage.ListImage.values()) {
            Bitmap bitmap = NPToolListImage.GetImage(activity, image);
            System.out.println("image: " + image + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
        }
    }

    /** Prints the tapped button's text (a permission dialog keeps its listeners as Parcelables). */
    private static class Tapped implements NPPermissionDialog.onPositiveButtonListener, NPPermissionDialog.onNegativeButtonListener {
        /**
         * The button's text, which is printed on a click and is the only value written to a
         * Parcel.
         */
        private final String text;

        Tapped(String text) {
            this.text = text;
        }

        @Override
        public void onClick(View v) {
            System.out.println("tapped: " + text);
        }

        @Override
        public int describeContents() {
            // Returning 0 means the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(text);
        }
    }
}
