/*
 * Starts the map SDK, the location service, the vibrator and several license assets only after the
 * user has accepted the privacy policy. onCreate reads the stored policy value and calls
 * _initWithConfigApplication only when it matches. Otherwise locationService and mVibrator stay
 * null unless that public method is called later. The other lifecycle overrides only log and then
 * delegate to the superclass.
 */
package com.belvotra.riskmanager;

import android.app.Application;
import android.content.res.Configuration;
import android.os.Vibrator;
import android.util.Log;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.belvotra.riskmanager.service.LocationService;
import com.belvotra.riskmanager.utility.constant.DishConstant;
import com.minovel.utils.StreamUtil;
import com.prisatro.basefoundation.tools.SPUtils;

public class BaseApplication extends Application {
    private static final String TAG =  "RiskApplication";
    /**
     * Null until _initWithConfigApplication has run.
     */
    public LocationService locationService;
    public Vibrator mVibrator;

    @Override
    public void onCreate() {
        super.onCreate();
        /**
         * 用户已同意隐私政策时才初始化
         */
        String privatePolicy = String.valueOf(SPUtils.getValue(getApplicationContext(), DishConstant.PrivatePolicy, ""));

        // Only the exact stored text PrivatePolicy counts as consent; any other value, including
        // the empty default used when nothing is stored, skips all initialisation.
        Boolean check = privatePolicy.equals("PrivatePolicy");

        if(check){
            _initWithConfigApplication();
        }

    }

    /**
     * 用户同意隐私政策后初始化
     */
    public void _initWithConfigApplication()
    {
        // Consent is reported to the SDK before initialize is called, and the coordinate type is
        // set only after initialisation.
        SDKInitializer.setAgreePrivacy(getApplicationContext(), true);
        /**
         * 初始化地图SDK
         */
        SDKInitializer.initialize(getApplicationContext());

        /**
         * 设置地图坐标系为bd09ll
         */
        SDKInitializer.setCoordType(CoordType.BD09LL);

        /***
         * 初始化定位sdk
         *
         */
        locationService = new LocationService(getApplicationContext());
        mVibrator =(Vibrator)getApplicationContext().getSystemService(VIBRATOR_SERVICE);

        //初始化 license,自己项目中license文件名为48CC6D3E604408345C66.lic
        StreamUtil.initLicenseFile(this, "48CC6D3E604408345C66.lic");
        // Each call passes one named asset to StreamUtil.initLicenseFile with this application as
        // the context.
        StreamUtil.initLicenseFile(this, "nc_vin.bin");
        StreamUtil.initLicenseFile(this, "nc_vin.dic");
        StreamUtil.initLicenseFile(this, "nc_vin.param");
    }


    @Override
    public void onTerminate() {
        Log.d(TAG, "onTerminate");
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        Log.d(TAG, "onLowMemory");
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        Log.d(TAG, "onTrimMemory");
        super.onTrimMemory(level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }
}
