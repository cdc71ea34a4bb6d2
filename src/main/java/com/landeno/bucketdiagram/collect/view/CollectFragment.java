/*
 * Hosts two pages in a ViewPager: single emojis at position 0 and emoji packages at position 1.
 * Two indicator titles stay in step with the current page, and taps on them are ignored when they
 * come too soon after the last one. The fragment owns one non-cancelable progress dialog, which
 * both pages show while loading and dismiss when done. forceRefresh reloads both pages and clears
 * the shared refresh flag.
 */
package com.landeno.bucketdiagram.collect.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landeno.basemodule.base.BaseFragment;
import com.landeno.bucketdiagram.R;
import com.landeno.bucketdiagram.custom.MyConstant;
import com.landeno.bucketdiagram.widget.IndicatorTitle;
import com.landeno.httpmodule.subscribers.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class CollectFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View
        .OnClickListener {
    private ViewPager view_pager;
    /**
     * Index matches page position: 0 is the left title, 1 the right.
     */
    List<IndicatorTitle> indicatorTitles;
    // 屏蔽tab双击切换出现bug问题
    private static final int tikInterval = 500;
    /**
     * Time of the last accepted title tap. It starts at 0, so the first tap always passes.
     */
    private long tikTime;
    /**
     * Kept so forceRefresh can reach the pages. onCreateView reassigns them each time.
     */
    private CollectEmojiFragment emojiFragment;//表情
    private CollectEmojiPkgFragment emojiPkgFragment;//表情包

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle
            savedInstanceState) {
        View v = View.inflate(getActivity(), R.layout.fragment_collect, null);
        view_pager = v.findViewById(R.id.view_pager);
        indicatorTitles = new ArrayList<>();
        indicatorTitles.add(v.findViewById(R.id.left_indicator));
        indicatorTitles.add(v.findViewById(R.id.right_indicator));
        initListener();
        // FragmentPagerAdapter calls getItem only when the child FragmentManager holds no fragment
        // for that position yet. A recreated view therefore takes over the pages that manager kept
        // (tagged "android:switcher:<pager id>:<position>"), and builds new ones only where it
        // holds none.
        Fragment[] fragments = new Fragment[2];
        emojiFragment = (CollectEmojiFragment) getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":0");
        emojiPkgFragment = (CollectEmojiPkgFragment) getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":1");
        if (emojiFragment == null) {
            emojiFragment = new CollectEmojiFragment();
        }
        if (emojiPkgFragment == null) {
            emojiPkgFragment = new CollectEmojiPkgFragment();
        }
        fragments[0] = emojiFragment;
        fragments[1] = emojiPkgFragment;
        // The child manager makes both pages nested fragments, so their getParentFragment returns
        // this fragment.
        view_pager.setAdapter(new MyPagerAdapter(getChildFragmentManager(), fragments));
        view_pager.addOnPageChangeListener(this);
        view_pager.setCurrentItem(0);
        // Marks the left title directly rather than waiting for a page-change callback.
        setSelected(0);
        // Until this runs, showProgressDialog does nothing because the dialog is still null.
        initProgressDialog();
        return v;
    }

    private void initListener() {
        for (IndicatorTitle i : indicatorTitles) {
            i.setOnClickListener(this);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setSelected(position);
    }

    /**
     * Clears every title, then selects one. A location outside 0–1 throws.
     */
    private void setSelected(int location) {
        for (IndicatorTitle i : indicatorTitles) {
            i.setSelected(false);
        }
        indicatorTitles.get(location).setSelected(true);
    }

    /**
     * Both loads share one dialog, so whichever finishes first dismisses it. The flag is cleared
     * whether or not either page exists.
     */
    public void forceRefresh() {
        if (emojiFragment != null) {
            emojiFragment.getEmojis();
        }
        if (emojiPkgFragment != null) {
            emojiPkgFragment.getEmojiPkg();
        }
        MyConstant.needRefreshNativeEmojis = false;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_indicator:
                // One timestamp guards both titles. Example: a tap at 1000 ms is accepted, a tap
                // at 1300 ms is ignored (300 < 500), and one at 1600 ms is accepted.
                if ((System.currentTimeMillis() - tikTime) < tikInterval) {
                    return;
                } else {
                    tikTime = System.currentTimeMillis();
                    setSelected(0);
                    // The indicator is set before the page switch, and onPageSelected then sets it
                    // again.
                    view_pager.setCurrentItem(0);
                }
                break;
            case R.id.right_indicator:
                if ((System.currentTimeMillis() - tikTime) < tikInterval) {
                    return;
                } else {
                    tikTime = System.currentTimeMillis();
                    setSelected(1);
                    view_pager.setCurrentItem(1);
                }
                break;
        }
    }

    private static class MyPagerAdapter extends FragmentPagerAdapter {
        private Fragment[] fragments;

        MyPagerAdapter(FragmentManager fm, Fragment[] fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance. The manager asks only for positions it has no
            // fragment for.
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the pager so it no longer calls back into this fragment.
        if (view_pager != null) {
            view_pager.removeOnPageChangeListener(this);
        }
    }


    private ProgressDialog pd;

    private void initProgressDialog() {
        Context context = getActivity();
        // Created at most once, and only while attached to an activity.
        if (pd == null && context != null) {
            pd = new MyProgressDialog(context);
            pd.setCancelable(false);
        }
    }

    public void showProgressDialog() {
        Context context = getActivity();
        // The isShowing check keeps repeated calls from overlapping loads from showing it again.
        if (pd != null && context != null && !pd.isShowing()) {
            pd.show();
        }
    }

    public void dismissProgressDialog() {
        // A no-op when the dialog is missing or already hidden, so extra dismiss calls are
        // harmless.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }
}
