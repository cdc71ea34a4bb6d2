/*
 * Pulls take over the gesture in one of two places: onInterceptTouchEvent, while the content still
 * receives events, or onTouchEvent, when the content did not take the touch. Both check the move
 * against the touch slop and startPull, then hand every later move to pull and the lift or cancel
 * to release. The two handlers share lastY and pullState, and both reset them on each ACTION_DOWN.
 * headerRefreshing and footerLoading stop any new pull until the matching finish method runs. The
 * content is taken as the first inflated child, and with none no pull starts.
 */
package com.landeno.bucketdiagram.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.landeno.bucketdiagram.R;

/**
 * Wraps one content view (a list, grid or scroll view) with a pull-down header and a pull-up
 * footer. The header sits above the top edge (negative top margin) and the footer below the
 * bottom edge; pulling scrolls this view so one of them comes into sight. The pull starts only
 * when the content cannot scroll further that way. Released past the header's (footer's) height,
 * the header (footer) stays shown and the listener is called; onHeaderRefreshFinish
 * (onFooterLoadFinish) hides it again.
 */
public class PullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterLoadListener {
        void onFooterLoad(PullToRefreshView view);
    }

    /**
     * Which way the current gesture pulls, if at all; startPull sets it, while ACTION_DOWN and
     * release clear it.
     */
    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;
    // The view moves by half the finger's travel.
    private static final float RESISTANCE = 0.5f;

    /**
     * Moves of this many pixels or fewer never start a pull, so taps and small jitters still reach
     * the content.
     */
    private final int touchSlop;
    /**
     * Both the header's size and the pull distance that triggers a refresh; 50dp is 100 px at
     * density 2.
     */
    private final int headerHeight;
    private final int footerHeight;
    private TextView headerText;
    private ProgressBar headerProgress;
    private TextView footerText;
    private ProgressBar footerProgress;
    private View content;

    private boolean pullRefreshEnable = true;
    private boolean loadMoreEnable = true;
    /**
     * True from a triggering release until onHeaderRefreshFinish; while set, startPull refuses
     * every gesture, so the shown header is never dragged.
     */
    private boolean headerRefreshing;
    private boolean footerLoading;
    private int pullState = PULL_NONE;
    /**
     * Raw screen y of the last event a pull was measured from.
     */
    private int lastY;

    private OnHeaderRefreshListener onHeaderRefreshListener;
    private OnFooterLoadListener onFooterLoadListener;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Vertical, so header, content and footer stack in that order.
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = dp(50);
        footerHeight = dp(50);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Read before the header is inserted at index 0, after which the content becomes child 1.
        content = getChildAt(0);

        LinearLayout header = bar();
        headerProgress = (ProgressBar) header.getChildAt(0);
        headerText = (TextView) header.getChildAt(1);
        headerText.setText(R.string.pull_header_pull);
        LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        // The negative margin puts the header above the top edge, so it is hidden at scrollY 0 and
        // fully shown at scrollY -headerHeight.
        headerParams.topMargin = -headerHeight;
        addView(header, 0, headerParams);

        LinearLayout footer = bar();
        footerProgress = (ProgressBar) footer.getChildAt(0);
        footerText = (TextView) footer.getChildAt(1);
        footerText.setText(R.string.pull_footer_pull);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
    }

    /**
     * Builds a centred row with the hidden small spinner at index 0 and the text at index 1;
     * onFinishInflate's casts depend on this order.
     */
    private LinearLayout bar() {
        LinearLayout bar = new LinearLayout(getContext());
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER);
        ProgressBar progress = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
        progress.setVisibility(GONE);
        bar.addView(progress);
        TextView text = new TextView(getContext());
        text.setPadding(dp(8), 0, 0, 0);
        bar.addView(text);
        return bar;
    }

    /**
     * The cast truncates, so 50dp at density 1.5 gives 75 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        onHeaderRefreshListener = listener;
    }

    public void setOnFooterLoadListener(OnFooterLoadListener listener) {
        onFooterLoadListener = listener;
    }

    /**
     * Decides from the first move past the touch slop whether a pull starts, and which way.
     */
    private boolean startPull(int deltaY) {
        if (headerRefreshing || footerLoading || content == null) {
            return false;
        }
        // A positive delta means the finger moved down, and canScrollVertically(-1) being false
        // means the content is already at its top.
        if (deltaY > 0 && pullRefreshEnable && !content.canScrollVertically(-1)) {
            pullState = PULL_DOWN;
            return true;
        }
        if (deltaY < 0 && loadMoreEnable && !content.canScrollVertically(1)) {
            pullState = PULL_UP;
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int y = (int) e.getRawY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                // A new touch forgets any earlier pull state.
                pullState = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaY = y - lastY;
                // With touchSlop 16, a down at 100 and a move to 160 give a delta of 60, so a pull
                // down starts if the content is at its top. Setting lastY to 160 keeps that slop
                // travel from moving the view.
                if (Math.abs(deltaY) > touchSlop && startPull(deltaY)) {
                    lastY = y;
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int y = (int) e.getRawY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                pullState = PULL_NONE;
                // Claiming the down, when no child took it, keeps the later moves coming here.
                return true;
            case MotionEvent.ACTION_MOVE:
                int deltaY = y - lastY;
                // This is reached when intercept never started a pull, so the slop and startPull
                // checks apply here too.
                if (pullState == PULL_NONE) {
                    if (Math.abs(deltaY) <= touchSlop || !startPull(deltaY)) {
                        return true;
                    }
                }
                // Updated only once a pull runs, so the slop is measured from the down point.
                lastY = y;
                pull(deltaY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
        }
        return super.onTouchEvent(e);
    }

    private void pull(int deltaY) {
        // The view moves by half the finger travel. After lastY 160, a move to 700 gives 0 - 270,
        // so scrollY becomes -270.
        int scroll = getScrollY() - (int) (deltaY * RESISTANCE);
        if (pullState == PULL_DOWN) {
            // Clamping keeps a pull down from swinging past 0 to the footer side; the pull up
            // below clamps the other way.
            scroll = Math.min(scroll, 0);
            headerText.setText(-scroll >= headerHeight ? R.string.pull_header_release : R.string.pull_header_pull);
        } else {
            scroll = Math.max(scroll, 0);
            footerText.setText(scroll >= footerHeight ? R.string.pull_footer_release : R.string.pull_footer_pull);
        }
        scrollTo(0, scroll);
    }

    private void release() {
        if (pullState == PULL_DOWN) {
            // A release triggers only when the whole header is in view and a listener exists;
            // anything short of that snaps back to 0.
            if (-getScrollY() >= headerHeight && onHeaderRefreshListener != null) {
                headerRefreshing = true;
                // Snaps to exactly the header height, so the header stays in view during the
                // refresh however far the pull went.
                scrollTo(0, -headerHeight);
                headerText.setText(R.string.pull_header_refreshing);
                headerProgress.setVisibility(VISIBLE);
                onHeaderRefreshListener.onHeaderRefresh(this);
            } else {
                scrollTo(0, 0);
            }
        } else if (pullState == PULL_UP) {
            if (getScrollY() >= footerHeight && onFooterLoadListener != null) {
                footerLoading = true;
                scrollTo(0, footerHeight);
                footerText.setText(R.string.pull_footer_loading);
                footerProgress.setVisibility(VISIBLE);
                onFooterLoadListener.onFooterLoad(this);
            } else {
                scrollTo(0, 0);
            }
        }
        // Cleared in every case, so the next gesture must pass startPull again.
        pullState = PULL_NONE;
    }

    /**
     * Hides the header after a refresh; does nothing when no refresh is running.
     */
    public void onHeaderRefreshFinish() {
        if (headerRefreshing) {
            headerRefreshing = false;
            headerText.setText(R.string.pull_header_pull);
            headerProgress.setVisibility(GONE);
            // Scrolling back to 0 hides the header; the text was reset above for the next pull.
            scrollTo(0, 0);
        }
    }

    /**
     * Hides the footer after a load; does nothing when no load is running.
     */
    public void onFooterLoadFinish() {
        if (footerLoading) {
            footerLoading = false;
            footerText.setText(R.string.pull_footer_pull);
            footerProgress.setVisibility(GONE);
            scrollTo(0, 0);
        }
    }
}
