/*
 * Shows a full-screen, paged grid of hot DIY templates. Each request sends pageIndex and then
 * advances it. A header pull resets paging to page 1 and replaces the list; a footer pull fetches
 * the next page and appends it. loading blocks overlapping pulls, and onFooterRefresh records
 * which kind of pull a reply answers. If a footer load fails, pageIndex is stepped back so that
 * page is asked again. Glide image loading is paused while the grid scrolls.
 */
package com.landeno.bucketdiagram.diy.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.landeno.basemodule.base.BaseActivity;
import com.landeno.basemodule.http.config.BaseResponseCode;
import com.landeno.basemodule.http.manager.HttpManager;
import com.landeno.bucketdiagram.R;
import com.landeno.bucketdiagram.diy.http.temp.DiyTemplate;
import com.landeno.bucketdiagram.diy.http.temp.HotTempRequst;
import com.landeno.bucketdiagram.diy.http.temp.TemplateApi;
import com.landeno.bucketdiagram.diy.http.temp.TemplateDetailAdapter;
import com.landeno.bucketdiagram.http.ApiRequestID;
import com.landeno.bucketdiagram.widget.refresh.PullToRefreshView;
import com.landeno.httpmodule.listener.ResponseOnNextListener;

public class ListTempActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterLoadListener, ResponseOnNextListener, View.OnClickListener, AbsListView.OnScrollListener {
    public PullToRefreshView pull_to_refresh;
    public GridView grid_view;
    private ImageView back_btn;
    private TextView tvTitle;
    private boolean loading;
    private TemplateDetailAdapter adapter;
    /**
     * The page the next request will ask for. Trace: onCreate sends page 1, leaving 2; a footer
     * pull sends 2, leaving 3; a header pull resets to 1 and sends it, leaving 2.
     */
    private int pageIndex = 1;
    /**
     * True only between a footer pull and its reply. onNext uses it to choose append over replace,
     * and the error paths use it to step pageIndex back.
     */
    private boolean onFooterRefresh = false;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_emoji);
        initView();
        initListener();
        // Runs with loading and onFooterRefresh both false, so the reply fills the grid through
        // setList.
        request4HotTemplate();
    }

    private void initListener() {
        back_btn.setOnClickListener(this);
        pull_to_refresh.setLoadMoreEnable(true);
        pull_to_refresh.setPullRefreshEnable(true);
        pull_to_refresh.setOnHeaderRefreshListener(this);
        pull_to_refresh.setOnFooterLoadListener(this);
        // The adapter is created here, before onCreate sends the first request, so the reply
        // always finds it.
        adapter = new TemplateDetailAdapter(this);
        grid_view.setAdapter(adapter);
        grid_view.setOnScrollListener(this);
    }

    private void initView() {
        grid_view = findViewById(R.id.grid_view);
        pull_to_refresh = findViewById(R.id.pull_to_refresh);
        back_btn = findViewById(R.id.back_btn);
        tvTitle = findViewById(R.id.emoji_title_name);
        tvTitle.setText(getResources().getText(R.string.diy_hot_template));
    }

    private void request4HotTemplate() {
        HotTempRequst request = new HotTempRequst();
        request.a = "hot";
        request.c = "diy";
        request.page = pageIndex;
        TemplateApi templateApi = new TemplateApi(this, request, ApiRequestID.DIY_HOT_TEMPLATE);
        templateApi.setProgressCancelable(false);
        new HttpManager().getHttpResult(templateApi, this);
        // Advanced right after sending, so pageIndex always names the following page; the failure
        // paths undo this for footer loads.
        pageIndex++;
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        if (loading) {
            pull_to_refresh.onHeaderRefreshFinish();
        } else {
            pageIndex = 1;
            loading = true;
            onFooterRefresh = false;
            request4HotTemplate();
        }
    }

    @Override
    public void onFooterLoad(PullToRefreshView view) {
        if (loading) {
            pull_to_refresh.onFooterLoadFinish();
        } else {
            loading = true;
            onFooterRefresh = true;
            request4HotTemplate();
        }
    }

    @Override
    public void onNext(Object o, int requestID) {
        switch (requestID) {
            case ApiRequestID.DIY_HOT_TEMPLATE:
                // Cleared first for every hot reply, null included, so a later pull is never
                // blocked.
                loading = false;
                DiyTemplate result = (DiyTemplate) o;
                if (result == null) {
                    pull_to_refresh.onHeaderRefreshFinish();
                    pull_to_refresh.onFooterLoadFinish();
                    return;
                }
                if (result.code.equals(BaseResponseCode.CODE_SUCCESS)) {
                    if (result.data != null && !result.data.isEmpty()) {
                        // A footer reply appends the page. A header reply or the first reply
                        // replaces the whole list.
                        if (onFooterRefresh) {
                            adapter.addData(result.data);
                            pull_to_refresh.onFooterLoadFinish();
                            onFooterRefresh = false;
                        } else {
                            pull_to_refresh.onHeaderRefreshFinish();
                            adapter.setList(result.data);
                        }
                    } else {
                        // An empty page closes both spinners and leaves the list as it is.
                        // pageIndex stays advanced.
                        pull_to_refresh.onHeaderRefreshFinish();
                        pull_to_refresh.onFooterLoadFinish();
                    }
                } else {
                    // As in onError: the spinners close and a failed footer page is asked again.
                    if (onFooterRefresh) {
                        pageIndex--;
                    }
                    pull_to_refresh.onHeaderRefreshFinish();
                    pull_to_refresh.onFooterLoadFinish();
                    Toast.makeText(this, result.msg, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onError(Throwable e) {
        // A failed footer load takes pageIndex back, so the next footer pull asks the same page.
        if (onFooterRefresh) {
            pageIndex--;
        }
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
            default:
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Images load only while the grid is idle; any other scroll state pauses Glide requests
        // for this activity.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            Glide.with(this).resumeRequests();
        } else {
            Glide.with(this).pauseRequests();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
