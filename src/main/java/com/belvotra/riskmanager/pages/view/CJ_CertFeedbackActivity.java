/*
 * Shows a certificate check record for one vehicle and lets the user edit it and attach up to four
 * photos, then returns the edited data to the caller. Two parcelable models come in through the
 * launching Intent: one holds the check answers (certificate present, logo present, remark) and
 * one holds the photo names, local paths and tags. Each photo slot keeps an int state in step with
 * the image model: 1 empty, 2 a local file, 3 a name known to the server. Tapping an empty slot
 * runs a location lookup, then the camera, then a watermark, then an upload. On success the PNG is
 * saved under photoPath and the slot moves to state 2. The back action and the confirm action both
 * finish the screen through AppManager, and both hand the two models back through setResult,
 * except when confirm finds nothing changed.
 */
package com.belvotra.riskmanager.pages.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.anlia.photofactory.factory.PhotoFactory;
import com.anlia.photofactory.permission.PermissionAlwaysDenied;
import com.anlia.photofactory.result.ResultData;
import com.belvotra.riskmanager.R;
import com.belvotra.riskmanager.pages.model.CJ_CertModel;
import com.belvotra.riskmanager.utility.constant.DishConstant;
import com.belvotra.riskmanager.utility.constant.MainReqObject;
import com.belvotra.riskmanager.utility.network.ITRequestResult;
import com.belvotra.riskmanager.utility.network.OKHttpUtil;
import com.belvotra.riskmanager.utility.utils.CJ_BaiduMapManager;
import com.prisatro.basefoundation.tools.AppManager;
import com.prisatro.basefoundation.tools.AppUtil;
import com.prisatro.basefoundation.tools.GeneralUtils;
import com.prisatro.basefoundation.tools.ImageCompressUtil;
import com.prisatro.basefoundation.tools.ImageWaterMarkUtil;
import com.prisatro.basefoundation.tools.LocationPermission;
import com.prisatro.basefoundation.tools.SPUtils;
import com.prisatro.basefoundation.tools.StatusBarUtils;
import com.prisatro.basefoundation.utility.ButtonOnMultiClick;
import com.yaoqing.dialogtiplib.ProgressHUD;
import com.yaoqing.dialogtiplib.dialog_tip.TipLoadDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CJ_CertFeedbackActivity extends AppCompatActivity implements View.OnTouchListener {

    /**
     * Folder used both as the camera output folder and as the place where the uploaded,
     * watermarked PNG is saved; the saved file path is what goes into certImageModel and what
     * state 2 views open.
     */
    private String photoPath = DishConstant.RiskManager_path + File.separator + "photo";
    /**
     * Replaced by a new instance on each capture, so it always points at the file name of the
     * latest shot.
     */
    private PhotoFactory certFeedbackPhotoFactory;

    private ScrollView bgCertFeedbackScrollView;

    /**
     * Check answers read from the "CertCheckModel" extra; confirm writes the user's choices back
     * into this same object before returning it.
     */
    private CJ_CertModel certFeedbackModel;
    /**
     * Photo data read from the "CertImageCheckModel" extra; a successful upload changes it in
     * place, so the back action also returns new photo tags and paths.
     */
    private CJ_CertModel certImageModel;

    private View existCertButton;
    private ImageView existCertImageView;

    private View notExistCertButton;
    private ImageView notExistCertImageView;

    private View existLogoButton;
    private ImageView existLogoImageView;

    private View notExistLogoButton;
    private ImageView notExistLogoImageView;

    /**
     * Held as the strings "true" or "false" so it can be compared directly with the model's
     * hasCert value in the confirm action.
     */
    private String isExistCert;
    private String isExistLogo;

    private EditText remarkCertFeedbackEditText;

    private ImageButton certfeedbackUploadPhotoImageButton;

    private ImageButton invoicePicImageButton;

    private ImageButton systemPicImageButton;

    private ImageButton otherPicImageButton;

    private Button makeSureCertFeedbackButton;

    private TipLoadDialog certFeedbackTipLoadDialog;
    /**
     * Set true in onResume and by each upload, false in onPause and onDestroy; passed as the last
     * argument of the ProgressHUD result calls made when an upload returns.
     */
    boolean isCertFeedbackProgress;

    /**
     * Slot states: 1 empty (a tap takes a photo), 2 local file (a tap opens the viewer on the
     * path), 3 server name (a tap opens the viewer on the name). The other three tags below follow
     * the same rule.
     */
    private int certUploadTag;
    private int invoicePicTag;
    private int systemPicTag;
    private int otherPicTag;
    /**
     * Handed to LocationPermission.judgeIsOpenLocation before each capture; if that check fails,
     * no photo is taken.
     */
    private LocationManager locationManager;

    /**
     * The three location fields start from the last sign-in values and are only replaced by a
     * successful location fix; they are printed into each photo's watermark.
     */
    private String certFeedLongitudeStr;
    private String certFeedLatitudeStr;
    private String certFeedInAddressStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certfeedback);
        StatusBarUtils.setActivityTranslucent(this);

        TextView nav_text = (TextView) this.findViewById(R.id.text_navTitle);
        nav_text.setText("合格证核查");

        // Registers the screen with AppManager, which is what the back and confirm actions use to
        // close it.
        AppManager.getInstance().addActivity(this);
        View _certCheck_backBtn = findViewById(R.id.btn_navBack);
        _certCheck_backBtn.setVisibility(View.VISIBLE);
        _certCheck_backBtn.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                // The navigation back button takes the same path as the hardware back key, so both
                // return result code 1001.
                _certFeedbackBackAction();
            }
        });

        // All four slots start empty; _initWithConfigCertFeedbackView may raise them to 2 or 3
        // from the image model.
        certUploadTag = 1;
        invoicePicTag = 1;
        systemPicTag = 1;
        otherPicTag = 1;
        // Defaults apply when no sign-in location was stored: "0.00" for both coordinates and a
        // placeholder address.
        certFeedLongitudeStr = (String) SPUtils.getValue(getApplicationContext(), "SignInLongitude", "0.00");
        certFeedLatitudeStr = (String) SPUtils.getValue(getApplicationContext(), "SignInLatitude", "0.00");
        certFeedInAddressStr = (String) SPUtils.getValue(getApplicationContext(), "SignInAddress", "未定位出位置");

        // Default answers before the model is read; init replaces them with the model's hasCert
        // and hasMark when those are set.
        isExistCert = "true";
        isExistLogo = "true";
        // Created before init because onPause, onDestroy and the upload callbacks all use this
        // dialog without a null check.
        certFeedbackTipLoadDialog = new TipLoadDialog(this);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);


        // Must run after the fields above are set, since it overwrites the tags and the answers
        // from the incoming models.
        _initWithConfigCertFeedbackView();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-enabled each time the screen comes back to the front, undoing the false set in
        // onPause.
        isCertFeedbackProgress = true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Hides a still-showing upload dialog when the screen goes to the background.
        if (certFeedbackTipLoadDialog.isShowing()) {
            certFeedbackTipLoadDialog.dismiss();
        }

        isCertFeedbackProgress = false;
    }

    // ===================================
    // =================返回操作===========

    private void _certFeedbackBackAction() {

        // Returns both models with result code 1001 whether or not anything was edited; only
        // confirm uses 1000, which lets the caller tell the two exits apart.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("CertCheckModel", certFeedbackModel);
        bundle.putParcelable("CertImageCheckModel", certImageModel);
        intent.putExtras(bundle);
        setResult(1001, intent);

        AppManager.getInstance().finishActivity(this);
    }

    // =========================================
    // =========合格证维护界面确认操作=============

    private void _certFeedbackConfirmAction() {

        // A status of "1" with no slot in state 2 and all three answers equal to the model's
        // values finishes without calling setResult. Every other path marks the record with status
        // "0" and recordCertTag "1", copies the answers and remark into the model and returns
        // 1000. Example: status "1", all slots in state 3, both toggles unchanged, remark "abc"
        // edited to "abd": the remark test fails and the record is written.
        String remarkStr = remarkCertFeedbackEditText.getText().toString();
        if (certFeedbackModel.getCertCheckStatus().equals("1")) {
            // A photo in state 2 counts as a change even when every answer matches, so a new photo
            // always leads to a 1000 result.
            if (certUploadTag != 2 && invoicePicTag != 2 && systemPicTag != 2 && otherPicTag != 2) {
                if (isExistCert.equals(certFeedbackModel.getHasCert())) {
                    if (isExistLogo.equals(certFeedbackModel.getHasMark())) {
                        // Compared against the model's stored remark as is; if that remark is null
                        // and the field is empty, "".equals(null) is false, so the record is
                        // written with an empty remark.
                        if (remarkStr.equals(certFeedbackModel.getCertRemark())) {
                            AppManager.getInstance().finishActivity(this);
                        } else {

                            // Remark is the only difference: the record is written.
                            certFeedbackModel.setCertCheckStatus("0");
                            certFeedbackModel.setRecordCertTag("1");
                            certFeedbackModel.setHasCert(isExistCert);
                            certFeedbackModel.setHasMark(isExistLogo);
                            // An empty field stores "" instead of the field's text object, so the
                            // remark is never left unset after confirm.
                            if (TextUtils.isEmpty(remarkCertFeedbackEditText.getText())) {
                                certFeedbackModel.setCertRemark("");
                            } else {

                                certFeedbackModel.setCertRemark(remarkCertFeedbackEditText.getText().toString());
                            }

                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("CertCheckModel", certFeedbackModel);
                            bundle.putParcelable("CertImageCheckModel", certImageModel);
                            intent.putExtras(bundle);
                            // Result code 1000 tells the caller that certFeedbackModel now carries
                            // the user's new answers.
                            setResult(1000, intent);
                            AppManager.getInstance().finishActivity(this);
                        }
                    } else {

                        // Logo answer differs from the model: the record is written in the same
                        // way.
                        certFeedbackModel.setCertCheckStatus("0");
                        certFeedbackModel.setRecordCertTag("1");
                        certFeedbackModel.setHasCert(isExistCert);
                        certFeedbackModel.setHasMark(isExistLogo);
                        if (TextUtils.isEmpty(remarkCertFeedbackEditText.getText())) {
                            certFeedbackModel.setCertRemark("");
                        } else {

                            certFeedbackModel.setCertRemark(remarkCertFeedbackEditText.getText().toString());
                        }

                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("CertCheckModel", certFeedbackModel);
                        bundle.putParcelable("CertImageCheckModel", certImageModel);
                        intent.putExtras(bundle);
                        setResult(1000, intent);
                        AppManager.getInstance().finishActivity(this);
                    }
                } else {

                    // Certificate answer differs from the model: the record is written in the same
                    // way.
                    certFeedbackModel.setCertCheckStatus("0");
                    certFeedbackModel.setRecordCertTag("1");
                    certFeedbackModel.setHasCert(isExistCert);
                    certFeedbackModel.setHasMark(isExistLogo);
                    if (TextUtils.isEmpty(remarkCertFeedbackEditText.getText())) {
                        certFeedbackModel.setCertRemark("");
                    } else {

                        certFeedbackModel.setCertRemark(remarkCertFeedbackEditText.getText().toString());
                    }

                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("CertCheckModel", certFeedbackModel);
                    bundle.putParcelable("CertImageCheckModel", certImageModel);
                    intent.putExtras(bundle);
                    setResult(1000, intent);
                    AppManager.getInstance().finishActivity(this);
                }
            } else {

                // At least one slot holds a local photo (state 2): the record is written in the
                // same way.
                certFeedbackModel.setCertCheckStatus("0");
                certFeedbackModel.setRecordCertTag("1");
                certFeedbackModel.setHasCert(isExistCert);
                certFeedbackModel.setHasMark(isExistLogo);
                if (TextUtils.isEmpty(remarkCertFeedbackEditText.getText())) {
                    certFeedbackModel.setCertRemark("");
                } else {

                    certFeedbackModel.setCertRemark(remarkCertFeedbackEditText.getText().toString());
                }

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelable("CertCheckModel", certFeedbackModel);
                bundle.putParcelable("CertImageCheckModel", certImageModel);
                intent.putExtras(bundle);
                setResult(1000, intent);
                AppManager.getInstance().finishActivity(this);
            }
        } else {
            // Any status other than "1" always writes the record, even if nothing on the screen
            // was edited.
            certFeedbackModel.setCertCheckStatus("0");
            certFeedbackModel.setRecordCertTag("1");
            certFeedbackModel.setHasCert(isExistCert);
            certFeedbackModel.setHasMark(isExistLogo);
            if (TextUtils.isEmpty(remarkCertFeedbackEditText.getText())) {
                certFeedbackModel.setCertRemark("");
            } else {

                certFeedbackModel.setCertRemark(remarkCertFeedbackEditText.getText().toString());
            }

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelable("CertCheckModel", certFeedbackModel);
            bundle.putParcelable("CertImageCheckModel", certImageModel);
            intent.putExtras(bundle);
            setResult(1000, intent);
            AppManager.getInstance().finishActivity(this);
        }
    }

    /**
     * Reads both models from the Intent extras, so the caller must supply "CertCheckModel" and
     * "CertImageCheckModel". Any photo that already has a server name starts in state 3, and one
     * shown from its local file (tag "2") is put in state 2 where its image is set. The tap
     * handlers read those states.
     */
    private void _initWithConfigCertFeedbackView() {

        // Set through a static PhotoFactory call, so this prompt is in place before any capture on
        // this screen can ask for permissions.
        PhotoFactory.setPermissionAlwaysDeniedAction(new PermissionAlwaysDenied.Action() {
            @Override
            public void onAction(final Context context, List<String> permissions, final PermissionAlwaysDenied.Executor executor) {
                PhotoFactory.transformPermissionText(context, permissions);
                // Each permission name gets the suffix: with two entries A and B, the join gives
                // "A权限\nB" and the trailing "权限" added in the message gives "A权限\nB权限".
                String permisson = TextUtils.join("权限\n", permissions);
                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setTitle("权限说明");
                alert.setMessage("您禁止了以下权限的动态申请:" + "\n\n" + permisson + "权限" + "\n\n" + "是否去应用权限管理中手动授权呢？");
                alert.setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                    // The positive button sends the user to the settings page through the
                    // executor; the negative button only closes the dialog.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //去设置权限
                        executor.toSetting();
                    }
                });
                alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alert.show();
            }
        });

        // getExtras() is dereferenced directly, so launching without extras, or without either
        // model, fails here or on the first use of the model.
        certFeedbackModel = getIntent().getExtras().getParcelable("CertCheckModel");
        certImageModel = getIntent().getExtras().getParcelable("CertImageCheckModel");

        // 合格证照片
        if (!GeneralUtils.isNullOrZeroLenght(certImageModel.getCertPic())) {
            certUploadTag = 3;
        }
        // 发票照片
        if (!GeneralUtils.isNullOrZeroLenght(certImageModel.getPicCertInvoice())) {
            invoicePicTag = 3;
        }
        // 系统录入照片
        if (!GeneralUtils.isNullOrZeroLenght(certImageModel.getPicCertScreen())) {
            systemPicTag = 3;
        }
        // 其他照片
        if (!GeneralUtils.isNullOrZeroLenght(certImageModel.getPicCertOther())) {
            otherPicTag = 3;
        }

        bgCertFeedbackScrollView = (ScrollView) findViewById(R.id.scrollview_certFeedback);

        View decorView = getWindow().getDecorView();
        // Adjusts the scroll view so its content sits correctly under the translucent status bar
        // set in onCreate.
        StatusBarUtils.linearScrollviewTranslucent(this, bgCertFeedbackScrollView, decorView);

        // Lets a touch on the page close the soft keyboard; see onTouch.
        bgCertFeedbackScrollView.setOnTouchListener(this);

        TextView vinTextView = (TextView) findViewById(R.id.textview_certOrKeyCheckCarVINNum);
        TextView vinColorTextView = (TextView) findViewById(R.id.textview_certOrKeyCarColor);
        TextView checklibTextView = (TextView) findViewById(R.id.textview_certOrKeyCheckType);
        // The check-type label and its mark are hidden here because this screen does not use them.
        checklibTextView.setVisibility(View.GONE);
        ImageView checklibImageView = (ImageView) findViewById(R.id.imageview_certOrKeyCheckTypeMark);
        checklibImageView.setVisibility(View.GONE);
        // Shows a placeholder label when the model has no VIN or no colour.
        if (GeneralUtils.isNullOrZeroLenght(certFeedbackModel.getVin())) {
            vinTextView.setText("车架号");
        } else {
            vinTextView.setText(certFeedbackModel.getVin());
        }
        if (GeneralUtils.isNullOrZeroLenght(certFeedbackModel.getColor())) {
            vinColorTextView.setText("车辆颜色");
        } else {
            vinColorTextView.setText("车辆颜色: " + certFeedbackModel.getColor());
        }

        // 合格证
        existCertButton = findViewById(R.id.button_certFeedbackExistCert);
        existCertImageView = (ImageView) findViewById(R.id.imageview_certFeedbackExistCert);
        notExistCertButton = findViewById(R.id.button_certFeedbackNotExistCert);
        notExistCertImageView = (ImageView) findViewById(R.id.imageview_certFeedbackNotExistCert);
        existCertButton.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                setIsExistCert("true");
            }
        });
        notExistCertButton.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                setIsExistCert("false");
            }
        });
        // An empty hasCert is shown as "certificate present" and isExistCert is set to match; any
        // value other than "true" selects "not present".
        if (GeneralUtils.isNullOrZeroLenght(certFeedbackModel.getHasCert())) {
            existCertImageView.setImageResource(R.mipmap.btn_checklib_sel);
            notExistCertImageView.setImageResource(R.mipmap.btn_checklib_nal);
            isExistCert = "true";
        } else {
            if (certFeedbackModel.getHasCert().equals("true")) {
                isExistCert = "true";
                existCertImageView.setImageResource(R.mipmap.btn_checklib_sel);
                notExistCertImageView.setImageResource(R.mipmap.btn_checklib_nal);
            } else {
                isExistCert = "false";
                existCertImageView.setImageResource(R.mipmap.btn_checklib_nal);
                notExistCertImageView.setImageResource(R.mipmap.btn_checklib_sel);
            }
        }

        // 合格证上是否有Logo
        existLogoButton = findViewById(R.id.button_certFeedbackExistLogo);
        existLogoImageView = (ImageView) findViewById(R.id.imageview_certFeedbackExistLogo);
        notExistLogoButton = findViewById(R.id.button_certFeedbackNotExistLogo);
        notExistLogoImageView = (ImageView) findViewById(R.id.imageview_certFeedbackNotExistLogo);
        existLogoButton.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                setIsExistLogo("true");
            }
        });
        notExistLogoButton.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                setIsExistLogo("false");
            }
        });
        // The logo answer follows the same rule: empty or "true" selects "present", any other
        // value selects "not present".
        if (GeneralUtils.isNullOrZeroLenght(certFeedbackModel.getHasMark())) {
            isExistLogo = "true";
            existLogoImageView.setImageResource(R.mipmap.btn_checklib_sel);
            notExistLogoImageView.setImageResource(R.mipmap.btn_checklib_nal);
        } else {
            if (certFeedbackModel.getHasMark().equals("true")) {
                isExistLogo = "true";
                existLogoImageView.setImageResource(R.mipmap.btn_checklib_sel);
                notExistLogoImageView.setImageResource(R.mipmap.btn_checklib_nal);
            } else {
                isExistLogo = "false";
                existLogoImageView.setImageResource(R.mipmap.btn_checklib_nal);
                notExistLogoImageView.setImageResource(R.mipmap.btn_checklib_sel);
            }
        }

        // 备注
        remarkCertFeedbackEditText = (EditText) findViewById(R.id.editText_certFeedbackRemark);
        // The stored remark is copied into the field so the confirm comparison starts out equal.
        if (!GeneralUtils.isNullOrZeroLenght(certFeedbackModel.getCertRemark())) {
            remarkCertFeedbackEditText.setText(certFeedbackModel.getCertRemark());
        }

        // 合格证照片
        certfeedbackUploadPhotoImageButton = (ImageButton) findViewById(R.id.imageBtn_certFeedback_certPic);
        certfeedbackUploadPhotoImageButton.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                _uploadPhotoCertFeedbackButtonClick();
            }
        });
        // Tag "3" loads the image from the server. The base address is picked by user type, the
        // first matching check wins, and the stored name is appended. Tag "2" decodes the saved
        // local file and sets state 2. Example: name "a.png" with tag "2" gives state 3 at first,
        // then state 2 here.
        if (certImageModel.getCertPicTag().equals("3")) {
            String urlStr = "http://vfs-app.example:8080/stock/" + "sys/common/view/";
            if(MainReqObject.judgeIsTestUser(this)){
                urlStr = "http://203.0.113.10:10001/stock/" + "sys/common/view/";
            } else if(MainReqObject.judgeIsBelvotraWuLiuUser(this)){
                urlStr = "http://203.0.113.10:15436/stock/" + "sys/common/view/";
            } else if(MainReqObject.judgeIsBelvotraQiCheUser(this)){
                urlStr = "http://203.0.113.10:15436/stock/" + "sys/common/view/";
            }
            urlStr = urlStr + certImageModel.getCertPic();
            OKHttpUtil.setImageUrl(urlStr, certfeedbackUploadPhotoImageButton);
        } else if (certImageModel.getCertPicTag().equals("2")) {
            certUploadTag = 2;
            // decodeFile returns null when the file cannot be read, and setImageBitmap(null)
            // leaves the button without an image.
            Bitmap bitmap = BitmapFactory.decodeFile(certImageModel.getCertPicPath());
            certfeedbackUploadPhotoImageButton.setImageBitmap(bitmap);
        }

        // 发票照片
        invoicePicImageButton = (ImageButton) findViewById(R.id.imageBtn_certFeedback_invoicePic);
        invoicePicImageButton.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                certFeedback_invoicePicImageButtonClick();
            }
        });
        // Invoice slot: same tag rule as the certificate photo, using the invoice name and path.
        if (certImageModel.getCertPicInvoiceTag().equals("3")) {
            String urlStr = "http://vfs-app.example:8080/stock/" + "sys/common/view/";
            if(MainReqObject.judgeIsTestUser(this)){
                urlStr = "http://203.0.113.10:10001/stock/" + "sys/common/view/";
            } else if(MainReqObject.judgeIsBelvotraWuLiuUser(this)){
                urlStr = "http://203.0.113.10:15436/stock/" + "sys/common/view/";
            } else if(MainReqObject.judgeIsBelvotraQiCheUser(this)){
                urlStr = "http://203.0.113.10:15436/stock/" + "sys/common/view/";
            }
            urlStr = urlStr + certImageModel.getPicCertInvoice();
            OKHttpUtil.setImageUrl(urlStr, invoicePicImageButton);
        } else if (certImageModel.getCertPicInvoiceTag().equals("2")) {
            invoicePicTag = 2;
            Bitmap bitmap = BitmapFactory.decodeFile(certImageModel.getCertPicInvoicePath());
            invoicePicImageButton.setImageBitmap(bitmap);
        }

        // 系统录入照片
        systemPicImageButton = (ImageButton) findViewById(R.id.imageBtn_certFeedback_systemPic);
        systemPicImageButton.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                certFeedback_systemPicImageButtonClick();
            }
        });
        // System entry slot: same tag rule, using the screen name and path.
        if (certImageModel.getCertPicScreenTag().equals("3")) {
            String urlStr = "http://vfs-app.example:8080/stock/" + "sys/common/view/";
            if(MainReqObject.judgeIsTestUser(this)){
                urlStr = "http://203.0.113.10:10001/stock/" + "sys/common/view/";
            } else if(MainReqObject.judgeIsBelvotraWuLiuUser(this)){
                urlStr = "http://203.0.113.10:15436/stock/" + "sys/common/view/";
            } else if(MainReqObject.judgeIsBelvotraQiCheUser(this)){
                urlStr = "http://203.0.113.10:15436/stock/" + "sys/common/view/";
            }
            urlStr = urlStr + certImageModel.getPicCertScreen();
            OKHttpUtil.setImageUrl(urlStr, systemPicImageButton);
        } else if (certImageModel.getCertPicScreenTag().equals("2")) {
            systemPicTag = 2;
            Bitmap bitmap = BitmapFactory.decodeFile(certImageModel.getCertPicScreenPath());
            systemPicImageButton.setImageBitmap(bitmap);
        }

        // 其他照片
        otherPicImageButton = (ImageButton) findViewById(R.id.imageBtn_certFeedback_otherPic);
        otherPicImageButton.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                certFeedback_otherPicImageButtonClick();
            }
        });
        // Other slot: same tag rule, using the other name and path.
        if (certImageModel.getCertPicOtherTag().equals("3")) {
            String urlStr = "http://vfs-app.example:8080/stock/" + "sys/common/view/";
            if(MainReqObject.judgeIsTestUser(this)){
                urlStr = "http://203.0.113.10:10001/stock/" + "sys/common/view/";
            } else if(MainReqObject.judgeIsBelvotraWuLiuUser(this)){
                urlStr = "http://203.0.113.10:15436/stock/" + "sys/common/view/";
            } else if(MainReqObject.judgeIsBelvotraQiCheUser(this)){
                urlStr = "http://203.0.113.10:15436/stock/" + "sys/common/view/";
            }
            urlStr = urlStr + certImageModel.getPicCertOther();
            OKHttpUtil.setImageUrl(urlStr, otherPicImageButton);
        } else if (certImageModel.getCertPicOtherTag().equals("2")) {
            otherPicTag = 2;
            Bitmap bitmap = BitmapFactory.decodeFile(certImageModel.getCertPicOtherPath());
            otherPicImageButton.setImageBitmap(bitmap);
        }

        // 确定
        makeSureCertFeedbackButton = (Button) findViewById(R.id.button_certFeedbackMakeSure);
        // Confirm reads the current toggles, remark and slot states; see
        // _certFeedbackConfirmAction.
        makeSureCertFeedbackButton.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                _certFeedbackConfirmAction();
            }
        });
    }

    /**
     * Stores the answer and swaps the two selection icons; any value other than "true" selects
     * "not present". The buttons only ever pass "true" or "false".
     */
    public void setIsExistCert(String isExistCertStr) {

        isExistCert = isExistCertStr;
        if (isExistCertStr.equals("true")) {
            existCertImageView.setImageResource(R.mipmap.btn_checklib_sel);
            notExistCertImageView.setImageResource(R.mipmap.btn_checklib_nal);
        } else {
            existCertImageView.setImageResource(R.mipmap.btn_checklib_nal);
            notExistCertImageView.setImageResource(R.mipmap.btn_checklib_sel);
        }
    }

    /**
     * Same rule as setIsExistCert, applied to the logo answer and its two icons.
     */
    public void setIsExistLogo(String isExistLogoStr) {

        isExistLogo = isExistLogoStr;
        if (isExistLogoStr.equals("true")) {
            existLogoImageView.setImageResource(R.mipmap.btn_checklib_sel);
            notExistLogoImageView.setImageResource(R.mipmap.btn_checklib_nal);
        } else {
            existLogoImageView.setImageResource(R.mipmap.btn_checklib_nal);
            notExistLogoImageView.setImageResource(R.mipmap.btn_checklib_sel);
        }
    }

    // ======================================================
    // =========================照片上传======================

    // 合格证照片
    private void _uploadPhotoCertFeedbackButtonClick() {

        // Dispatches on the slot state. State 1 starts a capture. States 2 and 3 open
        // CJ_LookPicActivity with request code 1000, which onActivityResult uses to find this
        // slot.
        if (certUploadTag == 1) {

            // 定位后打开相机拍照
            if (LocationPermission.judgeIsOpenLocation(this, locationManager)) {
                // "car_pic_cert" is sent to the server as the photo type and also tells the upload
                // callback which slot to fill.
                certFeedback_getLocationAction("car_pic_cert");
            }
        } else if (certUploadTag == 2) {

            Intent intent = new Intent();
            intent.setClass(this, CJ_LookPicActivity.class);
            Bundle bundle = new Bundle();
            // LookPicTag 4 goes with a local file path and 3 with a server name; the viewer
            // receives both kinds through the same "LookPicUrl" key.
            bundle.putInt("LookPicTag", 4);
            bundle.putString("LookPicUrl", certImageModel.getCertPicPath());
            intent.putExtras(bundle);
            startActivityForResult(intent, 1000);
        } else if (certUploadTag == 3) {

            String urlStr = certImageModel.getCertPic();
            Intent intent = new Intent();
            intent.setClass(this, CJ_LookPicActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("LookPicTag", 3);
            bundle.putString("LookPicUrl", urlStr);
            intent.putExtras(bundle);
            startActivityForResult(intent, 1000);
        }
    }

    // 发票照片
    private void certFeedback_invoicePicImageButtonClick() {

        // Invoice slot: same flow with type "pic_cert_invoice" and request code 1001.
        if (invoicePicTag == 1) {

            // 定位后打开相机拍照
            if (LocationPermission.judgeIsOpenLocation(this, locationManager)) {
                certFeedback_getLocationAction("pic_cert_invoice");
            }
        } else if (invoicePicTag == 2) {

            Intent intent = new Intent();
            intent.setClass(this, CJ_LookPicActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("LookPicTag", 4);
            bundle.putString("LookPicUrl", certImageModel.getCertPicInvoicePath());
            intent.putExtras(bundle);
            startActivityForResult(intent, 1001);
        } else if (invoicePicTag == 3) {

            String urlStr = certImageModel.getPicCertInvoice();
            Intent intent = new Intent();
            intent.setClass(this, CJ_LookPicActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("LookPicTag", 3);
            bundle.putString("LookPicUrl", urlStr);
            intent.putExtras(bundle);
            startActivityForResult(intent, 1001);
        }
    }

    // 系统录入照片
    private void certFeedback_systemPicImageButtonClick() {

        // System entry slot: same flow with type "pic_cert_screen" and request code 1002.
        if (systemPicTag == 1) {

            // 定位后打开相机拍照
            if (LocationPermission.judgeIsOpenLocation(this, locationManager)) {
                certFeedback_getLocationAction("pic_cert_screen");
            }
        } else if (systemPicTag == 2) {

            Intent intent = new Intent();
            intent.setClass(this, CJ_LookPicActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("LookPicTag", 4);
            bundle.putString("LookPicUrl", certImageModel.getCertPicScreenPath());
            intent.putExtras(bundle);
            startActivityForResult(intent, 1002);
        } else if (systemPicTag == 3) {

            String urlStr = certImageModel.getPicCertScreen();
            Intent intent = new Intent();
            intent.setClass(this, CJ_LookPicActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("LookPicTag", 3);
            bundle.putString("LookPicUrl", urlStr);
            intent.putExtras(bundle);
            startActivityForResult(intent, 1002);
        }
    }

    // 其他照片
    private void certFeedback_otherPicImageButtonClick() {

        // Other slot: same flow with type "pic_cert_other" and request code 1003.
        if (otherPicTag == 1) {

            // 定位后打开相机拍照
            if (LocationPermission.judgeIsOpenLocation(this, locationManager)) {
                certFeedback_getLocationAction("pic_cert_other");
            }
        } else if (otherPicTag == 2) {

            Intent intent = new Intent();
            intent.setClass(this, CJ_LookPicActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("LookPicTag", 4);
            bundle.putString("LookPicUrl", certImageModel.getCertPicOtherPath());
            intent.putExtras(bundle);
            startActivityForResult(intent, 1003);
        } else if (otherPicTag == 3) {

            String urlStr = certImageModel.getPicCertOther();
            Intent intent = new Intent();
            intent.setClass(this, CJ_LookPicActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("LookPicTag", 3);
            bundle.putString("LookPicUrl", urlStr);
            intent.putExtras(bundle);
            startActivityForResult(intent, 1003);
        }
    }

    // ==================================================================
    // ==========================获取位置信息下的检测照片====================

    private void certFeedback_getLocationAction(final String picType) {

        // A new map manager is made for each capture and stopped in either callback, so no lookup
        // keeps running after the camera opens.
        final CJ_BaiduMapManager certFeedbackBaiduMapManager = new CJ_BaiduMapManager(this);

        certFeedbackBaiduMapManager.getBaiduMapLocationInformation();

        certFeedbackBaiduMapManager.setManagerListener(new CJ_BaiduMapManager.BaiduMapManagerListener() {
            @Override
            public void successBaiduMapAction(String latitudeStr, String longitudeStr, String addressStr) {

                // Only a successful fix replaces the stored coordinates and address; this is what
                // the watermark prints.
                certFeedLongitudeStr = longitudeStr;
                certFeedLatitudeStr = latitudeStr;
                certFeedInAddressStr = addressStr;
                certFeedbackBaiduMapManager.stopBaiduMapLocation();

                _openCertFeedbackPhotoManager(picType);
            }

            @Override
            public void failureBaiduMapAction(String addressStr) {

                // On failure the camera still opens, and the watermark uses the previous values,
                // either the sign-in defaults or an earlier fix on this screen.
                certFeedbackBaiduMapManager.stopBaiduMapLocation();

                _openCertFeedbackPhotoManager(picType);
            }
        });
    }


    // 正常拍照
    private void _openCertFeedbackPhotoManager(final String picType) {

        // The name is "cert" plus the current time in milliseconds plus ".png". The same name is
        // used for the camera file, the saved PNG and the path stored in the model.
        final String picName = "cert" + Calendar.getInstance().getTimeInMillis() + ".png";

        certFeedbackPhotoFactory = new PhotoFactory(this, photoPath, picName);

        certFeedbackPhotoFactory
                .FromCamera()
                .AddOutPutExtra()
                .StartForResult(new PhotoFactory.OnResultListener() {
                    @Override
                    public void onSuccess(ResultData resultData) {
                        // Scaled down to fit 1000 by 1000 before the watermark is drawn, which
                        // keeps the upload smaller.
                        Bitmap bitmp = resultData
                                .addScaleCompress(1000, 1000)
                                .GetBitmap();

                        // The user's real name comes from SPUtils with an empty default; the null
                        // check keeps toString from failing.
                        Object zjrObj = SPUtils.getValue(CJ_CertFeedbackActivity.this, "realname", "");
                        String zjr = "";
                        if (zjrObj != null) {
                            zjr = zjrObj.toString();
                        }
                        // Four watermark lines: address, capture time, longitude and latitude, and
                        // the checker's name.
                        List<String> strList = new ArrayList<String>();
                        strList.add("地址:" + certFeedInAddressStr);
                        strList.add("日期:" + GeneralUtils.getRightNowDateString("yyyy-MM-dd HH:mm:ss"));
                        strList.add("经度:" + certFeedLongitudeStr + "  纬度:" + certFeedLatitudeStr);
                        strList.add("核查人(android):" + zjr);
                        // Text size comes from a dimension resource, so it scales with screen
                        // density.
                        float textSize = getResources().getDimension(R.dimen.dp_3);
                        Bitmap textbitmap = ImageWaterMarkUtil.drawMoreTextToRightBottom(CJ_CertFeedbackActivity.this, textSize, bitmp, strList);
                        _certCheckUploadPhotoAction(picName, textbitmap, picType);
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling or failing the capture only shows a toast; the slot stays in
                        // state 1.
                        Toast.makeText(getApplicationContext(), "取消相机拍照", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String error) {
                        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
                    }
                });
    }


    private void _certCheckUploadPhotoAction(final String picName, final Bitmap certPicBitmp, final String picType) {

        // Compressed to bytes at quality 80 for the upload; the full bitmap is kept for the local
        // PNG and the button image.
        byte[] imgByte = ImageCompressUtil.bitmapToByteWithDocuFlow(certPicBitmp, 80);


        // Forced true so the result shown after the upload uses the active flag even if onResume
        // has not run since the last pause.
        isCertFeedbackProgress = true;
        ProgressHUD.showLoadingWithStatus(certFeedbackTipLoadDialog, "正在上传图片，请稍候...", true);

        // Sends the image bytes with the vehicle's VIN and the photo type. The slot changes only
        // in onSuccessful, so a failed upload leaves it empty and the user can tap it again.
        MainReqObject.reloadUploadPhotoDataReqUrl(this, new ITRequestResult() {
            @Override
            public void onSuccessful(String responseBody) {

                ProgressHUD.showSuccessWithStatus(certFeedbackTipLoadDialog, "上传图片成功！", isCertFeedbackProgress);

                // The saved file is the watermarked bitmap at full PNG quality, stored under the
                // same name used for the camera file.
                certFeedbanck_saveImageAction(picName, certPicBitmp);
                String picPathStr = photoPath + File.separator + picName;

                // The photo type picks the slot. Each branch sets the model tag to "2" and the
                // path, then moves the slot to state 2 so the next tap opens the viewer instead of
                // the camera.
                if (picType.equals("car_pic_cert")) {
                    certImageModel.setCertPicTag("2");
                    certImageModel.setCertPicPath(picPathStr);
                    certUploadTag = 2;

                    certfeedbackUploadPhotoImageButton.setImageBitmap(certPicBitmp);
                } else if (picType.equals("pic_cert_invoice")) {
                    certImageModel.setCertPicInvoiceTag("2");
                    certImageModel.setCertPicInvoicePath(picPathStr);
                    invoicePicTag = 2;

                    invoicePicImageButton.setImageBitmap(certPicBitmp);
                } else if (picType.equals("pic_cert_screen")) {
                    certImageModel.setCertPicScreenTag("2");
                    certImageModel.setCertPicScreenPath(picPathStr);
                    systemPicTag = 2;

                    systemPicImageButton.setImageBitmap(certPicBitmp);
                } else if (picType.equals("pic_cert_other")) {
                    certImageModel.setCertPicOtherTag("2");
                    certImageModel.setCertPicOtherPath(picPathStr);
                    otherPicTag = 2;

                    otherPicImageButton.setImageBitmap(certPicBitmp);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Server errors and transport failures both show the message in the dialog;
                // nothing else changes.
                ProgressHUD.showErrorWithStatus(certFeedbackTipLoadDialog, msg, isCertFeedbackProgress);
            }

            @Override
            public void onFailure(String errorMessage) {
                ProgressHUD.showErrorWithStatus(certFeedbackTipLoadDialog, errorMessage, isCertFeedbackProgress);
            }
        }, imgByte, certFeedbackModel.getVin(), picType);
    }

    private void certFeedbanck_saveImageAction(String fileNameStr, Bitmap imgBitmp) {

        // mkdir creates only the last folder in photoPath, and its return value is not checked.
        File file = new File(photoPath);
        if (!file.exists()) {

            file.mkdir();
        }

        File file2 = new File(file, fileNameStr);
        // Write errors are printed and swallowed, so the upload callback still records the path in
        // the model.
        try {
            FileOutputStream out = new FileOutputStream(file2);
            imgBitmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The viewer returning 1003 clears a slot: its state goes back to 1 and the upload
        // placeholder is shown, so the next tap takes a new photo. Only the local state and the
        // button change here; certImageModel keeps its tag, path and name.
        if (requestCode == 1000 && resultCode == 1003) {

            certUploadTag = 1;

            certfeedbackUploadPhotoImageButton.setImageResource(R.mipmap.btn_upload_photo);
        } else if (requestCode == 1001 && resultCode == 1003) {

            invoicePicTag = 1;

            invoicePicImageButton.setImageResource(R.mipmap.btn_upload_photo);
        } else if (requestCode == 1002 && resultCode == 1003) {

            systemPicTag = 1;

            systemPicImageButton.setImageResource(R.mipmap.btn_upload_photo);
        } else if (requestCode == 1003 && resultCode == 1003) {

            otherPicTag = 1;

            otherPicImageButton.setImageResource(R.mipmap.btn_upload_photo);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Hides the keyboard on each touch-down; returning false lets the scroll view still handle
        // the touch and scroll.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            AppUtil.hideSoftKeyboard(CJ_CertFeedbackActivity.this);
        }

        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Reacts only to the location permission request code. Any denied entry shows a long
        // toast; an empty result array counts as granted.
        if (requestCode == LocationPermission.BAIDU_READ_PHONE_STATE) {
            boolean granted = true;
            for (int ret : grantResults) {
                if (ret != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }

            if (!granted) {
                Toast.makeText(getApplicationContext(), "请允许开启定位权限，否则无法使用", Toast.LENGTH_LONG).show();
            }
        }
    }

    // ==================================
    // ==========系统返回按钮======

    @Override
    public void onBackPressed() {
        // Calls the default back handling, then logs.
        super.onBackPressed();
        System.out.println("按下了back键  onBackPressed");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key goes through _certFeedbackBackAction so result 1001 and both models are set
        // before the screen closes; super is not called for this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("按下了back键  onKeyDown()");

            _certFeedbackBackAction();

            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismisses a still-showing dialog before the field is set to null, which keeps the dialog
        // from outliving the screen.
        if (certFeedbackTipLoadDialog.isShowing()) {
            certFeedbackTipLoadDialog.dismiss();
        }

        isCertFeedbackProgress = false;
        certFeedbackTipLoadDialog = null;

        System.out.println("执行 onDestroy()");
    }
}
