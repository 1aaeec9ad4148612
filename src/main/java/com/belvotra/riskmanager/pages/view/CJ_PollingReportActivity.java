/*
 * Lets the user edit one inspection report and send it back to the server. onCreate reads the
 * title and the report model from the intent extras and turns the model into a HashMap through a
 * JSON round trip. From then on reportMap is the shared state that every part reads and writes by
 * field name. Choice rows write "1" or "2" into it as soon as a radio button changes, and each
 * photo is uploaded on its own, with the returned name stored under its photo key. Text fields are
 * copied in only at submit time, and submitting rebuilds the model from the map, posts it and, on
 * success, sets result 1000 and closes.
 */
package com.belvotra.riskmanager.pages.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotra.riskmanager.R;
import com.belvotra.riskmanager.pages.model.CJ_ReportModel;
import com.belvotra.riskmanager.utility.constant.DishConstant;
import com.belvotra.riskmanager.utility.constant.MainReqObject;
import com.belvotra.riskmanager.utility.network.ITRequestResult;
import com.prisatro.basefoundation.tools.AppManager;
import com.prisatro.basefoundation.tools.FastJsonHelper;
import com.prisatro.basefoundation.tools.GeneralUtils;
import com.prisatro.basefoundation.tools.ImageCompressUtil;
import com.prisatro.basefoundation.tools.StatusBarUtils;
import com.prisatro.basefoundation.utility.ButtonOnMultiClick;
import com.prisatro.basefoundation.utility.UploadPhotoUtils;

import java.util.HashMap;

/**
 * 巡检报告：生成或修改一份报告，选择项取 "1"/"2"，照片逐张上传后保存整份报告
 */
public class CJ_PollingReportActivity extends AppCompatActivity implements UploadPhotoUtils.UploadPhotoListener {

    //正常/异常 选择项 {1-正常,2-异常}
    private static final String[] CHOICE_KEYS = {"checkState", "stockSituation", "pledgeStatusCar", "pledgeCountCert",
            "pledgeCountKey", "dailySituation", "demandSituation", "operationSituationOne", "operationSituationTwo",
            "operationSituationThe"};
    /**
     * Row i pairs CHOICE_KEYS[i] with CHOICE_TITLES[i], so both arrays must keep the same length
     * and order.
     */
    private static final String[] CHOICE_TITLES = {"检查状态", "存货情况", "质押状态（车辆）", "质押状态（证书）",
            "质押状态（钥匙）", "日常落实情况", "要求情况", "交接班记录", "车证照管理", "钥匙管理"};

    /**
     * Each key is a report field that holds an uploaded picture name, the photo type handed to the
     * uploader, and the key into photoSlotViews.
     */
    private static final String[] PHOTO_KEYS = {"photoShopPositive", "photoShopLeft", "photoShopRight", "photoExhibition",
            "photoWorkshop", "photoWareh", "photoSupervisor", "photoOffice", "photoSafety", "photoSafetyOpen",
            "photoOtherOne", "photoOtherTwo"};
    /**
     * Index-aligned with PHOTO_KEYS; the last two titles are the same, so only their keys tell
     * those slots apart.
     */
    private static final String[] PHOTO_TITLES = {"门店正面", "门店左面", "门店右面", "展厅", "车间", "仓库", "监管人工作照",
            "内勤办公", "消防器材", "消防打开", "其他", "其他"};

    /**
     * Keys must match the model's JSON field names for edits to reach the report built on submit.
     */
    private HashMap<String, Object> reportMap;
    /**
     * Their text is copied into reportMap only when submitting, so typing alone leaves the map
     * unchanged.
     */
    private final HashMap<String, EditText> textEditTexts = new HashMap<>();
    /**
     * Kept so an upload callback can find the image button of the slot whose photo it just
     * uploaded.
     */
    private final HashMap<String, View> photoSlotViews = new HashMap<>();
    /**
     * Created in onCreate with this activity as its listener; each slot click passes that slot's
     * photo key to it.
     */
    private UploadPhotoUtils uploadPhotoUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pollingreport);
        StatusBarUtils.setActivityTranslucent(this);
        // Registering here lets the back button and back key close the activity through
        // AppManager.finishActivity, which also drops it from the shared stack.
        AppManager.getInstance().addActivity(this);

        // There is no null check on the extras, so the caller must supply both the title and the
        // report model.
        Bundle bundle = getIntent().getExtras();
        ((TextView) findViewById(R.id.text_navTitle)).setText(bundle.getString(DishConstant.PollingReportTitle));
        View backView = findViewById(R.id.btn_navBack);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                AppManager.getInstance().finishActivity(CJ_PollingReportActivity.this);
            }
        });

        // 报告按字段名编辑，提交时再转回报告模型
        CJ_ReportModel reportModel = bundle.getParcelable(DishConstant.PollingReportModel);
        // After this round trip each field can be read and set by name; a field that is absent
        // from the JSON has no entry, and reportValue shows it as "".
        reportMap = FastJsonHelper.getJsonToBean(FastJsonHelper.getBeanToJson(reportModel), HashMap.class);
        uploadPhotoUtils = new UploadPhotoUtils(this, this);

        // Must run after reportMap and uploadPhotoUtils are set, because the rows read the map and
        // the photo clicks use the uploader.
        _initWithConfigPollingReportView();
    }

    /**
     * Fills the header texts from the report, then builds the choice rows, the sex row, the text
     * fields and the photo slots, and wires the submit button.
     */
    private void _initWithConfigPollingReportView() {
        ((TextView) findViewById(R.id.textview_pollingReportCompany)).setText("商户名称: " + reportValue("companyName"));
        ((TextView) findViewById(R.id.textview_pollingReportBrand)).setText("品牌: " + reportValue("brandName")
                + "    商户等级: " + reportValue("companyType"));
        ((TextView) findViewById(R.id.textview_pollingReportRegion)).setText("大区: " + reportValue("groupNameOne")
                + "    战区: " + reportValue("groupNameTwo"));
        ((TextView) findViewById(R.id.textview_pollingReportPeople)).setText("检查人: " + reportValue("checkPeople")
                + "    报告人: " + reportValue("reportPeople"));
        ((TextView) findViewById(R.id.textview_pollingReportTime)).setText("创建时间: " + reportValue("createTime")
                + "\n检查时间: " + reportValue("checkTime"));

        ViewGroup choicesLayout = (ViewGroup) findViewById(R.id.layout_pollingReportChoices);
        // Each row offers normal and abnormal, stored as "1" and "2".
        for (int i = 0; i < CHOICE_KEYS.length; i++) {
            choicesLayout.addView(createChoiceRow(choicesLayout, CHOICE_KEYS[i], CHOICE_TITLES[i], "正常", "异常"));
        }
        ((ViewGroup) findViewById(R.id.layout_pollingReportSupervisorSex))
                .addView(createChoiceRow(choicesLayout, "supervisorSex", "监管人性别", "男", "女"));

        // Keys are report field names; the loop below shows each saved value, or an empty field
        // when the report lacks it.
        textEditTexts.put("violationDesc", (EditText) findViewById(R.id.editText_pollingReportViolation));
        textEditTexts.put("pledgeRemark", (EditText) findViewById(R.id.editText_pollingReportPledgeRemark));
        textEditTexts.put("supervisorName", (EditText) findViewById(R.id.editText_pollingReportSupervisorName));
        textEditTexts.put("workDate", (EditText) findViewById(R.id.editText_pollingReportWorkDate));
        textEditTexts.put("supervisorViolation", (EditText) findViewById(R.id.editText_pollingReportSupervisorViolation));
        for (String key : textEditTexts.keySet()) {
            textEditTexts.get(key).setText(reportValue(key));
        }

        ViewGroup photosLayout = (ViewGroup) findViewById(R.id.layout_pollingReportPhotos);
        for (int i = 0; i < PHOTO_KEYS.length; i++) {
            // Copied into a final local so that this slot's click listener keeps its own key.
            final String photoKey = PHOTO_KEYS[i];
            View slotView = LayoutInflater.from(this).inflate(R.layout.item_reportphoto, photosLayout, false);
            String title = PHOTO_TITLES[i];
            // A slot whose field already holds a picture name gets an uploaded marker on its
            // title; for example, a non-empty photoShopLeft marks the second slot.
            if (!GeneralUtils.isNullOrZeroLenght(reportValue(photoKey))) {
                title = title + "（已上传）";
            }
            ((TextView) slotView.findViewById(R.id.textview_reportPhotoTitle)).setText(title);
            slotView.findViewById(R.id.imageBtn_reportPhoto).setOnClickListener(new ButtonOnMultiClick() {
                @Override
                public void onMultiClick(View v) {
                    uploadPhotoUtils.uploadPhotoButtonClick(photoKey);
                }
            });
            // Stored so the upload callback can find this slot by its key.
            photoSlotViews.put(photoKey, slotView);
            photosLayout.addView(slotView);
        }

        findViewById(R.id.button_pollingReportSubmit).setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                _submitPollingReportAction();
            }
        });
    }

    /**
     * Missing or null fields come back as "", so callers get text instead of null.
     */
    private String reportValue(String key) {
        Object value = reportMap.get(key);
        return value == null ? "" : value.toString();
    }

    /**
     * 两项单选：第一项为 "1"，第二项为 "2"
     */
    private View createChoiceRow(ViewGroup parent, final String key, String title, String firstText, String secondText) {
        // With attachToRoot false, the parent only supplies layout params and the caller adds the
        // row itself.
        View rowView = LayoutInflater.from(this).inflate(R.layout.item_reportchoice, parent, false);
        ((TextView) rowView.findViewById(R.id.textview_reportChoiceTitle)).setText(title);
        RadioButton firstButton = (RadioButton) rowView.findViewById(R.id.radio_reportChoiceFirst);
        RadioButton secondButton = (RadioButton) rowView.findViewById(R.id.radio_reportChoiceSecond);
        firstButton.setText(firstText);
        secondButton.setText(secondText);
        // When the stored value is neither "1" nor "2", for example "", both buttons start
        // unchecked and the map keeps that value until the user picks one.
        firstButton.setChecked("1".equals(reportValue(key)));
        secondButton.setChecked("2".equals(reportValue(key)));
        ((RadioGroup) rowView.findViewById(R.id.radiogroup_reportChoice)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Writing on every change keeps reportMap current without reading the buttons at
                // submit; any id other than the first button counts as "2".
                reportMap.put(key, checkedId == R.id.radio_reportChoiceFirst ? "1" : "2");
            }
        });
        return rowView;
    }

    /**
     * Compresses the picked bitmap to JPEG at quality 80 and uploads it under the report's id,
     * with the photo type as its field.
     */
    @Override
    public void uploadPhotoOnClickListener(final String photoType, final Bitmap photoBitmap) {
        byte[] photoBytes = ImageCompressUtil.bitmapToByteWithDocuFlow(photoBitmap, 80);
        MainReqObject.reloadUploadReportPicDataReqUrl(this, new ITRequestResult() {
            @Override
            public void onSuccessful(String picName) {
                Toast.makeText(getApplicationContext(), "上传图片成功！", Toast.LENGTH_SHORT).show();
                // The returned picture name becomes the field value that the submitted report
                // carries, and the slot shows the local bitmap.
                reportMap.put(photoType, picName);
                ((ImageButton) photoSlotViews.get(photoType).findViewById(R.id.imageBtn_reportPhoto)).setImageBitmap(photoBitmap);
            }

            // On an error or a failure only a message is shown; the field and the slot keep their
            // earlier state, so the user can pick the photo again.
            @Override
            public void onError(int code, String msg) {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        }, photoBytes, reportValue("id"), photoType);
    }

    private void _submitPollingReportAction() {
        // Text fields are applied last, overwriting whatever the map held under those keys.
        for (String key : textEditTexts.keySet()) {
            reportMap.put(key, textEditTexts.get(key).getText().toString());
        }
        CJ_ReportModel reportModel = FastJsonHelper.getJsonObjectToBean(reportMap, CJ_ReportModel.class);
        MainReqObject.reloadUpdateReportReqUrl(this, new ITRequestResult() {
            @Override
            public void onSuccessful(String result) {
                Toast.makeText(getApplicationContext(), "报告提交成功！", Toast.LENGTH_SHORT).show();
                // Result code 1000 reaches the opening activity only after a successful save;
                // other ways of closing leave the default result.
                setResult(1000);
                AppManager.getInstance().finishActivity(CJ_PollingReportActivity.this);
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        }, reportModel);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key also closes through AppManager, so the activity leaves the shared stack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppManager.getInstance().finishActivity(this);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
