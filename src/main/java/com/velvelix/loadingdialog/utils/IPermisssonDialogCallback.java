package com.velvelix.loadingdialog.utils;

import java.util.List;

/**
 * 权限提示弹出框回调方法接口
 */
public interface IPermisssonDialogCallback {
    /**
     * 用户正常授权，弹出系统授权框
     *
     * @param isSysDialog           是否是系统弹出框请求权限
     * @param needRequestPermission 需要添加的权限
     */
    void onOk(boolean isSysDialog, List<String> needRequestPermission);

    /**
     * 用户未授权，取消授权
     */
    void onCancel();
}
