package com.landeno.bucketdiagram.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A sub-tab title: the label (android:text in the layout) over an underline that shows only while
 * the title is selected. The underline spans the title unless setDiverWidth fixes its width.
 */
public class IndicatorTitle extends LinearLayout {

    private static final int[] ATTRS = {android.R.attr.text};

    private View diver;

    public IndicatorTitle(Context context) {
        this(context, null);
    }

    public IndicatorTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setClickable(true);

        TextView title = new TextView(context);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        title.setText(a.getText(0));
        a.recycle();
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{Color.parseColor("#333333"), Color.parseColor("#999999")}));
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1);
        addView(title, titleParams);

        diver = new View(context);
        diver.setBackgroundColor(Color.parseColor("#FFB300"));
        int diverHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                getResources().getDisplayMetrics());
        addView(diver, new LayoutParams(LayoutParams.MATCH_PARENT, diverHeight));
        diver.setVisibility(INVISIBLE);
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
