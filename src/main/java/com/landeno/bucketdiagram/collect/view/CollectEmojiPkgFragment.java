/*
 * Lists the stored emoji packages, each filled with its stored emoji items, in reverse of the
 * DAO's order. Loads start at view creation, on pull-down, or on a tap on the empty text. Each
 * load shows the parent's progress dialog and starts a thread that reads every package row. For
 * each package, that thread runs two item queries matching its pkgCode. The combined list is
 * posted to a main-thread handler that updates the adapter or empty text, ends the refresh and
 * dismisses the dialog. The two DAOs come from the app's shared session in onCreate.
 */
package com.landeno.bucketdiagram.collect.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.landeno.basemodule.base.BaseFragment;
import com.landeno.bucketdiagram.R;
import com.landeno.bucketdiagram.ad.AdManagerModel;
import com.landeno.bucketdiagram.ad.AdManagerModelImpl;
import com.landeno.bucketdiagram.ad.RequestCollect1BannerBean;
import com.landeno.bucketdiagram.application.App;
import com.landeno.bucketdiagram.detail.http.EmojiDetailItemResult;
import com.landeno.bucketdiagram.detail.http.EmojiDetailItemResultDao;
import com.landeno.bucketdiagram.detail.http.EmojiPkgItemResult;
import com.landeno.bucketdiagram.detail.http.EmojiPkgItemResultDao;
import com.landeno.bucketdiagram.list.view.ListEmojiPkgAdapter;
import com.landeno.bucketdiagram.widget.refresh.PullToRefreshView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CollectEmojiPkgFragment extends BaseFragment implements PullToRefreshView
        .OnHeaderRefreshListener {
    private Handler mHandler;
    private ListView list_view;
    private PullToRefreshView pull_to_refresh;
    private List<EmojiPkgItemResult> list;
    private TextView no_view_text;
    private ListEmojiPkgAdapter adapter;
    private volatile EmojiPkgItemResultDao pkgDao;
    /**
     * Read on the worker thread for the per-package item queries.
     */
    private volatile EmojiDetailItemResultDao itemDao;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pkgDao = App.getInstances().getDaoSession().getEmojiPkgItemResultDao();
        itemDao = App.getInstances().getDaoSession().getEmojiDetailItemResultDao();
        list = new ArrayList<>();
        // Bound to the main looper because onCreate runs on the main thread.
        mHandler = new MHandler(this);
    }

    public CollectFragment getCollectFragment() {
        // Null when not nested. Any parent that is not a CollectFragment makes the cast throw.
        return (CollectFragment) getParentFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View v = View.inflate(getActivity(), R.layout.fragment_collect_emoji_pkg, null);
        list_view = v.findViewById(R.id.list_view);
        pull_to_refresh = v.findViewById(R.id.pull_to_refresh);
        pull_to_refresh.setOnHeaderRefreshListener(this);
        pull_to_refresh.setPullRefreshEnable(true);
        // Load-more is off because every load returns all packages at once.
        pull_to_refresh.setLoadMoreEnable(false);
        no_view_text = v.findViewById(R.id.no_view_text);
        no_view_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getEmojiPkg();
            }
        });
        adapter = new ListEmojiPkgAdapter(getActivity());
        list_view.setAdapter(adapter);
        // Runs once the adapter and views are assigned, since the handler updates them.
        getEmojiPkg();

        bannerContainer = v.findViewById(R.id.bannerContainer);
        AdManagerModel adManagerModel = new AdManagerModelImpl();
        // This tab loads its banner with its own request bean type.
        adManagerModel.loadBannerAd(new RequestCollect1BannerBean(getActivity(), bannerContainer));
        return v;
    }

    ViewGroup bannerContainer;


    /**
     * Each call spawns a new thread. Concurrent loads each post their own result.
     */
    public void getEmojiPkg() {
        if (getCollectFragment() != null) {
            getCollectFragment().showProgressDialog();
        }
        MyThread thread = new MyThread(this);
        thread.start();
    }

    private static class MyThread extends Thread {
        private SoftReference<CollectEmojiPkgFragment> ref;

        MyThread(CollectEmojiPkgFragment f) {
            ref = new SoftReference<>(f);
        }

        @Override
        public void run() {
            CollectEmojiPkgFragment fragment = ref.get();
            if (fragment != null) {
                // Without the package DAO nothing is loaded or posted.
                if (fragment.pkgDao != null) {
                    List<EmojiPkgItemResult> cache_list = fragment.pkgDao.loadAll();
                    if (cache_list != null && !cache_list.isEmpty()) {
                        // Unlike the other tabs, the list returned by loadAll is itself reversed
                        // and kept. The loop below then walks that same list in its reversed
                        // order. This thread works on its own list only, as another load may
                        // replace the field meanwhile.
                        fragment.list = cache_list;
                        Collections.reverse(cache_list);
                    } else {
                        // On an empty table the loop below does nothing, and the message carries
                        // the empty list from loadAll.
                        fragment.list = new ArrayList<>();
                    }
                    for (EmojiPkgItemResult iteam : cache_list) {
                        // Two queries per package run on this thread, so three packages mean six
                        // queries. The first matches the item's PackID column against the
                        // package's pkgCode.
                        List<EmojiDetailItemResult> emojis1 = fragment.itemDao.queryBuilder()
                                .where(EmojiDetailItemResultDao.Properties.PackID.eq(iteam
                                        .pkgCode)).list();
                        // The second matches the item's PkgCode column. A row that matches in both
                        // columns is added twice.
                        List<EmojiDetailItemResult> emojis2 = fragment.itemDao.queryBuilder()
                                .where(EmojiDetailItemResultDao.Properties.PkgCode.eq(iteam
                                        .pkgCode)).list();
                        List<EmojiDetailItemResult> emojis = new ArrayList<>();
                        if (emojis1 != null) {
                            emojis.addAll(emojis1);
                        }
                        if (emojis2 != null) {
                            emojis.addAll(emojis2);
                        }
                        // When neither query finds rows, the package's existing emoji value is
                        // left untouched.
                        if (!emojis.isEmpty()) {
                            iteam.emoji = emojis;
                        }
                    }
                    Message msg = Message.obtain();
                    // Posts the thread's own list rather than re-reading the field.
                    msg.obj = cache_list;
                    fragment.mHandler.sendMessage(msg);
                }
            }
        }
    }

    private static class MHandler extends Handler {
        private SoftReference<CollectEmojiPkgFragment> ref;

        MHandler(CollectEmojiPkgFragment f) {
            ref = new SoftReference<>(f);
        }

        @Override
        public void handleMessage(Message msg) {
            CollectEmojiPkgFragment fragment = ref.get();
            if (fragment != null) {
                // Unchecked cast of the list posted by MyThread.
                List<EmojiPkgItemResult> list = (List<EmojiPkgItemResult>) msg.obj;
                // Null or empty results leave the adapter's previous data in place.
                if (list != null && !list.isEmpty()) {
                    fragment.adapter.setData(list);
                    fragment.showNoViewsFragment(false);
                } else {
                    fragment.showNoViewsFragment(true);
                }
                // Here the refresh animation ends before the dialog is dismissed.
                fragment.pull_to_refresh.onHeaderRefreshFinish();
                CollectFragment collectFragment = fragment.getCollectFragment();
                if (collectFragment != null) {
                    collectFragment.dismissProgressDialog();
                }
            }
        }
    }

    public void showNoViewsFragment(boolean isShow) {
        if (isShow) {
            no_view_text.setVisibility(View.VISIBLE);
        } else {
            no_view_text.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        getEmojiPkg();
    }
}
