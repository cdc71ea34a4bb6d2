/*
 * Fills the preview grid inside each package row with up to eight emoji images loaded through
 * Glide, and opens a detail dialog for the tapped one. SquareFragment builds a new instance on
 * each bind, passing either the package's emoji list or a fresh empty list. setData, addData and
 * clearData change that passed-in list in place.
 */
package com.landeno.bucketdiagram.square.view;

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

import java.util.List;

public class SquareItemAdapter extends BaseAdapter {

    private Activity context;
    private List<EmojiDetailItemResult> list;

    public SquareItemAdapter(Activity context) {
        // The one-argument form leaves the list null; getCount then reports 0 and clearData does
        // nothing.
        this(context, null);
    }

    public SquareItemAdapter(Activity context, List<EmojiDetailItemResult> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(List<EmojiDetailItemResult> cacheList) {
        if (cacheList != null && !cacheList.isEmpty()) {
            list.clear();
            list.addAll(cacheList);
            notifyDataSetChanged();
        }
    }

    public void addData(List<EmojiDetailItemResult> cacheList) {
        if (cacheList != null && !cacheList.isEmpty()) {
            list.addAll(cacheList);
            notifyDataSetChanged();
        }
    }

    public void clearData() {
        if (list != null) {
            list.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        int i = list == null ? 0 : list.size();
        // Caps the grid at eight cells; e.g. a package with 12 emoji shows its first 8.
        return i > 8 ? 8 : i;
    }

    @Override
    public EmojiDetailItemResult getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        final EmojiDetailItemResult item = getItem(i);

        ViewHolder vh;
        // Cell views are reused through their tag, and the gif label is hidden again on every
        // bind.
        if (view == null) {
            view = View.inflate(context, R.layout.adapter_emoji, null);
            vh = new ViewHolder();
            vh.diagram_view = view.findViewById(R.id.diagram_view);
            vh.is_gif = view.findViewById(R.id.is_gif);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }

        vh.is_gif.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(item.imageUrl)) {
            try {
                // Skips Glide's memory cache and shows a placeholder while loading; an
                // OutOfMemoryError here is caught so the cell is still returned.
                GlideApp.with(context).load(item.imageUrl).placeholder(R.mipmap.launcher_loading)
                        .skipMemoryCache(true).into(vh.diagram_view);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }

        // A new listener on each bind captures this cell's item, so a reused view opens the right
        // emoji.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmojiDetailDialog.Builder builder = new EmojiDetailDialog.Builder(context, item, true);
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
