package com.landeno.bucketdiagram.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * One of the four bottom tabs. The layout gives its label as a child TextView with
 * android:duplicateParentState, so the selected tab shows in colour.
 */
public class HomepageBottomButton extends LinearLayout {

    public HomepageBottomButton(Context context) {
        this(context, null);
    }

    public HomepageBottomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
    }
}
