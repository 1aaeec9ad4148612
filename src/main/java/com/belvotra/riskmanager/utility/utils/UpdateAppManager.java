/*
 * Downloads an update APK into RiskManager/AppUpdate/ on external storage and installs it once its
 * package name and signatures match the running app. Each download routine works off the main
 * thread, writes to a .tmp file, renames it to riskManager_<version>.apk when the stream ends, and
 * reports through mHandler with one of four message codes. The handler drives the progress dialog,
 * toasts and installApk, sharing the path, progress and size fields with the download code.
 * showDownloadDialog must run first, since it creates the views that DOWNLOADING messages update
 * before starting downloadByteAPK.
 */
package com.belvotra.riskmanager.utility.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotra.riskmanager.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UpdateAppManager {

    /**
     * Must be able to host a dialog, since showDownloadDialog builds an AlertDialog with it; it
     * also serves toasts, PackageManager and startActivity.
     */
    private Context mContext;

    //下载APK的路径
    private String mApkDownloadUrl;
    //新版本的版本号 用于保存文件
    private String mNewAppVersionCode;
    /* 下载中 */
    private static final int DOWNLOADING = 1;
    /* 下载结束 */
    private static final int DOWNLOADED = 2;
    /* 下载失败 */
    private static final int DOWNLOAD_FAILED = 3;
    /* 没有sd卡 */
    private static final int DOWN_NOSDCARD = 4;
    /**
     * Relative to the external storage root and ending in a slash, so appending a file name gives
     * e.g. <root>/RiskManager/AppUpdate/riskManager_12.apk for version code "12".
     */
    private static final String APK_SAVE_PATH = "RiskManager" + File.separator + "AppUpdate/";

    /**
     * Created by showDownloadDialog; the handler dereferences it on every DOWNLOADING message
     * without a null check.
     */
    private ProgressBar mProgress;
    private TextView updateSoftTitleTextView;
    private static final String APK_NAME = "riskManager";

    private AlertDialog downloadDialog;

    /* 下载保存路径 */
    private String savePath = "";
    /**
     * Download target that becomes apkFilePath by rename only after the whole stream is written,
     * so the exists() check on apkFilePath does not see a partial file.
     */
    private String tmpFilePath = "";
    /**
     * Set only when external storage is mounted; a download that finds it unset sends
     * DOWN_NOSDCARD.
     */
    private String apkFilePath = "";
    /* 是否取消更新 */
    private boolean cancelFlag = false;
    /* 是否强制更新 */
    private boolean forceUpdate = true;

    /* 记录进度条数量 */
    private int progress;
    /**
     * Megabyte text for the dialog title; only downloadByteAPK updates it.
     */
    private String tmpFileSize;

    public UpdateAppManager(Context context, String apkDownloadUrl, String newAppVersionCode) {
        this.mContext = context;
        this.mApkDownloadUrl = apkDownloadUrl;
        this.mNewAppVersionCode = newAppVersionCode;
    }

    //显示下载进度
    public void showDownloadDialog() {
        // 构造软件下载对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // 给下载对话框增加进度条
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View v = mInflater.inflate(R.layout.softupdate_progress, null);
        mProgress = v.findViewById(R.id.update_progress);
        updateSoftTitleTextView = v.findViewById(R.id.textView_updateTitle);
        builder.setView(v);
        // 取消更新
        if (!forceUpdate) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // 设置取消状态
                    cancelFlag = true;
                }
            });
        }
        downloadDialog = builder.create();
        // With forceUpdate true no cancel button exists and setCancelable(false) blocks the back
        // key, so the dialog stays until the handler dismisses it on a final message.
        downloadDialog.setCancelable(false);
        downloadDialog.show();
        // 下载文件
        downloadByteAPK();
    }

    /**
     * Downloader using an OkHttp asynchronous call; onFailure and onResponse run on OkHttp's
     * worker thread and reach the UI only through mHandler.
     */
    public void downloadFile() {
        long startDownTime = System.currentTimeMillis();
        OkHttpClient okHttpClient = new OkHttpClient();
        // Asking for identity encoding keeps the body uncompressed, so contentLength() matches the
        // bytes written and the percentage below can reach 100.
        Request request = new Request.Builder().addHeader("Accept-Encoding", "identity")
                .url(mApkDownloadUrl).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call arg0, IOException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
            }

            @Override
            public void onResponse(Call arg0, Response response) throws IOException {
                InputStream input = null;
                FileOutputStream output = null;
                try {
                    byte[] buffer = new byte[2048];
                    int len;
                    String apkName = APK_NAME.concat("_").concat(mNewAppVersionCode).concat(".apk");
                    String tmpApk = APK_NAME.concat("_").concat(mNewAppVersionCode).concat(".tmp");
                    // Paths are rebuilt on every attempt from the current storage root and version
                    // code; the same block appears in all three download methods.
                    if (Environment.getExternalStorageState()
                            .equals(Environment.MEDIA_MOUNTED)) {
                        savePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                                + File.separator + APK_SAVE_PATH;
                        File file = new File(savePath);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        apkFilePath = savePath.concat(apkName);
                        tmpFilePath = savePath.concat(tmpApk);
                    }

                    // 没有挂载SD卡，无法下载文件
                    if (apkFilePath == null || apkFilePath == "") {
                        mHandler.sendEmptyMessage(DOWN_NOSDCARD);
                        return;
                    }

                    // An APK left by an earlier complete download is installed directly, before
                    // the response status is checked, so the body is not read.
                    File apkFile = new File(apkFilePath);
                    // 是否已下载更新文件
                    if (apkFile.exists()) {
                        // 安装APK文件
                        mHandler.sendEmptyMessage(DOWNLOADED);
                        return;
                    }

                    // 服务器返回错误状态，不保存为安装包
                    if (!response.isSuccessful()) {
                        // Non-2xx responses are reported as failures rather than written, so an
                        // error body cannot end up renamed to the .apk.
                        mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
                        return;
                    }

                    // 输出临时文件
                    File tmpFile = new File(tmpFilePath);
                    output = new FileOutputStream(tmpFile);
                    input = response.body().byteStream();
                    long contentLength = response.body().contentLength();
                    long currentLen = 0;
                    // Progress is recomputed per chunk of up to 2048 bytes, e.g. 1,048,576 of
                    // 4,194,304 bytes gives 25, and one DOWNLOADING message is posted per chunk.
                    while ((len = input.read(buffer)) != -1) {
                        output.write(buffer, 0, len);
                        currentLen += len;
                        // 计算进度条位置
                        progress = (int) (((float) currentLen / contentLength) * 100);
                        // 更新进度条
                        mHandler.sendEmptyMessage(DOWNLOADING);
                    }
                    // 下载完成
                    if (tmpFile.renameTo(apkFile)) {
                        // DOWNLOADED is posted only if the rename succeeds.
                        mHandler.sendEmptyMessage(DOWNLOADED);
                    }
                    output.flush();
                    output.close();
                    input.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
                } finally {
                    // Runs on every path, including the early returns above, closing the response
                    // and any opened stream; close failures are ignored.
                    response.close();
                    if (input != null) try {
                        input.close();
                    } catch (IOException e2) {
                        //do nothing
                    }
                    if (output != null) try {
                        output.close();
                    } catch (IOException e2) {
                        //do nothing
                    }
                }
            }
        });
    }

    /**
     * 下载apk文件
     */
    public void downloadAPK() {
        // 启动新线程下载软件
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Needs a known length: it fails unless the server answers 200 with a positive
                // Content-Length, and it is the only loop that checks cancelFlag.
                try {
                    // 判断SD卡是否存在，并且是否具有读写权限
                    String apkName = APK_NAME.concat("_").concat(mNewAppVersionCode).concat(".apk");
                    String tmpApk = APK_NAME.concat("_").concat(mNewAppVersionCode).concat(".tmp");
                    if (Environment.getExternalStorageState()
                            .equals(Environment.MEDIA_MOUNTED)) {
                        // 获得存储卡的路径
                        savePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                                + File.separator + APK_SAVE_PATH;
                        File file = new File(savePath);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        apkFilePath = savePath.concat(apkName);
                        tmpFilePath = savePath.concat(tmpApk);
                    }

                    // 没有挂载SD卡，无法下载文件
                    if (apkFilePath == null || apkFilePath == "") {
                        mHandler.sendEmptyMessage(DOWN_NOSDCARD);
                        return;
                    }

                    File apkFile = new File(apkFilePath);

                    // 是否已下载更新文件
                    if (apkFile.exists()) {
                        // 安装APK文件
                        mHandler.sendEmptyMessage(DOWNLOADED);
                        return;
                    }

                    // 输出临时文件
                    File tmpFile = new File(tmpFilePath);

                    FileOutputStream fos = new FileOutputStream(tmpFile);
                    URL url = new URL(mApkDownloadUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    // Timeouts are in milliseconds: 30 s between reads, 10 s to connect.
                    conn.setReadTimeout(30 * 1000);
                    conn.setConnectTimeout(10 * 1000);
                    conn.setRequestProperty("Connection", "Keep-Alive");
                    // Identity encoding keeps Content-Length equal to the bytes read, which the
                    // percentage relies on.
                    conn.setRequestProperty("Accept-Encoding", "identity");
                    conn.setRequestProperty("User-Agent",
                            " Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/37.0.2062.120 Safari/537.36");
                    conn.setAllowUserInteraction(true);
                    conn.connect();
                    // Stays -1 for any status other than 200, so the check below turns HTTP errors
                    // as well as a missing length into DOWNLOAD_FAILED.
                    int fileLength = -1;
                    int code = conn.getResponseCode();
                    if (code == 200) {
                        fileLength = conn.getContentLength();
                    }
                    if (fileLength <= 0) {
                        fos.close();
                        conn.disconnect();
                        mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
                        return;
                    }
                    InputStream inputStream = conn.getInputStream();
                    byte[] buffer = new byte[1024];
                    int loadedBytes = 0;
                    // Each pass adds the bytes read and recomputes the percentage, e.g. 512,000 of
                    // 2,048,000 bytes gives 25; a read of zero or less ends the loop and triggers
                    // the rename.
                    do {
                        int read = inputStream.read(buffer);
                        loadedBytes += read;
                        progress = (int) (((float) loadedBytes / (float) fileLength) * 100);
                        mHandler.sendEmptyMessage(DOWNLOADING);
                        if (read <= 0) {
                            if (tmpFile.renameTo(apkFile)) {
                                mHandler.sendEmptyMessage(DOWNLOADED);
                            }
                            break;
                        }
                        fos.write(buffer, 0, read);
                    } while (!cancelFlag);

                    // Reached after the end-of-stream rename or after cancelFlag stops the loop,
                    // in which case only the .tmp file holds the partial data.
                    fos.close();
                    inputStream.close();
                    conn.disconnect();
                } catch (Exception e) {
                    mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Downloads without needing a length: it reports the running size in megabytes instead of a
     * percentage, so the progress field keeps its previous value. A status of 400 or above makes
     * getInputStream throw an IOException, which ends in DOWNLOAD_FAILED.
     */
    public void downloadByteAPK() {
        // 启动新线程下载软件
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 判断SD卡是否存在，并且是否具有读写权限
                    String apkName = APK_NAME.concat("_").concat(mNewAppVersionCode).concat(".apk");
                    String tmpApk = APK_NAME.concat("_").concat(mNewAppVersionCode).concat(".tmp");
                    if (Environment.getExternalStorageState()
                            .equals(Environment.MEDIA_MOUNTED)) {
                        // 获得存储卡的路径
                        savePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                                + File.separator + APK_SAVE_PATH;
                        File file = new File(savePath);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        apkFilePath = savePath.concat(apkName);
                        tmpFilePath = savePath.concat(tmpApk);
                    }

                    // 没有挂载SD卡，无法下载文件
                    if (apkFilePath == null || apkFilePath == "") {
                        mHandler.sendEmptyMessage(DOWN_NOSDCARD);
                        return;
                    }

                    File apkFile = new File(apkFilePath);

                    // 是否已下载更新文件
                    if (apkFile.exists()) {
                        // 安装APK文件
                        mHandler.sendEmptyMessage(DOWNLOADED);
                        return;
                    }

                    // 输出临时文件
                    File tmpFile = new File(tmpFilePath);

                    FileOutputStream fos = new FileOutputStream(tmpFile);
                    URL url = new URL(mApkDownloadUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setReadTimeout(30 * 1000);
                    conn.setConnectTimeout(10 * 1000);
                    conn.setRequestProperty("Connection", "Keep-Alive");
                    conn.setRequestProperty("Accept-Encoding", "identity");
                    conn.setRequestProperty("User-Agent",
                            " Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/37.0.2062.120 Safari/537.36");
                    conn.setAllowUserInteraction(true);
                    conn.connect();
                    InputStream inputStream = conn.getInputStream();
                    DecimalFormat df = new DecimalFormat("0.00");
                    byte[] buffer = new byte[1024];
                    int count = 0;
                    int read;
                    while ((read = inputStream.read(buffer)) != -1) {
                        fos.write(buffer, 0, read);
                        count += read;
                        // Bytes to megabytes shown with two decimals, e.g. 1,572,864 bytes gives
                        // "1.50 MB".
                        float currentSize = count / 1024.0f / 1024.0f;
                        tmpFileSize = df.format(currentSize) + " MB";
                        mHandler.sendEmptyMessage(DOWNLOADING);
                    }

                    // 下载完成
                    if (tmpFile.renameTo(apkFile)) {
                        mHandler.sendEmptyMessage(DOWNLOADED);
                    }
                    fos.flush();
                    fos.close();
                    inputStream.close();
                    conn.disconnect();
                } catch (Exception e) {
                    mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Created without a Looper argument, so it binds to the thread that constructs this manager;
     * that must be a Looper thread such as the main thread, because handleMessage touches views
     * and shows toasts.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOADING:
                    // The download threads write progress and tmpFileSize, and this reads
                    // whichever values are current when the message is handled, so several
                    // messages can show the same value.
                    mProgress.setProgress(progress);
                    updateSoftTitleTextView.setText("正在更新: " + tmpFileSize);
                    break;

                case DOWNLOADED:
                    if (downloadDialog != null) {
                        downloadDialog.dismiss();
                    }
                    installApk();
                    break;

                case DOWNLOAD_FAILED:
                    if (downloadDialog != null) {
                        downloadDialog.dismiss();
                    }
                    Toast.makeText(mContext, "网络断开，请稍候再试", Toast.LENGTH_LONG).show();
                    break;
                case DOWN_NOSDCARD:
                    if (downloadDialog != null) {
                        downloadDialog.dismiss();
                    }
                    Toast.makeText(mContext, "没有挂载SD卡，无法下载文件", Toast.LENGTH_LONG).show();
                    break;
            }
        }

        ;
    };

    /**
     * 安装APK文件
     */
    private void installApk() {
        // Called from the DOWNLOADED case, so it runs on the handler's thread with apkFilePath set
        // by the download.
        File apkfile = new File(apkFilePath);
        if (!apkfile.exists()) {
            apkfile.delete();
        }
        // A mismatched package is deleted so the next attempt downloads again instead of finding
        // it through the exists() check, and the user sees the same toast as a network failure.
        if (!isSignedLikeThisApp(apkfile)) {
            apkfile.delete();
            Toast.makeText(mContext, "网络断开，请稍候再试", Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= 24) {
            // setFlags replaces all flags, so this branch carries only the read grant and not
            // FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(mContext, "com.belvotra.riskmanager.fileProvider", apkfile);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
        }
        try {
            // A missing installer activity or any other start failure is caught and shown as a
            // toast.
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext,
                    "没有找到打开此类文件的程序", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 校验安装包与当前应用包名及签名一致
     */
    private boolean isSignedLikeThisApp(File apkfile) {
        // Returns true only when the archive parses, names the same package as this app and
        // carries exactly the same set of signatures as the installed copy; any exception also
        // gives false.
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getAbsolutePath(),
                    PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !mContext.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            // Comparing as sets ignores order and duplicates; Signature equality compares the
            // encoded certificate bytes.
            Set<Signature> archiveSigs = new HashSet<>(Arrays.asList(archive.signatures));
            Set<Signature> installedSigs = new HashSet<>(Arrays.asList(installed.signatures));
            return archiveSigs.equals(installedSigs);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
