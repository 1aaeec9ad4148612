/*
 * Edits one vehicle check record: it shows the vehicle's VIN, mileage and colour, lets the user
 * pick a status, type a mileage and a remark, and capture a photo for each picture slot the
 * channel configuration enables. The record, the channel configuration and the image model arrive
 * as parcelables in the launching intent and are read once in onCreate. A tap on a pending slot
 * runs a location lookup, then the camera, then watermarking and upload. A successful upload
 * writes the saved file path back into the shared image model. Confirm returns the edited record
 * and the image model with result code 1000, unless nothing changed; back returns the record as
 * received plus the image model with 1001.
 */
package com.belvotra.riskmanager.pages.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.anlia.photofactory.factory.PhotoFactory;
import com.anlia.photofactory.permission.PermissionAlwaysDenied;
import com.anlia.photofactory.result.ResultData;
import com.belvotra.riskmanager.R;
import com.belvotra.riskmanager.pages.controller.CJ_VehicleFeedbackAdapter;
import com.belvotra.riskmanager.pages.model.CJ_ChannelConfigModel;
import com.belvotra.riskmanager.pages.model.CJ_PhotoModel;
import com.belvotra.riskmanager.pages.model.CJ_VehicleImageModel;
import com.belvotra.riskmanager.pages.model.CJ_VehicleModel;
import com.belvotra.riskmanager.pages.model.CJ_VehicleStatusModel;
import com.belvotra.riskmanager.utility.constant.MainReqObject;
import com.belvotra.riskmanager.utility.network.ITRequestResult;
import com.belvotra.riskmanager.utility.utils.CJ_BaiduMapManager;
import com.prisatro.basefoundation.tools.AppManager;
import com.prisatro.basefoundation.tools.AppUtil;
import com.prisatro.basefoundation.tools.FastJsonHelper;
import com.prisatro.basefoundation.tools.GeneralUtils;
import com.prisatro.basefoundation.tools.ImageCompressUtil;
import com.prisatro.basefoundation.tools.ImageWaterMarkUtil;
import com.prisatro.basefoundation.tools.LocationPermission;
import com.prisatro.basefoundation.tools.SPUtils;
import com.prisatro.basefoundation.tools.StatusBarUtils;
import com.prisatro.basefoundation.utility.ButtonOnMultiClick;
import com.prisatro.basefoundation.view.HeaderGridView;
import com.yaoqing.dialogtiplib.ProgressHUD;
import com.yaoqing.dialogtiplib.dialog_tip.TipLoadDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Serves as both the touch listener for the grid header and the item-click listener for the photo
 * grid, and registers itself for both during view setup.
 */
public class CJ_VehicleFeedbackActivity extends AppCompatActivity implements View.OnTouchListener,AdapterView.OnItemClickListener {

    /**
     * Check record read from the "VehicleCheckModel" extra; confirm writes the edits into this
     * same object before returning it, while back returns it without those edits.
     */
    CJ_VehicleModel vehicleFeedbackModel;
    /**
     * Decides which photo slots are built; when it is null no slot list is set at all.
     */
    CJ_ChannelConfigModel vehicleFeedChannelConfigModel;
    /**
     * Per-slot tag, local path and URL store; each successful upload updates one slot here, and
     * both result intents carry it back.
     */
    CJ_VehicleImageModel vehicleImageModel;
    private Button checkTypeVehicleButton;
    private Button checkStatusVehicleButton;
    /**
     * Status value returned on confirm; it starts from the record's check flag and is replaced by
     * the status picker result.
     */
    private String checkStatusValue;
    /**
     * Status label paired with checkStatusValue and written to the record alongside it on confirm.
     */
    private String checkStatusText;
    private TextView vehicleFeedCarNumberTextView;
    private TextView vehicleFeedMileageNumTextView;
    private TextView vehicleFeedCarColorTextView;
    private TextView vehicleFeedTypeTextView;
    private ImageView vehicleFeedTypeRemarkImageView;
    private EditText remarkVehicleEditText;
    private HeaderGridView vehicleFeedGridView;
    private CJ_VehicleFeedbackAdapter vehicleFeedbackAdapter;
    /**
     * Tap counter guarding the capture flow: it is reset to 1 on create and on every resume, and a
     * pending slot starts the location lookup only when a tap brings it to exactly 2.
     */
    private int _isVehicleBackUploadPhotoClick;
    /**
     * True between onResume and onPause; passed to every ProgressHUD call made here.
     */
    boolean isVehicleFeedbackProgress;
    private TipLoadDialog vehicleFeedbackTipLoadDialog;
    private PhotoFactory vehicleFeedbackPhotoFactory;
    /**
     * Capture file name, "vehicle" plus the creation time in milliseconds plus ".png"; it is built
     * once, so every capture in this screen reuses the same name.
     */
    private String vehicleFeedbackPicName;
    /**
     * Slot last tapped in the grid; a viewer result of 1003 resets this model back to pending.
     */
    private CJ_PhotoModel selectVehiclePhotoModel;
    /**
     * Stays 1 until an upload succeeds in this screen, then becomes 2, which forces confirm to
     * return the record even when no field changed.
     */
    private int uploadPhotoTag;
    /**
     * Status dictionary entries from the server; it stays null until that request succeeds and is
     * handed to the status picker as it is.
     */
    private ArrayList<CJ_VehicleStatusModel> vehicleFeedbackStatusDataArr;
    private LocationManager locationManager; // 定位管理器
    /**
     * Mileage input background, made visible only when the configuration enables the mileage
     * check.
     */
    private View bgMileageView;
    /**
     * Editable mileage; confirm compares its text with the record and stores it.
     */
    private EditText mileageNumEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehiclefeedback);



        //状态栏透明化
        StatusBarUtils.setActivityTranslucent(this);

        // Screen title shown in the navigation bar.
        TextView navTitleTextView = (TextView) findViewById(R.id.text_navTitle);
        navTitleTextView.setText("车辆核查");
        // Registers with AppManager, which is also what every exit path here uses to finish this
        // screen.
        AppManager.getInstance().addActivity(CJ_VehicleFeedbackActivity.this);

        View navBackButton = findViewById(R.id.btn_navBack);
        navBackButton.setVisibility(View.VISIBLE);
        // The navigation back button returns the unedited record with result code 1001.
        navBackButton.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                _vehicleFeedbackBackAction();
            }
        });
        TextView navRightButton = (TextView) findViewById(R.id.btn_navRight);
        navRightButton.setVisibility(View.VISIBLE);
        navRightButton.setText("确定");
        navRightButton.setTextColor(getResources().getColor(R.color.bg_white));
        // The right navigation button is the confirm action.
        navRightButton.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                _vehicleFeedbackConfirmAction();

            }
        });

        vehicleFeedbackPicName="vehicle"+Calendar.getInstance().getTimeInMillis()+".png";
        // getExtras() is used directly, so the launching intent must carry extras; the record in
        // particular must be present, because its check flag is read two lines below.
        vehicleFeedChannelConfigModel=getIntent().getExtras().getParcelable("ChannelConfigModel");
        vehicleFeedbackModel=getIntent().getExtras().getParcelable("VehicleCheckModel");
        vehicleImageModel=getIntent().getExtras().getParcelable("VehicleImageModel");
        // Example: a record whose check flag is "" starts with value "1087000" and label "在库";
        // that value never equals the stored flag, so confirm takes the returning branch and
        // writes both into the record.
        checkStatusValue=GeneralUtils.isNullOrZeroLenght(vehicleFeedbackModel.getCheckFlag())==false ? vehicleFeedbackModel.getCheckFlag() : "1087000";
        checkStatusText=GeneralUtils.isNullOrZeroLenght(vehicleFeedbackModel.getCheckFlagText())==false ? vehicleFeedbackModel.getCheckFlagText() : "在库";
        // Both counters start at 1: no upload yet, and the capture tap is armed.
        uploadPhotoTag=1;
        _isVehicleBackUploadPhotoClick=1;
        vehicleFeedbackTipLoadDialog=new TipLoadDialog(CJ_VehicleFeedbackActivity.this);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Order matters: view setup creates the text views, the status button, the mileage
        // background and the adapter that the next three calls write into.
        _initWithConfigKeyFeedbackView();
        _reloadWithVehicleFeedbackData();
        // The status request is asynchronous and returns before the dictionary arrives, so the
        // status list can still be null when the user first taps the status button.
        _reloadWithVehicleFeedbackStatusData();
        _channelConfigToArrayList();

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the camera or from any other screen resumes this one, so the counter
        // reset here re-arms the capture tap.
        isVehicleFeedbackProgress=true;
        _isVehicleBackUploadPhotoClick=1;

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses any loading or result dialog before the screen leaves the foreground and
        // clears the flag given to ProgressHUD.
        if (vehicleFeedbackTipLoadDialog.isShowing()){
            vehicleFeedbackTipLoadDialog.dismiss();
        }
        isVehicleFeedbackProgress=false;
    }

    private void _initWithConfigKeyFeedbackView(){
        // Installs a handler on PhotoFactory through a static setter for permissions the user
        // denied for good; it lists them and offers to open the app's permission settings.
        PhotoFactory.setPermissionAlwaysDeniedAction(new PermissionAlwaysDenied.Action() {
            @Override
            public void onAction(Context context, List<String> permissions, final PermissionAlwaysDenied.Executor executor) {
                // Runs transformPermissionText on the list before it is joined into the message.
                PhotoFactory.transformPermissionText(context, permissions);
                // Joining with "权限\n" and appending "权限" after the text gives each name the
                // suffix: [A, B] becomes "A权限\nB权限" in the message.
                String text = TextUtils.join("权限\n", permissions);

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("权限说明");
                builder.setMessage("您禁止了以下权限的动态申请:\n\n" + text + "权限\n\n是否去应用权限管理中手动授权呢？");
                builder.setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Leaves the decision to the executor, which opens the permission
                        // settings.
                        executor.toSetting();
                    }
                });
                // The cancel button does nothing beyond closing the dialog.
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
            }
        });

        //车辆核查图片显示列表
        vehicleFeedGridView=(HeaderGridView) findViewById(R.id.gridview_vehiclefeedback);
        vehicleFeedGridView.setOnItemClickListener(CJ_VehicleFeedbackActivity.this);
        // The header is inflated without a parent and later added to the grid; every header field
        // below is looked up in it.
        View headerView = LayoutInflater.from(CJ_VehicleFeedbackActivity.this).inflate(R.layout.item_vehiclefeedbackheader, null);
        // A touch on the header hides the soft keyboard, as handled in onTouch.
        headerView.setOnTouchListener(this);
        vehicleFeedCarNumberTextView=(TextView) headerView.findViewById(R.id.textview_vehicleCheckCarNumber);//车架号
        vehicleFeedMileageNumTextView=(TextView) headerView.findViewById(R.id.textview_vehicleCheckMileageNum);//里程数
        vehicleFeedCarColorTextView=(TextView) headerView.findViewById(R.id.textview_vehicleCheckCarColor);//颜色
        vehicleFeedTypeTextView=(TextView) headerView.findViewById(R.id.textview_vehicleCheckType);//备案类型名称
        vehicleFeedTypeRemarkImageView=(ImageView) headerView.findViewById(R.id.imageview_vehicleCheckTypeMark);//备案标识
        // The type label and type mark start hidden, and nothing in this screen shows them.
        vehicleFeedTypeTextView.setVisibility(View.GONE);
        vehicleFeedTypeRemarkImageView.setVisibility(View.GONE);
        checkTypeVehicleButton=(Button) headerView.findViewById(R.id.button_vehicleFeedbackCheckType);
        checkStatusVehicleButton=(Button) headerView.findViewById(R.id.button_vehicleFeedbackCheckStatus);
        // Opens the status picker with request code 1000; its result code 1000 is handled in
        // onActivityResult.
        checkStatusVehicleButton.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                Intent statusIntent=new Intent();
                statusIntent.setClass(CJ_VehicleFeedbackActivity.this, CJ_VehicleStatusActivity.class);
                Bundle bundle=new Bundle();
                // Passes the dictionary as it is, which is null if the request has not succeeded
                // yet.
                bundle.putParcelableArrayList("VehicleStatusList", vehicleFeedbackStatusDataArr);
                statusIntent.putExtras(bundle);
                startActivityForResult(statusIntent,1000);
            }
        });

        bgMileageView=headerView.findViewById(R.id.view_vehicleFeedback_bgMileage);
        mileageNumEditText=(EditText)headerView.findViewById(R.id.editText_vehicleFeedback_mileageNum);
        // Prefills the mileage only when the record has one, leaving the field empty otherwise.
        if (GeneralUtils.isNullOrZeroLenght(vehicleFeedbackModel.getMileageNum())==false){
            mileageNumEditText.setText(vehicleFeedbackModel.getMileageNum());
        }
        remarkVehicleEditText=(EditText) headerView.findViewById(R.id.editText_vehicleFeedbackRemark);
        // Makes the remark selectable on long press and returns false so default long-click
        // handling still runs.
        remarkVehicleEditText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                remarkVehicleEditText.setTextIsSelectable(true);
                return false;
            }
        });
        // Prefills the remark the same way.
        if (GeneralUtils.isNullOrZeroLenght(vehicleFeedbackModel.getRemark())==false){
            remarkVehicleEditText.setText(vehicleFeedbackModel.getRemark());
        }
        // The adapter starts without a list; setPhotoModelsArr supplies it once the slots are
        // built.
        vehicleFeedbackAdapter=new CJ_VehicleFeedbackAdapter(CJ_VehicleFeedbackActivity.this, R.layout.item_vehiclephoto);

        vehicleFeedGridView.addHeaderView(headerView);
        vehicleFeedGridView.setAdapter(vehicleFeedbackAdapter);

    }

    private void _vehicleFeedbackConfirmAction(){
        // The remark is read once for the unchanged test; the returning branch reads the field
        // again.
        String remarkString=remarkVehicleEditText.getText().toString();

        // The screen closes without setting a result only when all of these hold: the record was
        // already checked ("1"), no photo was uploaded in this session (uploadPhotoTag still 1),
        // the status, the mileage and the remark are all unchanged. In every other case the edited
        // model is returned with result code 1000.
        if (vehicleFeedbackModel.getCheckStatus().equals("1")==true &&
                uploadPhotoTag==1 &&
                checkStatusValue.equals(vehicleFeedbackModel.getCheckFlag())==true &&
                mileageNumEditText.getText().toString().equals(vehicleFeedbackModel.getMileageNum())==true &&
                remarkString.equals(vehicleFeedbackModel.getRemark())==true){
            AppManager.getInstance().finishActivity(CJ_VehicleFeedbackActivity.this);

        }else{
            // Writes the chosen status and always marks the record with check status "0" and check
            // type "2", whatever it held before.
            vehicleFeedbackModel.setCheckFlag(checkStatusValue);
            vehicleFeedbackModel.setCheckFlagText(checkStatusText);
            vehicleFeedbackModel.setCheckStatus("0");
            vehicleFeedbackModel.setCheckType("2");
            // An empty mileage is stored as "" rather than left at the old value, so clearing the
            // field clears the record's mileage.
            if(TextUtils.isEmpty(mileageNumEditText.getText())==false){
                vehicleFeedbackModel.setMileageNum(mileageNumEditText.getText().toString());

            }else{
                vehicleFeedbackModel.setMileageNum("");

            }
            // The remark follows the same rule: an empty field stores "".
            if (TextUtils.isEmpty(remarkVehicleEditText.getText())==false){
                vehicleFeedbackModel.setRemark(remarkVehicleEditText.getText().toString());
            }else{
                vehicleFeedbackModel.setRemark("");
            }


            Intent resultIntent=new Intent();
            Bundle bundle=new Bundle();
            bundle.putParcelable("VehicleCheckModel",vehicleFeedbackModel);
            bundle.putParcelable("VehicleImageModel",vehicleImageModel);
            resultIntent.putExtras(bundle);
            // Result code 1000 tells the caller to take the edited record; the image model is
            // included so uploads made here reach the caller.
            setResult(1000,resultIntent);
            AppManager.getInstance().finishActivity(CJ_VehicleFeedbackActivity.this);
        }
    }

    /**
     * Returns the record without the typed mileage, the typed remark or the picked status,
     * together with the image model, which does hold any uploads made here, under result code
     * 1001.
     */
    private void _vehicleFeedbackBackAction(){
        Intent backIntent=new Intent();
        Bundle bundle=new Bundle();
        bundle.putParcelable("VehicleCheckModel",vehicleFeedbackModel);
        bundle.putParcelable("VehicleImageModel",vehicleImageModel);
        backIntent.putExtras(bundle);
        setResult(1001,backIntent);
        AppManager.getInstance().finishActivity(CJ_VehicleFeedbackActivity.this);
    }

    /**
     * Fills the header labels: an empty VIN or colour shows the field's name as a placeholder, and
     * an empty mileage shows nothing. Example: mileage "1200" displays "里程数: 1200KM".
     */
    private void _reloadWithVehicleFeedbackData(){
        if (GeneralUtils.isNullOrZeroLenght(vehicleFeedbackModel.getVin())==true){
            vehicleFeedCarNumberTextView.setText("车架号");
        }else{
            vehicleFeedCarNumberTextView.setText(vehicleFeedbackModel.getVin());
        }
        if (GeneralUtils.isNullOrZeroLenght(vehicleFeedbackModel.getMileageNum())==true){
            vehicleFeedMileageNumTextView.setText("");
        }else {
            String mileageNumString="里程数: "+vehicleFeedbackModel.getMileageNum()+"KM";
            vehicleFeedMileageNumTextView.setText(mileageNumString);
        }
        if (GeneralUtils.isNullOrZeroLenght(vehicleFeedbackModel.getColor())==true){
            vehicleFeedCarColorTextView.setText("颜色");
        }else{
            String carColorString="车辆颜色: "+vehicleFeedbackModel.getColor();
            vehicleFeedCarColorTextView.setText(carColorString);
        }
    }

    private void _reloadWithVehicleFeedbackStatusData(){
        // Requests the dictionary with code "1087" (the last argument) asynchronously; the
        // callbacks run later and fill the status list.
        MainReqObject.reloadGetDictItemsReqUrl(CJ_VehicleFeedbackActivity.this, new ITRequestResult() {
            @Override
            public void onSuccessful(String resultString) {
                ArrayList<CJ_VehicleStatusModel> dataArr= (ArrayList<CJ_VehicleStatusModel>) FastJsonHelper.getJsonToList(resultString,CJ_VehicleStatusModel.class);
                // When the record already has a check flag, the button shows the label of the
                // entry with the same value; with several matches the last one wins, and with none
                // the button keeps its layout text.
                if (GeneralUtils.isNullOrZeroLenght(vehicleFeedbackModel.getCheckFlag())==false){
                    for (CJ_VehicleStatusModel statusModel : dataArr){
                        if (statusModel.getValue().equals(vehicleFeedbackModel.getCheckFlag())==true){
                            checkStatusVehicleButton.setText(statusModel.getText());
                        }
                    }
                }
                // The list is stored even when the record has no flag, so the picker can open with
                // it.
                vehicleFeedbackStatusDataArr=dataArr;
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                // On error or failure the user sees a toast only, and the status list stays null.
                Toast.makeText(getApplicationContext(),strMsg,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(String resultString) {
                Toast.makeText(getApplicationContext(),resultString,Toast.LENGTH_SHORT).show();
            }
        },"1087");
    }

    /**
     * Builds the slot list in a fixed order: 出库单, 发票, 车架号, 正前, 正后, the four 45° views, 铭牌, 里程数 and
     * 展车审批单, each only when its config flag is exactly the string "true", and then 其他 last.
     */
    private void _channelConfigToArrayList(){
        ArrayList<CJ_PhotoModel> photoArr=new ArrayList<>();
        CJ_ChannelConfigModel configModel=vehicleFeedChannelConfigModel;
        // With a null config no list reaches the adapter, and photoModelsArr keeps its previous
        // value, null on first run.
        if (configModel!=null){
            //出库单
            if (GeneralUtils.isNullOrZeroLenght(configModel.getCheckGdn())==false&&configModel.getCheckGdn().equals("true")==true){
                CJ_PhotoModel photoModel=new CJ_PhotoModel();
                // Maps the image model's tag to the slot state: "1" makes a tap start a capture,
                // "2" decodes the local file and recompresses it at quality 80 into bytes for the
                // viewer, and "3" keeps the remote URL; any other tag leaves the model's default
                // tag.
                if (vehicleImageModel.getCarPicGdnTag().equals("1")==true){
                    photoModel.setPhotoTag(1);
                }else if (vehicleImageModel.getCarPicGdnTag().equals("2")==true){
                    byte[] gdnPhotoBytes= ImageCompressUtil.bitmapToByteWithDocuFlow(BitmapFactory.decodeFile(vehicleImageModel.getCarPicGdnLocalPath()),80);
                    photoModel.setPhotoTag(2);
                    photoModel.setPhotoBytes(gdnPhotoBytes);
                }else if (vehicleImageModel.getCarPicGdnTag().equals("3")==true){
                    photoModel.setPhotoTag(3);
                    photoModel.setPhotoUrlStr(vehicleImageModel.getCarPicGdn());
                }
                photoModel.setPhotoTitle("出库单");
                // The photo type is the key the upload sends and the key the upload callback uses
                // to pick the image model slot.
                photoModel.setPhotoType("car_pic_gdn");
                photoArr.add(photoModel);
            }
            //发票
            if (GeneralUtils.isNullOrZeroLenght(configModel.getCheckInvoice())==false&&configModel.getCheckInvoice().equals("true")==true){
                CJ_PhotoModel photoModel=new CJ_PhotoModel();
                // Same three-way tag mapping, using the invoice tag, local path and URL.
                if (vehicleImageModel.getCarPicInvoiceTag().equals("1")==true){
                    photoModel.setPhotoTag(1);
                }else if (vehicleImageModel.getCarPicInvoiceTag().equals("2")==true){
                    byte[] gdnPhotoBytes= ImageCompressUtil.bitmapToByteWithDocuFlow(BitmapFactory.decodeFile(vehicleImageModel.getCarPicInvoiceLocalPath()),80);
                    photoModel.setPhotoTag(2);
                    photoModel.setPhotoBytes(gdnPhotoBytes);
                }else if (vehicleImageModel.getCarPicInvoiceTag().equals("3")==true){
                    photoModel.setPhotoTag(3);
                    photoModel.setPhotoUrlStr(vehicleImageModel.getCarPicInvoice());
                }
                photoModel.setPhotoTitle("发票");
                photoModel.setPhotoType("car_pic_invoice");
                photoArr.add(photoModel);
            }
            //车架号
            if (GeneralUtils.isNullOrZeroLenght(configModel.getCarPicVin())==false&&configModel.getCarPicVin().equals("true")==true){
                CJ_PhotoModel photoModel=new CJ_PhotoModel();
                // Same mapping for the VIN slot.
                if (vehicleImageModel.getCarPicVinTag().equals("1")==true){
                    photoModel.setPhotoTag(1);
                }else if (vehicleImageModel.getCarPicVinTag().equals("2")==true){
                    byte[] gdnPhotoBytes= ImageCompressUtil.bitmapToByteWithDocuFlow(BitmapFactory.decodeFile(vehicleImageModel.getCarPicVinLocalPath()),80);
                    photoModel.setPhotoTag(2);
                    photoModel.setPhotoBytes(gdnPhotoBytes);
                }else if (vehicleImageModel.getCarPicVinTag().equals("3")==true){
                    photoModel.setPhotoTag(3);
                    photoModel.setPhotoUrlStr(vehicleImageModel.getCarPicVin());
                }
                photoModel.setPhotoTitle("车架号");
                photoModel.setPhotoType("car_pic_vin");
                photoArr.add(photoModel);
            }
            //正前
            if (GeneralUtils.isNullOrZeroLenght(configModel.getCarPicFront())==false&&configModel.getCarPicFront().equals("true")==true){
                CJ_PhotoModel photoModel=new CJ_PhotoModel();
                // Same mapping for the front, rear and the four 45° slots below, each reading its
                // own tag, path and URL.
                if (vehicleImageModel.getCarPicFrontTag().equals("1")==true){
                    photoModel.setPhotoTag(1);
                }else if (vehicleImageModel.getCarPicFrontTag().equals("2")==true){
                    byte[] gdnPhotoBytes= ImageCompressUtil.bitmapToByteWithDocuFlow(BitmapFactory.decodeFile(vehicleImageModel.getCarPicFrontLocalPath()),80);
                    photoModel.setPhotoTag(2);
                    photoModel.setPhotoBytes(gdnPhotoBytes);
                }else if (vehicleImageModel.getCarPicFrontTag().equals("3")==true){
                    photoModel.setPhotoTag(3);
                    photoModel.setPhotoUrlStr(vehicleImageModel.getCarPicFront());
                }
                photoModel.setPhotoTitle("正前");
                photoModel.setPhotoType("car_pic_front");
                photoArr.add(photoModel);
            }
            //正后
            if (GeneralUtils.isNullOrZeroLenght(configModel.getCarPicAfter())==false&&configModel.getCarPicAfter().equals("true")==true){
                CJ_PhotoModel photoModel=new CJ_PhotoModel();
                if (vehicleImageModel.getCarPicAfterTag().equals("1")==true){
                    photoModel.setPhotoTag(1);
                }else if (vehicleImageModel.getCarPicAfterTag().equals("2")==true){
                    byte[] gdnPhotoBytes= ImageCompressUtil.bitmapToByteWithDocuFlow(BitmapFactory.decodeFile(vehicleImageModel.getCarPicAfterLocalPath()),80);
                    photoModel.setPhotoTag(2);
                    photoModel.setPhotoBytes(gdnPhotoBytes);
                }else if (vehicleImageModel.getCarPicAfterTag().equals("3")==true){
                    photoModel.setPhotoTag(3);
                    photoModel.setPhotoUrlStr(vehicleImageModel.getCarPicAfter());
                }
                photoModel.setPhotoTitle("正后");
                photoModel.setPhotoType("car_pic_after");
                photoArr.add(photoModel);
            }
            //左前45度
            if (GeneralUtils.isNullOrZeroLenght(configModel.getCarPicLeftFront())==false&&configModel.getCarPicLeftFront().equals("true")==true){
                CJ_PhotoModel photoModel=new CJ_PhotoModel();
                if (vehicleImageModel.getCarPicLeftFrontTag().equals("1")==true){
                    photoModel.setPhotoTag(1);
                }else if (vehicleImageModel.getCarPicLeftFrontTag().equals("2")==true){
                    byte[] gdnPhotoBytes= ImageCompressUtil.bitmapToByteWithDocuFlow(BitmapFactory.decodeFile(vehicleImageModel.getCarPicLeftFrontLocalPath()),80);
                    photoModel.setPhotoTag(2);
                    photoModel.setPhotoBytes(gdnPhotoBytes);
                }else if (vehicleImageModel.getCarPicLeftFrontTag().equals("3")==true){
                    photoModel.setPhotoTag(3);
                    photoModel.setPhotoUrlStr(vehicleImageModel.getCarPicLeftFront());
                }
                photoModel.setPhotoTitle("左前45°");
                photoModel.setPhotoType("car_pic_left_front");
                photoArr.add(photoModel);
            }
            //右前45度
            if (GeneralUtils.isNullOrZeroLenght(configModel.getCarPicRightFront())==false&&configModel.getCarPicRightFront().equals("true")==true){
                CJ_PhotoModel photoModel=new CJ_PhotoModel();
                if (vehicleImageModel.getCarPicRightFrontTag().equals("1")==true){
                    photoModel.setPhotoTag(1);
                }else if (vehicleImageModel.getCarPicRightFrontTag().equals("2")==true){
                    byte[] gdnPhotoBytes= ImageCompressUtil.bitmapToByteWithDocuFlow(BitmapFactory.decodeFile(vehicleImageModel.getCarPicRightFrontLocalPath()),80);
                    photoModel.setPhotoTag(2);
                    photoModel.setPhotoBytes(gdnPhotoBytes);
                }else if (vehicleImageModel.getCarPicRightFrontTag().equals("3")==true){
                    photoModel.setPhotoTag(3);
                    photoModel.setPhotoUrlStr(vehicleImageModel.getCarPicRightFront());
                }
                photoModel.setPhotoTitle("右前45°");
                photoModel.setPhotoType("car_pic_right_front");
                photoArr.add(photoModel);
            }
            //左后45度
            if (GeneralUtils.isNullOrZeroLenght(configModel.getCarPicLeftAfter())==false&&configModel.getCarPicLeftAfter().equals("true")==true){
                CJ_PhotoModel photoModel=new CJ_PhotoModel();
                if (vehicleImageModel.getCarPicLeftAfterTag().equals("1")==true){
                    photoModel.setPhotoTag(1);
                }else if (vehicleImageModel.getCarPicLeftAfterTag().equals("2")==true){
                    byte[] gdnPhotoBytes= ImageCompressUtil.bitmapToByteWithDocuFlow(BitmapFactory.decodeFile(vehicleImageModel.getCarPicLeftAfterLocalPath()),80);
                    photoModel.setPhotoTag(2);
                    photoModel.setPhotoBytes(gdnPhotoBytes);
                }else if (vehicleImageModel.getCarPicLeftAfterTag().equals("3")==true){
                    photoModel.setPhotoTag(3);
                    photoModel.setPhotoUrlStr(vehicleImageModel.getCarPicLeftAfter());
                }
                photoModel.setPhotoTitle("左后45°");
                photoModel.setPhotoType("car_pic_left_after");
                photoArr.add(photoModel);
            }
            //右后45度
            if (GeneralUtils.isNullOrZeroLenght(configModel.getCarPicRightAfter())==false&&configModel.getCarPicRightAfter().equals("true")==true){
                CJ_PhotoModel photoModel=new CJ_PhotoModel();
                if (vehicleImageModel.getCarPicRightAfterTag().equals("1")==true){
                    photoModel.setPhotoTag(1);
                }else if (vehicleImageModel.getCarPicRightAfterTag().equals("2")==true){
                    byte[] gdnPhotoBytes= ImageCompressUtil.bitmapToByteWithDocuFlow(BitmapFactory.decodeFile(vehicleImageModel.getCarPicRightAfterLocalPath()),80);
                    photoModel.setPhotoTag(2);
                    photoModel.setPhotoBytes(gdnPhotoBytes);
                }else if (vehicleImageModel.getCarPicRightAfterTag().equals("3")==true){
                    photoModel.setPhotoTag(3);
                    photoModel.setPhotoUrlStr(vehicleImageModel.getCarPicRightAfter());
                }
                photoModel.setPhotoTitle("右后45°");
                photoModel.setPhotoType("car_pic_right_after");
                photoArr.add(photoModel);
            }
            //铭牌
            if (GeneralUtils.isNullOrZeroLenght(configModel.getCarPicNameplate())==false&&configModel.getCarPicNameplate().equals("true")==true){
                CJ_PhotoModel photoModel=new CJ_PhotoModel();
                // Same mapping for the nameplate slot.
                if (vehicleImageModel.getCarPicNameplateTag().equals("1")==true){
                    photoModel.setPhotoTag(1);
                }else if (vehicleImageModel.getCarPicNameplateTag().equals("2")==true){
                    byte[] gdnPhotoBytes= ImageCompressUtil.bitmapToByteWithDocuFlow(BitmapFactory.decodeFile(vehicleImageModel.getCarPicNameplateLocalPath()),80);
                    photoModel.setPhotoTag(2);
                    photoModel.setPhotoBytes(gdnPhotoBytes);
                }else if (vehicleImageModel.getCarPicNameplateTag().equals("3")==true){
                    photoModel.setPhotoTag(3);
                    photoModel.setPhotoUrlStr(vehicleImageModel.getCarPicNameplate());
                }
                photoModel.setPhotoTitle("铭牌");
                photoModel.setPhotoType("car_pic_nameplate");
                photoArr.add(photoModel);
            }

            //里程数
            if (GeneralUtils.isNullOrZeroLenght(configModel.getCheckMileage())==false&&configModel.getCheckMileage().equals("true")==true){
                // The mileage check also shows the mileage input area, besides adding the mileage
                // photo slot.
                bgMileageView.setVisibility(View.VISIBLE);

                CJ_PhotoModel photoModel=new CJ_PhotoModel();
                if (vehicleImageModel.getCarPicMileageTag().equals("1")==true){
                    photoModel.setPhotoTag(1);
                }else if (vehicleImageModel.getCarPicMileageTag().equals("2")==true){
                    byte[] gdnPhotoBytes= ImageCompressUtil.bitmapToByteWithDocuFlow(BitmapFactory.decodeFile(vehicleImageModel.getCarPicMileageLocalPath()),80);
                    photoModel.setPhotoTag(2);
                    photoModel.setPhotoBytes(gdnPhotoBytes);
                }else if (vehicleImageModel.getCarPicMileageTag().equals("3")==true){
                    photoModel.setPhotoTag(3);
                    photoModel.setPhotoUrlStr(vehicleImageModel.getCarPicMileage());
                }
                photoModel.setPhotoTitle("里程数");
                photoModel.setPhotoType("car_pic_mileage");
                photoArr.add(photoModel);
            }
            //展车审批单
            if (GeneralUtils.isNullOrZeroLenght(configModel.getApprovalPic())==false&&configModel.getApprovalPic().equals("true")==true){
                // Same mapping for the approval slot.
                CJ_PhotoModel photoModel=new CJ_PhotoModel();
                if (vehicleImageModel.getCarPicApprovalTag().equals("1")==true){
                    photoModel.setPhotoTag(1);
                }else if (vehicleImageModel.getCarPicApprovalTag().equals("2")==true){
                    byte[] gdnPhotoBytes= ImageCompressUtil.bitmapToByteWithDocuFlow(BitmapFactory.decodeFile(vehicleImageModel.getCarPicApprovalLocalPath()),80);
                    photoModel.setPhotoTag(2);
                    photoModel.setPhotoBytes(gdnPhotoBytes);
                }else if (vehicleImageModel.getCarPicApprovalTag().equals("3")==true){
                    photoModel.setPhotoTag(3);
                    photoModel.setPhotoUrlStr(vehicleImageModel.getCarPicApproval());
                }
                photoModel.setPhotoTitle("展车审批单");
                photoModel.setPhotoType("car_pic_approval");
                photoArr.add(photoModel);
            }
            //其他
            CJ_PhotoModel photoModel=new CJ_PhotoModel();
            if (vehicleImageModel.getCarPicOtherTag().equals("1")==true){
                photoModel.setPhotoTag(1);
            }else if (vehicleImageModel.getCarPicOtherTag().equals("2")==true){
                byte[] gdnPhotoBytes= ImageCompressUtil.bitmapToByteWithDocuFlow(BitmapFactory.decodeFile(vehicleImageModel.getCarPicOtherLocalPath()),80);
                photoModel.setPhotoTag(2);
                photoModel.setPhotoBytes(gdnPhotoBytes);
            }else if (vehicleImageModel.getCarPicOtherTag().equals("3")==true){
                photoModel.setPhotoTag(3);
                photoModel.setPhotoUrlStr(vehicleImageModel.getCarPicOther());
            }
            photoModel.setPhotoTitle("其他");
            photoModel.setPhotoType("car_pic_other");
            photoArr.add(photoModel);

            // Hands the finished list to the adapter; this is the only place the slot list is
            // built.
            setPhotoModelsArr(photoArr);
        }
    }

    /**
     * Slot list shared by reference with the adapter, so tag and byte changes made on its models
     * appear after notifyDataSetChanged.
     */
    ArrayList<CJ_PhotoModel> photoModelsArr;
    public void setPhotoModelsArr(ArrayList<CJ_PhotoModel> photoModelsArr) {
        this.photoModelsArr = photoModelsArr;
        // Passes the same list object to the adapter rather than a new list.
        vehicleFeedbackAdapter.setPhotoListArr(photoModelsArr);
        vehicleFeedbackAdapter.notifyDataSetChanged();
    }



    /**
     * Runs one location lookup before the camera; both outcomes stop location updates and open the
     * camera with coordinates and an address for the watermark.
     */
    private void vehicleFeedback_getLocationAction(final CJ_PhotoModel photoModel){
        final CJ_BaiduMapManager mBaiduManager=new CJ_BaiduMapManager(CJ_VehicleFeedbackActivity.this);

        // The lookup is started before the listener is set below; the listener receives the later
        // callbacks.
        mBaiduManager.getBaiduMapLocationInformation();
        //返回定位结果
        mBaiduManager.setManagerListener(new CJ_BaiduMapManager.BaiduMapManagerListener() {
            @Override
            public void successBaiduMapAction(String latitudeString, String longitudeString, String addressString) {
                mBaiduManager.stopBaiduMapLocation();

                _openVehicleFeedbackPhotoManager(photoModel,longitudeString,latitudeString,addressString);
            }

            @Override
            public void failureBaiduMapAction(String failureString) {
                mBaiduManager.stopBaiduMapLocation();

                // On failure it uses the last sign-in longitude, latitude and address stored in
                // SPUtils, each defaulting to "0.00" when never saved, so the camera still opens.
                String logitudeLast=(String) SPUtils.getValue(getApplicationContext(),"SignInLongitude","0.00");
                String latitudeLast=(String) SPUtils.getValue(getApplicationContext(),"SignInLatitude","0.00");
                String addressLast=(String) SPUtils.getValue(getApplicationContext(),"SignInAddress","0.00");
                _openVehicleFeedbackPhotoManager(photoModel,logitudeLast,latitudeLast,addressLast);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view , int position, long id) {
        // Indexes photoModelsArr by the item id rather than the position argument, and keeps the
        // tapped model so a viewer result can reset it.
        CJ_PhotoModel photoModel=photoModelsArr.get((int) id);
        selectVehiclePhotoModel=photoModel;
        if (photoModel.getPhotoTag()==1){
            // A capture proceeds only when location is judged open; otherwise the counter is left
            // unchanged.
            if (LocationPermission.judgeIsOpenLocation(CJ_VehicleFeedbackActivity.this,locationManager)==true){
                _isVehicleBackUploadPhotoClick++;
                // Example: after a resume the counter is 1, the first tap makes it 2 and starts
                // location, and a second tap makes it 3 and does nothing until the next onResume
                // resets it.
                if (_isVehicleBackUploadPhotoClick==2){
                    vehicleFeedback_getLocationAction(photoModel);
                }
            }
        }else if (photoModel.getPhotoTag()==2){
            // A slot with local bytes opens the viewer with LookPicTag 1 and the bytes, under
            // request code 1000.
            Intent lookPicIntent=new Intent();
            lookPicIntent.setClass(CJ_VehicleFeedbackActivity.this,CJ_LookPicActivity.class);
            Bundle bundle=new Bundle();
            bundle.putInt("LookPicTag",1);
            bundle.putByteArray("LookPicBytes",photoModel.getPhotoBytes());
            lookPicIntent.putExtras(bundle);
            startActivityForResult(lookPicIntent,1000);
        }else if (photoModel.getPhotoTag()==3){
            // A slot with a remote picture opens the same viewer with LookPicTag 3 and the URL.
            String photoUrlString=photoModel.getPhotoUrlStr();
            Intent lookPicIntent=new Intent();
            lookPicIntent.setClass(CJ_VehicleFeedbackActivity.this,CJ_LookPicActivity.class);
            Bundle bundle=new Bundle();
            bundle.putInt("LookPicTag",3);
            bundle.putString("LookPicUrl",photoUrlString);
            lookPicIntent.putExtras(bundle);
            startActivityForResult(lookPicIntent,1000);
        }
    }

    private void _openVehicleFeedbackPhotoManager(final CJ_PhotoModel pM, final String longitude_str, final String latitude_str, final String address_str){



        // Captures into the DCIM folder of external storage under the fixed name, so each capture
        // replaces the previous file of the same name.
        vehicleFeedbackPhotoFactory=new PhotoFactory(CJ_VehicleFeedbackActivity.this, Environment.getExternalStorageDirectory() + "/DCIM", vehicleFeedbackPicName);

        vehicleFeedbackPhotoFactory.FromCamera().AddOutPutExtra().StartForResult(new PhotoFactory.OnResultListener() {
            @Override
            public void onCancel() {
                // Cancelling only shows a toast; the slot stays pending.
                Toast.makeText(getApplicationContext(),"取消相机拍照",Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onSuccess(ResultData data) {
                // Scales the capture with addScaleCompress(1000,1000) before watermarking.
                Bitmap originBitmap=data.addScaleCompress(1000,1000).GetBitmap();
                Object object=SPUtils.getValue(CJ_VehicleFeedbackActivity.this,"realname","");
                // The checker's name comes from the "realname" preference and is empty when
                // absent.
                String realName=object!=null ? object.toString() : "";
                ArrayList<String> waterTextArr =new ArrayList<>();

                // Watermark lines in order: address, current time, longitude with latitude, and
                // checker name.
                waterTextArr.add("地址:"+address_str);
                waterTextArr.add("日期:"+GeneralUtils.getRightNowDateString("yyyy-MM-dd HH:mm:ss"));
                waterTextArr.add("经度:"+longitude_str+"  纬度:"+latitude_str);
                waterTextArr.add("核查人(android):"+realName);


                // getDimension returns the dp_3 size converted to pixels, used as the watermark
                // text size.
                final float sizeFloat=getResources().getDimension(R.dimen.dp_3);
                Bitmap picWaterMarkBitmap= ImageWaterMarkUtil.drawMoreTextToRightBottom(CJ_VehicleFeedbackActivity.this,sizeFloat,originBitmap,waterTextArr);

                _vehicleCheckUploadPhotoAction(pM,picWaterMarkBitmap);
            }

            @Override
            public void onError(String msg) {
                Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
            }
        });


    }

    private void _vehicleCheckUploadPhotoAction(final CJ_PhotoModel photoModel, final Bitmap picBitmap){
        // Compresses the watermarked bitmap once at quality 80; the same bytes are sent and, on
        // success, kept in the slot for the viewer.
        final byte [] picWaterMarkBytes=ImageCompressUtil.bitmapToByteWithDocuFlow(picBitmap,80);
        // Shows the loading dialog, which the success or error call below replaces.
        ProgressHUD.showLoadingWithStatus(vehicleFeedbackTipLoadDialog,"正在上传图片，请稍候...",isVehicleFeedbackProgress);
        MainReqObject.reloadUploadPhotoDataReqUrl(CJ_VehicleFeedbackActivity.this, new ITRequestResult() {
            @Override
            public void onSuccessful(String resultString) {
                ProgressHUD.showSuccessWithStatus(vehicleFeedbackTipLoadDialog,"上传图片成功！",isVehicleFeedbackProgress);

                // Saves the bitmap to a file and records its path with tag "2" in the image model
                // slot whose type matches, so _channelConfigToArrayList would read it back as a
                // local photo.
                String photoLocalPathString= PhotoFactory.saveBitmapFile(picBitmap);
                if (photoModel.getPhotoType().equals("car_pic_gdn")==true){
                    vehicleImageModel.setCarPicGdnTag("2");
                    vehicleImageModel.setCarPicGdnLocalPath(photoLocalPathString);
                }
                if (photoModel.getPhotoType().equals("car_pic_invoice")==true){
                    vehicleImageModel.setCarPicInvoiceTag("2");
                    vehicleImageModel.setCarPicInvoiceLocalPath(photoLocalPathString);;
                }
                if (photoModel.getPhotoType().equals("car_pic_vin")==true){
                    vehicleImageModel.setCarPicVinTag("2");
                    vehicleImageModel.setCarPicVinLocalPath(photoLocalPathString);
                }
                if (photoModel.getPhotoType().equals("car_pic_front")==true){
                    vehicleImageModel.setCarPicFrontTag("2");
                    vehicleImageModel.setCarPicFrontLocalPath(photoLocalPathString);
                }
                if (photoModel.getPhotoType().equals("car_pic_after")==true){
                    vehicleImageModel.setCarPicAfterTag("2");
                    vehicleImageModel.setCarPicAfterLocalPath(photoLocalPathString);
                }
                if (photoModel.getPhotoType().equals("car_pic_left_front")==true){
                    vehicleImageModel.setCarPicLeftFrontTag("2");
                    vehicleImageModel.setCarPicLeftFrontLocalPath(photoLocalPathString);
                }
                if (photoModel.getPhotoType().equals("car_pic_right_front")==true){
                    vehicleImageModel.setCarPicRightFrontTag("2");
                    vehicleImageModel.setCarPicRightFrontLocalPath(photoLocalPathString);
                }
                if (photoModel.getPhotoType().equals("car_pic_left_after")==true){
                    vehicleImageModel.setCarPicLeftAfterTag("2");
                    vehicleImageModel.setCarPicLeftAfterLocalPath(photoLocalPathString);
                }
                if (photoModel.getPhotoType().equals("car_pic_right_after")==true){
                    vehicleImageModel.setCarPicRightAfterTag("2");
                    vehicleImageModel.setCarPicRightAfterLocalPath(photoLocalPathString);
                }
                if (photoModel.getPhotoType().equals("car_pic_nameplate")==true){
                    vehicleImageModel.setCarPicNameplateTag("2");
                    vehicleImageModel.setCarPicNameplateLocalPath(photoLocalPathString);
                }
                if (photoModel.getPhotoType().equals("car_pic_mileage")==true){
                    vehicleImageModel.setCarPicMileageTag("2");
                    vehicleImageModel.setCarPicMileageLocalPath(photoLocalPathString);
                }
                if (photoModel.getPhotoType().equals("car_pic_approval")==true){
                    vehicleImageModel.setCarPicApprovalTag("2");
                    vehicleImageModel.setCarPicApprovalLocalPath(photoLocalPathString);
                }
                if (photoModel.getPhotoType().equals("car_pic_other")==true){
                    vehicleImageModel.setCarPicOtherTag("2");
                    vehicleImageModel.setCarPicOtherLocalPath(photoLocalPathString);
                }

                // Marks that an upload happened, which blocks the unchanged exit in confirm.
                uploadPhotoTag=2;

                // Turns the slot into a local photo in place; since the adapter shares the list,
                // the refresh shows it, and a later tap opens the viewer instead of the camera.
                photoModel.setPhotoTag(2);
                photoModel.setPhotoBytes(picWaterMarkBytes);



                vehicleFeedbackAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                // Errors only show the error dialog; the slot stays pending and the image model is
                // untouched.
                ProgressHUD.showErrorWithStatus(vehicleFeedbackTipLoadDialog,strMsg,isVehicleFeedbackProgress);
            }

            @Override
            public void onFailure(String resultString) {
                ProgressHUD.showErrorWithStatus(vehicleFeedbackTipLoadDialog,resultString,isVehicleFeedbackProgress);
            }
        },picWaterMarkBytes,vehicleFeedbackModel.getVin(),photoModel.getPhotoType());
    }

    /**
     * Request code 1000 is shared by the status picker and the picture viewer, and the result code
     * tells them apart: 1000 carries the chosen status, and 1003 asks to reset the viewed slot.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (requestCode==1000 && resultCode==1000){
            //车况
            CJ_VehicleStatusModel statusModel=data.getExtras().getParcelable("VehicleStatusModel");
            // Updates the button and both status fields that confirm writes into the record.
            checkStatusVehicleButton.setText(statusModel.getText());
            checkStatusValue=statusModel.getValue();
            checkStatusText=statusModel.getText();
        }else if (requestCode==1000 && resultCode==1003){
            //图片重置为待拍摄
            selectVehiclePhotoModel.setPhotoTag(1);
            // The slot becomes pending again so the next tap retakes the photo; the image model
            // keeps its earlier tag and path.
            vehicleFeedbackAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Hides the keyboard on the first touch and returns false so the touch is not consumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            AppUtil.hideSoftKeyboard(CJ_VehicleFeedbackActivity.this);
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults) { // 动态权限申请结果处理
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Any denied entry shows one long toast; an empty result array counts as all granted
            // and shows nothing, and other request codes are ignored.
            case LocationPermission.BAIDU_READ_PHONE_STATE: {
                boolean isAllGrant = true;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        isAllGrant = false;
                        break;
                    }
                }
                if (isAllGrant == false) {
                    Toast.makeText(getApplicationContext(), "请允许开启定位权限，否则无法使用", Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }



    @Override
    public void onBackPressed() {
        // Logs the event after the default back handling.
        super.onBackPressed();

        System.out.println("按下了back键  onBackPressed");

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through the same back action as the navigation button, so the caller
        // receives 1001 with the image model; it returns false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("按下了back键  onKeyDown()");
            _vehicleFeedbackBackAction();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any open dialog and then drops the reference.
        if (vehicleFeedbackTipLoadDialog.isShowing()){
            vehicleFeedbackTipLoadDialog.dismiss();
        }
        isVehicleFeedbackProgress=false;

        vehicleFeedbackTipLoadDialog =null;
        System.out.println("执行 onDestroy()");

    }
}
