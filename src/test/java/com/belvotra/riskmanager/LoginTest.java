/*
 * Exercises the login screen against the test server: a good account signs in and saves its
 * session, and the form rejects bad input before any request is sent. Each form check is tried in
 * turn: empty account, empty password, privacy terms not accepted, and then a wrong password that
 * reaches the server. One test covers an account the device is not bound to, which asks to bind
 * and then signs in. Another copies the device ID to the clipboard. Values saved through SPUtils
 * are read back to check what a sign-in leaves behind.
 */
package com.belvotra.riskmanager;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageButton;

import com.prisatro.basefoundation.tools.DeviceTokenUtil;
import com.prisatro.basefoundation.tools.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestSupport {

    @Test
    public void goodAccountStoresTokenAndUserAndOpensHome() throws Exception {
        // login signs in through the real screen and returns the intent that screen started, which
        // must be for home.
        Intent home = login("auditor", "123456");
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        String token = SPUtils.getValue(app, "APP_Token", "").toString();
        assertFalse(token.isEmpty());
        assertEquals("u1", SPUtils.getValue(app, "id", ""));
        assertEquals("auditor", SPUtils.getValue(app, "username", ""));
        assertEquals("张明", SPUtils.getValue(app, "realname", ""));

        // the account is remembered for the next visit, the password is not kept
        Activity again = Robolectric.buildActivity(CJ_LoginActivity.class).setup().get();
        assertEquals("auditor", ((EditText) again.findViewById(R.id.editText_loginAccount)).getText().toString());
        assertEquals("", ((EditText) again.findViewById(R.id.editText_loginPwd)).getText().toString());
        assertEquals("", SPUtils.getValue(app, "userAccountPwd", ""));
    }

    @Test
    public void formChecksComeBeforeTheServer() throws Exception {
        Activity login = Robolectric.buildActivity(CJ_LoginActivity.class).setup().get();
        // The startup version check's message is waited out first, so it cannot arrive after a tap
        // below and become the latest message read.
        waitForToast("当前APP为最新版本！！！");
        // Each tap below fills in one more field, so the messages come in form order: account,
        // password, privacy terms, and only then the server.
        click(login.findViewById(R.id.button_login));
        assertEquals("用户名不能为空!", latestToast());

        type((EditText) login.findViewById(R.id.editText_loginAccount), "auditor");
        click(login.findViewById(R.id.button_login));
        assertEquals("密码不能为空!", latestToast());

        type((EditText) login.findViewById(R.id.editText_loginPwd), "wrong");
        click(login.findViewById(R.id.button_login));
        assertTrue(dialogTexts().contains("请先同意隐私政策和服务协议!"));

        ImageButton policy = (ImageButton) login.findViewById(R.id.imageBtn_login_selPolicy);
        // The privacy toggle is checked through the drawable's resource ID, which flips from the
        // unselected image to the selected one on tap.
        assertEquals(R.mipmap.btn_vehicle_nal, shadowOf(policy.getDrawable()).getCreatedFromResId());
        click(policy);
        assertEquals(R.mipmap.btn_vehicle_sel, shadowOf(policy.getDrawable()).getCreatedFromResId());

        click(login.findViewById(R.id.button_login));
        waitForToast("用户名或密码错误");
        // A failed sign-in must not start any screen, so there is no started intent to read.
        assertNull(nextStarted(login));
    }

    @Test
    public void unboundDeviceIsBoundOnRequestThenLogsIn() throws Exception {
        Activity login = Robolectric.buildActivity(CJ_LoginActivity.class).setup().get();
        type((EditText) login.findViewById(R.id.editText_loginAccount), "newphone");
        type((EditText) login.findViewById(R.id.editText_loginPwd), "123456");
        click(login.findViewById(R.id.imageBtn_login_selPolicy));
        click(login.findViewById(R.id.button_login));
        waitFor(() -> dialogTexts().contains("设备绑定"));
        assertTrue(dialogTexts().contains("当前设备未绑定该账号，是否绑定？"));

        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是"));
        waitForStarted(login, MainActivity.class);
        // The server's second user record is the one for this account, and binding adds this
        // device's ID to its device list.
        assertTrue(server.data().getJSONArray("users").getJSONObject(1).getJSONArray("devices")
                .contains(DeviceTokenUtil.getUniquePsuedoDeviceID()));
        assertFalse(SPUtils.getValue(login, "APP_Token", "").toString().isEmpty());
    }

    @Test
    public void copyDeviceIdPutsItOnTheClipboard() throws Exception {
        Activity login = Robolectric.buildActivity(CJ_LoginActivity.class).setup().get();
        click(login.findViewById(R.id.button_login_uuid));
        ClipboardManager clipboard = (ClipboardManager) login.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(DeviceTokenUtil.getUniquePsuedoDeviceID(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已将设备号复制到剪切板！", latestToast());
    }
}
