package com.landeno.bucketdiagram.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One of the four bottom tabs: an icon over a label. The layout gives the icon with android:src
 * (a selector drawable may change it with the selected state), the label with android:text and,
 * if wanted, its colours with android:textColor. setSelected passes the state on to both
 * children, so the selected tab shows in colour.
 */
public class HomepageBottomButton extends LinearLayout {

    // Sorted by attribute id, as obtainStyledAttributes requires.
    private static final int[] ATTRS = {android.R.attr.textColor, android.R.attr.src, android.R.attr.text};

    public HomepageBottomButton(Context context) {
        this(context, null);
    }

    public HomepageBottomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);

        ImageView image = new ImageView(context);
        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        text.setGravity(Gravity.CENTER);

        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        ColorStateList colors = a.getColorStateList(0);
        image.setImageDrawable(a.getDrawable(1));
        text.setText(a.getText(2));
        a.recycle();
        if (colors == null) {
            colors = new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                    new int[]{Color.parseColor("#FFB300"), Color.parseColor("#666666")});
        }
        text.setTextColor(colors);

        addView(image, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
