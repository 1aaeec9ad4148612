/*
 * Lists the certificate records of one dealer's audit task, lets the user search them by VIN or
 * filter them into checked and unchecked tabs, and opens CJ_CertFeedbackActivity for a chosen
 * record. _reloadWithCertCheckData fetches the server list, merges it by VIN into the local
 * database, then rebuilds allCertModelsArr from the database, so the screen shows database rows,
 * not the raw reply. Feedback returned in onActivityResult is stored in the database and queued in
 * submitCertCheckDataArr. _submitCertCheckButtonClick sends that queue, clears it and reloads.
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
import com.belvotra.riskmanager.pages.controller.CJ_CertCheckAdapter;
import com.belvotra.riskmanager.pages.model.CJ_AgencyListModel;
import com.belvotra.riskmanager.pages.model.CJ_CertModel;
import com.belvotra.riskmanager.utility.cache.MyDataBaseManager;
import com.belvotra.riskmanager.utility.constant.DishConstant;
import com.belvotra.riskmanager.utility.constant.MainReqObject;
import com.belvotra.riskmanager.utility.network.ITRequestResult;
import com.prisatro.basefoundation.tools.AppManager;
import com.prisatro.basefoundation.tools.FastJsonHelper;
import com.prisatro.basefoundation.tools.GeneralUtils;
import com.prisatro.basefoundation.tools.StatusBarUtils;
import com.prisatro.basefoundation.utility.ButtonOnMultiClick;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 合格证核查：列表与本地记录按车架号合并，反馈结果先存本地，再统一提交
 */
public class CJ_CertCheckActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * The dealer passed in by the launching Intent. Its id keys every database query, and together
     * with taskId it selects the server list.
     */
    private CJ_AgencyListModel certAgencyModel;

    private EditText certCheckSearchVINEditText;     //  车架号搜索输入框

    private Button certCheckAllSearchButton;      //  全部（）
    private TextView certCheckAllSearchLineTextView;
    private Button certCheckSuccessButton;    //  已查（）
    private TextView certCheckSuccessLineTextView;
    private Button certCheckFailureButton;    //  未查（）
    private TextView certCheckFailureLineTextView;

    private CJ_CertCheckAdapter certCheckAdapter;
    private TextView certCheckSubmitNumTextView;    //  底部红色显示台数

    /**
     * Rebuilt from the database after every merge and every feedback result. The All tab and both
     * search paths read it.
     */
    private ArrayList<CJ_CertModel> allCertModelsArr;    //  全部合格证数据
    /**
     * Pending results: rows recorded locally whose status is not "1", plus each feedback returned.
     * onActivityResult keeps at most one entry per VIN and id pair.
     */
    private ArrayList<CJ_CertModel> submitCertCheckDataArr;    //  待提交的合格证核查数据
    private ArrayList<CJ_CertModel> certCheckSuccessArrList;    //  已核查
    private ArrayList<CJ_CertModel> certCheckFailureArrList;    //  未核查
    /**
     * The list the adapter currently shows. onItemClick indexes into it, so it must always be the
     * same list passed to the adapter.
     */
    private ArrayList<CJ_CertModel> certModelArrayList;   //  当前显示的列表
    private CJ_CertModel selectCertCheckModel;  //  选择的合格证
    /**
     * Keyed by certificate id. Holds the photo fields for each record and is updated by feedback
     * results. The feedback page receives it alongside the row.
     */
    private HashMap<String, CJ_CertModel> allCertImageHashMap;   //  合格证图片对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certcheck);

        StatusBarUtils.setActivityTranslucent(CJ_CertCheckActivity.this);

        ((TextView) findViewById(R.id.text_navTitle)).setText("合格证核查");
        AppManager.getInstance().addActivity(CJ_CertCheckActivity.this);
        View viewNavBack = findViewById(R.id.btn_navBack);
        viewNavBack.setVisibility(View.VISIBLE);
        viewNavBack.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                AppManager.getInstance().finishActivity(CJ_CertCheckActivity.this);
            }
        });

        certAgencyModel = getIntent().getExtras().getParcelable(DishConstant.AgencyModel);
        submitCertCheckDataArr = new ArrayList<CJ_CertModel>();
        // These lists start empty, so tapping a tab before the request returns shows a toast
        // instead of failing.
        certCheckSuccessArrList = new ArrayList<CJ_CertModel>();    // 列表返回前为空
        certCheckFailureArrList = new ArrayList<CJ_CertModel>();    // 列表返回前为空

        // The views must exist before the reload, because its callback writes the tab labels, the
        // counter and the adapter.
        _initWithConfigCertCheckView();
        _reloadWithCertCheckData();
    }

    private void _initWithConfigCertCheckView() {

        // Starts empty, so text typed before the data arrives matches nothing instead of throwing.
        allCertModelsArr = new ArrayList<CJ_CertModel>();

        ListView certCheckListView = (ListView) findViewById(R.id.listview_certcheck);
        certCheckListView.setOnItemClickListener(CJ_CertCheckActivity.this);

        certCheckAdapter = new CJ_CertCheckAdapter(CJ_CertCheckActivity.this, R.layout.item_certorkeycheck);

        // The header holds the dealer info, the search box and the tabs, and scrolls with the
        // list. It is added before setAdapter, which older ListView versions require. It also
        // shifts row positions by one, which onItemClick accounts for.
        View certCheckHeaderView = LayoutInflater.from(CJ_CertCheckActivity.this).inflate(R.layout.item_certorkeycheckheader, null);
        certCheckListView.addHeaderView(certCheckHeaderView);
        certCheckListView.setAdapter(certCheckAdapter);

        TextView companyNameTextView = (TextView) certCheckHeaderView.findViewById(R.id.textview_certOrKeyCheckCompanyName);
        // An empty or null name or address falls back to a placeholder label.
        if (GeneralUtils.isNullOrZeroLenght(certAgencyModel.getUnitName())) {
            companyNameTextView.setText("经销商名称");
        } else {
            companyNameTextView.setText(certAgencyModel.getUnitName());
        }
        TextView companyAddressTextView = (TextView) certCheckHeaderView.findViewById(R.id.textview_certOrKeyCheckCompanyAddress);
        if (GeneralUtils.isNullOrZeroLenght(certAgencyModel.getAddress())) {
            companyAddressTextView.setText("经销商地址");
        } else {
            companyAddressTextView.setText(certAgencyModel.getAddress());
        }

        certCheckSearchVINEditText = (EditText) certCheckHeaderView.findViewById(R.id.editText_certOrKeyCheckSearchVIN);
        certCheckSearchVINEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every keystroke by VIN substring. An empty box matches every record,
                // because indexOf("") is 0. The result is shown with no tab underline.
                ArrayList<CJ_CertModel> searchCertCheckModelsArr = new ArrayList<CJ_CertModel>();
                for (CJ_CertModel certCheckModel : allCertModelsArr) {
                    if (certCheckModel.getVin().indexOf(s.toString()) != -1) {
                        searchCertCheckModelsArr.add(certCheckModel);
                    }
                }
                showCertCheckList(null, searchCertCheckModelsArr);
                // Unlike the search button, typing still shows an empty result list. Clearing the
                // box while no data is loaded also raises this toast.
                if (searchCertCheckModelsArr.size() == 0) {
                    Toast.makeText(getApplicationContext(), "未搜索到结果！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ImageButton certCheckSearchImageButton = (ImageButton) certCheckHeaderView.findViewById(R.id.imageBtn_certOrKeyCheckSearch);
        certCheckSearchImageButton.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                _searchVinCertCheckAction();
            }
        });

        // The tab buttons first clear the box, which runs onTextChanged and briefly shows all
        // records without an underline. The following showCertCheckList call then sets the real
        // tab.
        certCheckAllSearchButton = (Button) certCheckHeaderView.findViewById(R.id.button_certOrKeyCheckAllSearch);
        certCheckAllSearchButton.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                certCheckSearchVINEditText.setText("");
                showCertCheckList(certCheckAllSearchLineTextView, allCertModelsArr);
            }
        });
        certCheckAllSearchLineTextView = (TextView) certCheckHeaderView.findViewById(R.id.textview_certOrKeyCheckAllSearchLine);

        certCheckSuccessButton = (Button) certCheckHeaderView.findViewById(R.id.button_certOrKeyCheckSuccess);
        certCheckSuccessButton.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                // The tab opens only when it has at least one record. Otherwise the current list
                // stays and a toast explains why.
                if (certCheckSuccessArrList.size() > 0) {
                    certCheckSearchVINEditText.setText("");
                    showCertCheckList(certCheckSuccessLineTextView, certCheckSuccessArrList);
                } else {
                    Toast.makeText(getApplicationContext(), "请开始合格证核查！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        certCheckSuccessLineTextView = (TextView) certCheckHeaderView.findViewById(R.id.textview_certOrKeyCheckSuccessLine);

        certCheckFailureButton = (Button) certCheckHeaderView.findViewById(R.id.button_certOrKeyCheckFailure);
        certCheckFailureButton.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                if (certCheckFailureArrList.size() > 0) {
                    certCheckSearchVINEditText.setText("");
                    showCertCheckList(certCheckFailureLineTextView, certCheckFailureArrList);
                } else {
                    Toast.makeText(getApplicationContext(), "已完成合格证核查！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        certCheckFailureLineTextView = (TextView) certCheckHeaderView.findViewById(R.id.textview_certOrKeyCheckFailureLine);

        certCheckSubmitNumTextView = (TextView) findViewById(R.id.textview_certCheckSubmitNum);
        findViewById(R.id.button_certCheckSubmit).setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                _submitCertCheckButtonClick();
            }
        });
    }

    /**
     * 请求该经销商及任务的合格证列表，按车架号与本地记录合并后从数据库读出显示
     */
    private void _reloadWithCertCheckData() {
        // The map is recreated on each reload, so photo updates from earlier feedback are replaced
        // by the server's values.
        allCertImageHashMap = new HashMap<String, CJ_CertModel>();

        MainReqObject.reloadCertOrKeyListReqUrl(CJ_CertCheckActivity.this, new ITRequestResult() {
            @Override
            public void onSuccessful(String data) {

                ArrayList<CJ_CertModel> jsonCertCheckDataArr = (ArrayList<CJ_CertModel>) FastJsonHelper.getJsonToList(data, CJ_CertModel.class);

                for (CJ_CertModel certModel : jsonCertCheckDataArr) {
                    // Each server record gets defaults before it is stored. Each photo tag is "3"
                    // when the server sent a URL and "1" otherwise; for example, an empty certPic
                    // gives certPicTag "1".
                    certModel.setIsSelectCertTag(1); // 不可选择
                    certModel.setRecordCertTag("0"); // 未在本地记录核查
                    certModel.setCertAgencyId(certAgencyModel.getId());
                    // 照片标识（3:已有照片，1:无照片）
                    certModel.setCertPicTag(GeneralUtils.isNullOrZeroLenght(certModel.getCertPic()) ? "1" : "3");
                    certModel.setCertPicInvoiceTag(GeneralUtils.isNullOrZeroLenght(certModel.getPicCertInvoice()) ? "1" : "3");
                    certModel.setCertPicScreenTag(GeneralUtils.isNullOrZeroLenght(certModel.getPicCertScreen()) ? "1" : "3");
                    certModel.setCertPicOtherTag(GeneralUtils.isNullOrZeroLenght(certModel.getPicCertOther()) ? "1" : "3");
                    allCertImageHashMap.put(certModel.getId(), certModel);
                }

                MyDataBaseManager dataBaseManager = MyDataBaseManager.getInstance(CJ_CertCheckActivity.this);
                // Merges each server record with the local rows for this dealer, matching them by
                // VIN.
                ArrayList<CJ_CertModel> allCertCheckDBDataArr = dataBaseManager.getAllCertCheckDataList(certAgencyModel.getId());

                for (CJ_CertModel certModel : jsonCertCheckDataArr) {
                    // 1 means no local row has this VIN; 2 means at least one does. For example,
                    // server VIN A, id 5, status "0" against local VIN A, id 5, status "0" keeps
                    // the local row and its unsent feedback. A local status of "0" against a
                    // server status of "1" replaces the row.
                    int index = 1;
                    for (CJ_CertModel certCheckModel : allCertCheckDBDataArr) {
                        if (certModel.getVin().equals(certCheckModel.getVin())) {
                            index = 2;
                            // 合格证不同或核查状态改变时，以网络数据为准
                            if (!certModel.getId().equals(certCheckModel.getId())
                                    || !certModel.getCertCheckStatus().equals(certCheckModel.getCertCheckStatus())) {
                                dataBaseManager.deleteVinCertCheckData(certCheckModel);
                                dataBaseManager.addCertCheckModelData(certModel);
                            }
                        }
                    }
                    // 数据库中没有该车架号，直接插入
                    if (index == 1) {
                        dataBaseManager.addCertCheckModelData(certModel);
                    }
                }

                // Reading back from the database keeps local rows whose VIN is no longer in the
                // server list, since the merge deletes only rows it replaces.
                allCertModelsArr = dataBaseManager.getAllCertCheckDataList(certAgencyModel.getId());
                successCertCheckBackAction();

                // 本地已记录、尚未提交的核查结果
                for (CJ_CertModel checkModel : allCertModelsArr) {
                    // A row is pending when it was recorded locally and the server has not marked
                    // it checked. The loop appends without clearing. That is correct only because
                    // reload runs just on create and after a successful submit has cleared the
                    // queue.
                    if (!checkModel.getCertCheckStatus().equals("1") && checkModel.getRecordCertTag().equals("1")) {
                        submitCertCheckDataArr.add(checkModel);
                    }
                }
                certCheckSubmitNumTextView.setText(submitCertCheckDataArr.size() + " 台");
                showCertCheckList(certCheckAllSearchLineTextView, allCertModelsArr);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(String errorMsg) {
                Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
            }
        }, certAgencyModel.getId(), certAgencyModel.getTaskId());
    }

    /**
     * 显示列表，下划线只留在所选页签下（搜索结果 tabLine 为 null，不留下划线）
     */
    private void showCertCheckList(TextView tabLine, ArrayList<CJ_CertModel> certCheckArrayList) {
        // Passing null hides all three underlines, which is how search results are shown.
        certCheckAllSearchLineTextView.setVisibility(tabLine == certCheckAllSearchLineTextView ? View.VISIBLE : View.GONE);
        certCheckSuccessLineTextView.setVisibility(tabLine == certCheckSuccessLineTextView ? View.VISIBLE : View.GONE);
        certCheckFailureLineTextView.setVisibility(tabLine == certCheckFailureLineTextView ? View.VISIBLE : View.GONE);
        certModelArrayList = certCheckArrayList;
        certCheckAdapter.setCertCheckListArr(certModelArrayList);
        certCheckAdapter.notifyDataSetChanged();
    }

    private void _searchVinCertCheckAction() {
        // The button does nothing on an empty box. When nothing matches, it keeps the current
        // list, unlike typing, which shows the empty result.
        if (TextUtils.isEmpty(certCheckSearchVINEditText.getText())) {
            Toast.makeText(getApplicationContext(), "请输入车架号", Toast.LENGTH_SHORT).show();
        } else {
            String vinString = certCheckSearchVINEditText.getText().toString();
            ArrayList<CJ_CertModel> searchCertCheckModelsArr = new ArrayList<CJ_CertModel>();
            for (CJ_CertModel certCheckModel : allCertModelsArr) {
                if (certCheckModel.getVin().indexOf(vinString) != -1) {
                    searchCertCheckModelsArr.add(certCheckModel);
                }
            }
            if (searchCertCheckModelsArr.size() > 0) {
                showCertCheckList(null, searchCertCheckModelsArr);
            } else {
                Toast.makeText(getApplicationContext(), "未搜索到结果！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void _submitCertCheckButtonClick() {
        // An empty queue only shows a toast and sends no request. On an error or failure the queue
        // is kept, so the user can submit again.
        if (submitCertCheckDataArr.size() > 0) {
            MainReqObject.reloadSubmitCertCheckResultReqUrl(CJ_CertCheckActivity.this, new ITRequestResult() {
                @Override
                public void onSuccessful(String data) {
                    Toast.makeText(getApplicationContext(), "合格证核查提交成功！", Toast.LENGTH_SHORT).show();
                    // The queue is cleared before the reload because the reload re-adds every
                    // locally recorded row that is still unchecked.
                    submitCertCheckDataArr.clear();
                    _reloadWithCertCheckData();
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(String errorMsg) {
                    Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                }
            }, submitCertCheckDataArr);
        } else {
            Toast.makeText(getApplicationContext(), "请开始核查合格证！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 按核查状态分为已查（"1"）和未查，并更新各按钮上的数量
     */
    private void successCertCheckBackAction() {
        ArrayList<CJ_CertModel> successArr = new ArrayList<CJ_CertModel>();
        ArrayList<CJ_CertModel> failureArr = new ArrayList<CJ_CertModel>();

        for (CJ_CertModel certCheckModel : allCertModelsArr) {
            // Only "1" counts as checked. Any other value goes to the unchecked tab, and a null
            // status throws. For example, 10 rows with 4 checked give the labels 全部(10), 已查(4) and
            // 未查(6).
            if (certCheckModel.getCertCheckStatus().equals("1")) {
                successArr.add(certCheckModel);
            } else {
                failureArr.add(certCheckModel);
            }
        }

        // The old lists are replaced, not cleared. A list already handed to the adapter keeps its
        // previous content until showCertCheckList runs again.
        certCheckSuccessArrList = successArr;
        certCheckFailureArrList = failureArr;

        certCheckAllSearchButton.setText("全部" + "(" + allCertModelsArr.size() + ")");
        certCheckSuccessButton.setText("已查" + "(" + successArr.size() + ")");
        certCheckFailureButton.setText("未查" + "(" + failureArr.size() + ")");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 列表有HeaderView，使用 id 作为当前列表的下标
        selectCertCheckModel = certModelArrayList.get((int) id);
        // The photo record is taken from the map by id rather than from the row, because the map
        // holds photo changes that feedback returned earlier.
        CJ_CertModel itemCertImageCheckModel = allCertImageHashMap.get(selectCertCheckModel.getId());

        Intent _checkCertIntent = new Intent();
        _checkCertIntent.setClass(CJ_CertCheckActivity.this, CJ_CertFeedbackActivity.class);
        Bundle _intentCertFeedbackBundle = new Bundle();
        _intentCertFeedbackBundle.putParcelable(DishConstant.CertCheckModel, selectCertCheckModel);
        _intentCertFeedbackBundle.putParcelable(DishConstant.CertImageCheckModel, itemCertImageCheckModel);
        _checkCertIntent.putExtras(_intentCertFeedbackBundle);
        // The feedback page answers with 1000 for a full result or 1001 for a photo-only update,
        // and onActivityResult handles both.
        startActivityForResult(_checkCertIntent, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1000 && resultCode == 1000) {
            // Both result codes must come with extras, since they are read without a null check.
            CJ_CertModel certCheckModel = data.getExtras().getParcelable(DishConstant.CertCheckModel);
            CJ_CertModel certImageCheckModel = data.getExtras().getParcelable(DishConstant.CertImageCheckModel);
            allCertImageHashMap.put(certImageCheckModel.getId(), certImageCheckModel);

            // 同一车辆只保留最新的一条待提交记录
            ArrayList<CJ_CertModel> deleteCertCheckModel = new ArrayList<CJ_CertModel>();
            for (CJ_CertModel certModel : submitCertCheckDataArr) {
                if (certModel.getVin().equals(certCheckModel.getVin()) && certModel.getId().equals(certCheckModel.getId())) {
                    deleteCertCheckModel.add(certModel);
                }
            }
            submitCertCheckDataArr.removeAll(deleteCertCheckModel);
            submitCertCheckDataArr.add(certCheckModel);
            certCheckSubmitNumTextView.setText(submitCertCheckDataArr.size() + " 台");

            // Deletes the row that was opened and stores the returned one. This depends on
            // selectCertCheckModel still holding the row set in onItemClick.
            MyDataBaseManager.getInstance(CJ_CertCheckActivity.this).deleteVinCertCheckData(selectCertCheckModel);
            MyDataBaseManager.getInstance(CJ_CertCheckActivity.this).addCertCheckModelData(certCheckModel);

            // Reads the list back from the database, recounts the tabs and returns to the All tab,
            // dropping any search filter.
            allCertModelsArr = MyDataBaseManager.getInstance(CJ_CertCheckActivity.this).getAllCertCheckDataList(certAgencyModel.getId());
            successCertCheckBackAction();
            showCertCheckList(certCheckAllSearchLineTextView, allCertModelsArr);
        } else if (requestCode == 1000 && resultCode == 1001) { // 合格证反馈页返回，仅更新图片
            CJ_CertModel certImageCheckModel = data.getExtras().getParcelable(DishConstant.CertImageCheckModel);
            // Only the photo map changes here. The row, the queue and the database stay as they
            // were.
            allCertImageHashMap.put(certImageCheckModel.getId(), certImageCheckModel);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen without submitting. Queued results remain in the database and are
        // queued again on the next reload, because they are still marked recorded and unchecked.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppManager.getInstance().finishActivity(CJ_CertCheckActivity.this);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
