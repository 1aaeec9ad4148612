/*
 * Builds the vehicle inventory check screen's navigation bar, with a translucent status bar, a
 * title and a back button that passes the activity to AppManager. It then calls its view setup and
 * data load steps, in that order, from onCreate.
 */
package com.belvotra.riskmanager.pages.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.belvotra.riskmanager.R;
import com.prisatro.basefoundation.tools.AppManager;
import com.prisatro.basefoundation.tools.StatusBarUtils;
import com.prisatro.basefoundation.utility.ButtonOnMultiClick;

/**
 *
 *   车辆清单核查
 *
 *
 */
public class CJ_InventoryCheckActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setActivityTranslucent(this);
        setContentView(R.layout.activity_inventorycheck);
        TextView title = (TextView) findViewById(R.id.text_navTitle);
        title.setText("车辆清单核查");
        // Registration lets both the back button and the back key below close this instance
        // through the same manager.
        AppManager.getInstance().addActivity(this);

        View backButton = findViewById(R.id.btn_navBack);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                AppManager.getInstance().finishActivity(CJ_InventoryCheckActivity.this);
            }
        });

        _initWithConfigInventoryCheckView();
        _reloadWithInventoryCheckData();
    }

    private void _initWithConfigInventoryCheckView() {

    }

    private void _reloadWithInventoryCheckData() {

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
        // The back key is intercepted without calling super, and the activity is passed to
        // AppManager's finishActivity. False is returned, and other keys use the default handling.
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
        // Logs to standard output after the framework teardown has run.
        super.onDestroy();
        System.out.println("执行 onDestroy()");
    }
}
