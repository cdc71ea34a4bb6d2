/*
 * Shows hot emoji packages in a list with pull-to-refresh and load-more, paged by a 1-based page
 * number. Pulls adjust page, set loading and call request4HotEmojiPkg, which sends the page
 * through HotEmojiPkgApi under HOT_EMOJI_PKG on a new HttpManager. onNext or onError then clears
 * loading. A result on page 1 replaces the list and later pages append, so page must change before
 * the request is built. Glide image loads pause while the list scrolls.
 */
package com.landeno.bucketdiagram.list.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.landeno.basemodule.base.BaseActivity;
import com.landeno.basemodule.http.config.BaseResponseCode;
import com.landeno.basemodule.http.manager.HttpManager;
import com.landeno.bucketdiagram.R;
import com.landeno.bucketdiagram.http.ApiRequestID;
import com.landeno.bucketdiagram.list.http.emojipkg.HotEmojiPkgApi;
import com.landeno.bucketdiagram.list.http.emojipkg.HotEmojiPkgRequest;
import com.landeno.bucketdiagram.list.http.emojipkg.HotEmojiPkgResult;
import com.landeno.bucketdiagram.widget.refresh.PullToRefreshView;
import com.landeno.httpmodule.listener.ResponseOnNextListener;

public class ListEmojiPkgActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterLoadListener, ResponseOnNextListener, View.OnClickListener, AbsListView.OnScrollListener {
    public ListView list_view;
    public PullToRefreshView pull_to_refresh;
    private ListEmojiPkgAdapter adapter;
    private ImageView back_but;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_emoji_pkg);

        list_view = findViewById(R.id.list_view);
        pull_to_refresh = findViewById(R.id.pull_to_refresh);
        back_but = findViewById(R.id.back_but);
        back_but.setOnClickListener(this);

        pull_to_refresh.setLoadMoreEnable(true);
        pull_to_refresh.setPullRefreshEnable(true);
        pull_to_refresh.setOnHeaderRefreshListener(this);
        pull_to_refresh.setOnFooterLoadListener(this);

        adapter = new ListEmojiPkgAdapter(this);
        list_view.setAdapter(adapter);
        list_view.setOnScrollListener(this);

        request4HotEmojiPkg();

    }

    /**
     * Page of the next or running request. It starts at 1, is reset to 1 by a refresh, raised by a
     * load-more and lowered after a failed load-more, never below 1.
     */
    private int page = 1;

    private void request4HotEmojiPkg() {
        HotEmojiPkgRequest request = new HotEmojiPkgRequest();
        request.a = "package";
        request.c = "top";
        request.page = page;
        HotEmojiPkgApi api = new HotEmojiPkgApi(this, request, ApiRequestID.HOT_EMOJI_PKG);
        HttpManager manager = new HttpManager();
        manager.getHttpResult(api, this);
    }

    /**
     * Set when a pull starts a request and cleared in onNext and onError.
     */
    private boolean loading;

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A pull while a request is running starts nothing and does not close its own indicator
        // here.
        if (!loading) {
            page = 1;
            loading = true;
            request4HotEmojiPkg();
        }
    }

    @Override
    public void onFooterLoad(PullToRefreshView view) {
        if (!loading) {
            loading = true;
            // Raised before the request so request4HotEmojiPkg reads the new number, and so
            // onNext's page == 1 test treats the result as a load-more.
            page++;
            request4HotEmojiPkg();
        }
    }

    @Override
    public void onNext(Object o, int requestId) {
        switch (requestId) {
            case ApiRequestID.HOT_EMOJI_PKG:
                // Cleared first, so any response for this id, whatever its outcome, lets the next
                // pull start a request.
                loading = false;
                HotEmojiPkgResult result = (HotEmojiPkgResult) o;
                if (result == null) {
                    pull_to_refresh.onHeaderRefreshFinish();
                    pull_to_refresh.onFooterLoadFinish();
                } else {
                    // Only this code counts as success. Any other code shows msg as a toast,
                    // closes both indicators and gives a failed load-more's page back.
                    if (result.code.equals(BaseResponseCode.CODE_SUCCESS)) {
                        // An empty success is not given back: e.g. an empty page 4 leaves page at
                        // 4, so the next footer pull asks for page 5. After a refresh the old
                        // items stay.
                        if (result.data == null || result.data.isEmpty()) {
                            pull_to_refresh.onHeaderRefreshFinish();
                            pull_to_refresh.onFooterLoadFinish();
                        } else {
                            // While page is 1 the result replaces the list; a higher page is
                            // appended after what is shown.
                            if (page == 1) {
                                adapter.setData(result.data);
                                pull_to_refresh.onHeaderRefreshFinish();
                            } else {
                                adapter.addData(result.data);
                                pull_to_refresh.onFooterLoadFinish();
                            }
                        }
                    } else {
                        Toast.makeText(this, result.msg, Toast.LENGTH_SHORT).show();
                        pull_to_refresh.onHeaderRefreshFinish();
                        pull_to_refresh.onFooterLoadFinish();
                        // E.g. a failed load-more of page 3 sets page back to 2, while a failed
                        // page 1 stays at 1.
                        if (page > 1) {
                            page--;
                        }
                    }
                }
                break;
        }
    }

    /**
     * A failed load-more gives its page back, so the next footer pull asks for the same page, and
     * loading is cleared so the next pull can start a request.
     */
    @Override
    public void onError(Throwable e) {
        pull_to_refresh.onHeaderRefreshFinish();
        pull_to_refresh.onFooterLoadFinish();
        loading = false;
        if (page > 1) {
            page--;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_but:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Glide loads are held while the list moves and resumed when it stops.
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
