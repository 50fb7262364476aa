/*
 * Keeps a download folder on external storage and caches remote images in its images subfolder,
 * naming each file by the MD5 hex of its URL so repeat calls for the same URL return the stored
 * file without a network request.
 */
package com.dk.mp.core.util;

import android.content.Context;
import android.os.Environment;

import com.dk.mp.core.util.http.HttpClientUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * 图片与下载目录
 */
public class ImageUtil {

    /**
     * 下载目录
     */
    public static final String DOWNLOADPATH = Environment.getExternalStorageDirectory().getPath() + "/mp/download/";

    static {
        // Runs once when the class loads, so the base folder exists before first use.
        new File(DOWNLOADPATH).mkdirs();
    }

    /**
     * 返回图片在本地的路径，第一次调用时下载；下载失败返回null
     */
    public static String getImageSdcardPath(Context context, String url) {
        File dir = new File(DOWNLOADPATH + "images/");
        dir.mkdirs();
        File file = new File(dir, md5(url));
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        try {
            InputStream is = HttpClientUtil.openStream(url);
            // The file is created before the download; the catch below deletes it so a failed
            // download is not later found by exists() and returned as cached.
            OutputStream os = new FileOutputStream(file);
            try {
                byte[] buf = new byte[4096];
                int n;
                while ((n = is.read(buf)) != -1) {
                    os.write(buf, 0, n);
                }
            } finally {
                os.close();
                is.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            Logger.info("getImageSdcardPath fail: " + url + " " + e);
            // 不留下半个文件
            file.delete();
            return null;
        }
    }

    private static String md5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking gives 0..255, so each byte prints as exactly two hex digits and the name
                // is 32 characters long.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // The fallback name is the decimal hash code if MD5 or UTF-8 is unavailable.
            return String.valueOf(str.hashCode());
        }
    }
}
