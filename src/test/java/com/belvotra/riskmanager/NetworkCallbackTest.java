/*
 * Sends requests through three client paths: OKHttpUtil's GET, LoginHttpUtil's JSON post and its
 * key-value post used for the version check. Each path is given an Outcome recorder, and the
 * helper waits until one of its callbacks has fired. Each test then tries the same kind of failure
 * on all three paths and expects the same message from each. An HTTP error status and a refused
 * connection both end in the network message, a body that is not JSON ends in the request-failed
 * message, and a JSON code other than 200 reaches onError with the server's status and message.
 */
package com.belvotra.riskmanager;

import android.content.Context;

import com.belvotra.riskmanager.utility.constant.URLUtil;
import com.belvotra.riskmanager.utility.network.ITRequestResult;
import com.belvotra.riskmanager.utility.network.LoginHttpUtil;
import com.belvotra.riskmanager.utility.network.OKHttpUtil;
import com.belvotra.riskmanager.utility.network.Param;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;

/**
 * The three response callbacks (OKHttpUtil's, login's and the app version's) on each way a
 * request can go wrong.
 */
public class NetworkCallbackTest extends AppTestSupport {

    /**
     * No handler serves this path, so the response comes back with an HTTP error status rather
     * than a JSON body.
     */
    private static final String MISSING = "http://app-server.example:8080/stock/missing";
    /**
     * The privacy policy page is HTML, which gives a successful response whose body cannot be read
     * as JSON.
     */
    private static final String HTML = URLUtil.PrivatePolicyReqUrl;

    private final Context context = RuntimeEnvironment.getApplication();

    /** Records the one callback a request ends in, as "kind:status:message". */
    private static class Outcome implements ITRequestResult {
        /**
         * Null until a callback fires, which is what the helpers wait on; the middle field is
         * empty for success and failure, for example "error:500:" followed by the message for a
         * wrong password.
         */
        String result;

        @Override
        public void onSuccessful(String str) {
            result = "success::" + str;
        }

        @Override
        public void onError(int status, String res) {
            result = "error:" + status + ":" + res;
        }

        @Override
        public void onFailure(String notifyMsg) {
            result = "failure::" + notifyMsg;
        }
    }

    private String okHttp(String url) throws Exception {
        Outcome outcome = new Outcome();
        OKHttpUtil.getInstance(context).getRequestAsyncEnqueue(url, outcome);
        waitFor(() -> outcome.result != null);
        return outcome.result;
    }

    private String loginCall(String url, String password) throws Exception {
        Outcome outcome = new Outcome();
        HashMap<String, String> body = new HashMap<>();
        body.put("username", "auditor");
        body.put("password", password);
        // The body always uses the account auditor, so the password alone decides whether the
        // server accepts it.
        new LoginHttpUtil().postJSONRequestAsync(context, url, outcome, body);
        waitFor(() -> outcome.result != null);
        return outcome.result;
    }

    private String version(String url, String appId) throws Exception {
        Outcome outcome = new Outcome();
        // The appId decides the answer: this app's ID is known to the server, while other.app gets
        // the 404 error asserted below.
        new LoginHttpUtil().postKeyValueRequestAsync(context, url, outcome, new Param("appId", appId), new Param("type", "2"));
        waitFor(() -> outcome.result != null);
        return outcome.result;
    }

    @Test
    public void httpErrorStatusIsANetworkFailure() throws Exception {
        assertEquals("failure::您的网络状况不佳，请检查网络连接", okHttp(MISSING));
        assertEquals("failure::您的网络状况不佳，请检查网络连接", loginCall(MISSING, "123456"));
        assertEquals("failure::您的网络状况不佳，请检查网络连接", version(MISSING, "com.belvotra.riskmanager"));
    }

    @Test
    public void unparsableBodyIsAServerFailure() throws Exception {
        assertEquals("failure::请求失败，请稍后再试", okHttp(HTML));
        assertEquals("failure::请求失败，请稍后再试", loginCall(HTML, "123456"));
        assertEquals("failure::请求失败，请稍后再试", version(HTML, "com.belvotra.riskmanager"));
    }

    @Test
    public void bodyCodeOtherThan200IsAnErrorWithTheServersMessage() throws Exception {
        // The session is never signed in here, so the channel request gets the server's 401 with
        // its message.
        assertEquals("error:401:登录已失效，请重新登录", okHttp(URLUtil.BaseHttpReq + URLUtil.BusinessChannelReq));
        assertEquals("error:500:用户名或密码错误", loginCall(URLUtil.BaseHttpReq + URLUtil.LoginInReq, "wrong"));
        assertEquals("error:404:应用不存在", version(URLUtil.GetCurrentVersionReq, "other.app"));
    }

    @Test
    public void refusedConnectionIsANetworkFailure() throws Exception {
        // With the server stopped the connection is refused, and this gives the same message as an
        // HTTP error status.
        server.stop();
        assertEquals("failure::您的网络状况不佳，请检查网络连接", okHttp(URLUtil.BaseHttpReq + URLUtil.BusinessChannelReq));
        assertEquals("failure::您的网络状况不佳，请检查网络连接", loginCall(URLUtil.BaseHttpReq + URLUtil.LoginInReq, "123456"));
        assertEquals("failure::您的网络状况不佳，请检查网络连接", version(URLUtil.GetCurrentVersionReq, "com.belvotra.riskmanager"));
    }
}
