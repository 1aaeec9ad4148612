/*
 * Lets the user enter one key count, a can-start choice and a remark, and applies them to every
 * key record passed in under DishConstant.BatchKeyCheckArray. The two image views act as a radio
 * pair that setIsRestartCar drives through the isRestartCar field. The confirm button writes the
 * shared values into each model and returns the same list with result code 1001. Both back paths
 * finish without setting a result, so the caller then receives no list.
 */
package com.belvotra.riskmanager.pages.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotra.riskmanager.R;
import com.belvotra.riskmanager.pages.model.CJ_KeyModel;
import com.belvotra.riskmanager.utility.constant.DishConstant;
import com.prisatro.basefoundation.tools.AppManager;
import com.prisatro.basefoundation.tools.StatusBarUtils;
import com.prisatro.basefoundation.utility.ButtonOnMultiClick;

import java.util.ArrayList;

/**
 * 钥匙批量核查：同一份钥匙数量、能否启动、备注填写到所有选中的车辆
 */
public class CJ_BatchKeyFeedbackActivity extends AppCompatActivity {

    /**
     * The selected records from the launching Intent. The confirm action edits these objects, then
     * sends them back in the result Intent.
     */
    private ArrayList<CJ_KeyModel> batchKeyModelsArr;
    private EditText keyNumberEditText;
    private ImageView keyFeedbackStartImageView;
    private ImageView keyFeedbackNotStartImageView;
    private EditText remarkKeyEditText;

    /**
     * Holds "1" for "can start" or "0" for "cannot start". The confirm action copies it into each
     * record's keyCanRun.
     */
    private String isRestartCar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batchkeyfeedback);
        StatusBarUtils.setActivityTranslucent(this);
        ((TextView) findViewById(R.id.text_navTitle)).setText("钥匙批量核查");
        AppManager.getInstance().addActivity(this);

        View customNavigationBackButton = findViewById(R.id.btn_navBack);
        customNavigationBackButton.setVisibility(View.VISIBLE);
        customNavigationBackButton.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                AppManager.getInstance().finishActivity(CJ_BatchKeyFeedbackActivity.this);
            }
        });

        // Throws if the activity was started without extras or without this list, since neither is
        // checked before size() is called.
        batchKeyModelsArr = getIntent().getExtras().getParcelableArrayList(DishConstant.BatchKeyCheckArray);
        ((TextView) findViewById(R.id.textview_batchKeyFeedbackCount)).setText("已选择 " + batchKeyModelsArr.size() + " 台");

        keyNumberEditText = (EditText) findViewById(R.id.edit_batchKeyFeedbackKeyNumber);
        remarkKeyEditText = (EditText) findViewById(R.id.editText_batchKeyFeedbackRemark);

        // 默认车辆可启动
        keyFeedbackStartImageView = (ImageView) findViewById(R.id.imageview_batchKeyFeedbackStart);
        // setIsRestartCar sets images on both views, so both must be found before the default "1"
        // is applied on the next line.
        keyFeedbackNotStartImageView = (ImageView) findViewById(R.id.imageview_batchKeyFeedbackNotStart);
        setIsRestartCar("1");
        findViewById(R.id.button_batchKeyFeedbackStart).setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                setIsRestartCar("1");
            }
        });
        findViewById(R.id.button_batchKeyFeedbackNotStart).setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                setIsRestartCar("0");
            }
        });

        findViewById(R.id.button_batchKeyFeedbackMakeSure).setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                _batchKeyFeedbackConfirmAction();
            }
        });
    }

    private void setIsRestartCar(String status) {
        isRestartCar = status;
        // Any status other than "1" counts as "cannot start", so exactly one of the two images
        // always shows as selected.
        if (status.equals("1")) {
            keyFeedbackStartImageView.setImageResource(R.mipmap.btn_checklib_sel);
            keyFeedbackNotStartImageView.setImageResource(R.mipmap.btn_checklib_nal);
        } else {
            keyFeedbackStartImageView.setImageResource(R.mipmap.btn_checklib_nal);
            keyFeedbackNotStartImageView.setImageResource(R.mipmap.btn_checklib_sel);
        }
    }

    private void _batchKeyFeedbackConfirmAction() {
        // Only the key count is required. An empty remark is copied to each record as an empty
        // string.
        if (TextUtils.isEmpty(keyNumberEditText.getText())) {
            Toast.makeText(getApplicationContext(), "请填写钥匙数量！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Every selected record gets keyCheckStatus "0", recordKeyTag "1", and the same count,
        // start flag and remark, overwriting whatever it held before. For example, three records
        // and a count of "2" leave all three with keyNum "2".
        for (CJ_KeyModel keyModel : batchKeyModelsArr) {
            keyModel.setKeyCheckStatus("0");
            keyModel.setRecordKeyTag("1");
            keyModel.setKeyNum(keyNumberEditText.getText().toString());
            keyModel.setKeyCanRun(isRestartCar);
            keyModel.setKeyRemark(remarkKeyEditText.getText().toString());
        }
        Intent dataIntent = new Intent();
        Bundle dataBundle = new Bundle();
        dataBundle.putParcelableArrayList(DishConstant.BatchKeyCheckArray, batchKeyModelsArr);
        dataIntent.putExtras(dataBundle);
        // The caller must check for result code 1001 to read the updated list back from
        // DishConstant.BatchKeyCheckArray.
        setResult(1001, dataIntent);
        AppManager.getInstance().finishActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppManager.getInstance().finishActivity(this);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
