/*
 * Shows the page named by the "openUrl" extra in a WebView and finishes at once when the extras or
 * that URL are missing. MyWebViewClient handles every navigation itself. WeChat native pay links
 * go to an external app, after which the remembered payment-selection page reloads. Other WeChat
 * pay pages load with a Referer header from generateRefererUrl. Alipay schemes open the external
 * app or offer an install dialog, and anything else loads in place. paySelectUrl and refererUrl
 * carry state between navigations.
 */
package com.landeno.bucketdiagram.floatview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.landeno.bucketdiagram.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class FloatADWebViewActivity extends Activity {
    public static final String TAG = FloatADWebViewActivity.class.getSimpleName();

    /**
     * Intent extra key that callers must set; without it onCreate finishes the activity before the
     * WebView is configured.
     */
    public final static String OPENURL = "openUrl";
    String openUrl;
    private WebView mWebView;
    private IWXAPI api;
    private TextView tvFloatTitle;

    /**
     * Referer computed from the latest URL containing "Wxpay", reused for later WeChat pay URLs
     * that lack it.
     */
    private String refererUrl = "";
    /**
     * Latest intercepted URL containing "a=pay", which backtoPayUrl reloads after the WeChat
     * hand-off.
     */
    private String paySelectUrl = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_webview);
        // Registration runs before the extras check, so it happens even when the activity then
        // finishes.
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false);
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle == null) {
                finish();
                return;
            }
            openUrl = bundle.getString(OPENURL);
        } catch (Exception e) {
            finish();
            return;
        }
        if (openUrl == null) {
            finish();
            return;
        }
        initWebView();
    }

    private void initWebView() {
        mWebView = findViewById(R.id.webview_float_ad);
        tvFloatTitle = findViewById(R.id.tv_float_ad);
        // 开启javascript
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Serves cached content even when stale and uses the network only when nothing is
            // cached.
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        settings.setSavePassword(false);
        // Adds 8 to the WebView's current minimum font size instead of setting an absolute value.
        settings.setMinimumFontSize(settings.getMinimumFontSize() + 8);
        settings.setAllowFileAccess(true);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);

        mWebView.setWebViewClient(new MyWebViewClient());
        Log.d(TAG, "initWebView: ");
        mWebView.loadUrl(openUrl);
    }

    /**
     * Null or empty titles are ignored, so the previous title stays visible.
     */
    private void setTitle(String currentTitle) {
        if (!TextUtils.isEmpty(currentTitle)) {
            tvFloatTitle.setText("");
            tvFloatTitle.setText(currentTitle);
        }
    }

    @Override
    public void onBackPressed() {
        // Walks back through WebView history first and closes only when no earlier page remains.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    public void onBackClick(View view) {
        finish();
    }

    /**
     * Case-sensitive substring checks, so other letter cases of these words do not match.
     */
    private boolean isWxPay(String url) {
        if (!TextUtils.isEmpty(url) && (url.contains("Wxpay") || url.contains("tenpay") || url.contains("weixin"))) {
            return true;
        }
        return false;
    }

    private class MyWebViewClient extends WebViewClient {
        /**
         * Always returns true, so the WebView never loads a URL on its own and every page shown
         * comes from the explicit calls below.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Recorded before branching, so a payment-selection URL is remembered whichever branch
            // then handles it.
            if (url.contains("a=pay")) {
                paySelectUrl = url;
            }
            if (isWxPay(url)) {

                // Native pay links are handed through ACTION_VIEW to whichever app resolves the
                // URI instead of rendering in the WebView.
                if (url.contains("weixin://wap/pay?prepayid")) { //微信支付安卓源生的支付
                    try {
                        Log.d(TAG, "intent pay");
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        // Runs only if startActivity succeeded, so on return the WebView shows the
                        // payment choice page instead of the pay link.
                        backtoPayUrl();
                    } catch (Exception e) {
                        // startActivity throws when no app resolves the URI, which is reported as
                        // needing the latest WeChat.
                        Log.d(TAG, "START ACTIVITY FAILE ");
                        Toast.makeText(FloatADWebViewActivity.this, "请下载安装最新版微信", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Map<String, String> extraHeaders = new HashMap<>();
                    if (url.contains("Wxpay")) {
                        refererUrl = generateRefererUrl(url);
                    }
                    // The header is sent on every such load, using the value from the latest
                    // "Wxpay" URL.
                    extraHeaders.put("Referer", refererUrl);
                    view.loadUrl(url, extraHeaders);
                }
            } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                try {//跳转的落地通过intent加载
                    // A failed launch, such as no app resolving the alipay scheme, leads to a
                    // dialog that opens the download page.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {   //未安装支付宝客户端时提示下载
                    new AlertDialog.Builder(FloatADWebViewActivity.this)
                            .setMessage("未检测到支付宝客户端，请安装后重试。")
                            .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                    startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
                                }
                            }).setNegativeButton("取消", null).show();
                }
            } else {    //其他URL的loading
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancels the load on any certificate error, so such pages are not displayed.
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            String currentTitle = mWebView.getTitle();
            // Titles starting with this prefix are replaced by a payment-in-progress message.
            if (currentTitle != null && currentTitle.startsWith("https://o")) {
                currentTitle = "正在支付...";
            }
            setTitle(currentTitle);
        }


    }

    private String generateRefererUrl(String url){
        String http = url.split("://")[0];
        String domain = url.split("://")[1].split("/")[0];
        String [] webs = domain.split("\\.");

        if (!webs[0].equals("www")) {
            webs[0] = "www";
        }
        StringBuilder sb = new StringBuilder();
        // Rejoins the labels with a dot between each pair and none after the last.
        for (int i = 0; i < webs.length; i++) {
            sb.append(webs[i]);
            if (i != webs.length - 1)
                sb.append(".");
        }
        return http + "://" + sb.toString();
    }

    /**
     * 跳转微信支付后，重新加载支付方式页面
     */
    private void backtoPayUrl() {
        // Does nothing until a URL containing "a=pay" has been intercepted.
        if (!TextUtils.isEmpty(paySelectUrl)) {
            mWebView.loadUrl(paySelectUrl);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mWebView stays null when onCreate finished before initWebView ran.
        if (mWebView != null) {
            mWebView.removeAllViews();
            // Errors from destroy are swallowed so teardown still clears the reference.
            try {
                mWebView.destroy();
            } catch (Throwable ex) {

            }
            mWebView = null;
        }
    }
}
