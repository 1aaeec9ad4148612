/*
 * Decides at launch whether the user must first accept the privacy policy, then runs a short
 * countdown before moving to the login screen. A stored preference marker selects the path:
 * without it the policy dialog is shown, and its callbacks either close the screen or save the
 * marker, start the countdown and run the application setup; with it the countdown starts at once.
 * CustomTimer reports each tick to startCustomTimerAction, which navigates after the third tick.
 */
package com.belvotra.riskmanager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.belvotra.riskmanager.pages.view.CJ_BaseWebActivity;
import com.belvotra.riskmanager.utility.constant.DishConstant;
import com.belvotra.riskmanager.utility.utils.CJ_PrivatePolicyDialog;
import com.prisatro.basefoundation.tools.SPUtils;
import com.prisatro.basefoundation.tools.StatusBarUtils;
import com.prisatro.basefoundation.utility.CustomTimer;

public class SplashActivity extends AppCompatActivity implements CustomTimer.CustomTimerListener,
                                                                CJ_PrivatePolicyDialog.PrivatePolicyOnListener {
    private CustomTimer             customTimer;
    /**
     * Number of timer callbacks left before leaving; set to 3 in onCreate and lowered by one per
     * callback.
     */
    private int                     splashTime;
    private CJ_PrivatePolicyDialog  privatePolicyDialog;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        StatusBarUtils.setActivityTranslucent(this);

        splashTime          = 3;
        // String.valueOf turns any stored value, including null, into a string, so anything other
        // than the exact marker shows the dialog again.
        String privateValue = String.valueOf(SPUtils.getValue(getApplicationContext(), DishConstant.PrivatePolicy, ""));
        if (!privateValue.equals("PrivatePolicy")) {
            privatePolicyDialog = new CJ_PrivatePolicyDialog(this);
            privatePolicyDialog.setmListener(this);
            privatePolicyDialog.showPrivatePolicyDialog();
        } else {
            // Passing this activity as the listener is what makes the timer call
            // startCustomTimerAction.
            customTimer     = new CustomTimer(SplashActivity.this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        System.out.println("按下了back键  onBackPressed");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns without calling super.onKeyDown, so the superclass's default back handling is
        // skipped for this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//监控/拦截/屏蔽返回键
            System.out.println("按下了back键  onKeyDown()");
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // customTimer stays null while the dialog is pending or after the user declines, so the
        // check avoids a crash on that path; otherwise removing the callback stops ticks from
        // reaching a destroyed activity.
        if (customTimer != null) {
            customTimer.removeRunnableCallBack();
        }
        System.out.println("执行 onDestroy()");
    }

    @Override
    public void startCustomTimerAction() {
        // Starting from 3 the callbacks leave 2, then 1, then 0, so only the third one reaches the
        // branch below.
        splashTime      = splashTime - 1;
        if (splashTime <= 0) {
            // Stopped before the login screen starts so no later tick drops the counter below zero
            // and launches it a second time.
            customTimer.removeRunnableCallBack();

            startActivity(new Intent(SplashActivity.this, CJ_LoginActivity.class));
            overridePendingTransition(0, 0);
            finish();
        }
    }

    @Override
    public void checkPrivatePolicyButtonClick() {
        // Opens the shared web page activity with title and address extras; the policy dialog is
        // not dismissed here.
        Intent intent   = new Intent();
        intent.setClass(this, CJ_BaseWebActivity.class);
        intent.putExtra("WebBaseTitle", "隐私政策");
        intent.putExtra("WebBaseUrl", "http://docs.example:8080/app/privacy-policy.html");
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    @Override
    public void checkSeviceProtocolButtonClick() {
        Intent intent   = new Intent();
        intent.setClass(this, CJ_BaseWebActivity.class);
        intent.putExtra("WebBaseTitle", "服务协议");
        intent.putExtra("WebBaseUrl", "http://docs.example:8080/app/service-protocol.html");
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    @Override
    public void notAgreePrivatePolicyButtonClick() {
        // Declining closes the splash screen without saving the marker, so the dialog appears
        // again on the next launch.
        privatePolicyDialog.dismissPrivatePolicyDialog();
        finish();
    }

    @Override
    public void agreePrivatePolicyButtonClick() {
        // Saved before dismissing so later launches skip the dialog and go straight to the
        // countdown.
        SPUtils.putValue(getApplicationContext(), DishConstant.PrivatePolicy, "PrivatePolicy");
        privatePolicyDialog.dismissPrivatePolicyDialog();
        // The countdown and the application setup on the next line run only after consent is
        // given.
        customTimer         = new CustomTimer(SplashActivity.this);
        ((BaseApplication) getApplication())._initWithConfigApplication();
    }
}
