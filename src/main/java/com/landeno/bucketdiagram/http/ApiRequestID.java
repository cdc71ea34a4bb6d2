/*
 * Integer ids that each request carries from its Api constructor to the listener's onNext. There a
 * switch on the id picks which result type to cast the response to and which handler runs, as the
 * screens below do with HOT_EMOJI and HOT_EMOJI_PKG.
 */
package com.landeno.bucketdiagram.http;

/**
 * 请求接口id，用于区分不同的接口
 */
public class ApiRequestID {
    public static final int SQUARE_LIST = 10;//广场接口id
    public static final int SQUARE_BANNER = 11;//广场头部轮播接口id
    public static final int EMOJI_DETAIL = 12;//图符详情接口id
    public static final int HOT_KEYWORDS = 13;//热门关键字
    public static final int HOT_EMOJI = 14;//热门图符
    public static final int HOT_EMOJI_PKG = 15;//热门图符包
    public static final int DIAGRAM_LIST = 16;
    public static final int EMOJI_DETAIL_TOP = 17;//图符详情顶部图符
    public static final int SEARCH_HOT = 18;
    public static final int GET_SPLASH = 19;
    public static final int DIY_HOT_TEMPLATE = 19;//热门模板
    public static final int DIY_LATEST_TEMPLATE = 20;//最新模板
    public static final int DIY_TEMPLATE_SCRIPT = 21;// 模板脚本
    public static final int DIY_RANDOM_TEMP = 22;// 随机模板

    public static final int FLOAT_AD_INFO = 1521;//悬浮窗广告的接口

    public static final int DIY_ZAN_TEMP = 23;// 点赞模板
}
