/*
 * Records a key check for one vehicle: it reads two CJ_KeyModel parcels from the launching intent
 * and shows the vehicle header, the key count, whether the car starts, a remark and a key photo.
 * On confirm it returns both models with result 1000; on back it returns them with 1001.
 * keyUploadTag drives the photo button. At 1 a tap gets a location, opens the camera, watermarks
 * the picture and uploads it, and a successful upload moves the tag to 2. A preloaded remote
 * picture key starts the tag at 3. At 2 or 3 a tap opens CJ_LookPicActivity, which can reset the
 * tag to 1.
 */
package com.belvotra.riskmanager.pages.view;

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
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.anlia.photofactory.factory.PhotoFactory;
import com.anlia.photofactory.permission.PermissionAlwaysDenied;
import com.anlia.photofactory.result.ResultData;
import com.belvotra.riskmanager.R;
import com.belvotra.riskmanager.pages.model.CJ_KeyModel;
import com.belvotra.riskmanager.utility.constant.MainReqObject;
import com.belvotra.riskmanager.utility.network.ITRequestResult;
import com.belvotra.riskmanager.utility.network.OKHttpUtil;
import com.belvotra.riskmanager.utility.utils.CJ_BaiduMapManager;
import com.prisatro.basefoundation.tools.AppManager;
import com.prisatro.basefoundation.tools.AppUtil;
import com.prisatro.basefoundation.tools.GeneralUtils;
import com.prisatro.basefoundation.tools.ImageCompressUtil;
import com.prisatro.basefoundation.tools.ImageWaterMarkUtil;
import com.prisatro.basefoundation.tools.LocationPermission;
import com.prisatro.basefoundation.tools.SPUtils;
import com.prisatro.basefoundation.tools.StatusBarUtils;
import com.prisatro.basefoundation.utility.ButtonOnMultiClick;
import com.yaoqing.dialogtiplib.ProgressHUD;
import com.yaoqing.dialogtiplib.dialog_tip.TipLoadDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CJ_KeyFeedbackActivity extends AppCompatActivity implements View.OnTouchListener {


    /**
     * Holds the key count, start state, remark and check status; confirm edits it in place and
     * returns it under "KeyCheckModel".
     */
    private CJ_KeyModel keyFeedbackModel;
    /**
     * Holds the picture state: CarPicKey is a remote key, CarPicKeyBytes are local bytes, and
     * CarPicKeyTag ("2" or "3") selects which one is displayed.
     */
    private CJ_KeyModel keyImageModel;
    private EditText keyNumberEditText;
    private View keyFeedbackStartButton;
    private ImageView keyFeedbackStartImageView;
    private View keyFeedbackNotStartButton;
    private ImageView keyFeedbackNotStartImageView;
    private EditText remarkKeyEditText;
    private ImageButton keyFeedbackUploadPhotoImageButton;
    private Button keyFeedbackMakeSureButton;

    /**
     * "1" means the car starts and "0" means it does not; onCreate defaults it to "1", and the
     * model or the two choice buttons can overwrite it.
     */
    private String isRestartCar;

    private ScrollView bgKeyFeedbackScrollView;
    /**
     * Built once per activity instance as "key" + current milliseconds + ".png", so every camera
     * shot taken on this screen is written under the same file name.
     */
    private String keyFeedbackPicName;
    private PhotoFactory keyFeedbackPhotoFactory;
    /**
     * 1 means no photo yet, 2 means a photo was uploaded here and kept as bytes, and 3 means a
     * remote picture already exists.
     */
    private int keyUploadTag;

    private String keyFeedInAddressStr;  //定位地址
    private String keyFeedLongitudeStr;  //定位经度
    private String keyFeedLatitudeStr;   //定位纬度

    //显示加载对话框动画
    private TipLoadDialog keyFeedbackTipLoadDialog;
    //判断当前页面是否执行
    boolean isKeyFeedbackProgress;

    /** 系统定位管理器 用于获取定位经纬度 */
    private LocationManager locationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyfeedback);

        // 沉浸式状态栏
        StatusBarUtils.setActivityTranslucent(this);
        // 初始化当前activity导航条
        ((TextView) findViewById(R.id.text_navTitle)).setText("钥匙核查");
        // Activity管理类接管当前activity
        AppManager.getInstance().addActivity(this);
        // activtiy自定义返回导航按钮
        View customNavigationBackButton = findViewById(R.id.btn_navBack);
        customNavigationBackButton.setVisibility(View.VISIBLE);
        // The navigation back button takes the same path as the hardware back key and finishes
        // with result 1001.
        customNavigationBackButton.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                _keyFeedbackBackAction();
            }
        });

        // activity自定义右边导航按钮
        TextView customNavigationRightButton = (TextView) findViewById(R.id.btn_navRight);
        customNavigationRightButton.setVisibility(View.VISIBLE);
        customNavigationRightButton.setText("确定");
        customNavigationRightButton.setTextColor(getResources().getColor(R.color.bg_blue));
        // This button and the bottom confirm button both run _keyFeedbackConfirmAction, so they
        // behave identically.
        customNavigationRightButton.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                _keyFeedbackConfirmAction();
            }
        });

        // The name is fixed here, before any camera use, because _openKeyFeedbackPhotoManager
        // reuses it for every shot.
        keyFeedbackPicName = "key" + Calendar.getInstance().getTimeInMillis() + ".png";
        isRestartCar = "1";
        // Location fields start from the saved sign-in values, falling back to "0.00" and a
        // placeholder address, so the watermark has text even if a later location lookup fails.
        keyFeedLongitudeStr = (String) SPUtils.getValue(getApplicationContext(), "SignInLongitude", "0.00");
        keyFeedLatitudeStr = (String) SPUtils.getValue(getApplicationContext(), "SignInLatitude", "0.00");
        keyFeedInAddressStr = (String) SPUtils.getValue(getApplicationContext(), "SignInAddress", "未定位出位置");
        // Must be set before _initWithConfigKeyFeedbackView runs, because that method raises it to
        // 3 when a remote picture key exists.
        keyUploadTag = 1;
        //显示加载网络请求动画
        keyFeedbackTipLoadDialog = new TipLoadDialog(this);
        //初始化系统定位管理器
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // 初始化当前钥匙核查页面view
        _initWithConfigKeyFeedbackView();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * The flag is handed to every ProgressHUD call in the upload path, so those calls know whether
     * this screen is in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //当前界面执行
        isKeyFeedbackProgress = true;
    }

    @Override
    protected void onPause() {
        // Closes any loading dialog and clears the flag; upload callbacks that arrive later still
        // run, but now pass false to ProgressHUD.
        super.onPause();
        //dialog显示判断
        if (keyFeedbackTipLoadDialog.isShowing()) {
            keyFeedbackTipLoadDialog.dismiss();
        }
        //当前界面不执行
        isKeyFeedbackProgress = false;
    }

    /**
     * 初始化钥匙核查view
     */
    private void _initWithConfigKeyFeedbackView() {
        // 当动态申请权限被永久拒绝时
        PhotoFactory.setPermissionAlwaysDeniedAction(new PermissionAlwaysDenied.Action() {
            // Registered through a static PhotoFactory call before any camera use; when
            // permissions were permanently denied, it lists them and offers to open system
            // settings through the executor.
            @Override
            public void onAction(Context context, List<String> permissions,
                                 final PermissionAlwaysDenied.Executor executor) {
                //--让底层框架转译权限名称
                PhotoFactory.transformPermissionText(context, permissions);
                //--自己排版权限提示集合
                String text = "权限\n";
                // join puts "权限\n" between names and the next line appends "权限" after the last
                // one; for example, names A and B become "A权限\nB权限".
                text = TextUtils.join(text, permissions);
                text += "权限";
                //--采用系统框（可根据自己项目UI效果修改）
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("权限说明");
                builder.setMessage("您禁止了以下权限的动态申请:\n\n" + text
                        + "\n\n是否去应用权限管理中手动授权呢？");
                //--确认事件（立即前往系统设置，交给授权管理）
                builder.setPositiveButton("去授权",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                executor.toSetting();//跳到系统授权面板
                            }
                        });
                //--取消事件（取消不做任何事）
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            // Cancel only closes the dialog; the photo request does not continue.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                builder.show();
            }
        });
        // Neither parcel is null-checked, so the launching intent must supply both "KeyCheckModel"
        // and "KeyImageCheckModel".
        keyFeedbackModel = (CJ_KeyModel) getIntent().getExtras().getParcelable("KeyCheckModel");
        keyImageModel = (CJ_KeyModel) getIntent().getExtras().getParcelable("KeyImageCheckModel");
        // A non-empty remote key means a picture already exists on the server, so taps open the
        // viewer instead of the camera.
        if (!GeneralUtils.isNullOrZeroLenght(keyImageModel.getCarPicKey())) {
            keyUploadTag = 3;
        }

        bgKeyFeedbackScrollView = (ScrollView) findViewById(R.id.scrollview_keyFeedback);
        // The touch listener hides the soft keyboard on each press inside the scroll area.
        bgKeyFeedbackScrollView.setOnTouchListener(this);
        View decorView = getWindow().getDecorView();
        StatusBarUtils.linearScrollviewTranslucent(this, bgKeyFeedbackScrollView, decorView);


        //页面头部化繁见简
        TextView textview_certOrKeyCheckCarVINNum = (TextView) findViewById(R.id.textview_certOrKeyCheckCarVINNum);
        TextView textview_certOrKeyCarColor = (TextView) findViewById(R.id.textview_certOrKeyCarColor);
        TextView textview_certOrKeyCheckType = (TextView) findViewById(R.id.textview_certOrKeyCheckType);
        ImageView imageView_certOrKeyCheckTypeMark = (ImageView) findViewById(R.id.imageview_certOrKeyCheckTypeMark);
        // This screen hides the check-type label and its mark, which the shared header layout
        // would otherwise show.
        textview_certOrKeyCheckType.setVisibility(View.GONE);
        imageView_certOrKeyCheckTypeMark.setVisibility(View.GONE);

        //车架号
        if (GeneralUtils.isNullOrZeroLenght(keyFeedbackModel.getVin())) {
            textview_certOrKeyCheckCarVINNum.setText("车架号");
        } else {
            textview_certOrKeyCheckCarVINNum.setText(keyFeedbackModel.getVin());
        }
        //车辆颜色
        if (GeneralUtils.isNullOrZeroLenght(keyFeedbackModel.getColor())) {
            textview_certOrKeyCarColor.setText("车辆颜色");
        } else {
            textview_certOrKeyCarColor.setText("车辆颜色: " + keyFeedbackModel.getColor());
        }
        //钥匙数量
        keyNumberEditText = (EditText) findViewById(R.id.edit_keyFeedbackKeyNumber);
        // An empty stored count leaves the field blank, and confirm then refuses to save until a
        // count is typed.
        if (!GeneralUtils.isNullOrZeroLenght(keyFeedbackModel.getKeyNum())) {
            keyNumberEditText.setText(keyFeedbackModel.getKeyNum());
        } else {
            keyNumberEditText.setText("");
        }

        //车辆是否可以启动
        keyFeedbackStartButton = findViewById(R.id.button_keyFeedbackStart);
        keyFeedbackStartImageView = (ImageView) findViewById(R.id.imageview_keyFeedbackStart);
        keyFeedbackNotStartButton = findViewById(R.id.button_keyFeedbackNotStart);
        keyFeedbackNotStartImageView = (ImageView) findViewById(R.id.imageview_keyFeedbackNotStart);

        keyFeedbackStartButton.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                setIsRestartCar("1");
            }
        });
        keyFeedbackNotStartButton.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                setIsRestartCar("0");
            }
        });

        // An empty KeyCanRun shows "starts" selected, matching the default isRestartCar of "1".
        // For "0" the code also sets isRestartCar, so the field and the images agree. Any other
        // value leaves the images as laid out and isRestartCar at "1".
        if (GeneralUtils.isNullOrZeroLenght(keyFeedbackModel.getKeyCanRun())) {
            //车辆可启动
            keyFeedbackStartImageView.setImageResource(R.mipmap.btn_checklib_sel);
            keyFeedbackNotStartImageView.setImageResource(R.mipmap.btn_checklib_nal);
        } else {
            //根据存储类 返回车辆状态
            if (keyFeedbackModel.getKeyCanRun().equals("1")) {
                //车辆可启动
                keyFeedbackStartImageView.setImageResource(R.mipmap.btn_checklib_sel);
                keyFeedbackNotStartImageView.setImageResource(R.mipmap.btn_checklib_nal);
            } else if (keyFeedbackModel.getKeyCanRun().equals("0")) {
                //车辆不可启动
                isRestartCar = "0";
                keyFeedbackStartImageView.setImageResource(R.mipmap.btn_checklib_nal);
                keyFeedbackNotStartImageView.setImageResource(R.mipmap.btn_checklib_sel);
            }
        }

        //备注信息
        remarkKeyEditText = (EditText) findViewById(R.id.editText_keyFeedbackRemark);
        if (!GeneralUtils.isNullOrZeroLenght(keyFeedbackModel.getKeyRemark())) {
            remarkKeyEditText.setText(keyFeedbackModel.getKeyRemark());
        }

        //我来插图片
        keyFeedbackUploadPhotoImageButton = (ImageButton) findViewById(R.id.imageBtn_keyFeedbackUploadPhoto);
        keyFeedbackUploadPhotoImageButton.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                _uploadPhotoKeyFeedbackButtonClick();
            }
        });

        // Tag "3" builds the address as an environment base + "sys/common/view/" + the key and
        // loads it from the network. Tag "2" decodes the stored bytes. Any other tag keeps the
        // button's default image.
        if (keyImageModel.getCarPicKeyTag().equals("3")) {
            String serverUrl = "";
            String picRoute = "sys/common/view/";
            // The user checks run in order, so a test user gets the test base even if a later
            // check would also match.
            if (MainReqObject.judgeIsTestUser(this)) {
                //测试外网环境
                serverUrl = "http://203.0.113.10:10001/stock/";
            } else if (MainReqObject.judgeIsBelvotraWuLiuUser(this)) {
                // 物流外网
                serverUrl = "http://203.0.113.10:15436/stock/";
            } else if (MainReqObject.judgeIsBelvotraQiCheUser(this)) {
                // 汽车外网
                serverUrl = "http://203.0.113.10:15436/stock/";
            } else {
                //默认外网环境
                serverUrl = "http://vfs-app.example:8080/stock/";
            }
            //加载网络图片
            String imageUrl = serverUrl.concat(picRoute).concat(keyImageModel.getCarPicKey());
            // OKHttpUtil.setImageUrl loads the remote picture straight into the upload button.
            OKHttpUtil.setImageUrl(imageUrl, keyFeedbackUploadPhotoImageButton);
        } else if (keyImageModel.getCarPicKeyTag().equals("2")) {
            //加载本地图片,将字节数组转换为bimap图片
            Bitmap mBitmap = ImageCompressUtil.bytesToBimap(keyImageModel.getCarPicKeyBytes());
            keyFeedbackUploadPhotoImageButton.setImageBitmap(mBitmap);
        }

        //确定
        keyFeedbackMakeSureButton = (Button) findViewById(R.id.button_keyFeedbackMakeSure);
        // The bottom confirm button shares its logic with the right navigation button.
        keyFeedbackMakeSureButton.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                _keyFeedbackConfirmAction();
            }
        });

    }

    /**
     * 通过修改车辆钥匙状态辅助ui车辆钥匙状态显示
     *
     * @param status
     */
    public void setIsRestartCar(String status) {

        // The value is stored for any input, but only "1" and "0" change the selection images.
        isRestartCar = status;

        if (status.equals("1")) {
            //车辆可启动
            keyFeedbackStartImageView.setImageResource(R.mipmap.btn_checklib_sel);
            keyFeedbackNotStartImageView.setImageResource(R.mipmap.btn_checklib_nal);

        } else if (status.equals("0")) {
            //车辆不可启动
            keyFeedbackStartImageView.setImageResource(R.mipmap.btn_checklib_nal);
            keyFeedbackNotStartImageView.setImageResource(R.mipmap.btn_checklib_sel);
        }
    }


    /**
     * 钥匙核查页面确定按钮执行方法
     */
    private void _keyFeedbackConfirmAction() {
        // Nothing is saved if the check is already done (status "1"), no new photo was uploaded
        // (tag not 2), and the count, start state and remark all equal the model. In that case the
        // activity finishes without calling setResult. For example, status "1", count "2"
        // unchanged, start "1", remark "" and tag 3 just closes. Changing the count to "3" saves
        // instead.
        String keyNumberStr = keyNumberEditText.getText().toString();
        String remarkStr = remarkKeyEditText.getText().toString();
        if (keyFeedbackModel.getKeyCheckStatus().equals("1") && keyUploadTag != 2
                && keyNumberStr.equals(keyFeedbackModel.getKeyNum()) && isRestartCar.equals(keyFeedbackModel.getKeyCanRun())
                && remarkStr.equals(keyFeedbackModel.getKeyRemark())
                ) {

            AppManager.getInstance().finishActivity(this);
        } else {
            // An empty key count stops the save with a toast and keeps the screen open.
            if (TextUtils.isEmpty(keyNumberEditText.getText())) {
                //钥匙数量为空不继续执行
                Toast.makeText(getApplicationContext(), "请填写钥匙数量！", Toast.LENGTH_SHORT).show();
            } else {
                // Every saved edit sets KeyCheckStatus to "0" and RecordKeyTag to "1" before
                // copying the form values.
                keyFeedbackModel.setKeyCheckStatus("0");
                keyFeedbackModel.setRecordKeyTag("1");

                keyFeedbackModel.setKeyNum(keyNumberEditText.getText().toString());
                keyFeedbackModel.setKeyCanRun(isRestartCar);

                // An empty remark is stored as "", so a previously saved remark is cleared.
                if (TextUtils.isEmpty(remarkKeyEditText.getText())) {
                    keyFeedbackModel.setKeyRemark("");
                } else {
                    keyFeedbackModel.setKeyRemark(remarkKeyEditText.getText().toString());
                }

                // 储存了钥匙核查状态UI的intent
                Intent dateIntent = new Intent();
                // 储存了钥匙核查状态UI intent bundle
                Bundle dataBundle = new Bundle();
                dataBundle.putParcelable("KeyCheckModel", keyFeedbackModel);
                dataBundle.putParcelable("KeyImageCheckModel", keyImageModel);
                dateIntent.putExtras(dataBundle);
                // Result 1000 carries the edited models; the back path uses 1001 and skips the
                // form values.
                setResult(1000, dateIntent);
                AppManager.getInstance().finishActivity(this);
            }

        }

    }


    /**
     * 当上传图片按钮被点击时
     */
    public void _uploadPhotoKeyFeedbackButtonClick() {

        // For tag 1 the flow continues only if judgeIsOpenLocation returns true; otherwise this
        // tap does nothing more here.
        if (keyUploadTag == 1) {
            //我来插图 (点击拍照获取经纬度后水印上传相机照片）
            if (LocationPermission.judgeIsOpenLocation(this, locationManager)) {
                keyFeedback_getLocationAction();
            }

        } else if (keyUploadTag == 2) {
            //点击打开本地图片
            Intent intent = new Intent();
            intent.setClass(this, CJ_LookPicActivity.class);
            Bundle dataBundle = new Bundle();
            dataBundle.putInt("LookPicTag", 1);
            dataBundle.putByteArray("LookPicBytes", keyImageModel.getCarPicKeyBytes());
            intent.putExtras(dataBundle);
            startActivityForResult(intent, 1000);

        } else if (keyUploadTag == 3) {
            //点击打开远端图片
            String keyUploadStr = keyImageModel.getCarPicKey();

            // Tag 3 opens the viewer with LookPicTag 3 and the remote key, also under request code
            // 1000.
            Intent intent = new Intent();
            intent.setClass(this, CJ_LookPicActivity.class);
            Bundle dataBundle = new Bundle();
            dataBundle.putInt("LookPicTag", 3);
            dataBundle.putString("LookPicUrl", keyUploadStr);
            intent.putExtras(dataBundle);
            startActivityForResult(intent, 1000);

        }

    }

    /**
     * 钥匙核查的获取经纬度方法
     */
    private void keyFeedback_getLocationAction() {
        //获取经纬度定位类
        final CJ_BaiduMapManager mBaiduManager = new CJ_BaiduMapManager(CJ_KeyFeedbackActivity.this);
        //开始经纬度定位
        mBaiduManager.getBaiduMapLocationInformation();
        //百度地图返回定位信息，定位成功 或者 失败
        //设置定位管理监听器
        mBaiduManager.setManagerListener(new CJ_BaiduMapManager.BaiduMapManagerListener() {
            // On success the fresh coordinates and address replace the sign-in values before the
            // camera opens, so the watermark shows them.
            @Override
            public void successBaiduMapAction(String locationLatitude, String locationLongitude, String locationInAddress) {
                //BaiduMapManager定位成功===
                keyFeedLongitudeStr = locationLongitude;
                keyFeedLatitudeStr = locationLatitude;
                keyFeedInAddressStr = locationInAddress;
                mBaiduManager.stopBaiduMapLocation();

                // 开启钥匙拍照功能
                _openKeyFeedbackPhotoManager();
            }

            // On failure the coordinates seeded in onCreate are kept and the camera still opens,
            // so a photo can be taken without a fresh location.
            @Override
            public void failureBaiduMapAction(String errorString) {
                //BaiduMapManager定位失败===
                // 停止定位
                mBaiduManager.stopBaiduMapLocation();

                // 开启钥匙拍照功能
                _openKeyFeedbackPhotoManager();
            }
        });

    }

    /**
     * 钥匙核查拍照
     */
    private void _openKeyFeedbackPhotoManager() {

        //创建拍照工具
        keyFeedbackPhotoFactory = new PhotoFactory(CJ_KeyFeedbackActivity.this, Environment.getExternalStorageDirectory() + "/DCIM", keyFeedbackPicName);
        // The camera writes to DCIM under keyFeedbackPicName, and the result listener receives the
        // captured image.
        keyFeedbackPhotoFactory.FromCamera().AddOutPutExtra().StartForResult(new PhotoFactory.OnResultListener() {
            @Override
            public void onSuccess(ResultData resultData) {
                //取得拍照后的图片
                //最大分辨率1000x1000
                Bitmap mBitmap = resultData.addScaleCompress(1000, 1000).GetBitmap();
                // Reading "realname" goes through a null check, so the checker line gets "" when
                // nothing is stored.
                Object object = SPUtils.getValue(CJ_KeyFeedbackActivity.this, "realname", "");
                String realname = "";
                if (null != object) {
                    realname = object.toString();
                }
                //组合需要水印的字符串
                ArrayList<String> textList = new ArrayList<String>();
                // Four watermark lines are built: the address, the current time, longitude and
                // latitude, and the checker's name.
                textList.add("地址:" + keyFeedInAddressStr);
                textList.add("日期:" + GeneralUtils.getRightNowDateString("yyyy-MM-dd HH:mm:ss"));
                textList.add("经度:" + keyFeedLongitudeStr + "  纬度:" + keyFeedLatitudeStr);
                textList.add("核查人(android):" + realname);
                // getDimension returns the dp_3 dimension in pixels, which sets the watermark text
                // size.
                float textSize = getResources().getDimension(R.dimen.dp_3);

                //添加水印后的照片
                Bitmap textWaterMarkBitmap = ImageWaterMarkUtil.drawMoreTextToRightBottom(CJ_KeyFeedbackActivity.this, textSize, mBitmap, textList);
                // Only the watermarked bitmap is uploaded and later shown on the button.
                _keyCheckUploadPhotoAction(textWaterMarkBitmap);
            }

            @Override
            public void onError(String message) {
                //提示错误信息
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
                //提示取消拍照
                Toast.makeText(getApplicationContext(), "取消相机拍照", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 钥匙核查请求上传图片方法
     *
     * @param bitmap
     */
    private void _keyCheckUploadPhotoAction(Bitmap bitmap) {

        // Kept as a final copy so the success callback can show exactly this bitmap.
        final Bitmap mPicBitmp = bitmap;
        //将拍照图片转为byte数组并压缩，处理大文件流
        final byte[] carPictureWaterMarkByte = ImageCompressUtil.bitmapToByteWithDocuFlow(bitmap, 80);

        //图片上传请求
        //dialog显示中
        ProgressHUD.showLoadingWithStatus(keyFeedbackTipLoadDialog, "正在上传图片，请稍候...", isKeyFeedbackProgress);
        // The upload sends the compressed bytes with the vehicle vin and the field name
        // "car_pic_key".
        MainReqObject.reloadUploadPhotoDataReqUrl(CJ_KeyFeedbackActivity.this, new ITRequestResult() {
            @Override
            public void onSuccessful(String bodyData) {
                //dialog显示成功
                ProgressHUD.showSuccessWithStatus(keyFeedbackTipLoadDialog, "上传图片成功！", isKeyFeedbackProgress);
                //储存本地拍照图片
                keyImageModel.setCarPicKeyBytes(carPictureWaterMarkByte);
                keyImageModel.setCarPicKeyTag("2");
                keyUploadTag = 2;
                //打印于ImageView
                keyFeedbackUploadPhotoImageButton.setImageBitmap(mPicBitmp);
            }

            // On an error the upload tag is unchanged, so with tag 1 the next tap repeats the
            // location and camera flow.
            @Override
            public void onError(int code, String msg) {
                //dialog显示失败
                ProgressHUD.showErrorWithStatus(keyFeedbackTipLoadDialog, msg, isKeyFeedbackProgress);
            }

            // A network failure is handled like an error: a message is shown and the picture state
            // stays as it was.
            @Override
            public void onFailure(String errorData) {
                //dialog显示失败
                ProgressHUD.showErrorWithStatus(keyFeedbackTipLoadDialog, errorData, isKeyFeedbackProgress);
            }
        }, carPictureWaterMarkByte,
                keyFeedbackModel.getVin(),
                "car_pic_key");

    }

    // 查看图片页面返回1003时，重置为未上传图片状态
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a viewer result of 1003 for request 1000 resets the tag to 1 and restores the
        // placeholder image; keyImageModel itself is not changed here.
        if ((requestCode == 1000) && (resultCode == 1003)) {
            keyUploadTag = 1;
            keyFeedbackUploadPhotoImageButton.setImageResource(R.mipmap.btn_upload_photo);
        }
    }

    //键盘触摸收回
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event to the scroll view, so scrolling keeps working.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //隐藏键盘
            AppUtil.hideSoftKeyboard(this);
        }
        return false;
    }

    //动态权限申请判断账户是否关闭位置权限
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Any entry that is not PERMISSION_GRANTED shows the toast; an empty grantResults array
        // counts as granted and shows nothing.
        if (requestCode == LocationPermission.BAIDU_READ_PHONE_STATE) {
            //申请定位权限回调
            //如果数组里都是PERMISSION_GRANTED 即授权成功
            boolean hasPermissionDismiss = false;
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    hasPermissionDismiss = true;
                    break;
                }
            }

            //如果用户没有授权，那么应该说明意图，引导用户去设置里面授权
            if (hasPermissionDismiss) {
                Toast.makeText(getApplicationContext(), "请允许开启定位权限，否则无法使用", Toast.LENGTH_LONG).show();
            }
        }

    }

    //手机返回键监听
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        System.out.println("按下了back键  onBackPressed");
    }

    //手机返回键监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through _keyFeedbackBackAction, which sets result 1001 and finishes
        // before this method returns.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            System.out.println("按下了back键  onKeyDown()");
            //返回并带回核查数据
            _keyFeedbackBackAction();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    //页面生命周期销毁周期工作
    @Override
    protected void onDestroy() {
        // The dialog is dismissed and then released.
        super.onDestroy();
        //dialog显示判断
        if (keyFeedbackTipLoadDialog.isShowing()) {
            keyFeedbackTipLoadDialog.dismiss();
        }
        //当前界面不执行
        isKeyFeedbackProgress = false;
        keyFeedbackTipLoadDialog = null;
        System.out.println("执行 onDestroy()");

    }

    /**
     * 钥匙核查页面返回键点击方法
     */
    private void _keyFeedbackBackAction() {
        // 储存了钥匙核查状态UI的intent
        Intent dateIntent = new Intent();
        // 储存了钥匙核查状态UI intent bundle
        Bundle dataBundle = new Bundle();
        // Both models return as they are, including any photo bytes stored by a successful upload,
        // but without the unsaved form edits.
        dataBundle.putParcelable("KeyCheckModel", keyFeedbackModel);
        dataBundle.putParcelable("KeyImageCheckModel", keyImageModel);
        dateIntent.putExtras(dataBundle);
        setResult(1001, dateIntent);
        AppManager.getInstance().finishActivity(this);
    }
}
