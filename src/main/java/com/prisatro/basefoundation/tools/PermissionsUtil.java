/*
 * Checks runtime permissions for one activity and requests only the ones not yet granted, using
 * the request code fixed at construction.
 */
package com.prisatro.basefoundation.tools;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：已全部授予时返回 true，否则申请未授予的权限
 */
public class PermissionsUtil {

    private final Activity mActivity;
    private final int mRequestCode;

    public PermissionsUtil(Activity activity, int requestCode) {
        this.mActivity = activity;
        this.mRequestCode = requestCode;
    }

    /**
     * A false result means a request was started; the user's answer arrives in the activity's
     * onRequestPermissionsResult with mRequestCode, not from this method.
     */
    public boolean getPermission(String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // An empty permissions array also returns true and makes no request.
        if (denied.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(mActivity, denied.toArray(new String[0]), mRequestCode);
        return false;
    }
}
