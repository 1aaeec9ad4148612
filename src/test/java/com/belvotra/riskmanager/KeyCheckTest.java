/*
 * Runs the key check for dealer d1 end to end on a test server holding three vehicles, one of them
 * already checked. In the tests, list positions 1 to 3 stand for the vehicles v1 to v3. One test
 * sends a single car through the feedback screen with a photo. Another shows that confirming an
 * already checked car unchanged returns no result. A third taps the tabs after the list failed to
 * load. The last selects several cars, sends them through batch feedback and submits them.
 * Feedback screens are built from the intent the key check started, and their results are handed
 * back by hand with receiveResult. The server's vehicle records are read afterwards to check what
 * was stored.
 */
package com.belvotra.riskmanager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvotra.riskmanager.pages.model.CJ_KeyModel;
import com.belvotra.riskmanager.pages.view.CJ_BatchKeyFeedbackActivity;
import com.belvotra.riskmanager.pages.view.CJ_KeyCheckActivity;
import com.belvotra.riskmanager.pages.view.CJ_KeyFeedbackActivity;
import com.belvotra.riskmanager.pages.view.CJ_LookPicActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics make real bitmaps, so the pixel width of a shown photo can be measured.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyCheckTest extends AppTestSupport {

    private Activity openKeyCheck() throws Exception {
        Bundle extras = new Bundle();
        extras.putParcelable("AgencyListModel", dealer("d1"));
        final Activity keyCheck = Robolectric.buildActivity(CJ_KeyCheckActivity.class, new Intent().putExtras(extras)).setup().get();
        // The All tab showing 3 is what proves the list has loaded, so every test that uses this
        // helper starts with all three rows present.
        waitFor(() -> "全部(3)".contentEquals(((TextView) keyCheck.findViewById(R.id.button_certOrKeyCheckAllSearch)).getText()));
        return keyCheck;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The VINs of the rows on screen that show the select box. */
    private static List<String> rowsShowingSelectBox(ListView list) {
        // The check guards the empty answers asserted later: if the list were not laid out it
        // would have no children, and an empty result would pass for the wrong reason.
        assertTrue("list not laid out", list.getChildCount() > 1);
        List<String> vins = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View box = list.getChildAt(i).findViewById(R.id.imageview_certOrKeyCheckRemark);
            // Rows without the box view, or with the box hidden, are left out, so only rows that
            // are currently selectable or selected are counted.
            if (box != null && box.getVisibility() == View.VISIBLE) {
                vins.add(((TextView) list.getChildAt(i).findViewById(R.id.textview_certOrKeyCheckCarVINNum)).getText().toString());
            }
        }
        return vins;
    }

    @Test
    public void keyFeedbackWithPhotoIsSubmittedAndShownChecked() throws Exception {
        agreePrivacy();
        login("auditor", "123456");
        // The fixed location and the camera's fake 800 by 600 photo make the upload and its shown
        // size predictable.
        locateAt(31.2304, 121.4737, "上海市浦东新区张江路100号");
        cameraTakes(800, 600, Color.BLUE);
        final Activity keyCheck = openKeyCheck();
        // Two of the three cars start unchecked, and submitting v1 later moves the checked count
        // from 1 to 2.
        assertEquals("未查(2)", text(keyCheck, R.id.button_certOrKeyCheckFailure));

        clickItem((ListView) keyCheck.findViewById(R.id.listview_keycheck), 1);
        Intent feedbackIntent = nextStarted(keyCheck);
        assertEquals(CJ_KeyFeedbackActivity.class.getName(), feedbackIntent.getComponent().getClassName());
        final Activity feedback = Robolectric.buildActivity(CJ_KeyFeedbackActivity.class, feedbackIntent).setup().get();

        // Confirming with no key count must only show the warning and leave the screen open, which
        // the next two lines check.
        click(feedback.findViewById(R.id.button_keyFeedbackMakeSure));
        assertEquals("请填写钥匙数量！", latestToast());
        assertTrue(!feedback.isFinishing());

        type((EditText) feedback.findViewById(R.id.edit_keyFeedbackKeyNumber), "2");
        // Marking the car as not starting is what later stores keyCanRun as "0".
        click(feedback.findViewById(R.id.button_keyFeedbackNotStart));
        type((EditText) feedback.findViewById(R.id.editText_keyFeedbackRemark), "一把在销售处");
        click(feedback.findViewById(R.id.imageBtn_keyFeedbackUploadPhoto));
        runCamera(feedback);
        waitFor(() -> dialogTexts().contains("上传图片成功！"));
        // The key photo is shown at the camera's full 800 width, with no crop, unlike report
        // photos.
        assertEquals(800, shownWidth((ImageView) feedback.findViewById(R.id.imageBtn_keyFeedbackUploadPhoto)));
        assertTrue(vehicle("v1").getString("carPicKey") != null);

        // the uploaded photo opens in the viewer from its bytes
        click(feedback.findViewById(R.id.imageBtn_keyFeedbackUploadPhoto));
        Intent viewer = waitForStarted(feedback, CJ_LookPicActivity.class);
        assertEquals(1, viewer.getIntExtra("LookPicTag", 0));

        click(feedback.findViewById(R.id.button_keyFeedbackMakeSure));
        assertEquals(1000, shadowOf(feedback).getResultCode());
        // Robolectric does not pass results between screens by itself, so the feedback screen's
        // result is delivered by hand with the same request intent.
        shadowOf(keyCheck).receiveResult(feedbackIntent, 1000, shadowOf(feedback).getResultIntent());
        // The car now waits to be submitted: the pending count is 1 until the submit button sends
        // it.
        assertEquals("1 台", text(keyCheck, R.id.textview_keyCheckSubmitNum));

        click(keyCheck.findViewById(R.id.button_keyCheckSubmit));
        waitFor(() -> "已查(2)".equals(text(keyCheck, R.id.button_certOrKeyCheckSuccess)));
        // A successful submit resets the pending count to 0 and moves the car to the checked tab.
        assertEquals("0 台", text(keyCheck, R.id.textview_keyCheckSubmitNum));
        assertEquals("1", vehicle("v1").getString("keyCheckStatus"));
        assertEquals("2", vehicle("v1").getString("keyNum"));
        assertEquals("0", vehicle("v1").getString("keyCanRun"));
        assertEquals("一把在销售处", vehicle("v1").getString("keyRemark"));
    }

    @Test
    public void checkedCarThatCannotStartConfirmedUnchangedReturnsNothing() throws Exception {
        // Setting keyCanRun to "0" on the server makes v3 come back as checked and not starting,
        // so opening it with no edits and confirming changes nothing.
        vehicle("v3").put("keyCanRun", "0");
        login("auditor", "123456");
        Activity keyCheck = openKeyCheck();
        clickItem((ListView) keyCheck.findViewById(R.id.listview_keycheck), 3);
        Activity feedback = Robolectric.buildActivity(CJ_KeyFeedbackActivity.class, nextStarted(keyCheck)).setup().get();
        click(feedback.findViewById(R.id.button_keyFeedbackMakeSure));
        assertTrue(feedback.isFinishing());
        // No result intent means the key check screen gets nothing to add to its pending list.
        assertNull(shadowOf(feedback).getResultIntent());
    }

    @Test
    public void tabsAndSelectTappedAfterTheListFailedKeepTheScreen() throws Exception {
        login("auditor", "123456");
        Bundle extras = new Bundle();
        extras.putParcelable("AgencyListModel", dealer("d1"));
        // The screen is opened while the server is down, so the list never loads and every tab tap
        // below has to answer with a message instead of a list.
        Activity keyCheck = openWhileServerIsDown(CJ_KeyCheckActivity.class, extras);
        // Entering select mode first shows that the tabs still answer with a message, rather than
        // acting on a selection, when there is no list.
        click(keyCheck.findViewById(R.id.btn_navRight));
        click(keyCheck.findViewById(R.id.button_certOrKeyCheckSuccess));
        assertEquals("请开始钥匙核查！", latestToast());
        click(keyCheck.findViewById(R.id.button_certOrKeyCheckFailure));
        assertEquals("已完成钥匙核查！", latestToast());
    }

    @Test
    public void batchFeedbackAppliesToEverySelectedCar() throws Exception {
        login("auditor", "123456");
        final Activity keyCheck = openKeyCheck();
        ListView list = (ListView) keyCheck.findViewById(R.id.listview_keycheck);
        click(keyCheck.findViewById(R.id.btn_navRight));
        // In select mode the right nav button reads cancel, and after the batch result it goes
        // back to select, as checked further down.
        assertEquals("取消", text(keyCheck, R.id.btn_navRight));
        clickItem(list, 1);
        clickItem(list, 2);
        clickItem(list, 3); // already checked: not selectable
        // Only v1 and v2 count: the tap on v3 is ignored because it is already checked, so 2 cars
        // are selected.
        assertEquals("2 台", text(keyCheck, R.id.textview_keyCheckBatchNum));
        assertEquals(Arrays.asList("LSVAB4187E2100001", "LSVAB4187E2100002"), rowsShowingSelectBox(list));

        click(keyCheck.findViewById(R.id.button_keyCheckBatch));
        Intent batchIntent = nextStarted(keyCheck);
        assertEquals(CJ_BatchKeyFeedbackActivity.class.getName(), batchIntent.getComponent().getClassName());
        // Request code 1001 is also the result code the batch screen sends back, and the key check
        // screen matches on it.
        assertEquals(1001, shadowOf(keyCheck).getNextStartedActivityForResult().requestCode);

        // back returns without a result
        Activity leaving = Robolectric.buildActivity(CJ_BatchKeyFeedbackActivity.class, batchIntent).setup().get();
        click(leaving.findViewById(R.id.btn_navBack));
        assertTrue(leaving.isFinishing());
        assertNull(shadowOf(leaving).getResultIntent());

        // A second batch screen is built from the same intent, because the first one was closed
        // with back and gave no result.
        Activity batch = Robolectric.buildActivity(CJ_BatchKeyFeedbackActivity.class, batchIntent).setup().get();
        assertEquals("已选择 2 台", text(batch, R.id.textview_batchKeyFeedbackCount));
        click(batch.findViewById(R.id.button_batchKeyFeedbackMakeSure));
        assertEquals("请填写钥匙数量！", latestToast());
        type((EditText) batch.findViewById(R.id.edit_batchKeyFeedbackKeyNumber), "1");
        type((EditText) batch.findViewById(R.id.editText_batchKeyFeedbackRemark), "批量核查");
        click(batch.findViewById(R.id.button_batchKeyFeedbackMakeSure));
        assertEquals(1001, shadowOf(batch).getResultCode());
        ArrayList<CJ_KeyModel> returned = shadowOf(batch).getResultIntent().getParcelableArrayListExtra("BatchKeyCheckArray");
        assertEquals(2, returned.size());
        // Each returned model carries the record tag "1", here read from the second of the two.
        assertEquals("1", returned.get(1).getRecordKeyTag());

        // Handing back the batch result leaves select mode and queues both cars, so the pending
        // count is 2 before any submit.
        shadowOf(keyCheck).receiveResult(batchIntent, 1001, shadowOf(batch).getResultIntent());
        assertEquals("选择", text(keyCheck, R.id.btn_navRight));
        assertEquals("2 台", text(keyCheck, R.id.textview_keyCheckSubmitNum));
        // The list is laid out again before its rows are read, so the hidden select boxes reflect
        // the new state.
        idle();
        assertEquals(new ArrayList<String>(), rowsShowingSelectBox(list));

        click(keyCheck.findViewById(R.id.button_keyCheckSubmit));
        // All three cars are checked after submitting the two batch cars, since v3 was already
        // checked.
        waitFor(() -> "已查(3)".equals(text(keyCheck, R.id.button_certOrKeyCheckSuccess)));
        idle();
        assertEquals(new ArrayList<String>(), rowsShowingSelectBox(list));
        for (String id : new String[]{"v1", "v2"}) {
            assertEquals("1", vehicle(id).getString("keyNum"));
            // keyCanRun is "1" here because the not-starting button was never pressed on the batch
            // screen.
            assertEquals("1", vehicle(id).getString("keyCanRun"));
            assertEquals("批量核查", vehicle(id).getString("keyRemark"));
        }
    }
}
