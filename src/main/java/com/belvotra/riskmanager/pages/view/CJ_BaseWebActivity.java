/*
 * Shows a page with a navigation title and a WebView. Both the title and the URL come from the
 * launching Intent's extras under DishConstant.WebBaseTitle and DishConstant.WebBaseUrl. The
 * activity registers itself with AppManager when created. Both the on-screen back button and the
 * hardware back key close it through AppManager.finishActivity.
 */
package com.belvotra.riskmanager.pages.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belvotra.riskmanager.R;
import com.belvotra.riskmanager.utility.constant.DishConstant;
import com.prisatro.basefoundation.tools.AppManager;
import com.prisatro.basefoundation.tools.StatusBarUtils;
import com.prisatro.basefoundation.utility.ButtonOnMultiClick;

/**
 * 通用网页：标题取 WebBaseTitle，加载 WebBaseUrl
 */
public class CJ_BaseWebActivity extends AppCompatActivity {

    private WebView baseWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baseweb);
        StatusBarUtils.setActivityTranslucent(this);
        AppManager.getInstance().addActivity(this);

        // The extras are used without a null check, so the activity must be started with a Bundle,
        // or it throws here.
        Bundle bundle = getIntent().getExtras();
        ((TextView) findViewById(R.id.text_navTitle)).setText(bundle.getString(DishConstant.WebBaseTitle));
        View backView = findViewById(R.id.btn_navBack);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                AppManager.getInstance().finishActivity(CJ_BaseWebActivity.this);
            }
        });

        baseWebView = (WebView) findViewById(R.id.webview_base);
        // A plain WebViewClient keeps pages opened from links inside this WebView instead of
        // handing the URL to another app.
        baseWebView.setWebViewClient(new WebViewClient());
        baseWebView.loadUrl(bundle.getString(DishConstant.WebBaseUrl));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always closes the whole page. It never steps back through the WebView's history.
        // Returning false after finishing leaves the event unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppManager.getInstance().finishActivity(this);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
