/*
 * Shows one emoji package in a grid and lets the user like it, share its current item, and collect
 * either the whole package or single items. The intent supplies the package id, title, logo and
 * share texts. The detail reply fills detailResult and the adapter, and its first item becomes the
 * current item (result); grid taps later replace that item through onMainShow. A package collect
 * runs collectOrCancel on MyThread against the DAOs, then MHandler applies the new button state on
 * the main thread and closes the progress dialog. Like state is kept by package id in SpUtil.
 */
package com.landeno.bucketdiagram.detail.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.landeno.basemodule.base.BaseActivity;
import com.landeno.basemodule.http.config.BaseResponseCode;
import com.landeno.basemodule.http.manager.HttpManager;
import com.landeno.bucketdiagram.R;
import com.landeno.bucketdiagram.ad.AdManagerModel;
import com.landeno.bucketdiagram.ad.AdManagerModelImpl;
import com.landeno.bucketdiagram.ad.RequestPackageBannerBean;
import com.landeno.bucketdiagram.application.App;
import com.landeno.bucketdiagram.custom.MyConstant;
import com.landeno.bucketdiagram.custom.ShareUtil;
import com.landeno.bucketdiagram.detail.http.EmojiDetailApi;
import com.landeno.bucketdiagram.detail.http.EmojiDetailItemResult;
import com.landeno.bucketdiagram.detail.http.EmojiDetailItemResultDao;
import com.landeno.bucketdiagram.detail.http.EmojiDetailRequest;
import com.landeno.bucketdiagram.detail.http.EmojiDetailResult;
import com.landeno.bucketdiagram.detail.http.EmojiPkgItemResult;
import com.landeno.bucketdiagram.detail.http.EmojiPkgItemResultDao;
import com.landeno.bucketdiagram.detail.http.top.EmojiDetaiTopApi;
import com.landeno.bucketdiagram.detail.http.top.EmojiDetailTopRequest;
import com.landeno.bucketdiagram.detail.http.top.EmojiDetailTopResult;
import com.landeno.bucketdiagram.http.ApiRequestID;
import com.landeno.bucketdiagram.util.SpUtil;
import com.landeno.httpmodule.listener.ResponseOnNextListener;
import com.landeno.httpmodule.subscribers.MyProgressDialog;
import com.landeno.thirdpatrymodule.glide.GlideApp;
import com.umeng.socialize.UMShareAPI;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the HTTP listener for both requests, the click and scroll listener for its views, and
 * the adapter's tap callback.
 */
public class EmojiDetailActivity extends BaseActivity implements ResponseOnNextListener,
        View.OnClickListener, AbsListView.OnScrollListener, EmojiDetailAdapter.EmojiDetailListener {

    /**
     * Intent extra keys read in initViews. The value under PKID becomes pkId, which keys the
     * package rows, the like state and the detail request.
     */
    public static final String TITLENAME = "titleName";
    public static final String LOGOURL  = "logoUrl";
    public static final String PKID     = "pkId";

    private LinearLayout   title_and_back_layout;
    private TextView       emoji_title_name;
    private ImageView      emoji_share_btn;
    private ImageView      emoji_collect_btn;
    private ImageView      emoji_logo;
    private ImageView      share_2_wechat_btn;
    private ImageView      share_2_qq_btn;
    private ImageView      likes_btn;
    private ImageView      collect_btn;
    private TextView      likes_total_count;
    private GridView       grid_view;

    private EmojiDetailAdapter adapter;
    private String             emojiLogoUrl;
    private String             emojiTitleName;
    private String             shareTitle;
    private String             shareText;
    private String             shareLogoUrl;
    private String             shareSkinUrl;
    public static final String SHARE_TITLE      = "share_title";
    public static final String SHARE_TEXT       = "share_text";
    public static final String SHARE_LOGO_URL   = "share_logo_url";
    public static final String SHARE_SKIN_URL   = "share_skin_url";
    private int                likesTotalCount;
    /**
     * Current item: first the first loaded item, later the tapped one. The share buttons and the
     * single-collect button act on it, and it stays null until a detail reply with data arrives.
     */
    private EmojiDetailItemResult result;
    /**
     * pkgDao holds one row per collected package, matched by pkgCode. itemDao holds item rows
     * keyed by item id, where isSingleEmoji marks a single-item collect.
     */
    private EmojiPkgItemResultDao                               pkgDao;
    private EmojiDetailItemResultDao                            itemDao;
    ViewGroup bannerContainer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emoji_detail);
        // The DAOs are fetched before initViews because initViews already queries pkgDao to set
        // the collect button.
        pkgDao = App.getInstances().getDaoSession().getEmojiPkgItemResultDao();
        itemDao = App.getInstances().getDaoSession().getEmojiDetailItemResultDao();
        initViews();
        initProgressDialog();
        // MHandler(this) uses the calling thread's looper, the main thread here, so results posted
        // from MyThread are handled on the UI thread.
        mHandler = new MHandler(this);
    }

    private void initViews() {
        title_and_back_layout = findViewById(R.id.title_and_back_layout);
        emoji_title_name = findViewById(R.id.emoji_title_name);
        emoji_share_btn = findViewById(R.id.emoji_share_btn);
        emoji_collect_btn = findViewById(R.id.emoji_collect_btn);
        emoji_logo = findViewById(R.id.emoji_logo);
        share_2_wechat_btn = findViewById(R.id.share_2_wechat_btn);
        share_2_qq_btn = findViewById(R.id.share_2_qq_btn);
        likes_btn = findViewById(R.id.likes_btn);
        collect_btn = findViewById(R.id.collect_btn);
        likes_total_count = findViewById(R.id.likes_total_count);


        title_and_back_layout.setOnClickListener(this);
        emoji_share_btn.setOnClickListener(this);
        emoji_collect_btn.setOnClickListener(this);
        share_2_wechat_btn.setOnClickListener(this);
        share_2_qq_btn.setOnClickListener(this);
        collect_btn.setOnClickListener(this);
        likes_btn.setOnClickListener(this);

        grid_view = findViewById(R.id.grid_view);
        // false is passed as showScanpkg. Because the listener is set, taps go to onMainShow
        // instead of the adapter's dialog.
        adapter = new EmojiDetailAdapter(this, false);
        adapter.setListener(this);
        grid_view.setAdapter(adapter);
        // Scroll state changes pause and resume Glide loads; see onScrollStateChanged.
        grid_view.setOnScrollListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            emojiTitleName = intent.getStringExtra(TITLENAME);
            emoji_title_name.setText(emojiTitleName);

            emojiLogoUrl = intent.getStringExtra(LOGOURL);

            shareTitle = intent.getStringExtra(SHARE_TITLE);
            // A missing or empty share title and text fall back to built-in defaults. Logo and
            // skin URLs fall back to an empty string, so the share dialog never receives null.
            shareTitle = TextUtils.isEmpty(shareTitle) ? "超级表情包" : shareTitle;

            shareText = intent.getStringExtra(SHARE_TEXT);
            shareText = TextUtils.isEmpty(shareText) ? "最热门、最全的微信QQ聊天；超过5000万的使用者--源自超级表情包！！！" : shareText;

            shareLogoUrl = intent.getStringExtra(SHARE_LOGO_URL);
            shareLogoUrl = TextUtils.isEmpty(shareLogoUrl) ? "" : shareLogoUrl;

            shareSkinUrl = intent.getStringExtra(SHARE_SKIN_URL);
            shareSkinUrl = TextUtils.isEmpty(shareSkinUrl) ? "" : shareSkinUrl;

            try {
                // skipMemoryCache keeps the logo out of Glide's memory cache. An OutOfMemoryError
                // during the call is only logged, so the screen still opens.
                GlideApp.with(this)
                        .load(emojiLogoUrl)
                        .placeholder(R.mipmap.launcher_loading)
                        .skipMemoryCache(true)
                        .into(emoji_logo);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }

            // Without an intent, pkId stays null and every later query and request uses null.
            pkId = intent.getStringExtra(PKID);
        }

        if (likesTotalCount <= 0) {
            likes_total_count.setVisibility(View.GONE);
        }

        // A stored package row with this pkgCode means the package is already collected. The
        // button's selected state is what collectOrCancel later reads to choose between collect
        // and cancel.
        List<EmojiPkgItemResult> resultFloderList = pkgDao.queryBuilder().where(EmojiPkgItemResultDao.Properties.PkgCode.eq(pkId)).build().list();
        if (resultFloderList.isEmpty()) {
            emoji_collect_btn.setSelected(false);
        } else {
            emoji_collect_btn.setSelected(true);
        }


        // The like button starts selected when this package id was saved after an earlier
        // successful like, which blocks a second like request.
        likes_btn.setSelected(SpUtil.getInstance(this).isTopPkgIDSaved(pkId));

        // The reply arrives in onNext under ApiRequestID.EMOJI_DETAIL.
        request4EmojiDetail(pkId);

        bannerContainer = findViewById(R.id.bannerContainer);
        AdManagerModel adManagerModel=new AdManagerModelImpl();
        adManagerModel.loadBannerAd(new RequestPackageBannerBean(this, bannerContainer));
    }

    private String pkId;


    /**
     * 点赞
     */
    private void request4PackageTop() {
        // Called only while likes_btn is unselected; the reply arrives in onNext under
        // EMOJI_DETAIL_TOP.
        EmojiDetailTopRequest request = new EmojiDetailTopRequest();
        request.a = "pkgcount";
        request.c = "emoji";
        request.pkgid = pkId;
        request.type = 1;
        EmojiDetaiTopApi api = new EmojiDetaiTopApi(this, request, ApiRequestID.EMOJI_DETAIL_TOP);
        new HttpManager().getHttpResult(api, this);
    }

    /**
     * 获取表情包详情
     */
    private void request4EmojiDetail(String pkgId) {
        EmojiDetailRequest request = new EmojiDetailRequest();
        request.a = "pkgemoji";
        request.c = "emoji";
        request.pkgid = pkgId;
        EmojiDetailApi api = new EmojiDetailApi(this, request, ApiRequestID.EMOJI_DETAIL);
        new HttpManager().getHttpResult(api, this);
    }

    /**
     * Last successful detail reply. collect and cancelCollect read its data list and do nothing
     * while it is null.
     */
    private EmojiDetailResult detailResult;

    @Override
    public void onNext(Object o, int requestID) {
        // IDs are the ones given when each Api object is built: EMOJI_DETAIL for the detail request
        // and EMOJI_DETAIL_TOP for the like request.
        switch (requestID) {
            case ApiRequestID.EMOJI_DETAIL:
                detailResult = (EmojiDetailResult) o;
                // Only CODE_SUCCESS counts as success. Any other code shows the server's msg.
                if (detailResult.code.equals(BaseResponseCode.CODE_SUCCESS)) {
                    // A null or empty list leaves the grid, result and collect_btn as they were,
                    // so share and single collect keep reporting bad data.
                    if (detailResult.data != null && !detailResult.data.isEmpty()) {
                        adapter.setData(detailResult.data);

                        result = detailResult.data.get(0);
                        // collect_btn is selected only when the item is stored and flagged as a
                        // single collect. A row stored only through a package collect leaves it
                        // unselected.
                        collect_btn.setSelected(itemDao.load(result.id) != null && itemDao.load(result.id).isSingleEmoji);
                    }
                } else {
                    Toast.makeText(this, detailResult.msg, Toast.LENGTH_SHORT).show();
                }
                break;
            case ApiRequestID.EMOJI_DETAIL_TOP:// 点赞
                EmojiDetailTopResult topResult = (EmojiDetailTopResult) o;
                if (topResult.code.equals(BaseResponseCode.CODE_SUCCESS)) {
                    // Selecting the button and saving the id stop later taps from sending another
                    // like, now and on later visits through the SpUtil check in initViews.
                    likes_btn.setSelected(true);
                    SpUtil.getInstance(this).saveTopPkgID(pkId);
                } else {
                    Toast.makeText(this, topResult.msg, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(Throwable e) {
        // Failures of either request are only logged, and no view state changes.
        e.printStackTrace();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_and_back_layout:
                onBackPressed();
                break;
            case R.id.emoji_share_btn:// 分享表情包
                // The dialog gets the share strings read from the intent, which the fallbacks in
                // initViews keep non-null.
                EmojiShareDialog.Builder builder = new EmojiShareDialog.Builder(EmojiDetailActivity.this, shareTitle, shareText, shareLogoUrl, shareSkinUrl);
                builder.create().show();
                break;
            case R.id.emoji_collect_btn:// 表情包收藏
                // The progress dialog cannot be cancelled, so it stays up until MHandler dismisses
                // it after the worker thread reports.
                showProgressDialog();
                new MyThread(this).start();
                break;
            case R.id.share_2_wechat_btn:
                long currentTime = System.currentTimeMillis();
                // canShare runs first and shows a toast when there is no current image. The time
                // check then drops taps within 2000 ms of the last share. Both share buttons use
                // the same lastClickTime: a WeChat share at t=10000 ms causes a QQ tap at 11500 ms
                // to be ignored, while one at 12001 ms is accepted.
                if (canShare() && (currentTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = currentTime;
                    Toast.makeText(this, "分享中……", Toast.LENGTH_SHORT).show();
                    ShareUtil.share2WeChatWithEmoji(this, result.imageUrl);
                }
                break;
            case R.id.share_2_qq_btn:
                long currentTime2 = System.currentTimeMillis();
                if (canShare() && (currentTime2 - lastClickTime) > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = currentTime2;
                    Toast.makeText(this, "分享中……", Toast.LENGTH_SHORT).show();
                    ShareUtil.share2QQ(this, result.imageUrl);
                }
                break;
            case R.id.likes_btn:
                // 未点赞时才发起点赞请求
                if (!likes_btn.isSelected()) {
                    request4PackageTop();
                }
                break;
            case R.id.collect_btn:// 单张表情收藏
                emojiCollect();
                break;
            default:
                break;
        }
    }

    /**
     * Minimum gap in milliseconds between two shares. lastClickTime starts at 0, so the first tap
     * passes the time check.
     */
    public static final int MIN_CLICK_DELAY_TIME = 2000;
    private long lastClickTime = 0;

    /**
     * Returns true only when a current item with a non-empty image URL exists. Otherwise it shows
     * the error toast itself, so callers just skip the share.
     */
    private boolean canShare() {
        boolean can = false;
        if (result != null && !TextUtils.isEmpty(result.imageUrl)) {
            can = true;
        } else {
            Toast.makeText(this, "数据有误，请稍后重试", Toast.LENGTH_SHORT).show();
        }
        return can;
    }

    /**
     * 收藏或者取消收藏
     *
     * @return true已选中
     */
    private boolean collectOrCancel() {
        // Runs on MyThread, not the UI thread. The refresh flag is set whether or not the change
        // succeeds, and the return value is the state the collect button should take next.
        MyConstant.needRefreshNativeEmojis = true;
        boolean isCollected = emoji_collect_btn.isSelected();
        return isCollected ? cancelCollect() : collect();
    }

    /**
     * 收藏
     *
     * @return true已选中
     */
    private boolean collect() {
        boolean isCollectOk = false;// 是否收藏成功
        // With data loaded, this inserts one package row and every item not yet stored, then
        // reports true. Items already stored, such as single collects, are left untouched, so
        // their isSingleEmoji flag survives. An empty data list still yields a row with emojiCount
        // 0.
        if (detailResult != null && detailResult.data != null) {
            EmojiPkgItemResult result = new EmojiPkgItemResult();
            result.title = emojiTitleName;
            result.emojiCount = detailResult.data.size();
            result.pkgCode = pkId;
            pkgDao.insert(result);

            for (EmojiDetailItemResult item : detailResult.data) {
                if (itemDao.load(item.id) == null) {
                    itemDao.insert(item);
                }
            }

            isCollectOk = true;
        } else {
            isCollectOk = false;
        }
        // false matches the current unselected state, which MHandler reports as bad data.
        return isCollectOk;
    }

    /**
     * 取消收藏
     *
     * @return true选中则说明收藏没成功
     */
    private boolean cancelCollect() {
        boolean isCollectOk = true;// 此时已经是收藏状态
        if (detailResult != null && detailResult.data != null) {
            // Takes the first package row for pkId. A selected collect button implies such a row
            // exists, because the button is selected only after a row is found or inserted.
            long id = pkgDao.queryBuilder().where(EmojiPkgItemResultDao.Properties.PkgCode.eq(pkId)).build().list().get(0).id;
            pkgDao.deleteByKey(id);
            List<EmojiDetailItemResult> cacheList = new ArrayList<>();

            // Only items stored without the single-collect flag are removed. For example, with
            // data [A, B] and B collected singly, only A is deleted.
            for (EmojiDetailItemResult item : detailResult.data) {
                if (itemDao.load(item.id) != null && !itemDao.load(item.id).isSingleEmoji) {// 说明仅仅属于表情包删除
                    cacheList.add(item);
                }
            }
            itemDao.deleteInTx(cacheList);

            // false is the new unselected state. The true returned on missing data matches the
            // current state and is reported as bad data.
            isCollectOk = false;
        } else {
            isCollectOk = true;
        }
        return isCollectOk;
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Glide loads pause while the grid moves and resume once it stops, which saves decoding
        // work during flings.
        if (scrollState == SCROLL_STATE_IDLE) {
            Glide.with(this).resumeRequests();
        } else {
            Glide.with(this).pauseRequests();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    private ProgressDialog pd;

    /**
     * Created once. setCancelable(false) keeps the back key from closing it while a collect runs.
     */
    private void initProgressDialog() {
        if (pd == null) {
            pd = new MyProgressDialog(this);
            pd.setCancelable(false);// 不可用按返回键关掉
        }
    }

    public void showProgressDialog() {
        // The isShowing checks make repeated show and dismiss calls harmless.
        if (pd != null && !(pd.isShowing())) {
            pd.show();
        }
    }

    public void dismissProgressDialog() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    /**
     * Runs collectOrCancel off the UI thread and posts its result to mHandler. The SoftReference
     * does not keep the activity alive; if it has been cleared, no work is done and no message is
     * sent.
     */
    private static class MyThread extends Thread {
        private SoftReference<EmojiDetailActivity> ref;

        MyThread(EmojiDetailActivity context) {
            this.ref = new SoftReference<>(context);
        }

        @Override
        public void run() {
            EmojiDetailActivity context = ref.get();
            if (context != null) {
                boolean b = context.collectOrCancel();
                Message msg = Message.obtain();
                // The new selected state is autoboxed into obj, and MHandler unboxes it.
                msg.obj = b;
                context.mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Receives the worker thread's result so that view changes happen on the main thread.
     */
    private Handler mHandler;// 收藏或者取消收藏时并发问题

    /**
     * Applies a collect result on the main thread: it picks the toast text, sets the button,
     * raises the refresh flag and closes the dialog.
     */
    private static class MHandler extends Handler {
        private SoftReference<EmojiDetailActivity> ref;

        MHandler(EmojiDetailActivity context) {
            this.ref = new SoftReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            EmojiDetailActivity context = ref.get();
            if (context != null) {
                // b is the new state. For example, a selected button plus a successful cancel
                // gives false, which differs from the current state, so the cancel toast shows and
                // the button is cleared.
                boolean b = (boolean) msg.obj;
                // An unchanged state means no detail was loaded, so nothing was collected or
                // cancelled.
                String text = b == context.emoji_collect_btn.isSelected() ? "数据有误，请稍后重试" : b ? "表情包收藏成功" : "表情包取消收藏";
                context.emoji_collect_btn.setSelected(b);
                Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
                MyConstant.needRefreshNativeEmojis = true;
                context.dismissProgressDialog();
            }
        }
    }

    /**
     * Called by the adapter when a cell is tapped. The item becomes the current one for sharing
     * and single collect, and its image replaces the package logo.
     */
    @Override
    public void onMainShow(EmojiDetailItemResult result) {
        this.result = result;
        collect_btn.setSelected(itemDao.load(result.id) != null && itemDao.load(result.id).isSingleEmoji);

        try {
            GlideApp.with(this).load(result.imageUrl).skipMemoryCache(true).into(emoji_logo);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }


    /**
     * Toggles the single-collect flag of the current item. Uncollecting keeps the row, with the
     * flag cleared, while a collected package still needs it, and deletes the row otherwise.
     */
    public void emojiCollect() {// 单个表情收藏
        MyConstant.needRefreshNativeEmojis = true;
        if (itemDao != null && result != null) {
            if (itemDao.load(result.id) != null && itemDao.load(result.id).isSingleEmoji) {// 说明已经收藏；则取消收藏
                // The owning package is looked up by packID, or by pkgCode when packID is null.
                // When both are null, the query matches package rows with a null pkgCode.
                String packID = result.packID == null ? result.pkgCode : result.packID;
                List<EmojiPkgItemResult> folders = pkgDao.queryBuilder().where(packID == null ? EmojiPkgItemResultDao.Properties.PkgCode.isNull() : EmojiPkgItemResultDao.Properties.PkgCode.eq(packID)).build().list();
                if (folders.isEmpty()) {
                    // Cleared in memory too, so a later package collect stores this item unflagged.
                    result.isSingleEmoji = false;
                    itemDao.delete(result);//如果所属表情包已收藏则更新状态、否则删除
                } else {
                    result.isSingleEmoji = false;
                    itemDao.update(result);
                }
                collect_btn.setSelected(false);

                Toast.makeText(getApplicationContext(), "已取消收藏", Toast.LENGTH_SHORT).show();
            } else {// 收藏
                // Collecting sets the flag and inserts the row, or updates it when a package
                // collect already stored it.
                result.isSingleEmoji = true;
                if (itemDao.load(result.id) == null) {
                    itemDao.insert(result);
                } else {
                    itemDao.update(result);
                }
                Toast.makeText(getApplicationContext(), "收藏成功", Toast.LENGTH_SHORT).show();
                collect_btn.setSelected(true);
            }
        } else {
            Toast.makeText(getApplicationContext(), "数据有误，请稍后重试", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the share SDK so that callbacks from the share targets reach it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
