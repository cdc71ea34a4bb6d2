package com.landeno.bucketdiagram.collect;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.landeno.bucketdiagram.R;
import com.landeno.bucketdiagram.TestServer;
import com.landeno.bucketdiagram.ad.AppConst;
import com.landeno.bucketdiagram.application.App;
import com.landeno.bucketdiagram.custom.MyConstant;
import com.landeno.bucketdiagram.detail.http.EmojiDetailItemResult;
import com.landeno.bucketdiagram.detail.http.EmojiDetailItemResultDao;
import com.landeno.bucketdiagram.detail.http.EmojiPkgItemResultDao;
import com.landeno.bucketdiagram.detail.view.EmojiDetailActivity;
import com.landeno.bucketdiagram.list.view.ListEmojiActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Shared steps of the collect tests: the screens that hold emojis, taps, the stored rows. */
final class Screens {

    private Screens() {
    }

    static void reset() throws Exception {
        TestServer.start();
        MyConstant.needRefreshNativeEmojis = false;
        AppConst.openCount = 0;
        ShadowLog.clear();
    }

    static EmojiDetailItemResultDao items() {
        return App.getInstances().getDaoSession().getEmojiDetailItemResultDao();
    }

    static EmojiPkgItemResultDao pkgs() {
        return App.getInstances().getDaoSession().getEmojiPkgItemResultDao();
    }

    /** The hot-emoji grid with its first page shown. */
    static ListEmojiActivity hotList() {
        ListEmojiActivity activity = Robolectric.buildActivity(ListEmojiActivity.class).setup().get();
        TestServer.until(() -> activity.grid_view.getAdapter().getCount() > 0);
        return activity;
    }

    static EmojiDetailItemResult cell(AdapterView<?> grid, int position) {
        return (EmojiDetailItemResult) grid.getAdapter().getItem(position);
    }

    /** Taps the cell at position the way a finger does and returns the dialog it opened. */
    static Dialog tap(AdapterView<?> grid, int position) {
        grid.getAdapter().getView(position, null, grid).performClick();
        TestServer.idle();
        return ShadowDialog.getLatestDialog();
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        TestServer.idle();
    }

    /** The package page of pkId once its emojis have arrived (or the server has answered). */
    static EmojiDetailActivity packagePage(String pkId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmojiDetailActivity.class)
                .putExtra(EmojiDetailActivity.PKID, pkId).putExtra(EmojiDetailActivity.TITLENAME, "pkg " + pkId);
        ShadowToast.reset();
        EmojiDetailActivity activity = Robolectric.buildActivity(EmojiDetailActivity.class, intent).setup().get();
        AdapterView<?> grid = activity.findViewById(R.id.grid_view);
        TestServer.until(() -> grid.getAdapter().getCount() > 0 || ShadowToast.shownToastCount() > 0);
        return activity;
    }

    /** Taps emoji_collect_btn and waits for the package collect or cancel to finish. */
    static void togglePackage(EmojiDetailActivity activity) {
        View button = activity.findViewById(R.id.emoji_collect_btn);
        boolean before = button.isSelected();
        button.performClick();
        TestServer.until(() -> button.isSelected() != before);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** What the share stand-in was asked, one line per share. */
    static List<String> shares() {
        List<String> asked = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ShareAction(stand-in)")) {
            asked.add(item.msg);
        }
        return asked;
    }

    /** Lets the share buttons' two-second guard pass. */
    static void later() throws InterruptedException {
        Thread.sleep(2100);
    }

    /** A finger pulls the view down far past its header and lets go. */
    static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        int[] ys = {100, 160, 700};
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, ys[0], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, ys[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, ys[2], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, ys[2], 0));
    }
}
