/*
 * Grid adapter for an emoji package's items. setData replaces the list and addData appends to it;
 * both ignore null or empty input, so the grid keeps its old items. getView binds each cell's
 * image and sends a tap to EmojiDetailListener when one is set, or else opens EmojiDetailDialog
 * with showScanpkg.
 */
package com.landeno.bucketdiagram.detail.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landeno.bucketdiagram.R;
import com.landeno.bucketdiagram.detail.http.EmojiDetailItemResult;
import com.landeno.thirdpatrymodule.glide.GlideApp;

import java.util.ArrayList;
import java.util.List;

public class EmojiDetailAdapter extends BaseAdapter {
    private Activity                   context;
    private List<EmojiDetailItemResult> list;
    /**
     * Only forwarded to EmojiDetailDialog, so it has no effect when a listener is set.
     */
    private boolean                    showScanpkg;

    public EmojiDetailAdapter(Activity context, boolean showScanpkg) {
        this.context = context;
        this.list = new ArrayList<>();
        this.showScanpkg = showScanpkg;
    }

    private EmojiDetailListener listener;

    public interface EmojiDetailListener {
        void onMainShow(EmojiDetailItemResult result);
    }

    public void setListener(EmojiDetailListener listener) {
        this.listener = listener;
    }

    /**
     * Clears and refills the list. A null or empty list is ignored instead of clearing the grid.
     */
    public void setData(List<EmojiDetailItemResult> cacheList) {
        if (cacheList != null && !cacheList.isEmpty()) {
            this.list.clear();
            this.list.addAll(cacheList);
            notifyDataSetChanged();
        }
    }

    public void addData(List<EmojiDetailItemResult> cacheList) {
        if (cacheList != null && !cacheList.isEmpty()) {
            this.list.addAll(cacheList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public EmojiDetailItemResult getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Reuses recycled cells through the ViewHolder stored in the tag, and inflates a new cell only
     * when view is null.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final EmojiDetailItemResult item = getItem(i);
        ViewHolder vh = null;
        if (view == null) {
            view = View.inflate(context, R.layout.adapter_emoji, null);
            vh = new ViewHolder();
            vh.diagram_view = view.findViewById(R.id.diagram_view);
            vh.is_gif = view.findViewById(R.id.is_gif);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }

        vh.is_gif.setVisibility(View.GONE);// 初始化；否则item复用可能出现数据脏乱

        // With an empty url no load starts, and a reused cell's earlier image or load is cleared.
        if (!TextUtils.isEmpty(item.imageUrl)) {
            try {
                GlideApp.with(context)
                        .load(item.imageUrl)
                        .placeholder(R.mipmap.launcher_loading)
                        .skipMemoryCache(true)
                        .into(vh.diagram_view);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        } else {
            GlideApp.with(context).clear(vh.diagram_view);
        }

        // A new listener is attached on each bind and captures this position's item, so a recycled
        // cell reports the item it now shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMainShow(item);
                } else {
                    EmojiDetailDialog.Builder builder = new EmojiDetailDialog.Builder(context, item, showScanpkg);
                    builder.create().show();
                }
            }
        });

        return view;
    }

    /**
     * Holds the views found once per inflated cell, so later binds skip findViewById.
     */
    public static class ViewHolder {
        ImageView diagram_view;
        TextView  is_gif;
    }
}
