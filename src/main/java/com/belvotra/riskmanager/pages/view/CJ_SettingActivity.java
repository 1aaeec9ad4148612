package com.belvotra.riskmanager.pages.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotra.riskmanager.CJ_LoginActivity;
import com.belvotra.riskmanager.R;
import com.belvotra.riskmanager.pages.model.CJ_PersonModel;
import com.belvotra.riskmanager.pages.model.CJ_UpdateVersionModel;
import com.belvotra.riskmanager.utility.cache.MyDataBaseManager;
import com.belvotra.riskmanager.utility.constant.MainReqObject;
import com.belvotra.riskmanager.utility.network.ITRequestResult;
import com.belvotra.riskmanager.utility.utils.UpdateAppManager;
import com.prisatro.basefoundation.tools.AppManager;
import com.prisatro.basefoundation.tools.FastJsonHelper;
import com.prisatro.basefoundation.tools.PackageUtils;
import com.prisatro.basefoundation.tools.SDCardUtils;
import com.prisatro.basefoundation.tools.SPUtils;
import com.prisatro.basefoundation.tools.StatusBarUtils;
import com.prisatro.basefoundation.utility.ButtonClickListener;
import com.prisatro.basefoundation.utility.ButtonOnMultiClick;
import com.prisatro.basefoundation.view.ActionSheetDialog;
import com.prisatro.basefoundation.view.AlertViewDialog;

/**
 * Holds the views filled once in _initWithConfigSettingView.
 */
public class CJ_SettingActivity extends AppCompatActivity {

    private TextView userTextView;
    private TextView userNameTextView;
    private TextView jobsTextView;
    private TextView currentVerTextView;
    private Button currentVersionBuuton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        StatusBarUtils.setActivityTranslucent(this);
        TextView textView = (TextView)findViewById(R.id.text_navTitle);
        textView.setText("设置");
        AppManager.getInstance().addActivity(this);
        View view = findViewById(R.id.btn_navBack);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                AppManager.getInstance().finishActivity(CJ_SettingActivity.this);
            }
        });

        _initWithConfigSettingView();
    }

    private void _initWithConfigSettingView(){
        userTextView = (TextView)findViewById(R.id.text_settingUser);
        userTextView.setText("用户名");
        // Shows the username stored in preferences, replacing the placeholder set just above; an
        // empty string shows when none is stored.
        userTextView.setText(SPUtils.getValue(this.getApplicationContext(), "username", "").toString());
        userNameTextView = (TextView)findViewById(R.id.text_settingUserName);
        userNameTextView.setText(SPUtils.getValue(this.getApplicationContext(), "realname", "").toString());
        jobsTextView = (TextView)findViewById(R.id.text_settingJobs);
        // The department and job line keeps fixed label text; nothing here fills it from user
        // data.
        jobsTextView.setText("部门/岗位");
        currentVerTextView = (TextView)findViewById(R.id.text_settingCurrentVersion);
        // The shown versionName is for display only, while the update check compares the integer
        // versionCode.
        currentVerTextView.setText("Version ".concat(PackageUtils.getVersionName(this)));
        currentVersionBuuton = (Button)findViewById(R.id.button_settingCurrentVersion);
        currentVersionBuuton.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                setting_reloadCurrentAppVersionData();
            }
        });
        Button clearBtn = (Button)findViewById(R.id.button_settingClearCacheData);
        clearBtn.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                _clearCachDataAction();
            }
        });
        Button loginOutBtn = (Button)findViewById(R.id.button_settingLoginOut);
        loginOutBtn.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                _reloadLoginOutData();
            }
        });
    }

    private void _clearCachDataAction(){
        // The sheet offers one option, so choosing it wipes every table through
        // deleteAllTableData; SPUtils values such as username are left untouched.
        new ActionSheetDialog(this, new String[]{"清理缓存数据"}, new ButtonClickListener() {
            @Override
            public void buttonSelectClick(int index) {
                MyDataBaseManager.getInstance(CJ_SettingActivity.this).deleteAllTableData();
                Toast.makeText(getApplicationContext(),"清理完成！",Toast.LENGTH_SHORT).show();
            }
        }).showActionSheetDialog();
    }

    /**
     * Local login data is cleared only after the server call succeeds; on error or failure the
     * user stays logged in locally and sees only a toast.
     */
    private void _reloadLoginOutData(){
        MainReqObject.reloadLoginOutReqUrl(this, new ITRequestResult() {
            @Override
            public void onSuccessful(String result) {
                Toast.makeText(getApplicationContext(),"已退出登录！",Toast.LENGTH_SHORT).show();
                SPUtils.removeValue(getApplicationContext(),"TestUserName");
                SPUtils.removeValue(getApplicationContext(),"RiskUserCompany");
                CJ_PersonModel.loginOutPersonData(getApplicationContext());
                Intent intent = new Intent();
                intent.setClass(CJ_SettingActivity.this,CJ_LoginActivity.class);
                startActivity(intent);
                // Zero animations make the switch to login instant, and finishAllActivity then
                // closes the activities AppManager tracks, this one included.
                overridePendingTransition(0, 0);
                AppManager.getInstance().finishAllActivity();
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(String result) {
                Toast.makeText(getApplicationContext(),result,Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setting_reloadCurrentAppVersionData(){
        // The installed version code is read before the request and captured as final so the
        // callback can compare against it.
        final int appVersion = PackageUtils.getVersionCode(this);
        MainReqObject.reloadGetCurrentVersionReqUrl(this, new ITRequestResult() {
            @Override
            public void onSuccessful(String result) {
                CJ_UpdateVersionModel updateVersionModel = FastJsonHelper.getJsonToBean(result,CJ_UpdateVersionModel.class);
                if(updateVersionModel != null) {
                    // Integer.valueOf throws NumberFormatException when the server version is not
                    // a plain integer. For example, with installed code 12, a server value of 13
                    // shows the update alert, while 12 or 11 shows the up-to-date toast.
                    int version = Integer.valueOf(updateVersionModel.getVersion());
                    if (appVersion < version) {
                        setting_showUpdateVersionAlertView(version);
                    } else {
                        Toast.makeText(getApplicationContext(),"当前APP为最新版本！！！",Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    // A response that parses to null is treated the same as being up to date.
                    Toast.makeText(getApplicationContext(),"当前APP为最新版本！！！",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(String result) {
                Toast.makeText(getApplicationContext(),result,Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setting_showUpdateVersionAlertView(int newVersion){
        // The storage permission check runs before the dialog is built and does not hold it back,
        // so the alert appears at once.
        SDCardUtils.verifyStoragePermissions(this);
        final String newAppVersion = String.valueOf(newVersion);
        new AlertViewDialog(this, "APP已更新", "请更新最新版本！！！", new String[]{"确定"}, new ButtonClickListener() {
            @Override
            public void buttonSelectClick(int index) {
                // Only index 2000 starts UpdateAppManager with the fixed APK URL and the new
                // version string; any other index dismisses with no action.
                if(index == 2000) {
                    final String appUrl = "http://203.0.113.20/file-server/download/app.apk";
                    UpdateAppManager updateAppManager = new UpdateAppManager(CJ_SettingActivity.this, appUrl, newAppVersion);
                    updateAppManager.showDownloadDialog();
                }
            }
        }).showAlertViewDialog();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        System.out.println("按下了back键  onBackPressed");
    }


    //监听物理返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through AppManager so its list drops this screen; false is returned after
        // finishing, and other keys fall through to the default.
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
