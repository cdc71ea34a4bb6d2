/*
 * Feeds a ViewPager one page per banner item. instantiateItem builds a full-size, centre-cropped
 * ImageView, adds it to the container and starts a Glide load of the item's imgUrl, showing the
 * launcher loading image until the load completes. destroyItem removes that view again, and the
 * returned ImageView itself is the page key that isViewFromObject matches by identity.
 */
package com.landeno.bucketdiagram.square.view;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.landeno.bucketdiagram.R;
import com.landeno.bucketdiagram.square.http.banner.SquareBannerItemResult;

import java.util.List;

/**
 * The banner pages: one ImageView per banner item, showing its imgUrl.
 */
public class SquarePagerAdapter extends PagerAdapter {

    private Activity context;
    private List<SquareBannerItemResult> list;

    public SquarePagerAdapter(Activity context, List<SquareBannerItemResult> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list yields no pages instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Binding Glide to the application context means the load follows the application's
        // lifecycle, not the activity's.
        Glide.with(context.getApplicationContext())
                .load(list.get(position).imgUrl)
                .apply(new RequestOptions().placeholder(R.mipmap.launcher_loading))
                .into(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
