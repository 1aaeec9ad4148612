/*
 * Runs the login screen: it checks the input and policy consent, looks for a newer app version,
 * signs the user in and opens the main screen. onCreate loads the stored consent flag, clears the
 * test and company keys, fills the account fields from storage, starts the version check and wires
 * the buttons. _reloadLoginActionData validates the fields and consent, stores the flag and
 * account name, and sends the login request. On success it saves the user, token and account name
 * and starts MainActivity. Server status 505 or 506 opens a device-binding dialog, and confirming
 * it binds the device and then runs the whole login again.
 */
package com.belvotra.riskmanager;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotra.riskmanager.pages.model.CJ_PersonModel;
import com.belvotra.riskmanager.pages.model.CJ_UpdateVersionModel;
import com.belvotra.riskmanager.pages.view.CJ_BaseWebActivity;
import com.belvotra.riskmanager.utility.constant.DishConstant;
import com.belvotra.riskmanager.utility.constant.MainReqObject;
import com.belvotra.riskmanager.utility.network.ITRequestResult;
import com.belvotra.riskmanager.utility.utils.UpdateAppManager;
import com.prisatro.basefoundation.tools.AppManager;
import com.prisatro.basefoundation.tools.AppUtil;
import com.prisatro.basefoundation.tools.DeviceTokenUtil;
import com.prisatro.basefoundation.tools.FastJsonHelper;
import com.prisatro.basefoundation.tools.PackageUtils;
import com.prisatro.basefoundation.tools.SDCardUtils;
import com.prisatro.basefoundation.tools.SPUtils;
import com.prisatro.basefoundation.tools.StatusBarUtils;
import com.prisatro.basefoundation.utility.ButtonClickListener;
import com.prisatro.basefoundation.utility.ButtonOnMultiClick;
import com.prisatro.basefoundation.view.AlertViewDialog;
import com.yaoqing.dialogtiplib.ProgressHUD;
import com.yaoqing.dialogtiplib.dialog_tip.TipLoadDialog;

import java.util.HashMap;

public class CJ_LoginActivity extends AppCompatActivity implements View.OnTouchListener {

    private ImageButton selPolicyImageButton;
    private EditText accountLoginEditText;
    private EditText pwdLoginEditText;
    private TextView privatePolicyButton;
    private TextView seviceProtocolButton;

    /**
     * Consent state as text: "1" means not agreed and blocks login, "2" means agreed. The policy
     * image button toggles it, and it is saved on each login attempt that passes validation.
     */
    private String isSelPolicy;

    private ScrollView loginScrollView;

    /**
     * Created in onCreate and set to null in onDestroy; onPause and onDestroy dismiss it only
     * while it is showing.
     */
    private TipLoadDialog loginTipLoadDialog;

    /**
     * Set true on every resume and false only in onDestroy; passed to ProgressHUD when the consent
     * error tip is shown.
     */
    boolean isLoginProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Defaults to "1", so a user with no stored value starts as not having agreed.
        isSelPolicy = String.valueOf(SPUtils.getValue(getApplicationContext(), DishConstant.LoginSelPrivatePolicy, "1"));

        loginTipLoadDialog=new TipLoadDialog(this);

        /****  沉浸式状态栏  */
        StatusBarUtils.setActivityTranslucent(this);

        /**
         * 应用管理，加入
         */
        AppManager.getInstance().addActivity(this);

        /**
         *  预发布情况下清除登录账号信息，内侧人员测试专用key
         */
        SPUtils.removeValue(getApplicationContext(), "TestUserName");
        /**
         *  登录存储用户名称清空
         */
        SPUtils.removeValue(getApplicationContext(), "RiskUserCompany");

        /**
         * 修改状态栏颜色
         */
        loginScrollView = (ScrollView) findViewById(R.id.scrollview_login);
        View decorView = this.getWindow().getDecorView();
        // Uses the scroll view looked up just above, so this must stay after that findViewById.
        StatusBarUtils.linearScrollviewTranslucent(this, loginScrollView, decorView);
        // Must follow the scroll view lookup, because it attaches the touch listener to
        // loginScrollView.
        _initWithConfigLoginView();

        /**
         *  获取当前APP最新版本
         */
        _reloadWithRiskManagerAndroidVersion();

        /**
         * 是否同意隐私协议
         */
        selPolicyImageButton = (ImageButton) findViewById(R.id.imageBtn_login_selPolicy);
        // The icon mirrors the loaded flag: "1" shows the unselected image, and any other value
        // shows the selected one.
        if (isSelPolicy.equals("1")) {
            selPolicyImageButton.setImageResource(R.mipmap.btn_vehicle_nal);
        } else {
            selPolicyImageButton.setImageResource(R.mipmap.btn_vehicle_sel);
        }
        selPolicyImageButton.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View view) {
                login_selPolicyImageButtonClick();
            }
        });

        /**
         * 隐私政策
         */
        privatePolicyButton =  (TextView) findViewById(R.id.button_login_privatePolicy);
        privatePolicyButton.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View view) {
                login_privatePolicyButtonClick();
            }
        });

        /**
         * 服务协议
         */
        seviceProtocolButton =  (TextView) findViewById(R.id.button_login_seviceProtocol);
        seviceProtocolButton.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View view) {
                login_seviceProtocolButtonClick();
            }
        });

    }


    @Override
    protected void onPause() {
        super.onPause();
        if(loginTipLoadDialog.isShowing()){
            loginTipLoadDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-set on every resume, while onDestroy is the only place that clears it.
        isLoginProgress = true;
    }

    /**
     * 初始化登录页面
     */
    private void _initWithConfigLoginView()
    {
        // Touching the scroll area hides the keyboard through onTouch.
        loginScrollView.setOnTouchListener(this);
        /**
         * 取出本地数据
         */
        String username = SPUtils.getValue(getApplicationContext(),"userAccountName","").toString();
        // Fields are filled from stored values; every successful login deletes the password key,
        // so after that the password field starts empty.
        String pwd = SPUtils.getValue(getApplicationContext(),"userAccountPwd","").toString();

        accountLoginEditText =  (EditText) findViewById(R.id.editText_loginAccount);
        accountLoginEditText.setText(username);

        pwdLoginEditText =  (EditText) findViewById(R.id.editText_loginPwd);
        pwdLoginEditText.setText(pwd);

        Button loginButton = (Button) findViewById(R.id.button_login);
        loginButton.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View view) {
                _reloadLoginActionData();
            }
        });

        Button login_uuidButton = (Button) findViewById(R.id.button_login_uuid);
        login_uuidButton.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View view) {
                // The device id is placed on the clipboard under the label "Label", and a toast
                // confirms it.
                String uuid_str = DeviceTokenUtil.getUniquePsuedoDeviceID();
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                ClipData cd = ClipData.newPlainText("Label", uuid_str);
                cm.setPrimaryClip(cd);
                Toast.makeText(getApplicationContext(), "已将设备号复制到剪切板！", Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * 应用更新
     */
    private void _reloadWithRiskManagerAndroidVersion(){

        // Installed version code, held in a final local so the callback can compare against it.
        final int app_version = PackageUtils.getVersionCode(this);

        MainReqObject.reloadGetCurrentVersionReqUrl(this, new ITRequestResult() {
            @Override
            public void onSuccessful(String string) {
                CJ_UpdateVersionModel updateAndroidModel = FastJsonHelper.getJsonToBean(string, CJ_UpdateVersionModel.class);

                if(updateAndroidModel != null) {
                    // The server version is text parsed with Integer.valueOf, so a non-numeric
                    // value throws NumberFormatException here.
                    Integer newApp_version = Integer.valueOf(updateAndroidModel.getVersion());
                    Boolean mandatoryUpdate = updateAndroidModel.getMandatoryUpdate().equals("1");
                    // The dialog appears only when the update is flagged "1" and the installed
                    // code is lower. For example, installed 25 against server 26 with flag "1"
                    // prompts, while flag "0" at 26 only shows the up-to-date toast.
                    if(mandatoryUpdate && app_version<newApp_version){
                        /**
                         * 更新APP应用
                         */
                        showUpdateVersionAlertView(newApp_version);
                    }else{
                        Toast.makeText(getApplicationContext(), "当前APP为最新版本！！！", Toast.LENGTH_SHORT).show();
                    }

                }else{
                    Toast.makeText(getApplicationContext(), "当前APP为最新版本！！！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(int Status, String StatusMsg) {
                // Version check errors and failures only show a toast, and the screen stays
                // usable.
                Toast.makeText(getApplicationContext(), StatusMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(String errorMsg) {
                Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void _reloadLoginActionData(){
        //是否为空的判断
        if (TextUtils.isEmpty(accountLoginEditText.getText())) {
            // Checks run in order: empty account, then empty password, then consent. Only the
            // first failing check shows a message, and no request is sent.
            Toast.makeText(getApplicationContext(), "用户名不能为空!", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(pwdLoginEditText.getText())){
            Toast.makeText(getApplicationContext(), "密码不能为空!", Toast.LENGTH_SHORT).show();
        }else if(isSelPolicy.equals("1")){
            // Past this branch isSelPolicy is always "2". That value and the account name are
            // stored before the request is sent, so they persist even if the login fails.
            ProgressHUD.showErrorWithStatus(loginTipLoadDialog,"请先同意隐私政策和服务协议!",isLoginProgress);
        } else{
            /**
            * 记录登录账号 预发布情况，内侧人员测试账号
             */
            if(accountLoginEditText.getText().toString().equals("ceshi6")){
                // Only the account named ceshi6 is recorded under TestUserName; onCreate removes
                // that key the next time this screen is created.
                SPUtils.putValue(getApplicationContext(),"TestUserName",accountLoginEditText.getText().toString());
            }

            /**
             * 将隐私协议状态写入本地数据
             */
            SPUtils.putValue(getApplicationContext(),DishConstant.LoginSelPrivatePolicy, isSelPolicy);

            /***
             * 将当前用户账号存储到本地
             */
            SPUtils.putValue(getApplicationContext(),"RiskUserCompany",accountLoginEditText.getText().toString());

            /**
             * 登录
             */
            MainReqObject.reloadLoginDataReqUrl(CJ_LoginActivity.this, new ITRequestResult() {
                @Override
                public void onSuccessful(String string) {
                    Toast.makeText(getApplicationContext(), "登录成功！", Toast.LENGTH_SHORT).show();

                    HashMap modelBean = FastJsonHelper.getJsonToBean(string, HashMap.class);
                    /**
                     * 解析用户信息
                     */
                    Object userInfo = modelBean.get("userInfo");
                    // userInfo is converted to CJ_PersonModel from the raw map, and the token is
                    // read from the same map as text.
                    CJ_PersonModel upUser = FastJsonHelper.getJsonObjectToBean(userInfo, CJ_PersonModel.class);
                    /**
                     * 存储用户信息
                     */
                    CJ_PersonModel.savePersonData(getApplicationContext(), upUser);
                    /**
                     * 存储token
                     */
                    String token = modelBean.get("token").toString();
                    SPUtils.putValue(getApplicationContext(),"APP_Token", token);
                    /**
                     * 本地存储本次账号；密码不存储，并清除旧版本存下的密码
                     */
                    SPUtils.putValue(getApplicationContext(), "userAccountName", accountLoginEditText.getText().toString());
                    SPUtils.removeValue(getApplicationContext(), "userAccountPwd");

                    /**
                     * 跳转首页
                     */
                    Intent intent = new Intent();
                    intent.setClass(CJ_LoginActivity.this, MainActivity.class);
                    // MainActivity is started without finishing this screen.
                    startActivity(intent);
                }

                @Override
                public void onError(int Status, String StatusMsg) {
                    // 505 and 506 take the same path: the server message becomes the body of the
                    // device-binding dialog. Any other status only shows a toast.
                    if (Status == 505) {
                        login_showAlertViewWithAlertTitle(StatusMsg);
                    } else if (Status == 506) {
                        login_showAlertViewWithAlertTitle(StatusMsg);
                    } else {
                        Toast.makeText(getApplicationContext(), StatusMsg, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(String errorMsg) {
                    Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                }
            }, accountLoginEditText.getText().toString(), pwdLoginEditText.getText().toString());
        }

    }

    private void login_showAlertViewWithAlertTitle(String str){
        AlertViewDialog alertViewDialog = new AlertViewDialog(
                CJ_LoginActivity.this,
                "设备绑定",
                str,
                    new String[]{"是","否"},
                    new ButtonClickListener(){
                        @Override
                        public void buttonSelectClick(int pos) {
                            // 分别获取Button的点击事件
                            if(pos == 2000){
                                // Only position 2000 triggers binding; the single-button update
                                // dialog below uses the same value to start its download.
                                _reloadWithBindDeviceData();
                            }
                        }
                    });
        alertViewDialog.showAlertViewDialog();
    }

    private void _reloadWithBindDeviceData(){
        MainReqObject.reloadDeviceBindReqUrl(this, new ITRequestResult() {
            @Override
            public void onSuccessful(String string) {
                Toast.makeText(getApplicationContext(), "设备绑定成功！", Toast.LENGTH_SHORT).show();

                // After a successful bind, the full login routine runs again. It re-reads both
                // fields and repeats every validation before it sends a new request.
                _reloadLoginActionData();
            }

            @Override
            public void onError(int Status, String StatusMsg) {
                Toast.makeText(getApplicationContext(), StatusMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(String errorMsg) {
                Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
            }
        }, accountLoginEditText.getText().toString());
    }

    /**
     * 显示应用程序版本已更新
     * @param newApp_version 最新版本号
     */
    private void showUpdateVersionAlertView(int newApp_version){

        // The permission check runs before the dialog is built, whichever button is chosen later.
        SDCardUtils.verifyStoragePermissions(this);

        // Converted to text because UpdateAppManager takes the version as a string.
        final String newAppVersion_str = String.valueOf(newApp_version);

        AlertViewDialog alertViewDialog = new AlertViewDialog(
                CJ_LoginActivity.this,
                "APP已更新",
                "请更新最新版本！！！",
                new String[]{"确定"},
                new ButtonClickListener(){

                    @Override
                    public void buttonSelectClick(int pos) {
                        // 分别获取Button的点击事件
                        if(pos == 2000){
                            // The download location is fixed in this call; only the version text
                            // changes between updates.
                            UpdateAppManager updateManager = new UpdateAppManager(CJ_LoginActivity.this, "http://203.0.113.10/vfs-file-server/download/kushen.apk", newAppVersion_str);
                            updateManager.showDownloadDialog();
                        }

                    }
                });
        alertViewDialog.showAlertViewDialog();
    }

    /**
     * 监听手指屏幕事件，关闭手机软键盘
     * @param v:View
     * @param event:MotionEvent
     * @return 始终返回false，不消费事件
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN hides the keyboard, so this happens once per touch sequence, not on
        // every move.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            AppUtil.hideSoftKeyboard(CJ_LoginActivity.this);
        }
        return false;
    }

    /**
     * 系统返回按钮触发
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        System.out.println("按下了back键  onBackPressed");
    }


    /**
     * onKeyDown()
     * 绑定返回按钮关闭应用
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("按下了back键  onKeyDown()");
            /**
             * 关闭应用程序
             */
            AppManager.getInstance().finishAllActivity();
            // Closes every activity tracked by AppManager, not only this one. It returns false
            // without calling super.onKeyDown.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("执行 onDestroy()");
        // Dismissed before the reference is dropped, because a null field could no longer close a
        // dialog that is still showing.
        if(loginTipLoadDialog.isShowing()){
            loginTipLoadDialog.dismiss();
        }
        isLoginProgress = false;
        loginTipLoadDialog = null;
    }

    /**
     * 同意隐私协议
     */
    private void login_selPolicyImageButtonClick() {
        // Toggles between "1" and "2" and swaps the icon to match; the new value is stored only
        // when a login attempt passes validation.
        if (isSelPolicy.equals("1")) {
            /** 设置标签状态为选中状态 */
            isSelPolicy  = "2";
            selPolicyImageButton.setImageResource(R.mipmap.btn_vehicle_sel);
        } else {
            /** 设置标签状态为未选中状态 */
            isSelPolicy = "1";
            selPolicyImageButton.setImageResource(R.mipmap.btn_vehicle_nal);
        }
    }

    /**
     * 隐私政策
     */
    private void login_privatePolicyButtonClick() {
        Intent intent = new Intent();
        intent.setClass(CJ_LoginActivity.this, CJ_BaseWebActivity.class);
        intent.putExtra("WebBaseTitle","隐私政策");
        String url = "http://app-server.example:8080/docs/库审APP隐私政策.html";
        // The web activity receives its title and fixed document address as the extras
        // WebBaseTitle and WebBaseUrl.
        intent.putExtra("WebBaseUrl", url);
        startActivity(intent);
    }

    /**
     * 服务协议
     */
    private void login_seviceProtocolButtonClick() {
        Intent intent = new Intent();
        intent.setClass(CJ_LoginActivity.this, CJ_BaseWebActivity.class);
        intent.putExtra("WebBaseTitle","服务协议");
        String url = "http://app-server.example:8080/docs/库审APP服务协议.html";
        // Same extras as the privacy policy page, with the service agreement title and document
        // address.
        intent.putExtra("WebBaseUrl", url);
        startActivity(intent);
    }
}
