/*
 * Runs a check-in screen. It shows a map with the zoom fixed, locates the device through
 * CJ_BaiduMapManager and, once a location has arrived, lets the user take a camera photo. The
 * photo is scaled, stamped with address, time and coordinates, compressed and uploaded with the
 * agency id. onResume starts the location lookup when the location check passes and creates a
 * CustomTimer for the clock label; onPause and onDestroy stop both. The location callback
 * overwrites the longitude, latitude and address fields that the camera and upload steps later
 * read. After a successful upload the position is saved through SPUtils and the ChannelId and
 * AgencyListModel extras are passed on to CJ_AuditCheckActivity.
 */
package com.belvotra.riskmanager.pages.view;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.anlia.photofactory.factory.PhotoFactory;
import com.anlia.photofactory.permission.PermissionAlwaysDenied;
import com.anlia.photofactory.result.ResultData;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.belvotra.riskmanager.R;
import com.belvotra.riskmanager.pages.model.CJ_AgencyListModel;
import com.belvotra.riskmanager.utility.constant.MainReqObject;
import com.belvotra.riskmanager.utility.network.ITRequestResult;
import com.belvotra.riskmanager.utility.utils.CJ_BaiduMapManager;
import com.velvelix.loadingdialog.utils.IPermisssonDialogCallback;
import com.velvelix.loadingdialog.utils.UIHelper;
import com.prisatro.basefoundation.tools.GeneralUtils;
import com.prisatro.basefoundation.tools.ImageCompressUtil;
import com.prisatro.basefoundation.tools.ImageWaterMarkUtil;
import com.prisatro.basefoundation.tools.LocationPermission;
import com.prisatro.basefoundation.tools.SPUtils;
import com.prisatro.basefoundation.tools.StatusBarUtils;
import com.prisatro.basefoundation.utility.ButtonOnMultiClick;
import com.prisatro.basefoundation.utility.CustomTimer;
import com.yaoqing.dialogtiplib.ProgressHUD;
import com.yaoqing.dialogtiplib.dialog_tip.TipLoadDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements CustomTimerListener so the timer created in onResume can call startCustomTimerAction
 * to refresh the time label.
 */
public class CJ_SignInActivity extends AppCompatActivity implements CustomTimer.CustomTimerListener
{
    private String signInChannelId;                         //获取Intent传值
    private CJ_AgencyListModel signInAgencyModel;           //获取Intent传值

    private PhotoFactory signInPhotoFactory;                //相机拍照对象

    private LocationManager locationManager;                 //定位服务管理者
    private TipLoadDialog signInTipLoadDialog;              //显示加载成功失败
    /**
     * Set true in onResume and false in onPause and onDestroy, and passed with the dialog to every
     * ProgressHUD call in _reloadSignInData.
     */
    boolean isSignInProgress;                               //判断是否正在签到
    private CustomTimer signInCustomTimer;                  //运行定时任务

    private TextView signInTimeTextView;                    //显示签到时间
    /**
     * Built once in onCreate from the current millisecond time, so every photo taken while this
     * screen lives reuses the same file name.
     */
    private String signInPicName;                           //签到的名字

    private CJ_BaiduMapManager mBaiduMapManager;
    private MapView mBaiduMapView;
    private UiSettings mBaiduUiSettings;                    //构建地图的控制参数对象
    private BaiduMap mBaiduMap;                             //地图中的图层，此时采用的是普通地图
    /**
     * Holds "0.00" until successBaiduMapAction stores the received string. Sent to the server and
     * saved to SPUtils exactly as held.
     */
    private String signInLongitudeStr;                      //经度,签到后台数据参数
    private String signInLatitudeStr;                       //纬度,签到后台数据参数
    private String signInAddressStr;                        //签到时具体位置
    private InfoWindow mInforWindow;
    private View signInClickView;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        StatusBarUtils.setActivityTranslucent(this);                                          //透明状态栏
        //设置标题
        ((TextView) this.findViewById(R.id.text_navTitle)).setText("签到");

        //导航左按钮
        View _NavBackBtn = this.findViewById(R.id.btn_navBack);
        _NavBackBtn.setVisibility(View.VISIBLE);
        _NavBackBtn.setOnClickListener(new ButtonOnMultiClick()
        {
            @Override
            public void onMultiClick(View v)
            {
                CJ_SignInActivity.this.finish();
            }
        });

        //创建签到的名字
        signInPicName = "signIn" + Calendar.getInstance().getTimeInMillis() + ".png";
        // Placeholder values stay until a location arrives. The address placeholder is compared in
        // _reloadSignInOpenCameraAction to tell whether any location was obtained.
        signInLongitudeStr = "0.00";
        signInLatitudeStr = "0.00";
        signInAddressStr = "未定位出位置";

        //获取外部传值
        Bundle _valBundle = this.getIntent().getExtras();
        // getExtras() must be non-null here, so the screen has to be started with ChannelId and
        // AgencyListModel extras; both are forwarded unchanged after a successful check-in.
        signInChannelId = _valBundle.getString("ChannelId");
        signInAgencyModel = _valBundle.getParcelable("AgencyListModel");
        //创建签到显示窗口
        signInTipLoadDialog = new TipLoadDialog(this);
        //获取系统定位服务
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        //配置地图
        mBaiduMapView = (MapView) this.findViewById(R.id.mapview_signIn);
        // The MapView is given each lifecycle event (create, resume, pause, save state, destroy)
        // from the matching activity callback, which is why each of those methods below forwards
        // to it.
        mBaiduMapView.onCreate(this, savedInstanceState);
        // Runs before any location lookup starts, so mBaiduMap is already set when
        // successBaiduMapAction uses it.
        _initWithConfigMapView();
        //初始化配置签到参数
        _initWithConfigSignInView();

    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        isSignInProgress = true;
        //进入获取当前时间
        signInTimeTextView.setText(getCurrentTime());
        //运行定时任务
        signInCustomTimer = new CustomTimer(this);

        mBaiduMapView.onResume();

        //判断位置服务可用
        if (LocationPermission.judgeIsOpenLocation(this, locationManager))
        {
            // Each resume that passes the location check builds a fresh manager and asks for a new
            // fix. If the check fails, the placeholders stay and the camera step refuses to start.
            _createSignInLocationAction();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // The dialog is dismissed while the screen is away, and isSignInProgress is cleared so
        // later ProgressHUD calls receive false.
        if (signInTipLoadDialog.isShowing())
        {
            signInTipLoadDialog.dismiss();
        }
        isSignInProgress = false;
        signInCustomTimer.removeRunnableCallBack();
        mBaiduMapView.onPause();
        //销毁百度定位获取位置
        if (mBaiduMapManager != null)
        {
            // mBaiduMapManager stays null until the location check has passed once, hence the null
            // check.
            mBaiduMapManager.stopBaiduMapLocation();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        mBaiduMapView.onSaveInstanceState(outState);
    }

    //初始化签到操作界面
    private void _initWithConfigSignInView()
    {
        //拍照和图库的权限动态申请
        PhotoFactory.setPermissionAlwaysDeniedAction(new PermissionAlwaysDenied.Action()
        {
            // Called by PhotoFactory with the denied permissions; the dialog offers
            // executor.toSetting to open the app's permission settings.
            @Override
            public void onAction(Context context, List<String> permissions, final PermissionAlwaysDenied.Executor executor)
            {
                // join puts the suffix and a newline only between names, so the message text adds
                // the same suffix after the last name itself.
                String permissionText = TextUtils.join("权限\n", PhotoFactory.transformPermissionText(context, permissions));
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("权限说明");
                builder.setMessage("您禁止了以下权限的动态申请:\n\n"
                        + permissionText
                        + "权限\n\n是否去应用权限管理中手动授权呢？");
                builder.setPositiveButton("去授权", new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        executor.toSetting();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
                {

                    // The cancel button only closes the dialog; nothing else happens.
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {

                    }
                });
                builder.show();
            }
        });

        //签到按钮
        signInClickView = this.findViewById(R.id.view_signInClick);
        signInTimeTextView = (TextView) this.findViewById(R.id.textview_signInTime);
        signInClickView.setOnClickListener(new ButtonOnMultiClick()
        {
            @Override
            public void onMultiClick(View v)
            {
                final List<String> permissions = new ArrayList<String>();
                permissions.add(Manifest.permission.CAMERA);
                // Only CAMERA is listed, so the dialog and the later request cover the camera
                // alone.
                UIHelper.showPermissionInfoDialog(CJ_SignInActivity.this, permissions, new IPermisssonDialogCallback()
                {
                    @Override
                    public void onOk(boolean isRequest, List<String> grantedPermissions)
                    {
                        // The camera opens only when isRequest is true. The request with code 100
                        // below is made in both cases, and onRequestPermissionsResult checks only
                        // the location request code.
                        if (isRequest)
                        {
                            //创建调用相机操作
                            _reloadSignInOpenCameraAction();
                        }
                        UIHelper.requestPermissions(CJ_SignInActivity.this, permissions, 100);
                    }

                    @Override
                    public void onCancel()
                    {
                    }
                });
            }
        });
    }

    //下面是配置地图相关的参数
    private void _initWithConfigMapView()
    {
        mBaiduMapView.showZoomControls(false);                        //隐藏一般的地图放大/缩小按钮，即是否显示缩放控制器
        mBaiduMapView.showScaleControl(false);                        //设置百度地图左上角是否显示比例尺，默认显示

        if (mBaiduMap == null)
        {
            mBaiduMap = mBaiduMapView.getMap();
        }
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);             //设置普通地图的类型
        mBaiduMap.setMyLocationEnabled(true);                       //开启定位图层,设置是否显示定位结果
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(18f)); //进入初始界面时设置中心点和缩放级别
        // Minimum and maximum both 18 lock the zoom, matching the zoom of 18 used when the map is
        // centred on a fix.
        mBaiduMap.setMaxAndMinZoomLevel(18, 18);                    //设置最大级别和最小级别

        mBaiduUiSettings = mBaiduMap.getUiSettings();               //构建地图的控制参数对象
        mBaiduUiSettings.setCompassEnabled(false);                  //指南针
        mBaiduUiSettings.setScrollGesturesEnabled(false);           //设置地图是否响应拖动效果
        mBaiduUiSettings.setZoomGesturesEnabled(false);             //设置地图是否响应缩放效果
    }

    //获取签到位置信息
    private void _createSignInLocationAction()
    {
        // Called on each qualifying resume; the manager from the previous resume was stopped in
        // onPause.
        mBaiduMapManager = new CJ_BaiduMapManager(this);
        mBaiduMapManager.getBaiduMapLocationInformation();
        mBaiduMapManager.setManagerListener(new CJ_BaiduMapManager.BaiduMapManagerListener()
        {
            @Override
            public void successBaiduMapAction(String latitude, String longitude, String addressDetails)
            {
                // The strings are stored as received. Double.valueOf below throws
                // NumberFormatException if either one is not numeric.
                signInLongitudeStr = longitude;
                signInLatitudeStr = latitude;
                signInAddressStr = addressDetails;

                MyLocationData locationData = new MyLocationData.Builder()
                        .longitude(Double.valueOf(longitude))
                        .latitude(Double.valueOf(latitude)).build();
                mBaiduMap.setMyLocationData(locationData);                      //设置定位数据

                //定义地图状态
                LatLng pointLocation = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.
                        newMapStatus(new MapStatus.Builder().target(pointLocation).zoom(18).build());
                mBaiduMap.setMapStatus(mapStatusUpdate);                        //改变地图状态

                //创建显示特效文本
                TextView locationTextView = new TextView(getApplicationContext());
                locationTextView.setBackgroundResource(R.drawable.bg_blackborder);
                locationTextView.setText(addressDetails);
                locationTextView.setTextColor(getResources().getColor(R.color.bg_black));
                locationTextView.setTextSize(15);
                //创建显示的布局
                mInforWindow = new InfoWindow(locationTextView, pointLocation, -10);
                mBaiduMap.showInfoWindow(mInforWindow);
            }

            @Override
            public void failureBaiduMapAction(String locationError)
            {
                // On failure the coordinate and address fields keep their earlier values, so the
                // camera check still sees the placeholder if no fix ever succeeded.
                Toast.makeText(getApplicationContext(), locationError, Toast.LENGTH_SHORT).show();
            }
        });
    }

    //创建调用相机操作
    private void _reloadSignInOpenCameraAction()
    {
        // Any address from successBaiduMapAction passes this test, even an empty one; only the
        // placeholder set in onCreate blocks the camera.
        if (!signInAddressStr.equals("未定位出位置"))
        {
            // The photo goes to DCIM on external storage under signInPicName, the same name for
            // every attempt on this screen.
            signInPhotoFactory = new PhotoFactory(this, Environment.getExternalStorageDirectory() + "/DCIM", signInPicName);
            signInPhotoFactory.FromCamera().AddOutPutExtra().StartForResult(new PhotoFactory.OnResultListener()
            {
                @Override
                public void onSuccess(ResultData result)
                {
                    //缩放图片，拍出来的是未缩放的图
                    Bitmap compressedBitmap = result.addScaleCompress(1000, 1000).GetBitmap();

                    List<String> pictureWaterText = new ArrayList<>();
                    pictureWaterText.add("地址:" + signInAddressStr);
                    pictureWaterText.add("日期:" + GeneralUtils.getRightNowDateString("yyyy-MM-dd HH:mm:ss"));
                    pictureWaterText.add("经度:" + signInLongitudeStr + "  纬度:" + signInLatitudeStr);
                    // getDimension returns the dp_3 dimension converted to pixels, used as the
                    // watermark text size.
                    float textSize = getResources().getDimension(R.dimen.dp_3);
                    Bitmap waterBitmap = ImageWaterMarkUtil.drawMoreTextToRightBottom(CJ_SignInActivity.this,
                            textSize, compressedBitmap, pictureWaterText);
                    //将图片压缩转化为byte数组
                    byte[] waterBtimmapByteArr = ImageCompressUtil.bitmapToByteWithDocuFlow(waterBitmap, 80);
                    //重新加载签到数据
                    _reloadSignInData(waterBtimmapByteArr);
                }

                @Override
                public void onCancel()
                {
                    Toast.makeText(getApplicationContext(), "取消相机拍照", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(String error)
                {
                    Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
                }
            });
        } else
        {
            Toast.makeText(getApplicationContext(), "未获取到签到位置！", Toast.LENGTH_SHORT).show();
        }
    }

    //重新加载签到数据
    private void _reloadSignInData(byte[] byteArrs)
    {
        // The loading state is shown before the request; success, error and failure each replace
        // it in the same dialog.
        ProgressHUD.showLoadingWithStatus(signInTipLoadDialog, "正在签到，请稍候...", isSignInProgress);
        // After the callback the arguments are the agency id, an empty string, latitude,
        // longitude, address and the watermarked image bytes, in that order.
        MainReqObject.reloadSignInReqUrl(this, new ITRequestResult()
        {
            @Override
            public void onSuccessful(final String signInSuccess)
            {
                // Only a successful upload persists the coordinates and address and opens the next
                // screen. finish() then removes this screen so Back does not return to it.
                ProgressHUD.showSuccessWithStatus(signInTipLoadDialog, "签到成功！", isSignInProgress);
                //签到成功后进行数据的持久化存储
                SPUtils.putValue(getApplicationContext(), "SignInLongitude", signInLongitudeStr);
                SPUtils.putValue(getApplicationContext(), "SignInLatitude", signInLatitudeStr);
                SPUtils.putValue(getApplicationContext(), "SignInAddress", signInAddressStr);
                //跳转到评估页面
                Intent signInIntent = new Intent();
                signInIntent.setClass(CJ_SignInActivity.this, CJ_AuditCheckActivity.class);
                //定义Bundle传值
                Bundle bundle = new Bundle();
                bundle.putString("ChannelId", signInChannelId);
                bundle.putParcelable("AgencyListModel", signInAgencyModel);
                signInIntent.putExtras(bundle);
                startActivity(signInIntent);
                finish();
            }

            @Override
            public void onError(int statusCode, final String error)
            {
                // Error and failure leave the screen open, so the user can take another photo and
                // retry.
                ProgressHUD.showErrorWithStatus(signInTipLoadDialog, error, isSignInProgress);
            }

            @Override
            public void onFailure(final String failure)
            {
                ProgressHUD.showErrorWithStatus(signInTipLoadDialog, failure, isSignInProgress);
            }
        }, signInAgencyModel.getId(), "", signInLatitudeStr, signInLongitudeStr,
                signInAddressStr, byteArrs);
    }

    /**
     * Timer callback that rewrites the clock label each time it fires.
     */
    @Override
    public void startCustomTimerAction()
    {
        //进入获取当前时间
        signInTimeTextView.setText(getCurrentTime());
    }

    //获得当前时间
    private String getCurrentTime()
    {
        // Locale.CHINA affects only locale data; Calendar and SimpleDateFormat still use the
        // device's default time zone. The HH:mm:ss pattern gives 24-hour time such as 14:05:09.
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        Date timeDate = cal.getTime();
        return new SimpleDateFormat("HH:mm:ss").format(timeDate);
    }

    //权限的回调函数
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the location request that LocationPermission.judgeIsOpenLocation makes for this
        // screen is checked here.
        if (requestCode == LocationPermission.BAIDU_READ_PHONE_STATE)
        {
            // Any entry that is not PERMISSION_GRANTED clears the flag. An empty grantResults
            // array leaves it true, so no toast is shown.
            boolean isAllGranted = true;
            for (int isGranted : grantResults)
            {
                if (isGranted != PackageManager.PERMISSION_GRANTED)
                {
                    isAllGranted = false;
                    break;
                }
            }
            if (!isAllGranted)
            {
                Toast.makeText(getApplicationContext(), "请允许开启定位权限，否则无法使用",
                        Toast.LENGTH_LONG).show();

            }
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        System.out.println("按下了back键  onBackPressed");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // 是否触发按键为back键
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // 销毁该界面并返回
            System.out.println("按下了back键  onKeyDown()");
            // The Back key finishes the screen directly without calling super, and returning false
            // reports the key as unhandled.
            this.finish();
            return false;
        } else
        {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        System.out.println("执行 onDestroy()");
        // Repeats the cleanup from onPause and also drops the dialog reference; signInCustomTimer
        // is assigned in onResume.
        if (signInTipLoadDialog.isShowing())
        {
            signInTipLoadDialog.dismiss();
        }
        isSignInProgress = false;
        signInTipLoadDialog = null;
        signInCustomTimer.removeRunnableCallBack();
        mBaiduMapView.onDestroy();        //即使页面销毁也要注意地图的onDestroy()
        //销毁百度定位获取位置
        if (mBaiduMapManager != null)
        {
            mBaiduMapManager.stopBaiduMapLocation();
        }
    }
}
