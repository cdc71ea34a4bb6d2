package com.landeno.bucketdiagram.detail.http;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

import java.io.Serializable;
import java.util.List;

@Entity
public class EmojiPkgItemResult implements Serializable {
    public static final long serialVersionUID = 1000202020L;
    @Id
    public Long id;
    public String title;
    public int emojiCount;
    public String pTime;
    public int pkStatus;
    public String pkgCode;
    public String isLock;
    public int viewCount;
    public int downCount;
    public String shareTitle;
    public String shareText;
    public String shareLogoUrl;
    public String shareSkinUrl;
    @Transient
    public List<EmojiDetailItemResult> emoji;
    @Generated(hash = 2056648796)
    public EmojiPkgItemResult(Long id, String title, int emojiCount, String pTime,
                              int pkStatus, String pkgCode, String isLock, int viewCount,
                              int downCount, String shareTitle, String shareText,
                              String shareLogoUrl, String shareSkinUrl) {
        this.id = id;
        this.title = title;
        this.emojiCount = emojiCount;
        this.pTime = pTime;
        this.pkStatus = pkStatus;
        this.pkgCode = pkgCode;
        this.isLock = isLock;
        this.viewCount = viewCount;
        this.downCount = downCount;
        this.shareTitle = shareTitle;
        this.shareText = shareText;
        this.shareLogoUrl = shareLogoUrl;
        this.shareSkinUrl = shareSkinUrl;
    }
    @Generated(hash = 1264077271)
    public EmojiPkgItemResult() {
    }
    public Long getId() {
        return this.id;
    }
    public String getTitle() {
        return this.title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public int getEmojiCount() {
        return this.emojiCount;
    }
    public void setEmojiCount(int emojiCount) {
        this.emojiCount = emojiCount;
    }
    public String getPTime() {
        return this.pTime;
    }
    public void setPTime(String pTime) {
        this.pTime = pTime;
    }
    public int getPkStatus() {
        return this.pkStatus;
    }
    public void setPkStatus(int pkStatus) {
        this.pkStatus = pkStatus;
    }
    public String getPkgCode() {
        return this.pkgCode;
    }
    public void setPkgCode(String pkgCode) {
        this.pkgCode = pkgCode;
    }
    public String getIsLock() {
        return this.isLock;
    }
    public void setIsLock(String isLock) {
        this.isLock = isLock;
    }
    public int getViewCount() {
        return this.viewCount;
    }
    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }
    public int getDownCount() {
        return this.downCount;
    }
    public void setDownCount(int downCount) {
        this.downCount = downCount;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getShareTitle() {
        return this.shareTitle;
    }
    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }
    public String getShareText() {
        return this.shareText;
    }
    public void setShareText(String shareText) {
        this.shareText = shareText;
    }
    public String getShareLogoUrl() {
        return this.shareLogoUrl;
    }
    public void setShareLogoUrl(String shareLogoUrl) {
        this.shareLogoUrl = shareLogoUrl;
    }
    public String getShareSkinUrl() {
        return this.shareSkinUrl;
    }
    public void setShareSkinUrl(String shareSkinUrl) {
        this.shareSkinUrl = shareSkinUrl;
    }
}
