/*
 * Adapts a list of emoji items for a grid, showing each one as an image loaded through Glide and
 * opening a detail dialog when it is tapped. setData replaces the list and addData appends to it.
 * Both ignore null or empty input, so an empty page never clears what is already shown. Rows reuse
 * inflated views through a ViewHolder kept in the view tag.
 */
package com.landeno.bucketdiagram.bucketdiagram.view.list;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landeno.bucketdiagram.R;
import com.landeno.bucketdiagram.detail.http.EmojiDetailItemResult;
import com.landeno.bucketdiagram.detail.view.EmojiDetailDialog;
import com.landeno.thirdpatrymodule.glide.GlideApp;

import java.util.ArrayList;
import java.util.List;

public class DiagramAdapter extends BaseAdapter {

    private List<EmojiDetailItemResult> list;
    private Activity context ;

    public DiagramAdapter(Activity context) {
        this.context = context;
        list = new ArrayList<>();
    }

    public void setData(List<EmojiDetailItemResult> cacheList) {
        if (cacheList == null || cacheList.isEmpty()) {
            return;
        }
        list.clear();
        list.addAll(cacheList);
        notifyDataSetChanged();
    }

    public void addData(List<EmojiDetailItemResult> cacheList) {
        if (cacheList == null || cacheList.isEmpty()) {
            return;
        }
        list.addAll(cacheList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size() ;
    }

    @Override
    public EmojiDetailItemResult getItem(int i) {
        // There is no bounds check, so i must lie in 0 to getCount()-1, which the grid supplies.
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final EmojiDetailItemResult item = getItem(i);
        ViewHolder vh;
        if (view == null) {
            // The view is inflated without a parent, so the root layout params of adapter_emoji
            // are not resolved against the grid.
            view = View.inflate(context, R.layout.adapter_emoji, null);
            vh = new ViewHolder();
            vh.diagram_view = view.findViewById(R.id.diagram_view);
            vh.is_gif = view.findViewById(R.id.is_gif);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        // The gif label is hidden on every bind, including recycled rows.
        vh.is_gif.setVisibility(View.GONE);
        // With an empty URL the image view is cleared, so a recycled view drops its previous
        // picture.
        if (TextUtils.isEmpty(item.imageUrl)) {
            GlideApp.with(context).clear(vh.diagram_view);
        } else {
            // An OutOfMemoryError thrown while starting the load is caught and printed, so the row
            // is still returned instead of crashing the grid.
            try {
                GlideApp.with(context)
                        .load(item.imageUrl)
                        .placeholder(R.mipmap.launcher_loading)
                        .skipMemoryCache(true)
                        .into(vh.diagram_view);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        // A fresh listener is set on each bind, so a recycled view opens the dialog for its
        // current item and not for the one it first showed.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EmojiDetailDialog.Builder builder = new EmojiDetailDialog.Builder(context,item,true);
                builder.create().show();
            }
        });
        return view;
    }

    public static class ViewHolder {
        ImageView diagram_view;
        TextView is_gif;
    }
}
