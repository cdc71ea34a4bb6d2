/*
 * Shows a paginated list of emoji packages with pull-to-refresh, and reacts to native express ad
 * callbacks. A header pull clears the pTime cursor and reloads the first page, while a footer pull
 * requests the page after the last item received. Both go through request4SquareList, and the
 * results come back to onNext or onError. The shared loading flag keeps a second request from
 * starting while one is in flight. When ads load, the first two are recorded against list
 * positions 6 and 12 and passed to the adapter.
 */
package com.landeno.bucketdiagram.square.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.landeno.basemodule.base.BaseFragment;
import com.landeno.basemodule.http.config.BaseResponseCode;
import com.landeno.basemodule.http.manager.HttpManager;
import com.landeno.bucketdiagram.R;
import com.landeno.bucketdiagram.detail.http.EmojiPkgItemResult;
import com.landeno.bucketdiagram.detail.view.EmojiDetailActivity;
import com.landeno.bucketdiagram.http.ApiRequestID;
import com.landeno.bucketdiagram.square.http.list.SquareListApi;
import com.landeno.bucketdiagram.square.http.list.SquareListRequest;
import com.landeno.bucketdiagram.square.http.list.SquareListResult;
import com.landeno.bucketdiagram.widget.refresh.PullToRefreshView;
import com.landeno.httpmodule.listener.ResponseOnNextListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 广场页
 */
public class SquareFrag extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterLoadListener, ResponseOnNextListener, AbsListView.OnScrollListener,
        NativeExpressAD.NativeExpressADListener {
    private static final String TAG = "SquareFragment";
    public ListView list_view;
    public PullToRefreshView pull_to_refresh;
    /**
     * Set to true just before a header or footer request and cleared in onNext for SQUARE_LIST and
     * in onError, so pull gestures that arrive while a request is in flight are ignored.
     */
    private boolean loading;
    private SquareAdapter mAdapter;
    /**
     * Paging cursor sent as ptime. A null or empty value means the first page. After every
     * non-empty page it holds the last item's pTime, and a header refresh resets it to "".
     */
    private String pTime;
    public static final int AD_COUNT = 2; // ad count
    public static final int AD_POSITION = 1;
    /**
     * 2 * 5 * 5 = 50.
     */
    public static final int MAX_ITEMS = AD_COUNT * 5 * 5;
    private NativeExpressAD mADManager;
    private List<NativeExpressADView> mAdViewList;
    /**
     * Filled in onADLoaded with each ad view's intended row position, and read back in onADClosed.
     */
    private HashMap<NativeExpressADView, Integer> mAdViewPositionMap = new HashMap<NativeExpressADView, Integer>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = View.inflate(getActivity(), R.layout.fragment_square, null);
        list_view = rootView.findViewById(R.id.list_view);
        list_view.setOnScrollListener(this);
        pull_to_refresh = rootView.findViewById(R.id.pull_to_refresh);
        pull_to_refresh.setLoadMoreEnable(true);
        pull_to_refresh.setPullRefreshEnable(true);
        pull_to_refresh.setOnHeaderRefreshListener(this);
        pull_to_refresh.setOnFooterLoadListener(this);
        // The adapter is attached before the first request, so onNext always has an adapter to
        // fill.
        mAdapter = new SquareAdapter(getRxActivity());
        list_view.setAdapter(mAdapter);
        // The initial load is not cancelable. pTime is still null here, so onNext treats the
        // response as a first page and replaces the data.
        request4SquareList(false);
        return rootView;
    }

    /**
     * Builds a list request carrying the current pTime cursor and sends it through HttpManager
     * with this fragment as listener, so the response lands in onNext or the failure in onError.
     */
    public void request4SquareList(boolean cancelable) {
        SquareListRequest request = new SquareListRequest();
        request.a = "newpackage";
        request.c = "emoji";
        request.ptime = pTime;
        // The request id must match the case in onNext, or the response is silently ignored.
        SquareListApi squareListApi = new SquareListApi(getRxActivity(), request, ApiRequestID.SQUARE_LIST);
        // Only controls whether the progress indicator can be cancelled; pull-triggered loads pass
        // true, the initial load passes false.
        squareListApi.setProgressCancelable(cancelable);
        new HttpManager().getHttpResult(squareListApi, this);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        if (!loading) {
            // Clearing the cursor both requests the first page and makes onNext call setData
            // instead of addData.
            pTime = "";
            loading = true;
            request4SquareList(true);
        }
    }

    @Override
    public void onFooterLoad(PullToRefreshView view) {
        // pTime is left as is, so the server is asked for the items after the last one already
        // shown.
        if (!loading) {
            loading = true;
            request4SquareList(true);
        }
    }

    @Override
    public void onNext(Object object, int requestID) {
        switch (requestID) {
            case ApiRequestID.SQUARE_LIST:
                // Cleared for every outcome of this request, so the next pull gesture can start a
                // new request.
                loading = false;
                SquareListResult result = (SquareListResult) object;
                // Both indicators are finished because the code does not track which gesture
                // started the request.
                if (result == null) {
                    pull_to_refresh.onHeaderRefreshFinish();
                    pull_to_refresh.onFooterLoadFinish();
                } else {
                    if (result.code.equals(BaseResponseCode.CODE_SUCCESS)) {
                        // An empty page leaves the rows and pTime unchanged, so a later footer
                        // load asks for the same cursor again.
                        if (result.data == null || result.data.isEmpty()) {
                            pull_to_refresh.onHeaderRefreshFinish();
                            pull_to_refresh.onFooterLoadFinish();
                        } else {
                            // An empty cursor marks a first page. Example: a header refresh sets
                            // pTime to "" and 20 items arrive, so they replace the list. pTime
                            // then takes item 20's value, and the next footer response is
                            // appended.
                            if (TextUtils.isEmpty(pTime)) {
                                mAdapter.setData(result.data);
                                pull_to_refresh.onHeaderRefreshFinish();
                            } else {
                                mAdapter.addData(result.data);
                                pull_to_refresh.onFooterLoadFinish();
                            }
                            // Advances the cursor to the last item of this page; the list is known
                            // to be non-empty here.
                            pTime = result.data.get(result.data.size() - 1).pTime;
                        }
                    } else {
                        pull_to_refresh.onHeaderRefreshFinish();
                        pull_to_refresh.onFooterLoadFinish();
                        // Server-side failure: the response message is shown, and the rows and
                        // cursor are kept.
                        Toast.makeText(getActivity(), result.msg, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // Mirrors the null-result branch: both indicators close and loading is cleared, so a
        // failed request does not block later pulls.
        pull_to_refresh.onHeaderRefreshFinish();
        pull_to_refresh.onFooterLoadFinish();
        loading = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Glide image loads are paused while the list moves and resumed once it is idle, which
        // keeps loading out of the way during fast scrolls.
        if (scrollState == SCROLL_STATE_IDLE) {
            Glide.with(this).resumeRequests();
        } else {
            Glide.with(this).pauseRequests();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Backs the list with EmojiPkgItemResult rows. Each row shows a title and a preview grid of
     * the package's emoji.
     */
    public class SquareAdapter extends BaseAdapter {
        private Activity context;
        private List<EmojiPkgItemResult> mData = new ArrayList<>();

        public SquareAdapter(Activity context) {
            this.context = context;
            mData = new ArrayList<>();
        }

        /**
         * A null or empty list is ignored, so existing rows stay on screen rather than being
         * cleared.
         */
        public void setData(List<EmojiPkgItemResult> cacheList) {
            if (cacheList != null && !cacheList.isEmpty()) {
                mData.clear();
                mData.addAll(cacheList);
                notifyDataSetChanged();
            }
        }

        /**
         * Appends to the end, after the rows already loaded; null or empty input is ignored.
         */
        public void addData(List<EmojiPkgItemResult> cacheList) {
            if (cacheList != null && !cacheList.isEmpty()) {
                mData.addAll(cacheList);
                notifyDataSetChanged();
            }
        }

        public void addADViewToPosition(int position, NativeExpressADView adView) {
            // Accepts only positions inside the current data, from 0 to size-1; for position 6 at
            // least 7 rows must be loaded.
            if (position >= 0 && position < mData.size()) {
                if (adView != null) {
                    Log.e(TAG, "addADViewToPosition1: " + mData.size());
                    Log.e(TAG, "addADViewToPosition2: " + mData.size());
                }
            }
        }

        public class ViewHolder {
            GridView preview_grid_view;
            TextView content_title;
            RelativeLayout content_title_layout;

        }

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions, so ids change whenever rows are replaced.
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Every row uses the same layout, type 0.
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return 0; //articles
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Log.d(TAG, "getView: 第" + position);
            ViewHolder holder;
            // A row is inflated when there is nothing to recycle or the recycled view carries no
            // holder; otherwise the holder from setTag is reused.
            if (convertView == null || convertView.getTag() == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.adapter_square_content, null);
                holder.content_title = convertView.findViewById(R.id.content_title);
                holder.content_title_layout = convertView.findViewById(R.id.content_title_layout);
                holder.preview_grid_view = convertView.findViewById(R.id.preview_grid_view);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final EmojiPkgItemResult item = (EmojiPkgItemResult) this.getItem(position);
            holder.content_title.setText(item.title);
            // The click handler reads item.emoji.get(0) for the logo, which relies on this
            // non-empty check.
            if (item.emoji != null && !item.emoji.isEmpty()) {
                holder.preview_grid_view.setAdapter(new SquareItemAdapter(context, item.emoji));
                holder.content_title_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the package title, first emoji image URL, package code and share
                        // fields to the detail screen as extras.
                        Intent intent = new Intent(context, EmojiDetailActivity.class);
                        intent.putExtra(EmojiDetailActivity.TITLENAME, item.title);
                        intent.putExtra(EmojiDetailActivity.LOGOURL, item.emoji.get(0).imageUrl);
                        intent.putExtra(EmojiDetailActivity.PKID, item.pkgCode);
                        intent.putExtra(EmojiDetailActivity.SHARE_TITLE, item.shareTitle);
                        intent.putExtra(EmojiDetailActivity.SHARE_TEXT, item.shareText);
                        intent.putExtra(EmojiDetailActivity.SHARE_LOGO_URL, item.shareLogoUrl);
                        intent.putExtra(EmojiDetailActivity.SHARE_SKIN_URL, item.shareSkinUrl);
                        context.startActivity(intent);
                    }
                });
            } else {
                // A recycled row would keep the previous item's previews and click listener.
                holder.preview_grid_view.setAdapter(new SquareItemAdapter(context));
                holder.content_title_layout.setOnClickListener(null);
            }
            return convertView;
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        // No ads were returned; only the error code and message are logged.
        Log.i(TAG, String.format("onNoAD, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg()));
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        Log.i(TAG, "onADLoaded: " + list.size());
        // Positions are assigned by order in the list: the first ad goes to row 6 and the second
        // to row 12. With a single ad only row 6 is registered, and any ads beyond two are not
        // placed.
        mAdViewList = list;
        if (mAdViewList.size() > 0) {
            mAdViewPositionMap.put(mAdViewList.get(0), 6);
            mAdapter.addADViewToPosition(6, mAdViewList.get(0));
        }
        if (mAdViewList.size() > 1) {
            mAdViewPositionMap.put(mAdViewList.get(1), 12);
            mAdapter.addADViewToPosition(12, mAdViewList.get(1));
        }
        // Redraws the list once, after both placements.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onRenderFail: " + nativeExpressADView.toString());
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onRenderSuccess: " + nativeExpressADView.toString());
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onADExposure: " + nativeExpressADView.toString());
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onADClicked: " + nativeExpressADView.toString());
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onADClosed: " + nativeExpressADView.toString());
        if (mAdapter != null) {
            // Looks up the position that onADLoaded recorded for the closed ad view.
            int position = mAdViewPositionMap.get(nativeExpressADView);
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onADLeftApplication: " + nativeExpressADView.toString());
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onADOpenOverlay: " + nativeExpressADView.toString());
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }

    private void initNativeExpressAD() {
        // The ad width is the screen width in density-independent units; for example, 1080 px at
        // density 3.0 gives 360, paired with a height of 280.
        float DEVICE_DENSITY = getResources().getDisplayMetrics().density;
        ADSize adSize = new ADSize((int) (getResources().getDisplayMetrics().widthPixels / DEVICE_DENSITY),
                280); // 消息流中用户看到的广告的实际大小
        mADManager = new NativeExpressAD(getActivity(), adSize, "YOUR_AD_APP_ID", "YOUR_AD_POS_ID", this);
        // Requests AD_COUNT (2) ads. They arrive in onADLoaded, or onNoAD is called if none can be
        // served.
        mADManager.loadAD(AD_COUNT); // 加载广告
    }
}
