/*
 * Delegates to DeviceTokenUtil, so both give the same id.
 */
package com.prisatro.basefoundation.tools;

import android.content.Context;

public class DeviceUtils {

    /**
     * 登录时上报的设备号，与设备绑定、复制设备号所用的是同一个
     */
    public static String getUniqueId(Context context) {
        return DeviceTokenUtil.getUniquePsuedoDeviceID();
    }
}
