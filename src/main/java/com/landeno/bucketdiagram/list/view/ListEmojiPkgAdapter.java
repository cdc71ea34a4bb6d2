/*
 * Feeds a ListView with emoji packages: each row shows a package title over a grid preview of its
 * emoji, and tapping the title opens the detail screen with the package title, the first emoji's
 * image URL and the package code. setData replaces the rows and addData appends to them. Both
 * ignore null or empty input, so an empty page never clears what is shown, and both then tell the
 * list to redraw. getView binds one row and reuses a recycled view through the ViewHolder stored
 * as its tag.
 */
package com.landeno.bucketdiagram.list.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landeno.bucketdiagram.R;
import com.landeno.bucketdiagram.detail.http.EmojiPkgItemResult;
import com.landeno.bucketdiagram.detail.view.EmojiDetailActivity;
import com.landeno.bucketdiagram.detail.view.EmojiDetailAdapter;

import java.util.ArrayList;
import java.util.List;

public class ListEmojiPkgAdapter extends BaseAdapter {

    /**
     * Used to inflate rows and, from the click handler, to start the detail screen.
     */
    private Activity context;
    /**
     * Created in the constructor, so it is never null, and changed only through setData and
     * addData.
     */
    private List<EmojiPkgItemResult> list;

    public ListEmojiPkgAdapter(Activity context) {
        this.context = context;
        list = new ArrayList<>();
    }

    public void setData(List<EmojiPkgItemResult> cacheList) {
        if (cacheList == null || cacheList.isEmpty()) {
            return;
        }
        // Clearing first makes a refresh replace the rows: with 20 shown and 10 received, 10
        // remain.
        list.clear();
        list.addAll(cacheList);
        notifyDataSetChanged();
    }

    public void addData(List<EmojiPkgItemResult> cacheList) {
        if (cacheList == null || cacheList.isEmpty()) {
            return;
        }
        // New rows go after the existing ones, so rows already shown keep their positions.
        list.addAll(cacheList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        EmojiPkgItemResult item = list.get(i);

        ViewHolder vh;
        // A null view means a fresh row must be inflated; otherwise the holder in the view's tag
        // saves the findViewById lookups.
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

        // The click handler reads emoji index 0 for the logo, so a row without emoji stops after
        // its title, with the click and preview a recycled row kept from another package cleared.
        if (item.emoji == null || item.emoji.isEmpty()) {
            vh.content_title_layout.setOnClickListener(null);
            vh.preview_grid_view.setAdapter(null);
            return view;
        }

        // A new listener on each bind replaces the one left from the row's previous package, and
        // it captures item, so a click opens the package this row shows now.
        vh.content_title_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, EmojiDetailActivity.class);
                intent.putExtra(EmojiDetailActivity.TITLENAME, item.title);
                intent.putExtra(EmojiDetailActivity.LOGOURL, item.emoji.get(0).imageUrl);
                intent.putExtra(EmojiDetailActivity.PKID, item.pkgCode);
                context.startActivity(intent);
            }
        });

        // Each bind gives the grid its own new adapter, so a recycled row never shows another
        // package's emoji.
        EmojiDetailAdapter adapter = new EmojiDetailAdapter(context, true);
        vh.preview_grid_view.setAdapter(adapter);
        adapter.setData(item.emoji);

        return view;
    }

    private static class ViewHolder {
        TextView content_title;
        RelativeLayout content_title_layout;
        GridView preview_grid_view;
    }
}
