/*
 * Wraps one Activity to check runtime permissions through its PackageManager and to request the
 * ones not yet granted, under a request code, through the Activity itself. The checkPermission
 * overloads and checkDefaultPermissions request what is missing, while
 * checkPermissionWithNoRequest and checkPermissions only report. Every request goes through
 * permissionGetOnM, so nothing is requested below Android M. The user's answer is not returned
 * here; it reaches the Activity's onRequestPermissionsResult with the same code.
 */
package com.landeno.basemodule.baseutil;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;

/**
 * 权限获取管理器
 */
public class PermissionUtil {

    private Activity activity;

    /**
     * The codes are consecutive from 0x0F: default is 15, call phone 16, send SMS 17, camera 18
     * and write storage 19. This lets the Activity's result callback tell the requests apart.
     */
    public static final int REQUEST_DEFAULT_PERMISSION_CODE = 0x0F;         //默认的权限获取码
    public static final int REQUEST_PERMISSION_CALL_PHONE = 0x0F + 1;       //权限获取码-拨打电话
    public static final int REQUEST_PERMISSION_SEND_SMS = 0x0F + 2;         //权限获取码-发送短信
    public static final int REQUEST_PERMISSION_CAMERA = 0x0F + 3;           //权限获取码-拍照
    public static final int REQUEST_PERMISSION_WRITE_STORAGE = 0x0F + 4;    //权限获取码-写入存储

    /**
     * The fixed set that checkDefaultPermissions passes to checkPermission(String[]): external
     * storage write, coarse location and contacts read.
     */
    private String[] permissionArray = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_CONTACTS,
    };

    private PermissionUtil(Activity activity) {
        this.activity = activity;
    }

    public static PermissionUtil newInstance(Activity activity) {
        return new PermissionUtil(activity);
    }


    /**
     * 获取权限-检查给定的权限，并以默认权限获取码请求尚未获得的权限
     */
    public void checkPermission(String[] permissionArray) {
        PackageManager pm = activity.getPackageManager();
        ArrayList<String> permissionList = new ArrayList<>();
        // Each permission not granted is collected, so a single request covers all of them at
        // once.
        for (String per : permissionArray) {
            int permission = pm.checkPermission(per, activity.getPackageName());
            if (permission != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(per);
            }
        }

        // When every permission is already granted, or the array is empty, no request is made.
        if (!permissionList.isEmpty()) {
            String[] permission = new String[permissionList.size()];
            permissionGetOnM(permissionList.toArray(permission),REQUEST_DEFAULT_PERMISSION_CODE);
        }
    }

    /**
     * 获取默认权限
     * 1.写入内存卡
     * 2.获取定位
     * 3.读取联系人
     */
    public void checkDefaultPermissions(){
        checkPermission(permissionArray);
    }

    /**
     * 检查单个权限
     *
     * @param requestPermissionCode 获取权限吗
     * @return true 当执行该方法时已经获得权限
     */
    public boolean checkPermission(int requestPermissionCode, String permission) {
        boolean isPermission = checkPermissionWithNoRequest(permission);
        // The returned value reflects the state before any request. False means a request was
        // issued on M and above, and the answer arrives later through the Activity callback.
        if (!isPermission)
            permissionGetOnM(new String[]{permission}, requestPermissionCode);
        return isPermission;
    }

    /**
     * 检查是否具有某个权限
     * 不发起权限请求，仅仅检查
     */
    public boolean checkPermissionWithNoRequest(String permission) {
        PackageManager pm = activity.getPackageManager();
        int hasWriteExternalStoragePermission = pm.checkPermission(permission,
                activity.getPackageName());
        return hasWriteExternalStoragePermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 仅仅在M及M以上获取权限
     */
    private void permissionGetOnM(String[] permission, int permissionCode) {
        // Activity.requestPermissions exists only from API 23. Below that, permissions are granted
        // at install, so nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permission, permissionCode);
        }
    }

    /**
     * 检查多个权限
     * 均具有时才返回true
     * 当有不具备的权限时，仅仅返回false不请求
     */
    public boolean checkPermissions(String[] permissions) {
        // Stops at the first missing permission. An empty array gives true.
        for (String permission : permissions) {
            if (!checkPermissionWithNoRequest(permission))
                return false;
        }
        return true;
    }

}
