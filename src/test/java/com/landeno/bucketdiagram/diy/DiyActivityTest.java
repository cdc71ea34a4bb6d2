/*
 * These Robolectric tests cover DiyActivity, the editor that writes text over a template GIF or
 * still image. Native graphics mode lets views be drawn into real Bitmaps. open() starts the
 * activity from an intent carrying an image URL, template code and id, and it stores the phrase
 * list, text input and text overlay in fields that every helper uses. Assertions read pixels: ink,
 * rows, box and dark locate the text, and frames decodes served or saved images with
 * javax.imageio. Server-side keywords and like counts, fetched through DiyTabTest, are compared
 * with what the screen and the database show.
 */
package com.landeno.bucketdiagram.diy;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.landeno.bucketdiagram.R;
import com.landeno.bucketdiagram.TestServer;
import com.landeno.bucketdiagram.application.App;
import com.landeno.bucketdiagram.diy.http.script.DiyScriptItem;
import com.landeno.bucketdiagram.diy.http.temp.TemplateDetailIteam;
import com.landeno.bucketdiagram.diy.view.DiyActivity;
import com.landeno.bucketdiagram.util.ColorUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiPredicate;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The GIF editor against the content server stand-in and its animated templates. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiyActivityTest {

    private DiyActivity activity;
    private ListView phrases;
    private EditText input;
    /**
     * These fields are set by open() and point at the latest activity built.
     */
    private View overlay;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // Mounted storage lets downloads proceed once grantStorage is called. Each test still
        // starts without the permissions.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void phrasesLoadAndTheFirstIsWrittenOverTheGif() throws Exception {
        openTemplate();
        assertEquals(keywords("T001"), shownPhrases());
        assertTrue(item(0).isSelcet());
        assertFalse(item(1).isSelcet());
        assertEquals(item(0).getWords(), input.getText().toString());
        // More than 20 non-transparent overlay pixels means the first phrase was drawn.
        assertTrue(ink(overlay()).size() > 20);
    }

    @Test
    public void tappingAPhraseSelectsItAndSetsTheText() throws Exception {
        openTemplate();
        List<Integer> first = ink(overlay());
        phrases.performItemClick(phrases.getChildAt(2), 2, 2);
        assertEquals(keywords("T001").get(2), input.getText().toString());
        assertTrue(item(2).isSelcet() && !item(0).isSelcet() && !item(1).isSelcet());
        // The overlay's ink positions change when the drawn text changes.
        assertNotEquals(first, ink(overlay()));
    }

    @Test
    public void typingSetsTheTextAndEmptyingClearsIt() throws Exception {
        openTemplate();
        List<Integer> phrase = ink(overlay());
        input.setText("Hi there");
        List<Integer> typed = ink(overlay());
        assertTrue(typed.size() > 20);
        assertNotEquals(phrase, typed);
        input.setText("");
        // Emptying the input leaves the overlay fully transparent.
        assertEquals(0, ink(overlay()).size());
    }

    @Test
    public void colourBarColoursTheText() throws Exception {
        openTemplate();
        // opaqueColours skips anti-aliased edge pixels, so solid text yields a single colour:
        // black by default.
        assertEquals(Collections.singleton(Color.BLACK), opaqueColours(overlay()));
        ((SeekBar) activity.findViewById(R.id.diy_sb_color)).setProgress(40);
        // The bar's progress maps to the text colour through ColorUtil.generateColor.
        assertEquals(Collections.singleton(ColorUtil.generateColor(40)), opaqueColours(overlay()));
    }

    @Test
    public void textIsDraggedAndStaysInsideTheImage() throws Exception {
        openTemplate();
        int[] before = rows(overlay());
        // Dragging from y 230 to y 130 moves the text up 100 px, so both its first and last ink
        // rows drop by 100.
        swipe(120, 230, 130);
        int[] after = rows(overlay());
        assertEquals(before[0] - 100, after[0]);
        assertEquals(before[1] - 100, after[1]);
        // Dragging 900 px further up keeps the text's height, and it stops with its top inside the
        // overlay's first 10 rows.
        swipe(120, 130, -900);
        after = rows(overlay());
        assertEquals(before[1] - before[0], after[1] - after[0]);
        assertTrue(after[0] >= 0 && after[0] < 10);
    }

    @Test
    public void randomLoadsAnotherTemplateWithItsPhrasesAndGif() throws Exception {
        openTemplate();
        DiyScriptItem shown = item(0);
        // The like counts are taken before liking so the increments can be checked.
        Map<String, Integer> zans = zans();
        ImageView like = activity.findViewById(R.id.iv_diy_add_2_favor);
        like.performClick();
        TestServer.until(() -> ShadowToast.shownToastCount() == 1);
        activity.findViewById(R.id.iv_diy_random_4_template).performClick();
        // The test waits until the adapter's first item is a new object, which means the random
        // template's phrases have arrived.
        TestServer.until(() -> item(0) != shown);
        // the like state is reset and a like now applies to the random template
        assertEquals(R.mipmap.diy_add2favorite, shadowOf(like.getDrawable()).getCreatedFromResId());
        like.performClick();
        TestServer.until(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        // rows by id: T001 (id 1), then the random template (the same row if it is T001 again)
        List<TemplateDetailIteam> rows = App.getInstances().getDaoSession().getTemplateDetailIteamDao().loadAll();
        // The rows are ordered by id, so the last one is the random template, or T001's own row if
        // the random pick was T001.
        TemplateDetailIteam stored = rows.get(rows.size() - 1);
        String code = stored.tempCode;
        assertEquals(keywords(code), shownPhrases());
        assertEquals(item(0).getWords(), input.getText().toString());
        // If the random pick was T001 again, it received both likes.
        assertEquals(zans.get(code) + (code.equals("T001") ? 2 : 1), (int) zans().get(code));
        Set<Integer> colours = new HashSet<>();
        // The set holds the top-left colour of each frame of the served GIF.
        for (BufferedImage frame : frames(new URL(stored.gifUrl).openStream())) {
            colours.add(frame.getRGB(0, 0));
        }
        ImageView gif = activity.findViewById(R.id.diy_temp_gif);
        // The shown GIF's centre must match one of those colours, which ties the displayed image
        // to the random template.
        TestServer.until(() -> gif.getDrawable() instanceof GifDrawable && colours.contains(centre(gif)));
        assertTrue(colours.contains(centre(gif)));
    }

    @Test
    public void likeStoresTheTemplateTellsTheServerOnce() throws Exception {
        JSONObject template = openTemplate();
        int zans = zans().get("T001");
        ImageView like = activity.findViewById(R.id.iv_diy_add_2_favor);
        like.performClick();
        TestServer.until(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
        // The liked template is stored under its server id.
        TemplateDetailIteam stored = App.getInstances().getDaoSession().getTemplateDetailIteamDao()
                .load(template.getLongValue("id"));
        assertEquals("T001", stored.tempCode);
        assertEquals(template.getString("gifUrl"), stored.gifUrl);
        assertEquals(zans + 1, (int) zans().get("T001"));
        assertEquals(R.mipmap.diy_add2favorite_ok, shadowOf(like.getDrawable()).getCreatedFromResId());

        // A second like only shows a toast and leaves the server count unchanged.
        like.performClick();
        TestServer.idle();
        assertEquals("你已经赞过了", ShadowToast.getTextOfLatestToast());
        assertEquals(zans + 1, (int) zans().get("T001"));
    }

    @Test
    public void downloadSavesTheGifWithTheTextOnEveryFrame() throws Exception {
        grantStorage();
        JSONObject template = openTemplate();
        File file = download();
        // A saved GIF begins with the six-byte GIF89a header.
        assertEquals("GIF89a", new String(Files.readAllBytes(file.toPath()), 0, 6, "US-ASCII"));
        List<BufferedImage> saved = frames(new FileInputStream(file));
        List<BufferedImage> source = frames(new URL(template.getString("gifUrl")).openStream());
        assertTrue(saved.size() > 1);
        // The saved GIF keeps the source's frame count, and each frame keeps its corner pixel.
        assertEquals(source.size(), saved.size());
        for (int i = 0; i < saved.size(); i++) {
            assertEquals(source.get(i).getRGB(0, 0), saved.get(i).getRGB(0, 0));
            // Each frame has more than 10 dark pixels in its bottom quarter, where the text
            // starts, and none in its top half.
            assertTrue(dark(saved.get(i), 3, 4) > 10);
            assertEquals(0, dark(saved.get(i), 0, 2));
        }
    }

    @Test
    public void downloadKeepsTheTextsShapeAndPlaceOnANonSquareTemplate() throws Exception {
        grantStorage();
        // This opens T016, a 160x80 GIF. The string returned by TestServer.start() serves as the
        // base URL.
        open(TestServer.start() + "files/template/t16.gif", "T016", 16);
        TestServer.until(() -> phrases.getAdapter().getCount() > 0);
        input.setText("Hi there");
        // The 160x80 frame shows at the area's full width, half its height, centred: drag the
        // text up from the area's bottom onto the picture.
        swipe(120, 225, 80);
        Bitmap shown = overlay();
        // This is the bounding box of the text as drawn on the overlay.
        float[] onScreen = box(shown.getWidth(), shown.getHeight(), (x, y) -> Color.alpha(shown.getPixel(x, y)) > 0);
        BufferedImage frame = frames(new FileInputStream(download())).get(0);
        assertEquals(160, frame.getWidth());
        // This is the bounding box of the dark pixels in the saved first frame.
        float[] saved = box(160, 80, (x, y) -> dark(frame.getRGB(x, y)));
        float scale = 160f / shown.getWidth();
        // The frame is centred at half the area's height, so it starts a quarter of the way down.
        // For a 240x160 overlay, scale is 2/3 and top is 40, so a text edge at y 100 lands at (100
        // - 40) * 2/3 = 40 in the frame, within 2 px.
        float top = shown.getHeight() / 4f;
        assertEquals(onScreen[0] * scale, saved[0], 2);
        assertEquals((onScreen[1] - top) * scale, saved[1], 2);
        assertEquals(onScreen[2] * scale, saved[2], 2);
        assertEquals((onScreen[3] - top) * scale, saved[3], 2);
    }

    @Test
    public void downloadSavesAStillImageAsJpegWithTheText() throws Exception {
        grantStorage();
        // This opens a still PNG with no template code and id 0.
        open(TestServer.start() + "files/banner/b1.png", null, 0);
        input.setText("Hi there");
        // The 240x100 banner shows 70 px below the area's top: drag the text onto its lower part.
        swipe(120, 225, 160);
        File file = download();
        byte[] bytes = Files.readAllBytes(file.toPath());
        // A JPEG begins with the bytes FF D8.
        assertTrue(bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xD8);
        BufferedImage saved = frames(new FileInputStream(file)).get(0);
        assertEquals(240, saved.getWidth());
        assertTrue(dark(saved, 3, 4) > 10);
        // The text must be in the bottom quarter, and the top half must have no dark pixels.
        assertEquals(0, dark(saved, 0, 2));
    }

    @Test
    public void downloadWithoutPermissionsOrStorageOnlyToasts() throws Exception {
        openTemplate();
        activity.findViewById(R.id.iv_diy_dowload).performClick();
        TestServer.idle();
        // Without permissions, the download shows exactly one toast and writes no file.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("请打开文件读写权限", ShadowToast.getTextOfLatestToast());
        assertFalse(savedFolder().exists() && savedFolder().list().length > 0);

        grantStorage();
        // With the permissions granted but storage unmounted, the download starts and then fails,
        // which makes the failure the third toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        activity.findViewById(R.id.iv_diy_dowload).performClick();
        assertEquals("正在下载请稍后……", ShadowToast.getTextOfLatestToast());
        TestServer.until(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("图片保存失败了~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareHandsGifBytesOrStillBitmapToQqAndWeChat() throws Exception {
        openTemplate();
        // A GIF template is shared as bytes, while the still PNG below is shared as a bitmap.
        share(R.id.iv_diy_share_2_qq, "image \\(\\d+ bytes\\) to QQ");
        share(R.id.iv_diy_share_2_weixin, "emoji \\(\\d+ bytes, thumb image \\(\\d+ bytes\\)\\) to WEIXIN");
        open(TestServer.start() + "files/banner/b1.png", null, 0);
        share(R.id.iv_diy_share_2_qq, "image \\(a bitmap\\) to QQ");
        share(R.id.iv_diy_share_2_weixin, "emoji \\(a bitmap, thumb image \\(a bitmap\\)\\) to WEIXIN");
    }

    @Test
    public void unknownTemplateShowsServerMessagesAndLikeStaysOpen() throws Exception {
        open(TestServer.start() + "files/template/t01.gif", "T999", 99);
        // For T999, the server's keywords message is expected as the first toast, and no phrases
        // are loaded.
        String keywordsMsg = DiyTabTest.answer("c=diy&a=keywords&tempcode=T999").getString("msg");
        TestServer.until(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(keywordsMsg, ShadowToast.getTextOfLatestToast());
        assertEquals(0, phrases.getAdapter().getCount());

        String zanMsg = DiyTabTest.answer("c=diy&a=zan&tempcode=T999").getString("msg");
        ImageView like = activity.findViewById(R.id.iv_diy_add_2_favor);
        // Toast counts start at 2 because the keywords toast came first. Each like shows the
        // server's like message, and the button stays unliked, so the test taps twice.
        for (int i = 2; i <= 3; i++) {
            like.performClick();
            final int count = i;
            TestServer.until(() -> ShadowToast.shownToastCount() == count);
            assertEquals(zanMsg, ShadowToast.getTextOfLatestToast());
        }
        // The template row is stored locally under id 99 even though the server refused the like.
        assertEquals("T999", App.getInstances().getDaoSession().getTemplateDetailIteamDao().load(99L).tempCode);
        assertEquals(R.mipmap.diy_add2favorite, shadowOf(like.getDrawable()).getCreatedFromResId());
    }

    /** Opens the most liked template, T001 (likes keep it first). */
    private JSONObject openTemplate() throws Exception {
        // The test depends on T001 being first on hot page 1, and the assertion checks that.
        JSONObject template = DiyTabTest.ask("c=diy&a=hot&page=1").getJSONObject(0);
        assertEquals("T001", template.getString("tempCode"));
        open(template.getString("gifUrl"), template.getString("tempCode"), template.getLongValue("id"));
        // Returning only after the phrases have loaded lets callers read item(0) right away.
        TestServer.until(() -> phrases.getAdapter().getCount() > 0);
        return template;
    }

    private DiyActivity open(String url, String code, long id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiyActivity.class)
                .putExtra(DiyActivity.DIY_GIF_URL, url)
                .putExtra(DiyActivity.DIY_TEMP_CODE, code)
                .putExtra(DiyActivity.DIY_TEMP_ID, id);
        activity = Robolectric.buildActivity(DiyActivity.class, intent).setup().get();
        phrases = activity.findViewById(R.id.diy_lv_script);
        input = activity.findViewById(R.id.diy_script_text);
        overlay = activity.findViewById(R.id.diy_dg_view);
        return activity;
    }

    private DiyScriptItem item(int i) {
        return (DiyScriptItem) phrases.getAdapter().getItem(i);
    }

    private List<String> shownPhrases() {
        List<String> words = new ArrayList<>();
        for (int i = 0; i < phrases.getAdapter().getCount(); i++) {
            words.add(item(i).getWords());
        }
        return words;
    }

    /**
     * These are the server's phrases for a code, in server order, for comparison with
     * shownPhrases().
     */
    private static List<String> keywords(String code) throws Exception {
        List<String> words = new ArrayList<>();
        JSONArray data = DiyTabTest.ask("c=diy&a=keywords&tempcode=" + code);
        for (int i = 0; i < data.size(); i++) {
            words.add(data.getJSONObject(i).getString("words"));
        }
        return words;
    }

    private void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static File savedFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "yongtushuohua");
    }

    /** Taps download, waits for the toast with the path and gives the saved file. */
    private File download() throws Exception {
        // The saved file's path is the toast text after the prefix, and its parent must be the
        // save folder.
        activity.findViewById(R.id.iv_diy_dowload).performClick();
        String prefix = "图片保存在:";
        TestServer.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(prefix));
        File file = new File(ShadowToast.getTextOfLatestToast().substring(prefix.length()));
        assertEquals(savedFolder(), file.getParentFile());
        return file;
    }

    private void share(int button, String asked) {
        activity.findViewById(button).performClick();
        // The in-progress toast shows right away, and the share itself is logged later.
        assertEquals("分享中……", ShadowToast.getTextOfLatestToast());
        Pattern pattern = Pattern.compile("share of " + asked + " asked.*");
        // The test waits until the last share log line has the expected form.
        TestServer.until(() -> lastShare() != null && pattern.matcher(lastShare()).matches());
        assertTrue(lastShare(), pattern.matcher(lastShare()).matches());
        // Clearing the log keeps the next share() from matching this line.
        ShadowLog.clear();
    }

    private static String lastShare() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ShareAction(stand-in)");
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    /** Frames of an image file (a GIF's in order), or the one of a still image, with javax.imageio. */
    private static List<BufferedImage> frames(InputStream in) throws Exception {
        try (ImageInputStream stream = ImageIO.createImageInputStream(in)) {
            ImageReader reader = ImageIO.getImageReaders(stream).next();
            reader.setInput(stream);
            List<BufferedImage> frames = new ArrayList<>();
            // getNumImages(true) scans the whole stream to count the frames, and a still image
            // counts as one.
            for (int i = 0; i < reader.getNumImages(true); i++) {
                frames.add(reader.read(i));
            }
            in.close();
            return frames;
        }
    }

    /** Dark (text) pixels between the given quarters of the image's height. */
    private static int dark(BufferedImage image, int fromQuarter, int toQuarter) {
        int count = 0;
        // The bounds are fractions of the height. For an 80-px image, quarters 3 to 4 cover rows
        // 60 to 79.
        for (int y = image.getHeight() * fromQuarter / 4; y < image.getHeight() * toQuarter / 4; y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                count += dark(image.getRGB(x, y)) ? 1 : 0;
            }
        }
        return count;
    }

    private static boolean dark(int rgb) {
        // A pixel is dark when its channels sum below 200, so black counts but a 100,100,100 grey
        // (sum 300) does not.
        return Color.red(rgb) + Color.green(rgb) + Color.blue(rgb) < 200;
    }

    /** Left, top, right and bottom of the pixels that are ink. */
    private static float[] box(int width, int height, BiPredicate<Integer, Integer> ink) {
        // The box starts inverted (left = width, right = -1) so that the first ink pixel sets all
        // four edges. With no ink it stays inverted.
        float[] box = {width, height, -1, -1};
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (ink.test(x, y)) {
                    box = new float[]{Math.min(box[0], x), Math.min(box[1], y), Math.max(box[2], x), Math.max(box[3], y)};
                }
            }
        }
        return box;
    }

    /** Each template's like count on the server. */
    private static Map<String, Integer> zans() throws Exception {
        Map<String, Integer> zans = new HashMap<>();
        // Only hot pages 1 to 3 are read, so templates beyond them are missing from the map.
        for (int page = 1; page <= 3; page++) {
            JSONArray data = DiyTabTest.ask("c=diy&a=hot&page=" + page);
            for (int i = 0; i < data.size(); i++) {
                zans.put(data.getJSONObject(i).getString("tempCode"), data.getJSONObject(i).getIntValue("zanCount"));
            }
        }
        return zans;
    }

    private void swipe(int x, int fromY, int toY) {
        long t = SystemClock.uptimeMillis();
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        // The move jumps straight to toY in one event, 10 ms after the down event.
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, toY, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, toY, 0));
    }

    /** First and last row with drawn pixels. */
    private static int[] rows(Bitmap bitmap) {
        List<Integer> ink = ink(bitmap);
        // ink() scans row by row, so its first and last positions divided by the width give the
        // top and bottom rows. An empty overlay makes get(0) throw.
        return new int[]{ink.get(0) / bitmap.getWidth(), ink.get(ink.size() - 1) / bitmap.getWidth()};
    }

    private static Set<Integer> opaqueColours(Bitmap bitmap) {
        Set<Integer> colours = new HashSet<>();
        for (int position : ink(bitmap)) {
            // The position is split back into x (position % width) and y (position / width).
            int pixel = bitmap.getPixel(position % bitmap.getWidth(), position / bitmap.getWidth());
            if (Color.alpha(pixel) == 255) {
                colours.add(pixel);
            }
        }
        return colours;
    }

    /** The centre pixel of what a view shows. */
    private static int centre(View view) {
        return snapshot(view).getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /** What the text overlay shows on screen. */
    private Bitmap overlay() {
        return snapshot(overlay);
    }

    private static Bitmap snapshot(View view) {
        // The bitmap takes the view's laid-out size, and createBitmap rejects a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Positions (y * width + x) of the drawn pixels of an overlay. */
    private static List<Integer> ink(Bitmap bitmap) {
        List<Integer> ink = new ArrayList<>();
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // Any alpha above 0 counts as ink, including anti-aliased edges.
                if (Color.alpha(bitmap.getPixel(x, y)) > 0) {
                    ink.add(y * bitmap.getWidth() + x);
                }
            }
        }
        return ink;
    }
}
