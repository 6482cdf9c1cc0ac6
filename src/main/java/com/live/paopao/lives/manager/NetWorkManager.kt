/*
 * Wraps the live-room server calls behind NetWorkManagerContract, with the shared state in
 * middleware.params. Each method builds a key=value query string from those params or its
 * arguments and turns it into a sign with DESUtrl.encryptDESWithId. It sends that sign through
 * RetrofitHelper on the io scheduler and handles the response on the Android main thread. Several
 * success handlers write results back into middleware.params, such as web links, live state and
 * the follow, manager and forbid flags, so later requests read the updated values. Every
 * subscription goes into one CompositeDisposable that destroy clears. bindActivity must be called
 * before any endLive response arrives, because its failure path finishes the bound activity.
 */
package com.live.paopao.lives.manager

import android.app.Activity

import com.live.paopao.bean.General
import com.live.paopao.bean.LiveGiftList
import com.live.paopao.bean.LiveroomactBean
import com.live.paopao.bean.OpenLiveBean
import com.live.paopao.live.bean.AudienceEnterLiveBean
import com.live.paopao.live.bean.EndRewardListInfo
import com.live.paopao.live.bean.LiveUserListInfoWithOther
import com.live.paopao.live.bean.NewGiftBean
import com.live.paopao.live.bean.Urllist
import com.live.paopao.lives.bean.GiftListBean
import com.live.paopao.lives.contract.NetWorkManagerContract
import com.live.paopao.lives.middleware.LiveMiddleware
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.ToastUtil
import com.live.paopao.util.UrlUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.net.URLEncoder

/**
 * Takes its inputs from middleware.params and hands results back either through the callback
 * lambdas or by calling middleware view methods such as fillView and showAudienceList.
 */
class NetWorkManager(private val middleware: LiveMiddleware) : NetWorkManagerContract {
    /**
     * lateinit, so reading it before bindActivity throws UninitializedPropertyAccessException;
     * only the endLive handlers read it.
     */
    private lateinit var activity: Activity
    /**
     * Collects every request subscription so that destroy can dispose of all requests that are
     * still in flight at once.
     */
    private val disposables = CompositeDisposable()

    override fun bindActivity(activity: Activity) {
        this.activity = activity
    }

    override fun destroy() {
        // clear disposes the tracked requests but keeps the container usable, so requests started
        // after destroy are still added and still run.
        disposables.clear()
    }

    /**
     * 获取观众列表
     */
    override fun getAudienceList(callBack: () -> Unit) {
        // If building the sign throws, the exception is only printed, sign keeps its initial
        // value, and the request below is still sent.
        var sign = ""
        try {
            sign =
                DESUtrl.encryptDESWithId("liveuid=${middleware.params.anchorInfo.userId}&roomid=${middleware.params.roomId}&livelogid=${middleware.params.liveLogId}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // subscribeOn and unsubscribeOn run the call and its disposal on io, and observeOn moves
        // both handlers to the main thread, so the views and params can be touched there directly.
        disposables.add(RetrofitHelper.getInstance().getAudienceList(sign).subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The server reports success as the string code "1"; any other code only shows a
                // toast and does not invoke callBack.
                if (it.code == "1") {
                    // The links and params are saved before callBack runs, so the callback and the
                    // fillView call after it already see the updated middleware.params.
                    saveWebUrl(it.result.urllist)
                    saveParams(it)
                    callBack()
                    middleware.fillView(it.result)//填充数据到视图
                    // isNullOrEmpty skips the list update for both a null and an empty user list,
                    // so the previously shown audience stays on screen.
                    if (!it.result.userlist.isNullOrEmpty())
                        middleware.showAudienceList(it.result.userlist)
                } else
                    ToastUtil.show("获取观众列表失败,请重试")
            }, {
                // A transport error still invokes callBack, unlike a non-"1" code, so the caller
                // continues even when no data arrived.
                callBack()
                ToastUtil.show("获取观众列表失败,请重试")
            }))
    }

    /**
     * 获取礼物列表
     */
    override fun getGiftList(callBack: (GiftListBean) -> Unit) {
        var sign = ""
        try {
            sign =
                DESUtrl.encryptDESWithId("ispk=${middleware.params.isPK}&roomid=${middleware.params.roomId}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        disposables.add(RetrofitHelper.getInstance().getGiftList(sign).subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The bean is passed on whatever its code is, so the caller must check it;
                // transport errors are dropped without any message.
                callBack(it)
            }, {
            }))
    }

    /**
     * 发送弹幕
     */
    override fun sendBarrage(callBack: () -> Unit) {
        var sign = ""
        try {
            sign =
                DESUtrl.encryptDESWithId("liveuid=${middleware.params.anchorInfo.userId}&roomid=${middleware.params.roomId}&livelogid=${middleware.params.liveLogId}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        disposables.add(RetrofitHelper.getInstance().sendFlyMsg(sign).subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                // Every non-"1" code and every transport error show the same insufficient-balance
                // toast, whatever the actual cause.
                if (it.code == "1")
                    callBack()
                else
                    ToastUtil.show("泡币余额不足，无法发送弹幕")
            }, {
                ToastUtil.show("泡币余额不足，无法发送弹幕")
            }))
    }

    /**
     * 获取背包
     */
    override fun getBackpackList(callBack: (LiveGiftList) -> Unit) {
        var sign = ""
        try {
            sign =
                DESUtrl.encryptDESWithId("ispk=${middleware.params.isPK}&roomid=${middleware.params.roomId}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        disposables.add(RetrofitHelper.getInstance().getBackpackList(sign).subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                // As in getGiftList, the response reaches the caller unchecked and errors are
                // swallowed.
                callBack(it)
            }, {
            }))
    }

    /**
     * 送礼
     */
    override fun sendGift(callBack: () -> Unit) {
        var sign = ""
        try {
            // With gift.type "1" the live field carries the type itself; any other type still
            // sends live=1 and adds isbag=1, so for example type "2" posts live=1&isbag=1.
            sign = if (middleware.params.gift.type == "1") {
                DESUtrl.encryptDESWithId(
                    "touid=${middleware.params.anchorInfo.userId}" +
                            "&giftid=${middleware.params.gift.giftId}" +
                            "&giftnum=${middleware.params.gift.giftNumber}" +
                            "&live=${middleware.params.gift.type}" +
                            "&roomid=${middleware.params.roomId}" +
                            "&liveuid=${middleware.params.anchorInfo.userId}" +
                            "&livelogid=${middleware.params.liveLogId}"
                )
            } else {
                DESUtrl.encryptDESWithId(
                    "touid=${middleware.params.anchorInfo.userId}" +
                            "&giftid=${middleware.params.gift.giftId}" +
                            "&giftnum=${middleware.params.gift.giftNumber}" +
                            "&live=1" +
                            "&isbag=1" +
                            "&roomid=${middleware.params.roomId}" +
                            "&liveuid=${middleware.params.anchorInfo.userId}" +
                            "&livelogid=${middleware.params.liveLogId}"
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        disposables.add(RetrofitHelper.getInstance().sendGift(sign).subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                // "1" means sent, "-1" is shown as insufficient balance, and any other code shows
                // the server's msg; transport errors are ignored.
                when (it.code) {
                    "1" -> {
                        callBack()
                    }
                    "-1" -> {
                        ToastUtil.show("泡币余额不足，请充值!")
                    }
                    else -> {
                        ToastUtil.show(it.msg)

                    }
                }
            }, {}))
    }

    /**
     * 完成任务
     */
    override fun finishTask(taskId: String, callBack: () -> Unit) {
        var sign = ""
        try {
            sign =
                DESUtrl.encryptDESWithId("taskid=${taskId}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        disposables.add(RetrofitHelper.getInstance().finishTask(sign).subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
            // callBack runs on any parsed response, whatever its code; only transport errors are
            // kept from it and printed.
            callBack()
        }, {
            it.printStackTrace()
        }))
    }

    /**
     * 关注
     */
    override fun follow(callBack: () -> Unit) {
        // The type sent is the opposite of the current state: follow "1" sends type=0, while "0"
        // or any other value sends type=1.
        val followType = if (middleware.params.otherInfo.follow == "1") {
            "0"
        } else {
            "1"
        }

        var sign = ""
        try {
            sign =
                DESUtrl.encryptDESWithId("touserid=${middleware.params.otherInfo.userId}&type=${followType}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        disposables.add(RetrofitHelper.getInstance().follow(sign).subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The local flag flips only after the server confirms, so the follow state in
                // params matches the server's after each successful call.
                if (it.code == "1") {
                    if (middleware.params.otherInfo.follow == "1") {
                        middleware.params.otherInfo.follow = "0"
                    } else {
                        middleware.params.otherInfo.follow = "1"
                    }
                    callBack()
                }
            }, {
                it.printStackTrace()
            }))
    }

    /**
     * 设置/取消管理
     */
    override fun manager(callBack: () -> Unit) {
        // Unlike follow, the current value is sent unchanged as type; for example, manager "1"
        // posts type=1, and on success the local flag becomes "0".
        val manager = middleware.params.otherInfo.manager
        var sign = ""
        try {
            sign =
                DESUtrl.encryptDESWithId("touid=${middleware.params.otherInfo.userId}&type=${manager}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        disposables.add(RetrofitHelper.getInstance().manager(sign).subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                if (it.code == "1") {
                    // Any value other than "1" becomes "1", so an empty or unexpected manager
                    // value is treated as not set.
                    if (middleware.params.otherInfo.manager == "1") {
                        middleware.params.otherInfo.manager = "0"
                    } else {
                        middleware.params.otherInfo.manager = "1"
                    }
                    ToastUtil.show(it.msg)
                    callBack()
                }
            }, {
                it.printStackTrace()
            }))
    }

    /**
     * 禁言
     */
    override fun forbid(callBack: () -> Unit) {
        // Like manager, the current forbid value is sent as type and the local value flips only on
        // code "1".
        val forbid = middleware.params.otherInfo.forbid
        var sign = ""
        try {
            sign = DESUtrl.encryptDESWithId(
                "touid=${middleware.params.otherInfo.userId}&type=${forbid}&roomid=${middleware.params.roomId}&liveuid=${middleware.params.anchorInfo.userId}"
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        disposables.add(RetrofitHelper.getInstance().forbid(sign).subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.code == "1") {
                    // For example, forbid "0" posts type=0 and, after a success, becomes "1".
                    if (middleware.params.otherInfo.forbid == "1") {
                        middleware.params.otherInfo.forbid = "0"
                    } else {
                        middleware.params.otherInfo.forbid = "1"
                    }
                    ToastUtil.show(it.msg)
                    callBack()
                }
            }, {
                it.printStackTrace()
            }))
    }

    /**
     * 踢人
     */
    override fun shot(callBack: () -> Unit) {
        var sign = ""
        try {
            sign =
                DESUtrl.encryptDESWithId("liveuid=${middleware.params.anchorInfo.userId}&roomid=${middleware.params.roomId}&touid=${middleware.params.otherInfo.userId}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        disposables.add(RetrofitHelper.getInstance().getOutAudience(sign).subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({ 
                // The server msg is shown for both outcomes, while callBack runs only on success.
                if (it.code == "1") {
                    callBack()
                }
                ToastUtil.show(it.msg)
            }, {
                it.printStackTrace()
            }))
    }

    /**
     * 请求关闭pk
     */
    override fun requestEndPk(callBack: () -> Unit) {
        var sign = ""
        try {
            sign =
                DESUtrl.encryptDESWithId("roomid=${middleware.params.roomId}&pkid=${middleware.params.pk.pkId}&pktype=${middleware.params.pk.pkType}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        disposables.add(RetrofitHelper.getInstance().endPK(sign)
            .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A failure code shows the server msg and transport errors are only printed, so
                // callBack signals success alone.
                if (it.code == "1")
                    callBack()
                else ToastUtil.show(it.msg)
            }, { it.printStackTrace() }))
    }

    /**
     * 获取活动信息
     */
    override fun getRoomActivity(callBack: (LiveroomactBean) -> Unit) {
        var sign = ""
        try {
            sign =
                DESUtrl.encryptDESWithId("liveuid=${middleware.params.anchorInfo.userId}&roomid=${middleware.params.roomId}&livelogid=${middleware.params.liveLogId}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        disposables.add(RetrofitHelper.getInstance().getRoomActivity(sign).subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                // Only a "1" response reaches callBack; any other code shows msg, and transport
                // errors are printed.
                if (it.code == "1")
                    callBack(it)
                else
                    ToastUtil.show(it.msg)
            }, {
                it.printStackTrace()
            }))
    }

    /**
     * 获取评论输入框数据
     */
    override fun getInputData() {
        var sign = ""
        try {
            sign =
                DESUtrl.encryptDESWithId("liveuid=${middleware.params.anchorInfo.userId}&roomid=${middleware.params.roomId}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        disposables.add(RetrofitHelper.getInstance().gerInputInfo(sign).subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                if (it.code == "1") {
                    // Stores the quick words into params.input so the input panel can read them
                    // later; nothing is returned to the caller.
                    middleware.params.input.quickList = it.result.quickwords
                    middleware.params.input.content
                } else
                    ToastUtil.show(it.msg)
            }, {}))
    }

    /**
     * 开通直播间
     */
    override fun pushLiveRoom(
        roomId: String, roomName: String,
        callBack: (OpenLiveBean) -> Unit
    ) {
        var sign = ""
        try {
            // The title is URL-encoded as UTF-8 so that an "&" or "=" inside it cannot split the
            // query string into extra pairs; livetype is always 0 here.
            sign = DESUtrl.encryptDESWithId("roomid=$roomId&livetitle=${URLEncoder.encode(roomName, "UTF-8")}&livetype=0")
        } catch (e: Exception) {

        }
        disposables.add(RetrofitHelper.getInstance().startLive(sign).subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                // The failure toast is the same for a non-"1" code and for a transport error.
                if (it.code == "1")//1.开直播间成功
                    callBack(it)
                else ToastUtil.show("创建直播间失败,请重试")

            }, {
                ToastUtil.show("创建直播间失败,请重试")
            }))
    }

    /**
     * 结束直播
     */
    override fun endLive(roomId: String, liveLogId: String, callBack: (General) -> Unit) {
        var sign = ""
        try {
            sign = DESUtrl.encryptDESWithId("roomid=$roomId&livelogid=$liveLogId")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        disposables.add(RetrofitHelper.getInstance().endLive(sign).subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // On success the caller gets the response; any other code or a transport error
                // finishes the bound activity without calling back.
                if (it.code == "1") {//1.关播成功

                    callBack(it)
                } else
                    activity.finish()
            }, { activity.finish() }))
    }

    override fun getRewardList(
        liveLogId: String,
        pageIndex: Int,
        callBack: (endRewardListInfo: EndRewardListInfo) -> Unit
    ) {
        var sign = ""
        try {
            // pageIndex is passed through as given, so the caller picks the page numbering.
            sign = DESUtrl.encryptDESWithId("livelogid=$liveLogId&pageindex=$pageIndex")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        disposables.add(RetrofitHelper.getInstance().getEndGiftInfo(sign).subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Non-"1" codes and transport errors are dropped without any feedback, so the
                // caller's callback simply never fires.
                if (it.code == "1") {
                    callBack(it)
                }
            }, {}))
    }

    /**
     * 获取房间信息
     */
    override fun getRoomData(
        userId: String,
        roomId: String,
        callBack: (audienceEnterLiveBean: AudienceEnterLiveBean) -> Unit
    ) {
        var sign = ""
        try {
            // fromtype is sent with an empty value; userId and roomId come from the arguments, not
            // from middleware.params.
            sign = DESUtrl.encryptDESWithId("liveuid=$userId&roomid=$roomId&fromtype=")
        } catch (e: Exception) {
        }
        disposables.add(RetrofitHelper.getInstance().enterLive(sign).subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Only a "1" response reaches callBack; any other code shows the server msg, and
                // transport errors are ignored.
                if (it.code == "1") {//1.进入直播间,获取房间信息成功
                    callBack(it)
                } else
                    ToastUtil.show(it.msg)
            }, {

            }))
    }

    /**
     * 离开直播间
     */
    override fun leaveLive(callBack: (general: General) -> Unit) {
        var sign = ""
        try {
            sign =
                DESUtrl.encryptDESWithId("liveuid=${middleware.params.anchorInfo.userId}&roomid=${middleware.params.roomId}&livelogid=${middleware.params.liveLogId}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        disposables.add(RetrofitHelper.getInstance().leaveLive(sign).subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The same retry toast covers both a non-"1" code and a transport error.
                if (it.code == "1")
                    callBack(it)
                else
                    ToastUtil.show("离开直播间失败，请重试!")
            }, {
                ToastUtil.show("离开直播间失败，请重试!")
            }))
    }

    /**
     * 获取礼物数据
     */
    override fun getNewGift(callBack: (newGiftBean: NewGiftBean) -> Unit) {
        var sign = ""
        try {
            sign =
                DESUtrl.encryptDESWithId("")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        disposables.add(RetrofitHelper.getInstance().getLoginGift(sign).subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                // Only a "1" response reaches callBack; any other code shows the server msg, and
                // transport errors are ignored.
                if (it.code == "1")
                    callBack(it)
                else
                    ToastUtil.show(it.msg)
            }, {}))
    }

    /**
     * 获取下一个直播间
     */
    override fun getNextRoom(
        liveuid: String,
        roomId: String,
        type: String,
        callBack: (general: General) -> Unit
    ) {
        var sign = ""
        try {
            sign =
                DESUtrl.encryptDESWithId("liveuid=$liveuid&roomid=${roomId}&type=${type}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        disposables.add(RetrofitHelper.getInstance().getNextRoom(sign).subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                // A failure code first shows msg, then callBack still runs with the same response,
                // so the caller must check code itself.
                if (it.code != "1")
                    ToastUtil.show(it.msg)
                callBack(it)
            }, {}))
    }


    /**
     * 保存后台给的各种需要用到的链接的数据
     */
    private fun saveWebUrl(urls: Urllist) {
        // Every link is combined with the anchor's user id, so anchorInfo.userId must already be
        // filled before getAudienceList succeeds.
        val userId = middleware.params.anchorInfo.userId//主播id
        val roomId = middleware.params.roomId//房间id

        // Each server link is passed through UrlUtils with the anchor id, and the result replaces
        // the matching field in params.webUrls on every audience-list refresh.
        middleware.params.webUrls.anchorRankUrl = UrlUtils.addParaWithUrl(urls.anchorlist, userId)//主播榜单
        middleware.params.webUrls.pkRankUrl = UrlUtils.addParaWithUrl(urls.pklist, userId)//PK榜单
        middleware.params.webUrls.tyrantRankUrl = UrlUtils.addParaWithUrl(urls.nouveauricheurl, userId)//土豪榜单
        middleware.params.webUrls.charmRankUrl = UrlUtils.addParaWithUrl(urls.charmlist, userId)
        middleware.params.webUrls.passRankUrl = UrlUtils.addParaWithUrl(urls.passlist, userId)//通行证
        middleware.params.webUrls.prismStoneUrl = UrlUtils.addParaWithUrl(urls.prismstone, userId)//棱镜石
        middleware.params.webUrls.dayTaskUrl = UrlUtils.addParaWithUrl(urls.daytask, userId)//每日任务
        middleware.params.webUrls.rechargeUrl = UrlUtils.addParaWithUrl(urls.rechargeone, userId)//充值
        // This is the only link that also gets the room id, through addParaWithUrl2.
        middleware.params.webUrls.guardUrl = UrlUtils.addParaWithUrl2(urls.openguard, userId, roomId)//开通守护
        middleware.params.webUrls.dayRechargeUrl = UrlUtils.addParaWithUrl(urls.dayrecharge, userId)//每日充值
        middleware.params.webUrls.anchorRule = UrlUtils.addParaWithUrl(urls.anchorrule, userId)//主播规则
        middleware.params.webUrls.pkRule = UrlUtils.addParaWithUrl(urls.pkrule, userId)//PK规则
        middleware.params.webUrls.tycoonRule = UrlUtils.addParaWithUrl(urls.tycoonrule, userId)//土豪规则
        middleware.params.webUrls.charmRule = UrlUtils.addParaWithUrl(urls.charmrule, userId)//魅力值规则
        middleware.params.webUrls.anchorTask = UrlUtils.addParaWithUrl(urls.anchortask, userId)//主播任务
    }

    /**
     * 保存参数
     */
    private fun saveParams(bean: LiveUserListInfoWithOther) {
        // Copies the anchor's live state and user level from the audience-list result, overwriting
        // any earlier values in anchorInfo.
        middleware.params.anchorInfo.liveState = bean.result.livestate
        middleware.params.anchorInfo.userLevel = bean.result.userlevel
    }
}
