/*
 * Tests the collect tab of the home screen, whose favourites page and packages page show what the
 * package page's collect buttons stored. Each test first collects through EmojiDetailActivity
 * pages or inserts rows straight into the items and pkgs stores, then calls openCollectTab.
 * openCollectTab builds the home activity, taps the collect button and finds both page views. The
 * helpers list, ids, titles and packageEmojiIds read the pages' adapters, and emptyShown reports
 * the no_view_text placeholder. openCollectTab must run before these helpers, since it sets home,
 * emojiPage and pkgPage.
 */
package com.landeno.bucketdiagram.collect;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;

import com.landeno.bucketdiagram.R;
import com.landeno.bucketdiagram.TestServer;
import com.landeno.bucketdiagram.application.App;
import com.landeno.bucketdiagram.collect.view.CollectEmojiFragment;
import com.landeno.bucketdiagram.collect.view.CollectEmojiPkgFragment;
import com.landeno.bucketdiagram.collect.view.CollectFragment;
import com.landeno.bucketdiagram.custom.MyConstant;
import com.landeno.bucketdiagram.detail.http.EmojiDetailItemResult;
import com.landeno.bucketdiagram.detail.http.EmojiPkgItemResult;
import com.landeno.bucketdiagram.detail.view.EmojiDetailActivity;
import com.landeno.bucketdiagram.homepage.HomepageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static com.landeno.bucketdiagram.collect.Screens.*;
import static org.junit.Assert.*;

/** The collect tab of the home screen: favourites page and packages page. */
@RunWith(RobolectricTestRunner.class)
public class CollectPagesTest {

    /**
     * Built by openCollectTab. pause and resume on it stand for leaving the home screen and coming
     * back.
     */
    private ActivityController<HomepageActivity> home;
    /**
     * Root views of the two pages. findPages finds them again whenever the tab's view is rebuilt.
     */
    private View emojiPage;
    private View pkgPage;

    @Before
    public void setUp() throws Exception {
        reset();
    }

    @After
    public void tearDown() {
        TestServer.finish();
    }

    @Test
    public void pagesListFavouritesAndPackagesNewestFirst() {
        collectFirstEmojiAndPackage("1001");
        collectFirstEmojiAndPackage("1002");
        openCollectTab();
        TestServer.until(() -> ids(emojiPage).size() == 2 && titles().size() == 2);
        // Collecting in 1001 and then 1002 stores emoji 5 and then emoji 10. Newest first puts 10
        // ahead, and package 1002 ahead of 1001.
        assertEquals("[10, 5]", ids(emojiPage).toString());
        assertEquals("[pkg 1002, pkg 1001]", titles().toString());
        // The row of package 1002 lists its five emojis, 6 to 10.
        assertEquals("[6, 7, 8, 9, 10]", packageEmojiIds(0).toString());
    }

    @Test
    public void aPackageRowHoldsTheEmojisNamingItByPackIdOrByPkgCode() {
        togglePackage(packagePage("1003"));
        // Emoji 99 carries 1003 in its fifth constructor argument, and 98 carries 1004 in its
        // sixth. Only 99 joins the row, added after the package's own 11 to 15.
        items().insert(new EmojiDetailItemResult(99L, "from elsewhere", "u99", "1", "1003", null, true));
        items().insert(new EmojiDetailItemResult(98L, "other package", "u98", "1", null, "1004", true));
        openCollectTab();
        TestServer.until(() -> titles().size() == 1);
        assertEquals("[11, 12, 13, 14, 15, 99]", packageEmojiIds(0).toString());
    }

    @Test
    public void emptyPagesShowNoViewTextAndReloadOnTapOrPull() {
        openCollectTab();
        TestServer.until(() -> emptyShown(emojiPage) && emptyShown(pkgPage));
        assertTrue(emptyShown(emojiPage) && emptyShown(pkgPage));

        // Stored while the tab is open; the pages show it only when asked to load.
        items().insert(new EmojiDetailItemResult(3L, "c", "u3", "3", "1001", "1001", true));
        pkgs().insert(new EmojiPkgItemResult(null, "p", 1, "1", 0, "1001", "0", 0, 0, null, null, null, null));
        // Tapping the placeholder reloads only the favourites page, so the packages page stays
        // empty until it is pulled down.
        emojiPage.findViewById(R.id.no_view_text).performClick();
        TestServer.until(() -> !emptyShown(emojiPage));
        assertEquals("[3]", ids(emojiPage).toString());
        assertTrue(emptyShown(pkgPage));

        pullDown(pkgPage.findViewById(R.id.pull_to_refresh));
        TestServer.until(() -> !emptyShown(pkgPage));
        assertEquals("[p]", titles().toString());
    }

    @Test
    public void aCollectElsewhereRefreshesBothPagesOnReturnAndOnTabTap() {
        openCollectTab();
        TestServer.until(() -> emptyShown(emojiPage) && emptyShown(pkgPage));
        // The collect happens while the home activity is paused, and resuming must reload both
        // pages.
        home.pause();
        collectFirstEmojiAndPackage("1005");
        home.resume();
        TestServer.until(() -> !emptyShown(emojiPage) && !emptyShown(pkgPage));
        assertEquals("[25]", ids(emojiPage).toString());
        assertEquals("[pkg 1005]", titles().toString());
        // The refresh flag must be false again after the reload on resume.
        assertFalse(MyConstant.needRefreshNativeEmojis);

        home.get().square_button.performClick();
        // The collect happens while the square tab is showing. The favourites page keeps its old
        // content until the collect button is tapped again.
        packagePage("1006").findViewById(R.id.collect_btn).performClick();
        assertEquals("[25]", ids(emojiPage).toString());
        home.get().collect_button.performClick();
        TestServer.until(() -> ids(emojiPage).size() == 2);
        assertEquals("[30, 25]", ids(emojiPage).toString());
    }

    @Test
    public void cancelInTheDialogOfAFavouriteRefreshesThePagesOnBack() {
        packagePage("1002").findViewById(R.id.collect_btn).performClick();
        openCollectTab();
        TestServer.until(() -> ids(emojiPage).size() == 1 && emptyShown(pkgPage));
        // Clicking collect_layout in the favourite's dialog and then going back must leave the
        // favourites page empty.
        Dialog dialog = tap(list(emojiPage), 0);
        click(dialog, R.id.collect_layout);
        dialog.onBackPressed();
        TestServer.until(() -> emptyShown(emojiPage));
        assertTrue(emptyShown(emojiPage));
    }

    @Test
    public void favouritesAreStillThereAfterTheAppStartsAgain() throws Exception {
        collectFirstEmojiAndPackage("1004");
        App again = new App();
        // attachBaseContext is protected, so it is called by reflection to attach a second App to
        // the running base context.
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(again, RuntimeEnvironment.getApplication().getBaseContext());
        again.onCreate();
        // onCreate must make the new App the one App.getInstances returns. The favourites stored
        // before it must still be listed.
        assertSame(again, App.getInstances());

        openCollectTab();
        TestServer.until(() -> ids(emojiPage).size() == 1 && titles().size() == 1);
        assertEquals("[20]", ids(emojiPage).toString());
        assertEquals("[pkg 1004]", titles().toString());
    }

    @Test
    public void aRecreatedTabViewStillRefreshesItsPagesOnReturn() {
        openCollectTab();
        FragmentManager manager = home.get().getSupportFragmentManager();
        for (Fragment tab : manager.getFragments()) {
            if (tab instanceof CollectFragment) {
                // Detaching and reattaching CollectFragment rebuilds its view, so findPages has to
                // run again to reach the new page views.
                manager.beginTransaction().detach(tab).commitNow();
                manager.beginTransaction().attach(tab).commitNow();
            }
        }
        TestServer.idle();
        findPages();
        // A collect made while paused must still reload the rebuilt pages on resume.
        TestServer.until(() -> emptyShown(emojiPage));
        home.pause();
        packagePage("1002").findViewById(R.id.collect_btn).performClick();
        home.resume();
        TestServer.until(() -> !emptyShown(emojiPage));
        assertEquals("[10]", ids(emojiPage).toString());
    }

    /** On the package page: collects its first emoji, then the whole package. */
    private static void collectFirstEmojiAndPackage(String pkId) {
        EmojiDetailActivity page = packagePage(pkId);
        page.findViewById(R.id.collect_btn).performClick();
        togglePackage(page);
    }

    private void openCollectTab() {
        home = TestServer.setup(HomepageActivity.class);
        home.get().collect_button.performClick();
        TestServer.idle();
        findPages();
    }

    private void findPages() {
        // Searches the home activity's fragments for CollectFragment, then searches its child
        // fragments for the two pages. A page that is not found keeps its previous view.
        for (Fragment tab : home.get().getSupportFragmentManager().getFragments()) {
            if (tab instanceof CollectFragment) {
                for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                    if (page instanceof CollectEmojiFragment) {
                        emojiPage = page.getView();
                    } else if (page instanceof CollectEmojiPkgFragment) {
                        pkgPage = page.getView();
                    }
                }
            }
        }
    }

    private static AdapterView<?> list(View page) {
        // The favourites page holds a grid_view and the packages page a list_view. The grid is
        // checked first.
        return page.findViewById(page.findViewById(R.id.grid_view) != null ? R.id.grid_view : R.id.list_view);
    }

    private static boolean emptyShown(View page) {
        return page.findViewById(R.id.no_view_text).getVisibility() == View.VISIBLE;
    }

    private static List<Long> ids(View page) {
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < list(page).getAdapter().getCount(); i++) {
            // cell reads the emoji bound at position i in the page's adapter view.
            ids.add(cell(list(page), i).id);
        }
        return ids;
    }

    private List<Long> packageEmojiIds(int row) {
        List<Long> ids = new ArrayList<>();
        // The emoji ids are read from the adapter item at row, not from the row's views.
        for (EmojiDetailItemResult emoji : ((EmojiPkgItemResult) list(pkgPage).getAdapter().getItem(row)).emoji) {
            ids.add(emoji.id);
        }
        return ids;
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list(pkgPage).getAdapter().getCount(); i++) {
            // Titles come from the adapter items, in adapter order.
            titles.add(((EmojiPkgItemResult) list(pkgPage).getAdapter().getItem(i)).title);
        }
        return titles;
    }
}
