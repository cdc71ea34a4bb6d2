/*
 * Backs a list whose row 0 is a banner pager and whose later rows each show one emoji package as a
 * title over a preview grid. setData replaces the package list and addData appends to it, and both
 * ignore null or empty input; list position i maps to package i-1. Binding the banner row starts a
 * Timer that computes the next page index off the UI path and posts it through a Handler, which
 * moves the pager. unregisterDataSetObserver cancels that timer. The Handler reaches the adapter
 * only through a SoftReference.
 */
package com.landeno.bucketdiagram.square.view;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landeno.bucketdiagram.R;
import com.landeno.bucketdiagram.detail.http.EmojiPkgItemResult;
import com.landeno.bucketdiagram.detail.view.EmojiDetailActivity;
import com.landeno.bucketdiagram.square.http.banner.SquareBannerItemResult;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SquareAdapter extends BaseAdapter {
    /**
     * TITLE is the view type of row 0 and CONTENT the type of every other row; getViewTypeCount
     * returns 2 to match these two values.
     */
    private static final int TITLE = 0;
    private static final int CONTENT = 1;
    private List<EmojiPkgItemResult> list;
    private Activity context;
    /**
     * Banner entries handed to each SquarePagerAdapter built for row 0; the timer task also reads
     * their count to wrap the page index.
     */
    private List<SquareBannerItemResult> titleList;
    /**
     * timer and task are created together in initScroll and cleared together in
     * unregisterDataSetObserver, so both being null means no auto-scroll is running.
     */
    private TimerTask task;

    /**
     * Pager from the most recently bound banner row; the timer task and the handler act on
     * whichever pager this field holds.
     */
    private ViewPager view_pager;
    private Timer timer;
    private final MyHandler handler;

    public SquareAdapter(Activity context, List<SquareBannerItemResult> titleList) {
        this.context = context;
        this.list = new ArrayList<>();
        this.titleList = titleList;
        this.handler = new MyHandler(this);
    }


    /**
     * Replaces the whole list. Null or empty input returns early, so the old rows stay on screen
     * instead of being cleared.
     */
    public void setData(List<EmojiPkgItemResult> cacheList) {
        if (cacheList == null || cacheList.isEmpty()) {
            return;
        }
        list.clear();
        list.addAll(cacheList);
        // 通知刷新
        notifyDataSetChanged();
    }

    /**
     * Appends to the list, with the same early return on null or empty input.
     */
    public void addData(List<EmojiPkgItemResult> cacheList){
        if (cacheList == null || cacheList.isEmpty()) {
            return;
        }
        list.addAll(cacheList);
        // 通知刷新
        notifyDataSetChanged();

    }
    @Override
    public int getCount() {
        // Adds one slot for the banner row: 3 packages give 4 rows, and an empty list still shows
        // the banner alone.
        return list == null ? 1 : list.size() + 1;
    }

    @Override
    public EmojiPkgItemResult getItem(int i) {
        // Position 0 is the banner and yields null; other positions shift down by one, so position
        // 3 returns list.get(2).
        return list == null || list.isEmpty() || i == 0 ? null : list.get(i-1);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TITLE : CONTENT;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        EmojiPkgItemResult item = getItem(i);
        int type = getItemViewType(i);
        if (type == TITLE) {
            // The banner row is inflated afresh on every bind and ignores the recycled view, so
            // each bind makes a new pager and pager adapter; initScroll then starts a timer only
            // if none is running.
            view = View.inflate(context, R.layout.adapter_square_title, null);
            view_pager = view.findViewById(R.id.view_pager);
            view_pager.setAdapter(new SquarePagerAdapter(context, titleList));
            initScroll();
        } else {
            ViewHolder vh;
            // Content rows reuse a recycled view and its tagged ViewHolder. getItemViewType keeps
            // banner views from being handed to content rows.
            if (view == null) {
                vh = new ViewHolder();
                view = View.inflate(context, R.layout.adapter_square_content, null);

                vh.content_title = view.findViewById(R.id.content_title);
                vh.content_title_layout = view.findViewById(R.id.content_title_layout);
                vh.preview_grid_view = view.findViewById(R.id.preview_grid_view);
                view.setTag(vh);

            } else {
                vh = (ViewHolder) view.getTag();
            }
            vh.content_title.setText(item.title);
            // Only a package that has preview images gets a grid and a clickable title. The click
            // opens EmojiDetailActivity and uses the first image as the logo, which relies on this
            // non-empty check.
            if (item.emoji != null && !item.emoji.isEmpty()) {
                vh.preview_grid_view.setAdapter(new SquareItemAdapter(context, item.emoji));
                vh.content_title_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,EmojiDetailActivity.class);
                        intent.putExtra(EmojiDetailActivity.TITLENAME,item.title);
                        intent.putExtra(EmojiDetailActivity.LOGOURL,item.emoji.get(0).imageUrl);
                        intent.putExtra(EmojiDetailActivity.PKID,item.pkgCode);
                        intent.putExtra(EmojiDetailActivity.SHARE_TITLE,item.shareTitle);
                        intent.putExtra(EmojiDetailActivity.SHARE_TEXT,item.shareText);
                        intent.putExtra(EmojiDetailActivity.SHARE_LOGO_URL,item.shareLogoUrl);
                        intent.putExtra(EmojiDetailActivity.SHARE_SKIN_URL,item.shareSkinUrl);
                        context.startActivity(intent);
                    }
                });
            } else {
                // A package without images gets an empty grid, and its title listener is removed,
                // so a recycled row cannot keep a previous package's click.
                SquareItemAdapter squareAdapter = new SquareItemAdapter(context, new ArrayList());
                vh.preview_grid_view.setAdapter(squareAdapter);
                vh.content_title_layout.setOnClickListener(null);
                squareAdapter.clearData();
            }

        }
        return view;
    }

    private void initScroll() {
        // Keeps one timer while the list holds this adapter, even though getView runs again and
        // again.
        if (timer == null && task == null) {
            timer = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    if (view_pager != null) {
                        // This runs on the Timer thread. It only reads the current page and
                        // computes the next one, wrapping past the last banner to 0 (with 3
                        // banners: 0, 1, 2, 0). The actual page change goes through the handler.
                        int i = view_pager.getCurrentItem();
                        i++;
                        if (i >= titleList.size()) {
                            i = 0;
                        }
                        // msg.what carries the target page index to MyHandler.handleMessage.
                        SquareAdapter.this.handler.sendEmptyMessage(i);
                    }
                }
            };
            // The first step comes after 2 s and then one every 5 s.
            timer.schedule(task, 2000, 5000);
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
        // The list lets go of its adapter when it is replaced or leaves the window, so the timer
        // stops here; the banner row's next bind starts it again.
        if (timer != null) {
            timer.cancel();
            timer = null;
            task = null;
        }
    }

    /**
     * Static nested class, so it holds no hidden link to the adapter.
     */
    private static class MyHandler extends Handler {
        // 使用软引用避免Handler泄露
        private SoftReference<SquareAdapter> ref;

        public MyHandler(SquareAdapter activity) {
            ref = new SoftReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Does nothing once the adapter has been collected or before row 0 has ever been
            // bound; otherwise it moves the pager to the index the timer computed.
            if(ref.get() != null && ref.get().view_pager != null){
                int i = msg.what;
                ref.get().view_pager.setCurrentItem(i);
            }
        }
    }
    /**
     * Views of one content row, stored as the row's tag so a recycled row skips the findViewById
     * lookups.
     */
    public static class ViewHolder {
        TextView content_title;
        RelativeLayout content_title_layout;
        GridView preview_grid_view;
    }

}
