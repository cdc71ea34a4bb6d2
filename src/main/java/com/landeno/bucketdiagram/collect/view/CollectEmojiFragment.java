/*
 * Shows the stored emoji items that are flagged as single emojis, in a grid, in reverse of the
 * DAO's order. A load starts at view creation, on pull-down, or on a tap on the empty text. Each
 * load shows the parent's progress dialog, reads and filters all rows on a new background thread,
 * and posts the result to a main-thread handler. The handler swaps the adapter data or shows the
 * empty text, then dismisses the dialog and ends the refresh. Both helpers hold the fragment
 * through soft references, so a reclaimed fragment is simply skipped.
 */
package com.landeno.bucketdiagram.collect.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.landeno.basemodule.base.BaseFragment;
import com.landeno.bucketdiagram.R;
import com.landeno.bucketdiagram.ad.AdManagerModel;
import com.landeno.bucketdiagram.ad.AdManagerModelImpl;
import com.landeno.bucketdiagram.ad.RequestCollectBannerBean;
import com.landeno.bucketdiagram.application.App;
import com.landeno.bucketdiagram.detail.http.EmojiDetailItemResult;
import com.landeno.bucketdiagram.detail.http.EmojiDetailItemResultDao;
import com.landeno.bucketdiagram.detail.view.EmojiDetailAdapter;
import com.landeno.bucketdiagram.widget.refresh.PullToRefreshView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CollectEmojiFragment extends BaseFragment implements PullToRefreshView
        .OnHeaderRefreshListener {
    private Handler mHandler;
    private GridView grid_view;
    private PullToRefreshView pull_to_refresh;
    private List<EmojiDetailItemResult> list;
    private TextView no_view_text;
    private EmojiDetailAdapter adapter;
    /**
     * Volatile because the worker thread reads it. It is assigned in onCreate.
     */
    private volatile EmojiDetailItemResultDao dao;
    ViewGroup bannerContainer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dao = App.getInstances().getDaoSession().getEmojiDetailItemResultDao();
        list = new ArrayList<>();
        // Created on the main thread, so its messages are handled there.
        mHandler = new MHandler(this);
    }

    public CollectFragment getCollectFragment() {
        // Null when not nested in another fragment. A parent of any other type makes the cast
        // throw.
        return (CollectFragment) getParentFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View v = View.inflate(getActivity(), R.layout.fragment_collect_emoji, null);
        grid_view = v.findViewById(R.id.grid_view);
        pull_to_refresh = v.findViewById(R.id.pull_to_refresh);
        pull_to_refresh.setOnHeaderRefreshListener(this);
        pull_to_refresh.setPullRefreshEnable(true);
        // Load-more is disabled because every load reads the full table.
        pull_to_refresh.setLoadMoreEnable(false);
        no_view_text = v.findViewById(R.id.no_view_text);
        no_view_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty-state text retries the load.
                getEmojis();
            }
        });
        adapter = new EmojiDetailAdapter(getActivity(), true);
        grid_view.setAdapter(adapter);
        // Placed after the adapter and views are bound, since the handler writes to them.
        getEmojis();


        bannerContainer = v.findViewById(R.id.bannerContainer);
        AdManagerModel adManagerModel = new AdManagerModelImpl();
        adManagerModel.loadBannerAd(new RequestCollectBannerBean(getActivity(), bannerContainer));


        return v;
    }

    public void getEmojis() {
        // The parent's dialog only appears once the parent has created it, and it is not shown
        // twice.
        if (getCollectFragment() != null) {
            getCollectFragment().showProgressDialog();
        }
        // A new thread per call, so repeated refreshes may overlap.
        MyThread thread = new MyThread(this);
        thread.start();
    }

    private static class MyThread extends Thread {
        private SoftReference<CollectEmojiFragment> ref;

        MyThread(CollectEmojiFragment f) {
            ref = new SoftReference<>(f);
        }

        @Override
        public void run() {
            CollectEmojiFragment fragment = ref.get();
            if (fragment != null) {
                List<EmojiDetailItemResult> listTemp = new ArrayList<>();
                if (fragment.dao != null) {
                    List<EmojiDetailItemResult> cache_list = fragment.dao.loadAll();
                    if (cache_list != null && !cache_list.isEmpty()) {
                        for (EmojiDetailItemResult iteam : cache_list) {
                            // Rows whose flag is false are skipped.
                            if (iteam.isSingleEmoji) {
                                listTemp.add(iteam);
                            }
                        }
                        // Example: loadAll gives A(single), B(not), C(single); the list becomes A,
                        // C, then C, A after reversal.
                        Collections.reverse(listTemp);
                    }
                    // Written from the worker thread; the posted message refers to the same list.
                    fragment.list = listTemp;
                    Message msg = Message.obtain();
                    msg.obj = fragment.list;
                    fragment.mHandler.sendMessage(msg);
                }
            }
        }
    }

    private static class MHandler extends Handler {
        private SoftReference<CollectEmojiFragment> ref;

        MHandler(CollectEmojiFragment f) {
            ref = new SoftReference<>(f);
        }

        @Override
        public void handleMessage(Message msg) {
            CollectEmojiFragment fragment = ref.get();
            if (fragment != null) {
                // Unchecked cast of the list set by MyThread.
                List<EmojiDetailItemResult> list = (List<EmojiDetailItemResult>) msg.obj;
                // An empty or null result leaves the adapter unchanged and only reveals the empty
                // text.
                if (list != null && !list.isEmpty()) {
                    fragment.adapter.setData(list);
                    fragment.showNoViewsFragment(false);
                } else {
                    fragment.showNoViewsFragment(true);
                }
                CollectFragment collectFragment = fragment.getCollectFragment();
                if (collectFragment != null) {
                    collectFragment.dismissProgressDialog();
                }
                // Ends the pull animation whether or not a pull started this load.
                fragment.pull_to_refresh.onHeaderRefreshFinish();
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
        getEmojis();
    }
}
