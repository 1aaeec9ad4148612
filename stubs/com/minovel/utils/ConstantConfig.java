// Stand-in for the VIN recognition SDK's settings: the folder its pictures are saved in.
package com.minovel.utils;

import android.os.Environment;

import java.io.File;

public class ConstantConfig {
    public static String saveImgPath = Environment.getExternalStorageDirectory() + File.separator + "vin";
}
