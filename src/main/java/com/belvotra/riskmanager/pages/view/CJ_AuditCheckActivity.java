/*
 * Shows the audit menu for one dealer and opens the matching check screen when an entry is tapped.
 * onCreate reads the channel id and dealer model from the launching Intent, builds the list, fills
 * it with fixed local entries and requests the channel configuration in the background. Each entry
 * carries a numeric auditCheckId that onItemClick maps to a target activity. Every target receives
 * the dealer model, and only the vehicle check also receives the channel configuration.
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
import com.belvotra.riskmanager.pages.controller.CJ_AuditCheckAdapter;
import com.belvotra.riskmanager.pages.model.CJ_AgencyListModel;
import com.belvotra.riskmanager.pages.model.CJ_AuditCheckModel;
import com.belvotra.riskmanager.pages.model.CJ_ChannelConfigModel;
import com.belvotra.riskmanager.utility.constant.MainReqObject;
import com.belvotra.riskmanager.utility.network.ITRequestResult;
import com.prisatro.basefoundation.tools.AppManager;
import com.prisatro.basefoundation.tools.FastJsonHelper;
import com.prisatro.basefoundation.tools.StatusBarUtils;
import com.prisatro.basefoundation.utility.ButtonOnMultiClick;

import java.util.ArrayList;

/**
 * 审计核查
 */
public class CJ_AuditCheckActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * The dealer being audited, received from the caller and forwarded unchanged to each check
     * screen.
     */
    private CJ_AgencyListModel auditCheckAgencyModel;
    /**
     * Filled asynchronously by _relaodGetChannelConfigData. It stays null until that request
     * succeeds, and stays null on error or failure.
     */
    private CJ_ChannelConfigModel auditChannelConfigModel;
    private String auditCheckChannelId;

    private ListView auditCheckListView;
    private CJ_AuditCheckAdapter auditCheckAdapter;
    /**
     * The same list instance handed to the adapter, so an index into it names the row the adapter
     * shows.
     */
    private ArrayList<CJ_AuditCheckModel> auditCheckListArr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auditcheck);
        StatusBarUtils.setActivityTranslucent(this);
        ((TextView) findViewById(R.id.text_navTitle)).setText("审计核查");
        AppManager.getInstance().addActivity(this);
        View backView = findViewById(R.id.btn_navBack);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                AppManager.getInstance().finishActivity(CJ_AuditCheckActivity.this);
            }
        });
        // Requires the Intent to carry extras. ChannelId is used only for the channel
        // configuration request, while AgencyListModel is passed on to the check screens.
        Bundle bundle = getIntent().getExtras();
        auditCheckChannelId = bundle.getString("ChannelId");
        auditCheckAgencyModel = bundle.getParcelable("AgencyListModel");
        // The view and adapter must exist before _reloadWithAuditCheckData calls
        // setAuditCheckListArr on the adapter, or that call would hit a null adapter. The
        // configuration request runs last and does not hold up the menu.
        _initWithConfigAuditCheckView();
        _reloadWithAuditCheckData();
        _relaodGetChannelConfigData();
    }

    private void _initWithConfigAuditCheckView(){
        auditCheckListView = findViewById(R.id.listview_auditcheck);
        auditCheckListView.setOnItemClickListener(this);
        auditCheckAdapter = new CJ_AuditCheckAdapter(this,R.layout.item_auditcheck);
        auditCheckListView.setAdapter(auditCheckAdapter);
    }

    /**
     * Builds the menu locally with no network call. The ids set here (1 certificate, 2 key, 3
     * vehicle, 4 invoice, 5 vehicle list) are the values onItemClick tests, so a new entry needs
     * both a model here and a branch there.
     */
    private void _reloadWithAuditCheckData(){
        ArrayList<CJ_AuditCheckModel> auditCheckModels = new ArrayList<>();

        CJ_AuditCheckModel certCheckModel = new CJ_AuditCheckModel();
        certCheckModel.setAuditCheckId(1);
        certCheckModel.setAuditCheckIcon(R.mipmap.bg_cert_icon);
        certCheckModel.setAuditCheckTitleStr("合格证核查");
        auditCheckModels.add(certCheckModel);

        CJ_AuditCheckModel keyCheckModel = new CJ_AuditCheckModel();
        keyCheckModel.setAuditCheckId(2);
        keyCheckModel.setAuditCheckIcon(R.mipmap.btn_key_icon);
        keyCheckModel.setAuditCheckTitleStr("钥匙核查");
        auditCheckModels.add(keyCheckModel);

        CJ_AuditCheckModel vehicleCheckModel = new CJ_AuditCheckModel();
        vehicleCheckModel.setAuditCheckId(3);
        vehicleCheckModel.setAuditCheckIcon(R.mipmap.bg_vehicle_icon);
        vehicleCheckModel.setAuditCheckTitleStr("车辆核查");
        auditCheckModels.add(vehicleCheckModel);

        CJ_AuditCheckModel billCheckModel = new CJ_AuditCheckModel();
        billCheckModel.setAuditCheckId(4);
        billCheckModel.setAuditCheckIcon(R.mipmap.bg_bill_icon);
        billCheckModel.setAuditCheckTitleStr("倒查发票核查");
        auditCheckModels.add(billCheckModel);

        CJ_AuditCheckModel invenCheckModel = new CJ_AuditCheckModel();
        invenCheckModel.setAuditCheckId(5);
        invenCheckModel.setAuditCheckIcon(R.mipmap.bg_inven_icon);
        invenCheckModel.setAuditCheckTitleStr("车辆清单核查");

        // Replaces the list and notifies the adapter so the rows appear at once.
        auditCheckListArr = auditCheckModels;
        auditCheckAdapter.setAuditCheckListArr(auditCheckModels);
        auditCheckAdapter.notifyDataSetChanged();
    }

    private void _relaodGetChannelConfigData(){
        MainReqObject.reloadChannelConfigReqUrl(this, new ITRequestResult() {
            @Override
            public void onSuccessful(String result) {
                Toast.makeText(getApplicationContext(), "获取渠道配置信息成功！", Toast.LENGTH_SHORT).show();
                // Parses the response into a single CJ_ChannelConfigModel and stores it. Nothing
                // is redrawn, because the value is read only when the vehicle check entry is
                // tapped.
                CJ_ChannelConfigModel channelConfigModel = FastJsonHelper.getJsonToBean(result, CJ_ChannelConfigModel.class);
                auditChannelConfigModel = channelConfigModel;
            }
            @Override
            public void onError(int errorCode, String errorMessage) {
                Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onFailure(String message) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        },auditCheckChannelId);
    } //请求渠道配置信息

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Casts the row id to int and uses it as an index into auditCheckListArr, so this relies
        // on the adapter's item ids matching list indices.
        CJ_AuditCheckModel auditCheckModel = auditCheckListArr.get((int) id);
        // Chooses the target by auditCheckId rather than by position, so reordering the menu keeps
        // each entry opening the same screen.
        if (auditCheckModel.getAuditCheckId() == 1){
            Intent certCheckIntent = new Intent();
            certCheckIntent.setClass(CJ_AuditCheckActivity.this, CJ_CertCheckActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("AgencyListModel",auditCheckAgencyModel);
            certCheckIntent.putExtras(bundle);
            startActivity(certCheckIntent);
        }
        else if (auditCheckModel.getAuditCheckId() == 2){
            Intent keyCheckIntent = new Intent();
            keyCheckIntent.setClass(CJ_AuditCheckActivity.this, CJ_KeyCheckActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("AgencyListModel",auditCheckAgencyModel);
            keyCheckIntent.putExtras(bundle);
            startActivity(keyCheckIntent);
        }
        else if (auditCheckModel.getAuditCheckId() == 3){
            Intent warehouseIntent = new Intent();
            warehouseIntent.setClass(CJ_AuditCheckActivity.this, CJ_WarehouseListActivity.class);
            Bundle bundle = new Bundle();
            // The warehouse list also gets the channel configuration. If the tap comes before that
            // request succeeds, null is put under "ChannelConfigModel".
            bundle.putParcelable("AgencyListModel", auditCheckAgencyModel);
            bundle.putParcelable("ChannelConfigModel", auditChannelConfigModel);
            warehouseIntent.putExtras(bundle);
            startActivity(warehouseIntent);
        }
        else if (auditCheckModel.getAuditCheckId() == 4){
            Intent billCheckIntent = new Intent();
            billCheckIntent.setClass(CJ_AuditCheckActivity.this, CJ_BillCheckActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("AgencyListModel",auditCheckAgencyModel);
            billCheckIntent.putExtras(bundle);
            startActivity(billCheckIntent);
        }
        else if (auditCheckModel.getAuditCheckId() == 5){
            Intent invenCheckIntent = new Intent();
            invenCheckIntent.setClass(CJ_AuditCheckActivity.this, CJ_InventoryCheckActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("AgencyListModel",auditCheckAgencyModel);
            invenCheckIntent.putExtras(bundle);
            startActivity(invenCheckIntent);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        System.out.println("按下了back键  onBackPressed");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes this activity through AppManager and returns false without passing the key
        // to super.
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
