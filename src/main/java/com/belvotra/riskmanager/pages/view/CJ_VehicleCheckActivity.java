/*
 * Runs the vehicle check screen for an agency task or for one warehouse within it. It fetches the
 * vehicle list from the server, merges it into the local database, and lists the local rows under
 * tabs for all, checked and unchecked vehicles, with a VIN search box in the list header. A
 * vehicle is checked either on the feedback screen opened from a row, or by scanning its VIN with
 * the camera after a location fix that feeds the photo watermark. Both routes rewrite the
 * vehicle's database row, queue it for submit, reload the list from the database and recount the
 * tabs. Submitting sends the queue, clears it on success and reruns the whole fetch and merge.
 */
package com.belvotra.riskmanager.pages.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotra.riskmanager.R;
import com.belvotra.riskmanager.pages.controller.CJ_VehicleCheckAdapter;
import com.belvotra.riskmanager.pages.model.CJ_AgencyListModel;
import com.belvotra.riskmanager.pages.model.CJ_ChannelConfigModel;
import com.belvotra.riskmanager.pages.model.CJ_VehicleImageModel;
import com.belvotra.riskmanager.pages.model.CJ_VehicleModel;
import com.belvotra.riskmanager.utility.cache.MyDataBaseManager;
import com.belvotra.riskmanager.utility.constant.MainReqObject;
import com.belvotra.riskmanager.utility.network.ITRequestResult;
import com.belvotra.riskmanager.utility.utils.CJ_BaiduMapManager;
import com.minovel.activity.ScanVinActivity;
import com.velvelix.loadingdialog.utils.IPermisssonDialogCallback;
import com.velvelix.loadingdialog.utils.UIHelper;
import com.prisatro.basefoundation.tools.AppManager;
import com.prisatro.basefoundation.tools.FastJsonHelper;
import com.prisatro.basefoundation.tools.GeneralUtils;
import com.prisatro.basefoundation.tools.ImageCompressUtil;
import com.prisatro.basefoundation.tools.ImageWaterMarkUtil;
import com.prisatro.basefoundation.tools.LocationPermission;
import com.prisatro.basefoundation.tools.PermissionsUtil;
import com.prisatro.basefoundation.tools.SPUtils;
import com.prisatro.basefoundation.tools.StatusBarUtils;
import com.prisatro.basefoundation.utility.ButtonOnMultiClick;
import com.yaoqing.dialogtiplib.ProgressHUD;
import com.yaoqing.dialogtiplib.dialog_tip.TipLoadDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the list's item click listener itself, so tapping a row goes through onItemClick and
 * opens the feedback screen for that vehicle.
 */
public class CJ_VehicleCheckActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private ListView vehicleCheckListView;
    /**
     * The list the adapter currently shows: all vehicles, one tab, or a search result. onItemClick
     * indexes into it, so it must only be replaced through setVehicleCheckDataArr to stay in step
     * with what is drawn.
     */
    private ArrayList<CJ_VehicleModel> vehicleCheckDataArr;

    //View
    private TextView warehouseNameTextView,warehouseAddressTextView;
    private ImageButton vehicleOCRImageButton,vehicleCheckSearchImageButton;
    private EditText vehicleVINNumEditText;

    /**
     * The tab labels carry the counts written in vehicleFeedbackSuccessBackAction. The underline
     * views declared next mark the active tab, and any search hides all three underlines.
     */
    private Button vehicleCheckAllSearchButton,vehicleCheckSuccessButton,vehicleCheckFailureButton;
    private TextView vehicleCheckAllCarLineTextView,vehicleCheckSuccessLineTextView,vehicleCheckFailureLineTextView;
    private TextView vehicleCheckSubmitNumTextView;
    private View vehicleCheckSubmitButton;

    private CJ_VehicleCheckAdapter vehicleCheckAdapter;
    //车辆数据
    private ArrayList<CJ_VehicleModel> successVehicleModelsArr,failureVehicleModelsArr;

    /**
     * Vehicles checked on this device and not yet submitted; its size is shown as the "台" counter.
     * An entry is matched by VIN plus id, so checking the same vehicle again replaces its earlier
     * entry. It is emptied only after a successful submit.
     */
    private ArrayList<CJ_VehicleModel> submitVehicleCheckArr;

    /**
     * The warehouse task id is stamped on every fetched vehicle. It also acts as the second
     * database filter when isAgencyTag is 2.
     */
    private String vehicleWarehTaskId;

    /**
     * The coordinates and address printed into the scan photo watermark. They start from the
     * values saved under the sign-in keys and are overwritten only when a location fix succeeds.
     */
    private String vehicleCheckLongitudeStr,vehicleCheckLatitudeStr,vehicleCheckAddressStr;

    /**
     * Request code for the VIN scanner. onActivityResult reads the recognized VIN and the image
     * paths back under it.
     */
    private static final int VIN_SCAN_RECOG = 101;

    /**
     * Image records keyed by their own id, while onItemClick looks them up with the vehicle's id.
     * A vehicle therefore finds its image only when both share one id. The map is rebuilt empty on
     * every reload and updated from the feedback screen's results.
     */
    private HashMap<String, CJ_VehicleImageModel> allImageHashMap;

    private CJ_ChannelConfigModel vehicleCheckChannelConfigModel;
    private CJ_AgencyListModel vehicleAgencyModel;
    private String vehicleAgencyTaskId;
    /**
     * A value of 1 lists every vehicle of the agency task, and 2 lists only those that also belong
     * to this warehouse task. With any other value, the list read after a fetch stays empty.
     */
    private int isAgencyTag;

    /**
     * The row last tapped. When the feedback screen returns, onActivityResult deletes this model's
     * database row before inserting the returned one, so the field must remain set while that
     * screen is open.
     */
    private CJ_VehicleModel selectVehicleModel;
    private ArrayList<CJ_VehicleModel> allVehicleModelsArr;
    private TipLoadDialog vehicleCheckTipLoadDialog;
    /**
     * True only between onResume and onPause, and set false again in onDestroy. It is passed to
     * every ProgressHUD call in this class.
     */
    boolean isVehicleCheckProgress;

    private String[] permissionsCamera;//相机与存储权限
    private PermissionsUtil permissionsUtil;
    /**
     * Request code shared by the permission rationale dialog and by onRequestPermissionsResult.
     * That callback's branch for this code opens the scanner without taking a location fix.
     */
    private static final int PERMISSION_CODE = 103;

    /**
     * Handed to LocationPermission.judgeIsOpenLocation, which decides whether a location fix is
     * attempted before scanning.
     */
    private LocationManager locationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehiclecheck);

        StatusBarUtils.setActivityTranslucent(this);

        TextView btnTitleView = findViewById(R.id.text_navTitle);
        btnTitleView.setText("车辆核查");

        // Registers with AppManager, because the nav back button and the back key both close this
        // screen through AppManager.finishActivity.
        AppManager.getInstance().addActivity(this);
        View btnNavBack = findViewById(R.id.btn_navBack);
        btnNavBack.setVisibility(View.VISIBLE);
        btnNavBack.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                AppManager.getInstance().finishActivity(CJ_VehicleCheckActivity.this);
            }
        });

        // The launch extras must include the agency model, since both the header labels and the
        // list request call its getters directly.
        vehicleAgencyTaskId = getIntent().getExtras().getString("AgencyTaskId");
        vehicleWarehTaskId = getIntent().getExtras().getString("WarehouseTaskId");
        isAgencyTag = getIntent().getExtras().getInt("IsAgencyId");
        vehicleAgencyModel = getIntent().getExtras().getParcelable("AgencyListModel");
        vehicleCheckChannelConfigModel = getIntent().getExtras().getParcelable("ChannelConfigModel");

        // The pending, checked and unchecked lists start empty, so the submit counter and the tab
        // buttons work before any data arrives.
        submitVehicleCheckArr = new ArrayList<CJ_VehicleModel>();
        // Empty until the list request succeeds, so the search box and filters find nothing.
        allVehicleModelsArr = new ArrayList<CJ_VehicleModel>();
        successVehicleModelsArr = new ArrayList<CJ_VehicleModel>();
        failureVehicleModelsArr = new ArrayList<CJ_VehicleModel>();

        // Without saved sign-in values, the coordinates fall back to "0.00" and the address to a
        // placeholder. A watermark can still be drawn even if no location fix is ever taken.
        vehicleCheckLongitudeStr = (String) SPUtils.getValue(getApplicationContext(),"SignInLongitude","0.00");
        vehicleCheckLatitudeStr = (String) SPUtils.getValue(getApplicationContext(),"SignInLatitude","0.00");
        vehicleCheckAddressStr = (String) SPUtils.getValue(getApplicationContext(),"SignInAddress","未定位出位置");

        permissionsCamera = new String[]{
                Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE
        };

        // The helper is built with PERMISSION_CODE, which ties its requests to that branch of
        // onRequestPermissionsResult.
        permissionsUtil = new PermissionsUtil(this,PERMISSION_CODE);

        vehicleCheckTipLoadDialog = new TipLoadDialog(this);

        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        //初始化控件
        _initWithConfigVehicleCheckView();
        //加载车辆列表数据
        _reloadWithVehicleCheckData();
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
        // From here on, ProgressHUD calls receive true until the activity leaves the foreground.
        isVehicleCheckProgress = true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        //关闭等待框
        if(vehicleCheckTipLoadDialog.isShowing()){
            vehicleCheckTipLoadDialog.dismiss();
        }
        isVehicleCheckProgress = false;
    }

    /**
     * 初始化车辆核查界面
     */
    private void _initWithConfigVehicleCheckView() {

        //1.配置listView
        vehicleCheckListView = (ListView) findViewById(R.id.listView_vehicleCheck);
        vehicleCheckListView.setOnItemClickListener(this);

        // The warehouse labels, scan button, search box and tabs live in a header view inside the
        // list, so they scroll with the rows. The header is added before setAdapter, which older
        // platform versions require.
        View warehouseListHeader = LayoutInflater.from(this).inflate(R.layout.item_vehiclecheckheader,null);
        vehicleCheckListView.addHeaderView(warehouseListHeader);
        //1.1.配置headerView
        warehouseNameTextView = warehouseListHeader.findViewById(R.id.textview_vehicleCheckHeaderTitle);
        // A missing unit name shows a placeholder title instead. The address label below falls
        // back the same way.
        if(GeneralUtils.isNullOrZeroLenght(vehicleAgencyModel.getUnitName())){
            warehouseNameTextView.setText("库房名称");
        }else{
            warehouseNameTextView.setText(vehicleAgencyModel.getUnitName());
        }

        warehouseAddressTextView = warehouseListHeader.findViewById(R.id.textview_vehicleCheckHeaderAddress);
        if(GeneralUtils.isNullOrZeroLenght(vehicleAgencyModel.getAddress())){
            warehouseAddressTextView.setText("库房地址");
        }else{
            warehouseAddressTextView.setText(vehicleAgencyModel.getAddress());
        }

        vehicleOCRImageButton = warehouseListHeader.findViewById(R.id.imageBtn_vehicleCheckOCR);
        // On Android 6 and later, the rationale dialog comes first. Only when its onOk reports
        // isDangerous, permissionsUtil reports the camera and storage permissions as held, and
        // location is judged open does a location fix start, and that fix then opens the scanner.
        // Below Android 6, only the location check applies. If location is judged closed, nothing
        // opens from this click.
        vehicleOCRImageButton.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    UIHelper.showPermissionInfoDialog(CJ_VehicleCheckActivity.this, permissionsCamera,
                            PERMISSION_CODE,
                            new IPermisssonDialogCallback() {
                                @Override
                                public void onOk(boolean isDangerous, List<String> noGrantedList) {
                                    if(isDangerous){
                                        if(permissionsUtil.getPermission(permissionsCamera)){
                                            if(LocationPermission.judgeIsOpenLocation(CJ_VehicleCheckActivity.this,locationManager)){
                                                _createVehicleCheckBaiduMapManager();
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                }else{
                    if(LocationPermission.judgeIsOpenLocation(CJ_VehicleCheckActivity.this,locationManager)){
                        _createVehicleCheckBaiduMapManager();
                    }
                }

            }
        });

        vehicleVINNumEditText = warehouseListHeader.findViewById(R.id.editText_vehicleCheckCarNum);
        // Filters on every edit. A vehicle matches when its VIN contains the typed text anywhere;
        // for example, "3F7" matches any VIN with 3F7 inside it. Clearing the box makes
        // indexOf("") return 0 for every VIN, so the full list comes back.
        vehicleVINNumEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //搜索信息
                ArrayList<CJ_VehicleModel> searchResult = new ArrayList<CJ_VehicleModel>();
                for (CJ_VehicleModel cjVehicleModel : allVehicleModelsArr) {
                    int indexVinOf = cjVehicleModel.getVin().indexOf(s.toString());
                    if (indexVinOf != -1) {
                        searchResult.add(cjVehicleModel);
                    }
                }

                // All three underlines are hidden because a search result belongs to no tab. The
                // result is then shown even when it is empty, and the toast follows.
                vehicleCheckAllCarLineTextView.setVisibility(View.GONE);
                vehicleCheckSuccessLineTextView.setVisibility(View.GONE);
                vehicleCheckFailureLineTextView.setVisibility(View.GONE);
                //搜索信息
                setVehicleCheckDataArr(searchResult);

                if (searchResult.size() == 0) {
                    Toast.makeText(getApplicationContext(), "未搜索到结果！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The search button repeats the same substring match on demand, but with different
        // handling of empty input and of no matches.
        vehicleCheckSearchImageButton = warehouseListHeader.findViewById(R.id.imageBtn_vehicleLibSearch);
        vehicleCheckSearchImageButton.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                _vehicleCheckSearchButtonClick();
            }
        });

        vehicleCheckAllSearchButton = warehouseListHeader.findViewById(R.id.button_vehicleCheckAllCar);
        vehicleCheckAllCarLineTextView = warehouseListHeader.findViewById(R.id.textview_vehicleCheckAllCarLine);
        vehicleCheckAllSearchButton.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {

                // Clearing the box fires the text watcher, which hides every underline and shows
                // the full list. The underline and list are set after that call, so this tab's
                // state is what remains.
                vehicleVINNumEditText.setText("");

                vehicleCheckAllCarLineTextView.setVisibility(View.VISIBLE);
                vehicleCheckSuccessLineTextView.setVisibility(View.GONE);
                vehicleCheckFailureLineTextView.setVisibility(View.GONE);

                setVehicleCheckDataArr(allVehicleModelsArr);
            }
        });

        vehicleCheckSuccessButton = warehouseListHeader.findViewById(R.id.button_vehicleCheckSuccess);
        vehicleCheckSuccessLineTextView = warehouseListHeader.findViewById(R.id.textview_vehicleCheckSuccessLine);
        vehicleCheckSuccessButton.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                // The tab switches only when the checked list has entries. Otherwise a toast
                // appears, and both the current list and the active underline stay as they were.
                if (successVehicleModelsArr.size() > 0) {
                    vehicleVINNumEditText.setText("");

                    vehicleCheckAllCarLineTextView.setVisibility(View.GONE);
                    vehicleCheckSuccessLineTextView.setVisibility(View.VISIBLE);
                    vehicleCheckFailureLineTextView.setVisibility(View.GONE);

                    setVehicleCheckDataArr(successVehicleModelsArr);
                }
                else {
                    Toast.makeText(getApplicationContext(), "请开始车辆核查！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        vehicleCheckFailureButton = warehouseListHeader.findViewById(R.id.button_vehicleCheckFailure);
        vehicleCheckFailureLineTextView = warehouseListHeader.findViewById(R.id.textview_vehicleCheckFailureLine);
        vehicleCheckFailureButton.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                // The unchecked list is empty when no loaded vehicle has a status other than "1".
                // In that case a completion toast replaces the tab switch.
                if (failureVehicleModelsArr.size() > 0) {
                    vehicleVINNumEditText.setText("");

                    vehicleCheckAllCarLineTextView.setVisibility(View.GONE);
                    vehicleCheckSuccessLineTextView.setVisibility(View.GONE);
                    vehicleCheckFailureLineTextView.setVisibility(View.VISIBLE);

                    setVehicleCheckDataArr(failureVehicleModelsArr);
                }
                else {
                    Toast.makeText(getApplicationContext(), "已完成车辆核查！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //2.配置提交栏
        vehicleCheckSubmitNumTextView = findViewById(R.id.textview_vehicleCheckSubmitNum);

        vehicleCheckSubmitButton = findViewById(R.id.button_vehicleCheckSubmit);
        vehicleCheckSubmitButton.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                // The submit work, including the empty-queue check, happens in
                // _submitVehicleCheckAction.
                _submitVehicleCheckAction();
            }
        });

        //3.添加Adapter
        vehicleCheckAdapter = new CJ_VehicleCheckAdapter(this, R.layout.item_vehiclecheck);
        // The adapter starts with no list. Rows appear once a fetch calls setVehicleCheckDataArr.
        vehicleCheckListView.setAdapter(vehicleCheckAdapter);
    }

    /**
     * 刷新数据
     */
    private void _reloadWithVehicleCheckData() {
        // The image map is reset before the request, so images from an earlier fetch do not
        // linger. Until onSuccessful refills it, onItemClick finds no image and passes null to the
        // feedback screen.
        allImageHashMap = new HashMap<String, CJ_VehicleImageModel>();

        MainReqObject.reloadVehicleListReqUrl(this, new ITRequestResult() {
            @Override
            public void onSuccessful(String jsonObj) {
                Toast.makeText(getApplicationContext(), "获取列表成功", Toast.LENGTH_SHORT).show();

                // The same response text is parsed twice, once into vehicle models and once into
                // image records.
                ArrayList<CJ_VehicleModel> netVehicleList = (ArrayList<CJ_VehicleModel>) FastJsonHelper.getJsonToList(jsonObj, CJ_VehicleModel.class);
                ArrayList<CJ_VehicleImageModel> netVehicleImages = (ArrayList<CJ_VehicleImageModel>) FastJsonHelper.getJsonToList(jsonObj, CJ_VehicleImageModel.class);

                //网络图片
                for (CJ_VehicleImageModel cjVehicleImageModel : netVehicleImages) {
                    // Each image record passes through judgeIsUploadVehicleVinPhoto before being
                    // stored under its id.
                    CJ_VehicleImageModel.judgeIsUploadVehicleVinPhoto(cjVehicleImageModel);

                    allImageHashMap.put(cjVehicleImageModel.getId(),cjVehicleImageModel);
                }

                for (CJ_VehicleModel cjVehicleModel : netVehicleList) {

                    // Every fetched vehicle is stamped with this screen's task ids. A missing
                    // checkType becomes "0", which the pending scan further down never picks up,
                    // because it only takes types "1" and "2".
                    cjVehicleModel.setVehicleAgencyId(vehicleAgencyTaskId);
                    cjVehicleModel.setWarehTaskId(vehicleWarehTaskId);

                    if(GeneralUtils.isNullOrZeroLenght(cjVehicleModel.getCheckType())){
                        cjVehicleModel.setCheckType("0");
                    }
                }

                //原始车辆信息
                ArrayList<CJ_VehicleModel> vehicleModelArray = MyDataBaseManager.getInstance(CJ_VehicleCheckActivity.this).getAllAgencyVehicleCheckDataList(vehicleAgencyTaskId);

                // Each fetched vehicle is compared with local rows by VIN. A VIN with no local row
                // is inserted. Local rows whose VIN is missing from the response are neither
                // deleted nor changed.
                if (vehicleModelArray.size() > 0) {
                    for (int i = 0; i < netVehicleList.size(); i++) {
                        CJ_VehicleModel cjVehicleModel = netVehicleList.get(i);

                        // The flag is 1 while no local row with this VIN has been seen, and
                        // becomes 2 once one is found.
                        int isAdd = 1;

                        for (int j = 0; j < vehicleModelArray.size(); j++) {
                            CJ_VehicleModel vehicleVINModel = vehicleModelArray.get(j);

                            // On a VIN match, the local row is replaced (deleted, then the fetched
                            // model inserted) in several cases: the ids differ, the statuses
                            // differ, or both statuses are "1" and the check flags differ or only
                            // one of them is set. For example, a local status "0" against a server
                            // status "1" takes the second branch, so the server copy wins. When
                            // none of these apply, the local row is kept as is, including local
                            // fields such as checkType.
                            if (cjVehicleModel.getVin().equals(vehicleVINModel.getVin())) {
                                isAdd = 2;

                                if(!cjVehicleModel.getId().equals(vehicleVINModel.getId())){
                                    MyDataBaseManager.getInstance(CJ_VehicleCheckActivity.this).deleteVinVehicleCheckData(vehicleVINModel);
                                    //插入
                                    MyDataBaseManager.getInstance(CJ_VehicleCheckActivity.this).addVehicleCheckModelData(cjVehicleModel);
                                }
                                else if (!cjVehicleModel.getCheckStatus().equals(vehicleVINModel.getCheckStatus())) {
                                    MyDataBaseManager.getInstance(CJ_VehicleCheckActivity.this).deleteVinVehicleCheckData(vehicleVINModel);
                                    //插入
                                    MyDataBaseManager.getInstance(CJ_VehicleCheckActivity.this).addVehicleCheckModelData(cjVehicleModel);
                                }
                                else if(cjVehicleModel.getCheckStatus().equals("1")
                                        && vehicleVINModel.getCheckStatus().equals("1")
                                        && !GeneralUtils.isNullOrZeroLenght(cjVehicleModel.getCheckFlag())
                                        && !GeneralUtils.isNullOrZeroLenght(vehicleVINModel.getCheckFlag())
                                        && !cjVehicleModel.getCheckFlag().equals(vehicleVINModel.getCheckFlag())) {
                                    MyDataBaseManager.getInstance(CJ_VehicleCheckActivity.this).deleteVinVehicleCheckData(vehicleVINModel);
                                    //插入
                                    MyDataBaseManager.getInstance(CJ_VehicleCheckActivity.this).addVehicleCheckModelData(cjVehicleModel);
                                }
                                else if(cjVehicleModel.getCheckStatus().equals("1")
                                        && vehicleVINModel.getCheckStatus().equals("1")
                                        && GeneralUtils.isNullOrZeroLenght(cjVehicleModel.getCheckFlag())
                                        && !GeneralUtils.isNullOrZeroLenght(vehicleVINModel.getCheckFlag())){
                                    MyDataBaseManager.getInstance(CJ_VehicleCheckActivity.this).deleteVinVehicleCheckData(vehicleVINModel);
                                    //插入
                                    MyDataBaseManager.getInstance(CJ_VehicleCheckActivity.this).addVehicleCheckModelData(cjVehicleModel);
                                }
                                else if(cjVehicleModel.getCheckStatus().equals("1")
                                        && vehicleVINModel.getCheckStatus().equals("1")
                                        && !GeneralUtils.isNullOrZeroLenght(cjVehicleModel.getCheckFlag())
                                        && GeneralUtils.isNullOrZeroLenght(vehicleVINModel.getCheckFlag())){
                                    MyDataBaseManager.getInstance(CJ_VehicleCheckActivity.this).deleteVinVehicleCheckData(vehicleVINModel);
                                    //插入
                                    MyDataBaseManager.getInstance(CJ_VehicleCheckActivity.this).addVehicleCheckModelData(cjVehicleModel);
                                }
                                else if(!cjVehicleModel.getWarehTaskId().equals("agency_warehId")
                                        && vehicleVINModel.getWarehTaskId().equals("agency_warehId")){
                                    MyDataBaseManager.getInstance(CJ_VehicleCheckActivity.this).updateVehicleCheckModelData(cjVehicleModel);
                                }
                            }
                        }

                        // No local row had this VIN, so the fetched vehicle is added as a new row.
                        if (isAdd == 1) {
                            //插入
                            MyDataBaseManager.getInstance(CJ_VehicleCheckActivity.this).addVehicleCheckModelData(cjVehicleModel);
                        }

                    }
                } else {//第一次插入车辆信息

                    // With no local rows for the task, every fetched vehicle is inserted as it is.
                    for (int i = 0; i < netVehicleList.size(); i++) {

                        CJ_VehicleModel cjVehicleModel = netVehicleList.get(i);

                        //插入
                        MyDataBaseManager.getInstance(CJ_VehicleCheckActivity.this).addVehicleCheckModelData(cjVehicleModel);
                    }
                }

                // The displayed list is read back from the database rather than taken from the
                // response. It therefore reflects the merge and includes rows kept from earlier
                // fetches.
                ArrayList<CJ_VehicleModel> vehicleDataArr = new ArrayList<>();

                if(isAgencyTag == 1){

                    vehicleDataArr = MyDataBaseManager.getInstance(CJ_VehicleCheckActivity.this).getAllAgencyVehicleCheckDataList(vehicleAgencyTaskId);

                }else if(isAgencyTag == 2){

                    vehicleDataArr = MyDataBaseManager.getInstance(CJ_VehicleCheckActivity.this).getAllAgencyWarehouseVehicleCheckDataList(vehicleAgencyTaskId,vehicleWarehTaskId);

                }
                allVehicleModelsArr = vehicleDataArr;

                // This must run after allVehicleModelsArr is replaced on the line above, because
                // the recount reads that field.
                vehicleFeedbackSuccessBackAction();

                // Vehicles already checked locally (type "1" or "2") that the server still reports
                // as status "0" are queued for submit. For example, type "1" with status "0" is
                // queued, while type "1" with status "1", or any vehicle of type "0", is not.
                // Entries are appended to whatever the queue already holds.
                for (CJ_VehicleModel cjVehicleModel : vehicleDataArr) {
                    if(cjVehicleModel.getCheckType().equals("1") ||
                            cjVehicleModel.getCheckType().equals("2")){
                        if(cjVehicleModel.getCheckStatus().equals("0")){
                            submitVehicleCheckArr.add(cjVehicleModel);
                        }
                    }
                }
                vehicleCheckSubmitNumTextView.setText(submitVehicleCheckArr.size() + " 台");

                // The full list is shown to match the all-tab underline that
                // vehicleFeedbackSuccessBackAction just set.
                setVehicleCheckDataArr(allVehicleModelsArr);

            }

            // Errors and failures only show a toast. The database, the queue and the shown list
            // stay as they were.
            @Override
            public void onError(int error_code, String error_msg) {
                Toast.makeText(getApplicationContext(), error_msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        },vehicleAgencyTaskId,vehicleWarehTaskId,vehicleAgencyModel.getId(),vehicleAgencyModel.getTaskId(),isAgencyTag);
    }

    /**
     * Stores the list that onItemClick will index, then hands the same list to the adapter and
     * asks it to redraw.
     */
    public void setVehicleCheckDataArr(ArrayList<CJ_VehicleModel> vehicleCheckDataArr) {
        this.vehicleCheckDataArr = vehicleCheckDataArr;

        vehicleCheckAdapter.setVehicleCheckArr(vehicleCheckDataArr);
        vehicleCheckAdapter.notifyDataSetChanged();
    }

    /**
     * 搜索车辆
     */
    private void _vehicleCheckSearchButtonClick() {
        // Unlike the text watcher, the button refuses an empty box. When nothing matches, it keeps
        // the current list and underlines and only shows a toast.
        if(TextUtils.isEmpty(vehicleVINNumEditText.getText())){
            Toast.makeText(getApplicationContext(), "请输入车架号", Toast.LENGTH_SHORT).show();
            return;
        }

        String vehicleVINStr = vehicleVINNumEditText.getText().toString();

        //搜索信息
        ArrayList<CJ_VehicleModel> searchResult = new ArrayList<CJ_VehicleModel>();
        for (CJ_VehicleModel cjVehicleModel : allVehicleModelsArr) {
            int indexVinOf = cjVehicleModel.getVin().indexOf(vehicleVINStr);
            if (indexVinOf != -1) {
                searchResult.add(cjVehicleModel);
            }
        }

        if (searchResult.size() > 0) {

            vehicleCheckAllCarLineTextView.setVisibility(View.GONE);
            vehicleCheckSuccessLineTextView.setVisibility(View.GONE);
            vehicleCheckFailureLineTextView.setVisibility(View.GONE);
            //搜索信息
            setVehicleCheckDataArr(searchResult);
        }
        else {
            Toast.makeText(getApplicationContext(), "未搜索到结果！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 上传结果
     */
    private void _submitVehicleCheckAction() {

        // With an empty queue, a toast appears and no request is sent.
        if(submitVehicleCheckArr.size() > 0){

            ProgressHUD.showLoadingWithStatus(vehicleCheckTipLoadDialog,"正在提交数据，请稍候...",isVehicleCheckProgress);

            MainReqObject.reloadSubmitVehicleCheckResultReqUrl(this, new ITRequestResult() {
                @Override
                public void onSuccessful(String jsonObj) {
                    // On success, the queue is cleared before the reload. The reload then rebuilds
                    // it from whatever the merged database still holds as type "1" or "2" with
                    // status "0".
                    ProgressHUD.showSuccessWithStatus(vehicleCheckTipLoadDialog,"提交成功！",isVehicleCheckProgress);

                    submitVehicleCheckArr.clear();

                    _reloadWithVehicleCheckData();
                }

                @Override
                public void onError(int error_code, String error_msg) {
                    // On error or failure, the queue is kept, so the same vehicles are sent on the
                    // next submit.
                    ProgressHUD.showErrorWithStatus(vehicleCheckTipLoadDialog,error_msg,isVehicleCheckProgress);
                }

                @Override
                public void onFailure(String msg) {
                    ProgressHUD.showErrorWithStatus(vehicleCheckTipLoadDialog,msg,isVehicleCheckProgress);
                }
            },submitVehicleCheckArr);

        }else{
            Toast.makeText(getApplicationContext(), "请开始核查车辆！", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's id, not its position, indexes the shown list, since position also counts the
        // header row at the top.
        selectVehicleModel = vehicleCheckDataArr.get((int)id);

        // The image is looked up by the vehicle's id and may be null when no record shares that
        // id.
        CJ_VehicleImageModel vehicleImageModel = allImageHashMap.get(selectVehicleModel.getId());

        Intent intent = new Intent();
        intent.setClass(this, CJ_VehicleFeedbackActivity.class);
        Bundle extras = new Bundle();
        extras.putParcelable("VehicleCheckModel",selectVehicleModel);
        extras.putParcelable("ChannelConfigModel", vehicleCheckChannelConfigModel);
        extras.putParcelable("VehicleImageModel", vehicleImageModel);
        intent.putExtras(extras);
        // Request code 1000. onActivityResult expects result code 1000 with both an updated
        // vehicle and an image, or 1001 with only an image.
        startActivityForResult(intent, 1000);
    }

    /**
     *Vin识别action
     */
    private void ocrVehicleResultActionData(String vinResult,String vinImagePath) {

        // Stays 1 until a vehicle with the scanned VIN is found, then becomes 2.
        int isVinResult = 1;

        for (CJ_VehicleModel cjVehicleModel : allVehicleModelsArr) {

            // Matches the VIN exactly, unlike the substring match used by the search box.
            if (cjVehicleModel.getVin().equals(vinResult)) {
                isVinResult = 2;

                // A vehicle whose status is already "1" keeps its data. Otherwise it is given the
                // found flag, its text and type "1", which makes it part of the queue. In either
                // case, the photo upload after this block runs for every vehicle whose VIN
                // matches.
                if(!cjVehicleModel.getCheckStatus().equals("1")){

                    cjVehicleModel.setCheckFlag("1087000");
                    cjVehicleModel.setCheckFlagText("在库");

                    cjVehicleModel.setCheckType("1");

                    // Any earlier queued entry with the same VIN and id is dropped before this one
                    // is added, so rescanning a vehicle does not count it twice. Removal goes
                    // through a separate list because removing inside the for-each loop would
                    // throw ConcurrentModificationException.
                    if(submitVehicleCheckArr.size() > 0){

                        ArrayList<CJ_VehicleModel> deleteModels = new ArrayList<>();

                        for (CJ_VehicleModel submitVehicleModel : submitVehicleCheckArr) {

                            if(submitVehicleModel.getVin().equals(cjVehicleModel.getVin())
                                    && submitVehicleModel.getId().equals(cjVehicleModel.getId())){

                                deleteModels.add(submitVehicleModel);

                            }
                        }

                        submitVehicleCheckArr.removeAll(deleteModels);

                        submitVehicleCheckArr.add(cjVehicleModel);
                    }else{
                        submitVehicleCheckArr.add(cjVehicleModel);
                    }

                    vehicleCheckSubmitNumTextView.setText(submitVehicleCheckArr.size() + " 台");

                    //插入数据
                    MyDataBaseManager.getInstance(CJ_VehicleCheckActivity.this).deleteVinVehicleCheckData(cjVehicleModel);
                    MyDataBaseManager.getInstance(CJ_VehicleCheckActivity.this).addVehicleCheckModelData(cjVehicleModel);

                    // The list is re-read from the database so that the shown models reflect the
                    // rewritten row. The enclosing loop keeps walking the list it started on.
                    if(isAgencyTag == 1){
                        allVehicleModelsArr = MyDataBaseManager.getInstance(CJ_VehicleCheckActivity.this).getAllAgencyVehicleCheckDataList(vehicleAgencyTaskId);

                    }else if(isAgencyTag == 2){

                        allVehicleModelsArr = MyDataBaseManager.getInstance(CJ_VehicleCheckActivity.this).getAllAgencyWarehouseVehicleCheckDataList(vehicleAgencyTaskId,vehicleWarehTaskId);
                    }
                    //更新数据
                    vehicleFeedbackSuccessBackAction();

                    // The full list is shown, matching the all-tab underline that was just reset.
                    setVehicleCheckDataArr(allVehicleModelsArr);

                }

                //上传图片
                _vehicleCheckUploadPhotoAction(cjVehicleModel,vinImagePath);
            }
        }

        // For example, a scan that returns a VIN absent from the list leaves the flag at 1 and
        // shows that VIN in a toast.
        if (isVinResult == 1) {
            Toast.makeText(getApplicationContext(), "列表无该车架号:" + vinResult + "！！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 上传图片
     * @param cjVehicleModel
     * @param vinImagePath
     */
    private void _vehicleCheckUploadPhotoAction(CJ_VehicleModel cjVehicleModel, String vinImagePath) {

        // The image at the given path is decoded. onActivityResult passes the enlarged VIN area
        // image here, not the thumbnail.
        Bitmap imageBitmap =  BitmapFactory.decodeFile(vinImagePath);

        //图片水印
        ArrayList<String> noticeArray = new ArrayList<String>();
        // The watermark has three lines: the address, the current time, and the longitude and
        // latitude. These come from the last successful fix or from the sign-in defaults.
        noticeArray.add(""+ "地址:" + vehicleCheckAddressStr);
        noticeArray.add("日期:" + GeneralUtils.getRightNowDateString("yyyy-MM-dd HH:mm:ss"));
        noticeArray.add("经度:" + vehicleCheckLongitudeStr + "  " + "纬度:" + vehicleCheckLatitudeStr);

        Bitmap markBitmap = ImageWaterMarkUtil.drawMoreTextToRightBottom(this,getResources().getDimension(R.dimen.dp_2),imageBitmap,noticeArray);
        // The watermarked bitmap is turned into bytes with 80 as the second argument, and those
        // bytes are what gets uploaded.
        byte[] tempData = ImageCompressUtil.bitmapToByteWithDocuFlow(markBitmap, 80);


        ProgressHUD.showLoadingWithStatus(vehicleCheckTipLoadDialog,"正在上传图片，请稍候...",isVehicleCheckProgress);

        // The photo is uploaded with the vehicle's VIN and the "car_pic_ocr" label. The outcome
        // only changes the dialog and never touches the vehicle's row or the queue.
        MainReqObject.reloadUploadPhotoDataReqUrl(CJ_VehicleCheckActivity.this, new ITRequestResult() {
            @Override
            public void onSuccessful(String jsonObj) {
                ProgressHUD.showSuccessWithStatus(vehicleCheckTipLoadDialog,"上传图片成功！",isVehicleCheckProgress);
            }

            @Override
            public void onError(int error_code, String error_msg) {
                ProgressHUD.showErrorWithStatus(vehicleCheckTipLoadDialog,error_msg,isVehicleCheckProgress);
            }

            @Override
            public void onFailure(String msg) {
                ProgressHUD.showErrorWithStatus(vehicleCheckTipLoadDialog,msg,isVehicleCheckProgress);
            }
        }, tempData, cjVehicleModel.getVin(), "car_pic_ocr");
    }

    /**
     * 创建百度地图manger
     */
    private void _createVehicleCheckBaiduMapManager() {
        // Starts a location fix. Success and failure both stop locating and open the scanner, so a
        // failed fix still allows a scan, with the watermark keeping the previous coordinates and
        // address.
        CJ_BaiduMapManager mBaiduManager = new CJ_BaiduMapManager(this);
        mBaiduManager.getBaiduMapLocationInformation();//开始定位
        mBaiduManager.setManagerListener(new CJ_BaiduMapManager.BaiduMapManagerListener() {
            @Override
            public void successBaiduMapAction(String latitudeStr, String longitudeStr, String addressStr) {
                vehicleCheckLongitudeStr = longitudeStr;
                vehicleCheckLatitudeStr = latitudeStr;
                vehicleCheckAddressStr = addressStr;

                mBaiduManager.stopBaiduMapLocation();//取消定位

                Intent intent = new Intent(CJ_VehicleCheckActivity.this, ScanVinActivity.class);
                startActivityForResult(intent, VIN_SCAN_RECOG);
            }

            @Override
            public void failureBaiduMapAction(String failureStr) {

                mBaiduManager.stopBaiduMapLocation();//取消定位

                Intent intent = new Intent(CJ_VehicleCheckActivity.this, ScanVinActivity.class);
                startActivityForResult(intent, VIN_SCAN_RECOG);
            }
        });
    }

    /**
     * 更新已查/未查统计
     */
    private void vehicleFeedbackSuccessBackAction() {

        // The underline is reset to the all tab, because every caller goes on to show the full
        // list.
        vehicleCheckAllCarLineTextView.setVisibility(View.VISIBLE);
        vehicleCheckSuccessLineTextView.setVisibility(View.GONE);
        vehicleCheckFailureLineTextView.setVisibility(View.GONE);

        ArrayList<CJ_VehicleModel> successModelsArr = new ArrayList<>();
        ArrayList<CJ_VehicleModel> failureModelsArr = new ArrayList<>();


        // Status "1" counts as checked and every other status as unchecked, so the two counts
        // always add up to the total. For example, statuses "1", "0", "1" give tab counts of 3 for
        // all, 2 for checked and 1 for unchecked.
        for (CJ_VehicleModel cjVehicleModel : allVehicleModelsArr) {
            if (cjVehicleModel.getCheckStatus().equals("1")) {
                successModelsArr.add(cjVehicleModel);
            } else {
                failureModelsArr.add(cjVehicleModel);
            }
        }

        int allCarsNum = allVehicleModelsArr.size();
        int successCarsNum = successModelsArr.size();
        int failureCarsNum = failureModelsArr.size();

        vehicleCheckAllSearchButton.setText("全部" + "(" + allCarsNum + ")");
        vehicleCheckSuccessButton.setText("已查" + "(" + successCarsNum + ")");
        vehicleCheckFailureButton.setText("未查" + "(" + failureCarsNum + ")");

        // The tab lists are swapped for new objects rather than cleared and refilled, so a list
        // already handed to the adapter is never changed in place.
        successVehicleModelsArr = successModelsArr;
        failureVehicleModelsArr = failureModelsArr;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // For result 1000, the returned image is stored, the vehicle's queued entry is replaced,
        // and its row is rewritten before the list is reloaded and recounted. The old row is
        // deleted through selectVehicleModel, the row tapped to open the feedback screen, while
        // the insert uses the returned model.
        if (requestCode == 1000 && resultCode == 1000) {

            CJ_VehicleModel cjVehicleModel = intent.getExtras().getParcelable("VehicleCheckModel");
            CJ_VehicleImageModel vehicleImageModel = intent.getExtras().getParcelable("VehicleImageModel");
            allImageHashMap.put(vehicleImageModel.getId(),vehicleImageModel);

            if(submitVehicleCheckArr.size() > 0){

                ArrayList<CJ_VehicleModel> deleteModels = new ArrayList<>();

                for (CJ_VehicleModel submitVehicleModel : submitVehicleCheckArr) {

                    if(submitVehicleModel.getVin().equals(cjVehicleModel.getVin())
                            && submitVehicleModel.getId().equals(cjVehicleModel.getId())){

                        deleteModels.add(submitVehicleModel);

                    }
                }

                submitVehicleCheckArr.removeAll(deleteModels);

                submitVehicleCheckArr.add(cjVehicleModel);
            }else{
                submitVehicleCheckArr.add(cjVehicleModel);
            }

            vehicleCheckSubmitNumTextView.setText(submitVehicleCheckArr.size() + " 台");

            //插入数据
            MyDataBaseManager.getInstance(this).deleteVinVehicleCheckData(selectVehicleModel);
            MyDataBaseManager.getInstance(this).addVehicleCheckModelData(cjVehicleModel);

            if(isAgencyTag == 1){
                allVehicleModelsArr = MyDataBaseManager.getInstance(this).getAllAgencyVehicleCheckDataList(vehicleAgencyTaskId);

            }else if(isAgencyTag == 2){

                allVehicleModelsArr = MyDataBaseManager.getInstance(this).getAllAgencyWarehouseVehicleCheckDataList(vehicleAgencyTaskId,vehicleWarehTaskId);
            }

            //更新数据
            vehicleFeedbackSuccessBackAction();

            setVehicleCheckDataArr(allVehicleModelsArr);

        }
        else if(requestCode == 1000 && resultCode == 1001){

            // Result 1001 carries only an updated image. The queue and the database rows are left
            // alone.
            CJ_VehicleImageModel vehicleImageModel = intent.getExtras().getParcelable("VehicleImageModel");
            allImageHashMap.put(vehicleImageModel.getId(),vehicleImageModel);

        }
        else {
            // Scanner results are handled only when an intent came back. The enlarged area path,
            // not the thumbnail path, goes on to the photo upload.
            if (requestCode == VIN_SCAN_RECOG && intent != null) {
                String vinResult = intent.getStringExtra("vinResult");
                String vinImagePath = intent.getStringExtra("vinThumbPath");//缩略图
                //放大图
                String vinAreaPath = intent.getStringExtra("vinAreaPath");

                ocrVehicleResultActionData(vinResult,vinAreaPath);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If any location permission is refused, a toast appears. An empty grantResults array
        // never enters the loop, so isAllowed stays true and no toast is shown.
        if (requestCode == LocationPermission.BAIDU_READ_PHONE_STATE) {
            // 若请求被取消，则结果数组为空
            boolean isAllowed = true;
            for (final int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    isAllowed = false;
                    break;
                }
            }
            if (!isAllowed) {
                Toast.makeText(getApplicationContext(), "请允许开启定位权限，否则无法使用", Toast.LENGTH_LONG).show();
            }
        }
        else if(requestCode == PERMISSION_CODE){

            // For the camera and storage result, the rationale dialog is shown again, and
            // confirming it opens the scanner directly. That skips the location fix, so the
            // watermark uses the saved or previously fixed values.
            UIHelper.showPermissionInfoDialog(CJ_VehicleCheckActivity.this, permissionsCamera, PERMISSION_CODE, new IPermisssonDialogCallback() {
                @Override
                public void onOk(boolean isDangerous, List<String> noGrantedList) {
                    if(isDangerous){

                        Intent intent = new Intent(CJ_VehicleCheckActivity.this, ScanVinActivity.class);
                        startActivityForResult(intent, VIN_SCAN_RECOG);
                    }
                }

                @Override
                public void onCancel() {
                    Toast.makeText(getApplicationContext(), "请允许开启权限，否则无法使用", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first. The line after it only prints to standard output.
        super.onBackPressed();
        System.out.println("按下了back键  onBackPressed");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled here: the screen is closed through AppManager and false is
        // returned without calling super. Every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("按下了back键  onKeyDown()");
            AppManager.getInstance().finishActivity(this);
            return false;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("执行 onDestroy()");

        // Dismisses a dialog that is still open before the reference is cleared, and turns off the
        // foreground flag passed to ProgressHUD.
        if(vehicleCheckTipLoadDialog.isShowing()){
            vehicleCheckTipLoadDialog.dismiss();
        }

        isVehicleCheckProgress = false;

        vehicleCheckTipLoadDialog = null;
    }
}
