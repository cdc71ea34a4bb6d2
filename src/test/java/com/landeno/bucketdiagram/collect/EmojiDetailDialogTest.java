/*
 * These Robolectric tests cover the emoji dialog opened from the hot-emoji list. setUp resets the
 * shared state and opens the list with its first page loaded. Each test either taps a cell through
 * Screens.tap or builds a dialog directly with EmojiDetailDialog.Builder, then clicks the collect,
 * send, save or view-all controls. It checks the item rows, the collect label, the toasts, the
 * share log, the saved file and the next started activity.
 */
package com.landeno.bucketdiagram.collect;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.landeno.bucketdiagram.R;
import com.landeno.bucketdiagram.TestServer;
import com.landeno.bucketdiagram.custom.MyConstant;
import com.landeno.bucketdiagram.detail.http.EmojiDetailItemResult;
import com.landeno.bucketdiagram.detail.view.EmojiDetailActivity;
import com.landeno.bucketdiagram.detail.view.EmojiDetailDialog;
import com.landeno.bucketdiagram.list.view.ListEmojiActivity;
import com.landeno.bucketdiagram.util.MD5;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import static com.landeno.bucketdiagram.collect.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** EmojiDetailDialog, opened by tapping an emoji of the hot-emoji grid. */
@RunWith(RobolectricTestRunner.class)
public class EmojiDetailDialogTest {

    private ListEmojiActivity list;

    @Before
    public void setUp() throws Exception {
        reset();
        // hotList returns only once the grid has cells, so cell(list.grid_view, 0) has an item to
        // read.
        list = hotList();
    }

    @Test
    public void showsEmojiAndCollectTogglesSingleFavourite() {
        EmojiDetailItemResult emoji = cell(list.grid_view, 0);
        Dialog dialog = tap(list.grid_view, 0);
        assertTrue(dialog.isShowing());
        ImageView big = dialog.findViewById(R.id.detail_emoji);
        // The first hot emoji is a GIF: it replaces the placeholder once it has arrived.
        TestServer.until(() -> big.getDrawable() instanceof GifDrawable);
        assertTrue(big.getDrawable() instanceof GifDrawable);
        TextView label = dialog.findViewById(R.id.collect_tv);
        assertEquals(list.getString(R.string.collect_emoji), label.getText().toString());

        // Collecting stores a single-favourite row, sets the refresh flag and switches the label
        // to the cancel text.
        click(dialog, R.id.collect_layout);
        assertTrue(items().load(emoji.id).isSingleEmoji);
        assertTrue(MyConstant.needRefreshNativeEmojis);
        assertEquals(list.getString(R.string.collect_emoji_cancel), label.getText().toString());
        // A new dialog on the same emoji reads the label from the database.
        assertEquals(list.getString(R.string.collect_emoji_cancel),
                ((TextView) tap(list.grid_view, 0).findViewById(R.id.collect_tv)).getText().toString());

        click(dialog, R.id.collect_layout);
        assertEquals("已取消收藏", toast());
        // No package is collected, so cancelling deletes the row instead of clearing its flag.
        assertNull(items().load(emoji.id));
        assertEquals(list.getString(R.string.collect_emoji), label.getText().toString());
    }

    @Test
    public void aFavouriteNamingNoPackageIsCancelled() {
        EmojiDetailItemResult emoji = cell(list.grid_view, 2);
        emoji.pkgCode = null;
        emoji.packID = null;
        // The dialog is built directly for an emoji whose package fields were nulled on the
        // adapter's item.
        Dialog dialog = new EmojiDetailDialog.Builder(list, emoji, true).create();
        click(dialog, R.id.collect_layout);
        assertTrue(items().load(emoji.id).isSingleEmoji);
        click(dialog, R.id.collect_layout);
        assertNull(items().load(emoji.id));
    }

    @Test
    public void sendButtonsShareTheEmoji() {
        EmojiDetailItemResult emoji = cell(list.grid_view, 1);
        click(tap(list.grid_view, 1), R.id.send_2_qq_layout);
        // The two buttons share one two-second guard, so WeChat goes through a new dialog.
        click(tap(list.grid_view, 1), R.id.send_2_wechat_layout);
        assertEquals(2, shares().size());
        // QQ receives a plain image share, while WeChat receives an emoji share whose thumbnail
        // uses the same URL.
        assertTrue(shares().get(0).startsWith("share of image (url " + emoji.imageUrl + ") to QQ "));
        assertTrue(shares().get(1).startsWith("share of emoji (url " + emoji.imageUrl + ", thumb image (url "
                + emoji.imageUrl + ")) to WEIXIN "));
    }

    @Test
    public void saveNeedsStoragePermissionsThenDownloadsUnderMd5Name() throws Exception {
        // Storage is reported as mounted so the save path depends only on permissions.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        EmojiDetailItemResult emoji = cell(list.grid_view, 0);
        // The expected name is the MD5 of the URL plus the URL's extension from its last dot, so a
        // URL ending in "a.gif" gives "<md5>.gif".
        String name = MD5.EncoderByMd5(emoji.imageUrl) + emoji.imageUrl.substring(emoji.imageUrl.lastIndexOf('.'));
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "yongtushuohua/" + name);
        Dialog dialog = tap(list.grid_view, 0);

        click(dialog, R.id.save_layout);
        assertEquals("请打开文件读写权限", toast());
        // Without permissions the save only shows a toast and writes no file.
        assertFalse(saved.exists());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(dialog, R.id.save_layout);
        // The download runs asynchronously, so the test polls for the result toast.
        TestServer.until(() -> toast().startsWith("文件已"));
        assertEquals("文件已成功保存在" + saved.getAbsolutePath() + "下", toast());
        // The part of the URL after "/files/" (7 characters) locates the served file under the
        // stubs folder, and the saved bytes must match it exactly.
        String served = emoji.imageUrl.substring(emoji.imageUrl.indexOf("/files/") + 7);
        assertArrayEquals(Files.readAllBytes(new File("stubs/contentserver/data/files/" + served).toPath()),
                Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void viewAllOpensThePackagePageOnlyWhenTheEmojiNamesOne() {
        EmojiDetailItemResult emoji = cell(list.grid_view, 0);
        Dialog dialog = tap(list.grid_view, 0);
        click(dialog, R.id.scan_emoji_pkg);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(EmojiDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(emoji.packID, next.getStringExtra(EmojiDetailActivity.PKID));
        // Opening the package page with the emoji's packID also dismisses the dialog.
        assertFalse(dialog.isShowing());

        emoji.pkgCode = null;
        emoji.packID = null;
        Dialog plain = new EmojiDetailDialog.Builder(list, emoji, true).create();
        // Without a package, the view-all control is hidden entirely.
        assertEquals(View.GONE, plain.findViewById(R.id.scan_emoji_pkg).getVisibility());
    }
}
