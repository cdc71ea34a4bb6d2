package com.landeno.bucketdiagram.browse;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;

import com.landeno.bucketdiagram.TestServer;
import com.landeno.bucketdiagram.ad.AppConst;
import com.landeno.bucketdiagram.custom.MyConstant;
import com.landeno.bucketdiagram.detail.http.EmojiDetailItemResult;
import com.landeno.bucketdiagram.detail.http.EmojiPkgItemResult;
import com.landeno.bucketdiagram.homepage.HomepageActivity;
import com.landeno.bucketdiagram.util.SPUtils;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Shared steps of the browsing tests: the home screen, its fragments, what lists show, what was sent. */
final class Browse {

    private Browse() {
    }

    static void reset() throws Exception {
        TestServer.start();
        AppConst.openCount = 0;
        MyConstant.needRefreshNativeEmojis = false;
        ShadowLog.clear();
    }

    /** A later launch (privacy agreed) with its first answers in. */
    static HomepageActivity home() {
        SPUtils.put("privacy", 1);
        HomepageActivity home = TestServer.setup(HomepageActivity.class).get();
        TestServer.idle();
        return home;
    }

    static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The rows of a list or grid: package codes or emoji ids, comma-joined. */
    static String ids(Adapter adapter) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            sb.append(sb.length() == 0 ? "" : ",").append(item instanceof EmojiPkgItemResult
                    ? ((EmojiPkgItemResult) item).pkgCode : ((EmojiDetailItemResult) item).id);
        }
        return sb.toString();
    }

    /** Runs the main looper until the adapter holds count rows (or ten seconds passed). */
    static void rows(Adapter adapter, int count) {
        TestServer.until(() -> adapter.getCount() == count);
    }

    /** The query strings of the requests sent with this a, in order. */
    static List<String> sent(String a) {
        List<String> urls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("lgs")) {
            String query = item.msg.startsWith("--> GET ") ? item.msg.substring(item.msg.indexOf('?') + 1) : "";
            if (("&" + query + "&").contains("&a=" + a + "&")) {
                urls.add(query);
            }
        }
        return urls;
    }

    /** A finger down at the first y, moved through the others and lifted at the last. */
    static void pull(View view, int... moves) {
        long t = SystemClock.uptimeMillis();
        int[] ys = {moves[0], moves[1], moves[2], moves[2]};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 10, ys[i], 0));
        }
    }
}
