/*
 * These Robolectric tests cover the emoji package page through the Screens helpers. Each test
 * opens a page for a package code and taps its package collect button, its single collect button,
 * grid cells or share buttons. It then checks the toasts, the buttons' selected state, the package
 * and item tables, and the lines in the share log. The database,
 * MyConstant.needRefreshNativeEmojis and the share log are shared across tests. Tapping a grid
 * cell changes which emoji the collect and share buttons act on.
 */
package com.landeno.bucketdiagram.collect;

import android.app.Dialog;
import android.widget.AdapterView;

import com.landeno.bucketdiagram.R;
import com.landeno.bucketdiagram.custom.MyConstant;
import com.landeno.bucketdiagram.detail.http.EmojiDetailItemResult;
import com.landeno.bucketdiagram.detail.http.EmojiPkgItemResult;
import com.landeno.bucketdiagram.detail.view.EmojiDetailActivity;
import com.landeno.bucketdiagram.detail.view.EmojiShareDialog;
import com.landeno.bucketdiagram.list.view.ListEmojiActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.landeno.bucketdiagram.collect.Screens.*;
import static org.junit.Assert.*;

/** The package page: package collect, single collect, the rules between them, and its share buttons. */
@RunWith(RobolectricTestRunner.class)
public class EmojiDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        // reset starts the test server and clears the refresh flag, the open count and the log, so
        // that the flag and shares() reflect only this test.
        reset();
    }

    @Test
    public void packageButtonStoresThePackageWithItsEmojisAndCancelRemovesThem() {
        EmojiDetailActivity page = packagePage("1003");
        // togglePackage waits until the button's selected state flips, so the rows are written
        // before they are read.
        togglePackage(page);
        assertEquals("表情包收藏成功", toast());
        assertTrue(MyConstant.needRefreshNativeEmojis);
        List<EmojiPkgItemResult> stored = pkgs().loadAll();
        assertEquals(1, stored.size());
        assertEquals("1003", stored.get(0).pkgCode);
        assertEquals("pkg 1003", stored.get(0).title);
        // An emojiCount of 5 matches the five item rows below, and each of those rows arrived with
        // the package rather than as a single favourite.
        assertEquals(5, stored.get(0).emojiCount);
        assertEquals(5, items().loadAll().size());
        for (EmojiDetailItemResult item : items().loadAll()) {
            assertFalse(item.isSingleEmoji);
        }
        // The page opened again shows the package as collected.
        assertTrue(packagePage("1003").findViewById(R.id.emoji_collect_btn).isSelected());

        // The same page's button is still selected from the first toggle, so this tap cancels the
        // package.
        togglePackage(page);
        assertEquals("表情包取消收藏", toast());
        assertEquals(0, pkgs().count());
        // Cancelling removes the package row and all five rows that only the package held.
        assertEquals(0, items().count());
    }

    @Test
    public void collectButtonTogglesTheEmojiShownLast() {
        EmojiDetailActivity page = packagePage("1002");
        AdapterView<?> grid = page.findViewById(R.id.grid_view);
        EmojiDetailItemResult third = cell(grid, 2);
        // Clicking cell 2 makes it the emoji the bottom collect button acts on.
        grid.getAdapter().getView(2, null, grid).performClick();

        page.findViewById(R.id.collect_btn).performClick();
        assertEquals("收藏成功", toast());
        assertTrue(page.findViewById(R.id.collect_btn).isSelected());
        assertEquals(1, items().count());
        // A single collect writes one row, flagged isSingleEmoji.
        assertTrue(items().load(third.id).isSingleEmoji);

        page.findViewById(R.id.collect_btn).performClick();
        assertEquals("已取消收藏", toast());
        assertFalse(page.findViewById(R.id.collect_btn).isSelected());
        assertEquals(0, items().count());
    }

    @Test
    public void cancelledSingleFavouriteKeepsItsRowFlagClearedWhileItsPackageIsCollected() {
        EmojiDetailActivity page = packagePage("1006");
        EmojiDetailItemResult first = cell(page.findViewById(R.id.grid_view), 0);
        page.findViewById(R.id.collect_btn).performClick();
        togglePackage(page);
        // No cell was tapped, so the first emoji was collected singly. With its package now
        // collected, this second tap cancels only the flag and keeps the row, leaving 5 rows.
        page.findViewById(R.id.collect_btn).performClick();
        assertFalse(items().load(first.id).isSingleEmoji);
        assertEquals(5, items().count());

        // The dialog keeps the row the same way: the first hot emoji belongs to package 1006.
        ListEmojiActivity list = hotList();
        EmojiDetailItemResult hot = cell(list.grid_view, 0);
        assertEquals("1006", hot.packID);
        // The hot-list dialog's collect_layout sets and clears the same flag on a row its
        // collected package already holds.
        Dialog dialog = tap(list.grid_view, 0);
        click(dialog, R.id.collect_layout);
        assertTrue(items().load(hot.id).isSingleEmoji);
        click(dialog, R.id.collect_layout);
        assertFalse(items().load(hot.id).isSingleEmoji);
        assertEquals(5, items().count());
    }

    @Test
    public void cancellingThePackageKeepsSingleFavourites() {
        EmojiDetailActivity page = packagePage("1005");
        AdapterView<?> grid = page.findViewById(R.id.grid_view);
        grid.getAdapter().getView(1, null, grid).performClick();
        page.findViewById(R.id.collect_btn).performClick();
        togglePackage(page);
        // The single favourite shares its id with a package emoji, so the package adds only four
        // rows, for 5 in total.
        assertEquals(5, items().count());
        togglePackage(page);
        assertEquals(0, pkgs().count());
        // Cancelling the package keeps the one row still flagged as a single favourite.
        assertEquals(1, items().count());
        assertTrue(items().load(cell(grid, 1).id).isSingleEmoji);
    }

    @Test
    public void shareDialogSharesThePackageToWeChatMomentsAndQq() {
        EmojiDetailActivity page = packagePage("1001");
        int[] buttons = {R.id.share_pkg_2_wechat, R.id.share_pkg_2_circle, R.id.share_pkg_2_qq};
        for (int button : buttons) {
            // One dialog per share: its buttons share a two-second guard.
            page.findViewById(R.id.emoji_share_btn).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof EmojiShareDialog && dialog.isShowing());
            click(dialog, button);
        }
        List<String> shares = shares();
        assertEquals(3, shares.size());
        // The first share carries the package title and description to WeChat. The QQ share below
        // is sent as a link.
        assertTrue(shares.get(0).contains("(title 超级表情包, description 最热门") && shares.get(0).contains(") to WEIXIN "));
        assertTrue(shares.get(1).contains(") to WEIXIN_CIRCLE "));
        assertTrue(shares.get(2).startsWith("share of link ") && shares.get(2).contains(") to QQ "));
    }

    @Test
    public void shareButtonsShareTheEmojiShownLast() throws Exception {
        EmojiDetailActivity page = packagePage("1004");
        AdapterView<?> grid = page.findViewById(R.id.grid_view);
        // No cell has been tapped yet, so the WeChat share uses cell 0.
        page.findViewById(R.id.share_2_wechat_btn).performClick();
        grid.getAdapter().getView(3, null, grid).performClick();
        // later() sleeps 2.1 s so the shared two-second guard passes. Without it the QQ tap would
        // be dropped and only one share logged.
        later();
        page.findViewById(R.id.share_2_qq_btn).performClick();
        assertEquals(2, shares().size());
        assertTrue(shares().get(0).startsWith("share of emoji (url " + cell(grid, 0).imageUrl + ","));
        assertTrue(shares().get(0).contains(" to WEIXIN "));
        assertTrue(shares().get(1).startsWith("share of image (url " + cell(grid, 3).imageUrl + ") to QQ "));
    }

    @Test
    public void withoutALoadedEmojiTheButtonsSayTheDataIsWrong() {
        // Package 9999 loads no emojis, and packagePage returns once a toast has shown instead.
        EmojiDetailActivity page = packagePage("9999");
        assertEquals(0, ((AdapterView<?>) page.findViewById(R.id.grid_view)).getAdapter().getCount());
        for (int button : new int[]{R.id.share_2_wechat_btn, R.id.share_2_qq_btn, R.id.collect_btn}) {
            // The toasts are cleared before each button so that toast() reads the one that click
            // produced.
            ShadowToast.reset();
            page.findViewById(button).performClick();
            assertEquals("数据有误，请稍后重试", toast());
        }
        assertTrue(shares().isEmpty());
        assertEquals(0, items().count());
    }
}
