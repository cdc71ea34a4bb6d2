/*
 * Sends a hot-keywords request through HttpManager to two bad addresses, then checks the error the
 * listener gets, how many GETs went out and the toast shown. send overrides getBaseUrl to aim the
 * request, stores the listener's error in error[0] and waits until it is set. requestsSent counts
 * the request lines logged under "lgs". The request is bound to a SettingActivity set up fresh in
 * setUp.
 */
package com.landeno.bucketdiagram.http;

import com.landeno.basemodule.http.manager.HttpManager;
import com.landeno.bucketdiagram.TestServer;
import com.landeno.bucketdiagram.list.http.keywords.HotKeywordsApi;
import com.landeno.bucketdiagram.list.http.keywords.HotKeywordsRequest;
import com.landeno.bucketdiagram.ui.SettingActivity;
import com.landeno.httpmodule.httpexception.ExceptionConstants;
import com.landeno.httpmodule.httpexception.JsonParseException;
import com.landeno.httpmodule.listener.ResponseOnNextListener;
import com.sun.net.httpserver.HttpServer;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** What a request does when the server can't be reached or answers no JSON. */
@RunWith(RobolectricTestRunner.class)
public class RequestErrorsTest {

    private RxAppCompatActivity activity;
    /**
     * One-element array so the anonymous listener can hand its error back. JUnit makes a new test
     * instance per test, so it starts null each time.
     */
    private final Throwable[] error = new Throwable[1];

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // Logs are cleared so requestsSent counts only the requests of this test.
        ShadowLog.clear();
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void unreachableServerIsRetriedTwiceThenToasted() throws Exception {
        int port;
        // Opening and closing a socket on port 0 yields a port that was just free and now has
        // nothing listening, so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        send("http://127.0.0.1:" + port + "/");

        assertTrue(error[0] instanceof ConnectException);
        // Three GET lines means the first try plus two retries after a connection error.
        assertEquals(3, requestsSent());
        assertEquals("网络连接异常，请查看网络状态是否正常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void answerThatIsNoJsonIsAParseErrorAndNotRetried() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A 200 answer whose body is HTML rather than JSON.
            byte[] body = "<html>maintenance</html>".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            send("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        } finally {
            server.stop(0);
        }

        assertTrue(error[0] instanceof JsonParseException);
        assertEquals(ExceptionConstants.FASTJSON_PARSE_ERR_CODE, ((JsonParseException) error[0]).getErrCode());
        // A parse error is not retried, so only one GET line appears.
        assertEquals(1, requestsSent());
        assertEquals(ExceptionConstants.FASTJSON_PARSE_ERR_MSG, ShadowToast.getTextOfLatestToast());
    }

    private void send(final String baseUrl) {
        HotKeywordsRequest request = new HotKeywordsRequest();
        request.a = "keywords";
        request.c = "top";
        // The anonymous subclass points this one request at the given address by overriding
        // getBaseUrl.
        HotKeywordsApi api = new HotKeywordsApi(activity, request, ApiRequestID.HOT_KEYWORDS) {
            @Override
            public String getBaseUrl() {
                return baseUrl;
            }
        };
        new HttpManager().getHttpResult(api, new ResponseOnNextListener() {
            @Override
            public void onNext(Object o, int requestID) {
            }

            @Override
            public void onError(Throwable e) {
                error[0] = e;
            }
        });
        // onNext is empty, so the wait's condition only becomes true once onError has stored an
        // error.
        TestServer.until(() -> error[0] != null);
    }

    private int requestsSent() {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("lgs")) {
            // Counts log messages starting with "--> GET ", one per request sent.
            count += item.msg.startsWith("--> GET ") ? 1 : 0;
        }
        return count;
    }
}
