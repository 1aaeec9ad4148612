/*
 * Runs a form for one bill-check record passed in by the launching intent. It fills a frame
 * number, three dates, overdue days, a remark and up to three photos from the model, lets the user
 * pick new dates and take photos, then checks and submits them. Each photo is either a server file
 * name (a *Str field) or newly taken, watermarked bytes (a *Bytes field). Tapping a photo shows
 * whichever exists, or else gets a location fix and opens the camera. The picture viewer reports
 * deletions back through onActivityResult, which clears the matching field so submit leaves it
 * out.
 */
package com.belvotra.riskmanager.pages.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.anlia.photofactory.factory.PhotoFactory;
import com.anlia.photofactory.result.ResultData;
import com.belvotra.riskmanager.R;
import com.belvotra.riskmanager.pages.model.CJ_BillCheckModel;
import com.belvotra.riskmanager.utility.constant.DishConstant;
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
import com.prisatro.custompickerview.TimePickerView;
import com.yaoqing.dialogtiplib.ProgressHUD;
import com.yaoqing.dialogtiplib.dialog_tip.TipLoadDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Implements OnTouchListener only so that pressing on the scroll view hides the soft keyboard. The
 * annotation silences the lint check on that touch listener.
 */
@SuppressLint("ClickableViewAccessibility")
public class CJ_BillCheckDetailActivity extends AppCompatActivity implements View.OnTouchListener {

    /**
     * Set true in onResume and false in onPause and onDestroy. It is passed as the last argument
     * to every ProgressHUD call, so dialog calls made while the screen is not resumed get false.
     */
    boolean isBillCheckDetailProgress;//当前界面交互状态
    /**
     * Used only to ask LocationPermission whether location is switched on before a new photo is
     * taken.
     */
    private LocationManager locationManager;//定位管理器
    /**
     * Made again for each camera capture in _openBillCehckDetailPhotoManager, so the field holds
     * the latest one.
     */
    private PhotoFactory billCheckDetailPhotoFactory;//照相
    /**
     * Created in onCreate and dismissed in onPause and onDestroy if it is showing. It is set to
     * null in onDestroy, so nothing may use it after that.
     */
    private TipLoadDialog billCheckDetailTipLoadDialog;//风火轮

    private ScrollView billCheckDetailScrollView;

    /**
     * The parcelable from the launching intent. It fills the form and the date pickers write back
     * into it, but submit reads only its id and vin.
     */
    private CJ_BillCheckModel billCheckModel;
    private String longitudeStr;
    private String latitudeStr;
    private String addressStr;

    private TextView vinNumTextView;//车架号
    private Button repayDateButton;//还款日期
    /**
     * Each date string is the value submit checks and sends. It is taken from the model at start
     * only when non-empty, and is replaced whenever the picker is used.
     */
    private String repayDateStr;
    private Button billDateButton;//发票日期
    private String billDateStr;
    private Button outLibDateButton;//出库日期
    private String outLibDateStr;
    private EditText overdueDayEditText;//逾期天数
    private EditText remarkEditText;//备注
    private ImageButton billPhotoImageButton;//发票照片
    /**
     * A slot's photo can come from a server file name held in the *Str field or from new bytes in
     * the *Bytes field. Bytes are only ever taken while the name is empty, and either source is
     * enough for the invoice check in submit.
     */
    private String billPhotoStr;
    private byte[] billPhotoBytes;
    private ImageButton outLibPhotoImageButton;//出库单照片
    private String outLibPhotoStr;
    private byte[] outLibPhotoBytes;
    private ImageButton policyPhotoImageButton;//保单照片
    private String policyPhotoStr;
    private byte[] policyPhotoBytes;
    private Button makeSureButton;//确认提交

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billcheckdetail);
        StatusBarUtils.setActivityTranslucent(this);

        TextView titleTextView = findViewById(R.id.text_navTitle);
        titleTextView.setText("新增倒查发票");

        // Registers with AppManager, so the on-screen back button, the hardware back key and a
        // successful submit can all finish this screen through AppManager.finishActivity.
        AppManager.getInstance().addActivity(this);
        View backView = findViewById(R.id.btn_navBack);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                AppManager.getInstance().finishActivity(CJ_BillCheckDetailActivity.this);
            }
        });

        //初始化配置
        billCheckDetailScrollView = findViewById(R.id.scrollview_billCheckDetail);
        // Touches on the scroll view go to onTouch, which hides the keyboard on ACTION_DOWN.
        billCheckDetailScrollView.setOnTouchListener(this);

        View decorView = getWindow().getDecorView();
        StatusBarUtils.linearScrollviewTranslucent(this,billCheckDetailScrollView,decorView);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The launching intent must carry extras holding a "BillCheckModel" parcelable. Without
        // extras, bundle is null and this line throws; a missing model fails later, in
        // _initWithConfigAddBillCheckView.
        billCheckModel = bundle.getParcelable("BillCheckModel");

        // Seeds the watermark location with the values stored under the SignIn keys. These stay in
        // use if a later location request fails, so a photo may carry the sign-in position, or the
        // defaults "0.00" and the no-location text.
        longitudeStr = (String) SPUtils.getValue(getApplicationContext(),"SignInLongitude","0.00");
        latitudeStr = (String) SPUtils.getValue(getApplicationContext(),"SignInLatitude","0.00");
        addressStr = (String) SPUtils.getValue(getApplicationContext(),"SignInAddress","未定位出位置");

        //初始化风火轮
        billCheckDetailTipLoadDialog = new TipLoadDialog(this);
        // Must be set before any photo tap, because the photo handlers pass it to
        // LocationPermission.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        //初始化控件
        _initWithConfigAddBillCheckView();

    }


    /**
     * 界面出现后，操作不再透明
     */
    @Override
    protected void onResume() {
        super.onResume();

        // onResume runs after onCreate and again after returning from the viewer or the camera, so
        // the flag is true whenever the user can act on the screen.
        this.isBillCheckDetailProgress = true;//界面不透明状态
    }


    /**
     * 界面隐藏后，销毁风火轮、操作不再透明
     */
    @Override
    protected void onPause() {
        super.onPause();

        //当风火轮在转动时，销毁风火轮
        if (this.billCheckDetailTipLoadDialog.isShowing()) {
            this.billCheckDetailTipLoadDialog.dismiss();
        }

        this.isBillCheckDetailProgress = false;//界面透明状态
    }


    /**
     * 初始化配置
     */
    private void _initWithConfigAddBillCheckView(){

        vinNumTextView = findViewById(R.id.textView_billCheckDetail_vinNum);
        // Each value is copied from the model only when non-empty. An empty value keeps the
        // layout's default text and leaves the matching string field null, which submit then
        // reports as missing.
        if(!GeneralUtils.isNullOrZeroLenght(billCheckModel.getVin())){
            vinNumTextView.setText(billCheckModel.getVin());
        }

        repayDateButton = findViewById(R.id.button_billCheckDetail_repayDate);
        if(!GeneralUtils.isNullOrZeroLenght(billCheckModel.getRepaymentDate())){
            repayDateStr = billCheckModel.getRepaymentDate();
            repayDateButton.setText(billCheckModel.getRepaymentDate());
        }
        repayDateButton.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                billCheckDetail_repayDateButtonClick();
            }
        });

        billDateButton = findViewById(R.id.button_billCheckDetail_billDate);
        if(!GeneralUtils.isNullOrZeroLenght(billCheckModel.getInvoiceDate())){
            billDateStr = billCheckModel.getInvoiceDate();
            billDateButton.setText(billCheckModel.getInvoiceDate());
        }
        billDateButton.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                billCheckDetail_billDateButtonClick();
            }
        });

        outLibDateButton = findViewById(R.id.button_billCheckDetail_outLibDate);
        if(!GeneralUtils.isNullOrZeroLenght(billCheckModel.getOutOrderDate())){
            outLibDateStr = billCheckModel.getOutOrderDate();
            outLibDateButton.setText(billCheckModel.getOutOrderDate());
        }
        outLibDateButton.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                billCheckDetail_outLibDateButtonClick();
            }
        });

        overdueDayEditText = findViewById(R.id.editText_billCheckDetail_overdueDay);
        if(!GeneralUtils.isNullOrZeroLenght(billCheckModel.getOverdueDays())) {
            overdueDayEditText.setText(billCheckModel.getOverdueDays());
        }

        remarkEditText = findViewById(R.id.editText_billCheckDetail_remark);
        if(!GeneralUtils.isNullOrZeroLenght(billCheckModel.getRemark())) {
            remarkEditText.setText(billCheckModel.getRemark());
        }

        billPhotoImageButton = findViewById(R.id.imageBtn_billCheckDetail_billPhoto);
        if(!GeneralUtils.isNullOrZeroLenght(billCheckModel.getPicInvoice())){
            billPhotoStr = billCheckModel.getPicInvoice();
            // A server photo is shown by joining a fixed base path with the stored file name. Only
            // the file name is kept in billPhotoStr and sent back on submit.
            String fullBillPhotoUrl = "http://files.example:8080/stock/".concat("sys/common/view/").concat(billCheckModel.getPicInvoice());
            OKHttpUtil.setImageUrl(fullBillPhotoUrl,billPhotoImageButton);
        }

        billPhotoImageButton.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                billCheckDetail_billPhotoImageButtonClick();
            }
        });

        outLibPhotoImageButton = findViewById(R.id.imageBtn_billCheckDetail_outLibPhoto);
        if(!GeneralUtils.isNullOrZeroLenght(billCheckModel.getPicOutOrder())){
            outLibPhotoStr = billCheckModel.getPicOutOrder();
            String fullOutLibPhotoUrl = "http://files.example:8080/stock/".concat("sys/common/view/").concat(billCheckModel.getPicOutOrder());
            OKHttpUtil.setImageUrl(fullOutLibPhotoUrl,outLibPhotoImageButton);
        }

        outLibPhotoImageButton.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                billCheckDetail_outLibPhotoImageButtonClick();
            }
        });

        policyPhotoImageButton = findViewById(R.id.imageBtn_billCheckDetail_policyPhoto);
        if(!GeneralUtils.isNullOrZeroLenght(billCheckModel.getPicInsure())){
            policyPhotoStr = billCheckModel.getPicInsure();
            String fullPolicyPhotoUrl = "http://files.example:8080/stock/".concat("sys/common/view/").concat(billCheckModel.getPicInsure());
            OKHttpUtil.setImageUrl(fullPolicyPhotoUrl,policyPhotoImageButton);
        }

        policyPhotoImageButton.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                billCheckDetail_policyPhotoImageButtonClick();
            }
        });

        makeSureButton = findViewById(R.id.button_billCheckDetail_makeSure);

        makeSureButton.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                billCheckDetail_makeSureButtonClick();
            }
        });
    }


    /**
     * ocr图片识别的点击事件
     */
    private void billCheckDetail_ocrImageButtonClick(){
        AppUtil.hideSoftKeyboard(this);//隐藏键盘
    }


    /**
     * 还款日期的点击事件
     */
    private void billCheckDetail_repayDateButtonClick(){
        //隐藏键盘
        AppUtil.hideSoftKeyboard(this);

        // Every date picker follows one pattern. It opens a year-month-day picker, and on
        // selection formats the date as a four-digit year, two-digit month and two-digit day
        // joined by hyphens. It then stores the result in the field submit reads, shows it on the
        // button in black and copies it into the model.
        TimePickerView timePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onTimeSelect(Date date) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA);
                repayDateStr = format.format(date);

                //显示到指定button上
                repayDateButton.setText(repayDateStr);
                repayDateButton.setTextColor(getResources().getColor(R.color.bg_black));

                //赋值到billCheckModel中
                billCheckModel.setRepaymentDate(repayDateStr);
            }
        });
        timePicker.show();//弹出时间选择器
    }


    /**
     * 发票日期的点击事件
     */
    private void billCheckDetail_billDateButtonClick(){
        //隐藏键盘
        AppUtil.hideSoftKeyboard(this);

        // Same flow as the repayment picker, but it writes billDateStr and the model's invoice
        // date.
        TimePickerView timePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onTimeSelect(Date date) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA);
                billDateStr = format.format(date);

                //显示到指定button上
                billDateButton.setText(billDateStr);
                billDateButton.setTextColor(getResources().getColor(R.color.bg_black));

                //赋值到billCheckModel中
                billCheckModel.setInvoiceDate(billDateStr);
            }
        });
        timePicker.show();//弹出时间选择器
    }


    /**
     * 出库日期的点击事件
     */
    private void billCheckDetail_outLibDateButtonClick(){
        //隐藏键盘
        AppUtil.hideSoftKeyboard(this);

        // Same flow as the repayment picker, but it writes outLibDateStr and the model's out-order
        // date.
        TimePickerView timePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onTimeSelect(Date date) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA);
                outLibDateStr = format.format(date);

                //显示到指定button上
                outLibDateButton.setText(outLibDateStr);
                outLibDateButton.setTextColor(getResources().getColor(R.color.bg_black));

                //赋值到billCheckModel中
                billCheckModel.setOutOrderDate(outLibDateStr);
            }
        });
        timePicker.show();//弹出时间选择器
    }


    /**
     * 发票照片的点击事件
     */
    private void billCheckDetail_billPhotoImageButtonClick() {
        //隐藏键盘
        AppUtil.hideSoftKeyboard(this);

        //如果发票照片的url存在，则进入查看发票照片界面
        if (!GeneralUtils.isNullOrZeroLenght(billPhotoStr)) {
            // A server name takes priority over local bytes: it is shown with tag 3 under request
            // 1001, otherwise the bytes go with tag 1 under request 1002. onActivityResult detects
            // deletion by these request codes, so changing them here means changing them there
            // too.
            Intent intent = new Intent();
            intent.setClass(CJ_BillCheckDetailActivity.this, CJ_LookPicActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("LookPicTag", 3);
            bundle.putString("LookPicUrl", billPhotoStr);
            intent.putExtras(bundle);
            startActivityForResult(intent,1001);
        }else if(billPhotoBytes != null){//如果发票照片的数据存在，则进入查看发票照片界面
            Intent intent = new Intent();
            intent.setClass(CJ_BillCheckDetailActivity.this, CJ_LookPicActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("LookPicTag", 1);
            bundle.putByteArray("LookPicBytes", billPhotoBytes);
            intent.putExtras(bundle);
            startActivityForResult(intent,1002);
        } else {
            // With neither source present, a new photo is taken, but only when location is
            // switched on. picType 1 sends the result to the invoice slot.
            boolean isOpenLocationBool = LocationPermission.judgeIsOpenLocation(CJ_BillCheckDetailActivity.this, locationManager);
            if (isOpenLocationBool) {//判断当前是否开启定位权限
                billCheckDetail_getCurrentLocation(1);
            }
        }
    }


    /**
     * 出库单照片的点击事件
     */
    private void billCheckDetail_outLibPhotoImageButtonClick() {
        //隐藏键盘
        AppUtil.hideSoftKeyboard(this);

        //如果出库单照片的url存在，则进入查看出库单照片界面
        if (!GeneralUtils.isNullOrZeroLenght(outLibPhotoStr)) {
            // Mirrors the invoice handler, using request codes 1003 and 1004 and picType 2.
            Intent intent = new Intent();
            intent.setClass(CJ_BillCheckDetailActivity.this, CJ_LookPicActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("LookPicTag", 3);
            bundle.putString("LookPicUrl", outLibPhotoStr);
            intent.putExtras(bundle);
            startActivityForResult(intent,1003);
        }else if(outLibPhotoBytes != null){//如果出库单照片的数据存在，则进入查看出库单照片界面
            Intent intent = new Intent();
            intent.setClass(CJ_BillCheckDetailActivity.this, CJ_LookPicActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("LookPicTag", 1);
            bundle.putByteArray("LookPicBytes", outLibPhotoBytes);
            intent.putExtras(bundle);
            startActivityForResult(intent,1004);
        } else {
            boolean isOpenLocationBool = LocationPermission.judgeIsOpenLocation(CJ_BillCheckDetailActivity.this, locationManager);
            if (isOpenLocationBool) {//判断当前是否开启定位权限
                billCheckDetail_getCurrentLocation(2);
            }
        }
    }


    /**
     * 保单照片的点击事件
     */
    private void billCheckDetail_policyPhotoImageButtonClick() {
        //隐藏键盘
        AppUtil.hideSoftKeyboard(this);

        //如果保单照片的url存在，则进入查看保单照片界面
        if (!GeneralUtils.isNullOrZeroLenght(policyPhotoStr)) {
            // Mirrors the invoice handler, using request codes 1005 and 1006 and picType 3.
            Intent intent = new Intent();
            intent.setClass(CJ_BillCheckDetailActivity.this, CJ_LookPicActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("LookPicTag", 3);
            bundle.putString("LookPicUrl",policyPhotoStr);
            intent.putExtras(bundle);
            startActivityForResult(intent,1005);
        }else if(policyPhotoBytes != null){//如果保单照片的数据存在，则进入查看保单照片界面
            Intent intent = new Intent();
            intent.setClass(CJ_BillCheckDetailActivity.this, CJ_LookPicActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("LookPicTag", 1);
            bundle.putByteArray("LookPicBytes", policyPhotoBytes);
            intent.putExtras(bundle);
            startActivityForResult(intent,1006);
        } else {
            boolean isOpenLocationBool = LocationPermission.judgeIsOpenLocation(CJ_BillCheckDetailActivity.this, locationManager);
            if (isOpenLocationBool) {//判断当前是否开启定位权限
                billCheckDetail_getCurrentLocation(3);
            }
        }
    }


    /**
     * 获取当前定位信息
     */
    private void billCheckDetail_getCurrentLocation(final int picType) {
        //创建百度管理器
        final CJ_BaiduMapManager mBaiduManager = new CJ_BaiduMapManager(CJ_BillCheckDetailActivity.this);
        //开启百度定位
        mBaiduManager.getBaiduMapLocationInformation();
        // The listener is attached after the request has started. Both outcomes stop the location
        // request and then open the camera, so a failed fix only means the watermark keeps the
        // earlier coordinates and address. picType passes straight through to choose the photo
        // slot.
        mBaiduManager.setManagerListener(new CJ_BaiduMapManager.BaiduMapManagerListener() {
            @Override
            public void successBaiduMapAction(String latitude, String longitude, String address) {
                // A successful fix replaces all three watermark values, and later photos reuse
                // them until the next fix.
                longitudeStr = longitude;
                latitudeStr = latitude;
                addressStr = address;

                //停止定位
                mBaiduManager.stopBaiduMapLocation();

                //打开相机拍照
                _openBillCehckDetailPhotoManager(picType);
            }

            @Override
            public void failureBaiduMapAction(String error) {
                //停止定位
                mBaiduManager.stopBaiduMapLocation();

                //打开相机拍照
                _openBillCehckDetailPhotoManager(picType);
            }
        });
    }


    /**
     * Takes one camera photo into the RiskManager photo folder, named from the current time in
     * milliseconds; for example, 12345 gives "bill12345.png". On success it scales the photo,
     * stamps text lines onto it, turns it into bytes and stores both the bytes and the preview in
     * the slot chosen by picType: 1 is invoice, 2 is out-order, 3 is policy. Cancel and error only
     * show a toast and leave the slot unchanged.
     */
    @SuppressLint("DefaultLocale")
    private void _openBillCehckDetailPhotoManager(final int picType) {
        String photoPath = DishConstant.RiskManager_path + File.separator + "photo";
        String photoName = "bill".concat(String.valueOf(Calendar.getInstance().getTimeInMillis())).concat(".png");

        //创建PhotoFactory对象
        billCheckDetailPhotoFactory = new PhotoFactory(this,photoPath,photoName);
        billCheckDetailPhotoFactory.FromCamera().AddOutPutExtra().StartForResult(new PhotoFactory.OnResultListener() {
            @SuppressLint("DefaultLocale")
            @Override
            public void onCancel() {
                Toast.makeText(getApplicationContext(),"取消相机拍照",Toast.LENGTH_SHORT).show();
            }

            @SuppressLint("DefaultLocale")
            @Override
            public void onSuccess(ResultData data) {
                Bitmap photoBitmap = data.addScaleCompress(1000,1000).GetBitmap();//Bitmap

                // A missing realname gives an empty name rather than the text null.
                Object realnameObj = SPUtils.getValue(CJ_BillCheckDetailActivity.this, "realname", "");
                String realnameString = "";
                if (realnameObj != null) {
                    realnameString = realnameObj.toString();
                }

                // The watermark lines, in order, are: the checker's name, the address, the current
                // time to the second, then longitude and latitude.
                ArrayList<String> addressStrList = new ArrayList<>();
                addressStrList.add("核查人(android):" + realnameString);
                addressStrList.add("地址:" + addressStr);
                addressStrList.add("日期:" + GeneralUtils.getRightNowDateString("yyyy-MM-dd HH:mm:ss"));
                addressStrList.add("经度:" + longitudeStr + "  纬度:" + latitudeStr);

                // dp_3 is turned into pixels for the current screen density before it goes to the
                // watermark helper.
                float dimens = getResources().getDimension(R.dimen.dp_3);//映射像素
                Bitmap usingBitmap = ImageWaterMarkUtil.drawMoreTextToRightBottom(CJ_BillCheckDetailActivity.this ,dimens ,photoBitmap ,addressStrList);

                // These bytes, not the bitmap, are what submit uploads; the bitmap is used only as
                // the preview on the button.
                byte[] photoBytes = ImageCompressUtil.bitmapToByteWithDocuFlow(usingBitmap , 80);

                // Any picType other than 1, 2 or 3 throws the photo away.
                if(picType == 1){
                    //赋值发票照片
                    billPhotoBytes = photoBytes;
                    billPhotoImageButton.setImageBitmap(usingBitmap);
                }else if(picType == 2){
                    //赋值出库单照片
                    outLibPhotoBytes = photoBytes;
                    outLibPhotoImageButton.setImageBitmap(usingBitmap);
                }else if(picType == 3){
                    //赋值保单照片
                    policyPhotoBytes = photoBytes;
                    policyPhotoImageButton.setImageBitmap(usingBitmap);
                }
            }

            @SuppressLint("DefaultLocale")
            @Override
            public void onError(String errmsg) {
                Toast.makeText(getApplicationContext(),errmsg,Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 确认提交的点击事件
     */
    private void billCheckDetail_makeSureButtonClick(){
        //隐藏键盘
        AppUtil.hideSoftKeyboard(this);

        final HashMap<String, String> stringHashMap = new HashMap<>(); //字符参数字典
        final ArrayList<String> bytesKeyArray = new ArrayList<>();//二进制消息键值对
        final ArrayList<byte[]> bytesArray = new ArrayList<>();//二进制参数数组

        // The checks run in this order and stop at the first failure with a toast: the frame
        // number from the model, then the three date fields, then an invoice photo from either
        // source. Out-order and policy photos are optional.
        if(GeneralUtils.isNullOrZeroLenght(billCheckModel.getVin())){
            Toast.makeText(getApplicationContext(),"没有录入车架号！",Toast.LENGTH_SHORT).show();
            return;
        }

        if(GeneralUtils.isNullOrZeroLenght(repayDateStr)){
            Toast.makeText(getApplicationContext(),"请选择还款日期！",Toast.LENGTH_SHORT).show();
            return;
        }

        if(GeneralUtils.isNullOrZeroLenght(billDateStr)){
            Toast.makeText(getApplicationContext(),"请选择发票日期！",Toast.LENGTH_SHORT).show();
            return;
        }

        if(GeneralUtils.isNullOrZeroLenght(outLibDateStr)){
            Toast.makeText(getApplicationContext(),"请选择出库日期！",Toast.LENGTH_SHORT).show();
            return;
        }

        if(GeneralUtils.isNullOrZeroLenght(billPhotoStr) && billPhotoBytes == null){
            Toast.makeText(getApplicationContext(),"请传发票拍照！",Toast.LENGTH_SHORT).show();
            return;
        }

        // id and vin come from the model. The dates come from the fields, which match the model
        // after any picker change.
        stringHashMap.put("id",billCheckModel.getId());
        stringHashMap.put("vin",billCheckModel.getVin());
        stringHashMap.put("repaymentDate",repayDateStr);
        stringHashMap.put("invoiceDate",billDateStr);
        stringHashMap.put("outOrderDate",outLibDateStr);

        // An empty overdue-days or remark value is still sent as an empty string, so both keys are
        // always present.
        if(!TextUtils.isEmpty(overdueDayEditText.getText())){
            stringHashMap.put("overdueDays",overdueDayEditText.getText().toString());
        }else{
            stringHashMap.put("overdueDays","");
        }

        if(!TextUtils.isEmpty(remarkEditText.getText())){
            stringHashMap.put("remark",remarkEditText.getText().toString());
        }else{
            stringHashMap.put("remark","");
        }

        // The photo names sent here come from billPhotoStr and the other *Str fields, which
        // onActivityResult clears when the user deletes a server photo.
        if(!GeneralUtils.isNullOrZeroLenght(billPhotoStr)){
            stringHashMap.put("picInvoice",billPhotoStr);
        }

        if(!GeneralUtils.isNullOrZeroLenght(policyPhotoStr)){
            stringHashMap.put("picInsure",policyPhotoStr);
        }

        if(!GeneralUtils.isNullOrZeroLenght(outLibPhotoStr)){
            stringHashMap.put("picOutOrder",outLibPhotoStr);
        }

        // The byte keys and byte arrays are parallel lists filled in the same order. For example,
        // with only invoice and policy photos taken, the keys are picInvoiceUrl then picInsureUrl,
        // and the bytes follow in that order.
        if(billPhotoBytes != null){
            bytesKeyArray.add("picInvoiceUrl");
            bytesArray.add(billPhotoBytes);
        }

        if(outLibPhotoBytes != null){
            bytesKeyArray.add("picOutOrderUrl");
            bytesArray.add(outLibPhotoBytes);
        }

        if(policyPhotoBytes != null){
            bytesKeyArray.add("picInsureUrl");
            bytesArray.add(policyPhotoBytes);
        }

        //显示风火轮
        ProgressHUD.showLoadingWithStatus(billCheckDetailTipLoadDialog, "数据正在提交，请稍候...", this.isBillCheckDetailProgress);

        //提交数据
        MainReqObject.reloadSubmitDownCheckBillReqUrl(this, new ITRequestResult() {
            @Override
            public void onSuccessful(String success) {
                //显示提交成功
                ProgressHUD.showSuccessWithStatus(billCheckDetailTipLoadDialog,"提交成功！", isBillCheckDetailProgress);

                //结束当前Activity
                AppManager.getInstance().finishActivity(CJ_BillCheckDetailActivity.this);
            }

            @Override
            public void onError(int code, String msg) {
                //显示错误信息
                ProgressHUD.showErrorWithStatus(billCheckDetailTipLoadDialog,msg, isBillCheckDetailProgress);
            }

            @Override
            public void onFailure(String msg) {
                //显示错误信息
                ProgressHUD.showErrorWithStatus(billCheckDetailTipLoadDialog,msg, isBillCheckDetailProgress);
            }
        }, bytesKeyArray, bytesArray, stringHashMap);

    }


    /**
     * 接受 CJ_LookPicActivity 界面传递来的数据，判断是否删除过其中的照片
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1003 from the viewer means the photo was deleted. The request code
        // tells which slot and which source: a server photo clears its file name, a taken photo
        // clears its bytes, and the button goes back to the upload image. With both sources empty,
        // the next tap on that slot takes a new photo.
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1001 && resultCode == 1003){//删除发票照片，进入时是网络照片
            billPhotoStr = null;
            billPhotoImageButton.setImageResource(R.mipmap.btn_upload_photo);
        }else if(requestCode == 1003 && resultCode == 1003){//删除出库单照片，进入时是网络照片
            outLibPhotoStr = null;
            outLibPhotoImageButton.setImageResource(R.mipmap.btn_upload_photo);
        }else if(requestCode == 1005 && resultCode == 1003){//删除保单照片，进入时是网络照片
            policyPhotoStr = null;
            policyPhotoImageButton.setImageResource(R.mipmap.btn_upload_photo);
        }else if(requestCode == 1002 && resultCode == 1003){//删除发票照片，进入时是拍照照片
            billPhotoBytes = null;
            billPhotoImageButton.setImageResource(R.mipmap.btn_upload_photo);
        }else if(requestCode == 1004 && resultCode == 1003){//删除出库单照片，进入时是拍照照片
            outLibPhotoBytes = null;
            outLibPhotoImageButton.setImageResource(R.mipmap.btn_upload_photo);
        }else if(requestCode == 1006 && resultCode == 1003){//删除保单照片，进入时是拍照照片
            policyPhotoBytes = null;
            policyPhotoImageButton.setImageResource(R.mipmap.btn_upload_photo);
        }
    }


    /**
     * 页面上点击事件隐藏键盘的处理
     * @param view      点击时的view
     * @param event     特定的事件
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning false lets the scroll view still handle the touch, so scrolling keeps working
        // while the keyboard hides.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //隐藏键盘
            AppUtil.hideSoftKeyboard(this);
        }
        return false;
    }


    /**
     * 用户手拒绝了权限的处理方式
     * @param requestCode       请求码
     * @param permissions       权限的string类型
     * @param grantResults      本次权限申请结果：0代表允许权限，-1代表拒绝权限
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the location request code is handled here. Any denied permission shows a long
        // toast, while an empty result array counts as granted and shows nothing.
        if(requestCode == LocationPermission.BAIDU_READ_PHONE_STATE){
            boolean isPermission = true;
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    isPermission = false;
                    break;
                }
            }
            if (!isPermission) {
                Toast.makeText(getApplicationContext(),"请允许开启定位权限，否则无法使用",Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * 按下手机默认back键时瞬间的操作
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Only logs, after the default back handling has run.
        System.out.println("按下了back键  onBackPressed");
    }

    /**
     * 按下手机默认back键时持续的操作
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the screen through AppManager, the same path as the on-screen back
        // button. For this key the method returns false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("按下了back键  onKeyDown()");
            //结束当前Activity
            AppManager.getInstance().finishActivity(this);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * 销毁当前Activity的处理方式
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("执行 onDestroy()");

        //当风火轮在转动时，销毁风火轮
        if (this.billCheckDetailTipLoadDialog.isShowing()) {
            this.billCheckDetailTipLoadDialog.dismiss();
        }

        isBillCheckDetailProgress = false;//界面透明状态
        billCheckDetailTipLoadDialog = null;//风火轮重置
    }
}
