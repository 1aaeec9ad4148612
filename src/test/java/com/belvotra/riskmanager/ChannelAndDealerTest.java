/*
 * Tests the channel list and a channel's dealer list against the data the server holds. A channel
 * row opens the dealer list with its channel id, empty data shows each screen's empty view, and a
 * dealer row's buttons start sign-in and the report screen. The report test then feeds result 1000
 * back to the dealer list and waits for the reload to hide the report button.
 */
package com.belvotra.riskmanager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.belvotra.riskmanager.pages.model.CJ_AgencyListModel;
import com.belvotra.riskmanager.pages.model.CJ_ReportModel;
import com.belvotra.riskmanager.pages.view.CJ_AgencyListActivity;
import com.belvotra.riskmanager.pages.view.CJ_BusinessChannelActivity;
import com.belvotra.riskmanager.pages.view.CJ_PollingReportActivity;
import com.belvotra.riskmanager.pages.view.CJ_SignInActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChannelAndDealerTest extends AppTestSupport {

    @Test
    public void channelsAreListedAndOneOpensItsDealers() throws Exception {
        login("auditor", "123456");
        final Activity channels = Robolectric.buildActivity(CJ_BusinessChannelActivity.class).setup().get();
        final ListView list = (ListView) channels.findViewById(R.id.listview_businesschannel);
        // The server holds two channels; row 1 is the second, whose id is c2.
        waitFor(() -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(1, null, list);
        assertTrue(texts(row).contains("建设银行汽车金融"));

        click(row.findViewById(R.id.button_putIntoBusinessChannel));
        Intent dealers = nextStarted(channels);
        assertEquals(CJ_AgencyListActivity.class.getName(), dealers.getComponent().getClassName());
        // The channel id travels as a string extra.
        assertEquals("c2", dealers.getStringExtra("ChannelId"));
    }

    @Test
    public void noChannelsShowTheEmptyView() throws Exception {
        login("auditor", "123456");
        // Clearing the server's channel array before the screen opens makes its request return an
        // empty list.
        server.data().getJSONArray("channels").clear();
        final Activity channels = Robolectric.buildActivity(CJ_BusinessChannelActivity.class).setup().get();
        waitFor(() -> channels.findViewById(R.id.emptyview_businesschannel).getVisibility() == View.VISIBLE);
        // When the empty view shows, the list view is hidden.
        assertEquals(View.GONE, channels.findViewById(R.id.listview_businesschannel).getVisibility());
    }

    @Test
    public void dealersAreListedAndTheirButtonsStartAuditAndReport() throws Exception {
        login("auditor", "123456");
        Intent intent = new Intent().putExtra("ChannelId", "c1");
        ActivityController<CJ_AgencyListActivity> controller = Robolectric.buildActivity(CJ_AgencyListActivity.class, intent).setup();
        final Activity dealers = controller.get();
        final ListView list = (ListView) dealers.findViewById(R.id.listView_agencyList);
        // Channel c1 is expected to hold two dealers, and row 0 is d1.
        waitFor(() -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(texts(row).containsAll(Arrays.asList("RW20261201", "任务名称: 十二月库存审计", "华东汽车销售有限公司",
                "上海市浦东新区张江路100号", "店方人员:王强", "开始时间:2026-12-01", "结束时间:2026-12-31", "生成报告", "开始审计")));

        click(row.findViewById(R.id.button_agencyAuditStart));
        Intent signIn = nextStarted(dealers);
        assertEquals(CJ_SignInActivity.class.getName(), signIn.getComponent().getClassName());
        assertEquals("c1", signIn.getStringExtra("ChannelId"));
        // Sign-in receives both the channel id and the dealer as a parcelable model.
        assertEquals("d1", ((CJ_AgencyListModel) signIn.getParcelableExtra("AgencyListModel")).getId());

        click(row.findViewById(R.id.button_agencyCreatePollingReport));
        // waitForStarted skips any other screens started before the report screen, such as
        // permission requests.
        final Intent[] report = {waitForStarted(dealers, CJ_PollingReportActivity.class)};
        assertEquals("生成巡检报告", report[0].getStringExtra("PollingReportTitle"));
        assertEquals("华东汽车销售有限公司", ((CJ_ReportModel) report[0].getParcelableExtra("PollingReportModel")).getCompanyName());
        // The report screen is started for a result, with request code 1000.
        assertEquals(1000, shadowOf(dealers).getNextStartedActivityForResult().requestCode);

        // the report screen's result 1000 reloads the list, where the dealer now has its report
        shadowOf(dealers).receiveResult(report[0], 1000, null);
        // The row is rebuilt from the adapter on each poll, because the reload changes the
        // dealer's data and the old row view does not reflect it.
        waitFor(() -> list.getAdapter().getView(0, null, list).findViewById(R.id.button_agencyCreatePollingReport).getVisibility() == View.GONE);
    }

    @Test
    public void noDealersShowTheEmptyView() throws Exception {
        login("auditor", "123456");
        // Channel c2 has no dealers on the server, so its list comes back empty.
        final Activity dealers = Robolectric.buildActivity(CJ_AgencyListActivity.class, new Intent().putExtra("ChannelId", "c2")).setup().get();
        waitFor(() -> dealers.findViewById(R.id.emptyview_agencylist).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, dealers.findViewById(R.id.listView_agencyList).getVisibility());
    }
}
