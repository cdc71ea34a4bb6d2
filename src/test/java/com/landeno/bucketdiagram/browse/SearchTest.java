/*
 * Covers the two search screens. SearchActivity shows the hot keywords and reloads them from its
 * refresh button. A tapped or typed keyword opens SearchResultsActivity with that keyword as its
 * title extra, and the keyword is recorded in a history that a new activity shows again.
 * SearchResultsActivity pages matching packages, shows no_date for a search with no match, and
 * goes back to the list on the next search. The history is a comma-joined string under "date" in
 * the historyrecord preferences, and the screen shows the newest 12 entries.
 */
package com.landeno.bucketdiagram.browse;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.landeno.bucketdiagram.R;
import com.landeno.bucketdiagram.TestServer;
import com.landeno.bucketdiagram.search.SearchActivity;
import com.landeno.bucketdiagram.search.SearchResultsActivity;
import com.landeno.bucketdiagram.widget.refresh.PullToRefreshView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.landeno.bucketdiagram.browse.Browse.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Search: hot keywords and history on SearchActivity, matching packages on SearchResultsActivity. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * The hot keywords in the order tags() must read them from hot_search_layout.
     */
    private static final String HOT = "萌,猫,开心,上班,加油,晚安,狗";

    @Before
    public void setUp() throws Exception {
        reset();
    }

    @After
    public void tearDown() {
        TestServer.finish();
    }

    @Test
    public void hotKeywordsReloadAndAKeywordIsSavedAndOpensResults() {
        SearchActivity search = search();
        ViewGroup hot = search.findViewById(R.id.hot_search_layout);
        assertEquals(HOT, tags(hot));
        // With the layout emptied first, any tags seen after the refresh tap can only come from a
        // new load.
        hot.removeAllViews();
        search.findViewById(R.id.image_refreshs).performClick();
        TestServer.until(() -> hot.getChildCount() > 0);
        assertEquals(HOT, tags(hot));

        // Child 1 is the second hot tag.
        hot.getChildAt(1).findViewById(R.id.item_tag).performClick();
        assertEquals("猫", results(search));
        assertEquals("猫", tags(search.findViewById(R.id.history_search_layout)));
        // A fresh SearchActivity shows the keyword too, so the history outlived the first
        // activity.
        assertEquals("猫", tags(search().findViewById(R.id.history_search_layout)));
    }

    @Test
    public void typedTextOpensResultsBlankOnlyToastsAndDeleteClearsHistory() {
        SearchActivity search = search();
        TextView box = search.findViewById(R.id.edit_search);
        ViewGroup history = search.findViewById(R.id.history_search_layout);
        box.setText("狗");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("狗", results(search));
        assertEquals("狗", tags(history));

        // Text made only of spaces counts as blank: it toasts and starts no activity.
        box.setText("  ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索词", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());

        // Delete empties both the shown tags and the stored history, since a new activity also
        // shows none.
        search.findViewById(R.id.image_history_delet).performClick();
        assertEquals("", tags(history));
        assertEquals("", tags(search().findViewById(R.id.history_search_layout)));
    }

    @Test
    public void resultsPageAndNoMatchShowsNoDataAndSearchingAgainWorks() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultsActivity.class).putExtra("title", "表情包");
        SearchResultsActivity results = Robolectric.buildActivity(SearchResultsActivity.class, intent).setup().get();
        Adapter list = ((ListView) results.findViewById(R.id.list_view)).getAdapter();
        PullToRefreshView pull = results.findViewById(R.id.pull_to_refresh);
        View noData = results.findViewById(R.id.no_date);
        // Four results per page: page 1 holds 1006 to 1003, and the load-more adds 1002 and 1001.
        rows(list, 4);
        assertEquals("1006,1005,1004,1003", ids(list));
        results.onFooterLoad(pull);
        rows(list, 6);
        assertEquals("1006,1005,1004,1003,1002,1001", ids(list));

        TextView box = results.findViewById(R.id.edit_search_result);
        box.setText("没有这个");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search with no match hides the pull view and shows no_date in its place.
        TestServer.until(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, pull.getVisibility());

        box.setText("猫");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The new search replaces the earlier rows instead of adding to them, leaving one match.
        rows(list, 1);
        assertEquals("1002", ids(list));
        assertEquals(View.GONE, noData.getVisibility());
        assertEquals(View.VISIBLE, pull.getVisibility());
    }

    @Test
    public void aSearchKeepsTheNewestOfAHistoryOfMoreThan12() {
        // Builds "k1,k2,...,k13," with its trailing comma, so the history already holds 13
        // entries.
        StringBuilder stored = new StringBuilder();
        for (int i = 1; i <= 13; i++) {
            stored.append("k").append(i).append(',');
        }
        SharedPreferences history = RuntimeEnvironment.getApplication().getSharedPreferences("historyrecord", 0);
        history.edit().putString("date", stored.toString()).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultsActivity.class).putExtra("title", "猫");
        SearchResultsActivity results = Robolectric.buildActivity(SearchResultsActivity.class, intent).setup().get();
        ((TextView) results.findViewById(R.id.edit_search_result)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Trace: the substring before "k13" is "k1,...,k12,", so the stored value must be
        // "猫,k1,...,k12," with 猫 in front and k13 dropped.
        String kept = "猫," + stored.substring(0, stored.indexOf("k13"));
        assertEquals(kept, history.getString("date", ""));
        // split drops the trailing empty entry and gives 13 items. The first 12 of them, 猫 and k1
        // to k11, are what the new search screen shows.
        assertEquals(String.join(",", Arrays.asList(kept.split(",")).subList(0, 12)),
                tags(search().findViewById(R.id.history_search_layout)));
    }

    private static SearchActivity search() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Returns only after the hot keywords have arrived, so callers can read hot_search_layout
        // at once.
        TestServer.until(() -> ((ViewGroup) search.findViewById(R.id.hot_search_layout)).getChildCount() > 0);
        return search;
    }

    /** The keyword the results page was opened with (it must be the one started next). */
    private static String results(SearchActivity search) {
        // getNextStartedActivity consumes the recorded intent, and the class check fails if some
        // other activity was started.
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchResultsActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("title");
    }

    private static String tags(ViewGroup layout) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < layout.getChildCount(); i++) {
            TextView tag = layout.getChildAt(i).findViewById(R.id.item_tag);
            // The join has no leading or trailing comma, so an empty layout gives "", which the
            // delete test compares against.
            sb.append(sb.length() == 0 ? "" : ",").append(tag.getText());
        }
        return sb.toString();
    }
}
