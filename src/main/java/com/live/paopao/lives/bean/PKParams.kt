/*
 * Holds PK state as mutable strings, all initially empty: both sides' ids, rooms, nicknames and
 * avatars, plus type, state, time, winner and star counts.
 */
package com.live.paopao.lives.bean

class PKParams {
    var pkId=""
    var fromPkUid=""
    var fromRoomId=""
    var fromPkNick=""
    var fromPkAvatar=""
    var pkType=""
    var pkState=""
    var time=""
    var toUId=""
    var toRoomId=""
    var toNick=""
    var toAvatar=""
    var winUId=""
    var startLiveUId=""
    var toLiveUrl=""
    var msg=""
    var selfLevel=""//pk等级
    var pkForBidMsg=""
    var liveId=""
    var liveStar=""//主播获得星币数
    var rivalId=""
    var rivalStar=""//对方获得星币数
}
