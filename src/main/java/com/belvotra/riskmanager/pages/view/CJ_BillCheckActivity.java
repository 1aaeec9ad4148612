/*
 * Shows the bill-check records for one agency. The agency arrives as a Parcelable extra, and its
 * id drives a network request. The parsed list fills a ListView, or an empty-state view is shown
 * when it has no rows. onCreate wires the views and adapter before any data arrives, and onResume
 * requests the list again each time the screen comes to the foreground, including on return from
 * the detail screen. A tapped row is passed on to CJ_BillCheckDetailActivity, and both the nav
 * back button and the hardware back key go through the shared AppManager.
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
import com.belvotra.riskmanager.pages.controller.CJ_BillCheckAdapter;
import com.belvotra.riskmanager.pages.model.CJ_AgencyListModel;
import com.belvotra.riskmanager.pages.model.CJ_BillCheckModel;
import com.belvotra.riskmanager.utility.constant.MainReqObject;
import com.belvotra.riskmanager.utility.network.ITRequestResult;
import com.prisatro.basefoundation.tools.AppManager;
import com.prisatro.basefoundation.tools.FastJsonHelper;
import com.prisatro.basefoundation.tools.StatusBarUtils;
import com.prisatro.basefoundation.utility.ButtonOnMultiClick;

import java.util.ArrayList;

/**
 *
 *  机构下，发票核查
 *
 *
 */
public class CJ_BillCheckActivity extends AppCompatActivity implements CJ_BillCheckAdapter.BillCheckOnItemListener{

    /**
     * Read from the "AgencyListModel" extra in onCreate. Its id is the only request parameter, so
     * the extra must be present before onResume runs.
     */
    private CJ_AgencyListModel billCheckAgencyModel;

    private View billCheckEmptyView;
    private ListView billCheckListView;
    private CJ_BillCheckAdapter billCheckAdapter;

    /**
     * Same list the adapter receives, so a row position reported by the adapter indexes straight
     * into it.
     */
    private ArrayList<CJ_BillCheckModel> billCheckDataArray;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billcheck);
        StatusBarUtils.setActivityTranslucent(this);

        TextView title = (TextView) findViewById(R.id.text_navTitle);
        title.setText("发票核查");
        // Registers this instance with AppManager so the finishActivity calls below act on it.
        AppManager.getInstance().addActivity(this);

        View backButton = findViewById(R.id.btn_navBack);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                AppManager.getInstance().finishActivity(CJ_BillCheckActivity.this);
            }
        });

        Bundle bundle = getIntent().getExtras();
        billCheckAgencyModel  = (CJ_AgencyListModel)bundle.getParcelable("AgencyListModel");

        // Views must exist before onResume runs, because the network callback writes into them.
        _initWithConfigBillCheckView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate on first show and again on every resume, so the list is refetched
        // after returning from a detail screen.
        _reloadWithBillCheckData();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void _initWithConfigBillCheckView() {
        billCheckEmptyView = findViewById(R.id.emptyview_billCheck);
        billCheckListView = (ListView)findViewById(R.id.listview_billCheck);
        billCheckAdapter = new CJ_BillCheckAdapter(this, R.layout.item_billcheck);
        billCheckAdapter.setmListener(this);
        billCheckListView.setAdapter(billCheckAdapter);
    }

    private void _reloadWithBillCheckData() {
        ITRequestResult iRequestResult = new ITRequestResult() {
            @Override
            public void onSuccessful(String msg) {
                // The response body is parsed as a JSON array of CJ_BillCheckModel. Errors and
                // failures below only toast their message and leave the current list as it is.
                ArrayList<CJ_BillCheckModel> array = (ArrayList<CJ_BillCheckModel>) FastJsonHelper.getJsonToList(msg, CJ_BillCheckModel.class);
                setBillCheckDataArray(array);
            }

            @Override
            public void onError(int failureCode, String msg) {
                Toast.makeText(CJ_BillCheckActivity.this.getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(String errMsg) {
                Toast.makeText(CJ_BillCheckActivity.this.getApplicationContext(),errMsg,Toast.LENGTH_SHORT).show();
            }
        };
        MainReqObject.reloadDownCheckBillListReqUrl(this,iRequestResult,billCheckAgencyModel.getId());
    }

    public void setBillCheckDataArray(ArrayList<CJ_BillCheckModel> billCheckDataArray) {
        this.billCheckDataArray = billCheckDataArray;
        // Only a non-empty list reaches the adapter. For example, five records hide the empty view
        // and show five rows, while zero records just swap visibility and leave the adapter
        // untouched.
        if (billCheckDataArray.size()>0){
            billCheckEmptyView.setVisibility(View.GONE);
            billCheckListView.setVisibility(View.VISIBLE);
            billCheckAdapter.setBillCheckModels(billCheckDataArray);
            billCheckAdapter.notifyDataSetChanged();
        }else {
            billCheckEmptyView.setVisibility(View.VISIBLE);
            billCheckListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void billCheckOnItemWithDetailClick(int position) {
        // The position comes from the adapter and indexes billCheckDataArray. The chosen model is
        // passed whole as the "BillCheckModel" Parcelable.
        CJ_BillCheckModel model = billCheckDataArray.get(position);
        Intent intent = new Intent();
        intent.setClass(this, CJ_BillCheckDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("BillCheckModel", model);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     *  点击返回键
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        System.out.println("按下了back键  onBackPressed");
    }

    /**
     * 监听到按下Back键的动作
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled here without calling super: the activity is passed to
        // AppManager's finishActivity and false is returned. Any other key takes the default path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("按下了back键  onKeyDown()");
            AppManager.getInstance().finishActivity(this);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     *    界面销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("执行 onDestroy()");
    }
}
