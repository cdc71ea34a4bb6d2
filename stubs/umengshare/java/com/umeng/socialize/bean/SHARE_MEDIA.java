// Stand-in for com.umeng.socialize.bean.SHARE_MEDIA of Umeng's share SDK (share-core), which is
// not served: the share targets the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ
}
