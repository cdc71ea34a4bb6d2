/*
 * Exercises the square tab of the home screen. setUp resets the shared state and finds the
 * controller fragment and its two children, the emoji grid and the new packages list. The tests
 * page, refresh and switch between them using the two title views. Loads are started either by
 * calling onFooterLoad and onHeaderRefresh directly or by drags made with pull. Error answers set
 * through TestServer.answerEveryRequest must end the footer and toast their msg. Private timer
 * fields are read to prove the banner timers are cancelled when their fragment goes.
 */
package com.landeno.bucketdiagram.browse;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.TextView;

import com.landeno.bucketdiagram.R;
import com.landeno.bucketdiagram.TestServer;
import com.landeno.bucketdiagram.bucketdiagram.view.list.DiagramFragment;
import com.landeno.bucketdiagram.detail.http.EmojiPkgItemResult;
import com.landeno.bucketdiagram.homepage.HomepageActivity;
import com.landeno.bucketdiagram.square.view.SquareControllerFragment;
import com.landeno.bucketdiagram.square.view.SquareFrag;
import com.landeno.bucketdiagram.square.view.SquareFragment;
import com.landeno.bucketdiagram.widget.refresh.PullToRefreshView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

import static com.landeno.bucketdiagram.browse.Browse.*;
import static org.junit.Assert.*;
import static org.robolectric.util.ReflectionHelpers.getField;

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
        TestServer.finish();
    }

    @Test
    public void bannersAndNewPackagesLoadMoreByCursorAndPullToRefreshReplaces() {
        assertEquals(3, ((ViewPager) square.getView().findViewById(R.id.view_pager)).getAdapter().getCount());
        // diagram_indicator is the title that switches to the packages list.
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
        pull(packages.pull_to_refresh, 100, 140, 400);
        rows(list, 4);
        assertEquals("1006,1005,1004,1003", ids(list));
        // A scrollY of 0 means the header has closed again after the refresh.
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
        // The grid starts with ten emojis, ids 30 down to 21.
        assertEquals(newest(30, 10), ids(grid));

        emojis.onFooterLoad(emojis.pull_to_refresh);
        rows(grid, 20);
        assertEquals(newest(30, 20), ids(grid));
        // The header refresh replaces the 20 rows with the first ten instead of adding to them.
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

    /** On a tall screen, where the lists fit and a pull up starts a load-more. */
    @Test
    @Config(qualifiers = "h2000dp")
    public void loadMoreAnsweredWithAnErrorStopsTheFooter() throws Exception {
        // The emoji grid is checked first, then the packages list after switching to it.
        // loadMoreFails sets the error answer itself, so each call works on its own.
        loadMoreFails(emojis.pull_to_refresh);
        square.getView().findViewById(R.id.diagram_indicator).performClick();
        TestServer.idle();
        loadMoreFails(packages.pull_to_refresh);
    }

    @Test
    public void packageWithoutEmojisClearsTheRecycledRow() {
        SquareFrag.SquareAdapter list = (SquareFrag.SquareAdapter) packages.list_view.getAdapter();
        // Row 0 is rendered once. The same view is then reused for an added package whose emoji
        // list is empty.
        View row = list.getView(0, null, packages.list_view);
        EmojiPkgItemResult empty = new EmojiPkgItemResult();
        empty.title = "空";
        empty.emoji = new ArrayList<>();
        list.addData(Collections.singletonList(empty));
        list.getView(list.getCount() - 1, row, packages.list_view);
        // Nothing from the first package may carry over: the preview grid must be empty and the
        // title must have no click listener.
        assertEquals(0, ((GridView) row.findViewById(R.id.preview_grid_view)).getAdapter().getCount());
        assertFalse(row.findViewById(R.id.content_title_layout).hasOnClickListeners());
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void bannerTimersStopWhenTheirListsGo() throws Exception {
        // After the square tab button takes the fragment out of the activity, scheduling on its
        // timer must throw.
        Timer timer = getField(square, "timer");
        HomepageActivity home = (HomepageActivity) square.getActivity();
        home.square_button.performClick();
        TestServer.idle();
        assertFalse(square.isAdded());
        assertCancelled(timer);

        // The square list with the banner as its row 0.
        FragmentManager manager = home.getSupportFragmentManager();
        SquareFragment list = new SquareFragment();
        // SquareFragment is added by hand to the same container. Its row 0 is the banner, so
        // getView(1) gives the first package.
        manager.beginTransaction().add(R.id.fragment_layout, list).commitNow();
        TestServer.idle();
        View first = list.list_view.getAdapter().getView(1, null, list.list_view);
        assertEquals("加油打气", ((TextView) first.findViewById(R.id.content_title)).getText().toString());
        loadMoreFails(list.pull_to_refresh);
        // This list's banner timer is held by its adapter in the mAdapter field.
        timer = getField(getField(list, "mAdapter"), "timer");
        manager.beginTransaction().remove(list).commitNow();
        assertCancelled(timer);
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void withoutBannersBothPullsEndWithoutAnError() throws Exception {
        // Every request, the first load included, gets an error code, so the list has neither
        // banners nor rows.
        TestServer.answerEveryRequest("{\"code\":\"E00000002\",\"msg\":\"bad page\"}");
        SquareFragment list = new SquareFragment();
        square.getFragmentManager().beginTransaction().add(R.id.fragment_layout, list).commitNow();
        TestServer.idle();
        pull(list.pull_to_refresh, 100, 140, 400);
        // While the refresh is out the header stays pulled open with a negative scrollY. After the
        // answer it is back at 0.
        assertTrue(list.pull_to_refresh.getScrollY() < 0);
        TestServer.idle();
        assertEquals(0, list.pull_to_refresh.getScrollY());
        // A pull up with no adapter to add rows to ends with no request and no error.
        TestServer.direct();
        // Earlier toasts are cleared so that the count shows the pull up made none.
        ShadowToast.reset();
        pull(list.pull_to_refresh, 400, 360, 100);
        TestServer.idle();
        assertEquals(0, list.pull_to_refresh.getScrollY());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /** A load-more answered with an error code ends the footer. */
    private static void loadMoreFails(PullToRefreshView view) throws Exception {
        TestServer.answerEveryRequest("{\"code\":\"E00000002\",\"msg\":\"bad page\"}");
        // The drag moves up from 400 to 360, which pulls the footer.
        pull(view, 400, 360, 100);
        // A positive scrollY means the footer is pulled open while the load runs.
        assertTrue(view.getScrollY() > 0);
        TestServer.idle();
        TestServer.direct();
        assertTrue(ShadowToast.showedToast("bad page"));
        assertEquals(0, view.getScrollY());
    }

    private static void assertCancelled(Timer timer) {
        // Timer.schedule throws IllegalStateException once the timer is cancelled, which is how a
        // cancel can be seen from outside.
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 60000));
    }

    /** count ids counting down from first, comma-joined. */
    static String newest(int first, int count) {
        StringBuilder sb = new StringBuilder();
        // For example, newest(30, 10) gives 30,29,...,21. The loop stops before first - count, and
        // a count of 0 gives "".
        for (int id = first; id > first - count; id--) {
            sb.append(sb.length() == 0 ? "" : ",").append(id);
        }
        return sb.toString();
    }
}
