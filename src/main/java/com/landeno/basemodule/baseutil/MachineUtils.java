package com.landeno.basemodule.baseutil;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 机器相关获取工具
 */
public class MachineUtils {

    /**
     * 获取用户的唯一身份标识
     * 优先使用设备序列号，否则使用去掉冒号的MAC地址
     */
    public static String getUid(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifi = wm.getConnectionInfo();
        // The serial number takes priority; the MAC address is read only when the serial is null,
        // empty or the placeholder "unknown" that restricted releases report for every device.
        String mID = Build.SERIAL;
        if (mID == null || "".equals(mID) || Build.UNKNOWN.equals(mID)) {
            mID = wifi.getMacAddress();
            // Colons are stripped, so "aa:bb:cc" becomes "aabbcc". A missing MAC, or the
            // placeholder "02:00:00:00:00:00" that restricted releases report, gives "", never null.
            mID = (mID == null || "".equals(mID) || "02:00:00:00:00:00".equals(mID) ? "" : mID.replace(":", ""));
        }
        return mID;
    }
}
