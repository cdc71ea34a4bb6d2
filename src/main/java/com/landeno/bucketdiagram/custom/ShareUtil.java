/*
 * Builds Umeng share media from an image URL, raw bytes, a Bitmap or an app link, and sends it to
 * WeChat friends, WeChat Moments or QQ. Each static method works alone: it wraps its input in a
 * UMImage, a UMEmoji with a UMImage thumbnail, or a UMWeb page card, then builds a ShareAction on
 * the given Activity, sets the platform and media, and calls share(). The only state the methods
 * share is the constant defaultUrl, which the three app-link methods use when given no link.
 */
package com.landeno.bucketdiagram.custom;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.landeno.bucketdiagram.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMEmoji;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareUtil {
    /**
     * 已知图片链接地址，分享图片给微信好友
     *
     * @param activity 上下文
     * @param url      图片地址
     */
    public static void share2WeChat(Activity activity, String url) {
        // Sends a plain image; the UMEmoji overloads below are the way to send an animated
        // sticker.
        UMImage image = new UMImage(activity, url);
        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(image)
                .share();
    }

    /**
     * 已知图片链接地址，分享表情给微信好友
     *
     * @param activity 上下文
     * @param url      动态图 url地址
     */
    public static void share2WeChatWithEmoji(Activity activity, String url) {
        UMEmoji image = new UMEmoji(activity, url);
        // The thumbnail is built from the same URL as the emoji itself, so no separate preview
        // image is needed.
        image.setThumb(new UMImage(activity, url));
        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(image)
                .share();
    }

    /**
     * 分享表情数据给微信好友
     *
     * @param activity 上下文
     * @param gifbyte  动态图gif数据
     */
    public static void share2WeChatWithEmoji(Activity activity, byte[] gifbyte) {
        // The same byte array feeds both the emoji and its thumbnail.
        UMEmoji image = new UMEmoji(activity, gifbyte);
        image.setThumb(new UMImage(activity, gifbyte));
        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(image)
                .share();
    }


    /**
     * 分享表情图片给微信好友
     *
     * @param activity 上下文
     * @param bm       表情图片
     */
    public static void share2WeChatWithEmoji(Activity activity, Bitmap bm) {
        // The same Bitmap serves as both the emoji and its thumbnail.
        UMEmoji image = new UMEmoji(activity, bm);
        image.setThumb(new UMImage(activity, bm));
        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(image)
                .share();
    }

    /**
     * 分享app链接给微信好友，链接为空时使用默认下载链接
     *
     * @param activity 上下文
     */
    public static void shareApp2WeChat(Activity activity, String title, String text, String logo, String link) {
        // The logo has two fallbacks to the bundled launcher_loading mipmap: an empty or null
        // logo, and a UMImage constructor that throws for the given string. Either way image is
        // non-null when setThumb runs below.
        UMImage image = null;
        if (TextUtils.isEmpty(logo)) {
            image = new UMImage(activity, R.mipmap.launcher_loading);
        } else {
            try {
                image = new UMImage(activity, logo);
            } catch (Exception e) {
                image = new UMImage(activity, R.mipmap.launcher_loading);
            }
        }
        // A null or empty link falls back to the default download page.
        String url = defaultUrl;
        if (!TextUtils.isEmpty(link)) {
            url = link;
        }
        // Title and text are passed through unchecked, so a null title or description reaches the
        // UMWeb as is.
        UMWeb umwechat = new UMWeb(url);
        umwechat.setTitle(title);
        umwechat.setThumb(image);
        umwechat.setDescription(text);
        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(umwechat)
                .share();
    }

    /**
     * 分享app链接给QQ好友，链接为空时使用默认下载链接
     */
    public static void shareApp2QQ(Activity activity, String title, String text, String logo, String link) {
        // Same logo fallback as shareApp2WeChat; only the target platform differs.
        UMImage image = null;
        if (TextUtils.isEmpty(logo)) {
            image = new UMImage(activity, R.mipmap.launcher_loading);
        } else {
            try {
                image = new UMImage(activity, logo);
            } catch (Exception e) {
                image = new UMImage(activity, R.mipmap.launcher_loading);
            }
        }
        // TextUtils.isEmpty is true for both null and "", so either value for link sends
        // defaultUrl, while any non-empty string, even a blank one like " ", is used verbatim.
        String url = defaultUrl;
        if (!TextUtils.isEmpty(link)) {
            url = link;
        }
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(image);
        web.setDescription(text);
        // Unlike the WeChat methods, this one targets SHARE_MEDIA.QQ.
        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.QQ)
                .withMedia(web)
                .share();
    }

    /**
     * 分享app链接给微信朋友圈，链接为空时使用默认下载链接
     *
     * @param activity 上下文
     */
    public static void shareApp2Circle(Activity activity, String title, String text, String logo, String link) {
        // Same logo fallback as the other shareApp2 methods.
        UMImage image = null;
        if (TextUtils.isEmpty(logo)) {
            image = new UMImage(activity, R.mipmap.launcher_loading);
        } else {
            try {
                image = new UMImage(activity, logo);
            } catch (Exception e) {
                image = new UMImage(activity, R.mipmap.launcher_loading);
            }
        }
        String url = defaultUrl;
        if (!TextUtils.isEmpty(link)) {
            url = link;
        }
        UMWeb umwechatCircle = new UMWeb(url);
        umwechatCircle.setTitle(title);
        umwechatCircle.setThumb(image);
        umwechatCircle.setDescription(text);
        // WEIXIN_CIRCLE posts to WeChat Moments rather than to a single friend, as WEIXIN does.
        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(umwechatCircle)
                .share();
    }

    /**
     * 已知图片链接地址，分享图片给QQ好友
     *
     * @param url 图片地址
     */
    public static void share2QQ(Activity activity, String url) {
        UMImage image = new UMImage(activity, url);
        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.QQ)
                .withMedia(image)
                .share();
    }

    /**
     * 分享图片数据给QQ好友
     *
     * @param bytarray 图片数据
     */
    public static void share2QQ(Activity activity, byte[] bytarray) {
        // The bytes are handed to UMImage unchanged; no format or size check happens here.
        UMImage image = new UMImage(activity, bytarray);
        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.QQ)
                .withMedia(image)
                .share();
    }

    /**
     * 分享图片给QQ好友
     *
     * @param bm 图片
     */
    public static void share2QQ(Activity activity, Bitmap bm) {
        UMImage image = new UMImage(activity, bm);
        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.QQ)
                .withMedia(image)
                .share();
    }

    /**
     * The download page that the shareApp2 methods link to when they are given no link.
     */
    public final static String defaultUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.emoji100.chaojibiaoqing";
}
