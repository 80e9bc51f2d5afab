/*
 * Robolectric tests for the banner ViewPager and ListView adapters and for the bitmap loader they
 * share. Each banner image is a small PNG written to a temporary folder and addressed by its file
 * URI, so loading needs no network. The await helper polls until every given ImageView holds a
 * BitmapDrawable. The tests also check that a banner tap is reported once through the adapter's
 * listener. They also cover how a bitmap is served from memory and then from the loader's file
 * cache.
 */
package com.aldatia.toollist_three;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.aldatia.toollist_three.data.NPBannerData;
import com.aldatia.toollist_three.fragment.NPBannerFragment;
import com.aldatia.toollist_three.main.NPToolListActivity;
import com.aldatia.toollist_three.tool.*;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.*;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerAdaptersTest {
    private NPToolListActivity act;
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private File dir;
    private final List<String> taps = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        UnityPlayer.messages.clear();
        // clickable is static, and a reported tap turns it off, as the first test shows, so every
        // test starts by turning it back on.
        NPBannerFragment.clickable = true;
        act = Robolectric.buildActivity(NPToolListActivity.class).setup().get();
        dir = tmp.getRoot();
    }

    /**
     * Writes a 4x4 ARGB PNG into the temporary folder and returns its file URI string, which the
     * loader takes as an image URL.
     */
    private String png(String name) throws Exception {
        File f = new File(dir, name);
        try (FileOutputStream o = new FileOutputStream(f)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return f.toURI().toString();
    }

    private List<NPBannerData> banners() throws Exception {
        List<NPBannerData> l = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Entry i gets image b<i>.png, the number i + 5, app name app<i> and a local URL. The
            // listener reports that number as its third value, so entry 1 reports 6.
            l.add(new NPBannerData(new ImageView(act), png("b" + i + ".png"), i + 5, "app" + i, "http://127.0.0.1/w" + i));
        }
        return l;
    }

    private static Bitmap bmp(ImageView v) {
        return v.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) v.getDrawable()).getBitmap() : null;
    }

    private static void await(ImageView... vs) throws Exception {
        // Decoding is asynchronous. The loop sleeps 10 ms and idles the main looper up to 300
        // times, about 3 seconds, until no view lacks a bitmap, and then asserts that each view
        // has one.
        for (int i = 0; i < 300 && Arrays.stream(vs).anyMatch(v -> bmp(v) == null); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (ImageView v : vs) assertNotNull(bmp(v));
    }

    private static ImageView iv(List<NPBannerData> l, int i) {
        return l.get(i).getImageView();
    }

    @Test
    public void pagerAndListShowBannersAndReportOneTap() throws Exception {
        ViewPager pager = new ViewPager(act);
        ListView list = new ListView(act);
        LinearLayout root = new LinearLayout(act);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(pager, -1, 100);
        root.addView(list, -1, 300);
        act.setContentView(root);
        List<NPBannerData> pb = banners(), lb = banners();
        NPPagerAdapter pa = new NPPagerAdapter(act, pb);
        pa.setPreEventListener((t, m, lt, app, url, b) -> taps.add("pager " + t + " " + lt + " " + app + " " + url));
        pager.setAdapter(pa);
        NPImgListAdapter la = new NPImgListAdapter(act, lb);
        la.setPreEventListListener((t, m, lt, app, url, b) -> taps.add("list " + t + " " + lt + " " + app + " " + url));
        list.setAdapter(la);
        shadowOf(Looper.getMainLooper()).idle();

        // A ViewPager keeps the current page and one neighbour attached by default, so only
        // entries 0 and 1 are children at first.
        assertEquals(2, pager.getChildCount());
        assertSame(pager, iv(pb, 0).getParent());
        assertSame(pager, iv(pb, 1).getParent());
        // the list leaves entry 0 out
        assertEquals(2, list.getChildCount());
        assertSame(iv(lb, 1), list.getChildAt(0));
        assertSame(iv(lb, 2), list.getChildAt(1));
        assertEquals(2, la.getCount());
        assertSame(lb.get(1), la.getItem(0));
        await(iv(pb, 0), iv(pb, 1), iv(lb, 1), iv(lb, 2));

        // The first pager tap is reported and turns clickable off, so the second pager tap and the
        // list tap that follow are dropped.
        iv(pb, 1).performClick();
        iv(pb, 1).performClick();
        iv(lb, 1).performClick();
        assertEquals(List.of("pager 1 6 app1 http://127.0.0.1/w1"), taps);
        NPBannerFragment.clickable = true;
        // List child 1 is entry 2 because the list skips entry 0, so it reports index 2 and number
        // 7. The pager tap after it is dropped again, which leaves two taps in all.
        list.getChildAt(1).performClick();
        iv(pb, 0).performClick();
        assertEquals("list 2 7 app2 http://127.0.0.1/w2", taps.get(1));
        assertEquals(2, taps.size());

        // Jumping to page 2 without animation detaches page 0, and that page's ImageView no longer
        // holds a bitmap.
        pager.setCurrentItem(2, false);
        assertSame(pager, iv(pb, 2).getParent());
        assertNull(iv(pb, 0).getParent());
        assertNull(bmp(iv(pb, 0)));
    }

    @Test
    public void memoryThenFileCache() throws Exception {
        String url = png("r.png");
        ImageView a = new ImageView(act), b = new ImageView(act), c = new ImageView(act);
        NPToolListActivity.npBitmapUtils.disPlay(a, url);
        await(a);
        NPToolListActivity.npBitmapUtils.disPlay(b, url);
        assertSame(bmp(a), bmp(b));

        assertTrue(new File(dir, "r.png").delete());
        new NPBitmapUtils(act).disPlay(c, url);
        await(c);
        assertNotSame(bmp(a), bmp(c));
    }
}
