/*
 * Drives the square tab's package list and then the package page, with native graphics so that
 * drawable colours can be read. A tap on a row title must start EmojiDetailActivity with the
 * package id and title as extras. The page's grid must list the package's five emojis, newest id
 * first, and tapping a cell must put that cell's picture into the large view. Two taps on the like
 * button must send a single pkgcount request, whose result is saved and shows as selected on a
 * fresh page.
 */
package com.landeno.bucketdiagram.browse;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.GridView;
import android.widget.ImageView;

import com.landeno.bucketdiagram.R;
import com.landeno.bucketdiagram.TestServer;
import com.landeno.bucketdiagram.detail.view.EmojiDetailActivity;
import com.landeno.bucketdiagram.square.view.SquareControllerFragment;
import com.landeno.bucketdiagram.square.view.SquareFrag;
import com.landeno.bucketdiagram.util.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.landeno.bucketdiagram.browse.Browse.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The package page opened from a package title on the square tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PackageDetailTest {

    @Before
    public void setUp() throws Exception {
        reset();
    }

    @After
    public void tearDown() {
        TestServer.finish();
    }

    @Test
    public void titleOpensPackageTapShowsEmojiLargeAndLikeIsSentOnceAndKept() {
        // The package list is the SquareFrag child of the square controller fragment on the home
        // screen.
        SquareFrag packages = fragment(fragment(home().getSupportFragmentManager(), SquareControllerFragment.class)
                .getChildFragmentManager(), SquareFrag.class);
        // Row 1 is 晚安问候 (1005).
        packages.list_view.getAdapter().getView(1, null, packages.list_view).findViewById(R.id.content_title_layout).performClick();
        // The page is built from exactly the intent that the title click recorded, so the extras
        // checked here are the ones the page receives.
        Intent intent = shadowOf(packages.getActivity()).getNextStartedActivity();
        assertEquals("1005", intent.getStringExtra(EmojiDetailActivity.PKID));
        assertEquals("晚安问候", intent.getStringExtra(EmojiDetailActivity.TITLENAME));

        EmojiDetailActivity page = Robolectric.buildActivity(EmojiDetailActivity.class, intent).setup().get();
        GridView grid = page.findViewById(R.id.grid_view);
        rows(grid.getAdapter(), 5);
        TestServer.idle();
        assertEquals("25,24,23,22,21", ids(grid.getAdapter()));
        ImageView large = page.findViewById(R.id.emoji_logo);
        // Cell 3 is the fourth emoji. Its colour must differ from the large view before the tap,
        // so that the equality after the tap proves the tap changed the large view.
        int cell = colour(((ImageView) grid.getChildAt(3).findViewById(R.id.diagram_view)).getDrawable());
        assertNotEquals(cell, colour(large.getDrawable()));
        grid.getChildAt(3).performClick();
        TestServer.idle();
        assertEquals(cell, colour(large.getDrawable()));

        page.findViewById(R.id.likes_btn).performClick();
        // The second tap waits until the button shows selected, so it lands on a package that is
        // already liked. The single pkgcount request then shows that this second tap sent nothing.
        TestServer.until(() -> page.findViewById(R.id.likes_btn).isSelected());
        page.findViewById(R.id.likes_btn).performClick();
        TestServer.idle();
        assertEquals(1, sent("pkgcount").size());
        assertTrue(sent("pkgcount").get(0).contains("pkgid=1005"));
        assertTrue(SpUtil.getInstance(page).isTopPkgIDSaved("1005"));
        // A new page built from the same intent has to find the saved id by itself and start with
        // the button selected.
        EmojiDetailActivity again = Robolectric.buildActivity(EmojiDetailActivity.class, intent).setup().get();
        assertTrue(again.findViewById(R.id.likes_btn).isSelected());
    }

    /** The colour in the middle of an image (the emoji placeholders are solid colours). */
    private static int colour(Drawable image) {
        // The bitmap takes the drawable's intrinsic size, so the drawable must report a positive
        // width and height, because createBitmap rejects zero.
        Bitmap bitmap = Bitmap.createBitmap(image.getIntrinsicWidth(), image.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        image.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        image.draw(new Canvas(bitmap));
        // Only the centre pixel is sampled, for example (50, 50) of a 100x100 image.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
