/*
 * Sends asynchronous OkHttp POST requests and turns each reply into one of the three
 * ITRequestResult callbacks, delivered through a Handler on the thread that created this object.
 * postJSONRequestAsync posts a JSON body and routes the reply through LoginTRequestCallBack, which
 * expects code, result and message fields. postKeyValueRequestAsync posts a form with an
 * X-Access-Token header and uses AppVersionTRequestCallBack, which expects status, data and msg.
 * In both callbacks, a non-2xx HTTP status or an I/O failure reports NETWORK_ERROR and an
 * unparseable body reports SERVER_ERROR. Code 200 delivers the payload as a string, and any other
 * code calls onError.
 */
package com.belvotra.riskmanager.utility.network;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.prisatro.basefoundation.tools.FastJsonHelper;
import com.prisatro.basefoundation.tools.SPUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Discription: Http通讯公用类.
 */
public class LoginHttpUtil {
    /**
     * Created without a Looper argument, so it binds to the Looper of the thread constructing
     * LoginHttpUtil; that thread must have one, and every callback runs on it.
     */
    Handler handler = new Handler() {
    };
    /**
     * 超时时间
     */
    public final int TIMEOUT = 20;
    /**
     * Both timeouts, like TIMEOUT, are in seconds and are applied to a client built fresh for each
     * request.
     */
    public final int WRITE_TIMEOUT = 20;
    public final int READ_TIMEOUT = 20;
    public final String SERVER_ERROR = "请求失败，请稍后再试";
    public final String NETWORK_ERROR = "您的网络状况不佳，请检查网络连接";

    /**
     * post ---异步请求 =满足参数对象(注意不一定是JSONstring)
     *
     * @param context
     * @param url
     * @param iTRequestResult
     * @param params
     */
    public <T> void postJSONRequestAsync(Context context, String url,
                                         final ITRequestResult iTRequestResult, HashMap<String, ?> params) {
        //创建okHttpClient对象
        OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .build();
        //把 bean 转化成 jsonString
        String jsonStr = FastJsonHelper.getBeanToJson(params);
        // The params map is serialized by FastJsonHelper and sent as UTF-8 JSON; no token header
        // is added on this path.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        //创建一个Request
        final Request request = new Request.Builder()
                .post(requestBody)
                .url(url)
                .build();
        //new call
        Call call = mOkHttpClient.newCall(request);
        //请求加入调度
        call.enqueue(new LoginTRequestCallBack(context, iTRequestResult));
    }

    /**
     * Each call builds its own client; each Param adds its key and value as one form field, in
     * order, and passing no params sends an empty form.
     */
    public <T> void postKeyValueRequestAsync(Context context, String url, final ITRequestResult iTRequestResult, Param... params) {
        //创建okHttpClient对象
        OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .build();
        FormBody.Builder builder = new FormBody.Builder();
        //把参数加入表单
        for (int i = 0; i < params.length; i++) {
            builder.add(params[i].key, params[i].value);
        }
        RequestBody formBody = builder.build();
        // The token is read from preferences under APP_Token with an empty default, so the header
        // is added whether or not a token is stored.
        String token = SPUtils.getValue(context.getApplicationContext(), "APP_Token", "").toString();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.addHeader("X-Access-Token", token);

        //创建一个Request
        final Request request = requestBuilder
                .post(formBody)
                .url(url)
                .build();
        //new call
        Call call = mOkHttpClient.newCall(request);
        //请求加入调度
        call.enqueue(new AppVersionTRequestCallBack(context, iTRequestResult));
    }

    /**
     * notifyMsg is read by the posted Runnable only when it runs on the handler thread, so each
     * failure path sets it before calling postFailureMsg.
     */
    class LoginTRequestCallBack implements Callback {

        private String notifyMsg = "";
        private ITRequestResult mITRequestResult;
        private Context mContext;

        public LoginTRequestCallBack(Context mContext, ITRequestResult iTRequestResult) {
            mITRequestResult = iTRequestResult;
            this.mContext = mContext;
        }

        //请求错误
        private void postErrorMsg(final int status, final String res) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mITRequestResult.onError(status, res);
                }
            });
        }

        //请求失败
        private void postFailureMsg() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mITRequestResult.onFailure(notifyMsg);
                }
            });
        }

        //返回结果
        private void postSucessMsg(final String res) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mITRequestResult.onSuccessful(res);
                }
            });

        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            Log.i("登录", "0");
            if (response.isSuccessful()) {
                // string() reads the whole body into memory and closes it, so this branch needs no
                // explicit close.
                String str = response.body().string();
                BaseResp baseResp = FastJsonHelper.getJsonToBean(str, BaseResp.class);
                //获取数据不为空，按照约定体
                if (baseResp != null && baseResp instanceof BaseResp) {
                    //处理请求结果
                    int code = baseResp.getCode();
                    // A String result passes through as is; any other value is serialized back to
                    // JSON, e.g. a result object {"id":5} reaches onSuccessful as the text
                    // {"id":5}.
                    String result = baseResp.getResult() instanceof String
                            ? (String) baseResp.getResult() : FastJsonHelper.getBeanToJson(baseResp.getResult());
                    // For example, code 200 calls onSuccessful, while code 401 with message
                    // "expired" calls onError(401, "expired").
                    if (code == 200) {
                        postSucessMsg(result);
                    } else {
                        //请求成功，但是有错误码,返回码，提示信息
                        postErrorMsg(code, baseResp.getMessage());
                    }
                } else {
                    Log.i("登录", "1");
                    notifyMsg = SERVER_ERROR;
                    postFailureMsg();
                }
            } else {
                Log.i("登录", "2");
                // The body is not read on this path, so the response is closed here to release the
                // connection.
                response.close();
                notifyMsg = NETWORK_ERROR;
                postFailureMsg();
            }
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // IOException covers timeouts, unreachable hosts and cancellation; each of them
            // reports NETWORK_ERROR.
            notifyMsg = NETWORK_ERROR;
            postFailureMsg();
        }
    }

    /**
     * Delivers results the same way as LoginTRequestCallBack, but reads the reply as a plain map
     * with status, data and msg keys instead of BaseResp.
     */
    class AppVersionTRequestCallBack implements Callback {
        private String notifyMsg = "";
        private ITRequestResult mITRequestResult;
        private Context mContext;

        public AppVersionTRequestCallBack(Context mContext, ITRequestResult iTRequestResult) {
            mITRequestResult = iTRequestResult;
            this.mContext = mContext;
        }

        //请求错误
        private void postErrorMsg(final int status, final String res) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mITRequestResult.onError(status, res);
                }
            });
        }

        //请求失败
        private void postFailureMsg() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mITRequestResult.onFailure(notifyMsg);
                }
            });
        }

        //返回结果
        private void postSucessMsg(final String res) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mITRequestResult.onSuccessful(res);
                }
            });
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            Log.i("获取APP版本", "0");
            if (response.isSuccessful()) {
                String str = response.body().string();
                // status may arrive as a number or a string; String.valueOf followed by
                // Integer.valueOf turns both 200 and "200" into 200.
                HashMap baseResp = FastJsonHelper.getJsonToBean(str, HashMap.class);
                //获取数据不为空，按照约定体
                if (baseResp != null && baseResp instanceof HashMap) {
                    //处理请求结果
                    int code = Integer.valueOf(String.valueOf(baseResp.get("status")));
                    // data passes through when it is a String and is otherwise re-serialized to
                    // JSON, matching LoginTRequestCallBack.
                    String result = baseResp.get("data") instanceof String ? (String) baseResp.get("data") : FastJsonHelper.getBeanToJson(baseResp.get("data"));
                    if (code == 200) {
                        postSucessMsg(result);
                    } else {
                        //请求成功，但是有错误码,返回码，提示信息
                        postErrorMsg(code, (String) baseResp.get("msg"));
                    }
                } else {
                    Log.i("获取APP版本", "1");
                    notifyMsg = SERVER_ERROR;
                    postFailureMsg();
                }
            } else {
                Log.i("获取APP版本", "2");
                // Closed here because the body is not consumed when the HTTP status is outside
                // 2xx.
                response.close();
                notifyMsg = NETWORK_ERROR;
                postFailureMsg();
            }
        }

        @Override
        public void onFailure(Call call, IOException e) {
            notifyMsg = NETWORK_ERROR;
            postFailureMsg();
        }
    }
}
