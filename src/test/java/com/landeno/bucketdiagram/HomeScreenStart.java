package com.landeno.bucketdiagram;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landeno.bucketdiagram.homepage.HomepageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: App and the launcher HomepageActivity in their host, Robolectric, against the content
 * server stand-in; prints what the home screen shows and saves a picture of it. Run it with the
 * README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenStart {

    @Test
    public void start() throws Exception {
        TestServer.start();
        HomepageActivity activity = Robolectric.buildActivity(HomepageActivity.class).setup().get();
        // Waits for the startup answers, so lists and dialogs are in place before anything is
        // printed or drawn.
        TestServer.idle();
        System.out.println("Home screen:");
        for (View tab : new View[]{activity.square_button, activity.diy_button, activity.list_button, activity.collect_button}) {
            System.out.println("  tab " + texts(tab) + (tab.isSelected() ? " (selected)" : ""));
        }
        System.out.println("  search bar: " + texts(activity.findViewById(R.id.serach_layout)));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only the dialogs still showing are printed.
            if (dialog.isShowing()) {
                System.out.println("  dialog: " + texts(dialog.getWindow().getDecorView()));
            }
        }
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, which a decor view that was never
        // laid out would have, so each side is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/home-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    /**
     * Joins the texts as bracketed items, for example "[Search] [Go]", trimming the space after
     * the last one.
     */
    static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString().trim();
    }

    private static void collect(View view, StringBuilder sb) {
        // A view that is invisible or gone is skipped with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Text views with empty text add nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
