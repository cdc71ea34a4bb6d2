/*
 * List adapter that shows template preview images and starts DiyActivity for a tapped row. Callers
 * fill it through addData, which appends, or setList, which replaces the contents. Both ignore
 * null or empty input and trigger a redraw only when rows were added. getView reuses rows through
 * a ViewHolder kept in the view's tag and loads each item's image with Glide. It also binds a
 * click that passes the item's url, code and id as intent extras.
 */
package com.landeno.bucketdiagram.diy.http.temp;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landeno.bucketdiagram.R;
import com.landeno.bucketdiagram.diy.view.DiyActivity;
import com.landeno.thirdpatrymodule.glide.GlideApp;

import java.util.ArrayList;
import java.util.List;

public class TemplateDetailAdapter extends BaseAdapter {

  private Activity                   context;
  private List<TemplateDetailIteam> list;

  public TemplateDetailAdapter(Activity context) {
    this.context = context;
    this.list = new ArrayList<>();
  }

  /**
   * Appends behind the existing rows, so repeated pages accumulate; a null or empty page changes
   * nothing and causes no redraw.
   */
  public void addData(List<TemplateDetailIteam> cacheList) {
    if (cacheList != null && !cacheList.isEmpty()) {
      list.addAll(cacheList);
      notifyDataSetChanged();
    }
  }

  /**
   * A null or empty list leaves the current rows in place rather than clearing them.
   */
  public void setList(List<TemplateDetailIteam> cacheList) {
    if (cacheList != null && !cacheList.isEmpty()) {
      list.clear();
      list.addAll(cacheList);
      notifyDataSetChanged();
    }
  }

  @Override public int getCount() {
    if (list == null) return 0;
    return list.size();
  }

  @Override public com.landeno.bucketdiagram.diy.http.temp
      .TemplateDetailIteam getItem(int i) {
    return list.get(i);
  }

  /**
   * Every row reports id 0, so ids cannot tell rows apart.
   */
  @Override public long getItemId(int i) {
    return 0;
  }

  public static class ViewHolder {
    ImageView diagram_view;
    TextView  is_gif;
  }

  @Override public View getView(int i, View view, ViewGroup viewGroup) {
    final TemplateDetailIteam item = getItem(i);
    ViewHolder viewHolder;
    // A row is inflated only when no recycled view is offered; the holder saves looking up the two
    // child views again on later binds.
    if (view == null) {
      view = View.inflate(context, R.layout.adapter_emoji, null);
      viewHolder = new ViewHolder();
      viewHolder.diagram_view = view
          .findViewById(R.id.diagram_view);
      viewHolder.is_gif =  view
          .findViewById(R.id.is_gif);
      view.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) view.getTag();
    }

    // The marker is hidden on every bind, so a recycled row never keeps a marker shown for an
    // earlier item.
    viewHolder.is_gif.setVisibility(View.GONE);

    if (!TextUtils.isEmpty(item.getGifUrl())) {
      try {
        // Memory cache is skipped, so each bind loads again, with the loading image shown
        // meanwhile. An OutOfMemoryError during the call is printed, and the row is still
        // returned.
        GlideApp.with(context).load(item.gifUrl).placeholder(
            R.mipmap.launcher_loading).skipMemoryCache(true).into(viewHolder
            .diagram_view);
      } catch (OutOfMemoryError error) {
        error.printStackTrace();
      }
    }

    // A fresh listener is set on each bind because the captured item differs whenever the row is
    // recycled for another position.
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        Intent intent = new Intent(context,DiyActivity.class);
        intent.putExtra(DiyActivity.DIY_GIF_URL,item.getGifUrl());
        intent.putExtra(DiyActivity.DIY_TEMP_CODE,item.getTempCode());
        intent.putExtra(DiyActivity.DIY_TEMP_ID,item.getId());
        context.startActivity(intent);
      }
    });

    return view;
  }
}
