package com.live.paopao.lives.bean

/**
 * All fields start empty. Names are lowercase except inviteeventUrl, which keeps its capital U.
 */
class ShareinfoBean {
    /**
     * 分享标题
     */
    var sharetitle: String = ""
    /**
     * 分享内容
     */
    var sharecontent: String = ""
    /**
     * 分享图
     */
    var shareimg: String = ""
    /**
     * 分享路径
     */
    var shareurl: String = ""
    /**
     * 邀请好友活动 横幅
     */
    var inviteeventbanner: String = ""
    /**
     * 邀请好友活动 跳转地址
     */
    var inviteeventUrl: String = ""
}
