package com.landeno.bucketdiagram.browse;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.TextView;

import com.landeno.bucketdiagram.R;
import com.landeno.bucketdiagram.TestServer;
import com.landeno.bucketdiagram.bucketdiagram.view.list.DiagramFragment;
import com.landeno.bucketdiagram.square.view.SquareControllerFragment;
import com.landeno.bucketdiagram.square.view.SquareFrag;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.landeno.bucketdiagram.browse.Browse.*;
import static org.junit.Assert.*;

/** The square tab: banner pages, the emoji grid and the new packages list, switched by two titles. */
@RunWith(RobolectricTestRunner.class)
public class SquareTabTest {

    private SquareControllerFragment square;
    private DiagramFragment emojis;
    private SquareFrag packages;

    @Before
    public void setUp() throws Exception {
        reset();
        square = fragment(home().getSupportFragmentManager(), SquareControllerFragment.class);
        emojis = fragment(square.getChildFragmentManager(), DiagramFragment.class);
        packages = fragment(square.getChildFragmentManager(), SquareFrag.class);
    }

    @After
    public void tearDown() {
        TestServer.idle();
    }

    @Test
    public void bannersAndNewPackagesLoadMoreByCursorAndPullToRefreshReplaces() {
        assertEquals(3, ((ViewPager) square.getView().findViewById(R.id.view_pager)).getAdapter().getCount());
        square.getView().findViewById(R.id.diagram_indicator).performClick();
        TestServer.idle();
        Adapter list = packages.list_view.getAdapter();
        assertEquals("1006,1005,1004,1003", ids(list));
        TextView firstTitle = packages.list_view.getChildAt(0).findViewById(R.id.content_title);
        assertEquals("加油打气", firstTitle.getText().toString());

        packages.onFooterLoad(packages.pull_to_refresh);
        rows(list, 6);
        assertEquals("1006,1005,1004,1003,1002,1001", ids(list));

        // A finger pulls the list down past the header: the first page replaces the list.
        pullDown(packages.pull_to_refresh);
        rows(list, 4);
        assertEquals("1006,1005,1004,1003", ids(list));
        assertEquals(0, packages.pull_to_refresh.getScrollY());
    }

    @Test
    public void emojiGridLoadsMoreRefreshesAndTitlesSwitchSubTabs() {
        View emojiTitle = square.getView().findViewById(R.id.square_indicator);
        View packageTitle = square.getView().findViewById(R.id.diagram_indicator);
        assertTrue(emojiTitle.isSelected());
        assertFalse(emojis.isHidden());
        assertTrue(packages.isHidden());
        Adapter grid = emojis.grid_view.getAdapter();
        assertEquals(newest(30, 10), ids(grid));

        emojis.onFooterLoad(emojis.pull_to_refresh);
        rows(grid, 20);
        assertEquals(newest(30, 20), ids(grid));
        emojis.onHeaderRefresh(emojis.pull_to_refresh);
        rows(grid, 10);
        assertEquals(newest(30, 10), ids(grid));

        packageTitle.performClick();
        TestServer.idle();
        assertTrue(packageTitle.isSelected() && !emojiTitle.isSelected());
        assertTrue(emojis.isHidden());
        assertFalse(packages.isHidden());
        emojiTitle.performClick();
        TestServer.idle();
        assertTrue(emojiTitle.isSelected() && !packageTitle.isSelected());
        assertFalse(emojis.isHidden());
        assertTrue(packages.isHidden());
    }

    /** count ids counting down from first, comma-joined. */
    static String newest(int first, int count) {
        StringBuilder sb = new StringBuilder();
        for (int id = first; id > first - count; id--) {
            sb.append(sb.length() == 0 ? "" : ",").append(id);
        }
        return sb.toString();
    }

    private static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        int[] ys = {100, 140, 400, 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 10, ys[i], 0));
        }
    }
}
