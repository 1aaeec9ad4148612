/*
 * Runs the key-check screen for one dealer: it fetches that dealer's key list for the current task
 * and merges it into the local database. It then re-reads the list from the database and shows it
 * under a header with the dealer's name and address, a VIN search and tabs for all, checked and
 * unchecked keys. In normal mode a row tap opens the single-key feedback screen with request 1000.
 * In select mode (keyCheckEditTag 2) the user marks unchecked keys and sends them to the batch
 * feedback screen with request 1001. Every returned result is written to the database, the list is
 * reloaded and recounted, and the keys recorded locally but not yet checked on the server collect
 * in submitKeyCheckDataArr. Submitting that list sends it and then runs the whole fetch-and-merge
 * again.
 */
package com.belvotra.riskmanager.pages.view;

import android.content.Intent;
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
import com.belvotra.riskmanager.pages.controller.CJ_KeyCheckAdapter;
import com.belvotra.riskmanager.pages.model.CJ_AgencyListModel;
import com.belvotra.riskmanager.pages.model.CJ_KeyModel;
import com.belvotra.riskmanager.utility.cache.MyDataBaseManager;
import com.belvotra.riskmanager.utility.constant.MainReqObject;
import com.belvotra.riskmanager.utility.network.ITRequestResult;
import com.prisatro.basefoundation.tools.AppManager;
import com.prisatro.basefoundation.tools.FastJsonHelper;
import com.prisatro.basefoundation.tools.GeneralUtils;
import com.prisatro.basefoundation.tools.StatusBarUtils;
import com.prisatro.basefoundation.utility.ButtonOnMultiClick;

import java.util.ArrayList;
import java.util.HashMap;

public class CJ_KeyCheckActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * Dealer passed in under the "AgencyListModel" extra; its id scopes every database read and,
     * with its task id, the list request, and the header shows its name and address.
     */
    private CJ_AgencyListModel keyAgencyModel;


    /*
     钥匙核查
     */

    private TextView keyCheckRightEditView;  //  钥匙选择 右侧图标按钮 初始值：选择，点击更改：取消
    /**
     * Drives both the bottom bars and onItemClick: 1 means a row tap opens single feedback, 2
     * means a row tap toggles batch selection.
     */
    private int keyCheckEditTag;   //   数字1：选择 ,数字2：取消
    private TextView keyCheckCompanyNameTextView;   //  经销商名称
    private TextView keyCheckCompanyAddressTextView;   //   经销商地址
    private EditText keyCheckSearchVINEditText;     //  车架号搜索输入框
    private ImageButton keyCheckSearchImageButton;    //  车架号搜索按钮

    private Button keyCheckAllSearchButton;      //  车辆核查按钮 —全部（）
    private TextView keyCheckAllSearchLineTextView;    //  车辆核查按钮 —全部（）——下划线
    private Button keyCheckSuccessButton;    //  车辆核查按钮 —已核查（）
    private TextView keyCheckSuccessLineTextView;    //  车辆核查按钮 —已核查（）——下划线
    private Button keyCheckFailureButton;    //  车辆核查按钮 —未核查（）
    private TextView keyCheckFailureLineTextView;    //  车辆核查按钮 —未核查（）——下划线

    private ListView keyCheckListView;    //  车辆核查ListView视图
    private CJ_KeyCheckAdapter keyCheckAdapter;   //  车辆核查ListViewAdapter

    private View keyCheckSubmitBottomView;     //  车辆核查提交底部视图
    private TextView keyCheckSubmitNumTextView;    //  车辆核查 底部红色显示台数 (默认为0台)
    private View keyCheckSubmitButton;     //  车辆核查 底部提交按钮

    private View keyCheckBatchBottomView;    //  车辆核查(选择情况)底部视图
    private TextView keyCheckBatchNumTextView;    //  车辆核查 底部红色显示台数 (默认为0台)
    private View keyCheckBatchButton;     //  车辆核查 底部确定按钮
    /**
     * Full list as last read from the database for this dealer; the tab lists, search results and
     * the select-mode toggles are all derived from or applied to these same objects.
     */
    private ArrayList<CJ_KeyModel> allKeyModelsArr;    //  车辆核查-全部-车辆数据列表
    /**
     * Keys waiting to be sent by the submit button: filled from records with a local record flag
     * of "1" whose server status is not "1", then updated from the feedback results; its size is
     * the red count on the submit bar.
     */
    private ArrayList<CJ_KeyModel> submitKeyCheckDataArr;    //  提交-车辆核查-全部-车辆数据列表
    /**
     * Keys picked in select mode; it is emptied each time select mode is toggled and passed whole
     * to the batch feedback screen.
     */
    private ArrayList<CJ_KeyModel> batchKeySelectDataArr;   //  批量选择车辆核查提交反馈车辆数据列表

    /**
     * Both tab lists are rebuilt as new lists by successKeyCheckBackAction after every reload, so
     * they never hold stale references after a reload.
     */
    private ArrayList<CJ_KeyModel> keyCheckSuccessArrList;    //  车辆核查-已核查-车辆数据列表
    private ArrayList<CJ_KeyModel> keyCheckFailureArrList;    //  车辆核查-未核查-车辆数据列表
    /**
     * The list the adapter is currently showing; onItemClick resolves a tapped row against this
     * list, so it must always be the one last passed to setKeyModelArrayList.
     */
    private ArrayList<CJ_KeyModel> keyModelArrayList;   // 车辆核查数据列表
    private CJ_KeyModel selectKeyCheckModel;  //   选择的车辆核查Model
    /**
     * Keyed by key id; seeded from the server list on each reload and overwritten by the image
     * model each feedback screen returns, then handed back to that screen on the next tap of the
     * same key.
     */
    private HashMap<String, CJ_KeyModel> allKeyImageHashMap;   //  车辆核查图片对象
    /*
     钥匙核查
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keycheck);

        StatusBarUtils.setActivityTranslucent(CJ_KeyCheckActivity.this); // 状态栏透明

        ((TextView) findViewById(R.id.text_navTitle)).setText("钥匙核查");
        // Registers the screen so the back button and back key can close it through the same
        // AppManager.
        AppManager.getInstance().addActivity(CJ_KeyCheckActivity.this);
        View viewNavBack = findViewById(R.id.btn_navBack);
        viewNavBack.setVisibility(View.VISIBLE);
        viewNavBack.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                AppManager.getInstance().finishActivity(CJ_KeyCheckActivity.this);
            }
        });

        keyCheckRightEditView = (TextView) findViewById(R.id.btn_navRight); // 钥匙选择
        keyCheckRightEditView.setVisibility(View.VISIBLE);
        keyCheckRightEditView.setText("选择"); // 初始值
        keyCheckRightEditView.setTextColor(this.getResources().getColor(R.color.bg_white));

        keyCheckRightEditView.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                _rightBatchKeyCheckAction();
            }
        });

        // Must run before _initWithConfigKeyCheckView, which reads the dealer name and address for
        // the header, and before the request, which needs the dealer and task ids.
        keyAgencyModel = getIntent().getExtras().getParcelable("AgencyListModel"); // 获取传入的经销商对象

        keyCheckEditTag = 1; // 默认“选择”钥匙核查
        // These lists are created before the views and the request so that click handlers and the
        // network callback never meet a null list even if they run before any data arrives.
        batchKeySelectDataArr = new ArrayList<CJ_KeyModel>();    // 批量选择车辆核查提交反馈车辆数据列表
        submitKeyCheckDataArr = new ArrayList<CJ_KeyModel>();    // 提交-车辆核查-全部-车辆数据列表
        keyCheckSuccessArrList = new ArrayList<CJ_KeyModel>();   // 列表返回前为空
        keyCheckFailureArrList = new ArrayList<CJ_KeyModel>();   // 列表返回前为空

        // Views are built before the request is started because its success callback writes to the
        // count text views and the adapter.
        _initWithConfigKeyCheckView(); // 核查钥匙页面控件初始化
        _reloadWithKeyCheckData();  //  核查钥匙接口请求

    }

    /**
     * Toggles select mode, but only while at least one key is unchecked; otherwise it just shows a
     * toast and leaves the mode unchanged. Each toggle drops any previous batch picks and shows
     * the full list under the "all" tab. Entering select mode makes checked keys (status "1")
     * unselectable with tag 1 and every other key selectable with tag 2. Leaving it resets every
     * key to tag 1, so a row tap opens feedback again.
     */
    private void _rightBatchKeyCheckAction() {

        if (batchKeySelectDataArr.size() > 0) {
            batchKeySelectDataArr.clear();
        }
        keyCheckBatchNumTextView.setText("0" + " 台"); // 设置

        if (keyCheckFailureArrList.size() > 0) {

            keyCheckAllSearchLineTextView.setVisibility(View.VISIBLE);
            keyCheckSuccessLineTextView.setVisibility(View.GONE);
            keyCheckFailureLineTextView.setVisibility(View.GONE);

            if (keyCheckEditTag == 1) {
                keyCheckEditTag = 2;// 变为取消
                keyCheckRightEditView.setText("取消"); // 设置
                keyCheckSubmitBottomView.setVisibility(View.GONE);
                keyCheckBatchBottomView.setVisibility(View.VISIBLE);

                for (CJ_KeyModel keyModel : allKeyModelsArr) {
                    if (keyModel.getKeyCheckStatus().equals("1")) { // 已核查
                        keyModel.setIsSelectKeyTag(1); // 1:不可选择
                    } else {
                        keyModel.setIsSelectKeyTag(2);
                    }
                }
            } else if (keyCheckEditTag == 2) {
                keyCheckEditTag = 1;// 变为选择
                keyCheckRightEditView.setText("选择"); // 设置
                keyCheckSubmitBottomView.setVisibility(View.VISIBLE);
                keyCheckBatchBottomView.setVisibility(View.GONE);
                for (CJ_KeyModel keyModel : allKeyModelsArr) {
                    keyModel.setIsSelectKeyTag(1);
                }
            }

            // The full list is shown in either direction so that the selection tags just set are
            // visible on every row.
            setKeyModelArrayList(allKeyModelsArr);
        } else {
            Toast.makeText(getApplicationContext(), "钥匙已全部核查！", Toast.LENGTH_SHORT).show();
        }
    }

    // 钥匙核查页面初始化
    private void _initWithConfigKeyCheckView() {

        // Starts empty so the search watcher and tab handlers can iterate before the first
        // response arrives.
        allKeyModelsArr = new ArrayList<CJ_KeyModel>();   // 存放核查钥匙列表所有的数据

        keyCheckListView = (ListView) findViewById(R.id.listview_keycheck);
        keyCheckListView.setOnItemClickListener(CJ_KeyCheckActivity.this);

        keyCheckAdapter = new CJ_KeyCheckAdapter(CJ_KeyCheckActivity.this, R.layout.item_certorkeycheck);

        View keyCheckHeaderView = LayoutInflater.from(CJ_KeyCheckActivity.this).inflate(R.layout.item_certorkeycheckheader, null);
        keyCheckListView.addHeaderView(keyCheckHeaderView); // 添加HeaderView
        keyCheckListView.setAdapter(keyCheckAdapter); // 放在addHeaderView的后面,否者没有HeaderView

        keyCheckCompanyNameTextView = (TextView) keyCheckHeaderView.findViewById(R.id.textview_certOrKeyCheckCompanyName);
        // Placeholder text is used when the dealer's name or address is null or empty.
        if (GeneralUtils.isNullOrZeroLenght(keyAgencyModel.getUnitName())) {
            keyCheckCompanyNameTextView.setText("经销商名称"); // 设置
        } else {
            keyCheckCompanyNameTextView.setText(keyAgencyModel.getUnitName()); // 设置
        }
        keyCheckCompanyAddressTextView = (TextView) keyCheckHeaderView.findViewById(R.id.textview_certOrKeyCheckCompanyAddress);
        if (GeneralUtils.isNullOrZeroLenght(keyAgencyModel.getAddress())) {
            keyCheckCompanyAddressTextView.setText("经销商地址"); // 设置
        } else {
            keyCheckCompanyAddressTextView.setText(keyAgencyModel.getAddress()); // 设置
        }
        keyCheckSearchVINEditText = (EditText) keyCheckHeaderView.findViewById(R.id.editText_certOrKeyCheckSearchVIN);


        // Filters live on every keystroke by substring match on the VIN over the full list,
        // ignoring the active tab. An empty text matches every key because indexOf("") returns 0,
        // so clearing the box shows all keys again. Any tab underline is hidden while results are
        // shown.
        keyCheckSearchVINEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ArrayList<CJ_KeyModel> searchKeyCheckModelsArr = new ArrayList<CJ_KeyModel>();
                for (CJ_KeyModel keyCheckModel : allKeyModelsArr) {
                    if (keyCheckModel.getVin().indexOf(s.toString()) != -1) {
                        searchKeyCheckModelsArr.add(keyCheckModel);
                    }
                }
                keyCheckAllSearchLineTextView.setVisibility(View.GONE);
                keyCheckSuccessLineTextView.setVisibility(View.GONE);
                keyCheckFailureLineTextView.setVisibility(View.GONE);

                setKeyModelArrayList(searchKeyCheckModelsArr);
                if (searchKeyCheckModelsArr.size() == 0) {
                    Toast.makeText(getApplicationContext(), "未搜索到结果！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }


        });

        // The search button does the same substring filter on demand; unlike the watcher it
        // refuses empty input and leaves the current list in place when nothing matches.
        keyCheckSearchImageButton = (ImageButton) keyCheckHeaderView.findViewById(R.id.imageBtn_certOrKeyCheckSearch);
        keyCheckSearchImageButton.setOnClickListener(new ButtonOnMultiClick() {

            @Override
            public void onMultiClick(View v) {
                _searchVinKeyCheckAction();
            }
        }); // 给按钮添加监听

        keyCheckAllSearchButton = (Button) keyCheckHeaderView.findViewById(R.id.button_certOrKeyCheckAllSearch);
        // The "all" tab forces normal mode and shows the full list.
        keyCheckAllSearchButton.setOnClickListener(new ButtonOnMultiClick() {

            @Override
            public void onMultiClick(View v) {
                // Clearing the search text fires the watcher above at once, which hides every
                // underline and loads an unfiltered list. That is why the underline and the list
                // are set again after it, and in this order.
                keyCheckSearchVINEditText.setText("");
                keyCheckRightEditView.setText("选择");
                keyCheckEditTag = 1;
                for (CJ_KeyModel keyModel : allKeyModelsArr) {
                    keyModel.setIsSelectKeyTag(1);
                }
                keyCheckSubmitBottomView.setVisibility(View.VISIBLE);
                keyCheckBatchBottomView.setVisibility(View.GONE);

                keyCheckAllSearchLineTextView.setVisibility(View.VISIBLE);
                keyCheckSuccessLineTextView.setVisibility(View.GONE);
                keyCheckFailureLineTextView.setVisibility(View.GONE);
                setKeyModelArrayList(allKeyModelsArr);
            }

        });

        keyCheckAllSearchLineTextView = (TextView) keyCheckHeaderView.findViewById(R.id.textview_certOrKeyCheckAllSearchLine);

        keyCheckSuccessButton = (Button) keyCheckHeaderView.findViewById(R.id.button_certOrKeyCheckSuccess);
        // Shows only checked keys in normal mode; if there are none it only shows a toast, and
        // mode, list and search text stay as they were.
        keyCheckSuccessButton.setOnClickListener(new ButtonOnMultiClick() {

            @Override
            public void onMultiClick(View v) {
                if (keyCheckSuccessArrList.size() > 0) {
                    // As in the "all" tab, clearing the text triggers the watcher first, so this
                    // tab's underline and list are applied afterwards to win.
                    keyCheckSearchVINEditText.setText("");
                    keyCheckRightEditView.setText("选择");
                    keyCheckEditTag = 1;
                    for (CJ_KeyModel keyModel : keyCheckSuccessArrList) {
                        keyModel.setIsSelectKeyTag(1);
                    }
                    keyCheckSubmitBottomView.setVisibility(View.VISIBLE);
                    keyCheckBatchBottomView.setVisibility(View.GONE);
                    keyCheckAllSearchLineTextView.setVisibility(View.GONE);
                    keyCheckSuccessLineTextView.setVisibility(View.VISIBLE);
                    keyCheckFailureLineTextView.setVisibility(View.GONE);
                    setKeyModelArrayList(keyCheckSuccessArrList);
                } else {
                    Toast.makeText(getApplicationContext(), "请开始钥匙核查！", Toast.LENGTH_SHORT).show();
                }
            }

        });

        keyCheckSuccessLineTextView = (TextView) keyCheckHeaderView.findViewById(R.id.textview_certOrKeyCheckSuccessLine);

        keyCheckFailureButton = (Button) keyCheckHeaderView.findViewById(R.id.button_certOrKeyCheckFailure);
        // Mirrors the checked tab for unchecked keys, with its own toast when every key is already
        // checked.
        keyCheckFailureButton.setOnClickListener(new ButtonOnMultiClick() {

            @Override
            public void onMultiClick(View v) {


                if (keyCheckFailureArrList.size() > 0) {
                    keyCheckSearchVINEditText.setText("");
                    keyCheckRightEditView.setText("选择");
                    keyCheckEditTag = 1;
                    for (CJ_KeyModel keyModel : keyCheckFailureArrList) {
                        keyModel.setIsSelectKeyTag(1);
                    }
                    keyCheckSubmitBottomView.setVisibility(View.VISIBLE);
                    keyCheckBatchBottomView.setVisibility(View.GONE);
                    keyCheckAllSearchLineTextView.setVisibility(View.GONE);
                    keyCheckSuccessLineTextView.setVisibility(View.GONE);
                    keyCheckFailureLineTextView.setVisibility(View.VISIBLE);

                    setKeyModelArrayList(keyCheckFailureArrList);
                } else {
                    Toast.makeText(getApplicationContext(), "已完成钥匙核查！", Toast.LENGTH_SHORT).show();
                }

            }

        });

        keyCheckFailureLineTextView = (TextView) keyCheckHeaderView.findViewById(R.id.textview_certOrKeyCheckFailureLine);

        keyCheckSubmitBottomView = findViewById(R.id.view_keyCheckSubmitBottom);

        keyCheckSubmitNumTextView = (TextView) findViewById(R.id.textview_keyCheckSubmitNum);
        keyCheckSubmitButton = findViewById(R.id.button_keyCheckSubmit);
        keyCheckSubmitButton.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                _submitKeyCheckButtonClick();
            }
        });


        keyCheckBatchBottomView = findViewById(R.id.view_keyCheckBatchBottom);

        keyCheckBatchNumTextView = (TextView) findViewById(R.id.textview_keyCheckBatchNum);
        keyCheckBatchButton = findViewById(R.id.button_keyCheckBatch);
        keyCheckBatchButton.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                _keyBatchCheckButtonClick();
            }
        });
    }


    /**
     * Fetches the dealer's key list and reconciles it with the local records, then rebuilds every
     * list and count from the database. A fresh image map is created on each call, so it only ever
     * holds entries from the latest response plus any feedback returned afterwards.
     */
    private void _reloadWithKeyCheckData() {
        // 存放核查结果照片
        allKeyImageHashMap = new HashMap<String, CJ_KeyModel>();

        MainReqObject.reloadCertOrKeyListReqUrl(CJ_KeyCheckActivity.this, new ITRequestResult() {
            @Override
            public void onSuccessful(String data) {

                // Each server record is reset before merging: not selectable (tag 1), local record
                // flag "0", linked to this dealer, and photo tag "3" when a car-picture key is
                // present or "1" when it is not.
                ArrayList<CJ_KeyModel> jsonKeyCheckDataArr = (ArrayList<CJ_KeyModel>) FastJsonHelper.getJsonToList(data, CJ_KeyModel.class); // 转换成ArrayList<CJ_KeyModel>，网络接口车辆核查

                for (CJ_KeyModel keyModel : jsonKeyCheckDataArr) {
                    keyModel.setIsSelectKeyTag(1); // 核查选择（1不可选择，2可选择，3已选择）
                    keyModel.setRecordKeyTag("0"); // 标注是否核查完成(1:已核查，0:未核查)
                    keyModel.setKeyAgencyId(keyAgencyModel.getId()); // 设置关联经销商ID
                    if (!GeneralUtils.isNullOrZeroLenght(keyModel.getCarPicKey())) { // 非空
                        keyModel.setCarPicKeyTag("3"); // 已有车架号照片
                    } else {
                        keyModel.setCarPicKeyTag("1"); // 无车架号照片
                    }
                    allKeyImageHashMap.put(keyModel.getId(), keyModel); // 图片对象
                }

                // 先从数据库中拿到该经销商的钥匙核查数据
                ArrayList<CJ_KeyModel> allkeyCheckDBDataArr = MyDataBaseManager.getInstance(CJ_KeyCheckActivity.this).getAllKeyCheckDataList(keyAgencyModel.getId());

                // Merge by VIN: a stored record is replaced by the server one only when its id or
                // its server status differs. Otherwise the stored copy, with any local check
                // recorded on it, is kept. For example, a stored key with the same id and status
                // "0" and record flag "1" survives the reload and stays pending. If the response
                // shows that key with status "1", the status differs, so the server record with
                // flag "0" replaces it and the key moves to the checked tab.
                if (allkeyCheckDBDataArr.size() > 0) {

                    for (int i = 0; i < jsonKeyCheckDataArr.size(); i++) {
                        CJ_KeyModel keyModel = jsonKeyCheckDataArr.get(i);
                        // 1 means no stored record with this VIN was found, 2 means one was; only
                        // 1 leads to a plain insert below.
                        int index = 1;
                        for (int j = 0; j < allkeyCheckDBDataArr.size(); j++) {
                            CJ_KeyModel keyCheckModel = allkeyCheckDBDataArr.get(j);

                            if (keyModel.getVin().equals(keyCheckModel.getVin())) {
                                index = 2;

                                if (!keyModel.getId().equals(keyCheckModel.getId())) {
                                    // 先删除，不一样的钥匙核查数据
                                    MyDataBaseManager.getInstance(CJ_KeyCheckActivity.this).deleteVinKeyCheckData(keyCheckModel);
                                    // 再添加网络界面拉取来的数据
                                    MyDataBaseManager.getInstance(CJ_KeyCheckActivity.this).addKeyCheckModelData(keyModel); // 插入数据库
                                } else if (!keyModel.getKeyCheckStatus().equals(keyCheckModel.getKeyCheckStatus())) {
                                    // 先删除车辆核查数据
                                    MyDataBaseManager.getInstance(CJ_KeyCheckActivity.this).deleteVinKeyCheckData(keyCheckModel);
                                    // 添加网络界面拉取来的数据
                                    MyDataBaseManager.getInstance(CJ_KeyCheckActivity.this).addKeyCheckModelData(keyModel); // 插入数据库
                                }
                            }
                        }
                        // 数据库中没查到相同的，直接插入数据库
                        if (index == 1) {
                            MyDataBaseManager.getInstance(CJ_KeyCheckActivity.this).addKeyCheckModelData(keyModel); // 插入数据库
                        }
                    }
                } else {
                    // 直接插入数据库
                    for (int i = 0; i < jsonKeyCheckDataArr.size(); i++) {
                        CJ_KeyModel keyModel = jsonKeyCheckDataArr.get(i);
                        MyDataBaseManager.getInstance(CJ_KeyCheckActivity.this).addKeyCheckModelData(keyModel); // 插入数据库
                    }
                }

                // The list is read back from the database rather than taken from the response, so
                // that locally kept records win over the fresh server values.
                allKeyModelsArr = MyDataBaseManager.getInstance(CJ_KeyCheckActivity.this).getAllKeyCheckDataList(keyAgencyModel.getId());
                // 统计车辆核查钥匙的各种数量
                successKeyCheckBackAction();

                // 选择提交的初始化
                for (CJ_KeyModel checkModel : allKeyModelsArr) {
                    // Pending means recorded locally (flag "1") but not yet checked on the server.
                    // Server-fresh records carry flag "0", so only records kept from earlier local
                    // checks qualify. This adds to the existing list, which is empty both on first
                    // load and after a successful submit.
                    if (!checkModel.getKeyCheckStatus().equals("1") && checkModel.getRecordKeyTag().equals("1")) {
                        submitKeyCheckDataArr.add(checkModel);

                    }
                }
                keyCheckSubmitNumTextView.setText(submitKeyCheckDataArr.size() + " 台"); // 设置
                setKeyModelArrayList(allKeyModelsArr);


            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(String errorMsg) {
                Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
            }
        }, keyAgencyModel.getId(), keyAgencyModel.getTaskId());
    }


    // 更改keyCheckAdapter加载的数据
    public void setKeyModelArrayList(ArrayList<CJ_KeyModel> keyCheckArrayList) {
        keyModelArrayList = keyCheckArrayList;
        keyCheckAdapter.setKeyCheckListArr(keyModelArrayList);
        keyCheckAdapter.notifyDataSetChanged();
    }

    /**
     * A search match replaces the displayed list; on no match the previous list stays visible and
     * only a toast is shown.
     */
    private void _searchVinKeyCheckAction() {

        if (TextUtils.isEmpty(keyCheckSearchVINEditText.getText()) == true) {
            Toast.makeText(getApplicationContext(), "请输入车架号", Toast.LENGTH_SHORT).show();
        } else {
            String vinString = keyCheckSearchVINEditText.getText().toString();
            ArrayList<CJ_KeyModel> searchKeyCheckModelsArr = new ArrayList<CJ_KeyModel>();
            for (CJ_KeyModel keyCheckModel : allKeyModelsArr) {

                if (keyCheckModel.getVin().indexOf(vinString) != -1) {
                    searchKeyCheckModelsArr.add(keyCheckModel);
                }
            }
            if (searchKeyCheckModelsArr.size() > 0) {
                keyCheckAllSearchLineTextView.setVisibility(View.GONE);
                keyCheckSuccessLineTextView.setVisibility(View.GONE);
                keyCheckFailureLineTextView.setVisibility(View.GONE);
                setKeyModelArrayList(searchKeyCheckModelsArr);
            } else {
                Toast.makeText(getApplicationContext(), "未搜索到结果！", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Hands the picked keys to the batch feedback screen; its answer arrives in onActivityResult
     * under request 1001.
     */
    private void _keyBatchCheckButtonClick() {

        if (batchKeySelectDataArr.size() > 0) {
            Intent _batchCheckKeyIntent = new Intent();
            _batchCheckKeyIntent.setClass(CJ_KeyCheckActivity.this, CJ_BatchKeyFeedbackActivity.class);
            Bundle _intentKeyFeedbackBundle = new Bundle();
            _intentKeyFeedbackBundle.putParcelableArrayList("BatchKeyCheckArray", batchKeySelectDataArr);
            _batchCheckKeyIntent.putExtras(_intentKeyFeedbackBundle);
            startActivityForResult(_batchCheckKeyIntent, 1001);
        } else {
            Toast.makeText(getApplicationContext(), "请选择核查的车辆!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the pending list as it stands. On success it empties the list before reloading,
     * because the reload adds pending records again from the database instead of replacing the
     * list.
     */
    private void _submitKeyCheckButtonClick() {

        if (submitKeyCheckDataArr.size() > 0) {
            MainReqObject.reloadSubmitKeyCheckResultReqUrl(CJ_KeyCheckActivity.this, new ITRequestResult() {
                @Override
                public void onSuccessful(String data) {
                    Toast.makeText(getApplicationContext(), "钥匙核查提交成功！", Toast.LENGTH_SHORT).show();
                    // 重置，提交钥匙核查的主要参数
                    submitKeyCheckDataArr.clear();
                    _reloadWithKeyCheckData();
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(String errorMsg) {
                    Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                }
            }, submitKeyCheckDataArr);
        } else {
            Toast.makeText(getApplicationContext(), "请开始核查钥匙！", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Splits the full list by server status, where only "1" counts as checked and anything else as
     * unchecked, and writes the counts into the tab labels. For example, 5 keys with 2 at status
     * "1" give labels of 5 for all, 2 for checked and 3 for unchecked. Both tab lists are replaced
     * rather than cleared, so any list shown earlier keeps its old contents until a tab or reload
     * shows a new one.
     */
    private void successKeyCheckBackAction() {
        ArrayList<CJ_KeyModel> successArr = new ArrayList<CJ_KeyModel>();
        ArrayList<CJ_KeyModel> failureArr = new ArrayList<CJ_KeyModel>();

        for (CJ_KeyModel keyCheckModel : allKeyModelsArr) {
            if (keyCheckModel.getKeyCheckStatus().equals("1")) { // 1:已核查
                successArr.add(keyCheckModel);
            } else {
                failureArr.add(keyCheckModel);
            }
        }

        keyCheckSuccessArrList = successArr; // 已核查
        keyCheckFailureArrList = failureArr;  // 未核查

        int allNum = allKeyModelsArr.size(); // 全部数量
        int succNum = successArr.size(); // 已核查数量
        int failNum = failureArr.size();    // 未核查数量

        keyCheckAllSearchButton.setText("全部" + "(" + allNum + ")");  // 全部按钮
        keyCheckSuccessButton.setText("已查" + "(" + succNum + ")"); // 已核查
        keyCheckFailureButton.setText("未查" + "(" + failNum + ")"); // 未核查
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        // In normal mode the tapped key and its stored image model are sent to the single feedback
        // screen. The tapped key is remembered in selectKeyCheckModel because the result handler
        // deletes that record by it.
        if (keyCheckEditTag == 1) { // 说明目前处于点击反馈界面 选择状态

            // The row comes from the id, not the position: the header view takes position 0, while
            // the id is the adapter's item id for the row below it. This lookup therefore relies
            // on that id being the index into keyModelArrayList.
            selectKeyCheckModel = keyModelArrayList.get((int) id);
            CJ_KeyModel itemKeyImageCheckModel = allKeyImageHashMap.get(selectKeyCheckModel.getId());  // 查看是否保存对应图片

            Intent _checkKeyIntent = new Intent();
            _checkKeyIntent.setClass(CJ_KeyCheckActivity.this, CJ_KeyFeedbackActivity.class);
            Bundle _intentKeyFeedbackBundle = new Bundle();
            _intentKeyFeedbackBundle.putParcelable("KeyCheckModel", selectKeyCheckModel);
            _intentKeyFeedbackBundle.putParcelable("KeyImageCheckModel", itemKeyImageCheckModel);

            _checkKeyIntent.putExtras(_intentKeyFeedbackBundle);
            startActivityForResult(_checkKeyIntent, 1000);

        } else if (keyCheckEditTag == 2) { // 说明目前处于选择钥匙核查状态
            CJ_KeyModel keyCheckModel = keyModelArrayList.get((int) id);
            if (keyCheckModel.getIsSelectKeyTag() == 2) { // 选择核查
                keyCheckModel.setIsSelectKeyTag(3);
                batchKeySelectDataArr.add(keyCheckModel);
            } else if (keyCheckModel.getIsSelectKeyTag() == 3) {
                keyCheckModel.setIsSelectKeyTag(2);
                batchKeySelectDataArr.remove(keyCheckModel);
            }

            keyCheckBatchNumTextView.setText(batchKeySelectDataArr.size() + " 台"); // 设置

            keyCheckAdapter.setKeyCheckListArr(keyModelArrayList);
            keyCheckAdapter.notifyDataSetChanged();
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result 1000 means a single key was recorded: its image model is stored, and any pending
        // entry with the same VIN and id is replaced rather than duplicated. For example, if the
        // pending list holds 2 keys and one of them is re-checked, that entry is removed and the
        // new one is added, so the count stays 2.
        if (requestCode == 1000 && resultCode == 1000) {

            keyCheckAllSearchLineTextView.setVisibility(View.VISIBLE);
            keyCheckSuccessLineTextView.setVisibility(View.GONE);
            keyCheckFailureLineTextView.setVisibility(View.GONE);

            CJ_KeyModel keyCheckModel = data.getExtras().getParcelable("KeyCheckModel");
            CJ_KeyModel keyImageCheckModel = data.getExtras().getParcelable("KeyImageCheckModel");

            allKeyImageHashMap.put(keyImageCheckModel.getId(), keyImageCheckModel);

            if (submitKeyCheckDataArr.size() > 0) {
                ArrayList<CJ_KeyModel> deleteKeyCheckModel = new ArrayList<CJ_KeyModel>();
                for (CJ_KeyModel keyModel : submitKeyCheckDataArr) {
                    if (keyModel.getVin().equals(keyCheckModel.getVin())
                            && keyModel.getId().equals(keyCheckModel.getId())) {
                        deleteKeyCheckModel.add(keyModel);
                    }
                }
                submitKeyCheckDataArr.removeAll(deleteKeyCheckModel);
                submitKeyCheckDataArr.add(keyCheckModel);
            } else {
                submitKeyCheckDataArr.add(keyCheckModel);
            }

            keyCheckSubmitNumTextView.setText(submitKeyCheckDataArr.size() + " 台"); // 设置

            // The stored record of the tapped key is replaced by the returned one before the
            // reload, so the reload and recount below see the new check.
            MyDataBaseManager.getInstance(CJ_KeyCheckActivity.this).deleteVinKeyCheckData(selectKeyCheckModel);
            MyDataBaseManager.getInstance(CJ_KeyCheckActivity.this).addKeyCheckModelData(keyCheckModel);

            allKeyModelsArr = MyDataBaseManager.getInstance(CJ_KeyCheckActivity.this).getAllKeyCheckDataList(keyAgencyModel.getId());
            // 统计车辆核查钥匙的各种数量
            successKeyCheckBackAction();
            setKeyModelArrayList(allKeyModelsArr);


        }
        else if (requestCode == 1000 && resultCode == 1001) { // 钥匙核查反馈页返回，仅更新图片
            // Result 1001 from the single screen changes only the image map; the list, counts and
            // pending list stay as they were.
            CJ_KeyModel keyImageCheckModel = data.getExtras().getParcelable("KeyImageCheckModel");

            allKeyImageHashMap.put(keyImageCheckModel.getId(), keyImageCheckModel);
        }
        else if (requestCode == 1001 && resultCode == 1001) {
            // 变成选择状态
            keyCheckRightEditView.setText("选择"); // 设置
            // A batch result always returns the screen to normal mode with the full list, whether
            // or not keys were picked.
            keyCheckEditTag = 1;
            keyCheckSubmitBottomView.setVisibility(View.VISIBLE);
            keyCheckBatchBottomView.setVisibility(View.GONE);

            keyCheckAllSearchLineTextView.setVisibility(View.VISIBLE);
            keyCheckSuccessLineTextView.setVisibility(View.GONE);
            keyCheckFailureLineTextView.setVisibility(View.GONE);

            ArrayList<CJ_KeyModel> _selectBatchKeyModelsArr = data.getExtras().getParcelableArrayList("BatchKeyCheckArray");

            // Each returned key replaces every pending entry that has the same VIN and id, or is
            // added when none matches, and its stored record is replaced too. For example, pending
            // [A, B] with returned [B, C] gives [A, B, C]. Here B is the returned copy, so the
            // count goes from 2 to 3.
            if (submitKeyCheckDataArr.size() > 0) {
                ArrayList<CJ_KeyModel> deleteKeyCheckModel = new ArrayList<CJ_KeyModel>();
                ArrayList<CJ_KeyModel> _storeBatchKeyCheckModelsArr = new ArrayList<CJ_KeyModel>();
                for (CJ_KeyModel batchKeyModel : _selectBatchKeyModelsArr) {
                    int keyP = 1;
                    for (CJ_KeyModel keyModel : submitKeyCheckDataArr) { // 遍历找到钥匙数据
                        if (batchKeyModel.getVin().equals(keyModel.getVin())
                                && batchKeyModel.getId().equals(keyModel.getId())) {
                            keyP = 2; // 找到钥匙表示
                            deleteKeyCheckModel.add(keyModel);
                            _storeBatchKeyCheckModelsArr.add(batchKeyModel);
                        }
                    }
                    if (keyP == 1) {  // 没找到钥匙数据
                        _storeBatchKeyCheckModelsArr.add(batchKeyModel);
                    }
                    MyDataBaseManager.getInstance(CJ_KeyCheckActivity.this).deleteVinKeyCheckData(batchKeyModel);
                    MyDataBaseManager.getInstance(CJ_KeyCheckActivity.this).addKeyCheckModelData(batchKeyModel);
                }
                submitKeyCheckDataArr.removeAll(deleteKeyCheckModel); // 去掉之前的存储
                submitKeyCheckDataArr.addAll(_storeBatchKeyCheckModelsArr); // 批量选择车辆核查数据
            } else {
                // With nothing pending, every returned key is simply added and its stored record
                // replaced.
                for (CJ_KeyModel batchKeyModel : _selectBatchKeyModelsArr) {
                    submitKeyCheckDataArr.add(batchKeyModel); // 批量选择车辆核查数据
                    MyDataBaseManager.getInstance(CJ_KeyCheckActivity.this).deleteVinKeyCheckData(batchKeyModel);
                    MyDataBaseManager.getInstance(CJ_KeyCheckActivity.this).addKeyCheckModelData(batchKeyModel);
                }
            }

            keyCheckSubmitNumTextView.setText(submitKeyCheckDataArr.size() + " 台"); // 设置

            // The list is reloaded from the database after the batch write so that the counts and
            // tabs reflect the returned statuses.
            allKeyModelsArr = MyDataBaseManager.getInstance(CJ_KeyCheckActivity.this).getAllKeyCheckDataList(keyAgencyModel.getId());
            // 统计车辆核查钥匙的各种数量
            successKeyCheckBackAction();
            setKeyModelArrayList(allKeyModelsArr);

        }
    }

    /**
     * 返回键点击
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        System.out.println("按下了back键  onBackPressed");
    }

    /**
     * 监听实体返回按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key closes the screen through AppManager, the same path as the
        // on-screen back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//监控/拦截/屏蔽返回键
            System.out.println("按下了back键  onKeyDown()");
            AppManager.getInstance().finishActivity(CJ_KeyCheckActivity.this);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("执行 onDestroy()");
    }
}
