/*
 * Shows hot emojis in a grid with pull-to-refresh and load-more, paging by a time cursor rather
 * than a page number. request4HotEmoji sends pTime through HotEmojiApi under HOT_EMOJI on a new
 * HttpManager, with this activity as listener for onNext or onError. pTime and loading are the
 * shared state: an empty pTime makes the result replace the grid, otherwise it is appended. Glide
 * image loads pause while the grid scrolls and resume when it is idle.
 */
package com.landeno.bucketdiagram.list.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.landeno.basemodule.base.BaseActivity;
import com.landeno.basemodule.http.config.BaseResponseCode;
import com.landeno.basemodule.http.manager.HttpManager;
import com.landeno.bucketdiagram.R;
import com.landeno.bucketdiagram.detail.view.EmojiDetailAdapter;
import com.landeno.bucketdiagram.http.ApiRequestID;
import com.landeno.bucketdiagram.list.http.emoji.HotEmojiApi;
import com.landeno.bucketdiagram.list.http.emoji.HotEmojiRequest;
import com.landeno.bucketdiagram.list.http.emoji.HotEmojiResult;
import com.landeno.bucketdiagram.widget.refresh.PullToRefreshView;
import com.landeno.httpmodule.listener.ResponseOnNextListener;

public class ListEmojiActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterLoadListener, ResponseOnNextListener, View.OnClickListener, AbsListView.OnScrollListener {

    public GridView grid_view;
    public PullToRefreshView pull_to_refresh;
    private ImageView back_but;
    private EmojiDetailAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_emoji);

        grid_view = findViewById(R.id.grid_view);
        pull_to_refresh = findViewById(R.id.pull_to_refresh);
        back_but = findViewById(R.id.back_btn);
        back_but.setOnClickListener(this);

        pull_to_refresh.setLoadMoreEnable(true);
        pull_to_refresh.setPullRefreshEnable(true);
        pull_to_refresh.setOnHeaderRefreshListener(this);
        pull_to_refresh.setOnFooterLoadListener(this);

        adapter = new EmojiDetailAdapter(this, true);
        grid_view.setAdapter(adapter);
        grid_view.setOnScrollListener(this);

        request4HotEmoji();
    }

    /**
     * Cursor sent as pt: null at first, set to "" by a refresh, then the last received item's
     * pTime. So after a non-empty result, the next footer pull sends that result's last pTime and
     * appends what comes back.
     */
    private String pTime;

    private void request4HotEmoji() {
        HotEmojiRequest request = new HotEmojiRequest();
        request.a = "topdoutu";
        request.c = "top";
        request.pt = pTime;
        HotEmojiApi api = new HotEmojiApi(this, request, ApiRequestID.HOT_EMOJI);
        HttpManager manager = new HttpManager();
        manager.getHttpResult(api, this);
    }

    /**
     * True from a pull's request until onNext or onError; a second pull during that time only
     * closes its own indicator.
     */
    private boolean loading;

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        if (loading) {
            pull_to_refresh.onHeaderRefreshFinish();
        } else {
            // Clearing the cursor makes onNext replace the grid instead of appending to it.
            pTime = "";
            loading = true;
            request4HotEmoji();
        }
    }

    @Override
    public void onFooterLoad(PullToRefreshView view) {
        if (loading) {
            pull_to_refresh.onFooterLoadFinish();
        } else {
            loading = true;
            request4HotEmoji();
        }
    }

    @Override
    public void onNext(Object o, int requestId) {
        switch (requestId) {
            case ApiRequestID.HOT_EMOJI:
                // Cleared before any branch so every response for this id, even a failed one, lets
                // the next pull start a request.
                loading = false;
                HotEmojiResult result = (HotEmojiResult) o;
                if (result == null) {
                    pull_to_refresh.onHeaderRefreshFinish();
                    pull_to_refresh.onFooterLoadFinish();
                } else {
                    // Only this code counts as success. Any other code shows msg as a toast and
                    // closes both indicators.
                    if (result.code.equals(BaseResponseCode.CODE_SUCCESS)) {
                        // An empty success leaves grid and cursor untouched. After a load-more
                        // nothing is appended; after a refresh the old items stay on screen while
                        // pTime remains empty.
                        if (result.data == null || result.data.isEmpty()) {
                            pull_to_refresh.onHeaderRefreshFinish();
                            pull_to_refresh.onFooterLoadFinish();
                        } else {
                            if (TextUtils.isEmpty(pTime)) {
                                adapter.setData(result.data);
                                pull_to_refresh.onHeaderRefreshFinish();
                            } else {
                                adapter.addData(result.data);
                                pull_to_refresh.onFooterLoadFinish();
                            }
                            // The last item's pTime becomes the cursor; e.g. a 20-item result
                            // takes it from index 19.
                            pTime = result.data.get(result.data.size() - 1).pTime;
                        }
                    } else {
                        Toast.makeText(this, result.msg, Toast.LENGTH_SHORT).show();
                        pull_to_refresh.onHeaderRefreshFinish();
                        pull_to_refresh.onFooterLoadFinish();
                    }
                }
                break;
        }
    }

    @Override
    public void onError(Throwable e) {
        // The cursor is kept, so a retried footer pull sends the same pt. After a failed refresh
        // it stays empty, so the next pull of either kind replaces the grid.
        pull_to_refresh.onHeaderRefreshFinish();
        pull_to_refresh.onFooterLoadFinish();
        loading = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            Glide.with(this).resumeRequests();
        } else {
            Glide.with(this).pauseRequests();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
