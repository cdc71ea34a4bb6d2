/*
 * Plain data holder for the button's show flag, icon address and click target, each reachable
 * through its public field or a getter and setter pair.
 */
package com.landeno.bucketdiagram.floatview;

/**
 * The floating button of the float-ad payload.
 */
public class FloatButtonItem {
    /**
     * 1 shows the floating button.
     */
    public int isShow;

    /**
     * 按钮图标
     */
    public String iconUrl;

    /**
     * 点击后打开的地址
     */
    public String iconOpenUrl;

    /**
     * Returns the raw int, not a boolean, so callers compare it with 1 themselves.
     */
    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconOpenUrl() {
        return iconOpenUrl;
    }

    public void setIconOpenUrl(String iconOpenUrl) {
        this.iconOpenUrl = iconOpenUrl;
    }
}
