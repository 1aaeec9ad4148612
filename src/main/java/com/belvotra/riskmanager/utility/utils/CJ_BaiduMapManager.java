/*
 * Wraps the application's shared Baidu LocationService. A request configures high-accuracy mode,
 * registers mListener and starts the service. The listener turns each fix into six-decimal
 * coordinate strings plus an address and hands them to BaiduMapManagerListener.
 * stopBaiduMapLocation stops the service and detaches the listener, and a static haversine helper
 * computes the distance between two coordinate pairs.
 */
package com.belvotra.riskmanager.utility.utils;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.belvotra.riskmanager.BaseApplication;
import com.belvotra.riskmanager.service.LocationService;
import com.prisatro.basefoundation.tools.GeneralUtils;

import java.text.DecimalFormat;

public class CJ_BaiduMapManager {
    
    /**
     * Exactly one of these is called per received location; success receives latitude first, then
     * longitude, then the address.
     */
    public interface BaiduMapManagerListener {
        void successBaiduMapAction(String latitude, String longitude, String address);
        void failureBaiduMapAction(String msg);
    }
    
    private Context mContext;
    private LocationService locService;
    private BaiduMapManagerListener managerListener;
    
    public void setManagerListener(BaiduMapManagerListener managerListener) {
        this.managerListener = managerListener;
    }
    
    public CJ_BaiduMapManager(Context context) {
        this.mContext = context;
    }
    
    //以下手动用百度定位SDK
    public void getBaiduMapLocationInformation() {
        // The service is shared through the Application object, so the application context must be
        // a BaseApplication or this cast throws ClassCastException; the option is reconfigured on
        // every call.
        locService = ((BaseApplication) mContext.getApplicationContext()).locationService;
        LocationClientOption option = locService.getDefaultLocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置定位模式为高精度
        option.setCoorType("bd09ll"); //设置返回经纬度坐标类型为百度经纬度坐标
        locService.setLocationOption(option);
        // Registering before start means the first fix already reaches mListener.
        locService.registerListener(mListener);
        locService.start();
    }
    
    public void stopBaiduMapLocation() {
        // Does nothing if getBaiduMapLocationInformation was not called first, since locService is
        // assigned only there.
        if (locService != null) {
            if (locService.isStart()) {
                locService.stop();  //停止定位服务
            }
            //取消监听
            if (locService.registerListener(mListener)) {
                locService.unregisterListener(mListener);
            }
        }
    }
    
    /**
     * 接收第一个点和第二个点的经纬度来计算两点之间的距离（半正矢公式，单位米）
     */
    public static double figureUpWithPoint1ToPoint2Distance(String lat1, String long1, String lat2,
                                                            String long2) {
        // Mean Earth radius in metres, which turns the central angle s into an arc length.
        double EARTH_RADIUS = 6371004.0;
        // Inputs are decimal degrees as strings; a non-numeric string throws NumberFormatException
        // and null throws NullPointerException.
        double lat_a = Double.valueOf(lat1);
        double lng_a = Double.valueOf(long1);
        double lat_b = Double.valueOf(lat2);
        double lng_b = Double.valueOf(long2);
        double radLat1 = (lat_a * Math.PI / 180.0);
        double radLat2 = (lat_b * Math.PI / 180.0);
        double a = radLat1 - radLat2;
        double b = (lng_a * Math.PI / 180.0) - (lng_b * Math.PI / 180.0);
        // h is the haversine of the central angle; e.g. two points one degree of latitude apart on
        // one meridian give a = 0.017453 rad, b = 0, h ≈ 7.6152e-5, s ≈ 0.017453 rad, or about
        // 111,195 m.
        double h = Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(b / 2), 2);
        // atan2 keeps the angle accurate even when h is close to 1 for nearly antipodal points.
        double s = 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
        s = s * EARTH_RADIUS;
        return s;
    }
    
    /**
     * ****************************************************
     * 定位SDK监听函数
     * *****************************************************
     */
    BDAbstractLocationListener mListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null location or a server-error type takes the same failure path as a missing
            // address.
            if (location != null && location.getLocType() != BDLocation.TypeServerError) {
                // Six fixed decimals, e.g. 116.4 becomes "116.400000", using the default locale's
                // decimal separator; the "0.00" fallback applies only if formatting returns an
                // empty string.
                DecimalFormat df = new DecimalFormat("0.000000");
                String longitudee = df.format(location.getLongitude());
                if (GeneralUtils.isNullOrZeroLenght(longitudee)) {
                    longitudee = "0.00";
                }
                String latitude = df.format(location.getLatitude());
                if (GeneralUtils.isNullOrZeroLenght(latitude)) {
                    latitude = "0.00";
                }
                float radius = location.getRadius();
                //定位精度
                String addr = location.getAddrStr();
                // A fix without an address string counts as a failure, so callers get coordinates
                // only together with an address.
                if (GeneralUtils.isNullOrZeroLenght(addr)) {
                    // managerListener must be set before the service delivers a fix, because every
                    // branch calls it without a null check.
                    managerListener.failureBaiduMapAction("请检查网络，未获取到定位！");
                } else {
                    managerListener.successBaiduMapAction(latitude, longitudee, addr);
                }
            } else {
                managerListener.failureBaiduMapAction("请检查网络，未获取到定位！");
            }
        }
    };
}
