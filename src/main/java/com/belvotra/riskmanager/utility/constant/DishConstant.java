/*
 * Holds the shared string constants for the risk-control screens. Most are keys whose value
 * matches their own name, grouped by vehicle, certificate, key and bill checks, web pages, sign-in
 * location, picture viewing and channel settings. One constant is a storage folder path. There is
 * no logic here; callers use the keys to pass or store data under a common name.
 */
package com.belvotra.riskmanager.utility.constant;

import android.os.Environment;

import java.io.File;

/**
 * All members are static and read directly from the class; RiskManager_path is computed once, when
 * the class is initialized, from the external storage root followed by the RiskManager folder.
 */
public class DishConstant {

    /**
     * Unlike the other constants, these two are not final, so any code can reassign them and
     * change the key that every later reader sees.
     */
    public static String PrivatePolicy="PrivatePolicy";
    public static String LoginSelPrivatePolicy="LoginSelPrivatePolicy";

    //风控车辆核对列表
    public static final String VehicleCheckModel="VehicleCheckModel";
    //风控车辆网点列表
    public static final String AgencyModel="AgencyListModel";
    //车辆风控详情
    public static final String VehicleStatusModel="VehicleStatusModel";
    //车辆拍照模型
    public static final String VehicleImageModel="VehicleImageModel";

    //车辆核对 选中的网点Id
    public static final String IsAgencyId="IsAgencyId";
    //车辆核对 选中的门店任务Id
    public static final String AgencyTaskId="AgencyTaskId";
    //车辆核对 选中的配置任务Id
    public static final String WarehouseTaskId="WarehouseTaskId";

    //车辆状态列表
    public static final String VehicleStatusList="VehicleStatusList";

    //通用WebBase Title
    public static final String WebBaseTitle="WebBaseTitle";
    //通用WebBase URL
    public static final String WebBaseUrl="WebBaseUrl";

    //车辆风控 签到地址
    public static final String SignInAddress="SignInAddress";
    //车辆风控 签到地址 纬度
    public static final String SignInLatitude="SignInLatitude";
    //车辆风控 签到地址 经度
    public static final String SignInLongitude="SignInLongitude";

    //风控路径文件夹
    public static final String RiskManager_path
            = Environment.getExternalStorageDirectory()+ File.separator+"RiskManager";



    //风控证件核对列表
    public static final String CertCheckModel="CertCheckModel";
    //风控证件批量备注列表
    public static final String BatchCertCheckArray="BatchCertCheckArray";

    //风控钥匙核对列表
    public static final String KeyCheckModel="KeyCheckModel";
    //风控钥匙批量备注列表
    public static final String BatchKeyCheckArray="BatchKeyCheckArray";

    //其他单据核对列表
    public static final String BillCheckModel="BillCheckModel";

    //通用拍照ModelList
    public static final String CertImageCheckModel="CertImageCheckModel";
    /**
     * Certificate photos and key photos have separate keys under the shared photo heading, so the
     * two lists are held under different names.
     */
    public static final String KeyImageCheckModel="KeyImageCheckModel";

    //通用轮询列表 ModelList
    public static final String PollingReportModel="PollingReportModel";
    //通用轮询标题
    public static final String PollingReportTitle="PollingReportTitle";

    //通用查看PicBytes
    public static final String LookPicTag="LookPicTag";
    /**
     * LookPicUrl and LookPicBytes offer two ways to supply the picture to view, by address or by
     * raw bytes, each under its own key.
     */
    public static final String LookPicUrl="LookPicUrl";
    public static final String LookPicBytes="LookPicBytes";

    //风控渠道Id
    public static final String ChannelId="ChannelId";
    //风控渠道配置列表
    public static final String ChannelConfigModel="ChannelConfigModel";

}
