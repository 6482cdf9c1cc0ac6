package com.live.paopao.lives.bean

/**
 * All fields are typed non-null and start as empty strings, so an unset link reads as empty.
 */
class WebUrls {
    var anchorRankUrl:String = ""
    var pkRankUrl:String = ""//pk排行
    var tyrantRankUrl:String = ""//土豪排行
    var charmRankUrl:String = ""//魅力值排行
    var passRankUrl:String = ""//关卡排行
    var prismStoneUrl:String = ""//三棱石定制
    var dayTaskUrl:String = ""//每日任务
    var rechargeUrl:String = ""//充值中心
    var guardUrl:String = ""//守护中心
    var dayRechargeUrl:String = ""//每日充值
    var anchorTask:String = ""//主播任务
    var tycoonRule:String = ""//土豪规则
    var anchorRule:String = ""//主播规则
    var pkRule:String = ""//Pk规则
    var charmRule:String = ""//魅力榜规则
    var activityUrl:String = ""//活动页
}
