/*
 * Lets the user take a photo or pick one from the gallery, crops it to a 1:1 square and hands the
 * resulting Bitmap to an UploadPhotoListener along with a caller-given type string.
 * uploadPhotoButtonClick stores the type and a fresh file name, then shows an ActionSheetDialog
 * whose tags 1000 and 1001 choose camera or gallery. Both paths build a PhotoFactory in the
 * uploadPhotoFactory field, and its success result goes to upload_dealSelectPhotoAction, which
 * reuses that same factory for the crop step. Errors, and cancels of the first step, are shown as
 * toasts.
 */
package com.prisatro.basefoundation.utility;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.anlia.photofactory.factory.PhotoFactory;
import com.anlia.photofactory.permission.PermissionAlwaysDenied;
import com.anlia.photofactory.result.ResultData;
import com.prisatro.basefoundation.view.ActionSheetDialog;

import java.util.Calendar;
import java.util.List;

/**
 * 上传照片的通用工具类
 */

public class UploadPhotoUtils {

    private Context mContext;
    /**
     * Set on each uploadPhotoButtonClick and read only when the crop finishes, so a new call
     * before a crop completes changes the type reported for it.
     */
    private String mPhotoType;
    /**
     * Output file name given to PhotoFactory; renewed on every button click.
     */
    private String uploadPicName;

    /**
     * Holds the factory of the current camera or gallery request so the crop in
     * upload_dealSelectPhotoAction runs on the same instance.
     */
    private PhotoFactory uploadPhotoFactory;

    public UploadPhotoUtils(Context context,UploadPhotoListener uploadPhotoListener) {

        mContext = context;
        this.mListener = uploadPhotoListener;

        // The permission handler is registered through a method called on the PhotoFactory class,
        // not on an instance.
        setUpUploadPhoto();
    }

    private void setUpUploadPhoto(){

        // Runs for permissions the user has permanently denied: a dialog lists them, its positive
        // button calls executor.toSetting and its negative button only closes it.
        PhotoFactory.setPermissionAlwaysDeniedAction(new PermissionAlwaysDenied.Action() {
            @Override
            public void onAction(Context context, List<String> deniedPermissions, final PermissionAlwaysDenied.Executor executor) {
                PhotoFactory.transformPermissionText(context,deniedPermissions);
                // The separator goes only between entries and the message appends the same suffix
                // after the last one, so every entry ends with it, e.g. entries A and B become A,
                // suffix, newline, B, suffix.
                String deniedMessage = TextUtils.join("权限\n", deniedPermissions);
                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                dialog.setTitle("权限说明");
                dialog.setMessage("您禁止了以下权限的动态申请:\n\n"+deniedMessage+"权限\n\n是否去应用权限管理中手动授权呢？");
                dialog.setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        executor.toSetting();
                    }
                });
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * 上传图片
     * @param photoType 上传照片类型
     */
    public void uploadPhotoButtonClick(final String photoType) {

        mPhotoType = photoType;

        // Current epoch milliseconds plus ".png", so each request writes a differently named file
        // in DCIM.
        uploadPicName = Calendar.getInstance().getTimeInMillis() + ".png";
        ActionSheetDialog actionDialog = new ActionSheetDialog(mContext, new String[]{"拍照", "相册"}, new ButtonClickListener() {
            @Override
            public void buttonSelectClick(int i) {
                // ActionSheetDialog reports 1000 plus the button index, so 1000 is the first title
                // and 1001 the second; its cancel button reports nothing.
                if (i == 1000) {
                    uploadPic_addOfCameraPicture(); //拍照
                } else if (i == 1001){
                    uploadPic_addOfAlbumPicture();//相册

                }
            }
        });
        actionDialog.showActionSheetDialog();
    }

    /**
     * 拍照照相机拍照
     */
    private void uploadPic_addOfCameraPicture() {
        // Saves into the DCIM folder of external storage under uploadPicName; AddOutPutExtra is
        // chained only on the camera path.
        uploadPhotoFactory = new PhotoFactory(mContext, Environment.getExternalStorageDirectory() + "/DCIM", uploadPicName);
        //照相机拍照
        uploadPhotoFactory.FromCamera()
                .AddOutPutExtra()
                .StartForResult(new PhotoFactory.OnResultListener() {
                    @Override
                    public void onSuccess(ResultData resultData) {
                        upload_dealSelectPhotoAction(resultData);
                    }

                    @Override
                    public void onError(String errorInfo) {
                        Toast.makeText(mContext.getApplicationContext(), errorInfo, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel() {
                        Toast.makeText(mContext.getApplicationContext(), "取消相机拍照", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 相册选取照片上传
     */
    private void uploadPic_addOfAlbumPicture() {
        uploadPhotoFactory = new PhotoFactory(mContext, Environment.getExternalStorageDirectory() + "/DCIM", uploadPicName);
        uploadPhotoFactory.FromGallery()
                .StartForResult(new PhotoFactory.OnResultListener() {
                    @Override
                    public void onSuccess(ResultData resultData) {

                        upload_dealSelectPhotoAction(resultData);
                    }

                    @Override
                    public void onError(String errorInfo) {
                        Toast.makeText(mContext.getApplicationContext(), errorInfo, Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onCancel() {
                        Toast.makeText(mContext.getApplicationContext(), "取消从相册中选取", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void upload_dealSelectPhotoAction(ResultData resultData) {
        // Read failures inside ResultData are shown through this exception listener as a long
        // toast.
        Uri uri = resultData.setExceptionListener(new ResultData.OnExceptionListener() {
            @Override
            public void onCatch(String error, Exception e) {
                Toast.makeText(mContext, error, Toast.LENGTH_LONG).show();
            }
        })
                .GetUri();
        //uri此处需要对边1:1缩放处理
        uploadPhotoFactory.FromCrop(uri)
                .AddAspectX(1)
                .AddAspectY(1)
                .StartForResult(new PhotoFactory.OnResultListener() {
                    @Override
                    public void onSuccess(ResultData resultData) {
                        // Reached only after a successful crop; the bitmap is taken with
                        // addScaleCompress(1000, 1000) and delivered with the type stored by the
                        // latest uploadPhotoButtonClick.
                        Bitmap photo = resultData.addScaleCompress(1000,1000)
                                .GetBitmap();
                        //图像显示
                        mListener.uploadPhotoOnClickListener(mPhotoType,photo);
                    }

                    @Override
                    public void onError(String errorInfo) {
                        Toast.makeText(mContext.getApplicationContext(), errorInfo, Toast.LENGTH_SHORT).show();
                    }

                    // Cancelling the crop ends the flow silently and the listener is not called.
                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * 上传照片监听
     */
    public interface UploadPhotoListener {
        void uploadPhotoOnClickListener(String photoType, Bitmap photoBitmap);
    }

    /**
     * Assigned in the constructor and called only from the crop success path.
     */
    private UploadPhotoListener mListener;

}
