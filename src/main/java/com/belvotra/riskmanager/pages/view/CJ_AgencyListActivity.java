/*
 * Shows the dealer list for the channel id the screen was started with, and lets the user start an
 * audit or generate an inspection report for each dealer. onCreate reads the ChannelId extra and
 * builds the list and adapter. Every onResume then refetches the list through MainReqObject, so
 * the rows refresh whenever the screen returns to the front. Parsed rows are kept in
 * agencyListDataArr, which the item-click callbacks index by position. Generating a report opens
 * the report screen for a result, and a result code of 1000 triggers a further reload.
 */
package com.belvotra.riskmanager.pages.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotra.riskmanager.R;
import com.belvotra.riskmanager.pages.controller.CJ_AgencyListAdapter;
import com.belvotra.riskmanager.pages.model.CJ_AgencyListModel;
import com.belvotra.riskmanager.pages.model.CJ_ReportModel;
import com.belvotra.riskmanager.utility.constant.MainReqObject;
import com.belvotra.riskmanager.utility.network.ITRequestResult;
import com.prisatro.basefoundation.tools.AppManager;
import com.prisatro.basefoundation.tools.FastJsonHelper;
import com.prisatro.basefoundation.tools.StatusBarUtils;
import com.prisatro.basefoundation.utility.ButtonOnMultiClick;

import java.util.ArrayList;

/**
 * 经销商列表
 */
public class CJ_AgencyListActivity extends AppCompatActivity implements CJ_AgencyListAdapter.AgencyOnItemClickListener {

    private ListView agencyListView;
    private View agencyListEmptyView;
    private CJ_AgencyListAdapter agencyListAdapter;
    /**
     * Stays null until the first successful response arrives, and is replaced wholesale by
     * setAgencyListDataArr.
     */
    private ArrayList<CJ_AgencyListModel> agencyListDataArr;
    private String channelId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agencylist);
        StatusBarUtils.setActivityTranslucent(this);
        ((TextView) findViewById(R.id.text_navTitle)).setText("经销商列表");
        AppManager.getInstance().addActivity(this);
        View backView = findViewById(R.id.btn_navBack);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                AppManager.getInstance().finishActivity(CJ_AgencyListActivity.this);
            }
        });

        // getExtras() must not return null, so the launching Intent has to carry a bundle. Its
        // ChannelId is reused for every list request and forwarded to the sign-in screen.
        Bundle bundle = getIntent().getExtras();
        channelId = bundle.getString("ChannelId");

        // The views and adapter must exist before onResume, which runs after onCreate and uses
        // them at once in _reloadWithAgencyListData.
        _initWithConfigAgencyListView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, not only the first, so returning from sign-in or from the
        // report screen shows fresh data.
        _reloadWithAgencyListData();
    }

    @Override
    protected void onPause() { super.onPause(); }

    private void _initWithConfigAgencyListView(){
        agencyListEmptyView = findViewById(R.id.emptyview_agencylist);
        agencyListView = findViewById(R.id.listView_agencyList);
        agencyListAdapter = new CJ_AgencyListAdapter(this,this,R.layout.item_agencylist);
        agencyListView.setAdapter(agencyListAdapter);
    } //初始化经销商列表

    private void _reloadWithAgencyListData(){
        MainReqObject.reloadAgencyListReqUrl(this, new ITRequestResult() {
            @Override
            public void onSuccessful(String result) {
                Toast.makeText(getApplicationContext(), "获取经销商列表成功！", Toast.LENGTH_SHORT).show();
                // Parses the response string as a JSON array of CJ_AgencyListModel. The cast
                // assumes FastJsonHelper returns an ArrayList.
                ArrayList<CJ_AgencyListModel> agencyListModelArr = (ArrayList<CJ_AgencyListModel>) FastJsonHelper.getJsonToList(result, CJ_AgencyListModel.class);
                setAgencyListDataArr(agencyListModelArr);
            }
            @Override
            public void onError(int errorCode, String errorMessage) {
                Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onFailure(String message) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        },channelId);
    } //刷新经销商列表数据

    public void setAgencyListDataArr(ArrayList<CJ_AgencyListModel> list){
        agencyListDataArr = list;
        // For an empty list, the list view is hidden and the empty view shown, and the adapter
        // keeps its previous rows out of sight. For a non-empty list, the adapter gets the same
        // list instance stored in agencyListDataArr, so adapter positions and click positions
        // address the same element. A null list throws at size().
        if (list.size() > 0) {
            agencyListEmptyView.setVisibility(View.GONE);
            agencyListView.setVisibility(View.VISIBLE);
            agencyListAdapter.setAgencyListArr(agencyListDataArr);
            agencyListAdapter.notifyDataSetChanged();
        }
        else {
            agencyListEmptyView.setVisibility(View.VISIBLE);
            agencyListView.setVisibility(View.GONE);
        }
    } //设置当前经销商列表

    @Override
    public void onItemInStartAuditClick(View view, int position) {  //开始排查、进入签到
        // position indexes agencyListDataArr directly, which lines up with the adapter because
        // both hold the same list.
        CJ_AgencyListModel agencyListModel = agencyListDataArr.get(position);
        Intent signInIntent = new Intent();
        signInIntent.setClass(CJ_AgencyListActivity.this, CJ_SignInActivity.class);
        Bundle bundle = new Bundle();
        // The sign-in screen receives the dealer under "AgencyListModel" and the channel id under
        // "ChannelId".
        bundle.putParcelable("AgencyListModel", agencyListModel);
        bundle.putString("ChannelId", channelId);
        signInIntent.putExtras(bundle);
        startActivity(signInIntent);
    }

    @Override
    public void onItemInCreatePollingReportClick(View view, int position) {  //立即生成报告
        CJ_AgencyListModel agencyListModel = agencyListDataArr.get(position);
        // Asks the server to create a report for this dealer's id. On success, the parsed
        // CJ_ReportModel is passed to the report screen under a fixed title, started with request
        // code 1000.
        MainReqObject.reloadCreateReportReqUrl(this, new ITRequestResult() {
            @Override
            public void onSuccessful(String result) {
                CJ_ReportModel reportModel = FastJsonHelper.getJsonToBean(result, CJ_ReportModel.class);
                Intent pollingReportIntent = new Intent();
                pollingReportIntent.setClass(CJ_AgencyListActivity.this, CJ_PollingReportActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("PollingReportTitle","生成巡检报告");
                bundle.putParcelable("PollingReportModel", reportModel);
                pollingReportIntent.putExtras(bundle);
                startActivityForResult(pollingReportIntent, 1000);
            }
            @Override
            public void onError(int errorCode, String errorMessage) {
                Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onFailure(String message) { Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show(); }},
        agencyListModel.getId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 1000: the request code set in onItemInCreatePollingReportClick and a
        // result code of 1000 from the report screen. Any other result, such as RESULT_CANCELED
        // (0), skips this extra reload.
        if (requestCode == 1000 && resultCode == 1000){
            _reloadWithAgencyListData(); //刷新经销商列表
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        System.out.println("按下了back键  onBackPressed");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the back key here by removing the activity through AppManager, and returns false
        // without calling super for this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("按下了back键  onKeyDown()");
            AppManager.getInstance().finishActivity(this);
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
