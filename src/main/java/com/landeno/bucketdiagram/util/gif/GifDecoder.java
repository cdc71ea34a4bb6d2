package com.landeno.bucketdiagram.util.gif;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Decodes a whole GIF into frames when run (on its own thread): setIn gives the stream, run reads
 * it to the end, decodes every frame with Glide's gifdecoder and then calls
 * parseOk(true, -1), or parseOk(false, -1) when the GIF can't be read. Afterwards next() hands
 * out the frames in order, starting again at the first after the last.
 */
public class GifDecoder implements Runnable {

    private final GifAction action;
    private InputStream in;
    private final List<GifFrame> frames = new ArrayList<>();
    private int nextIndex;

    public GifDecoder(GifAction action) {
        this.action = action;
    }

    public void setIn(InputStream in) {
        this.in = in;
    }

    @Override
    public void run() {
        frames.clear();
        nextIndex = 0;
        boolean ok;
        try {
            ok = decode(readAll(in));
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            ok = false;
        }
        action.parseOk(ok, -1);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private boolean decode(byte[] data) {
        StandardGifDecoder decoder = new StandardGifDecoder(new SimpleBitmapProvider());
        if (decoder.read(data) != com.bumptech.glide.gifdecoder.GifDecoder.STATUS_OK) {
            return false;
        }
        int count = decoder.getFrameCount();
        for (int i = 0; i < count; i++) {
            decoder.advance();
            Bitmap bitmap = decoder.getNextFrame();
            if (bitmap == null) {
                return false;
            }
            frames.add(new GifFrame(bitmap.copy(Bitmap.Config.ARGB_8888, false),
                    decoder.getDelay(decoder.getCurrentFrameIndex())));
        }
        decoder.clear();
        return count > 0;
    }

    public int getFrameCount() {
        return frames.size();
    }

    /**
     * The delay of frame n in milliseconds, or -1 when there is no frame n.
     */
    public int getDelay(int n) {
        if (n < 0 || n >= frames.size()) {
            return -1;
        }
        return frames.get(n).delay;
    }

    /**
     * The next frame, going round to the first after the last; null when nothing was decoded.
     */
    public GifFrame next() {
        if (frames.isEmpty()) {
            return null;
        }
        GifFrame frame = frames.get(nextIndex);
        nextIndex = (nextIndex + 1) % frames.size();
        return frame;
    }

    /**
     * Hands the decoder plain new bitmaps and arrays; nothing is pooled.
     */
    private static class SimpleBitmapProvider implements com.bumptech.glide.gifdecoder.GifDecoder.BitmapProvider {
        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(Bitmap bitmap) {
        }

        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(byte[] bytes) {
        }

        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(int[] array) {
        }
    }
}
