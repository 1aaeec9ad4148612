/*
 * Drives the home screen and the settings screen as a signed-in user, against the test server that
 * AppTestSupport provides. The first test checks that each home grid cell has its title and opens
 * its screen, and that back on home also closes an open settings screen. The second test stores
 * key-check rows for one dealer, shows the user's details on settings, clears that local cache and
 * logs out. It then proves the logout took effect, because a request made with the stored session
 * now comes back as a 401 error.
 */
package com.belvotra.riskmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.belvotra.riskmanager.pages.view.CJ_BusinessChannelActivity;
import com.belvotra.riskmanager.pages.view.CJ_KeyCheckActivity;
import com.belvotra.riskmanager.pages.view.CJ_ReportListActivity;
import com.belvotra.riskmanager.pages.view.CJ_SettingActivity;
import com.belvotra.riskmanager.utility.cache.MyDataBaseManager;
import com.belvotra.riskmanager.utility.constant.URLUtil;
import com.belvotra.riskmanager.utility.network.ITRequestResult;
import com.belvotra.riskmanager.utility.network.OKHttpUtil;
import com.prisatro.basefoundation.tools.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HomeAndSettingsTest extends AppTestSupport {

    @Test
    public void homeGridCellsOpenTheirScreensAndBackClosesTheApp() throws Exception {
        // The intent that login returns is the one the login screen started, so home is built
        // exactly as a real sign-in would open it.
        Activity home = Robolectric.buildActivity(MainActivity.class, login("auditor", "123456")).setup().get();
        GridView grid = (GridView) home.findViewById(R.id.gridview_main);
        assertEquals(3, grid.getAdapter().getCount());

        String[] names = {"审计", "审计报告", "设置"};
        Class<?>[] screens = {CJ_BusinessChannelActivity.class, CJ_ReportListActivity.class, CJ_SettingActivity.class};
        // The names and screens arrays are read by the same index, so a cell added to the grid
        // must be added to both arrays in the same position.
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.text_mainTitle)).getText());
            clickItem(grid, i);
            assertEquals(screens[i].getName(), nextStarted(home).getComponent().getClassName());
        }

        // Settings is opened before the back press so the test can show that the back press ends
        // the whole app: it finishes this other open screen as well as home.
        Activity settings = Robolectric.buildActivity(CJ_SettingActivity.class).setup().get();
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void settingsShowUserClearTheCacheAndLogOut() throws Exception {
        login("auditor", "123456");
        // The token is read before logout, so the assertion at the end can show that a session
        // existed and that the later 401 comes from logging out.
        final String oldToken = SPUtils.getValue(org.robolectric.RuntimeEnvironment.getApplication(), "APP_Token", "").toString();

        // a key check stores the dealer's rows locally
        Bundle extras = new Bundle();
        extras.putParcelable("AgencyListModel", dealer("d1"));
        Robolectric.buildActivity(CJ_KeyCheckActivity.class, new Intent().putExtras(extras)).setup();
        // Opening the key check for d1 fills the local database as a side effect, and the test
        // waits for all three rows so the cache-clear below has something to remove.
        waitFor(() -> MyDataBaseManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).getAllKeyCheckDataList("d1").size() == 3);

        final Activity settings = Robolectric.buildActivity(CJ_SettingActivity.class).setup().get();
        assertEquals("auditor", ((TextView) settings.findViewById(R.id.text_settingUser)).getText());
        assertEquals("张明", ((TextView) settings.findViewById(R.id.text_settingUserName)).getText());
        assertEquals("Version 1.4.3", ((TextView) settings.findViewById(R.id.text_settingCurrentVersion)).getText());

        click(settings.findViewById(R.id.button_settingCurrentVersion));
        waitForToast("当前APP为最新版本！！！");

        click(settings.findViewById(R.id.button_settingClearCacheData));
        // The confirm button is searched for inside the latest dialog's view tree, so the click
        // only lands if the confirmation dialog is actually showing.
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "清理缓存数据"));
        assertEquals("清理完成！", latestToast());
        assertEquals(0, MyDataBaseManager.getInstance(settings).getAllKeyCheckDataList("d1").size());

        click(settings.findViewById(R.id.button_settingLoginOut));
        waitForStarted(settings, CJ_LoginActivity.class);
        assertTrue(settings.isFinishing());
        assertEquals("", SPUtils.getValue(settings, "username", ""));
        assertEquals("", SPUtils.getValue(settings, "id", ""));

        // A one-element array lets the anonymous callback store its outcome, since a local
        // captured by it must be effectively final.
        final String[] answer = new String[1];
        OKHttpUtil.getInstance(settings).getRequestAsyncEnqueue(URLUtil.BaseHttpReq + URLUtil.BusinessChannelReq, new ITRequestResult() {
            public void onSuccessful(String str) {
                answer[0] = "success";
            }

            public void onError(int status, String res) {
                // The status and the message are joined with no separator, so a 401 with its
                // message gives the single string asserted below.
                answer[0] = status + res;
            }

            public void onFailure(String notifyMsg) {
                answer[0] = notifyMsg;
            }
        });
        waitFor(() -> answer[0] != null);
        assertEquals("401登录已失效，请重新登录", answer[0]);
        assertFalse(oldToken.isEmpty());
    }
}
