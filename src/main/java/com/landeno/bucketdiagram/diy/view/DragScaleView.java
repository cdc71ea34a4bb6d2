package com.landeno.bucketdiagram.diy.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * The text laid over the template image. The text is wrapped to the width of the image area given
 * by setParentViewSize, starts at its bottom centre and follows the finger when dragged, kept
 * inside that area. getBitmap draws the same text onto a copy of the image, mapped onto it the
 * way fitCenter shows the image in that area (one scale for both axes, the image centred), so it
 * lands where it shows on screen, in the same shape.
 */
public class DragScaleView extends View {

    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private int parentWidth;
    private int parentHeight;
    private String text;
    private StaticLayout textLayout;
    // Top left corner of the text block, in this view's coordinates; NaN until first placed.
    private float textLeft = Float.NaN;
    private float textTop = Float.NaN;
    private float lastX;
    private float lastY;

    public DragScaleView(Context context) {
        this(context, null);
    }

    public DragScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setFakeBoldText(true);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
                getResources().getDisplayMetrics()));
    }

    /**
     * The size of the image view the text lies over; the text is kept inside it.
     */
    public void setParentViewSize(int width, int height) {
        parentWidth = width;
        parentHeight = height;
        relayoutText();
    }

    public void setDisplayText(String text) {
        this.text = text;
        relayoutText();
    }

    public void clearText() {
        text = null;
        textLayout = null;
        invalidate();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    private int areaWidth() {
        return parentWidth > 0 ? parentWidth : getWidth();
    }

    private int areaHeight() {
        return parentHeight > 0 ? parentHeight : getHeight();
    }

    private void relayoutText() {
        int width = areaWidth();
        if (TextUtils.isEmpty(text) || width <= 0) {
            textLayout = null;
        } else {
            int textWidth = (int) Math.ceil(Layout.getDesiredWidth(text, paint));
            textLayout = new StaticLayout(text, paint, Math.min(textWidth, width),
                    Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            if (Float.isNaN(textLeft)) {
                textLeft = (width - textLayout.getWidth()) / 2f;
                textTop = areaHeight() - textLayout.getHeight();
            }
            moveText(0, 0);
        }
        invalidate();
    }

    /**
     * Moves the text block by (dx, dy), keeping it inside the image area.
     */
    private void moveText(float dx, float dy) {
        float maxLeft = Math.max(0, areaWidth() - textLayout.getWidth());
        float maxTop = Math.max(0, areaHeight() - textLayout.getHeight());
        textLeft = Math.max(0, Math.min(maxLeft, textLeft + dx));
        textTop = Math.max(0, Math.min(maxTop, textTop + dy));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (parentWidth <= 0 || parentHeight <= 0) {
            relayoutText();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawText(canvas);
    }

    private void drawText(Canvas canvas) {
        if (textLayout == null) {
            return;
        }
        canvas.save();
        canvas.translate(textLeft, textTop);
        textLayout.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (textLayout == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                moveText(event.getX() - lastX, event.getY() - lastY);
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
        }
        return true;
    }

    /**
     * Decodes the image file and returns a copy with the text drawn on it, or null when the file
     * can't be decoded.
     */
    public Bitmap getBitmap(String imagePath) {
        Bitmap image = BitmapFactory.decodeFile(imagePath);
        if (image == null) {
            return null;
        }
        return getBitmap(image);
    }

    /**
     * Returns a copy of the frame with the text drawn where it shows over the image view.
     */
    public Bitmap getBitmap(Bitmap frame) {
        Bitmap result = frame.copy(Bitmap.Config.ARGB_8888, true);
        if (textLayout != null) {
            Canvas canvas = new Canvas(result);
            float scale = Math.max(result.getWidth() / (float) Math.max(1, areaWidth()),
                    result.getHeight() / (float) Math.max(1, areaHeight()));
            canvas.translate(result.getWidth() / 2f, result.getHeight() / 2f);
            canvas.scale(scale, scale);
            canvas.translate(-areaWidth() / 2f, -areaHeight() / 2f);
            drawText(canvas);
        }
        return result;
    }
}
