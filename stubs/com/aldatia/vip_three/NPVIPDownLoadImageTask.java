// Stand-in for the platform SDK's VIP module's image download (com.aldatia.vip_three): loads the
// image at a URL off the main thread and shows it in the ImageView on the main thread. A URL that
// fails leaves the view empty.
package com.aldatia.vip_three;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NPVIPDownLoadImageTask {
    private final ImageView imageView;

    public NPVIPDownLoadImageTask(ImageView imageView) {
        this.imageView = imageView;
    }

    public void execute(final String url) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    final Bitmap bitmap;
                    try (InputStream in = connection.getInputStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        connection.disconnect();
                    }
                    if (bitmap == null)
                        throw new IllegalStateException("not an image");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    Log.e("NPVIPDownLoadImageTask", "image " + url + ": " + e);
                }
            }
        }, "NPVIPDownLoadImageTask");
        thread.setDaemon(true);
        thread.start();
    }
}
