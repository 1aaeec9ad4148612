/*
 * Checks runtime permissions and, for ungranted ones, shows a dialog of explanatory text from
 * PrmissionInfos before they are requested. Each showPermissionInfoDialog overload first filters
 * the given permissions down to ungranted ones and calls onOk(true, empty list) when none remain.
 * Otherwise it builds the dialog text and skips the dialog if no permission has text. Declining
 * calls onCancel and agreeing calls onOk(false, list). The Activity overloads then pass the list
 * to requestPermissions, while the Context overload leaves requesting to the caller.
 */
package com.velvelix.loadingdialog.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.velvelix.loadingdialog.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UIHelper {


    //PERMISSION CODE
    public final static int PERMISSION_CODE = 103;

    //PERMISSION_STRING_DATA
    // 权限集合
    public static Map<String, String> PrmissionInfos = new HashMap<String, String>();

    static {
        // The two storage permissions share one text, and the contains check in the dialog
        // builders keeps it from showing twice. Permissions missing from this map are still listed
        // but add no text.
        PrmissionInfos.put(Manifest.permission.READ_EXTERNAL_STORAGE, "我们申请开启您的相册权限，用于保存您拍摄的工作环境和/或监管车辆的照片、视频。"); //应用权限(权限简单描述)
        PrmissionInfos.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "我们申请开启您的相册权限，用于保存您拍摄的工作环境和/或监管车辆的照片、视频。");
        PrmissionInfos.put(Manifest.permission.CAMERA, "我们申请获取您的相机权限，以便您对周边环境进行拍照，用于确认您是否在工作区域；和/或对监管车辆进行拍照，用于我们对监管车辆的状态进行管理");
        PrmissionInfos.put(Manifest.permission.ACCESS_FINE_LOCATION, "我们申请获取您的设备位置信息，用于识别您所监管的车辆是否在指定区域、和/或您是否在指定的工作区域。");
        PrmissionInfos.put(Manifest.permission.RECORD_AUDIO, "我们申请开启您的录音权限，以便您对监管车辆进行视频盘库时完成视频录制，并用于我们对监管车辆的状态进行管理");
    }

    /**
     * 权限弹出框初始化设置
     *
     * @param mContext       上下文对象
     * @param needPermisson  需要提示的权限列表
     * @param requestCode    系统权限申请的码值
     * @param iDialogCallbacl 权限申请状态回调方法
     */
    public static void showPermissionInfoDialog(Activity mContext, String[] needPermisson, int requestCode, IPermisssonDialogCallback iDialogCallbacl) {
        // Wraps the array as a list and delegates to the Activity list overload.
        showPermissionInfoDialog(mContext, Arrays.asList(needPermisson), requestCode, iDialogCallbacl);
    }


    /**
     * 权限弹出框初始化设置
     *
     * @param mContext       上下文对象
     * @param needPermisson  需要提示的权限列表
     * @param requestCode    系统权限申请的码值
     * @param iDialogCallbacl 权限申请状态回调方法
     */
    public static void showPermissionInfoDialog(Activity mContext, List<String> needPermisson, int requestCode, IPermisssonDialogCallback iDialogCallbacl) {
        boolean isNeed = false;
        List<String> needRequestPrmissions = new ArrayList<>();
        // The break keeps only the first ungranted permission, so the dialog and the system
        // request cover just that one: for CAMERA granted, then RECORD_AUDIO and
        // ACCESS_FINE_LOCATION denied, the list is only RECORD_AUDIO.
        for (int i = 0; i < needPermisson.size(); i++) {
            String mpermissionName = needPermisson.get(i);
            int permissionRequestResult = mContext.checkSelfPermission(mpermissionName);
            //如果权限已经有了，就不在提示了
            if (PackageManager.PERMISSION_GRANTED != permissionRequestResult) {
                needRequestPrmissions.add(mpermissionName);
                isNeed = true;
                break;
            }
        }
        //没有需要请求的权限
        if (!isNeed) {
            // When everything is granted no dialog appears, the first argument is true and the
            // list is empty.
            iDialogCallbacl.onOk(true, needRequestPrmissions);
            return;
        }

        final Dialog mDialog = new Dialog(mContext, R.style.AlertViewDialogStyle);
        // Outside touches do not close the dialog, so the user has to pick one of its two buttons.
        mDialog.setCanceledOnTouchOutside(false);
        View dialog_view = LayoutInflater.from(mContext).inflate(R.layout.dialog_authority_info, null);
        String dialogInfo = "";
        for (String permission : needRequestPrmissions) {
            // Texts are joined with no separator, and a text already present is not added again.
            if (PrmissionInfos.get(permission) != null && !dialogInfo.contains(PrmissionInfos.get(permission))) {
                dialogInfo += PrmissionInfos.get(permission);
            }
        }
        //没有需要显示的信息
        if ("".equals(dialogInfo)) {
            // When none of the permissions has text, onOk is told first and the system request
            // follows at once, with no dialog.
            iDialogCallbacl.onOk(false, needRequestPrmissions);
            requestPermissions(mContext, needRequestPrmissions, requestCode);
            return;
        }
        ((TextView) dialog_view.findViewById(R.id.tv_dialog_info)).setText(dialogInfo);
        ((Button) dialog_view.findViewById(R.id.button_privatePolicy_notAgree)).setOnClickListener(new ButtonOnMultiClick() {
            // This listener shares the static click window of ButtonOnMultiClick, so a tap within
            // 1000 ms of any other guarded click is ignored.
            @Override
            public void onMultiClick(View view) {
                mDialog.dismiss();
                iDialogCallbacl.onCancel();
            }
        });

        ((Button) dialog_view.findViewById(R.id.button_privatePolicy_agree)).setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View view) {
                mDialog.dismiss();
                // onOk runs before the system request, and the grant result comes back to the
                // Activity under requestCode.
                iDialogCallbacl.onOk(false, needRequestPrmissions);
                requestPermissions(mContext, needRequestPrmissions, requestCode);
            }
        });
        mDialog.setContentView(dialog_view);
        mDialog.show();
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setAttributes(lp);
    }

    /**
     * 权限弹出框初始化设置
     *
     * @param mContext       上下文对象
     * @param needPermisson  需要提示的权限列表
     * @param iDialogCallbacl 权限申请状态回调方法
     */
    public static void showPermissionInfoDialog(Context mContext, List<String> needPermisson, IPermisssonDialogCallback iDialogCallbacl) {
        // Unlike the Activity overload, every ungranted permission is collected, not just the
        // first.
        int ungrantedPermissionCount = 0;
        List<String> needRequestPrmissions = new ArrayList<>();
        for (int i = 0; i < needPermisson.size(); i++) {
            String mpermissionName = needPermisson.get(i);
            int permissionRequestResult = mContext.checkSelfPermission(mpermissionName);
            //如果权限已经有了，就不在提示了
            if (PackageManager.PERMISSION_GRANTED != permissionRequestResult) {
                needRequestPrmissions.add(mpermissionName);
                ungrantedPermissionCount++;
            }
        }
        //没有需要请求的权限
        if (ungrantedPermissionCount == 0) {
            iDialogCallbacl.onOk(true, needRequestPrmissions);
            return;
        }

        final Dialog mDialog = new Dialog(mContext, R.style.AlertViewDialogStyle);
        mDialog.setCanceledOnTouchOutside(false);
        View dialog_view = LayoutInflater.from(mContext).inflate(R.layout.dialog_authority_info, null);
        String dialogInfo = "";
        // The same text rule applies here: with both storage permissions ungranted, the list keeps
        // both but their text appears once.
        for (String permission : needRequestPrmissions) {
            if (PrmissionInfos.get(permission) != null && !dialogInfo.contains(PrmissionInfos.get(permission))) {
                dialogInfo += PrmissionInfos.get(permission);
            }
        }
        //没有需要显示的信息
        if ("".equals(dialogInfo)) {
            // No dialog and no system request here; the caller receives the list through onOk and
            // has to request it.
            iDialogCallbacl.onOk(false, needRequestPrmissions);
            return;
        }
        ((TextView) dialog_view.findViewById(R.id.tv_dialog_info)).setText(dialogInfo);
        ((Button) dialog_view.findViewById(R.id.button_privatePolicy_notAgree)).setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View view) {
                mDialog.dismiss();
                iDialogCallbacl.onCancel();
            }
        });

        ((Button) dialog_view.findViewById(R.id.button_privatePolicy_agree)).setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View view) {
                mDialog.dismiss();
                // Agreeing only reports the list, unlike the Activity overload, which goes on to
                // request the permissions.
                iDialogCallbacl.onOk(false, needRequestPrmissions);
            }
        });
        mDialog.setContentView(dialog_view);
        mDialog.show();
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setAttributes(lp);
    }

    /**
     * 系统的权限请求
     *
     * @param needPermisson 需要申请的权限名称
     * @param requestCode   申请权限的码值
     */
    public static void requestPermissions(Activity mContext, List<String> needPermisson, int requestCode) {
        // Below API 23 nothing is requested; the array is sized to the list so toArray fills it
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(mContext, needPermisson.toArray(new String[needPermisson.size()]), requestCode);
        }
    }
}
