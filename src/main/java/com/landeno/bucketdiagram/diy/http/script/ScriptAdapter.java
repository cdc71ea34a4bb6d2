/*
 * Backs a list of template phrases. setData swaps in the caller's list, keeping the same object
 * rather than a copy, and asks the list view to redraw. getView fills one recycled row per phrase
 * and styles it by the phrase's selcet flag, so changing an item's selcet and calling
 * notifyDataSetChanged restyles its row.
 */
package com.landeno.bucketdiagram.diy.http.script;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landeno.bucketdiagram.R;

import java.util.List;

/**
 * Lists the phrases of a template, one line each; the selected phrase is drawn in the accent
 * colour on a tinted background.
 */
public class ScriptAdapter extends BaseAdapter {

  private static final int COLOR_NORMAL = 0xFF333333;
  private static final int COLOR_SELECTED = 0xFFFF6A00;
  private static final int BG_SELECTED = 0x22FF6A00;

  private Context context;
  private List<DiyScriptItem> list;

  public ScriptAdapter(Context context) {
    this.context = context;
  }

  public void setData(List<DiyScriptItem> list) {
    this.list = list;
    notifyDataSetChanged();
  }

  @Override public int getCount() {
    // A null list, as before the first setData, counts as empty instead of failing.
    return list == null ? 0 : list.size();
  }

  @Override public DiyScriptItem getItem(int position) {
    return list.get(position);
  }

  @Override public long getItemId(int position) {
    return position;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    // Rows are reused, and a reused row keeps the colours of the phrase it last showed. For that
    // reason both branches below set the text colour and the background.
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.item_diy_script, parent, false);
    }
    TextView tvWords = convertView.findViewById(R.id.item_diy_script_words);
    DiyScriptItem item = getItem(position);
    tvWords.setText(item.getWords());
    if (item.isSelcet()) {
      tvWords.setTextColor(COLOR_SELECTED);
      tvWords.setBackgroundColor(BG_SELECTED);
    } else {
      tvWords.setTextColor(COLOR_NORMAL);
      tvWords.setBackgroundColor(Color.TRANSPARENT);
    }
    return convertView;
  }
}
