/*
 * Wraps one shared OkHttpClient to send GET, DELETE, JSON, form and multipart requests, and
 * delivers each result through ITRequestResult on the handler's thread. Every request method
 * starts from addRequestHeader, which adds the access token read from shared preferences, then
 * enqueues the request with a TRequestCallBack that wraps the caller's callback. The ByTag
 * variants first record the url under an activity name in requestMap, and their callbacks drop
 * results once removeRequestUrl has removed that name. TRequestCallBack unwraps a BaseResp body
 * and routes it to onSuccessful, onError or onFailure. A separate static path downloads a bitmap
 * into a view with HttpURLConnection.
 */
package com.belvotra.riskmanager.utility.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.prisatro.basefoundation.tools.FastJsonHelper;
import com.prisatro.basefoundation.tools.GeneralUtils;
import com.prisatro.basefoundation.tools.SPUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 封装过的okHttpUtils
 */

public class OKHttpUtil {
    /**
     * Static, so each constructor call replaces the client used by every instance; each client
     * gets the 60-second timeouts below.
     */
    private static OkHttpClient mOKHttpClient ;
    /**
     * Passed to onFailure for transport errors, non-2xx statuses and bodies that break off while
     * being read; public and non-final, so callers can replace the text.
     */
    public static String NETWORK_ERROR = "您的网络状况不佳，请检查网络连接";
    /**
     * Passed to onFailure when a 2xx body does not yield a BaseResp.
     */
    public static String SERVER_ERROR = "请求失败，请稍后再试";
    /**
     * Set only inside getInstance's locked block and cleared by destory, which makes the next
     * getInstance build a new instance.
     */
    private static OKHttpUtil manager = null;
    /**
     * Overwritten by every getInstance call, so it holds the application context from the latest
     * caller; addRequestHeader reads the token through it.
     */
    private static Context mContext;
    private final String TAG = "OKHttpUtil";
    /**
     * Timeouts in seconds for connecting, writing and reading; all three are 60.
     */
    public final int TIMEOUT=60;
    public final int WRITE_TIMEOUT=60;
    public final int READ_TIMEOUT=60;
    //activity名称与其请求地址的对应关系
    private ConcurrentHashMap<String,Set<String>> requestMap =new ConcurrentHashMap<>();

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that constructs
     * this instance, and every ITRequestResult method runs on that thread; the Handler constructor
     * throws on a thread without a looper.
     */
    Handler handler = new Handler() {
    };

    public OKHttpUtil() {
        // Builds a fresh client; because the field is static, destory followed by getInstance
        // swaps it for all later requests.
        mOKHttpClient = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .build();
    }

    /**
     * 采用单例模式，获取OKHttpUtil对象
     *
     * @return OKHttpUtil
     */
    public static OKHttpUtil getInstance(Context context) {
        // Stored before the null check so a later caller's context replaces the earlier one; the
        // application context is kept rather than the caller's own context.
        mContext = context.getApplicationContext();
        // The outer test skips locking once the instance exists; the inner test stops two threads
        // that both saw null from each building one.
        if (manager == null) {
            synchronized (OKHttpUtil.class) {
                if (manager == null)
                    manager = new OKHttpUtil();
            }
        }
        return manager;
    }

    //创建SSLSocketFactory
    private static SSLSocketFactory createSSLSocketFactory() {
        SSLSocketFactory ssfFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{new TrustAllManager()}, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
        }
        return ssfFactory;
    }

    /**
     * The token is read on every call, so a newly saved token is used by the next request; when
     * none is saved the header is sent with an empty value.
     */
    private Request.Builder addRequestHeader() {
        String token = SPUtils.getValue(mContext,"APP_Token","").toString();
        Request.Builder builder = new Request.Builder();
        builder.addHeader("X-Access-Token",token);
        return builder;
    }

    /**
     * Joins params as key=value pairs and trims the trailing ampersand. For example, "a" with
     * (k,1) and (m,x) gives "a?k=1&m=x", and with no params the url is returned unchanged. Keys
     * are appended as given; values are URL encoded, so "&" or "=" in a value stays in it.
     */
    private String constructUrl(String url, Param... params) {
        StringBuilder tempParams = new StringBuilder();
        tempParams.append(url);
        if (params.length != 0) {
            tempParams.append("?");
            for (Param pairs : params) {
                tempParams.append(pairs.key + "=" + Uri.encode(pairs.value) + "&");
            }
            String requestUrl = tempParams.toString();
            return requestUrl.substring(0, tempParams.length() - 1);
        } else {
            return tempParams.toString();
        }
    }

    /**
     * Records which urls an activity has started, so callbacks can check that the activity still
     * has an entry. A repeat url for the same name is stored once because the value is a Set.
     * removeRequestUrl removes the key when the activity closes.
     */
    private void addRequestUrl(String activityName, String url ){
        if (requestMap.containsKey(activityName)){
            requestMap.get(activityName).add(url);
        }else {
            Set<String> urls =new HashSet<>();
            urls.add(url);
            requestMap.put(activityName,urls);
        }
    }

    /**
     * Called when the activity closes: its tagged requests' late results are dropped from then on.
     */
    public void removeRequestUrl(String activityName) {
        requestMap.remove(activityName);
    }

    /**
     * OkHttp的get请求，getRequestAsyncEnqueue，没有发送码
     *
     * @param url      请求路径
     * @param callBack 请求到的字符串数据回调
     * @param params   请求需要的参数 不传表示没有参数
     */
    public <T> void getRequestAsyncEnqueue(String url, ITRequestResult callBack, Param... params) {
        String requestUrl = constructUrl(url, params);
        Request request = addRequestHeader().get().url(requestUrl).build();
        // The callback is built without an activity name, so this request is not tied to
        // requestMap.
        mOKHttpClient.newCall(request).enqueue(new TRequestCallBack(callBack));
    }

    /**
     * OkHttp的get请求，getRequestAsyncEnqueue，有发送码
     *
     * @param url      请求路径
     * @param callBack 请求到的字符串数据回调
     * @param params   请求需要的参数 不传表示没有参数
     */
    public <T> void getRequestAsyncEnqueueByTag(String url, String activityName, ITRequestResult callBack, Param... params) {
        // Registered before enqueueing so the name is present when the callback checks it; the
        // stored url is the bare one, without the query string.
        addRequestUrl(activityName,url);
        String requestUrl = constructUrl(url, params);
        // The tag is the bare url, not requestUrl, matching the entry stored in requestMap.
        Request request = addRequestHeader().get().url(requestUrl).tag(url).build();
        // Passing activityName makes the callback discard a result that arrives after
        // removeRequestUrl.
        mOKHttpClient.newCall(request).enqueue(new TRequestCallBack(callBack,activityName));
    }

    /**
     * OkHttp的delete请求，没有发送码
     *
     * @param url      请求路径
     * @param callBack 请求到的字符串数据回调
     * @param params   请求需要的参数 不传表示没有参数
     */
    public <T> void deleteRequestAsync(String url, ITRequestResult callBack, Param... params) {
        String requestUrl = constructUrl(url, params);
        // Like GET, params go into the query string and no body is sent.
        Request request = addRequestHeader().delete().url(requestUrl).build();
        mOKHttpClient.newCall(request).enqueue(new TRequestCallBack(callBack));
    }

    /**
     * OkHttp的post请求，携带json，异步方式
     *
     * @param url      请求路径
     * @param callBack 请求到的字符串数据回调
     * @param JSONDate json数据
     */
    public <T> void postJSONRequestAsync(String url, ITRequestResult callBack, HashMap<String, ?> JSONDate) {
        // Everything goes into the JSON body; the url is sent unchanged, with no query string.
        String jsonDate = FastJsonHelper.getBeanToJson(JSONDate);
        //设置请求体
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), jsonDate);
        Request request = addRequestHeader().post(body).url(url).build();
        mOKHttpClient.newCall(request).enqueue(new TRequestCallBack(callBack));
    }

    /**
     * OkHttp的post请求，携带json，异步方式
     *
     * @param url      请求路径
     * @param callBack 请求到的字符串数据回调
     * @param JSONDate json数据
     */
    public <T> void postJSONToArrayRequestAsync(String url, ITRequestResult callBack, List<T> JSONDate) {
        // Same as postJSONRequestAsync, but the list is serialised as a JSON array body.
        String jsonDate = FastJsonHelper.getBeanToJson(JSONDate);
        //设置请求体
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), jsonDate);
        Request request = addRequestHeader().post(body).url(url).build();
        mOKHttpClient.newCall(request).enqueue(new TRequestCallBack(callBack));
    }

    /**
     * OkHttp的post请求，携带json，异步方式，有发送码
     *
     * @param url      请求路径
     * @param callBack 请求到的字符串数据回调
     * @param JSONDate json数据
     */
    public <T> void postJSONRequestAsyncByTag(String url, String activityName, ITRequestResult callBack, HashMap<T, T> JSONDate) {
        // Registered before enqueueing, as in getRequestAsyncEnqueueByTag, so the callback finds
        // the name.
        addRequestUrl(activityName,url);
        String jsonDate = FastJsonHelper.getBeanToJson(JSONDate);
        //设置请求体
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), jsonDate);
        // Tagged with the bare url, matching the requestMap entry.
        Request request = addRequestHeader().post(body).url(url).tag(url).build();
        mOKHttpClient.newCall(request).enqueue(new TRequestCallBack(callBack,activityName));
    }

    /**
     * OkHttp的post请求，携带普通的K-V参数，异步方式
     *
     * @param url      请求路径
     * @param callBack 请求到的字符串数据回调
     * @param params   请求需要的参数 不传表示没有参数
     */
    public <T> void postKeyValueRequestAsync(String url, ITRequestResult callBack, Param... params) {
        // Params become a form-urlencoded body instead of a query string; with no params the form
        // body is empty.
        FormBody.Builder formBuilder = new FormBody.Builder();
        for (Param param : params) {
            formBuilder.add(param.key, param.value);
        }
        FormBody body = formBuilder.build();
        Request request = addRequestHeader().post(body).url(url).build();
        mOKHttpClient.newCall(request).enqueue(new TRequestCallBack(callBack));
    }

    /**
     * OkHttp的post请求，携带普通的K-V参数，异步方式，有发送码
     *
     * @param url      请求路径
     * @param callBack 请求到的字符串数据回调
     * @param params   请求需要的参数 不传表示没有参数
     */
    public <T> void postKeyValueRequestAsyncByTag(String url, String activityName, ITRequestResult callBack, Param... params) {
        // Same flow as postKeyValueRequestAsync, plus registration under activityName before the
        // call is enqueued.
        addRequestUrl(activityName,url);
        FormBody.Builder formBuilder = new FormBody.Builder();
        for (Param param : params) {
            formBuilder.add(param.key, param.value);
        }
        FormBody body = formBuilder.build();
        Request request = addRequestHeader().post(body).url(url).tag(url).build();
        mOKHttpClient.newCall(request).enqueue(new TRequestCallBack(callBack,activityName));
    }

    //从文件名获取相应的mimetype,例如文件名是xx.jpg 返回 image/jpeg
    private String guessMimeType(String fileName) {
        // Looks the name up by extension in the JDK's file-name map.
        String contentTypeFor = URLConnection.getFileNameMap().getContentTypeFor(fileName);
        if (contentTypeFor == null) {
            // Used when the extension is unknown, so the part still has a content type.
            contentTypeFor = "application/octet-stream";
        }
        return contentTypeFor;
    }

    //构建multiBody
    private MultipartBody.Builder constructMultipartBuilder(MultipartBody.Builder builder,
                                                            File file, String fileName) {
        // The part's file name comes from the File itself; the fileName argument is only the form
        // field name.
        String name = file.getName();
        // The file is read when the request body is written, not now, so it must still exist when
        // the request is sent.
        RequestBody fileBody = RequestBody.create(MediaType.parse(guessMimeType(name)), file);
        builder.addFormDataPart(fileName, name, fileBody);
        // Returns the same builder it was given, so callers may reassign or ignore the result.
        return builder;
    }

    /**
     * OkHttp的post请求，携带单个文件文件
     *
     * @param url      请求路径
     * @param file     文件
     * @param fileName 文件对应的参数名
     * @param callBack 请求到的字符串数据回调
     * @param params   请求需要的参数 不传表示没有参数
     */
    public <T> void uploadSingleFileRequestAsyncPost(String url, File
            file, String fileName, ITRequestResult callBack, Param... params) {
        // Text params are added before the file part, so they come first in the body.
        MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Param p : params) {
            requestBody.addFormDataPart(p.key, p.value);
        }
        MultipartBody body = constructMultipartBuilder(requestBody, file, fileName).build();
        Request request = addRequestHeader().post(body).url(url).build();
        mOKHttpClient.newCall(request).enqueue(new TRequestCallBack(callBack));
    }

    /**
     * OkHttp的post请求，携带单个文件文件，有发送码
     *
     * @param url      请求路径
     * @param file     文件
     * @param fileName 文件对应的参数名
     * @param callBack 请求到的字符串数据回调
     * @param params   请求需要的参数 不传表示没有参数
     */
    public <T> void uploadSingleFileRequestAsyncPostByTag(String url, String activityName, File
            file, String fileName, ITRequestResult callBack, Param... params) {
        // Registered under activityName before the call is enqueued, so a late result can be
        // dropped.
        addRequestUrl(activityName,url);
        MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Param p : params) {
            requestBody.addFormDataPart(p.key, p.value);
        }
        MultipartBody body = constructMultipartBuilder(requestBody, file, fileName).build();
        Request request = addRequestHeader().post(body).url(url).tag(url).build();
        mOKHttpClient.newCall(request).enqueue(new TRequestCallBack(callBack,activityName));
    }

    /**
     * 上传多个文件
     *
     * @param url      请求路径
     * @param files    文件数组
     * @param callBack 请求到的字符串数据回调
     * @param fileName 各文件对应的参数名
     * @param params   请求需要的参数 不传表示没有参数
     */
    public <T> void uploadSomeFilesRequestAsyncPost(String url, File[] files,
                                                    String[] fileName,
                                                    ITRequestResult callBack, Param... params) {
        MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Param p : params) {
            requestBody.addFormDataPart(p.key, p.value);
        }
        // files[i] is paired with fileName[i]; fileName needs at least files.length entries or the
        // loop throws ArrayIndexOutOfBoundsException, and any extra names are ignored.
        for (int i = 0; i < files.length; i++) {
            requestBody = constructMultipartBuilder(requestBody, files[i], fileName[i]);
        }
        MultipartBody body = requestBody.build();
        Request request = addRequestHeader().post(body).url(url).build();
        mOKHttpClient.newCall(request).enqueue(new TRequestCallBack(callBack));
    }

    /**
     * 上传多个文件，有发送码
     *
     * @param url      请求路径
     * @param files    文件数组
     * @param callBack 请求到的字符串数据回调
     * @param fileName 各文件对应的参数名
     * @param params   请求需要的参数 不传表示没有参数
     */
    public <T> void uploadSomeFilesRequestAsyncPostByTag(String url, String activityName, File[] files,
                                                         String[] fileName,
                                                         ITRequestResult callBack, Param... params) {
        // Registered first so the tagged callback can drop results after removeRequestUrl.
        addRequestUrl(activityName,url);
        MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Param p : params) {
            requestBody.addFormDataPart(p.key, p.value);
        }
        // Same pairing rule as the untagged version: fileName[i] names the field for files[i].
        for (int i = 0; i < files.length; i++) {
            requestBody = constructMultipartBuilder(requestBody, files[i], fileName[i]);
        }
        MultipartBody body = requestBody.build();
        Request request = addRequestHeader().post(body).url(url).tag(url).build();
        mOKHttpClient.newCall(request).enqueue(new TRequestCallBack(callBack,activityName));
    }

    /**
     * 上传单张图片
     *
     * @param url          请求路径
     * @param picByteInfos 图片数据
     * @param callBack     请求到的字符串数据回调
     * @param fileName     图片文件名
     * @param picKey       图片参数名
     * @param params       请求需要的参数 不传表示没有参数
     */
    public <T> void uploadSinglePicRequestAsyncPost(String url, byte[] picByteInfos, String
            fileName, String picKey, ITRequestResult callBack, Param... params) {
        MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Param p : params) {
            requestBody.addFormDataPart(p.key, p.value);
        }
        requestBody.addFormDataPart(picKey, fileName, RequestBody.create(MediaType.parse("image/*"), picByteInfos));
        MultipartBody body = requestBody.build();
        Request request = addRequestHeader().post(body).url(url).build();
        mOKHttpClient.newCall(request).enqueue(new TRequestCallBack(callBack));
    }

    /**
     * 上传单张图片，有发送码
     *
     * @param url          请求路径
     * @param picByteInfos 图片数据
     * @param callBack     请求到的字符串数据回调
     * @param fileName     图片文件名
     * @param picKey       图片参数名
     * @param params       请求需要的参数 不传表示没有参数
     */
    public <T> void uploadSinglePicRequestAsyncPostByTag(String url, String activityName, byte[] picByteInfos, String
            fileName, String picKey, ITRequestResult callBack, Param... params) {
        // Registered first so the tagged callback can drop results after removeRequestUrl.
        addRequestUrl(activityName,url);
        MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Param p : params) {
            requestBody.addFormDataPart(p.key, p.value);
        }

        requestBody.addFormDataPart(picKey, fileName, RequestBody.create(MediaType.parse("image/*"), picByteInfos));
        MultipartBody body = requestBody.build();
        Request request = addRequestHeader().post(body).url(url).tag(url).build();
        mOKHttpClient.newCall(request).enqueue(new TRequestCallBack(callBack,activityName));
    }

    /**
     * 上传多张图片，文件名为前缀加序号加.jpg
     *
     * @param url          请求路径
     * @param picByteInfos 图片数据
     * @param callBack     请求到的字符串数据回调
     * @param fileNamepix  文件名前缀
     * @param params       请求需要的参数 null表示没有参数
     * @param picKeys      图片参数名集合
     */
    public <T> void uploadSomePicRequesrAsyncPost(String url, List<byte[]> picByteInfos, String
            fileNamepix, List<String> picKeys, ITRequestResult callBack, HashMap<String, String>
                                                          params) {
        MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Unlike the varargs methods, params here is a map and may be null.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                requestBody.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        RequestBody fileBody;
        // Each part is named picKeys.get(i), so picKeys needs at least as many entries as
        // picByteInfos. File names are prefix, index and .jpg: prefix "pic" with two images gives
        // pic0.jpg and pic1.jpg.
        for (int i = 0; i < picByteInfos.size(); i++) {
            fileBody = RequestBody.create(MediaType.parse("image/*"), picByteInfos.get(i));
            requestBody.addFormDataPart(picKeys.get(i), fileNamepix + i + ".jpg", fileBody);
        }
        MultipartBody body = requestBody.build();
        Request request = addRequestHeader().post(body).url(url).build();
        mOKHttpClient.newCall(request).enqueue(new TRequestCallBack(callBack));
    }

    /**
     * 上传视频
     *
     * @param url          请求路径
     * @param videoByteInfo 视频数据
     * @param callBack     请求到的字符串数据回调
     * @param fileName     视频文件名称
     * @param params       请求需要的参数 不传表示没有参数
     */
    public <T> void uploadSingleVideoRequestAsyncPost(String url, byte[] videoByteInfo, String
            fileName, String videoKey, ITRequestResult callBack, Param... params) {
        MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Param p : params) {
            requestBody.addFormDataPart(p.key, p.value);
        }
        requestBody.addFormDataPart(videoKey, fileName, RequestBody.create(MediaType.parse("video/*"), videoByteInfo));
        MultipartBody body = requestBody.build();
        Request request = addRequestHeader().post(body).url(url).build();
        mOKHttpClient.newCall(request).enqueue(new TRequestCallBack(callBack));
    }


    /**
     * Returns at once. The view is updated later, or left as it is when the download fails.
     */
    public static void setImageUrl(final String path, final View imageView) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                new DownImgAsyncTask(imageView).execute(path);
            }
        }).start();
    }

    /**
     * Returns null unless the server answers with HTTP 200 and the stream decodes. Any exception
     * is printed and also gives null. The connect and read timeouts are 5000 ms each.
     */
    private static Bitmap getBitmap(String path) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setDoInput(true);
            conn.connect();
            // Any other status leaves bitmap null; the connection is disconnected unless an
            // exception is thrown first.
            if (conn.getResponseCode() == 200) {
                InputStream is = conn.getInputStream();
                // decodeStream returns null when the bytes are not a decodable image.
                bitmap = BitmapFactory.decodeStream(is);
                is.close();
            }
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    //下载图片的异步类 AsyncTask    多个参数 任务类型 进度类型 执行结果
    private static class DownImgAsyncTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * The task holds this view until it finishes.
         */
        private View sImageView;

        public DownImgAsyncTask(View imageView) {
            sImageView = imageView;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // Only the first path is used.
            return getBitmap(params[0]);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // A failed download leaves the view's current image, and views that are not an
            // ImageView are left untouched.
            if (result != null) {
                if (sImageView instanceof ImageView) {
                    ((ImageView) sImageView).setImageBitmap(result);//回调图片
                } else if (sImageView instanceof ImageButton) {
                    ((ImageButton) sImageView).setImageBitmap(result);
                }
            }
        }

    }

    //请求回调，结果切换到handler所在线程通知
    class TRequestCallBack implements okhttp3.Callback {
        private ITRequestResult mITRequestResult;
        /**
         * Null for untagged requests; otherwise the requestMap key checked before each result is
         * delivered.
         */
        private String actibityName;

        /**
         * Set just before postFailureMsg; the posted Runnable reads it later, on the handler's
         * thread.
         */
        private String notifyMsg = "";

        public TRequestCallBack(ITRequestResult callBack){
            this.mITRequestResult = callBack;
        }

        public TRequestCallBack(ITRequestResult callBack,String activityName) {
            this.mITRequestResult = callBack;
            this.actibityName=activityName;
        }

        //当前activity是否打开
        private boolean isHaveActivityName(String activityName){
            // With a name, results are delivered only while requestMap still holds it; a name that
            // fails the GeneralUtils check is treated as open, so the result is delivered.
            if (GeneralUtils.isNotNullOrZeroLenght(activityName)){
                return requestMap.containsKey(activityName);
            }else {
                return true;
            }
        }

        // 子线程error回调
        private void postErrorMsg(final int status, final String res) {
            // Posting moves the call from OkHttp's worker thread to the handler's thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mITRequestResult.onError(status, res);
                }
            });
        }

        // 子线程Failure回调
        private void postFailureMsg() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mITRequestResult.onFailure(notifyMsg);
                }
            });
        }

        // 子线程successful回调
        private void postSucessMsg(final String res) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mITRequestResult.onSuccessful(res);
                }
            });
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // Transport failures are dropped silently once the activity's name has been removed.
            if (!isHaveActivityName(actibityName)){
                return;
            }
            notifyMsg = NETWORK_ERROR;
            postFailureMsg();
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            Log.i(TAG,"张三");
            if (!isHaveActivityName(actibityName)){
                // The body is still read, which closes it, so the connection is released even
                // though nothing is delivered.
                response.body().string();
                return;
            }
            // isSuccessful covers HTTP statuses 200 to 299; the code inside the body then decides
            // between success and error.
            if (response.isSuccessful()) {
                String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    // A body that breaks off while being read is a network failure.
                    notifyMsg = NETWORK_ERROR;
                    postFailureMsg();
                    return;
                }
                // If the helper yields null for the body, the else branch reports SERVER_ERROR.
                BaseResp resp = FastJsonHelper.getJsonToBean(body, BaseResp.class);
                if (resp != null && resp instanceof BaseResp) {
                    int code = resp.getCode();
                    // A String result passes through unchanged; any other result is serialised
                    // back to JSON, so an object result with id 1 reaches onSuccessful as
                    // {"id":1}.
                    String result = resp.getResult() instanceof String ? (String)resp.getResult() : FastJsonHelper.getBeanToJson(resp.getResult());
                    // Only body code 200 counts as success; for example, code 401 goes to onError
                    // with the server's message.
                    if (200 == code) {
                        postSucessMsg(result);
                    } else {
                        postErrorMsg(code, resp.getMessage());
                    }
                } else {
                    Log.i(TAG,"张三1");
                    notifyMsg = SERVER_ERROR;
                    postFailureMsg();
                }
            } else {
                Log.i(TAG,"张三2");
                // A non-success HTTP status is reported with the network message, not the server
                // message. Its body is not read, so the response is closed here.
                response.close();
                // Reported through onFailure rather than onError, so the HTTP status code does not
                // reach the caller.
                notifyMsg = NETWORK_ERROR;
                postFailureMsg();
            }
        }
    }

    private static class TrustAllManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(
                X509Certificate[] x509Certificates, String s)
                throws CertificateException {
        }

        @Override
        public void checkServerTrusted(
                X509Certificate[] x509Certificates, String s)
                throws CertificateException {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    private static class TrustAllHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    }

    public void destory() {
        // Only clears the singleton. The next getInstance builds a new instance, client and empty
        // requestMap, while callbacks already enqueued still check the old instance's map.
        manager = null;
    }
}
