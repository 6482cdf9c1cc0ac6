package com.live.paopao.lives.bean

/**
 * Mirrors ShareinfoBean in camelCase and adds shareName. Every field starts as an empty string.
 */
class ShareParams {
    /**
     * 分享标题
     */
    var shareTitle: String = ""
    /**
     * 分享内容
     */
    var shareContent: String = ""
    /**
     * 分享图
     */
    var shareImg: String = ""
    /**
     * 分享路径
     */
    var shareUrl: String = ""
    /**
     * 分享人名
     */
    var shareName: String = ""
    /**
     * 邀请好友活动 横幅
     */
    var inviteEventBanner: String = ""
    /**
     * 邀请好友活动 跳转地址
     */
    var inviteEventUrl: String = ""
}
