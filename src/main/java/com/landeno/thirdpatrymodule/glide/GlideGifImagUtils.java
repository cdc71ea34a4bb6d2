package com.landeno.thirdpatrymodule.glide;

import android.graphics.Bitmap;

import com.squareup.gifencoder.GifEncoder;
import com.squareup.gifencoder.ImageOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Builds animated GIFs from frames and writes them to files.
 */
public class GlideGifImagUtils {

    /**
     * Encodes the frames, in order, as a GIF that loops forever, each frame shown for delay
     * milliseconds. The GIF takes the size of the first frame.
     */
    public static byte[] getGifbyte(List<Bitmap> bitmaps, int delay) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap first = bitmaps.get(0);
        GifEncoder encoder = new GifEncoder(out, first.getWidth(), first.getHeight(), 0);
        ImageOptions options = new ImageOptions();
        options.setDelay(delay, TimeUnit.MILLISECONDS);
        for (Bitmap bitmap : bitmaps) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            encoder.addImage(pixels, width, options);
        }
        encoder.finishEncoding();
        return out.toByteArray();
    }

    /**
     * Writes the GIF bytes to the file, replacing what it held.
     */
    public static void downloadGif(byte[] gifBytes, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(gifBytes);
            out.flush();
        } finally {
            out.close();
        }
    }
}
