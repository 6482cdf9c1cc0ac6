package com.live.paopao.lives.bean

/**
 * Mutable state for one live room; every field starts empty or at a default, never null.
 */
class LiveParams {
    var pushStreamSuccess: Boolean = false//是否已推流成功
    var redBagTime: Long = 0 //距离下次领取红包时间
    var content=""//直播间消息内容
    var publishUrl=""//推流地址
    var roomId=""//聊天室ID
    var myInfo = UserInfo()//我的个人信息
    var anchorInfo = UserInfo()//主播信息
    var otherInfo = UserInfo()//另一个信息 观众端是主播信息 主播端是观众信息
    var imInfo = UserInfo()//im信息
    var music = MusicInfo()//音乐接口返回数据需要的信息
    var liveLogId=""//直播ID 开始直播接口返回的
    var openEar = true //默认打开耳返
    var liveUId=""
    var taskUrl=""//任务地址
    var isPK=""
    var webUrls= WebUrls()//web地址
    /**
     * These are fixed references, so update these objects' fields in place rather than replacing
     * them.
     */
    val shareParams= ShareParams()
    val pk= PKParams()
    val gift= GiftParams()
    val input= InputBean()
    val welcomeWordsList: MutableList<WelcomewordsBean> = ArrayList<WelcomewordsBean>()
    var automsg=""
    var pageIndex: Int = 1
}
