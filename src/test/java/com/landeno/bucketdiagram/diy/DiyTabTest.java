/*
 * Robolectric tests drive the DIY tab of the home activity and the hot-template list activity, and
 * compare the template codes their grids show with the codes the server returns when asked
 * directly over HTTP. The server is started before each test and finished after it. openTab builds
 * the home activity, switches to the DIY tab, stores the activity in home and waits for both grids
 * to fill. Paging uses synthetic touch drags on the pull-to-refresh view. After each drag the test
 * waits until the grid count matches the expected list and the pull view has scrolled back to 0.
 */
package com.landeno.bucketdiagram.diy;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.landeno.bucketdiagram.R;
import com.landeno.bucketdiagram.TestServer;
import com.landeno.bucketdiagram.diy.http.temp.TemplateDetailIteam;
import com.landeno.bucketdiagram.diy.view.DiyActivity;
import com.landeno.bucketdiagram.diy.view.DiyFragment;
import com.landeno.bucketdiagram.diy.view.ListTempActivity;
import com.landeno.bucketdiagram.homepage.HomepageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The DIY tab's template grids and the full hot template list, against the content server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DiyTabTest {

    /**
     * Set only by openTab, so any test that reads started activities through shadowOf(home) must
     * call openTab first.
     */
    private HomepageActivity home;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.finish();
    }

    @Test
    public void tabShowsHotAndLatestTemplates() throws Exception {
        DiyFragment tab = openTab();
        // The hot grid must equal page 1 of a=hot, and the latest grid must equal a=new with an
        // empty ptime cursor.
        assertEquals(codes(ask("c=diy&a=hot&page=1")), codes(grid(tab, R.id.grid_diy_hot_template)));
        assertEquals(codes(ask("c=diy&a=new&ptime=")), codes(grid(tab, R.id.grid_diy_latest_template)));
    }

    @Test
    public void loadMoreAppendsLatestPagesByPTimeUntilTheEnd() throws Exception {
        DiyFragment tab = openTab();
        GridView latest = grid(tab, R.id.grid_diy_latest_template);
        List<String> expected = codes(ask("c=diy&a=new&ptime="));
        // Three load-mores. On each pass the expected list grows by whatever the direct query
        // returns for the current last item, so an empty answer leaves the expected size
        // unchanged.
        for (int page = 0; page < 3; page++) {
            // The cursor is the pTime of the last template the grid holds right now, read before
            // the pull so the direct query uses the same position the tab continues from.
            String last = ((TemplateDetailIteam) latest.getAdapter().getItem(latest.getCount() - 1)).pTime;
            JSONArray next = ask("c=diy&a=new&ptime=" + last);
            expected.addAll(codes(next));
            pullUp(tab.pull_to_refresh);
            // The size is copied into a final local so the lambda sees this pass's target count.
            final int size = expected.size();
            // The scrollY check makes sure the pull header has closed again and not only that the
            // items arrived.
            TestServer.until(() -> latest.getCount() == size && tab.pull_to_refresh.getScrollY() == 0);
            assertEquals(expected, codes(latest));
            // Passes 0 and 1 must bring templates and pass 2 none, so the end of the latest list
            // is reached after exactly two more pages.
            assertEquals(page == 2, next.isEmpty());
        }
    }

    @Test
    public void hotHeaderOpensListAndTemplateOpensEditor() throws Exception {
        DiyFragment tab = openTab();
        tab.getView().findViewById(R.id.diy_hot_template_layout).performClick();
        assertEquals(ListTempActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        GridView latest = grid(tab, R.id.grid_diy_latest_template);
        // The adapter item at position 1 is paired with grid child 1, which holds only while the
        // grid is unscrolled and starts at position 0.
        TemplateDetailIteam item = (TemplateDetailIteam) latest.getAdapter().getItem(1);
        latest.getChildAt(1).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(DiyActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(item.gifUrl, intent.getStringExtra(DiyActivity.DIY_GIF_URL));
        assertEquals(item.tempCode, intent.getStringExtra(DiyActivity.DIY_TEMP_CODE));
        // The -1 default makes a missing extra fail, because the next line requires the id to be
        // positive.
        assertEquals(item.id, intent.getLongExtra(DiyActivity.DIY_TEMP_ID, -1));
        assertTrue(item.gifUrl.endsWith(".gif") && item.id > 0);
    }

    @Test
    public void hotListPagesRefreshesAndStopsAtTheEnd() throws Exception {
        // Built directly, without openTab, so home stays null in this test.
        ListTempActivity list = Robolectric.buildActivity(ListTempActivity.class).setup().get();
        GridView grid = list.grid_view;
        List<String> expected = codes(ask("c=diy&a=hot&page=1"));
        TestServer.until(() -> grid.getCount() > 0);
        assertEquals(expected, codes(grid));

        // Pages 2 to 4 are requested in turn, and only page 4 is expected to be empty.
        for (int page = 2; page <= 4; page++) {
            JSONArray next = ask("c=diy&a=hot&page=" + page);
            expected.addAll(codes(next));
            pullUp(list.pull_to_refresh);
            final int size = expected.size();
            TestServer.until(() -> grid.getCount() == size && list.pull_to_refresh.getScrollY() == 0);
            assertEquals(expected, codes(grid));
            assertEquals(page == 4, next.isEmpty());
        }

        // refresh goes back to page 1 and replaces the list; the next load-more asks page 2
        pullDown(list.pull_to_refresh);
        // The count of 6 assumes a hot page holds six templates: after the refresh the grid has 6,
        // after one load-more 12, and positions 6 to 11 must equal page 2.
        TestServer.until(() -> grid.getCount() == 6 && list.pull_to_refresh.getScrollY() == 0);
        assertEquals(codes(ask("c=diy&a=hot&page=1")), codes(grid));
        pullUp(list.pull_to_refresh);
        TestServer.until(() -> grid.getCount() == 12);
        assertEquals(codes(ask("c=diy&a=hot&page=2")), codes(grid).subList(6, 12));
    }

    @Test
    public void anErrorAnswerToLoadMoreClosesTheSpinnerAndTheNextPullLoadsThatPage() throws Exception {
        DiyFragment tab = openTab();
        GridView latest = grid(tab, R.id.grid_diy_latest_template);
        // The expected list is built before answerEveryRequest changes the server's answers,
        // because ask goes through the same server.
        List<String> expected = codes(latest);
        expected.addAll(codes(ask("c=diy&a=new&ptime="
                + ((TemplateDetailIteam) latest.getAdapter().getItem(latest.getCount() - 1)).pTime)));
        TestServer.answerEveryRequest("{\"code\":\"E00000001\",\"msg\":\"busy\"}");
        pullUp(tab.pull_to_refresh);
        // idle() lets the error answer be handled. After direct() the second pull is expected to
        // receive the real next page, with the cursor left unchanged by the failed attempt.
        TestServer.idle();
        TestServer.direct();
        // A scrollY of 0 shows the error closed the loading header instead of leaving it open.
        assertEquals(0, tab.pull_to_refresh.getScrollY());
        pullUp(tab.pull_to_refresh);
        TestServer.until(() -> latest.getCount() == expected.size());
        assertEquals(expected, codes(latest));

        ListTempActivity list = Robolectric.buildActivity(ListTempActivity.class).setup().get();
        // Pages 1 and 2 are fetched directly before the error answers are set, because the failed
        // pull must not advance the page number.
        List<String> hot = codes(ask("c=diy&a=hot&page=1"));
        hot.addAll(codes(ask("c=diy&a=hot&page=2")));
        TestServer.until(() -> list.grid_view.getCount() > 0);
        TestServer.answerEveryRequest("{\"code\":\"E00000001\",\"msg\":\"busy\"}");
        pullUp(list.pull_to_refresh);
        TestServer.idle();
        TestServer.direct();
        assertEquals(0, list.pull_to_refresh.getScrollY());
        pullUp(list.pull_to_refresh);
        TestServer.until(() -> list.grid_view.getCount() == hot.size());
        assertEquals(hot, codes(list.grid_view));
    }

    /**
     * If the fragment manager holds several DiyFragments, the last one found wins. It is copied
     * into a final local so the wait lambda can use it.
     */
    private DiyFragment openTab() {
        home = TestServer.setup(HomepageActivity.class).get();
        home.diy_button.performClick();
        DiyFragment tab = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DiyFragment) {
                tab = (DiyFragment) fragment;
            }
        }
        final DiyFragment found = tab;
        TestServer.until(() -> grid(found, R.id.grid_diy_hot_template).getCount() > 0
                && grid(found, R.id.grid_diy_latest_template).getCount() > 0);
        assertTrue(found.isVisible());
        return found;
    }

    /**
     * Searches the fragment's own view, so the fragment's view must already exist.
     */
    private static GridView grid(DiyFragment tab, int id) {
        return (GridView) tab.getView().findViewById(id);
    }

    /**
     * Both codes overloads reduce their input to an ordered list of tempCode strings, so the UI
     * and the server data compare with assertEquals, order included.
     */
    private static List<String> codes(GridView grid) {
        List<String> codes = new ArrayList<>();
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            codes.add(((TemplateDetailIteam) adapter.getItem(i)).tempCode);
        }
        return codes;
    }

    private static List<String> codes(JSONArray templates) {
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < templates.size(); i++) {
            codes.add(templates.getJSONObject(i).getString("tempCode"));
        }
        return codes;
    }

    /** The content server's data for a query, asked directly. */
    static JSONArray ask(String query) throws Exception {
        return answer(query).getJSONArray("data");
    }

    /**
     * Scanner with the \A delimiter returns the whole stream as one token. An empty body would
     * make next() throw NoSuchElementException.
     */
    static JSONObject answer(String query) throws Exception {
        try (InputStream in = new URL(TestServer.start() + "?" + query).openStream()) {
            return JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    /**
     * Child 1 is taken as the scrollable content. When it is a ScrollView it is scrolled to its
     * bottom so an upward drag counts as pulling past the end. The drag then runs upward from
     * y=400.
     */
    private static void pullUp(View view) {
        View content = ((android.view.ViewGroup) view).getChildAt(1);
        if (content instanceof ScrollView) {
            content.scrollTo(0, ((ScrollView) content).getChildAt(0).getHeight());
        }
        drag(view, 400, -1);
    }

    /**
     * Pulls downward from y=100 to trigger a refresh.
     */
    private static void pullDown(View view) {
        drag(view, 100, 1);
    }

    /** A finger drag on the pull view: past the touch slop, then far enough to trigger. */
    private static void drag(View view, int startY, int direction) {
        long t = SystemClock.uptimeMillis();
        // For pullUp, startY=400 and direction=-1 give y values 400, 300 and 100. For pullDown,
        // 100 and +1 give 100, 200 and 400.
        int[] ys = {startY, startY + direction * 100, startY + direction * 300};
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, ys[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, ys[2], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, ys[2], 0));
        // The pull view must have moved, which shows the drag was taken as a pull and not as a tap
        // or a scroll of the content.
        assertFalse(view.getScrollY() == 0);
    }
}
