package com.landeno.bucketdiagram.util;

import android.graphics.Color;

public class ColorUtil {

    /**
     * The colour seek bar's range (SeekBar's default max).
     */
    private static final int MAX_PROGRESS = 100;

    /**
     * Maps seek-bar progress to a fully saturated colour sweeping the hue circle: 0 is red,
     * passing yellow, green, cyan, blue and magenta, and back to red at MAX_PROGRESS.
     */
    public static int generateColor(int progress) {
        float hue = 360f * progress / MAX_PROGRESS;
        return Color.HSVToColor(new float[]{hue, 1f, 1f});
    }
}
