/*
 * Search entry screen: it shows saved search history and server hot keywords as tag clouds, and
 * starts SearchResultsActivity with the chosen keyword in the "title" extra. History is kept in
 * the private preferences file "historyrecord" as one comma-joined string under "date", which
 * SearchResultsActivity also writes. The list field mirrors that string: initHistoryLayout refills
 * it on every onResume, and save and cleanHistory rewrite it and set a new history adapter. Hot
 * keywords arrive later through onNext after request4HotKeyWords, which runs on create and from
 * the refresh button.
 */
package com.landeno.bucketdiagram.search;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.landeno.basemodule.base.BaseActivity;
import com.landeno.basemodule.http.config.BaseResponseCode;
import com.landeno.basemodule.http.manager.HttpManager;
import com.landeno.bucketdiagram.R;
import com.landeno.bucketdiagram.http.ApiRequestID;
import com.landeno.bucketdiagram.list.http.keywords.HotKeywordsApi;
import com.landeno.bucketdiagram.list.http.keywords.HotKeywordsRequest;
import com.landeno.bucketdiagram.list.http.keywords.HotKeywordsResult;
import com.landeno.httpmodule.listener.ResponseOnNextListener;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements ResponseOnNextListener,View.OnClickListener {
    private TagFlowLayout mHistoryLayout;
    private TagFlowLayout mHotLayout;
    private EditText mEditSearch;
    private TagAdapter mHistoryAdapter;
    /**
     * Opened in onCreate before any history is read; still null before that.
     */
    SharedPreferences mSharedPreferences;
    /**
     * In-memory history, newest first; save replaces this object, so each adapter keeps the list
     * it was built with.
     */
    List<String> list = new ArrayList<>();
    /**
     * Last keyword taken from the input box, a history tag or a hot tag.
     */
    private String mTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serach);
        // The preferences must be open and init must have found the views before initHistoryLayout
        // reads history into the layout.
        mSharedPreferences = getSharedPreferences("historyrecord", MODE_PRIVATE);
        init();
        initHistoryLayout();
        request4HotKeyWords();
        buildHistoryAdapter(list);
        // Runs for any editor action but an Enter key-up. Blank input only shows a toast, and
        // returning true consumes the action in both cases.
        mEditSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Enter on a hardware keyboard comes down and up; only one of them searches.
                if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                }
                mTitle = mEditSearch.getText().toString();
                if (mTitle.trim().length()!=0){
                    save(mTitle);
                    Intent mIntent = new Intent(SearchActivity.this,SearchResultsActivity.class);
                    mIntent.putExtra("title",mTitle);
                    startActivity(mIntent);
                }else {
                    Toast.makeText(SearchActivity.this, "请输入搜索词", Toast.LENGTH_LONG).show();
                }
                return true;
            }
        });
    }
    /**
     * Looks up the views used later and routes the cancel, refresh and clear-history buttons to
     * onClick.
     */
    private void init() {
        mHotLayout = findViewById(R.id.hot_search_layout);
        mHistoryLayout = findViewById(R.id.history_search_layout);
        mEditSearch = findViewById(R.id.edit_search);
        findViewById(R.id.image_history_delet).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.image_refreshs).setOnClickListener(this);
    }
    /**
     * Splits the stored string on commas; String.split drops the trailing empty piece, so
     * "dog,cat," yields two entries. A missing or empty string leaves list and the layout
     * untouched. Entries are appended without clearing list first, so callers must clear it.
     */
    private void initHistoryLayout() {
        String mhistoryDate = mSharedPreferences.getString("date", "");
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        if (mhistoryDate != null && !mhistoryDate.equals("")) {
            String[] mStringHistory = mhistoryDate.split(",");
            for (int i = 0; i < mStringHistory.length; i++) {
                // Only the newest 12 stored entries are added to list.
                if (i >= 12) {
                    mEditor.remove(mStringHistory[i]);
                } else {
                    list.add(mStringHistory[i]);
                }
            }
                    buildHistoryAdapter(list);
                    mHistoryLayout.setAdapter(mHistoryAdapter);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // onCreate has already filled list and onResume follows it on launch, so without this
        // clear every entry would appear twice. Reloading here also shows keywords saved by
        // SearchResultsActivity after returning from it.
        if (list!=null){
            list.clear();
        }
        if (mSharedPreferences != null) {
            initHistoryLayout();
        }

    }
    /**
     * Stores the adapter in mHistoryAdapter but does not attach it; callers must pass it to
     * mHistoryLayout. Each tag shows list[position], and a click opens the results for that text
     * without saving it again.
     */
    private void buildHistoryAdapter(final List<String> list) {
        mHistoryAdapter = new TagAdapter(list) {
            @Override
            public View getView(FlowLayout parent, final int position, Object o) {
                View view = LayoutInflater.from(SearchActivity.this).inflate(R.layout.item_jx_tag, null);
                TextView mTagView = view.findViewById(R.id.item_tag);
                mTagView.setText(list.get(position));
                mTagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mTitle = list.get(position);
                        Intent mIntent = new Intent(SearchActivity.this,SearchResultsActivity.class);
                        mIntent.putExtra("title",mTitle);
                        startActivity(mIntent);
                    }
                });
                return view;

            }
        };
    }
    /**
     * Prepends the trimmed keyword and then removes duplicates while keeping first occurrences, so
     * a repeated keyword moves to the front. It then wipes the file, writes the joined string,
     * commits synchronously and shows a fresh adapter. Example: list [cat, dog] and " dog " give
     * [dog, cat, dog], then [dog, cat], stored as "dog,cat,".
     */
    private void save(String editContent) {
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        // The two branches differ only in this removal loop, which runs when list holds 11 or more
        // entries.
        if (list.size() >= 11) {
            for (int i = 0; i < list.size(); i++) {
                if (i >= 11) {
                    list.remove(i);
                }
            }
            list.add(0, editContent.trim());
            List<String> newList = new ArrayList<String>();
            for (String keyword : list) {
                if (!newList.contains(keyword)) {
                    newList.add(keyword);
                }
            }
            list.clear();
            list = newList;
            // clear() drops every key in "historyrecord", not only "date", so only the rewritten
            // history string remains.
            mEditor.clear();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                // Every entry, the last included, is followed by a comma; a keyword that itself
                // contains a comma comes back as several entries when split on reload.
                sb.append(list.get(i) + ",");
            }
            mEditor.putString("date", sb.toString());
            mEditor.commit();
            buildHistoryAdapter(list);
            mHistoryLayout.setAdapter(mHistoryAdapter);

        } else {
            SharedPreferences.Editor mEditors = mSharedPreferences.edit();
            list.add(0, editContent.trim());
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
            buildHistoryAdapter(list);
            mHistoryLayout.setAdapter(mHistoryAdapter);

        }
    }
    /**
     * Removes only the "date" key, empties list and sets an adapter over the empty list so the
     * tags vanish at once.
     */
    private void cleanHistory() {
        mSharedPreferences.edit().remove("date").commit();
        list.clear();
        buildHistoryAdapter(list);
        mHistoryLayout.setAdapter(mHistoryAdapter);
    }

    /**
     * 查询热门搜索词
     */
    private void request4HotKeyWords() {
        // HOT_KEYWORDS routes the response to the matching case in onNext.
        HotKeywordsRequest request = new HotKeywordsRequest();
        request.a = "keywords";
        request.c = "top";
        HotKeywordsApi api = new HotKeywordsApi(this,request, ApiRequestID.HOT_KEYWORDS);
        // A new HttpManager is made per call; the response comes back to onNext or onError on this
        // activity.
        HttpManager mHttpManager= new HttpManager();
        mHttpManager.getHttpResult(api, this);

    }
    @Override
    public void onNext(Object o, int requestID) {
        // A null result is ignored, so the hot area keeps what it already showed.
        if (o!=null){
            switch (requestID) {
                case ApiRequestID.HOT_KEYWORDS:
                    final HotKeywordsResult keywordResult = (HotKeywordsResult) o;
                    // CODE_SUCCESS marks success; any other code shows the server message.
                    if (keywordResult.code.equals(BaseResponseCode.CODE_SUCCESS)) {
                        // Null or empty data also leaves the previous hot tags in place.
                        if (keywordResult.data != null && !keywordResult.data.isEmpty()) {
                            mHotLayout.setAdapter(new TagAdapter(keywordResult.data) {
                                @Override
                                public View getView(FlowLayout parent, final int position, Object o) {
                                    View view = LayoutInflater.from(SearchActivity.this).inflate(R.layout.item_jx_tag, null);
                                    TextView mTagView = view.findViewById(R.id.item_tag);
                                    // The adapter reads from the captured result's data, so a
                                    // later refresh swaps in a whole new adapter rather than
                                    // changing this one.
                                    mTagView.setText(keywordResult.data.get(position));
                                    mTagView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            mTitle = keywordResult.data.get(position);
                                            // Unlike a history tag, a hot tag click records the
                                            // keyword in history before opening the results.
                                            save(mTitle);
                                            Intent mIntent = new Intent(SearchActivity.this,SearchResultsActivity.class);
                                            mIntent.putExtra("title",mTitle);
                                            startActivity(mIntent);
                                        }
                                    });
                                    return view;

                                }
                            });
                        }
                    }else{
                        Toast.makeText(this,keywordResult.msg,Toast.LENGTH_SHORT).show();
                    }

                    break;
            }
        }

    }

    @Override
    public void onError(Throwable e) {
        // Failures only print the stack trace; the hot area and history stay as they are.
        e.printStackTrace();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.image_refreshs:
                request4HotKeyWords();
                break;
            case R.id.image_history_delet:
                cleanHistory();
                break;
        }
    }
}
