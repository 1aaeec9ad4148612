/*
 * Checks whether GPS location can be used right now. It returns true only when the GPS provider is
 * enabled and, on API 23 and above, fine location is granted. When GPS is off it shows a toast and
 * opens the system location settings. When the permission is missing it shows a permission dialog.
 * Both of those paths return false, so the caller has to check again after the settings screen or
 * dialog comes back.
 */
package com.prisatro.basefoundation.tools;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.velvelix.loadingdialog.utils.IPermisssonDialogCallback;
import com.velvelix.loadingdialog.utils.UIHelper;

import java.util.Arrays;
import java.util.List;

public class LocationPermission {
    /**
     * Request code passed to the permission dialog, so the caller can match the result to this
     * request.
     */
    public static final int BAIDU_READ_PHONE_STATE = 1314;
    /**
     * Request code for the location-settings screen; the result comes back to the activity's
     * onActivityResult with this code.
     */
    public static final int PRIVATE_CODE = 1315;

    //限定GPS状态下应该具有的权限
    private static String[] LOCATIONGPS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * 根据当前传进来的location是否拥有定位权限
     */
    public static boolean judgeIsOpenLocation(final Activity activity, final LocationManager locationManager) {
        // 判断GPS是否开启
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // Below API 23 permissions are granted at install, so an enabled GPS provider is
            // enough.
            if (Build.VERSION.SDK_INT >= 23) {
                int fineLocation = ContextCompat.checkSelfPermission(activity, Manifest
                        .permission.ACCESS_FINE_LOCATION);
                // Only fine location is checked, although all three permissions in LOCATIONGPS are
                // requested.
                if (fineLocation != PackageManager.PERMISSION_GRANTED) {
                    //6.0之后询问是否有权限
                    UIHelper.showPermissionInfoDialog(activity,
                            Arrays.asList(LOCATIONGPS), BAIDU_READ_PHONE_STATE, new IPermisssonDialogCallback() {
                                // Both callbacks are empty, so the dialog's outcome is not acted
                                // on here and the method still returns false.
                                @Override
                                public void onOk(boolean flag, List<String> denyPermissions) {
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                    return false;
                }
            }
            return true;
        } else {
            Toast.makeText(activity.getApplicationContext(), "系统检测到未开启GPS定位服务", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            activity.startActivityForResult(intent, PRIVATE_CODE);

            return false;
        }
    }
}
