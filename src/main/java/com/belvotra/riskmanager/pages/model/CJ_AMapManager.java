/*
 * Wraps the AMap location SDK to get the device position and hand it to a caller as six-decimal
 * coordinate strings plus a street address. A caller builds it with a Context and sets an
 * AMapManagerListener. It then calls startAMapLocation for a single fix or startAlwayAMapLocation
 * for a fix every second, which creates the client and its options. getAMapLocationInformation
 * then attaches the shared mapLocationListener and starts it, and each non-null result ends in a
 * success or failure callback. stopAMapLocation destroys the client and clears both fields, so a
 * start method must run again before the next request.
 */
package com.belvotra.riskmanager.pages.model;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.prisatro.basefoundation.tools.GeneralUtils;

import java.text.DecimalFormat;

public class CJ_AMapManager {
    private Context mContext;
    private AMapManagerListener aMapManagerListener;

    private AMapLocationClient aMapLocationClient = null;
    // 初始化定位
    private AMapLocationClientOption aMapLocationClientOption = null;
    private MyLocationStyle myLocationStyle;
    // 定位监听
    private AMapLocationListener mapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // A null result is dropped with no callback to the caller.
            if (null != aMapLocation) {
                // An error code of 0 means the SDK got a fix; any other code is logged and
                // reported as a failure.
                if (aMapLocation.getErrorCode() == 0) {
                    // For example, a longitude of 116.4 becomes "116.400000".
                    DecimalFormat myformat = new DecimalFormat("0.000000");//保留几位小数点
                    String longitude = myformat.format(aMapLocation.getLongitude());
                    if (GeneralUtils.isNullOrZeroLenght(longitude)) {
                        longitude = "0.00";
                    }
                    String latitude = myformat.format(aMapLocation.getLatitude());
                    if (GeneralUtils.isNullOrZeroLenght(latitude)) {
                        latitude = "0.00";
                    }
                    String address = aMapLocation.getAddress();
                    // A fix with coordinates but no address is still reported as a failure.
                    if (GeneralUtils.isNullOrZeroLenght(address)) {
                        aMapManagerListener.failureAMapAction("请检查网络，未获取到定位！");
                    } else {
                        aMapManagerListener.successAMapAction(longitude, latitude, address);
                    }
                } else {
                    Log.e("AmapError", "location Error, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:" + aMapLocation.getErrorInfo());
                    aMapManagerListener.failureAMapAction("请检查网络，未获取到定位！");
                }
            }
        }
    };

    public CJ_AMapManager(Context mContext) {
        this.mContext = mContext;
    }

    public void setaMapManagerListener(AMapManagerListener aMapManagerListener) {
        this.aMapManagerListener = aMapManagerListener;
    }


    /**
     * 单次定位
     */
    public void startAMapLocation() {
        aMapLocationClientOption = new AMapLocationClientOption();
        aMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // The client stops after one result, and the latest setting asks the SDK for its freshest
        // fix rather than the first one.
        aMapLocationClientOption.setOnceLocation(true);
        aMapLocationClientOption.setOnceLocationLatest(true);
        aMapLocationClientOption.setNeedAddress(true);
        // A 20000 ms timeout gives the network lookup up to 20 seconds.
        aMapLocationClientOption.setHttpTimeOut(20000);
        // The cache is turned off so a stale stored position is not returned as a new fix.
        aMapLocationClientOption.setLocationCacheEnable(false);
        // The application context is used so the client does not hold on to a short-lived screen
        // context.
        aMapLocationClient = new AMapLocationClient(mContext.getApplicationContext());
        aMapLocationClient.setLocationOption(aMapLocationClientOption);
    }

    /**
     * 连续定位，每秒一次
     */
    public void startAlwayAMapLocation() {
        aMapLocationClientOption = new AMapLocationClientOption();
        aMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 1000 * 1 ms gives one fix per second until stopAMapLocation is called.
        aMapLocationClientOption.setInterval(1000 * 1);
        aMapLocationClientOption.setNeedAddress(true);
        aMapLocationClientOption.setHttpTimeOut(20000);
        aMapLocationClientOption.setLocationCacheEnable(false);
        aMapLocationClient = new AMapLocationClient(mContext.getApplicationContext());
        aMapLocationClient.setLocationOption(aMapLocationClientOption);
    }

    /**
     * 开始定位
     */
    public void getAMapLocationInformation() {
        // A start method must have run first, or aMapLocationClient is still null here.
        aMapLocationClient.setLocationListener(mapLocationListener);
        aMapLocationClient.startLocation();
    }

    /**
     * 停止定位
     */
    public void stopAMapLocation() {
        if (null != aMapLocationClient) {
            // Stopping and unregistering only happen while the client is running, but the client
            // is destroyed either way.
            if (aMapLocationClient.isStarted()) {
                // 停止定位
                aMapLocationClient.stopLocation();
                // 注销监听
                aMapLocationClient.unRegisterLocationListener(mapLocationListener);
            }
            // 销毁定位
            aMapLocationClient.onDestroy();
            // Clearing the field makes a second stop call do nothing.
            aMapLocationClient = null;
            aMapLocationClientOption = null;
        }
    }


    // 地图管理监听
    public interface AMapManagerListener {
        /**
         * Both coordinates arrive as formatted strings, not as numbers.
         */
        void successAMapAction(String longitude, String latitude, String address);

        void failureAMapAction(String errorMsg);
    }
}
