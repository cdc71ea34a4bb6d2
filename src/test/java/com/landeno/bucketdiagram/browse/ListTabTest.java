package com.landeno.bucketdiagram.browse;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.landeno.bucketdiagram.R;
import com.landeno.bucketdiagram.TestServer;
import com.landeno.bucketdiagram.detail.http.EmojiPkgItemResult;
import com.landeno.bucketdiagram.detail.view.EmojiPkgAdapter;
import com.landeno.bucketdiagram.homepage.HomepageActivity;
import com.landeno.bucketdiagram.list.view.ListEmojiActivity;
import com.landeno.bucketdiagram.list.view.ListEmojiFragment;
import com.landeno.bucketdiagram.list.view.ListEmojiPkgActivity;
import com.landeno.bucketdiagram.list.view.ListEmojiPkgFragment;
import com.landeno.bucketdiagram.list.view.ListFragment;
import com.landeno.bucketdiagram.widget.refresh.PullToRefreshView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static com.landeno.bucketdiagram.browse.Browse.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The list tab: hot emojis (paged by pTime) and hot packages (paged by page number). */
@RunWith(RobolectricTestRunner.class)
public class ListTabTest {

    /** Hot emojis, newest first: two pages of ten. */
    private static final String HOT_1 = "29,28,26,25,23,22,20,19,17,16";
    /**
     * The second page continues straight after the first page's last emoji, 16 then 14.
     */
    private static final String HOT_2 = "14,13,11,10,8,7,5,4,2,1";

    private ListFragment list;
    private ListEmojiFragment hotEmojis;
    private ListEmojiPkgFragment hotPackages;

    /**
     * The click is followed by idle, so the list fragment exists and each tab's first page has
     * arrived before the lookups.
     */
    @Before
    public void setUp() throws Exception {
        reset();
        HomepageActivity home = home();
        home.list_button.performClick();
        TestServer.idle();
        // fragment throws an AssertionError when the manager holds no fragment of that type.
        list = fragment(home.getSupportFragmentManager(), ListFragment.class);
        hotEmojis = fragment(list.getChildFragmentManager(), ListEmojiFragment.class);
        hotPackages = fragment(list.getChildFragmentManager(), ListEmojiPkgFragment.class);
    }

    @After
    public void tearDown() {
        TestServer.finish();
    }

    @Test
    public void hotEmojisAndHotPackagesPageAndTitlesSwitchThem() {
        View emojiTitle = list.getView().findViewById(R.id.faces_indicator);
        View packageTitle = list.getView().findViewById(R.id.faces_package_indicator);
        assertTrue(emojiTitle.isSelected());
        assertTrue(!hotEmojis.isHidden() && hotPackages.isHidden());
        Adapter emojis = hotEmojis.grid_view.getAdapter();
        assertEquals(HOT_1, ids(emojis));
        // Calls the load-more handler directly, skipping the gesture; rows then waits until 20
        // rows are in, ten seconds at most.
        hotEmojis.onFooterLoad(hotEmojis.pull_to_refresh);
        rows(emojis, 20);
        assertEquals(HOT_1 + "," + HOT_2, ids(emojis));

        packageTitle.performClick();
        TestServer.idle();
        assertTrue(packageTitle.isSelected() && !emojiTitle.isSelected());
        assertTrue(hotEmojis.isHidden() && !hotPackages.isHidden());
        Adapter packages = hotPackages.list_view.getAdapter();
        String page1 = ids(packages);
        // The first package page holds 4 packages, and the next load brings the count to 6.
        assertEquals(4, packages.getCount());
        assertTrue(page1.startsWith("1002,1003,"));
        hotPackages.onFooterLoad(hotPackages.pull_to_refresh);
        rows(packages, 6);
        assertTrue(ids(packages).startsWith(page1 + ","));
        // Entry 0 is the first package request, so entry 1 is the load-more request.
        assertTrue(sent("package").get(1).contains("page=2"));

        emojiTitle.performClick();
        TestServer.idle();
        assertTrue(!hotEmojis.isHidden() && hotPackages.isHidden());
    }

    @Test
    public void tabsShowOneCentredLabelAndTheSelectedTitleItsUnderlineBelow() {
        ViewGroup tab = ((HomepageActivity) list.getActivity()).list_button;
        assertEquals(1, tab.getChildCount());
        View label = tab.getChildAt(0);
        // The label's centre must lie within 1 pixel of the tab's vertical centre.
        assertEquals(tab.getHeight() / 2f, (label.getTop() + label.getBottom()) / 2f, 1);
        ViewGroup selected = list.getView().findViewById(R.id.faces_indicator);
        ViewGroup other = list.getView().findViewById(R.id.faces_package_indicator);
        assertEquals(2, selected.getChildCount());
        TextView title = (TextView) selected.getChildAt(0);
        View underline = selected.getChildAt(1);
        assertEquals(View.VISIBLE, underline.getVisibility());
        assertEquals(150, underline.getWidth());
        assertTrue(underline.getTop() >= title.getBottom());
        // The unselected title's underline is invisible rather than gone, so it keeps its space.
        assertEquals(View.INVISIBLE, other.getChildAt(1).getVisibility());
        assertNotEquals(title.getCurrentTextColor(), ((TextView) other.getChildAt(0)).getCurrentTextColor());
    }

    @Test
    public void listActivitiesShowTheSameListsAsTheTab() {
        // These activities are built directly rather than through TestServer.setup, so
        // TestServer.finish does not close them.
        AdapterView<?> emojis = Robolectric.buildActivity(ListEmojiActivity.class).setup().get().grid_view;
        AdapterView<?> packages = Robolectric.buildActivity(ListEmojiPkgActivity.class).setup().get().list_view;
        rows(emojis.getAdapter(), 10);
        rows(packages.getAdapter(), 4);
        assertEquals(ids(hotEmojis.grid_view.getAdapter()), ids(emojis.getAdapter()));
        assertEquals(ids(hotPackages.list_view.getAdapter()), ids(packages.getAdapter()));
    }

    @Test
    public void aRecreatedTabViewKeepsItsTwoTabsAndShowsOne() {
        FragmentManager manager = list.getFragmentManager();
        // Detaching and attaching rebuilds the list fragment's view. The test then requires the
        // child manager to still hold the same two fragments in order, with only the emoji tab
        // visible.
        manager.beginTransaction().detach(list).commitNow();
        manager.beginTransaction().attach(list).commitNow();
        TestServer.idle();
        List<Fragment> tabs = list.getChildFragmentManager().getFragments();
        assertEquals(Arrays.asList(hotEmojis, hotPackages), tabs);
        assertTrue(!hotEmojis.isHidden() && hotPackages.isHidden());
    }

    @Test
    public void failedAnswersCloseThePullSpinnerAndTheFailedPageIsAskedForAgain() throws Exception {
        ListEmojiActivity emojiList = Robolectric.buildActivity(ListEmojiActivity.class).setup().get();
        ListEmojiPkgActivity pkgList = Robolectric.buildActivity(ListEmojiPkgActivity.class).setup().get();
        TestServer.idle();
        // From here every request gets this error body, whose msg is expected as the toast text.
        TestServer.answerEveryRequest("{\"code\":\"E00000002\",\"msg\":\"bad page\"}");
        for (PullToRefreshView pull : new PullToRefreshView[]{hotEmojis.pull_to_refresh,
                hotPackages.pull_to_refresh, emojiList.pull_to_refresh, pkgList.pull_to_refresh}) {
            ShadowToast.reset();
            // A down at 100 and moves to 160 and 700 start a pull down and leave scrollY at -270,
            // past the header height, so the lift starts a refresh and the header stays out.
            pull(pull, 100, 160, 700);
            assertNotEquals(0, pull.getScrollY());
            TestServer.idle();
            assertEquals("bad page", ShadowToast.getTextOfLatestToast());
            // Back at 0 means the failed answer closed the header.
            assertEquals(0, pull.getScrollY());
        }

        // A load-more that gets a failing answer, or none, is asked for again by the next pull.
        hotPackages.onFooterLoad(hotPackages.pull_to_refresh);
        TestServer.idle();
        // With null the proxy cannot be reached, so the request fails with no answer at all, and
        // one toast is awaited.
        TestServer.answerEveryRequest(null);
        ShadowToast.reset();
        pkgList.onFooterLoad(pkgList.pull_to_refresh);
        TestServer.until(() -> ShadowToast.shownToastCount() == 1);
        TestServer.direct();
        hotPackages.onFooterLoad(hotPackages.pull_to_refresh);
        pkgList.onFooterLoad(pkgList.pull_to_refresh);
        // Six rows are the first page's 4 plus the 2 that the retried load adds.
        rows(hotPackages.list_view.getAdapter(), 6);
        rows(pkgList.list_view.getAdapter(), 6);
        // rows only waits, so these checks fail if ten seconds ran out first.
        assertEquals(6, hotPackages.list_view.getAdapter().getCount());
        assertEquals(6, pkgList.list_view.getAdapter().getCount());
    }

    @Test
    public void aRecycledRowOfAPackageWithoutEmojiOpensAndPreviewsNothing() {
        AdapterView<?> packages = hotPackages.list_view;
        // The same item object is shared with the tab's adapter, so both adapters below see a
        // package without emoji.
        EmojiPkgItemResult empty = (EmojiPkgItemResult) packages.getAdapter().getItem(1);
        empty.emoji = null;
        EmojiPkgAdapter other = new EmojiPkgAdapter(list.getActivity());
        other.setData(Arrays.asList((EmojiPkgItemResult) packages.getAdapter().getItem(0), empty));
        shadowOf(list.getActivity()).clearNextStartedActivities();
        for (Adapter adapter : new Adapter[]{packages.getAdapter(), other}) {
            // The row built for position 0 is passed as convertView for position 1, so position 1
            // reuses a row that was bound to a package with emoji.
            View row = adapter.getView(1, adapter.getView(0, null, packages), packages);
            row.findViewById(R.id.content_title_layout).performClick();
            // Clicking the title of the package without emoji starts no activity, and its preview
            // grid keeps no adapter.
            assertNull(shadowOf(list.getActivity()).getNextStartedActivity());
            assertNull(((AdapterView<?>) row.findViewById(R.id.preview_grid_view)).getAdapter());
        }
    }
}
