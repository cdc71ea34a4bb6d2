/*
 * Lists emoji packages as rows, each with its title and a preview grid of that package's emoji.
 * setData replaces the contents and addData appends, and both ignore a null or empty list, so
 * setData cannot empty the adapter. Tapping a row's title opens EmojiDetailActivity for that
 * package, with its first emoji's image as the logo.
 */
package com.landeno.bucketdiagram.detail.view;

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

import java.util.ArrayList;
import java.util.List;

/**
 * 表情包展示adapter
 */

public class EmojiPkgAdapter extends BaseAdapter {
    private List<EmojiPkgItemResult> list;
    private Activity context;

    public EmojiPkgAdapter(Activity context) {
        this.context = context;
        list = new ArrayList<>();
    }

    /**
     * 为adapter提供数据
     */
    public void setData(List<EmojiPkgItemResult> cacheList) {
        if (cacheList == null || cacheList.isEmpty()) {
            return;
        }
        list.clear();
        list.addAll(cacheList);
        notifyDataSetChanged();
    }

    public void addData(List<EmojiPkgItemResult> cacheList) {
        if (cacheList == null || cacheList.isEmpty()) {
            return;
        }
        list.addAll(cacheList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // list is set in the constructor and never reassigned, so the null test never matches.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so row ids cannot tell packages apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        final EmojiPkgItemResult item = list.get(i);
        // A fresh row caches its three views in a ViewHolder tag, and a recycled row reads them
        // back instead of searching again.
        if (view == null) {
            vh = new ViewHolder();
            view = View.inflate(context, R.layout.adapter_hot_pkg_content, null);
            vh.content_title = view.findViewById(R.id.content_title);
            vh.content_title_layout = view.findViewById(R.id.content_title_layout);
            vh.preview_grid_view = view.findViewById(R.id.preview_grid_view);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        vh.content_title.setText(item.title);
        // A package with no emoji only gets its title. The title click needs the first emoji as
        // the logo, so the click and preview a recycled row kept from another package are cleared.
        if (item.emoji == null || item.emoji.isEmpty()) {
            vh.content_title_layout.setOnClickListener(null);
            vh.preview_grid_view.setAdapter(null);
            return view;
        }
        // The listener captures this position's item, so a recycled row always opens the package
        // it now shows.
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
        // Each bind builds a new preview adapter and attaches it to the grid before handing it the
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
