/*
 * Plain holder for the floating ad payload. It has five int fields, for the pendant-pack GIF, the
 * meme GIF, the external-link jump mode, whether commenting is enabled and a comment value, plus
 * the FloatButtonItem for the floating button. Each field is public and also has a getter and a
 * setter.
 */
package com.landeno.bucketdiagram.floatview;

public class FloatADItem {
    /**
     * 是否有挂件包GIF
     */
    public int isPkgGif;

    /**
     * 是否有斗图GIF
     */
    public int isDoutuGif;

    /**
     * 跳转外链方式
     */
    public int isOpenApp;
    /**
     * 是否有评论功能
     */
    public int isComment;

    /**
     * 评论
     */
    public int comment;

    /**
     * 悬浮按钮信息
     */
    public FloatButtonItem floatButton;

    /**
     * The int flags are passed through unchanged, and no code here maps their values to meanings,
     * so callers must interpret them.
     */
    public int getIsPkgGif() {
        return isPkgGif;
    }

    public void setIsPkgGif(int isPkgGif) {
        this.isPkgGif = isPkgGif;
    }

    public int getIsDoutuGif() {
        return isDoutuGif;
    }

    public void setIsDoutuGif(int isDoutuGif) {
        this.isDoutuGif = isDoutuGif;
    }

    public int getIsOpenApp() {
        return isOpenApp;
    }

    public void setIsOpenApp(int isOpenApp) {
        this.isOpenApp = isOpenApp;
    }

    public int getIsComment() {
        return isComment;
    }

    public void setIsComment(int isComment) {
        this.isComment = isComment;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public FloatButtonItem getFloatButton() {
        return floatButton;
    }

    public void setFloatButton(FloatButtonItem floatButton) {
        this.floatButton = floatButton;
    }
}
