package com.aldatia.toollist_three.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Banner images from the file cache under the app's cache folder, else from their URL.
 * A loaded image is saved to the file and memory caches.
 */
public class NPLocalCacheUtils {

    private static final String TAG = "NPLocalCacheUtils";
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "np-banner-loader");
        t.setDaemon(true);
        return t;
    });

    private File cacheDir;
    private NPMemoryCacheUtils mMemoryCacheUtils;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    // The URL each ImageView waits for (main thread only); NPImgListAdapter keeps its holder in the tag.
    private final Map<ImageView, String> waiting = new WeakHashMap<>();

    public NPLocalCacheUtils(Context context, NPMemoryCacheUtils memoryCacheUtils) {
        this.cacheDir = new File(context.getCacheDir(), "np_banner");
        this.mMemoryCacheUtils = memoryCacheUtils;
    }

    /**
     * Shows the file-cached image at once; otherwise loads the URL in the background and shows it
     * if the ImageView still waits for this URL. A failed load leaves the view as it is.
     */
    public void getBitmapFromNet(final ImageView ivPic, final String url) {
        waiting.put(ivPic, url);
        final File file = new File(cacheDir, fileName(url));
        Bitmap cached = BitmapFactory.decodeFile(file.getPath());
        if (cached != null) {
            mMemoryCacheUtils.setBitmapToMemory(url, cached);
            ivPic.setImageBitmap(cached);
            return;
        }
        LOADER.execute(() -> {
            final Bitmap bitmap;
            try {
                byte[] data = download(url);
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap == null) {
                    Log.w(TAG, "not an image: " + url);
                    return;
                }
                save(file, data);
            } catch (Exception e) {
                Log.w(TAG, "load failed: " + url, e);
                return;
            }
            mainHandler.post(() -> {
                mMemoryCacheUtils.setBitmapToMemory(url, bitmap);
                if (url.equals(waiting.get(ivPic))) {
                    waiting.remove(ivPic);
                    ivPic.setImageBitmap(bitmap);
                }
            });
        });
    }

    private static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    // Written to a temporary file first, so a half-written file is never read as the cache.
    private void save(File file, byte[] data) {
        try {
            cacheDir.mkdirs();
            File tmp = File.createTempFile("dl", ".tmp", cacheDir);
            try (FileOutputStream out = new FileOutputStream(tmp)) {
                out.write(data);
            }
            if (!tmp.renameTo(file)) {
                tmp.delete();
            }
        } catch (Exception e) {
            Log.w(TAG, "file cache write failed: " + file, e);
        }
    }

    private static String fileName(String url) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
