/*
 * Shows the warehouses of one agency and starts a vehicle check, either for the whole agency or
 * for a single warehouse. onCreate reads the agency and channel-config models from the launching
 * intent. It builds the list with a header row that holds the total stock count and a start-check
 * button, then requests the warehouse list by agency id. The success callback fills the header
 * total and the adapter. Both start-check paths launch CJ_VehicleCheckActivity with the agency
 * task id from the total model, a flag that tells agency from warehouse, and the two models passed
 * through unchanged.
 */
package com.belvotra.riskmanager.pages.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotra.riskmanager.R;
import com.belvotra.riskmanager.pages.controller.CJ_WarehouseListAdapter;
import com.belvotra.riskmanager.pages.model.CJ_AgencyListModel;
import com.belvotra.riskmanager.pages.model.CJ_ChannelConfigModel;
import com.belvotra.riskmanager.pages.model.CJ_WarehousListModel;
import com.belvotra.riskmanager.utility.constant.MainReqObject;
import com.belvotra.riskmanager.utility.network.ITRequestResult;
import com.prisatro.basefoundation.tools.AppManager;
import com.prisatro.basefoundation.tools.FastJsonHelper;
import com.prisatro.basefoundation.tools.GeneralUtils;
import com.prisatro.basefoundation.tools.StatusBarUtils;
import com.prisatro.basefoundation.utility.ButtonOnMultiClick;

import java.util.ArrayList;
import java.util.HashMap;

public class CJ_WarehouseListActivity extends AppCompatActivity implements CJ_WarehouseListAdapter.WarehouseOnItemClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warehouselist);
        StatusBarUtils.setActivityTranslucent(this);
        //获取并设置导航标题
        TextView navTitleTextView = (TextView) findViewById(R.id.text_navTitle);
        navTitleTextView.setText("库房列表");
        //获取并设置返回导航
        AppManager.getInstance().addActivity(this);
        View backImgView = findViewById(R.id.btn_navBack);
        backImgView.setVisibility(View.VISIBLE);
        backImgView.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                AppManager.getInstance().finishActivity(CJ_WarehouseListActivity.this);
            }
        });

        // getExtras() is used without a check, so the launching intent must carry a bundle with
        // both parcelables. The agency model must also be non-null, because its id becomes the
        // request parameter in _reloadWithWarehouseListData.
        Bundle bundle = getIntent().getExtras();
        warehouseAgencyModel = (CJ_AgencyListModel)bundle.getParcelable("AgencyListModel");//机构对象
        warehChannelConfigModel = (CJ_ChannelConfigModel)bundle.getParcelable("ChannelConfigModel");//渠道类型对象

        // The views must exist before the request is sent, because the result callbacks write into
        // the header label, the empty view and the adapter created in this call.
        _initWithConfigWarehouseListView();
        _reloadWithWarehouseListData();
    }

    //配置库房列表视图及头视图
    private void _initWithConfigWarehouseListView(){
        warehouseListEmptyView = findViewById(R.id.emptyview_warehouselist);
        warehouseListView = (ListView)findViewById(R.id.listView_warehouseList);//初始化listview
        warehouseListAdapter = new CJ_WarehouseListAdapter(this,R.layout.item_warehouselist);//初始化库房适配器
        warehouseListAdapter.setmListener(this);
        //获取库房listview的头部视图
        LayoutInflater inflater = LayoutInflater.from(this);
        // The header is inflated with a null parent, so the ListView does not apply its root
        // layout attributes.
        totalWarehouseHeadView = inflater.inflate(R.layout.item_warehouseheader,null);
        totalWarehouseNumTextView = (TextView)totalWarehouseHeadView.findViewById(R.id.textview_warehouseHeaderNumber);//总库存数量
        totalWarehouseStartCheckButton = totalWarehouseHeadView.findViewById(R.id.button_warehouseHeaderStartCheck);
        totalWarehouseStartCheckButton.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                _totalStartCheckAction();
            }
        });
        // The header becomes the first row of the ListView, ahead of the adapter's rows. It is
        // added before setAdapter, which older platform versions require.
        warehouseListView.addHeaderView(totalWarehouseHeadView);
        warehouseListView.setAdapter(warehouseListAdapter);
    }
    //更新库房列表数据
    private void _reloadWithWarehouseListData(){
        //根据当前机构id获取库房列表
        MainReqObject.reloadWarehouseListReqUrl(CJ_WarehouseListActivity.this, new ITRequestResult() {
            @Override
            public void onSuccessful(String result) {
                Toast.makeText(CJ_WarehouseListActivity.this.getApplicationContext(), "获取库房列表成功！", Toast.LENGTH_SHORT).show();
                // The response is parsed into a raw map. The "total" and "warehList" entries are
                // then turned back into JSON text and parsed again into typed models. For example,
                // a warehList holding two objects yields a list of two CJ_WarehousListModel.
                HashMap hashMap = FastJsonHelper.getJsonToBean(result,HashMap.class);
                String totalStr = FastJsonHelper.getBeanToJson(hashMap.get("total"));
                String warehListStr = FastJsonHelper.getBeanToJson(hashMap.get("warehList"));
                CJ_WarehousListModel totalWarehouseListModel = FastJsonHelper.getJsonToBean(totalStr, CJ_WarehousListModel.class);
                ArrayList<CJ_WarehousListModel> warehousListModelArrayList = (ArrayList<CJ_WarehousListModel>)FastJsonHelper.getJsonToList(warehListStr, CJ_WarehousListModel.class);
                // The total must be set here. Both start-check actions read its busDealerId; the
                // header's start-check does nothing until this callback has run.
                CJ_WarehouseListActivity.this.setTotalWarehouseListModel(totalWarehouseListModel);
                CJ_WarehouseListActivity.this.setWarehousListModelArrayList(warehousListModelArrayList);
            }
            @Override
            public void onError(int responseCode, String msg) {
                // A server error only shows the message. The total stays null, so the header
                // start-check keeps ignoring taps.
                Toast.makeText(CJ_WarehouseListActivity.this.getApplicationContext(),msg, Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onFailure(String msg) {
                // A transport failure is handled the same way as a server error: only a message,
                // no change to the list or the total.
                Toast.makeText(CJ_WarehouseListActivity.this.getApplicationContext(),msg, Toast.LENGTH_SHORT).show();
            }
        }, warehouseAgencyModel.getId());
    }
    //刷新总库存
    public void setTotalWarehouseListModel(CJ_WarehousListModel model){
        // The model is stored first, because both start-check paths read it later. A null model
        // would throw on the count read below.
        totalWarehouseListModel = model;
        // A null or empty count shows "总库存:0台". A count of "12" shows "总库存:12台".
        if(GeneralUtils.isNullOrZeroLenght(totalWarehouseListModel.getCountVehicle()) == true)
            totalWarehouseNumTextView.setText("总库存:0台");
        else
            totalWarehouseNumTextView.setText("总库存:"+totalWarehouseListModel.getCountVehicle()+"台");
    }
    /**
     * The stored list is the one item clicks index into, and this method switches the screen
     * between the list and the empty view.
     */
    public void setWarehousListModelArrayList(ArrayList<CJ_WarehousListModel> models){
        warehousListModelArrayList = models;
        // models must be non-null. When it is empty, the whole ListView is hidden, including the
        // header with the total and its button, and the adapter is not given the empty list.
        if(warehousListModelArrayList.size()>0){
            warehouseListEmptyView.setVisibility(View.GONE);
            warehouseListView.setVisibility(View.VISIBLE);
            warehouseListAdapter.setWarehouseListArr(warehousListModelArrayList);
            warehouseListAdapter.notifyDataSetChanged();
        }else{
            warehouseListEmptyView.setVisibility(View.VISIBLE);
            warehouseListView.setVisibility(View.GONE);
        }
    }

    //总库存盘库
    private void _totalStartCheckAction(){
        // The model is null until the first successful load, so taps on the header before then do
        // nothing.
        if (totalWarehouseListModel == null) {
            return;
        }
        //将信息进入传递到车辆盘库页面上
        Intent intent = new Intent();
        intent.setClass(CJ_WarehouseListActivity.this, CJ_VehicleCheckActivity.class);
        Bundle bundle = new Bundle();
        // Flag 1 marks an agency-wide check, with the literal "agency_warehId" in place of a
        // warehouse id.
        bundle.putInt("IsAgencyId",1);//判断是否为机构的id
        bundle.putString("AgencyTaskId",totalWarehouseListModel.getBusDealerId());//任务id
        bundle.putString("WarehouseTaskId","agency_warehId");//总库房

        bundle.putParcelable("AgencyListModel",warehouseAgencyModel);//机构
        bundle.putParcelable("ChannelConfigModel",warehChannelConfigModel);//渠道类型
        intent.putExtras(bundle);
        startActivity(intent);
    }
    //库房列表里的库房开始盘库点击方法  WarehouseOnItemClickListener
    @Override
    public void onItemInStartCheckClick(View itemView, int index) {
        //根据点击位置获取每个item对应的数据
        CJ_WarehousListModel model = warehousListModelArrayList.get(index);
        //将信息进入传递到车辆盘库页面上
        Intent intent = new Intent();
        // index goes straight into warehousListModelArrayList. The adapter must therefore report
        // positions within that list, not ListView positions that count the header.
        intent.setClass(CJ_WarehouseListActivity.this, CJ_VehicleCheckActivity.class);
        Bundle bundle = new Bundle();
        // Flag 2 marks a single-warehouse check, with the clicked warehouse's id as the warehouse
        // task id.
        bundle.putInt("IsAgencyId",2);//判断是否为机构的id
        // There is no null check here. Item rows appear only after setWarehousListModelArrayList,
        // which the success callback calls after setting the total.
        bundle.putString("AgencyTaskId",totalWarehouseListModel.getBusDealerId());//任务id
        bundle.putString("WarehouseTaskId",model.getId());//库房id

        bundle.putParcelable("AgencyListModel",warehouseAgencyModel);//机构
        bundle.putParcelable("ChannelConfigModel",warehChannelConfigModel);//渠道类型
        intent.putExtras(bundle);
        startActivity(intent);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        System.out.println("按下了back键  onBackPressed");
    }
    // 监听返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 当按下返回键时执行
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("按下了back键  onKeyDown()");
            // The back key is handled here: the screen finishes through AppManager, and the method
            // returns false without passing the event to super.
            AppManager.getInstance().finishActivity(this);//回退
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("执行 onDestroy()");
    }

    //界面数据对象
    private CJ_AgencyListModel warehouseAgencyModel;
    //渠道类型对象
    private CJ_ChannelConfigModel warehChannelConfigModel;

    private View warehouseListEmptyView;//为空时显示的图片
    private ListView warehouseListView;
    private CJ_WarehouseListAdapter warehouseListAdapter;
    /**
     * This is null until the first successful load, and _totalStartCheckAction checks for that.
     */
    private CJ_WarehousListModel totalWarehouseListModel;
    /**
     * Set by setWarehousListModelArrayList and indexed by onItemInStartCheckClick.
     */
    private ArrayList<CJ_WarehousListModel> warehousListModelArrayList;

    private View totalWarehouseHeadView;//库房列表头视图
    private TextView totalWarehouseNumTextView;//头视图中的数量标签
    private View totalWarehouseStartCheckButton;//开始盘库按钮

}
