/*
 * Shows a list of vehicle-condition choices supplied by the caller and returns the one tapped. The
 * list arrives as the VehicleStatusList parcelable array extra and is handed to
 * CJ_VehicleStatusAdapter. A tap puts the chosen model under VehicleStatusModel in a result intent
 * with code 1000 and closes the screen through AppManager, with which it registers in onCreate.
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

import com.belvotra.riskmanager.R;
import com.belvotra.riskmanager.pages.controller.CJ_VehicleStatusAdapter;
import com.belvotra.riskmanager.pages.model.CJ_VehicleStatusModel;
import com.prisatro.basefoundation.tools.AppManager;
import com.prisatro.basefoundation.tools.StatusBarUtils;
import com.prisatro.basefoundation.utility.ButtonOnMultiClick;

import java.util.ArrayList;

//车况选择
public class CJ_VehicleStatusActivity extends AppCompatActivity implements AdapterView.OnItemClickListener
{
    CJ_VehicleStatusAdapter vehicleStatusAdapter;
    private ListView vehicleStatusListView;
    private ArrayList<CJ_VehicleStatusModel> vehicleStatusArr;              //存储数据

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehiclestatus);
        StatusBarUtils.setActivityTranslucent(this);                                          //透明状态栏
        //设置标题
        ((TextView) this.findViewById(R.id.text_navTitle)).setText("选择车况");

        // Registered so that AppManager.finishActivity can close this screen from the back button,
        // item taps and the hardware Back key.
        AppManager.getInstance().addActivity(this);

        //导航左按钮
        View _NavBackBtn = this.findViewById(R.id.btn_navBack);
        _NavBackBtn.setVisibility(View.VISIBLE);
        _NavBackBtn.setOnClickListener(new ButtonOnMultiClick()
        {
            @Override
            public void onMultiClick(View v)
            {
                AppManager.getInstance().finishActivity(CJ_VehicleStatusActivity.this);
            }
        });

        //配置车况选择
        _initWithConfigVehicleStatusView();
    }

    private void _initWithConfigVehicleStatusView()
    {
        //获取Intent传值
        Bundle vehicleStatusBundle = this.getIntent().getExtras();
        // getExtras() must be non-null and carry VehicleStatusList. The same list backs the
        // adapter and is indexed in onItemClick.
        vehicleStatusArr = vehicleStatusBundle.getParcelableArrayList("VehicleStatusList");
        vehicleStatusListView = (ListView) this.findViewById(R.id.listview_vehicleStatus);
        vehicleStatusListView.setOnItemClickListener(this);
        vehicleStatusAdapter = new CJ_VehicleStatusAdapter(this, R.layout.item_vehiclestatus);     //设置item
        vehicleStatusAdapter.setVehicleStatusListArr(vehicleStatusArr);                            //设置数据
        vehicleStatusListView.setAdapter(vehicleStatusAdapter);                                    //显示界面
    }

    //ListView中具体点击项item的跳转页面
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The row id, cast to int, indexes vehicleStatusArr, so the adapter's item ids must equal
        // list positions: tapping the third row reads element 2 only if its id is 2.
        CJ_VehicleStatusModel vehiclePassModel = vehicleStatusArr.get((int) id);
        Intent vehicleStatusClickIntent = new Intent();
        //定义Bundle传值
        Bundle _bundle = new Bundle();
        _bundle.putParcelable("VehicleStatusModel", vehiclePassModel);
        vehicleStatusClickIntent.putExtras(_bundle);
        //设置返回值
        CJ_VehicleStatusActivity.this.setResult(1000, vehicleStatusClickIntent);
        AppManager.getInstance().finishActivity(this);                   //销毁当前界面
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        System.out.println("按下了back键  onBackPressed");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        //是否触发按键为back键
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            //销毁该界面并返回
            System.out.println("按下了back键  onKeyDown()");
            // Closes without calling setResult, so the caller receives RESULT_CANCELED and no
            // model.
            AppManager.getInstance().finishActivity(this);
            return false;
        } else
        {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        System.out.println("执行 onDestroy()");
    }
}
