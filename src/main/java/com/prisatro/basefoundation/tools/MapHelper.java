/*
 * Computes the great-circle distance in kilometres between two points with the haversine formula.
 * The string overload parses two "a,b" strings and delegates to the numeric overload, which
 * converts degrees to radians through radian.
 */
package com.prisatro.basefoundation.tools;

import static java.lang.Math.asin;
import static java.lang.Math.cos;
import static java.lang.Math.pow;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

/**
 * 地图工具类
 */
public class MapHelper {

    /**
     * Equatorial Earth radius in kilometres; the result scales linearly with it.
     */
    private static final double EARTH_RADIUS = 6378.137;

    /**
     * 根据两个位置的经纬度，来计算两地的距离（单位为KM）
     * 参数为String类型，格式为"经度,纬度"
     *
     * @param coor1 用户位置
     * @param coor2 商家位置
     * @return 两地距离
     */
    public static double distance(String coor1, String coor2) {
        String[] lat1_coor1 = coor1.split(",");
        String[] lat2_coor2 = coor2.split(",");
        // The first number of each string becomes the first argument of the numeric overload,
        // which treats it as longitude. A string without a comma throws
        // ArrayIndexOutOfBoundsException, and non-numeric text throws NumberFormatException.
        double lat1_d = Double.valueOf(lat1_coor1[0].trim());
        double lng1_d = Double.valueOf(lat1_coor1[1].trim());
        double lat2_d = Double.valueOf(lat2_coor2[0].trim());
        double lng2_d = Double.valueOf(lat2_coor2[1].trim());
        return distance(lat1_d, lng1_d, lat2_d, lng2_d);
    }

    /**
     * 根据两个位置的经纬度，来计算两地的距离（单位为KM）
     *
     * @param lng1 用户经度
     * @param lat1 用户纬度
     * @param lng2 商家经度
     * @param lat2 商家纬度
     * @return 两地距离
     */
    public static double distance(double lng1, double lat1, double lng2, double lat2) {
        double radLat1 = radian(lat1);
        double radLat2 = radian(lat2);
        double a = radLat1 - radLat2;
        double b = radian(lng1) - radian(lng2);
        // Central angle in radians. For two points on the equator one degree of longitude apart, a
        // is 0 and b is about 0.01745, so s is about 0.01745, which becomes 111.3195 km after
        // scaling.
        double s = 2 * asin(sqrt(pow(sin(a / 2), 2) + cos(radLat1) * cos(radLat2) * pow(sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Rounds to four decimal places, that is, to 0.1 metre.
        s = Math.round(s * 10000d) / 10000d;
        return s;
    }

    /**
     * 角度转弧度
     */
    private static double radian(double d) {
        return d * Math.PI / 180.0;
    }
}
