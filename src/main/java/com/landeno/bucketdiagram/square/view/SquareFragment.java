/*
 * Shows a pull-to-refresh list whose first row is an auto-rotating banner pager and whose other
 * rows are emoji packages, with native express ad views mixed in when ads arrive. Loading starts
 * with a banner request from onCreateView. A successful banner reply builds a fresh SquareAdapter
 * and then sends the first list request. Each list reply either replaces the rows (when pTime is
 * empty) or appends them, then stores the last item's pTime as the cursor for the next page. The
 * loading flag, pTime and mAdapter are shared by the pull callbacks and onNext, and the adapter's
 * banner Timer is cancelled when the adapter is replaced or the view destroyed.
 */
package com.landeno.bucketdiagram.square.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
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
import com.landeno.bucketdiagram.square.http.banner.SquareBannerApi;
import com.landeno.bucketdiagram.square.http.banner.SquareBannerItemResult;
import com.landeno.bucketdiagram.square.http.banner.SquareBannerRequest;
import com.landeno.bucketdiagram.square.http.banner.SquareBannerResult;
import com.landeno.bucketdiagram.square.http.list.SquareListApi;
import com.landeno.bucketdiagram.square.http.list.SquareListRequest;
import com.landeno.bucketdiagram.square.http.list.SquareListResult;
import com.landeno.bucketdiagram.widget.refresh.PullToRefreshView;
import com.landeno.httpmodule.listener.ResponseOnNextListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;

/**
 * Acts as its own listener for pull gestures, HTTP replies, list scrolling and ad SDK events, so
 * all these callbacks read and write the same fields below.
 */
public class SquareFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterLoadListener, ResponseOnNextListener, AbsListView.OnScrollListener ,NativeExpressAD.NativeExpressADListener{

    private static final String TAG = "SquareFragment";
    //常量部分
    public static final int AD_POSITION = 1;
    /**
     * Number of ads asked of the SDK in initNativeExpressAD.
     */
    public static final int AD_COUNT = 2;
    public static final int MAX_ITEMS = 50;

    public ListView list_view;
    public PullToRefreshView pull_to_refresh;
    /**
     * Null until the first banner reply with data; list replies and footer loads work through it.
     */
    private SquareAdapter mAdapter;
    private List<SquareBannerItemResult> bannerList;
    /**
     * Paging cursor holding the pTime of the last package received; null or empty means the next
     * list reply replaces all rows instead of appending.
     */
    private String pTime;
    /**
     * Set by the pull callbacks before they send a request and cleared on every reply path and in
     * onError, so pulls made while a request is pending are ignored.
     */
    private boolean loading;


    //广告相关
    private NativeExpressAD mADManager;
    /**
     * Ads last delivered by onADLoaded.
     */
    private List<NativeExpressADView> mAdViewList;
    /**
     * Ad view to the position it was placed at or last drawn at; getView overwrites the entry with
     * the row position it binds.
     */
    private HashMap<NativeExpressADView, Integer> mAdViewPositionMap = new HashMap<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = View.inflate(getActivity(), R.layout.fragment_square_controll, null);
        list_view = v.findViewById(R.id.list_view);
        // Scroll state drives Glide pausing and resuming in onScrollStateChanged.
        list_view.setOnScrollListener(this);
        pull_to_refresh = v.findViewById(R.id.pull_to_refresh);
        pull_to_refresh.setLoadMoreEnable(true);
        pull_to_refresh.setPullRefreshEnable(true);
        pull_to_refresh.setOnHeaderRefreshListener(this);
        pull_to_refresh.setOnFooterLoadListener(this);
        // Banners are fetched first; only their success builds the adapter and triggers the list
        // request, so list rows never arrive before an adapter exists.
        request4SquareBanner(false);
        return v;
    }

    /**
     * Request ID SQUARE_LIST routes the reply to the list branch of onNext.
     */
    public void request4SquareList(boolean cancelable) {

        SquareListRequest request = new SquareListRequest();
        request.a = "newpackage";
        request.c = "emoji";
        // Sends the cursor from the previous reply, or null/empty when the first page is wanted.
        request.ptime = pTime;

        SquareListApi squareListApi = new SquareListApi(getRxActivity(), request, ApiRequestID.SQUARE_LIST);
        squareListApi.setProgressCancelable(cancelable);
        new HttpManager().getHttpResult(squareListApi, this);
    }

    /**
     * Request ID SQUARE_BANNER routes the reply to the banner branch of onNext.
     */
    public void request4SquareBanner(boolean cancelable) {
        SquareBannerRequest request = new SquareBannerRequest();
        request.a = "packagebanner";
        request.c = "emoji";

        SquareBannerApi api = new SquareBannerApi(getRxActivity(), request, ApiRequestID.SQUARE_BANNER);
        api.setProgressCancelable(cancelable);
        new HttpManager().getHttpResult(api, this);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A refresh clears the cursor so the list reply replaces the rows. If banners already
        // exist only the list is fetched; otherwise the banner request is retried and, on success,
        // fetches the list as well.
        if (!loading) {
            pTime = "";
            loading = true;
            if (bannerList != null && !bannerList.isEmpty()) {
                request4SquareList(true);
            } else {
                request4SquareBanner(true);
            }
        }
    }

    @Override
    public void onFooterLoad(PullToRefreshView view) {
        // Without banners there is no adapter, so nothing is loaded more; a pull down retries.
        if (mAdapter == null) {
            pull_to_refresh.onFooterLoadFinish();
            return;
        }
        if (!loading) {
            loading = true;
            request4SquareList(true);
        }
    }

    /**
     * Both requests report here: SQUARE_LIST is the list and SQUARE_BANNER is the banners.
     */
    @Override
    public void onNext(Object o, int requestID) {

        switch (requestID) {
            case ApiRequestID.SQUARE_LIST://newest
                // Cleared first so that whichever branch runs below, the next pull is accepted.
                loading = false;
                SquareListResult result = (SquareListResult) o;
                // A null result stops both indicators, since the reply does not say whether a
                // header or a footer pull started it.
                if (result == null) {
                    pull_to_refresh.onHeaderRefreshFinish();
                    pull_to_refresh.onFooterLoadFinish();
                } else if (result.code.equals(BaseResponseCode.CODE_SUCCESS)) {
                    if (result.data != null && !result.data.isEmpty()) {
                        //最新最热布局
                        if (TextUtils.isEmpty(pTime)) {
                            mAdapter.setData(result.data);
                            pull_to_refresh.onHeaderRefreshFinish();
                        } else {
                            mAdapter.addData(result.data);
                            pull_to_refresh.onFooterLoadFinish();
                        }
                        //拿到最后一个字段
                        pTime = result.data.get(result.data.size() - 1).pTime;
                    } else {
                        // An empty page keeps the rows already shown and just ends both
                        // indicators.
                        pull_to_refresh.onHeaderRefreshFinish();
                        pull_to_refresh.onFooterLoadFinish();
                    }
                } else {
                    // A non-success code keeps rows and cursor unchanged and shows the server's
                    // message.
                    pull_to_refresh.onHeaderRefreshFinish();
                    pull_to_refresh.onFooterLoadFinish();
                    Toast.makeText(getActivity(), result.msg, Toast.LENGTH_SHORT).show();
                }
                break;
            case ApiRequestID.SQUARE_BANNER:
                SquareBannerResult bannerResult = (SquareBannerResult) o;
                if (bannerResult != null) {
                    if (bannerResult.code.equals(BaseResponseCode.CODE_SUCCESS)) {
                        if (bannerResult.data != null && !bannerResult.data.isEmpty()) {
                            //轮播图布局
                            bannerList = bannerResult.data;
                            // A new adapter is built on every banner success, replacing any rows
                            // loaded before; the old one's banner timer stops.
                            if (mAdapter != null && mAdapter.timer != null) {
                                mAdapter.timer.cancel();
                            }
                            mAdapter = new SquareAdapter(getActivity(), bannerList);
                            list_view.setAdapter(mAdapter);
                            // On the first load and after a refresh pTime is empty, so this reply
                            // fills the new adapter through setData.
                            request4SquareList(false);
                        }
                    } else {
                        Toast.makeText(getActivity(), bannerResult.msg, Toast.LENGTH_SHORT).show();
                    }
                }
                // Without banners no list request follows, so a pull that asked for them ends here.
                if (bannerList == null || bannerList.isEmpty()) {
                    loading = false;
                    pull_to_refresh.onHeaderRefreshFinish();
                }
                break;
        }
    }

    @Override
    public void onError(Throwable e) {
        // Both indicators stop because the error carries no request ID; rows and cursor stay as
        // they were.
        pull_to_refresh.onHeaderRefreshFinish();
        pull_to_refresh.onFooterLoadFinish();
        loading = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The banner timer would keep running and holding the adapter and its views.
        if (mAdapter != null && mAdapter.timer != null) {
            mAdapter.timer.cancel();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Image loads for this fragment pause while the list moves and resume once it comes to
        // rest.
        if(scrollState == SCROLL_STATE_IDLE){
            Glide.with(this).resumeRequests();
        }else{
            Glide.with(this).pauseRequests();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /** 以下是内部类 */
    public class SquareAdapter extends BaseAdapter {

        /**
         * Rows after the banner: EmojiPkgItemResult packages and NativeExpressADView ads, where
         * list row p shows mData[p - 1].
         */
        private List<Object> mData = new ArrayList<Object>();
        private TreeSet mADSet = new TreeSet();

        /**
         * View types; getViewTypeCount returns 3 to match them.
         */
        private static final int TITLE = 0;
        private static final int CONTENT = 1;
        private static final int AD = 2;

        private Activity context;
        /**
         * Set when the banner row is inflated and read by the timer task and the handler to move
         * between pages.
         */
        private ViewPager view_pager;
        private List<SquareBannerItemResult> titleList;
        /**
         * Created once per adapter by initScroll; the fragment cancels it when the adapter is
         * replaced or the view is destroyed.
         */
        private Timer timer;
        private TimerTask task;
        /**
         * Created on the thread that builds the adapter; the timer posts page indices to it, so
         * page changes run on that thread's looper rather than on the timer thread.
         */
        private final MyHandler handler;

        public SquareAdapter(Activity context, List<SquareBannerItemResult> titleList) {
            this.context = context;
            this.mData = new ArrayList<>();
            this.titleList = titleList;
            handler = new MyHandler(this);
        }

        /**
         * A null or empty list is ignored, so a refresh that returns nothing keeps the old rows.
         * Clearing mData also drops any ad views inserted earlier.
         */
        public void setData(List<EmojiPkgItemResult> cacheList) {
            if (cacheList != null && !cacheList.isEmpty()) {
                mData.clear();
                mData.addAll(cacheList);
                notifyDataSetChanged();
            }
        }

        /**
         * New packages go after everything already in mData, ads included.
         */
        public void addData(List<EmojiPkgItemResult> cacheList) {
            if (cacheList != null && !cacheList.isEmpty()) {
                mData.addAll(cacheList);
                notifyDataSetChanged();
            }
        }

        /**
         * Inserts the ad at mData index position, shifting later items down; since row p shows
         * mData[p - 1], the ad shows at row position + 1. Indexes outside 0 to size - 1 are
         * ignored, so an insert at 6 needs at least 7 items. The caller calls
         * notifyDataSetChanged.
         */
        public void addADViewToPosition(int position, NativeExpressADView adView) {
            if (position >= 0 && position < mData.size() && adView != null) {
                Log.e(TAG, "addADViewToPosition1: "+mData.size());
                mData.add(position, adView);
                Log.e(TAG, "addADViewToPosition2: "+mData.size());
            }
        }


        @Override
        public int getCount() {
            // One extra row for the banner, so an adapter with no packages still shows the banner
            // row.
            return mData == null ? 1 : mData.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // getView reads mData directly, not through getItem.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            // Row 0 is always the banner. Other positions are typed by the element one index before
            // in mData; positions past its size count as CONTENT.
            return position == 0 ? TITLE : (position <= mData.size() && mData.get(position - 1) instanceof NativeExpressADView)?AD:CONTENT;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup viewGroup) {
            final int type = getItemViewType(i);

            Log.e(TAG, "i: "+i+" | type: "+type);

            final ViewHolder holder;
            // A recycled view without a tag is inflated again; ListView hands back only views of
            // the type reported for that position, so a tagged holder matches this type.
            if (convertView == null || convertView.getTag() == null) {
                holder = new ViewHolder();
                switch (type) {
                    case TITLE:
                        convertView = View.inflate(context, R.layout.adapter_square_title, null);
                        // Kept on the adapter rather than in the holder because the timer and
                        // handler need it; there is a single banner row.
                        view_pager = convertView.findViewById(R.id.view_pager);
                        break;
                    case CONTENT:
                        convertView = View.inflate(context, R.layout.adapter_square_content, null);
                        holder.content_title = convertView.findViewById(R.id.content_title);
                        holder.content_title_layout = convertView.findViewById(R.id.content_title_layout);
                        holder.preview_grid_view = convertView.findViewById(R.id.preview_grid_view);
                        break;
                    case AD:
                        convertView = View.inflate(context, R.layout.item_express_ad, null);
                        holder.container = convertView.findViewById(R.id.express_ad_container);
                        break;
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (type == TITLE) {
                // Each bind of the banner row installs a new pager adapter over the same titles;
                // initScroll starts the timer only on the first bind.
                view_pager.setAdapter(new SquarePagerAdapter(context, titleList));
                initScroll();
            } else if(type == CONTENT){
                if (i > mData.size()){
                    return convertView;
                }
                // Row i shows mData[i - 1] because row 0 is the banner.
                final EmojiPkgItemResult item = (EmojiPkgItemResult) mData.get(i - 1);
                holder.content_title.setText(item.title);
                if (item.emoji != null && !item.emoji.isEmpty()) {
                    // A new grid adapter per bind; it shows at most 8 previews (see
                    // SquareItemAdapter.getCount).
                    SquareItemAdapter squareAdapter = new SquareItemAdapter(context, item.emoji);
                    holder.preview_grid_view.setAdapter(squareAdapter);
                    holder.content_title_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //点击标题进入详情
                            Intent intent = new Intent(context, EmojiDetailActivity.class);
                            intent.putExtra(EmojiDetailActivity.TITLENAME, item.title);
                            // The first preview's image becomes the detail logo; this branch runs
                            // only when emoji is non-empty, so index 0 exists.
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
                    // A package without previews gets an empty grid and no title click, so a
                    // recycled row keeps neither the previous package's previews nor its handler.
                    SquareItemAdapter squareAdapter = new SquareItemAdapter(context, new ArrayList<>());
                    holder.preview_grid_view.setAdapter(squareAdapter);
                    holder.content_title_layout.setOnClickListener(null);
                    squareAdapter.clearData();
                }
            }else
                if(type == AD){
                    if (AD == type) {
                        NativeExpressADView adView = (NativeExpressADView) mData.get(i - 1);
                        // Records the row position where this ad is being drawn.
                        mAdViewPositionMap.put(adView, i);
                        // 广告数据复用时，需要先移除再添加上广告view
                        if (holder.container.getChildCount() > 0 && holder.container.getChildAt(0) == adView) { // 如果是同一个广告view，则不再addView
                            // DO NOTHING
                        } else {
                            // 如果container已经有child了，则清除原来child的所有状态，重新加载新的广告view
                            if (holder.container.getChildCount() > 0) {
                                holder.container.removeAllViews();
                            }
                            // 移除原来的广告view
                            if (adView.getParent() != null) {
                                ((ViewGroup) adView.getParent()).removeView(adView);
                            }
                            // 添加新的广告view
                            holder.container.addView(adView);

                            adView.render(); // 调用render方法后sdk才会开始展示广告
                        }
                    }
                }
            return convertView;
        }

        /**
         * Runs its body once per adapter, as both fields are null only before the first call. The
         * task fires after 2 s and then every 5 s, steps to the next page and wraps to 0, e.g.
         * with 3 banners 0, 1, 2, 0. It only computes the index; the handler applies it.
         */
        private void initScroll() {
            if (timer == null && task == null) {
                timer = new Timer();
                task = new TimerTask() {
                    @Override
                    public void run() {
                        if (view_pager != null) {
                            int i = view_pager.getCurrentItem();
                            i++;
                            if (i >= titleList.size()) {
                                i = 0;
                            }
                            handler.sendEmptyMessage(i);
                        }
                    }
                };
                timer.schedule(task, 2000, 5000);
            }
        }

        private class MyHandler extends Handler {

            /**
             * Soft reference so the handler does not strongly hold the adapter; a message that
             * arrives after it is cleared does nothing.
             */
            private SoftReference<SquareAdapter> ref;

            public MyHandler(SquareAdapter adapter) {
                ref = new SoftReference<SquareAdapter>(adapter);
            }

            public void handleMessage(Message msg) {
                if (ref.get() != null && ref.get().view_pager != null) {
                    int i = msg.what;
                    ref.get().view_pager.setCurrentItem(i);
                }
            }
        }

        /**
         * One holder class for every row type; only the fields of the row's own type are set, and
         * the banner row's holder stays empty.
         */
        public  class ViewHolder {
            public TextView title;


            public ViewGroup container;

            TextView content_title;
            GridView preview_grid_view;
            RelativeLayout content_title_layout;
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        // Failure is only logged; no ad rows are inserted.
        Log.i(TAG, String.format("onNoAD, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg()));
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        // Puts the first ad at mData index 6 and the second at 12, counting the first ad; with 20
        // packages the ads follow the 6th and the 11th package. mAdapter must already exist, and
        // inserts past the current list length are skipped.
        Log.i(TAG, "onADLoaded: " + adList.size());

        mAdViewList = adList;
        if (mAdViewList.size() > 0) {
            mAdViewPositionMap.put(mAdViewList.get(0), 6);
            mAdapter.addADViewToPosition(6, mAdViewList.get(0));
        }

        if(mAdViewList.size() > 1){
            mAdViewPositionMap.put(mAdViewList.get(1), 12);
            mAdapter.addADViewToPosition(12, mAdViewList.get(1));
        }

        // One refresh after both inserts.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
        Log.i(TAG, "onRenderFail: " + adView.toString());
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
        Log.i(TAG, "onRenderSuccess: " + adView.toString());
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
        Log.i(TAG, "onADExposure: " + adView.toString());
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
        Log.i(TAG, "onADClicked: " + adView.toString());
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
        Log.i(TAG, "onADClosed: " + adView.toString());
        if (mAdapter != null) {

            int removedPosition = mAdViewPositionMap.get(adView);
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
        Log.i(TAG, "onADLeftApplication: " + adView.toString());
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView adView) {
        Log.i(TAG, "onADOpenOverlay: " + adView.toString());
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView adView) {

    }

    private void initNativeExpressAD() {
        // Ad width is the screen width in dp, widthPixels divided by density; e.g. 1080 px at
        // density 3 gives 360, with a height of 280.
        float density = getResources().getDisplayMetrics().density;
        // 调整ADSize自适应不同分辨率的手机
        ADSize adSize = new ADSize((int) (getResources().getDisplayMetrics().widthPixels / density), 280);
        mADManager = new NativeExpressAD(getActivity(), adSize, "YOUR_APP_ID",
                "YOUR_POS_ID", this);

        // Asks for AD_COUNT ads; the SDK answers through onADLoaded or onNoAD on this fragment.
        mADManager.loadAD(AD_COUNT);
    }
}
