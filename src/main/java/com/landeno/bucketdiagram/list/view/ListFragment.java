/*
 * Hosts two list tabs, the emoji fragment and the emoji package fragment, as child fragments
 * switched by two indicator titles. onCreateView gathers the titles in tab order, creates or takes
 * back the child fragments, wires the title clicks and opens tab 0. A click selects the matching
 * title and shows its fragment, and showFragment hides every tab in one transaction before showing
 * the chosen one in another. The class also serves as the reply listener for the hot keyword, hot
 * emoji and hot package requests it can send. It can build a tag adapter whose tags open search
 * results for their keyword.
 */
package com.landeno.bucketdiagram.list.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landeno.basemodule.base.BaseFragment;
import com.landeno.basemodule.http.manager.HttpManager;
import com.landeno.bucketdiagram.R;
import com.landeno.bucketdiagram.detail.view.EmojiDetailAdapter;
import com.landeno.bucketdiagram.http.ApiRequestID;
import com.landeno.bucketdiagram.list.http.emoji.HotEmojiApi;
import com.landeno.bucketdiagram.list.http.emoji.HotEmojiRequest;
import com.landeno.bucketdiagram.list.http.emojipkg.HotEmojiPkgApi;
import com.landeno.bucketdiagram.list.http.emojipkg.HotEmojiPkgRequest;
import com.landeno.bucketdiagram.list.http.keywords.HotKeywordsApi;
import com.landeno.bucketdiagram.list.http.keywords.HotKeywordsRequest;
import com.landeno.bucketdiagram.search.SearchResultsActivity;
import com.landeno.bucketdiagram.widget.IndicatorTitle;
import com.landeno.httpmodule.listener.ResponseOnNextListener;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.ArrayList;
import java.util.List;

public class ListFragment extends BaseFragment implements View.OnClickListener, ResponseOnNextListener {

    private FragmentManager childFragManager;

    /**
     * Index 0 is the emoji title and 1 the package title, the same indices fragments uses.
     */
    private List<IndicatorTitle> indicatorTitles;
    /**
     * Filled in the same order as indicatorTitles, so one index selects both a title and its tab.
     */
    private List<Fragment> fragments;


    private ListEmojiPkgFragment emojiPkgFragment;

    private ListEmojiFragment emojiFragment;
    private EmojiDetailAdapter emojiAdapter;


    private TagAdapter mHotAdapter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View v = View.inflate(getActivity(), R.layout.fragment_list, null);

        indicatorTitles = new ArrayList<>();
        indicatorTitles.add(v.findViewById(R.id.faces_indicator));
        indicatorTitles.add(v.findViewById(R.id.faces_package_indicator));

        for (IndicatorTitle title : indicatorTitles) {
            title.setDividerWidth(150);
        }

        // Order matters: fragments must exist before showFragment runs and the titles before
        // initListener, and the two calls below open tab 0.
        initViews();
        initFragment();
        initListener();

        showFragment(0);
        setSelected(0);
        return v;
    }

    private void initViews() {
        emojiAdapter = new EmojiDetailAdapter(getActivity(), true
        );
    }


    private void request4HotEmojiPkg() {
        HotEmojiPkgRequest request = new HotEmojiPkgRequest();
        request.a = "package";
        request.c = "top";
        // Always page 1 here; paging through later pages happens in ListEmojiPkgFragment.
        request.page = 1;
        HotEmojiPkgApi api = new HotEmojiPkgApi(getRxActivity(), request, ApiRequestID.HOT_EMOJI_PKG);
        api.setProgressCancelable(false);
        new HttpManager().getHttpResult(api, this);
    }

    private void request4HotEmoji() {
        HotEmojiRequest request = new HotEmojiRequest();
        request.a = "topdoutu";
        request.c = "top";
        HotEmojiApi api = new HotEmojiApi(getRxActivity(), request, ApiRequestID.HOT_EMOJI);
        api.setProgressCancelable(false);
        new HttpManager().getHttpResult(api, this);
    }

    private void request4HotKeyWords() {
        HotKeywordsRequest request = new HotKeywordsRequest();

        request.a = "keywords";
        request.c = "top";
        HotKeywordsApi api = new HotKeywordsApi(getRxActivity(), request, ApiRequestID.HOT_KEYWORDS);
        new HttpManager().getHttpResult(api, this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Both titles send their clicks here, told apart by view id; selecting before showing
        // keeps the highlight and the visible tab in step.
        switch (v.getId()) {

            case R.id.faces_indicator:
                setSelected(0);
                showFragment(0);
                break;
            case R.id.faces_package_indicator:
                setSelected(1);
                showFragment(1);
                break;
        }
    }

    /**
     * Replies for HOT_KEYWORDS, HOT_EMOJI and HOT_EMOJI_PKG all arrive here and are ignored.
     */
    @Override
    public void onNext(Object o, int requestID) {
    }

    /**
     * Each tag shows one keyword, and its click starts SearchResultsActivity with that keyword
     * under the "title" extra; position is final so the listener keeps its own tag's keyword.
     */
    private void buildHotAdapter(final ArrayList<String> keywordsList) {
        mHotAdapter = new TagAdapter(keywordsList) {
            @Override
            public View getView(FlowLayout parent, final int position, Object o) {
                // A new view is inflated for every position, with no reuse.
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_jx_tag, null);

                TextView mTagView = view.findViewById(R.id.item_tag);
                mTagView.setText(keywordsList.get(position));

                mTagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent mIntent = new Intent(getActivity(), SearchResultsActivity.class);
                        mIntent.putExtra("title", keywordsList.get(position));
                        startActivity(mIntent);
                    }
                });
                return view;
            }
        };
    }

    @Override
    public void onError(Throwable e) {
        // Errors from any of the three requests are only printed.
        e.printStackTrace();
    }

    /**
     * Both tabs are added to the same container once and then kept. Switching only hides and shows
     * them, so each keeps its view and loaded data. A recreated view takes over the tabs that the
     * child FragmentManager kept or restored (tagged by their index) instead of adding new ones.
     */
    private void initFragment() {
        fragments = new ArrayList<>();
        childFragManager = getChildFragmentManager();
        emojiFragment = (ListEmojiFragment) childFragManager.findFragmentByTag("0");
        emojiPkgFragment = (ListEmojiPkgFragment) childFragManager.findFragmentByTag("1");
        FragmentTransaction ft = childFragManager.beginTransaction();
        if (emojiFragment == null) {
            emojiFragment = new ListEmojiFragment();
            ft.add(R.id.frag_faces_controller, emojiFragment, "0");
        }
        if (emojiPkgFragment == null) {
            emojiPkgFragment = new ListEmojiPkgFragment();
            ft.add(R.id.frag_faces_controller, emojiPkgFragment, "1");
        }
        fragments.add(emojiFragment);
        fragments.add(emojiPkgFragment);
        // A single commit covers both adds, and it adds nothing when both tabs were found by tag.
        ft.commit();
    }

    /**
     * Hides every tab in one transaction, skipping null entries.
     */
    public void hideFragments() {
        FragmentTransaction ft = childFragManager.beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                ft.hide(fragment);
            }
        }
        ft.commit();
    }

    private void initListener() {
        for (IndicatorTitle i : indicatorTitles) {
            i.setOnClickListener(this);
        }
    }

    private void setSelected(int index) {
        for (IndicatorTitle title : indicatorTitles) {
            title.setSelected(false);
        }
        // All titles are cleared first so exactly one stays selected; an index outside 0 to 1
        // throws from the list.
        indicatorTitles.get(index).setSelected(true);
    }

    public void showFragment(int position) {
        // The hide and the show are separate commits, but they run in the order committed, so the
        // chosen tab ends visible.
        hideFragments();
        // position must be 0 or 1, matching the tab order of fragments.
        Fragment fragment = fragments.get(position);
        FragmentTransaction ft = childFragManager.beginTransaction();
        ft.show(fragment);
        ft.commit();
    }
}
