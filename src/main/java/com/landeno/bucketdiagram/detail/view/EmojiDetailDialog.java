/*
 * Shows one emoji large in a dialog with actions to collect or uncollect it in the local database,
 * share it to QQ or WeChat, save it to storage, and optionally open its whole package. The nested
 * Builder holds all the state. Its create() inflates the layout, registers itself as click
 * listener, sets the collect label from the stored row, loads the image and a banner ad, and
 * counts the opening. onClick dispatches by view id, and the save action starts a download whose
 * result comes back to onDownLoadComplete or onFailure on the same Builder. Back press asks the
 * owner activity to force an update when it is a HomepageActivity.
 */
package com.landeno.bucketdiagram.detail.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landeno.bucketdiagram.R;
import com.landeno.bucketdiagram.ad.AdEvent;
import com.landeno.bucketdiagram.ad.AdManagerModel;
import com.landeno.bucketdiagram.ad.AdManagerModelImpl;
import com.landeno.bucketdiagram.ad.AppConst;
import com.landeno.bucketdiagram.ad.RequestDialogBannerBean;
import com.landeno.bucketdiagram.application.App;
import com.landeno.bucketdiagram.custom.MyConstant;
import com.landeno.bucketdiagram.custom.ShareUtil;
import com.landeno.bucketdiagram.detail.http.EmojiDetailItemResult;
import com.landeno.bucketdiagram.detail.http.EmojiDetailItemResultDao;
import com.landeno.bucketdiagram.detail.http.EmojiPkgItemResult;
import com.landeno.bucketdiagram.detail.http.EmojiPkgItemResultDao;
import com.landeno.bucketdiagram.download.DownLoadCompleteListener;
import com.landeno.bucketdiagram.download.DownloadUtil;
import com.landeno.bucketdiagram.homepage.HomepageActivity;
import com.landeno.thirdpatrymodule.glide.GlideApp;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 表情包详情页点击大表情dialog
 */

public class EmojiDetailDialog extends Dialog {

    public EmojiDetailDialog(@NonNull Context context) {
        super(context);
    }

    public EmojiDetailDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The owner activity is only set by Builder.create(), so a dialog built straight through a
        // constructor skips this refresh.
        if (getOwnerActivity() != null && getOwnerActivity() instanceof HomepageActivity) {
            ((HomepageActivity) getOwnerActivity()).forceUpdate();
        }
    }

    /**
     * One Builder serves one dialog, and create() must run before any click, since onClick and
     * collect() use the views and the dialog that create() assigns.
     */
    public static class Builder implements
            View.OnClickListener, DownLoadCompleteListener {
        private Activity context;
        private EmojiDetailItemResult result;//当前选中的表情内容
        private EmojiDetailDialog dialog;
        private LinearLayout collect_layout;//收藏按钮布局
        private LinearLayout send_2_qq_layout;//分享到qq布局
        private LinearLayout send_2_wechat_layout;//分享到微信布局
        private LinearLayout save_layout;//保存图片布局
        private TextView collect_tv;//收藏按钮文案
        private ImageView detail_emoji;//大表情
        private Button scan_emoji_pkg;//查看全部
        private boolean showScanPkg;//是否展示`查看全部`按钮

        /**
         * Stops a second download from starting while one runs; both download callbacks set it
         * back to false.
         */
        private boolean downLoading = false;//是否在下载中

        /**
         * Shared by the QQ and WeChat buttons, so an accepted tap on either blocks both for
         * MIN_CLICK_DELAY_TIME ms.
         */
        private long lastClickTime = 0L;
        public static final int MIN_CLICK_DELAY_TIME = 2000;//鲁棒性点击超过该时间，可触发点击事件

        private EmojiDetailItemResultDao dao;
        private EmojiPkgItemResultDao pkgDao;

        /**
         * Both DAOs come from the application-wide session; result is the row that collect()
         * inserts, updates or deletes.
         */
        public Builder(Activity context, EmojiDetailItemResult result, boolean showScanPkg) {
            this.context = context;
            this.result = result;
            this.showScanPkg = showScanPkg;
            dao = App.getInstances().getDaoSession().getEmojiDetailItemResultDao();
            pkgDao = App.getInstances().getDaoSession().getEmojiPkgItemResultDao();
        }

        /**
         * banner广告
         */
        ViewGroup bannerContainer;

        @SuppressLint("WrongViewCast")
        public EmojiDetailDialog create() {
            View view = View.inflate(context, R.layout.dialog_detail_emoji, null);
            // The owner activity is what lets EmojiDetailDialog.onBackPressed reach
            // HomepageActivity.
            dialog = new EmojiDetailDialog(context);
            dialog.setOwnerActivity(context);
            // Window features must be requested before content is added, so this comes before
            // addContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.addContentView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            collect_layout = view.findViewById(R.id.collect_layout);
            collect_layout.setOnClickListener(this);
            collect_tv = view.findViewById(R.id.collect_tv);
            send_2_qq_layout = view.findViewById(R.id.send_2_qq_layout);
            send_2_qq_layout.setOnClickListener(this);
            send_2_wechat_layout = view.findViewById(R.id.send_2_wechat_layout);
            send_2_wechat_layout.setOnClickListener(this);
            save_layout = view.findViewById(R.id.save_layout);
            save_layout.setOnClickListener(this);
            scan_emoji_pkg = view.findViewById(R.id.scan_emoji_pkg);
            // With both codes empty there is no package to open, so the button is hidden whatever
            // the caller passed.
            if (TextUtils.isEmpty(result.pkgCode) && TextUtils.isEmpty(result.packID)) {//qq表情收集办没有查看，本地表情收藏的也没有查看，只有微信跳转来的表情才有pkgcode
                showScanPkg = false;
            }
            if (showScanPkg) {
                scan_emoji_pkg.setVisibility(View.VISIBLE);
                scan_emoji_pkg.setOnClickListener(this);
            } else {
                scan_emoji_pkg.setVisibility(View.GONE);
            }
            // The cancel label shows only when a stored row exists and is flagged as a single
            // emoji, the same test collect() uses to choose its branch.
            collect_tv.setText(dao.load(result.id) != null && dao.load(result.id).isSingleEmoji ? R.string.collect_emoji_cancel : R.string.collect_emoji);
            detail_emoji = view.findViewById(R.id.detail_emoji);
            try {
                // skipMemoryCache keeps the large image out of Glide's memory cache; an
                // OutOfMemoryError while starting the load is only printed, and the dialog is
                // still returned.
                GlideApp.with(context)
                        .load(result.imageUrl)
                        .placeholder(R.mipmap.launcher_loading)
                        .skipMemoryCache(true)
                        .into(detail_emoji);
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
            }

            bannerContainer = view.findViewById(R.id.bannerContainer);
            AdManagerModel adManagerModel = new AdManagerModelImpl();
            adManagerModel.loadBannerAd(new RequestDialogBannerBean(context, bannerContainer));

            // Each create() raises the shared open counter and then posts an AdEvent to
            // subscribers of the default EventBus.
            AppConst.openCount++;
            EventBus.getDefault().post(new AdEvent());
            return dialog;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.collect_layout://收藏/取消收藏
                    collect();
                    break;
                case R.id.send_2_qq_layout://发给qq好友
                    long time4QQ = System.currentTimeMillis();
                    // Example: an accepted tap at 10000 ms sets lastClickTime, a tap at 11500 ms
                    // gives 1500, not above 2000, and is ignored, while a tap at 12001 ms is
                    // accepted.
                    if (time4QQ - lastClickTime > MIN_CLICK_DELAY_TIME) {
                        lastClickTime = time4QQ;
                        Toast.makeText(context, "分享中……", Toast.LENGTH_SHORT).show();
                        ShareUtil.share2QQ(context, result.imageUrl);
                    }
                    break;
                case R.id.send_2_wechat_layout://发给微信好友
                    long time4Wechat = System.currentTimeMillis();
                    if (time4Wechat - lastClickTime > MIN_CLICK_DELAY_TIME) {
                        lastClickTime = time4Wechat;
                        Toast.makeText(context, "分享中……", Toast.LENGTH_SHORT).show();
                        ShareUtil.share2WeChatWithEmoji(context, result.imageUrl);
                    }
                    break;
                case R.id.save_layout://保存本地
                    // From API 23 both storage permissions are checked at run time; a missing one
                    // shows a toast and leaves the switch without requesting it or downloading.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            Toast.makeText(context, "请打开文件读写权限", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            Toast.makeText(context, "请打开文件读写权限", Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                    // The flag is set before startDownload, so a repeat tap during the download
                    // does nothing.
                    if (!downLoading) {
                        downLoading = true;
                        DownloadUtil.startDownload(context, result.imageUrl, this);
                    }
                    break;
                case R.id.scan_emoji_pkg:
                    Intent intent = new Intent(context, EmojiDetailActivity.class);
                    intent.putExtra(EmojiDetailActivity.TITLENAME, result.title);
                    intent.putExtra(EmojiDetailActivity.LOGOURL, result.imageUrl);
                    // pkgCode wins over packID; create() shows this button only when at least one
                    // of them is non-empty.
                    if (!TextUtils.isEmpty(result.pkgCode)) {
                        intent.putExtra(EmojiDetailActivity.PKID, result.pkgCode);
                    } else {
                        intent.putExtra(EmojiDetailActivity.PKID, result.packID);
                    }
                    context.startActivity(intent);
                    // The dialog is closed once the package page has been started.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * 下载完成
         *
         * @param filePath 保存的路径
         */
        @Override
        public void onDownLoadComplete(final String filePath) {
            // The flag is reset before the null check, so saving works again even when no toast
            // can be shown.
            downLoading = false;
            if (context == null) {
                return;
            }
            // runOnUiThread lets the toast be shown whichever thread delivers the callback.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "文件已成功保存在" + filePath + "下", Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onFailure() {
            downLoading = false;
            // Unlike the complete callback, this shows its toast on the calling thread.
            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
        }

        /**
         * 收藏/取消收藏
         */
        public void collect() {
            MyConstant.needRefreshNativeEmojis = true;//收藏发生变化，标记为重新刷新本地

            // Uncollect branch. packID falls back to pkgCode only when packID is null, not when it
            // is empty.
            if (dao.load(result.id) != null && dao.load(result.id).isSingleEmoji) {
                String packID;
                if (result.packID == null) {
                    packID = result.pkgCode;
                } else {
                    packID = result.packID;
                }

                // An emoji naming no package (both codes null) is matched with isNull, since a
                // query argument must not be null.
                List<EmojiPkgItemResult> list = pkgDao.queryBuilder().where(packID == null ? EmojiPkgItemResultDao.Properties.PkgCode.isNull() : EmojiPkgItemResultDao.Properties.PkgCode.eq(packID)).build().list();
                // If no stored package has this code, the row was kept only for the single
                // collection and is deleted; otherwise the row stays for its package with the flag
                // cleared.
                if (list.isEmpty()) {
                    dao.delete(result);//移除单独收藏的表情
                } else {
                    result.isSingleEmoji = false;
                    dao.update(result);
                }
                Toast.makeText(context, "已取消收藏", Toast.LENGTH_SHORT).show();
                collect_tv.setText(R.string.collect_emoji);
            } else {
                // Collect branch: a new row is inserted, and a row already stored, such as one
                // kept for a package, is updated with the flag set.
                result.isSingleEmoji = true;//添加表情
                if (dao.load(result.id) == null) {
                    dao.insert(result);
                } else {
                    dao.update(result);
                }
                Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
                collect_tv.setText(R.string.collect_emoji_cancel);
            }
        }
    }
}
