/*
 * Uses the Tencent IM SDK to create and join a live room's chat group, and to send entry, chat,
 * gift, follow and combo-gift messages into it. createRoom creates an AVChatRoom group, stores the
 * returned id in middleware.params.roomId and then joins it; the caller's callback gets the id
 * only after the join succeeds. initChat builds a group conversation for that roomId once and
 * caches it. The custom-element senders go through that conversation and send nothing while it is
 * null, so initChat must run after roomId is set. Text chat uses the V2 API with roomId directly,
 * and several senders echo a successful send locally through the middleware.
 */
package com.live.paopao.lives.manager

import android.app.Activity
import com.live.paopao.lives.bean.ChatBean
import com.live.paopao.lives.bean.TextBarrageBean
import com.live.paopao.lives.contract.TIMManagerContract
import com.live.paopao.lives.event.CustomEventFactory
import com.live.paopao.lives.helper.ChatHelper
import com.live.paopao.lives.helper.TIMMessageHelper
import com.live.paopao.lives.middleware.LiveMiddleware
import com.live.paopao.util.ToastUtil
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMGroupManager
import com.tencent.imsdk.TIMGroupMemberInfo
import com.tencent.imsdk.TIMGroupSettings
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageOfflinePushSettings
import com.tencent.imsdk.TIMUserConfig
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import org.json.JSONException

class TIMManager(private val middleware: LiveMiddleware) : TIMManagerContract {
    override fun destroy() {

    }

    private lateinit var activity: Activity

    override fun bindActivity(activity: Activity) {
        this.activity = activity
    }

    /**
     * The group is named from the anchor's user id and created with an empty member list. On
     * failure only a toast is shown and callBack never runs.
     */
    override fun createRoom(callBack: (String) -> Unit) {
        //创建直播间
        createTimRoom(middleware.params.anchorInfo.userId + "的直播间", "AVChatRoom", ArrayList(),
            object : TIMValueCallBack<String> {
                override fun onSuccess(roomId: String) {
                    // Storing roomId before joining lets initChat and sendTextMessage target this
                    // group later.
                    middleware.params.roomId = roomId
                    joinGroup(roomId, callBack)
                }

                override fun onError(code: Int, desc: String?) {
                    ToastUtil.show("聊天房间创建失败，请重新尝试")
                }
            })
    }

    override fun joinGroup(roomId: String, callBack: (String) -> Unit) {
        //创建完直播间之后 加入此直播间
        V2TIMManager.getInstance().joinGroup(roomId, "", object : V2TIMCallback {
            override fun onSuccess() {
                callBack(roomId)
            }

            override fun onError(code: Int, desc: String?) {
                // The failure toast depends on role: the anchor is told that starting the
                // broadcast failed, anyone else that joining the room failed. callBack is not
                // called.
                if (middleware.params.myInfo.userId == middleware.params.anchorInfo.userId) {
                    ToastUtil.show( "开播失败,请尝试切换网络环境或重启app")
                } else {
                    ToastUtil.show( "加入直播间失败,请尝试切换网络环境或重启app")
                }
            }
        })
    }

    /**
     * Cached group conversation, null until initChat; each custom-message sender skips sending
     * while it is null.
     */
    private var conversation: TIMConversation? = null

    override fun initChat() {
        // Built only once, so a later change to roomId does not reach a conversation that already
        // exists.
        if (conversation == null) {
            //实例化对象
            conversation = com.tencent.imsdk.TIMManager.getInstance().getConversation(TIMConversationType.Group, middleware.params.roomId)
        }
    }

    override fun sendEnterMessage(callBack: () -> Unit) {
        val enterBean = ChatHelper.getMyInfo(middleware.params.myInfo)
        // The entry payload is built as a string from the user's info, then stored as the custom
        // element's UTF-8 bytes, the default of toByteArray.
        val sMsg = TIMMessageHelper.sendEnterMessage(enterBean)

        val elem = TIMCustomElem()
        val message = TIMMessage()
        elem.data = sMsg.toByteArray()
        message.addElement(elem)

        val timOfflinePushSettings = TIMMessageOfflinePushSettings()
        // Offline push is turned off for this in-room broadcast; the gift, follow and combo-gift
        // senders do the same.
        timOfflinePushSettings.isEnabled = false
        message.offlinePushSettings = timOfflinePushSettings

        conversation?.let {
            it.sendMessage(message, object : TIMValueCallBack<TIMMessage> {
                override fun onError(code: Int, desc: String) {

                }

                // callBack runs only after a successful send.
                override fun onSuccess(p0: TIMMessage?) {
                    callBack()
                }
            })
        }
    }

    override fun sendTextMessage(bean: ChatBean) {
        val message = TIMMessageHelper.getTextMessage(bean)
        //聊天数据发给群id为roomId的群中
        V2TIMManager.getInstance().sendGroupTextMessage(message, middleware.params.roomId,
            V2TIMMessage.V2TIM_PRIORITY_NORMAL,object : V2TIMValueCallback<V2TIMMessage> {
                override fun onError(code: Int, desc: String?) {

                }

                override fun onSuccess(p0: V2TIMMessage?) {
                    val userInfo = middleware.params.myInfo
                    val myInfo = ChatHelper.getMyInfo(userInfo)
                    myInfo.msg = message
                    myInfo.type = 0
                    middleware.showMessage(bean)
                    // After a successful send the original bean is shown in local chat. If it is
                    // flagged as barrage, a TextBarrageBean is also built from the sender's
                    // profile and animated; hideState "1" maps to true.
                    if (bean.barrage) {
                        val beans = TextBarrageBean()
                        beans.userId = userInfo.userId
                        beans.userName = userInfo.nickName
                        beans.avatar = userInfo.avatar
                        beans.content = bean.msg
                        beans.hideState = userInfo.hideState == "1"
                        middleware.showTextBarrageAnim(beans)
                    }
                }

        })
    }

    override fun sendGiftMessage(callBack: () -> Unit) {
        val message = TIMMessage()
        val elem = TIMCustomElem()
        // The element's desc labels the message kind, and its data is the gift payload built from
        // the current params.
        elem.desc = "live_sendgift"
        elem.data = TIMMessageHelper.getGiftMessage(middleware.params)
        message.addElement(elem)

        val timOfflinePushSettings = TIMMessageOfflinePushSettings()
        timOfflinePushSettings.isEnabled = false
        message.offlinePushSettings = timOfflinePushSettings
        conversation?.let {
            it.sendMessage(message, object : TIMValueCallBack<TIMMessage> {
                override fun onSuccess(timMessage: TIMMessage) {
                    callBack()
                    // After the caller's callback runs, the sent message is passed to
                    // CustomEventFactory and relevantEvent is run on the event it produces.
                    val fabricate = CustomEventFactory(middleware, timMessage).fabricate()
                    fabricate.relevantEvent()
                }

                override fun onError(code: Int, s: String) {

                }
            })
        }
    }

    override fun sendFollowMessage() {
        val message = TIMMessage()
        val elem = TIMCustomElem()
        elem.desc = "follow_msg"
        elem.data = TIMMessageHelper.getFollowMessage(middleware.params)
        val timOfflinePushSettings = TIMMessageOfflinePushSettings()
        timOfflinePushSettings.isEnabled = false
        message.offlinePushSettings = timOfflinePushSettings
        // Unlike the other senders, this one checks addElement and sends only when it returns 0.
        if (message.addElement(elem) == 0) {
            conversation?.let {
                it.sendMessage(message, object : TIMValueCallBack<TIMMessage> {
                    override fun onSuccess(timMessage: TIMMessage?) {
                        val bean = ChatBean()
                        bean.type = 0
                        bean.system = true
                        // On success a local system line with the user's nickname announces the
                        // follow; nothing is shown on error.
                        bean.msg = middleware.params.myInfo.nickName + "关注了主播, " + "下次直播会收到提醒!"
                        middleware.showMessage(bean)
                    }

                    override fun onError(code: Int, s: String) {

                    }
                })
            }
        }
    }

    @Throws(JSONException::class)
    override fun sendFastGiftMessage() {
        val message = TIMMessage()
        val elem = TIMCustomElem()
        elem.desc = "live_sendgift_totalliansong"
        elem.data = TIMMessageHelper.getSendFastGift(middleware.params)
        message.addElement(elem)
        val timOfflinePushSettings = TIMMessageOfflinePushSettings()
        timOfflinePushSettings.isEnabled = false
        message.offlinePushSettings = timOfflinePushSettings

        if (conversation == null) {
            return
        }
        conversation?.let {
            it.sendMessage(message, object : TIMValueCallBack<TIMMessage> {
                override fun onSuccess(timMessage: TIMMessage?) {
                    val bean = ChatBean()
                    bean.type = 0
                    bean.fromNickName = middleware.params.gift.nickName
                    bean.monthTag = middleware.params.gift.monthTag
                    bean.weekTag = middleware.params.gift.weekTag
                    // String flags map to true only when equal to "1". userLevel and liveLevel are
                    // parsed with toInt, which throws NumberFormatException inside this callback
                    // if the text is not numeric.
                    bean.guard = middleware.params.imInfo.guard=="1"
                    bean.manage = middleware.params.imInfo.manager=="1"
                    bean.level = middleware.params.imInfo.userLevel.toInt()
                    bean.liveLevel = middleware.params.imInfo.liveLevel.toInt()
                    bean.hideState = middleware.params.imInfo.hideState=="1"
                    bean.fansTeam = middleware.params.imInfo.fans=="1"
                    bean.fansTeamName = middleware.params.imInfo.fansName
                    bean.msg = "连送给主播" + middleware.params.gift.giftName
                    bean.gift = true
                    bean.giftId = middleware.params.gift.giftId
                    bean.giftNumber = middleware.params.gift.giftNumber.toString()
                    middleware.showMessage(bean)
                }

                override fun onError(code: Int, s: String) {

                }
            })
        }
    }

    /**
     * Each account becomes an initial TIMGroupMemberInfo; createRoom passes none, so the group
     * starts with no listed members.
     */
    private fun createTimRoom(groupName: String, groupType: String, accountLists: List<String>, callback: TIMValueCallBack<String>) {
        val members = ArrayList<TIMGroupMemberInfo>()
        for (account in accountLists) {
            members.add(TIMGroupMemberInfo(account))
        }

        val param = TIMGroupManager.CreateGroupParam(groupType, groupName)
        param.setMembers(members)


        TIMGroupManager.getInstance().createGroup(param, callback)

        // The group-info and member-info option flags are ORed onto zero, so each equals its plain
        // sum: 4 + 4096 + 16384 = 20480 for group info and 8 + 32 = 40 for member info.
        val timGroupSettings = TIMGroupSettings()
        val option = TIMGroupSettings.Options()
        var flag : Long = 0
        flag = flag or (4 + 4096 + 16384).toLong()
        option.setFlags(flag)
        option.addCustomTag("Test")
        timGroupSettings.setGroupInfoOptions(option)
        val memOptions = TIMGroupSettings.Options()
        var memFlag : Long = 0
        memFlag = memFlag or (8 + 32).toLong()
        memOptions.setFlags(memFlag)
        timGroupSettings.setMemberInfoOptions(memOptions)

        val config = TIMUserConfig()
        config.groupSettings = timGroupSettings
        // The settings take effect by assigning a newly built TIMUserConfig that carries them as
        // the SDK's user config.
        com.tencent.imsdk.TIMManager.getInstance().userConfig = config
    }

}
