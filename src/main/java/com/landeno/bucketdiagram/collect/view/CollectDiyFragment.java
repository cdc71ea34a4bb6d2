/*
 * Shows the locally stored template items as a grid inside the collect screen, in reverse of the
 * order the DAO returns them. A load starts when the view is created, on pull-down, or on a tap on
 * the empty-state text. Each load asks the parent to show its progress dialog and reads every row
 * on a new background thread. It then posts the reversed list to a handler on the main thread. The
 * handler fills the adapter or shows the empty text, dismisses the parent's dialog and ends the
 * refresh animation. Thread and handler reach the fragment only through soft references.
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
import com.landeno.bucketdiagram.diy.http.temp.TemplateDetailAdapter;
import com.landeno.bucketdiagram.diy.http.temp.TemplateDetailIteam;
import com.landeno.bucketdiagram.diy.http.temp.TemplateDetailIteamDao;
import com.landeno.bucketdiagram.widget.refresh.PullToRefreshView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CollectDiyFragment extends BaseFragment implements PullToRefreshView
        .OnHeaderRefreshListener {
    private Handler mHandler;
    private GridView grid_view;
    private PullToRefreshView pull_to_refresh;
    private List<TemplateDetailIteam> list;
    private TextView no_view_text;
    private TemplateDetailAdapter adapter;
    /**
     * Volatile because the worker thread reads it. It is set in onCreate, before any load can
     * start.
     */
    private volatile TemplateDetailIteamDao dao;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dao = App.getInstances().getDaoSession().getTemplateDetailIteamDao();
        list = new ArrayList<>();
        // Handler's no-argument constructor binds to the current thread's looper, which is the
        // main thread in onCreate, so handleMessage may touch views.
        mHandler = new MHandler(this);
    }

    /**
     * Returns null when this fragment is not nested. If the parent is of another type, the cast
     * throws.
     */
    public CollectFragment getCollectFragment() {
        return (CollectFragment) getParentFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View v = View.inflate(getActivity(), R.layout.fragment_collect_emoji_diy, null);
        grid_view = v.findViewById(R.id.grid_view);
        pull_to_refresh = v.findViewById(R.id.pull_to_refresh);
        pull_to_refresh.setOnHeaderRefreshListener(this);
        pull_to_refresh.setPullRefreshEnable(true);
        // Load-more stays off because each load reads the whole table at once.
        pull_to_refresh.setLoadMoreEnable(false);
        no_view_text = v.findViewById(R.id.no_view_text);
        no_view_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getEmojis();
            }
        });
        adapter = new TemplateDetailAdapter(getActivity());
        grid_view.setAdapter(adapter);
        // Runs after the adapter, refresh view and empty text are assigned, because the handler
        // uses all three.
        getEmojis();

        bannerContainer = v.findViewById(R.id.bannerContainer);
        AdManagerModel adManagerModel = new AdManagerModelImpl();
        adManagerModel.loadBannerAd(new RequestCollectBannerBean(getActivity(), bannerContainer));
        return v;
    }

    ViewGroup bannerContainer;

    /**
     * Every call starts a separate thread, so overlapping refreshes run side by side and each
     * posts its own result.
     */
    public void getEmojis() {
        if (getCollectFragment() != null) {
            getCollectFragment().showProgressDialog();
        }
        MyThread thread = new MyThread(this);
        thread.start();
    }

    private static class MyThread extends Thread {
        private SoftReference<CollectDiyFragment> ref;

        MyThread(CollectDiyFragment f) {
            ref = new SoftReference<>(f);
        }

        @Override
        public void run() {
            // If the fragment has already been reclaimed, the thread ends without posting
            // anything.
            CollectDiyFragment fragment = ref.get();
            if (fragment != null) {
                List<TemplateDetailIteam> listTemp = new ArrayList<>();
                if (fragment.dao != null) {
                    List<TemplateDetailIteam> cache_list = fragment.dao.loadAll();
                    if (cache_list != null && !cache_list.isEmpty()) {
                        listTemp.addAll(cache_list);
                        // Example: loadAll returns A, B, C, and the grid receives C, B, A.
                        Collections.reverse(listTemp);
                    }
                    // The field is written here on the worker thread. The message carries this
                    // same list object.
                    fragment.list = listTemp;
                    Message msg = Message.obtain();
                    msg.obj = fragment.list;
                    fragment.mHandler.sendMessage(msg);
                }
            }
        }
    }

    private static class MHandler extends Handler {
        private SoftReference<CollectDiyFragment> ref;

        MHandler(CollectDiyFragment f) {
            ref = new SoftReference<>(f);
        }

        @Override
        public void handleMessage(Message msg) {
            CollectDiyFragment fragment = ref.get();
            if (fragment != null) {
                // Unchecked cast: msg.obj is only ever set to a list of template items.
                List<TemplateDetailIteam> list = (List<TemplateDetailIteam>) msg.obj;
                // For a null or empty result the adapter is not called, so it keeps whatever it
                // held before.
                if (list != null && !list.isEmpty()) {
                    fragment.adapter.setList(list);
                    fragment.showNoViewsFragment(false);
                } else {
                    fragment.showNoViewsFragment(true);
                }
                CollectFragment collectFragment = fragment.getCollectFragment();
                if (collectFragment != null) {
                    collectFragment.dismissProgressDialog();
                }
                // Called after every load, including ones not started by a pull.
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
