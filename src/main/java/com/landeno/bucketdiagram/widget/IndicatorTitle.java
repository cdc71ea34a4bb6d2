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
 * unless setDividerWidth fixes its width.
 */
public class IndicatorTitle extends LinearLayout {

    private View divider;

    public IndicatorTitle(Context context) {
        this(context, null);
    }

    public IndicatorTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);

        divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#FF5722"));
        int dividerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                getResources().getDisplayMetrics());
        divider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, dividerHeight));
        divider.setVisibility(INVISIBLE);
    }

    /**
     * Puts the underline below the label the layout gave.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(divider);
    }

    /**
     * Sets the underline's width in pixels.
     */
    public void setDividerWidth(int width) {
        LayoutParams params = (LayoutParams) divider.getLayoutParams();
        params.width = width;
        divider.setLayoutParams(params);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        divider.setVisibility(selected ? VISIBLE : INVISIBLE);
    }
}
