package com.belvotra.riskmanager.utility.network;

/**
 * Discription:请求结果接口
 */

public interface ITRequestResult {

    /**
     * 请求成功
     */
    void onSuccessful(String str);

    /**
     * 请求失败,有错误提示信息返回
     */
    void onError(int status, String res);

    /**
     * 请求失败
     */
    void onFailure(String notifyMsg);
}
