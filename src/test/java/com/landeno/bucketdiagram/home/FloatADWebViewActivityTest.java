/*
 * Tests the activity that shows the page named by the OPENURL extra in a WebView, using
 * Robolectric's WebView shadow to read loaded URLs and the WebViewClient the activity installs.
 * setUp only builds the page address from the server base URL. Each test calls open() to start the
 * activity with that address and keep the view, its shadow and its client. The tests call the
 * client's callbacks directly to simulate a finished page, a link click and pay-scheme URLs. They
 * then check the title view, the last loaded URL and headers, started intents, toasts and dialogs.
 */
package com.landeno.bucketdiagram.home;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.landeno.bucketdiagram.R;
import com.landeno.bucketdiagram.TestServer;
import com.landeno.bucketdiagram.floatview.FloatADWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The page the floating button opens. */
@RunWith(RobolectricTestRunner.class)
public class FloatADWebViewActivityTest {

    private String page;
    private FloatADWebViewActivity activity;
    private WebView webView;
    private ShadowWebView shadowWebView;
    /**
     * Null until open() runs.
     */
    private WebViewClient client;

    @Before
    public void setUp() throws Exception {
        page = TestServer.start() + "files/float.html";
    }

    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FloatADWebViewActivity.class)
                .putExtra(FloatADWebViewActivity.OPENURL, page);
        activity = Robolectric.buildActivity(FloatADWebViewActivity.class, intent).setup().get();
        webView = (WebView) activity.findViewById(R.id.webview_float_ad);
        shadowWebView = shadowOf(webView);
        client = shadowWebView.getWebViewClient();
    }

    @Test
    public void finishesWithoutOpenUrl() {
        // With no extra, or with the address under the key "url" instead of OPENURL, the activity
        // finishes at once.
        assertTrue(Robolectric.buildActivity(FloatADWebViewActivity.class).setup().get().isFinishing());
        Intent other = new Intent(RuntimeEnvironment.getApplication(), FloatADWebViewActivity.class).putExtra("url", page);
        assertTrue(Robolectric.buildActivity(FloatADWebViewActivity.class, other).setup().get().isFinishing());
    }

    @Test
    public void loadsThePage() {
        open();
        assertFalse(activity.isFinishing());
        assertEquals(page, shadowWebView.getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void finishedPageWithoutTitleKeepsTheShownTitle() {
        open();
        TextView title = (TextView) activity.findViewById(R.id.tv_float_ad);
        // The first finished page sets the title view, which then reads the page address.
        client.onPageFinished(webView, page);
        assertEquals(page, title.getText().toString());
        // The WebView reports no title for the next page (its stand-in takes the title from this field).
        ReflectionHelpers.setField(shadowWebView, "originalUrl", null);
        client.onPageFinished(webView, page);
        assertEquals(page, title.getText().toString());
    }

    @Test
    public void backWalksThePageHistory() {
        open();
        // History is filled by hand with two entries, the page and then the link target, so one
        // back press steps inside the view.
        shadowWebView.pushEntryToHistory(page);
        String next = page.replace("float.html", "float_icon.png");
        // A link on the page loads in this view.
        assertTrue(client.shouldOverrideUrlLoading(webView, next));
        assertEquals(next, shadowWebView.getLastLoadedUrl());
        shadowWebView.pushEntryToHistory(next);

        activity.onBackPressed();
        assertEquals(1, shadowWebView.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // The second back press is expected to finish the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payLinksGoToThePayApps() {
        open();
        String select = "https://pay.example.com/?c=order&a=pay";
        String weixin = "weixin://wap/pay?prepayid=wx1&package=1";
        String alipay = "alipays://platformapi/startapp?appId=1";
        // The pay selection page is loaded first and the own page after it. Once weixin is handed
        // to an app, the view is expected to return to the selection page and not to the page
        // loaded last.
        client.shouldOverrideUrlLoading(webView, select);
        client.shouldOverrideUrlLoading(webView, page);
        client.shouldOverrideUrlLoading(webView, weixin);
        // Intents are compared through toUri(0), which turns action and data into one string.
        assertEquals(new Intent(Intent.ACTION_VIEW, Uri.parse(weixin)).toUri(0), shadowOf(activity).getNextStartedActivity().toUri(0));
        // Back on the pay selection page behind the pay app.
        assertEquals(select, shadowWebView.getLastLoadedUrl());
        client.shouldOverrideUrlLoading(webView, alipay);
        assertEquals(new Intent(Intent.ACTION_VIEW, Uri.parse(alipay)).toUri(0), shadowOf(activity).getNextStartedActivity().toUri(0));

        // A web pay page of Wxpay loads here with its site's www address as Referer.
        String wxpay = "https://pay.shop.example.com/Wxpay/order?id=1";
        client.shouldOverrideUrlLoading(webView, wxpay);
        assertEquals(wxpay, shadowWebView.getLastLoadedUrl());
        assertEquals("https://www.shop.example.com", shadowWebView.getLastAdditionalHttpHeaders().get("Referer"));
    }

    @Test
    public void missingPayAppsAskForTheirInstall() {
        open();
        // checkActivities(true) makes starting an activity fail when nothing resolves the intent,
        // so both pay apps count as not installed.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        client.shouldOverrideUrlLoading(webView, "weixin://wap/pay?prepayid=wx1");
        // A missing weixin app is reported with a toast. A missing alipay app is reported with an
        // alert dialog, checked next.
        assertEquals("请下载安装最新版微信", ShadowToast.getTextOfLatestToast());
        client.shouldOverrideUrlLoading(webView, "alipay://pay?id=1");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("未检测到支付宝客户端，请安装后重试。", shadowOf(dialog).getMessage().toString());
    }
}
