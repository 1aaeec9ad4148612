/*
 * Builds and sends every network request in the app. Each static method packs its arguments into a
 * map, a list of maps or Param pairs. It then picks a base address, appends a fixed path from
 * URLUtil and hands both to an HTTP helper with the caller's ITRequestResult. The base comes from
 * the same ordered check in every method except the version check, driven by three judge methods
 * that read the stored user name and company through SPUtils on each call, so those values must be
 * saved before a request that should reach a non-default server. Login and the version check use a
 * new LoginHttpUtil; the rest use OKHttpUtil.getInstance(context), and all outcomes reach the
 * caller only through requestResult.
 */
package com.belvotra.riskmanager.utility.constant;

import android.content.Context;

import com.belvotra.riskmanager.pages.model.CJ_CertModel;
import com.belvotra.riskmanager.pages.model.CJ_KeyModel;
import com.belvotra.riskmanager.pages.model.CJ_ReportModel;
import com.belvotra.riskmanager.pages.model.CJ_VehicleModel;
import com.belvotra.riskmanager.utility.network.ITRequestResult;
import com.belvotra.riskmanager.utility.network.LoginHttpUtil;
import com.belvotra.riskmanager.utility.network.OKHttpUtil;
import com.belvotra.riskmanager.utility.network.Param;
import com.prisatro.basefoundation.tools.DeviceTokenUtil;
import com.prisatro.basefoundation.tools.DeviceUtils;
import com.prisatro.basefoundation.tools.FastJsonHelper;
import com.prisatro.basefoundation.tools.PackageUtils;
import com.prisatro.basefoundation.tools.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 各网络接口的请求入口：根据当前用户类型选择服务器地址，并以对应方式（POST・GET、上传等）发起请求
 */
public class MainReqObject {

    /**
     * Logs in by posting username, password, device id, app version name and the fixed osType
     * "android" as JSON; unlike most calls here it goes through a fresh LoginHttpUtil that takes
     * the Context per call, and its map is HashMap<String, String> rather than <String, Object>.
     */
    public static void reloadLoginDataReqUrl(final Context context, final ITRequestResult requestResult,String username,String userpwd) {
        // The login devId comes from DeviceUtils.getUniqueId(context), whereas
        // reloadDeviceBindReqUrl takes its devId from DeviceTokenUtil.getUniquePsuedoDeviceID.
        String DeviceId = DeviceUtils.getUniqueId(context);
        String softVersion = PackageUtils.getVersionName(context);
        HashMap<String, String> mHashMap = new HashMap<>();
        mHashMap.put("username", username);
        mHashMap.put("password", userpwd);
        mHashMap.put("devId", DeviceId);
        mHashMap.put("version", softVersion);
        mHashMap.put("osType", "android");

        String reqUrl;
        // Order matters: the test-user check runs first, so a matching test user name wins over
        // any company prefix; next a company starting with "cjwl", then "cjqc", and anything else,
        // including nothing stored (the judges fall back to ""), goes to BaseHttpReq. Example:
        // company "cjqc01" and no test user fail the first two checks and give CJQCHttpReq +
        // LoginInReq.
        if (judgeIsTestUser(context)) {
            reqUrl = URLUtil.BaseTestHttpReq + URLUtil.LoginInReq;
        } else if (judgeIsBelvotraWuLiuUser(context)) {
            reqUrl = URLUtil.CJWLHttpReq + URLUtil.LoginInReq;
        } else if (judgeIsBelvotraQiCheUser(context)) {
            reqUrl = URLUtil.CJQCHttpReq + URLUtil.LoginInReq;
        } else {
            reqUrl = URLUtil.BaseHttpReq + URLUtil.LoginInReq;
        }

        new LoginHttpUtil().postJSONRequestAsync(context, reqUrl, requestResult, mHashMap);
    }

    /**
     * Sends the old password under "password" and the new one under "newPassword", the body shape
     * documented on URLUtil.ChangePwdReq.
     */
    public static void reloadChangePwdReqUrl(Context context, ITRequestResult requestResult, String userID, String oldPwd, String newPwd) {
        String reqUrl;
        HashMap<String, Object> mHashMap = new HashMap<>();
        mHashMap.put("username", userID);
        mHashMap.put("password", oldPwd);
        mHashMap.put("newPassword", newPwd);
        if (judgeIsTestUser(context)) {
            reqUrl = URLUtil.BaseTestHttpReq + URLUtil.ChangePwdReq;
        } else if (judgeIsBelvotraWuLiuUser(context)) {
            reqUrl = URLUtil.CJWLHttpReq + URLUtil.ChangePwdReq;
        } else if (judgeIsBelvotraQiCheUser(context)) {
            reqUrl = URLUtil.CJQCHttpReq + URLUtil.ChangePwdReq;
        } else {
            reqUrl = URLUtil.BaseHttpReq + URLUtil.ChangePwdReq;
        }


        OKHttpUtil.getInstance(context).postJSONRequestAsync(reqUrl, requestResult, mHashMap);
    }

    /**
     * 请求登出登录
     */
    public static void reloadLoginOutReqUrl(Context context, final ITRequestResult requestResult) {
        String reqUrl;
        if (judgeIsTestUser(context)) {
            reqUrl = URLUtil.BaseTestHttpReq + URLUtil.LoginOutReq;
        } else if (judgeIsBelvotraWuLiuUser(context)) {
            reqUrl = URLUtil.CJWLHttpReq + URLUtil.LoginOutReq;
        } else if (judgeIsBelvotraQiCheUser(context)) {
            reqUrl = URLUtil.CJQCHttpReq + URLUtil.LoginOutReq;
        } else {
            reqUrl = URLUtil.BaseHttpReq + URLUtil.LoginOutReq;
        }

        // Logout carries no parameters, so null is passed as the body map; the business channel
        // list below does the same.
        OKHttpUtil.getInstance(context).postJSONRequestAsync(reqUrl, requestResult, null);

    }

    /**
     * 请求设备绑定
     */
    public static void reloadDeviceBindReqUrl(Context context, final ITRequestResult requestResult, String userName) {
        // Binds the given user name to the id from DeviceTokenUtil, which needs no Context, unlike
        // the login device id.
        String DeviceId = DeviceTokenUtil.getUniquePsuedoDeviceID();
        HashMap<String, Object> mHashMap = new HashMap<>();
        mHashMap.put("username", userName);
        mHashMap.put("devId", DeviceId);
        String reqUrl;
        if (judgeIsTestUser(context)) {
            reqUrl = URLUtil.BaseTestHttpReq + URLUtil.DeviceBindReq;
        } else if (judgeIsBelvotraWuLiuUser(context)) {
            reqUrl = URLUtil.CJWLHttpReq + URLUtil.DeviceBindReq;
        } else if (judgeIsBelvotraQiCheUser(context)) {
            reqUrl = URLUtil.CJQCHttpReq + URLUtil.DeviceBindReq;
        } else {
            reqUrl = URLUtil.BaseHttpReq + URLUtil.DeviceBindReq;
        }

        OKHttpUtil.getInstance(context).postJSONRequestAsync(reqUrl, requestResult, mHashMap);
    }

    /**
     * 请求业务渠道
     */
    public static void reloadBusinessChannelReqUrl(Context context, final ITRequestResult requestResult) {
        String reqUrl;
        if (judgeIsTestUser(context)) {
            reqUrl = URLUtil.BaseTestHttpReq + URLUtil.BusinessChannelReq;
        } else if (judgeIsBelvotraWuLiuUser(context)) {
            reqUrl = URLUtil.CJWLHttpReq + URLUtil.BusinessChannelReq;
        } else if (judgeIsBelvotraQiCheUser(context)) {
            reqUrl = URLUtil.CJQCHttpReq + URLUtil.BusinessChannelReq;
        } else {
            reqUrl = URLUtil.BaseHttpReq + URLUtil.BusinessChannelReq;
        }
        OKHttpUtil.getInstance(context).postJSONRequestAsync(reqUrl, requestResult, null);
    }

    /**
     * 请求任务渠道的配置
     */
    public static void reloadChannelConfigReqUrl(Context context, final ITRequestResult requestResult, String channelId) {
        HashMap<String, Object> mHashMap = new HashMap<>();
        // Channel config and agency list both send the channel id under the generic key "id"; only
        // the endpoint tells the two requests apart.
        mHashMap.put("id", channelId);
        String reqUrl;
        if (judgeIsTestUser(context)) {
            reqUrl = URLUtil.BaseTestHttpReq + URLUtil.ChannelConfigReq;
        } else if (judgeIsBelvotraWuLiuUser(context)) {
            reqUrl = URLUtil.CJWLHttpReq + URLUtil.ChannelConfigReq;
        } else if (judgeIsBelvotraQiCheUser(context)) {
            reqUrl = URLUtil.CJQCHttpReq + URLUtil.ChannelConfigReq;
        } else {
            reqUrl = URLUtil.BaseHttpReq + URLUtil.ChannelConfigReq;
        }
        OKHttpUtil.getInstance(context).postJSONRequestAsync(reqUrl, requestResult, mHashMap);
    }

    /**
     * 请求代理商列表
     */
    public static void reloadAgencyListReqUrl(Context context, final ITRequestResult requestResult, String channelId) {
        HashMap<String, Object> mHashMap = new HashMap<>();
        mHashMap.put("id", channelId);
        String reqUrl;
        if (judgeIsTestUser(context)) {
            reqUrl = URLUtil.BaseTestHttpReq + URLUtil.AgencyListReq;
        } else if (judgeIsBelvotraWuLiuUser(context)) {
            reqUrl = URLUtil.CJWLHttpReq + URLUtil.AgencyListReq;
        } else if (judgeIsBelvotraQiCheUser(context)) {
            reqUrl = URLUtil.CJQCHttpReq + URLUtil.AgencyListReq;
        } else {
            reqUrl = URLUtil.BaseHttpReq + URLUtil.AgencyListReq;
        }
        OKHttpUtil.getInstance(context).postJSONRequestAsync(reqUrl, requestResult, mHashMap);
    }

    /**
     * 请求签到
     */
    public static void reloadSignInReqUrl(Context context, final ITRequestResult requestResult, String AgencyID, String WareHouseID, String latitude, String longitude, String addressName, byte[] BitMapData) {
        // Sign-in is a multipart upload, not JSON: shop id, warehouse id, latitude, longitude and
        // address go as form Params beside one image, and the coordinates pass as strings exactly
        // as the caller formatted them.
        Param ptlShopIdParam = new Param("ptlShopId", AgencyID);
        Param warehIdParam = new Param("warehId", WareHouseID);
        Param latitudeParam = new Param("lat", latitude);
        Param longitudeParam = new Param("lng", longitude);
        Param addressParam = new Param("address", addressName);
        String reqUrl;
        if (judgeIsTestUser(context)) {
            reqUrl = URLUtil.BaseTestHttpReq + URLUtil.SignInReq;
        } else if (judgeIsBelvotraWuLiuUser(context)) {
            reqUrl = URLUtil.CJWLHttpReq + URLUtil.SignInReq;
        } else if (judgeIsBelvotraQiCheUser(context)) {
            reqUrl = URLUtil.CJQCHttpReq + URLUtil.SignInReq;
        } else {
            reqUrl = URLUtil.BaseHttpReq + URLUtil.SignInReq;
        }
        // The image bytes go under form field "file" with the fixed file name "androidPic.jpg"
        // whatever BitMapData holds; both photo uploads further down use the same name and field.
        OKHttpUtil.getInstance(context).uploadSinglePicRequestAsyncPost(reqUrl, BitMapData, "androidPic.jpg", "file", requestResult, ptlShopIdParam, warehIdParam, latitudeParam, longitudeParam, addressParam);
    }

    /**
     * 根据代理商id和任务id 请求证书 or 请求钥匙
     */
    public static void reloadCertOrKeyListReqUrl(Context context,final ITRequestResult requestResult,String agencyId ,String taskId){
        HashMap<String, Object> mHashMap = new HashMap<>();
        // The one agencyId is sent twice, as ptlShopId and as dealerId, so both keys always carry
        // the same value; certificates and keys share this single endpoint.
        mHashMap.put("ptlShopId",agencyId);
        mHashMap.put("dealerId",agencyId);
        mHashMap.put("taskId",taskId);
        String reqUrl;
        if (judgeIsTestUser(context)) {
            reqUrl = URLUtil.BaseTestHttpReq + URLUtil.CertOrKeyListReq;
        } else if (judgeIsBelvotraWuLiuUser(context)) {
            reqUrl = URLUtil.CJWLHttpReq + URLUtil.CertOrKeyListReq;
        } else if (judgeIsBelvotraQiCheUser(context)) {
            reqUrl = URLUtil.CJQCHttpReq + URLUtil.CertOrKeyListReq;
        } else {
            reqUrl = URLUtil.BaseHttpReq + URLUtil.CertOrKeyListReq;
        }

        OKHttpUtil.getInstance(context).postJSONRequestAsync(reqUrl,requestResult,mHashMap);
    }

    /**
     * 请求仓库列表
     */
    public static void reloadWarehouseListReqUrl(Context context,final ITRequestResult requestResult,String agencyId){
        HashMap<String, Object> mHashMap = new HashMap<>();
        // The warehouse list sends the agency id under "id", not under "ptlShopId" as the list
        // calls around it do.
        mHashMap.put("id",agencyId);
        String reqUrl;
        if (judgeIsTestUser(context)) {
            reqUrl = URLUtil.BaseTestHttpReq + URLUtil.WareHouseListReq;
        } else if (judgeIsBelvotraWuLiuUser(context)) {
            reqUrl = URLUtil.CJWLHttpReq + URLUtil.WareHouseListReq;
        } else if (judgeIsBelvotraQiCheUser(context)) {
            reqUrl = URLUtil.CJQCHttpReq + URLUtil.WareHouseListReq;
        } else {
            reqUrl = URLUtil.BaseHttpReq + URLUtil.WareHouseListReq;
        }

        OKHttpUtil.getInstance(context).postJSONRequestAsync(reqUrl,requestResult,mHashMap);
    }

    /**
     * 请求车辆列表，listType 为 1 时不传仓库id
     */
    public static void reloadVehicleListReqUrl(Context context,final ITRequestResult requestResult,String agencyTaskId,String warehouseTaskId,String agencyId,String taskId,int listType){
        HashMap<String, Object> mHashMap = new HashMap<>();
        // Only listType 1 leaves out warehId; any other value, including 0 or a negative, adds
        // warehouseTaskId as warehId. Example: listType 2 with "A", "W", "D", "T" sends
        // ptlShopId=A, warehId=W, dealerId=D, taskId=T.
        if(listType==1){
            mHashMap.put("ptlShopId",agencyTaskId);
        }else {
            mHashMap.put("ptlShopId",agencyTaskId);
            mHashMap.put("warehId",warehouseTaskId);
        }
        // dealerId comes from agencyId, a separate argument from agencyTaskId, so the two keys may
        // differ here, unlike the certificate and key list.
        mHashMap.put("dealerId",agencyId);
        mHashMap.put("taskId",taskId);
        String reqUrl;
        if (judgeIsTestUser(context)) {
            reqUrl = URLUtil.BaseTestHttpReq + URLUtil.VehicleListReq;
        } else if (judgeIsBelvotraWuLiuUser(context)) {
            reqUrl = URLUtil.CJWLHttpReq + URLUtil.VehicleListReq;
        } else if (judgeIsBelvotraQiCheUser(context)) {
            reqUrl = URLUtil.CJQCHttpReq + URLUtil.VehicleListReq;
        } else {
            reqUrl = URLUtil.BaseHttpReq + URLUtil.VehicleListReq;
        }

        OKHttpUtil.getInstance(context).postJSONRequestAsync(reqUrl,requestResult,mHashMap);
    }

    /**
     * 提交证书检查结果
     */
    public static void reloadSubmitCertCheckResultReqUrl(Context context,final ITRequestResult requestResult,List<CJ_CertModel> CertModels){
        List<HashMap<String,Object>> mList = new ArrayList<>();
        // Each model becomes one map through CJ_CertModel.submitCertCheckResult, in list order; an
        // empty list still sends a request with an empty list, and a null list throws before any
        // address is chosen.
        for(int i=0;i<CertModels.size();i++){
            HashMap<String,Object> mObj = CJ_CertModel.submitCertCheckResult(CertModels.get(i));
            mList.add(mObj);
        }
        String reqUrl;
        if (judgeIsTestUser(context)) {
            reqUrl = URLUtil.BaseTestHttpReq + URLUtil.CertSubmitReq;
        } else if (judgeIsBelvotraWuLiuUser(context)) {
            reqUrl = URLUtil.CJWLHttpReq + URLUtil.CertSubmitReq;
        } else if (judgeIsBelvotraQiCheUser(context)) {
            reqUrl = URLUtil.CJQCHttpReq + URLUtil.CertSubmitReq;
        } else {
            reqUrl = URLUtil.BaseHttpReq + URLUtil.CertSubmitReq;
        }

        // postJSONToArrayRequestAsync takes the List of maps rather than a single map, as do the
        // key and vehicle submits.
        OKHttpUtil.getInstance(context).postJSONToArrayRequestAsync(reqUrl,requestResult,mList);
    }

    /**
     * 提交钥匙检查结果
     */
    public static void reloadSubmitKeyCheckResultReqUrl(Context context,final ITRequestResult requestResult,List<CJ_KeyModel> KeyModels){
        List<HashMap<String,Object>> mList = new ArrayList<>();
        for(int i=0;i<KeyModels.size();i++){
            HashMap<String,Object> mObj = CJ_KeyModel.submitKeyCheckResult(KeyModels.get(i));
            mList.add(mObj);
        }
        String reqUrl;
        if (judgeIsTestUser(context)) {
            reqUrl = URLUtil.BaseTestHttpReq + URLUtil.KeySubmitReq;
        } else if (judgeIsBelvotraWuLiuUser(context)) {
            reqUrl = URLUtil.CJWLHttpReq + URLUtil.KeySubmitReq;
        } else if (judgeIsBelvotraQiCheUser(context)) {
            reqUrl = URLUtil.CJQCHttpReq + URLUtil.KeySubmitReq;
        } else {
            reqUrl = URLUtil.BaseHttpReq + URLUtil.KeySubmitReq;
        }

        OKHttpUtil.getInstance(context).postJSONToArrayRequestAsync(reqUrl,requestResult,mList);
    }

    /**
     * 提交车辆检查结果
     */
    public static void reloadSubmitVehicleCheckResultReqUrl(Context context,final ITRequestResult requestResult,List<CJ_VehicleModel> VehicleModels) {
        // Same shape as the certificate and key submits; any field the server needs for a vehicle
        // has to come from CJ_VehicleModel.submitVehicleCheckResult, since nothing is added here.
        List<HashMap<String,Object>> mList = new ArrayList<>();
        for(int i=0;i<VehicleModels.size();i++){
            HashMap<String,Object> mObj = CJ_VehicleModel.submitVehicleCheckResult(VehicleModels.get(i));
            mList.add(mObj);
        }

        String reqUrl;
        if (judgeIsTestUser(context)) {
            reqUrl = URLUtil.BaseTestHttpReq + URLUtil.VehicleSubmitReq;
        } else if (judgeIsBelvotraWuLiuUser(context)) {
            reqUrl = URLUtil.CJWLHttpReq + URLUtil.VehicleSubmitReq;
        } else if (judgeIsBelvotraQiCheUser(context)) {
            reqUrl = URLUtil.CJQCHttpReq + URLUtil.VehicleSubmitReq;
        } else {
            reqUrl = URLUtil.BaseHttpReq + URLUtil.VehicleSubmitReq;
        }

        OKHttpUtil.getInstance(context).postJSONToArrayRequestAsync(reqUrl,requestResult,mList);
    }

    /**
     * 下载盘点单列表
     */
    public static void reloadDownCheckBillListReqUrl(Context context,final ITRequestResult requestResult,String agencyId){
        HashMap<String,Object> mHashMap = new HashMap<>();
        // The check bill list is filtered by the agency id, sent under dealerId only.
        mHashMap.put("dealerId",agencyId);

        String reqUrl;
        if (judgeIsTestUser(context)) {
            reqUrl = URLUtil.BaseTestHttpReq + URLUtil.DownCheckBillListReq;
        } else if (judgeIsBelvotraWuLiuUser(context)) {
            reqUrl = URLUtil.CJWLHttpReq + URLUtil.DownCheckBillListReq;
        } else if (judgeIsBelvotraQiCheUser(context)) {
            reqUrl = URLUtil.CJQCHttpReq + URLUtil.DownCheckBillListReq;
        } else {
            reqUrl = URLUtil.BaseHttpReq + URLUtil.DownCheckBillListReq;
        }
        OKHttpUtil.getInstance(context).postJSONRequestAsync(reqUrl,requestResult,mHashMap);
    }

    /**
     * 提交盘点单
     */
    public static void reloadSubmitDownCheckBillReqUrl(Context context,final ITRequestResult requestResult,List<String> picName,List<byte[]> PicData,HashMap<String, String> formMap){
        // Nothing is packed here: formMap, PicData and picName pass through unchanged, and
        // "androidPic" is handed to the multi-image upload as its shared name argument.
        String reqUrl;
        if (judgeIsTestUser(context)) {
            reqUrl = URLUtil.BaseTestHttpReq + URLUtil.SubmitDownCheckBillReq;
        } else if (judgeIsBelvotraWuLiuUser(context)) {
            reqUrl = URLUtil.CJWLHttpReq + URLUtil.SubmitDownCheckBillReq;
        } else if (judgeIsBelvotraQiCheUser(context)) {
            reqUrl = URLUtil.CJQCHttpReq + URLUtil.SubmitDownCheckBillReq;
        } else {
            reqUrl = URLUtil.BaseHttpReq + URLUtil.SubmitDownCheckBillReq;
        }
        OKHttpUtil.getInstance(context).uploadSomePicRequesrAsyncPost(reqUrl,PicData,"androidPic",picName,requestResult,formMap);
    }

    /**
     * 生成新报告
     */
    public static void reloadCreateReportReqUrl(Context context,final ITRequestResult requestResult,String agencyId){
        HashMap<String,Object> mHashMap = new HashMap<>();
        // A new report is requested for one agency, identified by ptlShopId alone.
        mHashMap.put("ptlShopId",agencyId);

        String reqUrl;
        if (judgeIsTestUser(context)) {
            reqUrl = URLUtil.BaseTestHttpReq + URLUtil.CreateReportReq;
        } else if (judgeIsBelvotraWuLiuUser(context)) {
            reqUrl = URLUtil.CJWLHttpReq + URLUtil.CreateReportReq;
        } else if (judgeIsBelvotraQiCheUser(context)) {
            reqUrl = URLUtil.CJQCHttpReq + URLUtil.CreateReportReq;
        } else {
            reqUrl = URLUtil.BaseHttpReq + URLUtil.CreateReportReq;
        }
        OKHttpUtil.getInstance(context).postJSONRequestAsync(reqUrl,requestResult,mHashMap);
    }

    /**
     * 更新修改报告
     */
    public static void reloadUpdateReportReqUrl(Context context,final ITRequestResult requestResult,CJ_ReportModel reportModel){
        // The report model is turned into JSON and parsed back into a HashMap, so the body keys
        // are exactly the field names FastJsonHelper emits for CJ_ReportModel; renaming a field
        // there changes what the server receives.
        String Json = FastJsonHelper.getBeanToJson(reportModel);
        HashMap<String,Object> mHashMap = FastJsonHelper.getJsonToBean(Json,HashMap.class);
        String reqUrl;
        if (judgeIsTestUser(context)) {
            reqUrl = URLUtil.BaseTestHttpReq + URLUtil.UpdateReportReq;
        } else if (judgeIsBelvotraWuLiuUser(context)) {
            reqUrl = URLUtil.CJWLHttpReq + URLUtil.UpdateReportReq;
        } else if (judgeIsBelvotraQiCheUser(context)) {
            reqUrl = URLUtil.CJQCHttpReq + URLUtil.UpdateReportReq;
        } else {
            reqUrl = URLUtil.BaseHttpReq + URLUtil.UpdateReportReq;
        }
        OKHttpUtil.getInstance(context).postJSONRequestAsync(reqUrl,requestResult,mHashMap);
    }

    /**
     * 获取报告列表根据页和页大小
     */
    public static void reloadReportListReqUrl(Context context,final ITRequestResult requestResult,String pageNo,String pageSize){
        // Page number and size are passed as strings without checks, for example "1" and "20", and
        // go as Params of a GET request, not a JSON body.
        Param pageNoParam = new Param("pageNo",pageNo);
        Param pageSizeParam = new Param("pageSize",pageSize);

        String reqUrl;
        if (judgeIsTestUser(context)) {
            reqUrl = URLUtil.BaseTestHttpReq + URLUtil.ReportListReq;
        } else if (judgeIsBelvotraWuLiuUser(context)) {
            reqUrl = URLUtil.CJWLHttpReq + URLUtil.ReportListReq;
        } else if (judgeIsBelvotraQiCheUser(context)) {
            reqUrl = URLUtil.CJQCHttpReq + URLUtil.ReportListReq;
        } else {
            reqUrl = URLUtil.BaseHttpReq + URLUtil.ReportListReq;
        }
        OKHttpUtil.getInstance(context).getRequestAsyncEnqueue(reqUrl,requestResult,pageNoParam,pageSizeParam);
    }

    /**
     * 根据报告id获取对应的报告详细信息
     */
    public static void reloadViewReportReqUrl(Context context,final ITRequestResult requestResult,String reportId){
        // The report id goes as "id" in a JSON body, not as a Param like the paging call.
        HashMap<String,Object> mHashMap = new HashMap<>();
        mHashMap.put("id",reportId);

        String reqUrl;
        if (judgeIsTestUser(context)) {
            reqUrl = URLUtil.BaseTestHttpReq + URLUtil.ViewReportReq;
        } else if (judgeIsBelvotraWuLiuUser(context)) {
            reqUrl = URLUtil.CJWLHttpReq + URLUtil.ViewReportReq;
        } else if (judgeIsBelvotraQiCheUser(context)) {
            reqUrl = URLUtil.CJQCHttpReq + URLUtil.ViewReportReq;
        } else {
            reqUrl = URLUtil.BaseHttpReq + URLUtil.ViewReportReq;
        }
        OKHttpUtil.getInstance(context).postJSONRequestAsync(reqUrl,requestResult,mHashMap);
    }

    /**
     * 上传图片数据
     */
    public static void reloadUploadPhotoDataReqUrl(Context context,final ITRequestResult requestResult,byte[] PicData,String vin,String type){
        // Vehicle photos are tagged with vin and type form Params, using the same fixed file name
        // and field as sign-in.
        Param vinParam = new Param("vin",vin);
        Param typeParam = new Param("type",type);

        String reqUrl;
        if (judgeIsTestUser(context)) {
            reqUrl = URLUtil.BaseTestHttpReq + URLUtil.UploadPhotoReq;
        } else if (judgeIsBelvotraWuLiuUser(context)) {
            reqUrl = URLUtil.CJWLHttpReq + URLUtil.UploadPhotoReq;
        } else if (judgeIsBelvotraQiCheUser(context)) {
            reqUrl = URLUtil.CJQCHttpReq + URLUtil.UploadPhotoReq;
        } else {
            reqUrl = URLUtil.BaseHttpReq + URLUtil.UploadPhotoReq;
        }
        OKHttpUtil.getInstance(context).uploadSinglePicRequestAsyncPost(reqUrl,PicData,"androidPic.jpg","file",requestResult,vinParam,typeParam);
    }

    /**
     * 上传报告图片
     */
    public static void reloadUploadReportPicDataReqUrl(Context context,final ITRequestResult requestResult,byte[] PicData,String id_report,String type){
        // Differs from the vehicle photo upload only in endpoint and in sending the report id
        // under "id" instead of vin.
        Param idParam = new Param("id",id_report);
        Param typeParam = new Param("type",type);

        String reqUrl;
        if (judgeIsTestUser(context)) {
            reqUrl = URLUtil.BaseTestHttpReq + URLUtil.UploadReportPicReq;
        } else if (judgeIsBelvotraWuLiuUser(context)) {
            reqUrl = URLUtil.CJWLHttpReq + URLUtil.UploadReportPicReq;
        } else if (judgeIsBelvotraQiCheUser(context)) {
            reqUrl = URLUtil.CJQCHttpReq + URLUtil.UploadReportPicReq;
        } else {
            reqUrl = URLUtil.BaseHttpReq + URLUtil.UploadReportPicReq;
        }
        OKHttpUtil.getInstance(context).uploadSinglePicRequestAsyncPost(reqUrl,PicData,"androidPic.jpg","file",requestResult,idParam,typeParam);
    }

    /**
     * 获取最新的版本信息
     */
    public static void reloadGetCurrentVersionReqUrl(Context context,final ITRequestResult requestResult){
        // The version check skips the user routing: its address is absolute and the same for every
        // user.
        String reqUrl = URLUtil.GetCurrentVersionReq;
        // appId is the package name written as a literal and type is fixed at "2"; both go as
        // key-value form Params through LoginHttpUtil, not as JSON.
        Param appIDParam = new Param("appId","com.belvotra.riskmanager");
        Param typeParam = new Param("type","2");
        new LoginHttpUtil().postKeyValueRequestAsync(context,reqUrl,requestResult,appIDParam,typeParam);
    }

    /**
     * 获取报告类型配置项
     */
    public static void reloadGetDictItemsReqUrl(Context context,final ITRequestResult requestResult,String reportCode){
        String reqUrl;
        if (judgeIsTestUser(context)) {
            reqUrl = URLUtil.BaseTestHttpReq + URLUtil.GetDictItemsReq;
        } else if (judgeIsBelvotraWuLiuUser(context)) {
            reqUrl = URLUtil.CJWLHttpReq + URLUtil.GetDictItemsReq;
        } else if (judgeIsBelvotraQiCheUser(context)) {
            reqUrl = URLUtil.CJQCHttpReq + URLUtil.GetDictItemsReq;
        } else {
            reqUrl = URLUtil.BaseHttpReq + URLUtil.GetDictItemsReq;
        }
        // The path already ends in "/", so the code becomes the last path segment: "abc" gives
        // base + "sys/dict/getDictItems/abc". A null reportCode is concatenated as the text
        // "null".
        reqUrl = reqUrl+reportCode;
        // No Params are passed; everything this GET needs is in the address.
        OKHttpUtil.getInstance(context).getRequestAsyncEnqueue(reqUrl,requestResult);
    }

    /**
     * 判断是否为测试用户，测试用户只能是ceshi6
     */
    public static boolean judgeIsTestUser(final Context context) {
        // Reads "TestUserName" with "" as the default, so a missing entry counts as not a test
        // user; equals makes the match exact and case-sensitive.
        String USER_NAME = SPUtils.getValue(context.getApplicationContext(), "TestUserName", "").toString();
        if (USER_NAME.equals("ceshi6")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when the stored company starts with "cjwl", case-sensitive; a missing value reads as ""
     * and gives false.
     */
    public static boolean judgeIsBelvotraWuLiuUser(final Context context) {
        String USER_COMPANY = SPUtils.getValue(context.getApplicationContext(), "RiskUserCompany", "").toString();
        if (USER_COMPANY.startsWith("cjwl")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads the same "RiskUserCompany" key with prefix "cjqc"; since a value starting with "cjwl"
     * is caught first by the caller's chain, at most one company branch applies.
     */
    public static boolean judgeIsBelvotraQiCheUser(final Context context) {
        String USER_COMPANY = SPUtils.getValue(context.getApplicationContext(), "RiskUserCompany", "").toString();
        if (USER_COMPANY.startsWith("cjqc")) {
            return true;
        } else {
            return false;
        }
    }

}
