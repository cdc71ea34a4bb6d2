package com.landeno.bucketdiagram.detail.http;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

import java.io.Serializable;

/**
 * One emoji as the server sends it. The same row serves a collected package (pkgCode or packID
 * names the package) and a single collect (isSingleEmoji).
 */
@Entity
public class EmojiDetailItemResult implements Serializable {
    public static final long serialVersionUID = 1000202021L;
    @Id(autoincrement = true)
    public Long id;
    public String title;
    public String imageUrl;
    public String pTime;
    public String pkgCode;
    public String packID;
    /**
     * Set only on the client: true when the user collected this emoji on its own.
     */
    public boolean isSingleEmoji;
    @Generated(hash = 1617429563)
    public EmojiDetailItemResult(Long id, String title, String imageUrl, String pTime,
                                 String pkgCode, String packID, boolean isSingleEmoji) {
        this.id = id;
        this.title = title;
        this.imageUrl = imageUrl;
        this.pTime = pTime;
        this.pkgCode = pkgCode;
        this.packID = packID;
        this.isSingleEmoji = isSingleEmoji;
    }
    @Generated(hash = 1956371853)
    public EmojiDetailItemResult() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getTitle() {
        return this.title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getImageUrl() {
        return this.imageUrl;
    }
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
    public String getPTime() {
        return this.pTime;
    }
    public void setPTime(String pTime) {
        this.pTime = pTime;
    }
    public String getPkgCode() {
        return this.pkgCode;
    }
    public void setPkgCode(String pkgCode) {
        this.pkgCode = pkgCode;
    }
    public String getPackID() {
        return this.packID;
    }
    public void setPackID(String packID) {
        this.packID = packID;
    }
    public boolean getIsSingleEmoji() {
        return this.isSingleEmoji;
    }
    public void setIsSingleEmoji(boolean isSingleEmoji) {
        this.isSingleEmoji = isSingleEmoji;
    }
}
