/*
 * Drives a bill check from start to finish. A logged-in user opens a dealer's bill list and then
 * the detail screen of its one bill, where each submit stops on the next missing field. The user
 * then fills the dates, takes two photos and submits, and the test reads the server's stored bill
 * to check the dates, texts and uploaded photos. A second pass reopens the bill, deletes the
 * stored outbound-order photo in the viewer and submits again. pickDate and confirmShows wrap the
 * date dialog and the tap-then-toast check, and openBill repeats the path from list to detail.
 */
package com.belvotra.riskmanager;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belvotra.riskmanager.pages.view.CJ_BillCheckActivity;
import com.belvotra.riskmanager.pages.view.CJ_BillCheckDetailActivity;
import com.belvotra.riskmanager.pages.view.CJ_LookPicActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes Bitmap encoding and decoding run for real, so photo widths can be
 * compared after a round trip through a file and the server.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BillCheckTest extends AppTestSupport {

    /** Picks a day in the date dialog that the button opens. */
    private static void pickDate(View button, int year, int month, int day) throws Exception {
        click(button);
        // The cast fails unless the button's click left a DatePickerDialog as the latest dialog.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero, so month 11 selects the twelfth month, as the
        // repayment assertion below shows.
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void confirmShows(Activity detail, String toast) throws Exception {
        click(detail.findViewById(R.id.button_billCheckDetail_makeSure));
        // The toast is read right after the click's idle with no waiting, so each validation
        // message must appear without any network round trip.
        assertEquals(toast, latestToast());
    }

    @Test
    public void billWithDatesAndPhotoIsSubmitted() throws Exception {
        // Agreeing to the privacy policy runs the application's setup before location and camera
        // are used.
        agreePrivacy();
        login("auditor", "123456");
        locateAt(31.2304, 121.4737, "上海市浦东新区张江路100号");
        cameraTakes(700, 500, Color.YELLOW);
        Bundle extras = new Bundle();
        extras.putParcelable("AgencyListModel", dealer("d1"));
        final Activity bills = Robolectric.buildActivity(CJ_BillCheckActivity.class, new Intent().putExtras(extras)).setup().get();
        final ListView list = (ListView) bills.findViewById(R.id.listview_billCheck);
        // The list fills asynchronously from the server, and dealer d1 is expected to have exactly
        // one bill.
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(texts(row).containsAll(Arrays.asList("车架号: LSVAB4187E2100001", "核查日期: 2026-12-01 09:30:00")));
        click(row.findViewById(R.id.button_billCheckList_detail));
        Intent detailIntent = nextStarted(bills);
        assertEquals(CJ_BillCheckDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        final Activity detail = Robolectric.buildActivity(CJ_BillCheckDetailActivity.class, detailIntent).setup().get();
        // The checks follow a fixed order: repayment date, invoice date, outbound date, then
        // invoice photo. Leaving out a step changes which toast appears next.
        confirmShows(detail, "请选择还款日期！");
        pickDate(detail.findViewById(R.id.button_billCheckDetail_repayDate), 2026, 11, 20);
        assertEquals("2026-12-20", ((TextView) detail.findViewById(R.id.button_billCheckDetail_repayDate)).getText().toString());
        confirmShows(detail, "请选择发票日期！");
        // Month 10, counted from zero, is the eleventh month, which matches the invoiceDate stored
        // later.
        pickDate(detail.findViewById(R.id.button_billCheckDetail_billDate), 2026, 10, 5);
        confirmShows(detail, "请选择出库日期！");
        pickDate(detail.findViewById(R.id.button_billCheckDetail_outLibDate), 2026, 10, 9);
        confirmShows(detail, "请传发票拍照！");

        click(detail.findViewById(R.id.imageBtn_billCheckDetail_billPhoto));
        runCamera(detail);
        // The button shows a bitmap 700 wide once the picture from cameraTakes has come back from
        // the camera screen.
        waitFor(() -> shownWidth((ImageButton) detail.findViewById(R.id.imageBtn_billCheckDetail_billPhoto)) == 700);
        click(detail.findViewById(R.id.imageBtn_billCheckDetail_outLibPhoto));
        runCamera(detail);
        waitFor(() -> shownWidth((ImageButton) detail.findViewById(R.id.imageBtn_billCheckDetail_outLibPhoto)) == 700);
        type((EditText) detail.findViewById(R.id.editText_billCheckDetail_overdueDay), "3");
        type((EditText) detail.findViewById(R.id.editText_billCheckDetail_remark), "已按期还款");
        // Every required field is now set, so this submit reaches the server, and the screen
        // finishes when it succeeds.
        click(detail.findViewById(R.id.button_billCheckDetail_makeSure));
        waitFor(detail::isFinishing);

        JSONObject bill = server.data().getJSONArray("bills").getJSONObject(0);
        assertEquals("2026-12-20", bill.getString("repaymentDate"));
        assertEquals("2026-11-05", bill.getString("invoiceDate"));
        assertEquals("2026-11-09", bill.getString("outOrderDate"));
        assertEquals("3", bill.getString("overdueDays"));
        assertEquals("已按期还款", bill.getString("remark"));
        // No insurance photo was taken, so that field is stored empty.
        assertEquals("", bill.getString("picInsure"));
        String invoice = bill.getString("picInvoice");
        // The stored invoice name fetches the uploaded bytes; a decoded width of 700 shows the
        // photo kept its size through the upload.
        byte[] photo = server.photo(invoice);
        assertEquals(700, BitmapFactory.decodeByteArray(photo, 0, photo.length).getWidth());
        assertTrue(server.photo(bill.getString("picOutOrder")) != null);

        // the stored outbound-order photo, deleted in the viewer, is gone after the next submit
        final Activity again = Robolectric.buildActivity(CJ_BillCheckDetailActivity.class, openBill()).setup().get();
        click(again.findViewById(R.id.imageBtn_billCheckDetail_outLibPhoto));
        Intent viewerIntent = waitForStarted(again, CJ_LookPicActivity.class);
        Activity viewer = Robolectric.buildActivity(CJ_LookPicActivity.class, viewerIntent).setup().get();
        click(viewer.findViewById(R.id.button_lookPicDelete));
        // Hands the viewer's delete result back to the detail screen, as Android does when the
        // viewer finishes.
        shadowOf(again).receiveResult(viewerIntent, shadowOf(viewer).getResultCode(), null);
        click(again.findViewById(R.id.button_billCheckDetail_makeSure));
        waitFor(again::isFinishing);
        // The bill object read earlier is checked again; the test relies on the server updating
        // that same object in place.
        assertEquals("", bill.getString("picOutOrder"));
        // Only the deleted photo is cleared, and the invoice keeps its earlier name.
        assertEquals(invoice, bill.getString("picInvoice"));
    }

    /** Opens the dealer's bill list and returns the intent its first row's detail button starts. */
    private Intent openBill() throws Exception {
        Bundle extras = new Bundle();
        extras.putParcelable("AgencyListModel", dealer("d1"));
        final Activity bills = Robolectric.buildActivity(CJ_BillCheckActivity.class, new Intent().putExtras(extras)).setup().get();
        final ListView list = (ListView) bills.findViewById(R.id.listview_billCheck);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // The next started intent is returned unfiltered, on the assumption that the detail screen
        // is the first thing the list starts.
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.button_billCheckList_detail));
        return nextStarted(bills);
    }
}
