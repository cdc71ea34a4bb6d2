/*
 * Robolectric tests for the home activity: tab switching, search and settings navigation, the
 * floating popup and its page, and the ad banner and interstitial slots. setUp starts the server,
 * zeroes AppConst.openCount and builds the home activity through TestServer.setup. tearDown
 * finishes the server and then destroys the activity unless a test already did. Helpers idle the
 * main looper or wait with TestServer.until, walk the view tree for views with a given id, and
 * join log messages by tag, because ad and feedback calls are checked through the log lines they
 * write.
 */
package com.landeno.bucketdiagram.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landeno.basemodule.http.config.BasicConfig;
import com.landeno.basemodule.http.entity.BaseRequest;
import com.landeno.basemodule.http.manager.HttpManager;
import com.landeno.bucketdiagram.R;
import com.landeno.bucketdiagram.TestServer;
import com.landeno.bucketdiagram.ad.AppConst;
import com.landeno.bucketdiagram.collect.view.CollectFragment;
import com.landeno.bucketdiagram.detail.view.EmojiDetailActivity;
import com.landeno.bucketdiagram.detail.view.EmojiDetailDialog;
import com.landeno.bucketdiagram.diy.view.DiyFragment;
import com.landeno.bucketdiagram.floatview.FloatADInfoApi;
import com.landeno.bucketdiagram.floatview.FloatADWebViewActivity;
import com.landeno.bucketdiagram.homepage.HomepageActivity;
import com.landeno.bucketdiagram.list.view.ListFragment;
import com.landeno.bucketdiagram.search.SearchActivity;
import com.landeno.bucketdiagram.square.view.SquareControllerFragment;
import com.landeno.bucketdiagram.ui.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's tabs, settings, floating button and ads. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private ActivityController<HomepageActivity> controller;
    private HomepageActivity home;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // openCount is static and outlives a single test, so it is zeroed to give each test a
        // first launch.
        AppConst.openCount = 0;
        // A first launch: no ad at the start.
        controller = TestServer.setup(HomepageActivity.class);
        home = controller.get();
    }

    @After
    public void tearDown() {
        // Answers still on their way would reach the next test's main looper.
        TestServer.finish();
        // Skipped when a test has already destroyed the activity itself, as the emoji-dialog test
        // does.
        if (!home.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void tabsShowTheirFragmentAndRetapRecreatesIt() {
        View[] buttons = {home.square_button, home.diy_button, home.list_button, home.collect_button};
        Class<?>[] tabs = {SquareControllerFragment.class, DiyFragment.class, ListFragment.class, CollectFragment.class};
        // From the collect tab back to the square tab, which is selected at the start.
        for (int i = 3; i >= 0; i--) {
            buttons[i].performClick();
            Fragment shown = shownTab(buttons[i], tabs[i]);
            assertEquals(i == 3 ? View.VISIBLE : View.GONE, home.findViewById(R.id.tv_set).getVisibility());
            buttons[i].performClick();
            assertNotSame(shown, shownTab(buttons[i], tabs[i]));
            assertFalse(shown.isAdded());
        }
    }

    @Test
    public void recreatedHomeKeepsOneFragmentPerTab() {
        // After recreation the DIY tab must again be the only fragment class left unhidden in the
        // container.
        controller.recreate();
        home = controller.get();
        home.diy_button.performClick();
        shownTab(home.diy_button, DiyFragment.class);
    }

    @Test
    public void searchBarOpensSearch() {
        home.findViewById(R.id.serach_layout).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsShowBackVersionAndFeedback() {
        home.collect_button.performClick();
        home.findViewById(R.id.tv_set).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        assertEquals(BasicConfig.VERSION, ((TextView) settings.findViewById(R.id.tv_setting_version)).getText().toString());
        settings.findViewById(R.id.layout_setting_feedback).performClick();
        // The feedback click is checked only through the log text written under that tag.
        assertTrue(logs("FeedbackAPI(stand-in)").contains("openFeedbackActivity"));
        settings.findViewById(R.id.tv_setting_back).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void floatButtonShowsAboveCollectTabAndOpensItsPage() throws Exception {
        PopupWindow pop = floatPopup();
        int[] popAt = new int[2];
        int[] tabAt = new int[2];
        pop.getContentView().getLocationOnScreen(popAt);
        home.collect_button.getLocationOnScreen(tabAt);
        // The popup's right edge must line up with the collect button's right edge. For example, a
        // button at x=900 with width 180 and a popup 120 wide puts the popup at x=960. The popup's
        // bottom edge must sit on the button's top.
        assertEquals(tabAt[0] + home.collect_button.getWidth(), popAt[0] + pop.getWidth());
        assertEquals(tabAt[1], popAt[1] + pop.getHeight());

        pop.getContentView().findViewById(R.id.iv_float_pic).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(FloatADWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(TestServer.start() + "files/float.html", intent.getStringExtra(FloatADWebViewActivity.OPENURL));
    }

    @Test
    public void floatButtonCloseHidesIt() {
        PopupWindow pop = floatPopup();
        pop.getContentView().findViewById(R.id.iv_float_close).performClick();
        assertFalse(pop.isShowing());
    }

    @Test
    public void floatAnswerNotSuccessToastsItsMsg() {
        // The server answers an unknown pair with an error; the answer reaches the float-button case.
        BaseRequest request = new BaseRequest();
        request.c = "sys";
        request.a = "nothing";
        new HttpManager().getHttpResult(new FloatADInfoApi(home, 1521, request), home);
        TestServer.until(() -> ShadowToast.showedToast("unknown request c=sys a=nothing"));
        assertTrue(ShadowToast.showedToast("unknown request c=sys a=nothing"));
    }

    @Test
    public void thirdEmojiDialogShowsAdAndLeavingHomeResetsCount() {
        View cell = emojiCell(home);
        // Four dialogs in a row. openCount must follow 1 to 4, and only the third adds
        // interstitial log lines. Destroying the activity resets the count to 0.
        for (int i = 1; i <= 4; i++) {
            int ads = ShadowLog.getLogsForTag("UnifiedInterstitialAD(stand-in)").size();
            cell.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, AppConst.openCount);
            assertEquals("dialog " + i, i == 3, ShadowLog.getLogsForTag("UnifiedInterstitialAD(stand-in)").size() > ads);
        }
        controller.pause().stop().destroy();
        assertEquals(0, AppConst.openCount);
    }

    @Test
    public void bannerSlotsAskForAdsAndHideWithoutOne() {
        // Opens one emoji dialog, switches to the collect tab and opens a package detail screen,
        // so that every banner slot has been shown before the logs are read.
        emojiCell(home).performClick();
        home.collect_button.performClick();
        Intent intent = new Intent(home, EmojiDetailActivity.class).putExtra(EmojiDetailActivity.PKID, "1001");
        EmojiDetailActivity pkg = Robolectric.buildActivity(EmojiDetailActivity.class, intent).setup().get();
        TestServer.idle();

        String asked = logs("NativeExpressAD(stand-in)");
        for (String slot : new String[]{"COLLECT", "COLLECT1", "DIALOG", "PACKAGE"}) {
            assertTrue(slot, asked.contains("posId=YOUR_GDT_" + slot + "_BANNER_POS_ID"));
        }
        List<View> containers = new ArrayList<>();
        find(home.getWindow().getDecorView(), R.id.bannerContainer, containers);
        find(pkg.getWindow().getDecorView(), R.id.bannerContainer, containers);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof EmojiDetailDialog) {
                find(dialog.getWindow().getDecorView(), R.id.bannerContainer, containers);
            }
        }
        // Four banner containers are expected across the home window, the detail activity and the
        // emoji dialogs, and each must be GONE.
        assertEquals(4, containers.size());
        for (View container : containers) {
            assertEquals(View.GONE, container.getVisibility());
        }
    }

    /** Checks that only the tab's fragment shows and its button is selected; returns the fragment. */
    private Fragment shownTab(View button, Class<?> tab) {
        // Idling the main looper first lets pending fragment transactions commit before the
        // fragments are inspected.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(button.isSelected());
        Fragment shown = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.fragment_layout) {
                // The class name is the failure message. Every fragment in the container must be
                // hidden exactly when it is not of the tab's class.
                assertEquals(fragment.getClass().getSimpleName(), !tab.isInstance(fragment), fragment.isHidden());
                shown = tab.isInstance(fragment) ? fragment : shown;
            }
        }
        assertNotNull(shown);
        return shown;
    }

    private PopupWindow floatPopup() {
        // The popup is looked up again on each check, because the latest popup may change while
        // waiting.
        TestServer.until(() -> popup() != null && popup().isShowing());
        assertTrue(popup().isShowing());
        return popup();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The first emoji cell the square tab shows, once the server's emojis are there. */
    private static View emojiCell(HomepageActivity activity) {
        List<View> images = new ArrayList<>();
        TestServer.until(() -> {
            // Cleared on every poll so earlier searches do not pile up. The wait ends when the
            // first diagram_view is shown.
            images.clear();
            find(activity.getWindow().getDecorView(), R.id.diagram_view, images);
            return !images.isEmpty() && images.get(0).isShown();
        });
        // The parent of the image is returned as the cell that takes the click.
        return (View) images.get(0).getParent();
    }

    /**
     * Depth-first and parent before children, so the view itself comes before its descendants in
     * found.
     */
    private static void find(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /**
     * Joins every message for the tag, one per line, so a test can search all calls with contains.
     */
    private static String logs(String tag) {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            sb.append(item.msg).append('\n');
        }
        return sb.toString();
    }
}
