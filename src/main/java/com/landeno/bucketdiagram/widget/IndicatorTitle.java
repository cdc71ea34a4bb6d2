package com.landeno.bucketdiagram.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A sub-tab title: the label (a child TextView in the layout, with android:duplicateParentState)
 * over an underline that shows only while the title is selected. The underline spans the title
 * unless setDiverWidth fixes its width.
 */
public class IndicatorTitle extends LinearLayout {

    private View diver;

    public IndicatorTitle(Context context) {
        this(context, null);
    }

    public IndicatorTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);

        diver = new View(context);
        diver.setBackgroundColor(Color.parseColor("#FF5722"));
        int diverHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                getResources().getDisplayMetrics());
        diver.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, diverHeight));
        diver.setVisibility(INVISIBLE);
    }

    /**
     * Puts the underline below the label the layout gave.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(diver);
    }

    /**
     * Sets the underline's width in pixels.
     */
    public void setDiverWidth(int width) {
        LayoutParams params = (LayoutParams) diver.getLayoutParams();
        params.width = width;
        diver.setLayoutParams(params);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        diver.setVisibility(selected ? VISIBLE : INVISIBLE);
    }
}
