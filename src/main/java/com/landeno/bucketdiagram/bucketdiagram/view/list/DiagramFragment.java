/*
 * Shows a paged grid of diagram images with pull-to-refresh and load-more, fetching pages over
 * HTTP into a DiagramAdapter. The cursor pTime carries the paging state. When it is empty the next
 * reply replaces the grid; otherwise the reply is appended. After each non-empty success it
 * becomes the last item's pTime. The loading flag turns away gestures while a request is pending.
 * onNext and onError clear it and finish both refresh indicators.
 */
package com.landeno.bucketdiagram.bucketdiagram.view.list;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import com.landeno.basemodule.base.BaseFragment;
import com.landeno.basemodule.http.config.BaseResponseCode;
import com.landeno.basemodule.http.manager.HttpManager;
import com.landeno.bucketdiagram.R;
import com.landeno.bucketdiagram.bucketdiagram.http.DiagramListApi;
import com.landeno.bucketdiagram.bucketdiagram.http.DiagramListRequest;
import com.landeno.bucketdiagram.bucketdiagram.http.DiagramListResult;
import com.landeno.bucketdiagram.http.ApiRequestID;
import com.landeno.bucketdiagram.widget.refresh.PullToRefreshView;
import com.landeno.httpmodule.listener.ResponseOnNextListener;

public class DiagramFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterLoadListener, ResponseOnNextListener {
    public GridView grid_view;
    public DiagramAdapter adapter;
    public PullToRefreshView pull_to_refresh;
    private String pTime;
    private boolean loading;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = View.inflate(getActivity(), R.layout.fragment_diagram, null);
        grid_view = v.findViewById(R.id.grid_view);
        pull_to_refresh = v.findViewById(R.id.pull_to_refresh);
        adapter = new DiagramAdapter(getActivity());
        grid_view.setAdapter(adapter);
        pull_to_refresh.setLoadMoreEnable(true);
        pull_to_refresh.setPullRefreshEnable(true);
        pull_to_refresh.setOnHeaderRefreshListener(this);
        pull_to_refresh.setOnFooterLoadListener(this);
        // For the first page, pTime is still null, which TextUtils.isEmpty treats as empty, so the
        // reply replaces the adapter's data.
        request4DiagramList(false);
        return v;
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // While a request is pending, the gesture is ended at once instead of starting a second
        // request.
        if (loading) {
            pull_to_refresh.onHeaderRefreshFinish();
            return;
        }
        // Resetting the cursor makes onNext call setData, so the grid is replaced rather than
        // appended to.
        pTime = "";
        loading = true;
        request4DiagramList(true);

    }

    @Override
    public void onFooterLoad(PullToRefreshView view) {
        if (loading) {
            pull_to_refresh.onFooterLoadFinish();
            return;
        }
        // The current pTime is kept, so the request continues after the last item received.
        loading = true;
        request4DiagramList(true);
    }

    /**
     * 请求图库列表
     */
    public void request4DiagramList(boolean cancelable) {
        DiagramListRequest request = new DiagramListRequest();
        request.a = "doutu";
        request.c = "emoji";
        // onNext later reads this same pTime to decide between replacing and appending.
        request.pt = pTime;
        DiagramListApi listApi = new DiagramListApi(getRxActivity(), request, ApiRequestID.DIAGRAM_LIST);
        // User-triggered loads pass true and the first load passes false.
        listApi.setProgressCancelable(cancelable);
        HttpManager manager = new HttpManager();
        manager.getHttpResult(listApi, this);
    }

    @Override
    public void onNext(Object o, int requestID) {
        loading = false;
        // The cast assumes this listener only receives diagram-list results, since requestID is
        // not checked.
        DiagramListResult result = (DiagramListResult) o;
        if (result == null) {
            pull_to_refresh.onHeaderRefreshFinish();
            pull_to_refresh.onFooterLoadFinish();
            return;
        }
        if (result.code.equals(BaseResponseCode.CODE_SUCCESS)) {
            // An empty page ends both indicators and leaves pTime unchanged, so the next load-more
            // sends the same cursor again.
            if (result.data == null || result.data.isEmpty()) {
                pull_to_refresh.onHeaderRefreshFinish();
                pull_to_refresh.onFooterLoadFinish();
                return;
            }
            // After a refresh pTime is "", so the page replaces the list. After a load-more it
            // holds the last item's value, so the page is appended.
            if (TextUtils.isEmpty(pTime)) {
                adapter.setData(result.data);
                pull_to_refresh.onHeaderRefreshFinish();
            } else {
                adapter.addData(result.data);
                pull_to_refresh.onFooterLoadFinish();
            }
            // The next cursor comes from the last item: for a page of 20 items, from index 19.
            pTime = result.data.get(result.data.size() - 1).pTime;
        } else {
            pull_to_refresh.onHeaderRefreshFinish();
            pull_to_refresh.onFooterLoadFinish();
            // For failure codes, the server's message is shown as a toast and the list is left
            // unchanged.
            Toast.makeText(getActivity(), result.msg, Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onError(Throwable e) {
        // Clearing loading lets the next pull or scroll start a fresh request. pTime is kept, so a
        // retry asks for the same page.
        loading = false;
        pull_to_refresh.onHeaderRefreshFinish();
        pull_to_refresh.onFooterLoadFinish();
        e.printStackTrace();
    }
}
