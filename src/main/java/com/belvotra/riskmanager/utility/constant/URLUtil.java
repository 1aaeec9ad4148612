/*
 * Holds every endpoint string the request builders use: base addresses that each end in "/stock/",
 * relative paths that MainReqObject appends to whichever base its user checks select, and a few
 * absolute addresses used as they are.
 */
package com.belvotra.riskmanager.utility.constant;

/**
 * 网络接口地址常量
 */
public class URLUtil {

    /// <summary> 服务协议 </summary>
    public static final String SeviceProtocolReqUrl = "http://app-server.example:8080/docs/库审APP服务协议.html";
    /// <summary> 隐私政策 </summary>
    public static final String PrivatePolicyReqUrl = "http://app-server.example:8080/docs/库审APP隐私政策.html";

    /// <summary> App下载地址 </summary>
    public static final String DownLoadRiskManagerUrl = "http://203.0.113.20/vfs-file-server/download/kushen.apk";

    /**
     * Absolute, so no base is prefixed; the version check reaches this address for every user.
     */
    public static final String GetCurrentVersionReq = "http://app-server.example:8080/vfs-app/update/getAppVersion.action";

    /**
     * Bases end in "/" and paths have no leading "/", so plain concatenation yields a well-formed
     * address; keep that convention when adding either.
     */
    public static final String BaseTestHttpReq = "http://203.0.113.10:10001/stock/";
    /**
     * The two company bases hold identical strings, so both company branches in MainReqObject
     * currently reach the same server.
     */
    public static final String CJWLHttpReq = "http://203.0.113.10:15436/stock/";
    public static final String CJQCHttpReq = "http://203.0.113.10:15436/stock/";
    public static final String BaseHttpReq = "http://app-server.example:8080/stock/";

    /**
     * Paths mix styles, some ending in ".action" and some not; each is concatenated as written, so
     * it must match the server route exactly.
     */
    public static final String LoginInReq = "api/app/login";
    /// <summary> 修改密码 </summary>
    /// body：
    //{
    //  "username":"88888888",     用户名
    //  "password":"88888888",     密码
    //  "newPassword":"88888888"   新密码
    //}
    public static final String ChangePwdReq = "api/login/updatePwd.action";
    public static final String LoginOutReq = "api/app/logout";
    /// <summary> 设备绑定 </summary>
    public static final String DeviceBindReq = "api/app/devBind";
    public static final String BusinessChannelReq = "api/task/bankList";

    public static final String ChannelConfigReq = "api/task/getConfig";

    public static final String AgencyListReq = "api/task/ptlShopList";

    public static final String SignInReq = "api/task/checkIn";
    public static final String SignOffReq = "api/task/signOff";

    public static final String CertOrKeyListReq = "api/task/vehiclesList";
    public static final String WareHouseListReq = "api/task/warehList";

    public static final String VehicleListReq = "api/task/warehVehiclesList";

    public static final String CertSubmitReq = "api/task/submitCert";
    public static final String KeySubmitReq = "api/task/submitKey";
    public static final String VehicleSubmitReq = "api/task/submitVehicle";

    public static final String DownCheckBillListReq ="api/task/researchList";
    public static final String SubmitDownCheckBillReq = "api/task/submitResearch";

    public static final String CreateReportReq = "api/task/createReport";
    public static final String UpdateReportReq  = "api/task/updateReport";
    public static final String ReportListReq = "api/task/reportList";
    public static final String ViewReportReq = "api/task/viewReport";
    public static final String UploadPhotoReq = "api/task/upload";
    public static final String UploadReportPicReq = "api/task/uploadReportPic";
    /// <summary> 字典项，后接字典编码 </summary>
    public static final String GetDictItemsReq = "sys/dict/getDictItems/";
    /// <summary> 查看照片 </summary>
    public static final String SeePhotoUrlReq = "sys/common/view/";

}
