/*
 * Hosts two child fragments, a DiagramFragment and a SquareFrag, which two IndicatorTitle tabs
 * switch between, plus a banner pager filled from a network call. onCreateView inflates the
 * layout, adds both children to one container, wires the tabs, shows index 0 and requests the
 * banner. When the banner answer succeeds with entries, onNext sets the pager adapter and starts a
 * Timer. Every 5 s after a 2 s delay, the Timer posts the next page index to BannerHandler.
 * onDestroyView cancels the timer.
 */
package com.landeno.bucketdiagram.square.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.landeno.basemodule.base.BaseFragment;
import com.landeno.basemodule.http.config.BaseResponseCode;
import com.landeno.basemodule.http.manager.HttpManager;
import com.landeno.bucketdiagram.R;
import com.landeno.bucketdiagram.bucketdiagram.view.list.DiagramFragment;
import com.landeno.bucketdiagram.http.ApiRequestID;
import com.landeno.bucketdiagram.square.http.banner.SquareBannerApi;
import com.landeno.bucketdiagram.square.http.banner.SquareBannerItemResult;
import com.landeno.bucketdiagram.square.http.banner.SquareBannerRequest;
import com.landeno.bucketdiagram.square.http.banner.SquareBannerResult;
import com.landeno.bucketdiagram.widget.IndicatorTitle;
import com.landeno.httpmodule.listener.ResponseOnNextListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SquareControllerFragment extends BaseFragment implements ResponseOnNextListener,View.OnClickListener {


    private ViewPager view_pager;
    private List<SquareBannerItemResult> bannerList;
    private Timer timer;
    private TimerTask task;
    private Handler bannerhandler;
    private List<IndicatorTitle> indicatorTitles;
    private FragmentManager childFragManager;
    private List<Fragment> fragments;
    private SquareFrag squareFragment;
    private DiagramFragment diagramFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // Order matters here. initView builds indicatorTitles, which initListener and setSelected
        // read, and showFragment needs the fragments list and manager that initFragment sets up.
        View v = initView();
        initFragment();
        initListener();

        showFragment(0);
        setSelected(0);
        // true is passed on as the progress-cancelable flag for this request.
        request4SquareBanner(true);
        return v;
    }

    private void initListener() {
        for (IndicatorTitle i : indicatorTitles) {
            i.setOnClickListener(this);
        }
    }

    /**
     * Clears every tab, then marks only the given index; an index outside 0..1 throws after all
     * tabs have already been cleared.
     */
    private void setSelected(int index) {
        for (IndicatorTitle title : indicatorTitles) {
            title.setSelected(false);
        }
        indicatorTitles.get(index).setSelected(true);
    }

    /**
     * Both children are added once to the same container and later toggled with hide and show
     * instead of being replaced, so each keeps its instance across tab switches.
     */
    private void initFragment() {
        this.fragments = new ArrayList<>();
        squareFragment = new SquareFrag();
        diagramFragment = new DiagramFragment();
        this.fragments.add(diagramFragment);
        this.fragments.add(squareFragment);
        this.childFragManager = getChildFragmentManager();
        FragmentTransaction ft = childFragManager.beginTransaction();
        for (Fragment frag : fragments) {
            ft.add(R.id.frag_square_controller, frag);
        }
        ft.commit();
    }


    public void hideFragments() {
        FragmentTransaction ft = childFragManager.beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                ft.hide(fragment);
            }
        }
        ft.commit();
    }

    /**
     * Uses two transactions, hide all and then show one. Commits run asynchronously but in order,
     * so the chosen child ends up the only visible one.
     */
    public void showFragment(int position) {
        hideFragments();
        Fragment fragment = fragments.get(position);
        FragmentTransaction ft = childFragManager.beginTransaction();
        ft.show(fragment);
        ft.commit();
    }

    @NonNull
    private View initView() {
        View v = View.inflate(getActivity(), R.layout.fragment_square_controll, null);
        view_pager = v.findViewById(R.id.view_pager);
        bannerhandler = new BannerHandler();
        indicatorTitles = new ArrayList<>();
        indicatorTitles.add(v.findViewById(R.id.square_indicator));
        indicatorTitles.add(v.findViewById(R.id.diagram_indicator));

        for (IndicatorTitle title : indicatorTitles) {
            title.setDividerWidth(150);
        }
        return v;
    }

    public void request4SquareBanner(boolean cancelable) {
        SquareBannerRequest request = new SquareBannerRequest();
        // These inherited BaseRequest fields select the banner call on the server side.
        request.a = "packagebanner";
        request.c = "emoji";
        // SQUARE_BANNER is the request ID matched in onNext.
        SquareBannerApi api = new SquareBannerApi(getRxActivity(), request, ApiRequestID.SQUARE_BANNER);
        api.setProgressCancelable(cancelable);
        // HttpManager runs the api and reports back to this fragment through onNext or onError.
        HttpManager manager = new HttpManager();
        manager.getHttpResult(api, this);
    }

    @Override
    public void onNext(Object o, int requestID) {
        // Only SQUARE_BANNER is handled; any other ID falls through without effect.
        switch (requestID) {
            case ApiRequestID.SQUARE_BANNER:
                SquareBannerResult result = (SquareBannerResult) o;
                if (result != null) {
                    // A success code with a null or empty list changes nothing: the pager keeps
                    // any earlier adapter and no timer starts. A non-success code shows the
                    // server's msg instead.
                    if (result.code.equals(BaseResponseCode.CODE_SUCCESS)) {
                        if (result.data != null && !result.data.isEmpty()) {
                            bannerList = result.data;
                            view_pager.setAdapter(new SquarePagerAdapter(getActivity(), bannerList));

                            // initScroll creates a timer only when none exists, so a repeated
                            // answer reuses the running timer, which then reads the new
                            // bannerList.
                            initScroll();

                        }
                    } else {
                        Toast.makeText(getActivity(), result.msg, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    public void onError(Throwable e) {
        Toast.makeText(getActivity(), "加载banner错误", Toast.LENGTH_SHORT).show();
    }

    /**
     * Inner Handler bound to the thread that ran initView. It moves the pager to the index carried
     * in msg.what.
     */
    private class BannerHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if (view_pager != null) {
                int i = msg.what;
                view_pager.setCurrentItem(i);
            }
        }
    }

    private void initScroll() {
        if (timer == null && task == null) {
            timer = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    // This runs on the Timer thread and only computes current+1, wrapping to 0 at
                    // bannerList.size(), so 4 banners cycle 0, 1, 2, 3, 0. setCurrentItem is left
                    // to BannerHandler.
                    if (view_pager != null) {
                        int i = view_pager.getCurrentItem();
                        i++;
                        if (i >= bannerList.size()) {
                            i = 0;
                        }
                        bannerhandler.sendEmptyMessage(i);
                    }
                }
            };
            // The first step comes after 2 s and then one every 5 s.
            timer.schedule(task, 2000, 5000);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the banner timer with its pager; a new view's banner answer starts it again.
        if (timer != null) {
            timer.cancel();
            timer = null;
            task = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab marks itself selected and shows the child fragment at the same list index.
        switch (v.getId()) {
            case R.id.square_indicator:
                setSelected(0);
                showFragment(0);
                break;
            case R.id.diagram_indicator:
                setSelected(1);
                showFragment(1);
                break;
        }
    }
}
