/*
 * Lists reports fetched from the server and opens one for editing when tapped. onCreate sets up
 * the navigation bar, registers with AppManager, builds the list and adapter, and only then
 * requests data, because the success callback writes into views and the adapter made in
 * _initWithConfigReportListView. The parsed records list is kept in reportModelsArr, which
 * onItemClick reads to get the tapped report's id. That id drives a second request, whose detail
 * model is handed in a Bundle to CJ_PollingReportActivity. Every failed request is shown only as a
 * toast.
 */
package com.belvotra.riskmanager.pages.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotra.riskmanager.R;
import com.belvotra.riskmanager.pages.controller.CJ_ReportListAdapter;
import com.belvotra.riskmanager.pages.model.CJ_ReportModel;
import com.belvotra.riskmanager.utility.constant.MainReqObject;
import com.belvotra.riskmanager.utility.network.ITRequestResult;
import com.prisatro.basefoundation.tools.AppManager;
import com.prisatro.basefoundation.tools.FastJsonHelper;
import com.prisatro.basefoundation.tools.StatusBarUtils;
import com.prisatro.basefoundation.utility.ButtonOnMultiClick;

import java.util.ArrayList;
import java.util.HashMap;

public class CJ_ReportListActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private ListView reportListView;
    private View reportListEmptyView;
    private CJ_ReportListAdapter reportListAdapter;
    /**
     * Null until the first successful load; onItemClick indexes it by row id, so taps before then
     * have nothing to read.
     */
    private ArrayList<CJ_ReportModel> reportModelsArr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reportlist);
        StatusBarUtils.setActivityTranslucent(this);
        TextView textView = (TextView)findViewById(R.id.text_navTitle);
        textView.setText("审计报告");
        // Registering lets the nav back button and onKeyDown close this screen through AppManager,
        // and lets finishAllActivity in CJ_SettingActivity close it on logout.
        AppManager.getInstance().addActivity(this);
        View view = findViewById(R.id.btn_navBack);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                AppManager.getInstance().finishActivity(CJ_ReportListActivity.this);
            }
        });
        _initWithConfigReportListView();
        _reloadWithReportListData();

    }

    private void _initWithConfigReportListView(){
        reportListEmptyView = findViewById(R.id.emptyview_reportlist);
        reportListView = (ListView)findViewById(R.id.listView_reportList);
        reportListView.setOnItemClickListener(this);
        reportListAdapter = new CJ_ReportListAdapter(this,R.layout.item_reportlist);
        reportListView.setAdapter(reportListAdapter);
    }

    private void _reloadWithReportListData(){
        // No paging follows this single call, so the list holds whatever one response's records
        // array contains.
        MainReqObject.reloadReportListReqUrl(this, new ITRequestResult() {
            @Override
            public void onSuccessful(String result) {
                // Only the records entry of the response map is turned into CJ_ReportModel
                // objects; any other keys are ignored.
                HashMap hashMap = FastJsonHelper.getJsonToBean(result,HashMap.class);
                Object valueObject = hashMap.get("records");
                ArrayList valueArray = (ArrayList) FastJsonHelper.getJsonObjectToList(valueObject,CJ_ReportModel.class);
                setReportModelsArr(valueArray);
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(String result) {
                Toast.makeText(getApplicationContext(),result,Toast.LENGTH_SHORT).show();
            }
        },"1","1000");
    }

    /**
     * An empty list swaps in the empty view, and in that branch the adapter is not updated, so it
     * keeps any earlier rows while the list is hidden.
     */
    public void setReportModelsArr(ArrayList<CJ_ReportModel> reportModelsArr) {
        this.reportModelsArr = reportModelsArr;
        if(reportModelsArr.size() > 0){
            reportListEmptyView.setVisibility(View.GONE);
            reportListView.setVisibility(View.VISIBLE);
            reportListAdapter.setReportListArr(reportModelsArr);
            // Without notifyDataSetChanged the ListView would keep drawing the old rows.
            reportListAdapter.notifyDataSetChanged();
        }else {
            reportListEmptyView.setVisibility(View.VISIBLE);
            reportListView.setVisibility(View.GONE);
        }
    }

    private void _reloadWithViewReportDataWithReportId(String id){
        MainReqObject.reloadViewReportReqUrl(this, new ITRequestResult() {
            @Override
            public void onSuccessful(String result) {
                // Each tap fetches the report again instead of reusing the list entry; the model
                // goes in as a Parcelable, so CJ_ReportModel must implement Parcelable.
                CJ_ReportModel reportModel = FastJsonHelper.getJsonToBean(result,CJ_ReportModel.class);
                Intent intent = new Intent();
                intent.setClass(CJ_ReportListActivity.this,CJ_PollingReportActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("PollingReportTitle","修改巡检报告");
                bundle.putParcelable("PollingReportModel",reportModel);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(String result) {
                Toast.makeText(getApplicationContext(),result,Toast.LENGTH_SHORT).show();
            }
        },id);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast id is used as an index into reportModelsArr, which relies on the adapter's item
        // ids matching positions in that list.
        CJ_ReportModel model = reportModelsArr.get((int)id);
        _reloadWithViewReportDataWithReportId(model.getId());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        System.out.println("按下了back键  onBackPressed");
    }


    //监听物理返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled here before the default behaviour: closing through AppManager
        // keeps its activity list in step; every other key goes to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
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
    }
}
