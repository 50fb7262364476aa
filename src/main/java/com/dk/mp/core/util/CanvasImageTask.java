/*
 * Loads an image on a background thread from the URL stored as the ImageView's tag and, back on
 * the main thread, sets the decoded bitmap on that view; any failure leaves the view unchanged.
 */
package com.dk.mp.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.dk.mp.core.util.http.HttpClientUtil;

import java.io.InputStream;

/**
 * 异步加载图片，地址取自ImageView的tag
 */
public class CanvasImageTask extends AsyncTask<ImageView, Void, Bitmap> {

    private ImageView imageView;

    @Override
    protected Bitmap doInBackground(ImageView... views) {
        imageView = views[0];
        Object tag = imageView.getTag();
        // The tag must be set to a URL string before execute; no tag gives null, and a non-String
        // tag fails the cast, which the catch below turns into null.
        if (tag == null) {
            return null;
        }
        try {
            InputStream is = HttpClientUtil.openStream((String) tag);
            try {
                return BitmapFactory.decodeStream(is);
            } finally {
                is.close();
            }
        } catch (Exception e) {
            Logger.info("CanvasImageTask fail: " + tag + " " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null && imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
