/*
 * Shows paged emoji-package results for the keyword passed in the "title" extra, and lets the user
 * search again from its own box. requestExpressionPackage sends the current page and keyword under
 * request ID 15. onNext or onError then stops the pull-to-refresh indicators, clears loading and
 * either replaces the list (page 1), appends to it (later pages) or shows the no-data view.
 * Pull-down resets page to 1 and pull-up advances it, both guarded by loading. save writes the
 * typed keyword into the same "historyrecord" string that SearchActivity reads.
 */
package com.landeno.bucketdiagram.search;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.landeno.basemodule.base.BaseActivity;
import com.landeno.basemodule.http.config.BaseResponseCode;
import com.landeno.basemodule.http.manager.HttpManager;
import com.landeno.bucketdiagram.R;
import com.landeno.bucketdiagram.list.http.emojipkg.HotEmojiPkgResult;
import com.landeno.bucketdiagram.list.view.ListEmojiPkgAdapter;
import com.landeno.bucketdiagram.widget.refresh.PullToRefreshView;
import com.landeno.httpmodule.listener.ResponseOnNextListener;

import java.util.ArrayList;
import java.util.List;

public class SearchResultsActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterLoadListener, AbsListView.OnScrollListener, ResponseOnNextListener {
    private ListView mListView;
    private ListEmojiPkgAdapter adapter;
    private PullToRefreshView pull_to_refresh;
    /**
     * Set by a pull gesture and cleared when ID 15 answers or fails; it stops a second pull from
     * sending an overlapping request. The first request and editor searches don't set it.
     */
    private boolean loading;
    /**
     * 1-based page read when the request is built, so callers set it before calling
     * requestExpressionPackage.
     */
    private int page = 1;
    private EditText mEditSearchResult;//编辑框
    private String mTitle;
    SharedPreferences mSharedPreferences;
    /**
     * Working copy used only by save; replaced by its deduplicated version on each call.
     */
    List<String> list = new ArrayList<>();
    private TextView mNoData;//没有数据时展示

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        mSharedPreferences = getSharedPreferences("historyrecord", MODE_PRIVATE);
        // The keyword comes from the starting intent; the box is prefilled with it so the user can
        // edit and search again.
        mTitle = getIntent().getStringExtra("title");
        mListView = findViewById(R.id.list_view);
        mEditSearchResult = findViewById(R.id.edit_search_result);
        mEditSearchResult.setText(mTitle);
        mNoData = findViewById(R.id.no_date);
        pull_to_refresh = findViewById(R.id.pull_to_refresh);
        // With both gestures enabled, pull-down calls onHeaderRefresh and pull-up calls
        // onFooterLoad.
        pull_to_refresh.setLoadMoreEnable(true);
        pull_to_refresh.setPullRefreshEnable(true);
        pull_to_refresh.setOnHeaderRefreshListener(this);
        pull_to_refresh.setOnFooterLoadListener(this);
        adapter = new ListEmojiPkgAdapter(this);
        mListView.setAdapter(adapter);
        // The scroll listener is only used to pause and resume image loading.
        mListView.setOnScrollListener(this);
        // Sent after the adapter is attached, so onNext has a list to fill with page 1.
        requestExpressionPackage(mTitle);

        findViewById(R.id.tv_cancel_result).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mEditSearchResult.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Page and adapter are reset before the text is checked, so this happens even for
                // blank input.
                page = 1;
                adapter.setData(null);
                mTitle = mEditSearchResult.getText().toString();

                if (mTitle.trim().length()!=0){
                    // save reads the box text itself, so it stores the same keyword that was just
                    // read, trimmed.
                    save();
                    requestExpressionPackage(mTitle);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEditSearchResult.getWindowToken(), 0);//关闭软键盘
                }else {
                    Toast.makeText(SearchResultsActivity.this, "请输入搜索词", Toast.LENGTH_LONG).show();
                }
                return true;
            }
        });
    }

    /**
     * 搜索表情包
     */
    private void requestExpressionPackage(String keywords) {
        // A fresh request is built from the current page on each call; only the keyword is passed
        // in.
        ExpressionPackageRequest expressionPackageRequest = new ExpressionPackageRequest();
        expressionPackageRequest.a = "package";
        expressionPackageRequest.c = "search";
        expressionPackageRequest.page = page;
        expressionPackageRequest.keywords = keywords;
        // 15 must match the case in onNext, otherwise the response is not handled.
        ExpressionPackageApi mExpressionPackageApi = new ExpressionPackageApi(this,expressionPackageRequest, 15);
        HttpManager mHttpManager= new HttpManager();
        mHttpManager.getHttpResult(mExpressionPackageApi, this);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // While a request from a gesture is still open, a new pull does nothing.
        if (!loading) {
            page = 1;
            loading = true;
            requestExpressionPackage(mTitle);
        }
    }

    @Override
    public void onFooterLoad(PullToRefreshView view) {
        if (!loading) {
            loading = true;
            // Page advances before sending; onError or a non-success code steps it back. Example:
            // page 3 fails, page returns to 2, and the next pull-up asks for 3 again.
            page++;
            requestExpressionPackage(mTitle);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Glide image requests pause while the list moves and resume once it is idle.
        if (scrollState == SCROLL_STATE_IDLE) {
            Glide.with(this).resumeRequests();
        } else {
            Glide.with(this).pauseRequests();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onNext(Object o, int requestID) {
        switch (requestID) {
            case 15:
                // Cleared first so that every outcome below lets the gestures send again.
                loading = false;
                HotEmojiPkgResult emojiPkgResult = (HotEmojiPkgResult) o;
                // With no result the indicators stop, and the page and shown items are kept.
                if (emojiPkgResult == null) {
                    pull_to_refresh.onHeaderRefreshFinish();
                    pull_to_refresh.onFooterLoadFinish();

                } else {
                    if (emojiPkgResult.code.equals(BaseResponseCode.CODE_SUCCESS)) {
                        if (emojiPkgResult.data == null || emojiPkgResult.data.isEmpty()) {
                            pull_to_refresh.onHeaderRefreshFinish();
                            pull_to_refresh.onFooterLoadFinish();
                            // An empty page 1 means no matches, so the no-data view replaces the
                            // list. An empty later page leaves page advanced and the shown items
                            // as they are.
                            if (page == 1) {
                                mNoData.setVisibility(View.VISIBLE);
                                pull_to_refresh.setVisibility(View.GONE);
                            }
                        } else {
                            if (emojiPkgResult.data.size()==0){
                                mNoData.setVisibility(View.VISIBLE);
                                pull_to_refresh.setVisibility(View.GONE);
                            }else {
                                // Any non-empty result shows the list again, undoing an earlier
                                // no-data state.
                                mNoData.setVisibility(View.GONE);
                                pull_to_refresh.setVisibility(View.VISIBLE);
                                if (page == 1) {
                                    // Page 1 replaces the shown items and later pages append; only
                                    // the indicator of the matching gesture is stopped.
                                    adapter.setData(emojiPkgResult.data);
                                    pull_to_refresh.onHeaderRefreshFinish();
                                } else {
                                    adapter.addData(emojiPkgResult.data);
                                    pull_to_refresh.onFooterLoadFinish();
                                }
                            }
                        }
                    } else {
                        // For a non-success code the server message is shown, both indicators
                        // stop and a failed load-more page is asked again, as in onError.
                        if (page > 1) {
                            page--;
                        }
                        pull_to_refresh.onHeaderRefreshFinish();
                        pull_to_refresh.onFooterLoadFinish();
                        Toast.makeText(this, emojiPkgResult.msg, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Stops both indicators and clears loading so the user can retry. A failed load-more takes
     * page back, so the retry asks the same page.
     */
    @Override
    public void onError(Throwable e) {
        if (page > 1) {
            page--;
        }
        pull_to_refresh.onHeaderRefreshFinish();
        pull_to_refresh.onFooterLoadFinish();
        loading = false;
    }
    /**
     * Appends up to 12 stored entries to list and prepends the trimmed box text. It then drops
     * duplicates, keeping first occurrences, wipes the file and writes the comma-joined result.
     * Example: stored "cat,dog," with "dog" typed gives [dog, cat, dog], then [dog, cat], stored
     * as "dog,cat,". Because the new keyword is added after the 12 stored entries are read, up to
     * 13 can be written.
     */
    public void save() {
        String mStr = mEditSearchResult.getText().toString();
        String mhistoryDate = mSharedPreferences.getString("date", "");
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        if (mhistoryDate != null && !mhistoryDate.equals("")) {
            String[] mStringHistory = mhistoryDate.split(",");
            for (int i = 0; i < mStringHistory.length; i++) {
                // Only the newest 12 stored entries are read back; older ones are dropped.
                if (i >= 12) {
                    mEditor.remove(mStringHistory[i]);
                } else {
                    list.add(mStringHistory[i]);
                }
            }
            list.add(0, mStr.trim());
            List<String> newList = new ArrayList<String>();
            for (String keyword : list) {
                if (!newList.contains(keyword)) {
                    newList.add(keyword);
                }
            }
            list.clear();
            list = newList;
            // clear() removes every key in "historyrecord", so only the rewritten "date" string
            // survives.
            mEditor.clear();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                sb.append(list.get(i) + ",");
            }
            mEditor.putString("date", sb.toString());
            mEditor.commit();

        } else {
            // With no stored history a second editor does the write; the one created above is left
            // unused on this path.
            SharedPreferences.Editor mEditors = mSharedPreferences.edit();
            list.add(0, mStr.trim());
            List<String> newList = new ArrayList<String>();
            for (String keyword : list) {
                if (!newList.contains(keyword)) {
                    newList.add(keyword);
                }
            }
            list.clear();
            list = newList;
            mEditors.clear();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                sb.append(list.get(i) + ",");
            }
            mEditors.putString("date", sb.toString());
            mEditors.commit();
        }
    }
}
