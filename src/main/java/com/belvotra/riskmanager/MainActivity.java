/*
 * Shows the app's home screen as a grid of three fixed entries and opens a different activity
 * depending on which entry is tapped. onCreate registers the activity with AppManager, builds the
 * entry list and hands it, with the grid item layout, to CJ_MainAdapter. onItemClick maps each
 * entry's tag to its target screen. Pressing back here closes every activity AppManager tracks
 * instead of only this one.
 */
package com.belvotra.riskmanager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.belvotra.riskmanager.pages.controller.CJ_MainAdapter;
import com.belvotra.riskmanager.pages.model.CJ_MainModel;
import com.belvotra.riskmanager.pages.view.CJ_BusinessChannelActivity;
import com.belvotra.riskmanager.pages.view.CJ_ReportListActivity;
import com.belvotra.riskmanager.pages.view.CJ_SettingActivity;
import com.prisatro.basefoundation.tools.AppManager;
import com.prisatro.basefoundation.tools.StatusBarUtils;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener{

    private GridView                    mainGridView;
    /**
     * Entry models in grid order; the adapter receives this same list instance, so onItemClick
     * indexes the same data the grid shows.
     */
    private ArrayList<CJ_MainModel>      mainArrayList;
    private CJ_MainAdapter               mainAdapter;

    private final int                   SDK_PERMISSION_REQUEST  = 127;
    private String                      permissionInfo;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Registering here lets finishAllActivity in onKeyDown close this activity together with
        // the rest of the tracked stack.
        AppManager.getInstance().addActivity(this);
        StatusBarUtils.setActivityTranslucent(this);

        // Must exist before _initWithConfigMainView runs, since that method appends to it and
        // passes it to the adapter.
        mainArrayList = new ArrayList<CJ_MainModel>();
        this._initWithConfigMainView();

        this._reloadMainPersonData();
    }

    void _initWithConfigMainView() {
        CJ_MainModel tempModel1 = new CJ_MainModel();
        // Tags 1, 2 and 3 are the values onItemClick switches on; a tag changed here without
        // changing onItemClick leaves that cell with no action.
        tempModel1.setMainTag(1);
        tempModel1.setIconId(R.mipmap.bg_audit);
        tempModel1.setIconName("审计");
        this.mainArrayList.add(tempModel1);

        CJ_MainModel tempModel2 = new CJ_MainModel();
        tempModel2.setMainTag(2);
        tempModel2.setIconId(R.mipmap.bg_report);
        tempModel2.setIconName("审计报告");
        this.mainArrayList.add(tempModel2);

        CJ_MainModel tempModel3 = new CJ_MainModel();
        tempModel3.setMainTag(3);
        tempModel3.setIconId(R.mipmap.bg_setting);
        tempModel3.setIconName("设置");
        this.mainArrayList.add(tempModel3);

        // The item click listener is set on the grid itself, so taps anywhere in a cell arrive at
        // onItemClick.
        mainGridView        = (GridView)findViewById(R.id.gridview_main);
        mainGridView.setOnItemClickListener(this);
        mainAdapter         = new CJ_MainAdapter(this, mainArrayList, R.layout.item_maingrid);
        mainGridView.setAdapter(mainAdapter);
    }

    private void _reloadMainPersonData() {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Indexes the list by the row id, not by position, so it relies on the adapter giving each
        // row an id equal to its list index; tapping the second cell needs id 1 to fetch the model
        // with tag 2.
        CJ_MainModel modelObject = mainArrayList.get((int)l);
        if (modelObject.getMainTag() == 1) {
            Intent intent = new Intent();
            intent.setClass(this, CJ_BusinessChannelActivity.class);
            startActivity(intent);
        }

        if (modelObject.getMainTag() == 2) {
            Intent intent = new Intent();
            intent.setClass(this, CJ_ReportListActivity.class);
            startActivity(intent);
        } else if (modelObject.getMainTag() == 3) {
            Intent intent = new Intent();
            intent.setClass(this, CJ_SettingActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        System.out.println("按下了back键  onBackPressed");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//监控/拦截/屏蔽返回键
            System.out.println("按下了back键  onKeyDown()");
            // Closes every activity held by AppManager, including this one, before the key event
            // returns.
            AppManager.getInstance().finishAllActivity();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("执行 onDestroy()");
    }
}
