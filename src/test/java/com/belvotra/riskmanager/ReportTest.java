/*
 * Tests the inspection report flow against the test server. A report is started from the first
 * dealer of channel c1, two choice rows and the violation text are filled in, and one photo slot
 * goes through the camera, a square crop and an upload before the form is submitted. The stored
 * report and photo are then read back from the server. The report list must show the report, and a
 * tap must open it for editing with the saved values. A second test deletes the server's reports
 * after the form opens, so submitting fails and the form has to stay open.
 */
package com.belvotra.riskmanager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belvotra.riskmanager.pages.model.CJ_ReportModel;
import com.belvotra.riskmanager.pages.view.CJ_AgencyListActivity;
import com.belvotra.riskmanager.pages.view.CJ_PollingReportActivity;
import com.belvotra.riskmanager.pages.view.CJ_ReportListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics make real bitmaps, so the cropped photo's width and the stored image's size can
 * be measured.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportTest extends AppTestSupport {

    /** Creates a report for the first dealer of channel c1 through the dealer list. */
    private Intent createReportFromDealerList() throws Exception {
        final Activity dealers = Robolectric.buildActivity(CJ_AgencyListActivity.class, new Intent().putExtra("ChannelId", "c1")).setup().get();
        final ListView list = (ListView) dealers.findViewById(R.id.listView_agencyList);
        // The list fills in after its request returns, so the test waits until the adapter holds
        // both of the channel's dealers.
        waitFor(() -> list.getAdapter().getCount() == 2);
        // The button is clicked on a view the adapter builds fresh for position 0, not on a row
        // taken from the screen.
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.button_agencyCreatePollingReport));
        return waitForStarted(dealers, CJ_PollingReportActivity.class);
    }

    /** The choice row with this title, from the report form. */
    private static View choiceRow(Activity report, String title) {
        // Every choice row uses the same radio button IDs, so the search starts from the row that
        // holds the title label rather than the whole window.
        return (View) withText(report.getWindow().getDecorView(), title).getParent();
    }

    @Test
    public void reportIsCreatedFilledWithAPhotoAndSubmittedThenOpenedFromTheList() throws Exception {
        login("auditor", "123456");
        // The 900 by 600 camera photo has a shorter side of 600, so the 1:1 crop gives a 600 by
        // 600 image.
        cameraTakes(900, 600, Color.MAGENTA);
        Intent reportIntent = createReportFromDealerList();
        final Activity report = Robolectric.buildActivity(CJ_PollingReportActivity.class, reportIntent).setup().get();
        assertEquals("生成巡检报告", ((TextView) report.findViewById(R.id.text_navTitle)).getText().toString());
        assertTrue(texts(report.getWindow().getDecorView()).contains("商户名称: 华东汽车销售有限公司"));

        // The second choice is stored as "2" and the first as "1", which the server checks further
        // down confirm.
        click(choiceRow(report, "检查状态").findViewById(R.id.radio_reportChoiceSecond));
        click(choiceRow(report, "存货情况").findViewById(R.id.radio_reportChoiceFirst));
        type((EditText) report.findViewById(R.id.editText_pollingReportViolation), "展厅车辆未挂牌");

        // a photo slot: camera, 1:1 crop, upload, and the slot shows it
        ViewGroup photos = (ViewGroup) report.findViewById(R.id.layout_pollingReportPhotos);
        final ImageButton shopFront = (ImageButton) photos.getChildAt(0).findViewById(R.id.imageBtn_reportPhoto);
        click(shopFront);
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照"));
        runCamera(report);
        // The slot shows the cropped photo, so its width drops from the camera's 900 to 600.
        waitFor(() -> shownWidth(shopFront) == 600);

        click(report.findViewById(R.id.button_pollingReportSubmit));
        // The report closes itself only after the upload answers, so the test waits for it to
        // finish before reading the result.
        waitFor(report::isFinishing);
        assertEquals(1000, shadowOf(report).getResultCode());

        // The only report on the server is the one just created, so index 0 is this report.
        JSONObject stored = server.data().getJSONArray("reports").getJSONObject(0);
        assertEquals("2", stored.getString("checkState"));
        assertEquals("1", stored.getString("stockSituation"));
        assertEquals("展厅车辆未挂牌", stored.getString("violationDesc"));
        byte[] photo = server.photo(stored.getString("photoShopPositive"));
        assertEquals(600, BitmapFactory.decodeByteArray(photo, 0, photo.length).getWidth());
        assertEquals(600, BitmapFactory.decodeByteArray(photo, 0, photo.length).getHeight());

        // the report list shows it, and a tap opens it for editing with what was saved
        final Activity reports = Robolectric.buildActivity(CJ_ReportListActivity.class).setup().get();
        final ListView list = (ListView) reports.findViewById(R.id.listView_reportList);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("异常", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.textview_reportListStatus)).getText().toString());
        clickItem(list, 0);
        // The edit intent must carry the edit title and the saved report model, and the editing
        // form is then built from it.
        final Intent[] edit = {waitForStarted(reports, CJ_PollingReportActivity.class)};
        assertEquals("修改巡检报告", edit[0].getStringExtra("PollingReportTitle"));
        assertEquals("展厅车辆未挂牌", ((CJ_ReportModel) edit[0].getParcelableExtra("PollingReportModel")).getViolationDesc());
        Activity editing = Robolectric.buildActivity(CJ_PollingReportActivity.class, edit[0]).setup().get();
        assertTrue(((RadioButton) choiceRow(editing, "检查状态").findViewById(R.id.radio_reportChoiceSecond)).isChecked());
        assertEquals("展厅车辆未挂牌", ((EditText) editing.findViewById(R.id.editText_pollingReportViolation)).getText().toString());
        // The photo slot's label shows it as uploaded, which proves the saved photo reference was
        // read back into the form.
        assertTrue(texts(editing.getWindow().getDecorView()).contains("门店正面（已上传）"));
    }

    @Test
    public void serverErrorKeepsTheReportOpen() throws Exception {
        login("auditor", "123456");
        Intent reportIntent = createReportFromDealerList();
        Activity report = Robolectric.buildActivity(CJ_PollingReportActivity.class, reportIntent).setup().get();
        // Removing every report after the form has opened means the submit refers to a report the
        // server no longer has.
        server.data().getJSONArray("reports").clear();
        click(report.findViewById(R.id.button_pollingReportSubmit));
        waitForToast("报告不存在");
        // After the server's error message the form stays open, so the user can still retry or
        // edit.
        assertFalse(report.isFinishing());
    }
}
