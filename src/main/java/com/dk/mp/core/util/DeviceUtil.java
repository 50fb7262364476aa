/*
 * Reports network availability from the ConnectivityManager's active network.
 */
package com.dk.mp.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 设备相关工具
 */
public class DeviceUtil {

    /**
     * 是否有可用的网络连接
     */
    public static boolean checkNet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Only a connected network counts; one still connecting, or no active network at all,
        // gives false.
        return info != null && info.isConnected();
    }
}
