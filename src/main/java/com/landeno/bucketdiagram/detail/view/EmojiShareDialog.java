/*
 * Shows a dialog with three buttons that share an emoji package through ShareUtil, to WeChat, to
 * the circle target and to QQ. The Builder keeps the title, text, logo URL and skin URL passed at
 * construction and hands the same four values to each share call. A single lastClickTime covers
 * all three buttons, so an accepted tap on any of them blocks every button for
 * MIN_CLICK_DELAY_TIME ms. create() must run before any click, since it builds the dialog and
 * registers the Builder as the listener of all three buttons.
 */
package com.landeno.bucketdiagram.detail.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.landeno.bucketdiagram.R;
import com.landeno.bucketdiagram.custom.ShareUtil;

/**
 * 表情包详情页左侧表情长按出现“分享此表情包”文案，点击文案弹出的dialog
 */

public class EmojiShareDialog extends Dialog {
    /**
     * Minimum gap in milliseconds between accepted share taps, read by the Builder's onClick.
     */
    public static final int MIN_CLICK_DELAY_TIME = 2000;//鲁棒性点击超过该时间，可触发点击事件

    public EmojiShareDialog(@NonNull Context context) {
        super(context);
    }

    public EmojiShareDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Builds one EmojiShareDialog and handles its clicks; unlike EmojiDetailDialog it sets no
     * owner activity.
     */
    public static class Builder implements View.OnClickListener {
        private Activity context;
        private EmojiShareDialog dialog;
        private ImageView share_pkg_2_wechat;
        private ImageView share_pkg_2_circle;
        private ImageView share_pkg_2_qq;

        private String shareTitle, shareText, shareLogoUrl, shareSkinUrl;

        private long lastClickTime = 0L;

        /**
         * The four strings are stored as given, with no checks, and reach ShareUtil unchanged.
         */
        public Builder(Activity context, String shareTitle, String shareText, String shareLogoUrl, String shareSkinUrl) {
            this.context = context;
            this.shareTitle = shareTitle;
            this.shareText = shareText;
            this.shareLogoUrl = shareLogoUrl;
            this.shareSkinUrl = shareSkinUrl;
        }

        /**
         * Window features must be requested before content is added, so requestWindowFeature comes
         * before addContentView.
         */
        public EmojiShareDialog create() {
            View view = View.inflate(context, R.layout.dialog_detail_share, null);
            dialog = new EmojiShareDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.addContentView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            share_pkg_2_wechat = view.findViewById(R.id.share_pkg_2_wechat);
            share_pkg_2_wechat.setOnClickListener(this);
            share_pkg_2_circle = view.findViewById(R.id.share_pkg_2_circle);
            share_pkg_2_circle.setOnClickListener(this);
            share_pkg_2_qq = view.findViewById(R.id.share_pkg_2_qq);
            share_pkg_2_qq.setOnClickListener(this);

            return dialog;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.share_pkg_2_wechat:
                    long time4Wechat = System.currentTimeMillis();
                    // Example: a WeChat tap accepted at 5000 ms means a QQ tap at 6000 ms gives
                    // 1000, not above 2000, and is dropped.
                    if (time4Wechat - lastClickTime > MIN_CLICK_DELAY_TIME) {
                        lastClickTime = time4Wechat;
                        Toast.makeText(context, "分享中...", Toast.LENGTH_SHORT).show();
                        ShareUtil.shareApp2WeChat(context, shareTitle, shareText, shareLogoUrl, shareSkinUrl);
                    }
                    break;
                case R.id.share_pkg_2_circle:
                    long timeCircle = System.currentTimeMillis();
                    // Shares the same lastClickTime as the other two buttons, so a recent WeChat
                    // or QQ share also blocks this one.
                    if (timeCircle - lastClickTime > MIN_CLICK_DELAY_TIME) {
                        lastClickTime = timeCircle;
                        Toast.makeText(context, "分享中...", Toast.LENGTH_SHORT).show();
                        ShareUtil.shareApp2Circle(context, shareTitle, shareText, shareLogoUrl, shareSkinUrl);
                    }
                    break;
                case R.id.share_pkg_2_qq:
                    long time4QQ = System.currentTimeMillis();
                    // Only an accepted tap shows the toast, so a dropped tap gives no feedback.
                    if (time4QQ - lastClickTime > MIN_CLICK_DELAY_TIME) {
                        lastClickTime = time4QQ;
                        Toast.makeText(context, "分享中...", Toast.LENGTH_SHORT).show();
                        ShareUtil.shareApp2QQ(context, shareTitle, shareText, shareLogoUrl, shareSkinUrl);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
