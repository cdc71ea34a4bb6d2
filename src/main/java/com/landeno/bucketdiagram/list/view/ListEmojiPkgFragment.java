/*
 * Shows the paged list of top emoji packages, with pull-to-refresh and load-more. onCreateView
 * builds the view and requests the first page. A header pull resets page to 1 and a footer pull
 * advances it, and while a pull's request is pending the loading flag makes further pulls return
 * at once. Replies arrive in onNext, keyed by request id: page 1 replaces the adapter's rows and
 * later pages append to them. A non-success code or onError ends both indicators and steps a
 * load-more's page back. Image loading pauses while the list scrolls and resumes once it stops.
 */
package com.landeno.bucketdiagram.list.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.landeno.basemodule.base.BaseFragment;
import com.landeno.basemodule.http.config.BaseResponseCode;
import com.landeno.basemodule.http.manager.HttpManager;
import com.landeno.bucketdiagram.R;
import com.landeno.bucketdiagram.http.ApiRequestID;
import com.landeno.bucketdiagram.list.http.emojipkg.HotEmojiPkgApi;
import com.landeno.bucketdiagram.list.http.emojipkg.HotEmojiPkgRequest;
import com.landeno.bucketdiagram.list.http.emojipkg.HotEmojiPkgResult;
import com.landeno.bucketdiagram.widget.refresh.PullToRefreshView;
import com.landeno.httpmodule.listener.ResponseOnNextListener;

public class ListEmojiPkgFragment extends BaseFragment implements PullToRefreshView
        .OnHeaderRefreshListener, PullToRefreshView.OnFooterLoadListener, ResponseOnNextListener, AbsListView.OnScrollListener {

    public ListView list_view;
    public PullToRefreshView pull_to_refresh;


    private ImageView back_but;

    private ListEmojiPkgAdapter adapter;

    /**
     * The page the current or next request asks for; request4HotEmojiPkg reads it, so callers set
     * it before calling.
     */
    private int page = 1;

    /**
     * Set when a pull starts a request and cleared by any reply or error, so page cannot be
     * advanced twice by repeated pulls.
     */
    private boolean loading;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = View.inflate(getActivity(), R.layout.activity_list_emoji_pkg, null);
        list_view = v.findViewById(R.id.list_view);
        pull_to_refresh = v.findViewById(R.id.pull_to_refresh);

        back_but = v.findViewById(R.id.back_but);

        // Both pulls are enabled and routed to this fragment; the adapter is attached before the
        // first request so its reply has rows to fill.
        pull_to_refresh.setLoadMoreEnable(true);
        pull_to_refresh.setPullRefreshEnable(true);
        pull_to_refresh.setOnHeaderRefreshListener(this);
        pull_to_refresh.setOnFooterLoadListener(this);

        adapter = new ListEmojiPkgAdapter(getActivity());
        list_view.setAdapter(adapter);
        list_view.setOnScrollListener(this);

        // The first page is fetched as soon as the view is built, with page still 1, so its reply
        // goes to setData.
        request4HotEmojiPkg();
        return v;
    }

    private void request4HotEmojiPkg() {
        HotEmojiPkgRequest request = new HotEmojiPkgRequest();
        request.a = "package";
        request.c = "top";
        request.page = page;
        // The request id must match the case in onNext, or the reply is dropped.
        HotEmojiPkgApi api = new HotEmojiPkgApi(getRxActivity(), request, ApiRequestID.HOT_EMOJI_PKG);
        new HttpManager().getHttpResult(api, this);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        if (loading) {
            return;
        }
        // Resetting before the request makes the reply, seen with page == 1, replace the rows
        // rather than append.
        page = 1;
        loading = true;
        request4HotEmojiPkg();
    }

    @Override
    public void onFooterLoad(PullToRefreshView view) {
        if (loading) {
            return;
        }
        loading = true;

        // Advanced before the request: with page 2 shown, a footer pull asks for 3, and the reply
        // appends because page is no longer 1.
        page++;

        request4HotEmojiPkg();
    }

    @Override
    public void onNext(Object o, int requestID) {
        switch (requestID) {
            case ApiRequestID.HOT_EMOJI_PKG:
                // Cleared first so every exit below, the early returns included, lets the next
                // pull through.
                loading = false;
                HotEmojiPkgResult result = (HotEmojiPkgResult) o;
                // A null result still ends both indicators so no spinner is left running; page
                // stays as it is.
                if (result == null) {
                    pull_to_refresh.onHeaderRefreshFinish();
                    pull_to_refresh.onFooterLoadFinish();
                    return;
                }

                // Only this code counts as success. Any other code shows the server message,
                // closes both indicators and gives a failed load-more's page back.
                if (result.code.equals(BaseResponseCode.CODE_SUCCESS)) {
                    // An empty page keeps the rows already shown and leaves page unchanged.
                    if (result.data == null || result.data.isEmpty()) {
                        pull_to_refresh.onHeaderRefreshFinish();
                        pull_to_refresh.onFooterLoadFinish();
                        return;
                    }

                    // page is 1 only after the first load or a header pull, so it decides between
                    // replacing and appending.
                    if (page == 1) {
                        adapter.setData(result.data);
                        pull_to_refresh.onHeaderRefreshFinish();
                    } else {
                        adapter.addData(result.data);
                        pull_to_refresh.onFooterLoadFinish();
                    }
                } else {
                    Toast.makeText(getActivity(), result.msg, Toast.LENGTH_SHORT).show();
                    pull_to_refresh.onHeaderRefreshFinish();
                    pull_to_refresh.onFooterLoadFinish();
                    if (page > 1) {
                        page--;
                    }
                }
                break;
        }
    }

    @Override
    public void onError(Throwable e) {
        // A failed load-more gives its page back, so the next footer pull asks for it again.
        pull_to_refresh.onHeaderRefreshFinish();
        pull_to_refresh.onFooterLoadFinish();
        loading = false;
        if (page > 1) {
            page--;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Glide requests are paused while the list is being dragged or flung, so rows passing by
        // start no image loads, and resumed once it is idle.
        if (scrollState == SCROLL_STATE_IDLE) {
            Glide.with(this).resumeRequests();
        } else {
            Glide.with(this).pauseRequests();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
    }
}
