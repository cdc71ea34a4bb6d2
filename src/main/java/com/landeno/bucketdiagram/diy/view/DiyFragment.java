/*
 * Loads two grids of DIY templates, a hot one and a latest one, by sending both requests through
 * TemplateApi and HttpManager when the view is built, with this fragment as the reply listener.
 * onNext tells the replies apart by request ID. The latest grid pages with a time cursor, pTime,
 * taken from the last item of each page. A footer pull fetches the next page and appends it. The
 * shared loading flag stops overlapping pulls and decides whether a latest reply appends or
 * replaces. Tapping the hot section opens ListTempActivity.
 */
package com.landeno.bucketdiagram.diy.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.landeno.basemodule.base.BaseFragment;
import com.landeno.basemodule.http.config.BaseResponseCode;
import com.landeno.basemodule.http.manager.HttpManager;
import com.landeno.bucketdiagram.R;
import com.landeno.bucketdiagram.diy.http.temp.DiyTemplate;
import com.landeno.bucketdiagram.diy.http.temp.HotTempRequst;
import com.landeno.bucketdiagram.diy.http.temp.LatestTempRequest;
import com.landeno.bucketdiagram.diy.http.temp.TemplateApi;
import com.landeno.bucketdiagram.diy.http.temp.TemplateDetailAdapter;
import com.landeno.bucketdiagram.http.ApiRequestID;
import com.landeno.bucketdiagram.widget.NoScrollGridView;
import com.landeno.bucketdiagram.widget.refresh.PullToRefreshView;
import com.landeno.httpmodule.listener.ResponseOnNextListener;

public class DiyFragment extends BaseFragment implements View.OnClickListener, ResponseOnNextListener,
        PullToRefreshView.OnFooterLoadListener, PullToRefreshView.OnHeaderRefreshListener {

    private static final String TAG = DiyFragment.class.getSimpleName();

    public PullToRefreshView pull_to_refresh;
    private RelativeLayout diyHotTemplate;
    private RelativeLayout diyLatestTemplate;
    private NoScrollGridView gridHotTemplate;
    private NoScrollGridView gridLatestTemplate;

    private TemplateDetailAdapter hotTemplateAdapter;
    private TemplateDetailAdapter latestTemplateAdapter;

    /**
     * True while a footer or header pull is waiting for its reply; set in onFooterLoad and
     * onHeaderRefresh, cleared by onNext or onError. In the latest branch it marks the reply as a
     * footer page to append rather than the first page to replace.
     */
    private boolean loading = false;

    /**
     * Paging cursor for the latest list, sent as ptime. It starts empty, so the first request
     * carries "". After each non-empty page it becomes that page's last item's pTime: if a page
     * ends with an item whose pTime is T, the next footer pull sends ptime=T.
     */
    private String pTime = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout's root view is the PullToRefreshView itself, which is why the next
        // line casts the view directly.
        final View view = inflater.inflate(R.layout.fragment_diy, null);
        pull_to_refresh = (PullToRefreshView) view;
        diyHotTemplate = view.findViewById(R.id.diy_hot_template_layout);
        diyLatestTemplate = view.findViewById(R.id.diy_latest_template_layout);
        gridHotTemplate = view.findViewById(R.id.grid_diy_hot_template);
        gridLatestTemplate = view.findViewById(R.id.grid_diy_latest_template);
        // initView sends both requests, so the four views above must be looked up before it runs;
        // listeners are attached only afterwards.
        initView();
        initListener();
        return view;
    }

    private void initListener() {
        // Only footer loading is switched on here; the header listener is still registered, but
        // pull-to-refresh is off in this view.
        pull_to_refresh.setLoadMoreEnable(true);
        pull_to_refresh.setPullRefreshEnable(false);
        pull_to_refresh.setOnFooterLoadListener(this);
        pull_to_refresh.setOnHeaderRefreshListener(this);
        diyHotTemplate.setOnClickListener(this);
        diyLatestTemplate.setOnClickListener(this);
    }

    private void initView() {
        hotTemplateAdapter = new TemplateDetailAdapter(getActivity());
        latestTemplateAdapter = new TemplateDetailAdapter(getActivity());
        gridHotTemplate.setAdapter(hotTemplateAdapter);
        gridLatestTemplate.setAdapter(latestTemplateAdapter);
        // Both requests go out together. Their replies are told apart only by request ID:
        // DIY_HOT_TEMPLATE for hot, DIY_LATEST_TEMPLATE for latest.
        request4HotTemplate();
        request4LatestTemplate();
    }

    private void request4LatestTemplate() {
        LatestTempRequest request = new LatestTempRequest();
        request.a = "new";
        request.c = "diy";
        request.ptime = pTime;
        // DIY_LATEST_TEMPLATE routes the reply to the latest branch of onNext.
        TemplateApi templateApi = new TemplateApi(getRxActivity(), request, ApiRequestID.DIY_LATEST_TEMPLATE);
        templateApi.setProgressCancelable(false);
        new HttpManager().getHttpResult(templateApi, this);
    }

    private void request4HotTemplate() {
        HotTempRequst request = new HotTempRequst();
        request.a = "hot";
        request.c = "diy";
        // DIY_HOT_TEMPLATE routes the reply to the hot branch. No cursor is sent, so this always
        // fetches the same first page.
        TemplateApi templateApi = new TemplateApi(getRxActivity(), request, ApiRequestID.DIY_HOT_TEMPLATE);
        templateApi.setProgressCancelable(false);
        new HttpManager().getHttpResult(templateApi, this);

    }

    @Override
    public void onClick(View v) {
        // Only the hot section reacts; a click on the latest layout reaches the default case.
        switch (v.getId()) {
            case R.id.diy_hot_template_layout:
                Intent intent = new Intent(getRxActivity(), ListTempActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onNext(Object o, int requestID) {
        // A null reply is dropped without touching the spinners or loading.
        if (o != null) {
            switch (requestID) {
                case ApiRequestID.DIY_LATEST_TEMPLATE:
                    DiyTemplate latestResult = (DiyTemplate) o;
                    if (latestResult.code.equals(BaseResponseCode.CODE_SUCCESS)) {
                        if (latestResult.data != null && !latestResult.data.isEmpty()) {
                            if (latestResult.data != null && !latestResult.data.isEmpty()) {
                                // loading true means this reply answers a footer pull, so the page
                                // is appended and the footer spinner closed. Otherwise it is the
                                // first load from initView and replaces the list.
                                if (loading) {
                                    pull_to_refresh.onFooterLoadFinish();
                                    latestTemplateAdapter.addData(latestResult.data);
                                    loading = false;
                                } else {
                                    latestTemplateAdapter.setList(latestResult.data);
                                }
                                // Moves the cursor to the newest page's last item, so the next
                                // footer pull continues after it.
                                pTime = latestResult.data.get(latestResult.data.size() - 1).pTime;
                            }
                        } else {
                            // An empty page closes the footer spinner, clears loading and leaves
                            // the cursor unchanged.
                            pull_to_refresh.onFooterLoadFinish();
                            loading = false;
                        }
                    } else {
                        // As in onError, so the next footer pull can request again.
                        pull_to_refresh.onFooterLoadFinish();
                        loading = false;
                        Toast.makeText(getActivity(), latestResult.msg, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case ApiRequestID.DIY_HOT_TEMPLATE:
                    DiyTemplate hotResult = (DiyTemplate) o;
                    if (hotResult.code.equals(BaseResponseCode.CODE_SUCCESS)) {
                        if (hotResult.data != null && !hotResult.data.isEmpty()) {
                            // loading here was set by onHeaderRefresh. The hot list is replaced on
                            // every successful non-empty reply, never appended.
                            if (loading) {
                                pull_to_refresh.onHeaderRefreshFinish();
                                loading = false;
                            }
                            hotTemplateAdapter.setList(hotResult.data);


                        }
                    } else {
                        Toast.makeText(getActivity(), hotResult.msg, Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // onError carries no request ID, so whichever request failed, it closes the footer spinner
        // and clears loading; the header spinner is left as it is.
        pull_to_refresh.onFooterLoadFinish();
        loading = false;
        Log.d(TAG, "onError: " + e.getMessage());
    }

    @Override
    public void onFooterLoad(PullToRefreshView view) {
        // A second footer pull while one is in flight only closes its spinner, so the same ptime
        // is never sent twice at once.
        if (loading) {
            pull_to_refresh.onFooterLoadFinish();
        } else {
            loading = true;
            request4LatestTemplate();
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Unlike onFooterLoad, this still sends a new hot request when one is in flight, after
        // closing the header spinner.
        if (loading) {
            pull_to_refresh.onHeaderRefreshFinish();
        }
        loading = true;
        request4HotTemplate();
    }
}
