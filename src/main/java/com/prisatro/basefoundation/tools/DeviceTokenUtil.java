/*
 * Builds a device id only from build properties.
 */
package com.prisatro.basefoundation.tools;

import android.os.Build;

import java.util.UUID;

public class DeviceTokenUtil {

    /**
     * 由设备硬件信息得出的伪唯一设备号，同一台设备上始终相同
     */
    public static String getUniquePsuedoDeviceID() {
        String hardware = Build.BRAND + Build.DEVICE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT + Build.BOARD;
        // nameUUIDFromBytes hashes the string into a name-based UUID, so the same property string
        // always yields the same id, and devices with identical properties share one.
        return UUID.nameUUIDFromBytes(hardware.getBytes()).toString();
    }
}
