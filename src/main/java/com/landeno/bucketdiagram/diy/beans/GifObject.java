/*
 * Holds the bitmaps of an animated image's frames in the order they were added, plus one delay
 * value set separately. getFrameBitmap throws IndexOutOfBoundsException for an index outside zero
 * to size minus one.
 */
package com.landeno.bucketdiagram.diy.beans;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * gif object
 */
public class GifObject {

    private     List<Bitmap> bitmaps = new ArrayList<>();
    private     int          delay;

    public
    List<Bitmap> getBitmaps() { return bitmaps; }

    public
    void addFrameBitmap(Bitmap bitmap) { bitmaps.add(bitmap); }

    public
    Bitmap getFrameBitmap(int i) {
        return bitmaps.get(i);
    }

    public
    void setDelay(int delay) { this.delay = delay; }

    public
    int getDelay() { return delay; }

}
