/*
 * Checks the paging rules the browsing screens share. The emoji grid pages by a pt cursor, sends
 * one load-more at a time, and keeps its rows and cursor when a page comes back empty; a header
 * refresh sends an empty pt. The search results list pages by page number, keeps its rows past the
 * end, and sends a load-more again on the next pull after its dialog was cancelled. Error answers
 * are toasted with their msg, and a failed like is neither selected nor saved.
 */
package com.landeno.bucketdiagram.browse;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

import com.landeno.bucketdiagram.R;
import com.landeno.bucketdiagram.TestServer;
import com.landeno.bucketdiagram.bucketdiagram.view.list.DiagramFragment;
import com.landeno.bucketdiagram.detail.view.EmojiDetailActivity;
import com.landeno.bucketdiagram.search.SearchResultsActivity;
import com.landeno.bucketdiagram.square.view.SquareControllerFragment;
import com.landeno.bucketdiagram.util.SpUtil;
import com.landeno.bucketdiagram.widget.refresh.PullToRefreshView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.landeno.bucketdiagram.browse.Browse.*;
import static org.junit.Assert.*;

/** The paging rules the browsing screens rest on, and the server's error answers. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Before
    public void setUp() throws Exception {
        reset();
    }

    @After
    public void tearDown() {
        TestServer.finish();
    }

    @Test
    public void cursorPagingSendsOneRequestAtATimeKeepsTheCursorPastTheEndAndRefreshStartsOver() {
        DiagramFragment emojis = fragment(fragment(home().getSupportFragmentManager(), SquareControllerFragment.class)
                .getChildFragmentManager(), DiagramFragment.class);
        Adapter grid = emojis.grid_view.getAdapter();
        // A second pull while the first is out sends nothing.
        emojis.onFooterLoad(emojis.pull_to_refresh);
        // This call comes while the first request is still out. Reaching exactly 20 rows
        // afterwards shows that the two calls together added only one page.
        emojis.onFooterLoad(emojis.pull_to_refresh);
        // The 20 rows are the ten of the first screen plus one page of ten.
        rows(grid, 20);
        emojis.onFooterLoad(emojis.pull_to_refresh);
        rows(grid, 30);
        // Past the end: the list stays and the next pull asks after the same last emoji.
        emojis.onFooterLoad(emojis.pull_to_refresh);
        // Four doutu requests so far: the first screen, the page up to 20, the page up to 30, and
        // this one past the end.
        TestServer.until(() -> sent("doutu").size() == 4);
        TestServer.idle();
        emojis.onFooterLoad(emojis.pull_to_refresh);
        TestServer.until(() -> sent("doutu").size() == 5);
        TestServer.idle();
        // Ids 30 down to 1 are unchanged after two empty answers.
        assertEquals(SquareTabTest.newest(30, 30), ids(grid));
        List<String> sent = sent("doutu");
        // Request 0 carries no pt. Each later pt is lower than the one before it, and requests 3
        // and 4 repeat 1717300600 because the empty answer moved nothing.
        assertFalse(sent.get(0).contains("pt="));
        assertTrue(sent.get(1).contains("pt=1717312600&") && sent.get(2).contains("pt=1717306600&"));
        assertTrue(sent.get(3).contains("pt=1717300600&") && sent.get(4).contains("pt=1717300600&"));

        emojis.onHeaderRefresh(emojis.pull_to_refresh);
        rows(grid, 10);
        // Appending "&" lets one check find an empty pt whether it sits in the middle of the query
        // or at its end.
        assertTrue((sent("doutu").get(5) + "&").contains("pt=&"));
    }

    @Test
    public void pagePastTheEndKeepsTheResultsWithoutNoData() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultsActivity.class).putExtra("title", "表情包");
        SearchResultsActivity results = Robolectric.buildActivity(SearchResultsActivity.class, intent).setup().get();
        Adapter list = ((ListView) results.findViewById(R.id.list_view)).getAdapter();
        PullToRefreshView pull = results.findViewById(R.id.pull_to_refresh);
        // Four results per page: page 1 holds 4, page 2 adds 2, so page 3 is past the end.
        rows(list, 4);
        results.onFooterLoad(pull);
        rows(list, 6);
        results.onFooterLoad(pull);
        TestServer.until(() -> sent("package").size() == 3);
        TestServer.idle();
        assertTrue(sent("package").get(2).contains("page=3"));
        assertEquals(6, list.getCount());
        // An empty page after results must not switch the screen to its no-data view.
        assertEquals(View.GONE, results.findViewById(R.id.no_date).getVisibility());
        assertEquals(View.VISIBLE, pull.getVisibility());
    }

    @Test
    public void loadMoreCancelledAtItsSpinnerIsAskedAgainByTheNextPull() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultsActivity.class).putExtra("title", "表情包");
        SearchResultsActivity results = Robolectric.buildActivity(SearchResultsActivity.class, intent).setup().get();
        Adapter list = ((ListView) results.findViewById(R.id.list_view)).getAdapter();
        PullToRefreshView pull = results.findViewById(R.id.pull_to_refresh);
        rows(list, 4);
        results.onFooterLoad(pull);
        // The load-more is cancelled at its spinner dialog. The next pull must still fetch page 2,
        // which the six ids in order prove.
        ShadowDialog.getLatestDialog().cancel();
        TestServer.idle();
        results.onFooterLoad(pull);
        rows(list, 6);
        assertEquals("1006,1005,1004,1003,1002,1001", ids(list));
    }

    @Test
    public void nonSuccessAnswersToastTheirMsgAndAFailedLikeIsNotKept() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmojiDetailActivity.class).putExtra(EmojiDetailActivity.PKID, "9999");
        EmojiDetailActivity page = Robolectric.buildActivity(EmojiDetailActivity.class, intent).setup().get();
        // The first toast comes from loading the page of package 9999 itself.
        TestServer.until(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("no package 9999", ShadowToast.getTextOfLatestToast());

        View like = page.findViewById(R.id.likes_btn);
        like.performClick();
        TestServer.until(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("no package 9999", ShadowToast.getTextOfLatestToast());
        // After the error answer the button is not selected and nothing is saved.
        assertFalse(like.isSelected());
        assertFalse(SpUtil.getInstance(page).isTopPkgIDSaved("9999"));
        // The like can be sent again, so two pkgcount requests go out in all.
        like.performClick();
        TestServer.until(() -> sent("pkgcount").size() == 2);
        assertEquals(2, sent("pkgcount").size());
    }
}
