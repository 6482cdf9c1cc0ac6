/*
 * Declares the HTTP contract for the app's backend: Retrofit turns each method into a POST to a
 * relative path and resolves that path against the base URL set where the service is built. Nearly
 * every call is form-encoded and carries its whole request in one field named param, so the caller
 * must build that string before calling. The few multipart calls send a map of parts instead. Each
 * method returns an RxJava Observable; with Retrofit's RxJava adapter the request runs only when
 * that Observable is subscribed, and it then emits the converted body or an error. Nothing here
 * keeps state between calls.
 */
package com.live.paopao.retrofit

import com.live.paopao.bean.FastChatBean
import com.live.paopao.bean.FollowYou
import com.live.paopao.bean.FriendDetail
import com.live.paopao.bean.General
import com.live.paopao.bean.LiveGiftList
import com.live.paopao.bean.LiveroomactBean
import com.live.paopao.bean.LoginMobileInfoBean
import com.live.paopao.bean.MyJoinFansTeamListBean
import com.live.paopao.bean.MyPhoto
import com.live.paopao.bean.MySeatBean
import com.live.paopao.bean.OpenLiveBean
import com.live.paopao.bean.SearchListBean
import com.live.paopao.bean.UserDynamicList
import com.live.paopao.bean.Wallet
import com.live.paopao.dynamic.bean.DynamicCommentBean
import com.live.paopao.dynamic.bean.DynamicFindListBean
import com.live.paopao.live.bean.AudienceEnterLiveBean
import com.live.paopao.live.bean.EndRewardListInfo
import com.live.paopao.live.bean.HomeLiveJsonBean
import com.live.paopao.live.bean.IDoGiftBean
import com.live.paopao.live.bean.LiveDayRankBean
import com.live.paopao.live.bean.LiveListBean
import com.live.paopao.live.bean.LiveUserListInfoWithOther
import com.live.paopao.live.bean.LuckyGetGiftBean
import com.live.paopao.live.bean.LuckyRouletteBean
import com.live.paopao.live.bean.NewGiftBean
import com.live.paopao.live.bean.OnLineUserListBean
import com.live.paopao.live.bean.PkRankBean
import com.live.paopao.live.bean.RedBagListBean
import com.live.paopao.live.bean.UserInfoBean
import com.live.paopao.live.bean.first.FirstChargeBean
import com.live.paopao.live.bean.special.SpecialGiftBean
import com.live.paopao.lives.bean.GiftListBean
import com.live.paopao.lives.bean.IncomeDetailBean
import com.live.paopao.login.bean.MostSendBean
import com.live.paopao.mail.bean.VisitorBean
import com.live.paopao.main.bean.LiveNoticeBean
import com.live.paopao.main.bean.StartIndexBean
import com.live.paopao.mine.bean.AnchorAuthBean
import com.live.paopao.mine.bean.AuthorFansBean
import com.live.paopao.mine.bean.BaseBean
import com.live.paopao.mine.bean.GuardBean
import com.live.paopao.mine.bean.LabelItem
import com.live.paopao.mine.bean.LiveQuestionBean
import com.live.paopao.mine.bean.MyBackpack
import com.live.paopao.mine.bean.MyPacket
import com.live.paopao.mine.bean.PersonalCenterInfoBean
import com.live.paopao.mine.bean.PersonalInfoBean
import com.live.paopao.mine.bean.PretendListBean
import com.live.paopao.mine.bean.PretendTypeBean
import com.live.paopao.mine.bean.StudyVideoBean
import com.live.paopao.mine.bean.UserAuthDetails
import com.live.paopao.mine.bean.UserLevelBean
import com.live.paopao.model.youth.bean.YouthModelBean
import com.norrarel.paopao.framework.net.Response
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap

/**
 * Only methods are declared, so an instance comes from Retrofit's create call. The return type of
 * each method decides which bean the body is converted into. Some paths appear twice, either with
 * different result types (live/getBagGiftList.ashx) or under different names (api/follow.ashx,
 * live/setUserManage.ashx), so the method chosen fixes the decoded shape.
 */
interface RetrofitServer {
    //交友
    @FormUrlEncoded
    @POST("api/startindex.ashx")
    fun startIndex(@Field("param") param: String): Observable<StartIndexBean>
    //直播间礼物列表
    @FormUrlEncoded
    @POST("gift/getgiftlist.ashx")
    fun getGiftList(@Field("param") param: String):Observable<GiftListBean>


    /**
     * Converts the gift service's wallet reply into Wallet; the Field annotation adds param as the
     * only form field, so any other value the server needs must already be inside it.
     */
    @FormUrlEncoded
    @POST("gift/getmywallet.ashx")
    fun getWallet(@Field("param") param: String) :Observable<Wallet>

    //获取充值
    @FormUrlEncoded
    @POST("gift/getdiamand.ashx")
    fun getMyCoin(@Field("param") param: String) :Observable<General>

    //本次互动收益
    @FormUrlEncoded
    @POST("event/GetUserInviteAwardLog.ashx")
    fun getUserInviteAward(@Field("param") param: String) :Observable<IncomeDetailBean>

    //我的背包
    @FormUrlEncoded
    @POST("live/getBagGiftList.ashx")
    fun getBackpack(@Field("param") param: String) :Observable<MyBackpack>
    //历史背包
    @FormUrlEncoded
    @POST("live/getBagGiftList.ashx")
    fun getBackpackList(@Field("param") param: String) :Observable<LiveGiftList>
    //赠送礼物
    @FormUrlEncoded
    @POST("gift/sendgift.ashx")
    fun sendGift(@Field("param") param: String) :Observable<General>
    //获取用户认证类型
    @FormUrlEncoded
    @POST("gift/getUserAuthType.ashx")
    fun getUserAuthType(@Field("param") param: String) :Observable<UserAuthDetails>
    //提现接口
    @FormUrlEncoded
    @POST("gift/outnewcash.ashx")
    fun outCash(@Field("param") param: String) : Observable<General>
    //申请提现
    @FormUrlEncoded
    @POST("gift/pushcash.ashx")
    fun pushCash(@Field("param") param: String) :Observable<General>
    //获取发现动态列表
    @FormUrlEncoded
    @POST("dynamic/getFindList.ashx")
    fun getFindList(@Field("param") param: String) :Observable<DynamicFindListBean>
    //获取关注推荐数据
    @FormUrlEncoded
    @POST("dynamic/getFollowList.ashx")
    fun getFollowList(@Field("param") param: String) :Observable<DynamicFindListBean>

    /**
     * The result is decoded straight into PersonalCenterInfoBean; unlike the MyInfo/ calls below,
     * it is not wrapped in the framework Response type.
     */
    @FormUrlEncoded
    @POST("api/myinfo.ashx")
    fun getPersonCenterInfo(@Field("param") param: String): Observable<PersonalCenterInfoBean>

    /**
     * Search results arrive as one SearchListBean; any paging the server does must be requested
     * through param.
     */
    @FormUrlEncoded
    @POST("api/searchList.ashx")
    fun getSearchList(@Field("param") param: String): Observable<SearchListBean>
    //进入直播间
    @FormUrlEncoded
    @POST("live/enterRoom.ashx")
    fun enterLive(@Field("param") param: String): Observable<AudienceEnterLiveBean>
    //发送评论
    @FormUrlEncoded
    @POST("dynamic/addComment.ashx")
    fun postComment(@Field("param") param: String): Observable<General>
    //获取评论列表
    @FormUrlEncoded
    @POST("dynamic/getCommentList.ashx")
    fun requestCommentList(@Field("param") param: String): Observable<DynamicCommentBean>

    /**
     * param is nullable here; when it is null, Retrofit leaves the field out, so the form carries
     * no param entry at all rather than the text null.
     */
    @FormUrlEncoded
    @POST("dynamic/likeDynamic.ashx")
    fun likeDynamic(@Field("param") param: String?): Observable<General>

    /**
     * Decoded as General, the shared result type most action calls in this interface return.
     */
    @FormUrlEncoded
    @POST("dynamic/ShieldDynamic.ashx")
    fun shieldDynamic(@Field("param") param: String): Observable<General>

    /**
     * The path is the room info endpoint while the result type is FastChatBean, so the name, path
     * and bean each point somewhere different; trace changes by path.
     */
    @FormUrlEncoded
    @POST("live/getRoomInfo.ashx")
    fun gerInputInfo(@Field("param") param: String): Observable<FastChatBean>
    //直播间在线人数
    @FormUrlEncoded
    @POST("live/getRoomUserList.ashx")
    fun getAudienceList(@Field("param") param: String): Observable<LiveUserListInfoWithOther>

    //关注列表
    @FormUrlEncoded
    @POST("api/myFollowList.ashx")
    fun postFollowYou(@Field("param") param: String): Observable<List<FollowYou>>
    //粉丝列表
    @FormUrlEncoded
    @POST("api/followMeList.ashx")
    fun postFollowMe(@Field("param") param: String): Observable<List<FollowYou>>

    //关注或取消关注
    @FormUrlEncoded
    @POST("api/follow.ashx")
    fun postFollow(@Field("param") param: String): Observable<General>

    /**
     * Same path, argument and result type as postFollow above, so the two send identical requests
     * and differ only in the name callers use.
     */
    @FormUrlEncoded
    @POST("api/follow.ashx")
    fun follow(@Field("param") param: String): Observable<General>

    //用户信息
    @FormUrlEncoded
    @POST("api/getOtherDetails.ashx")
    fun getOtherDetails(@Field("param") param: String): Observable<FriendDetail>

    //用户动态列表
    @FormUrlEncoded
    @POST("dynamic/getUserDynamicList.ashx")
    fun getUserVideoList(@Field("param") param: String): Observable<UserDynamicList>

    /**
     * Uses the plain live list path and decodes into LiveListBean, which is separate from the
     * HomeLiveJsonBean used by getNewLiveList and getLiveList.
     */
    @FormUrlEncoded
    @POST("live/getLiveList.ashx")
    fun getPKLiveList(@Field("param") param: String): Observable<LiveListBean>

    /**
     * Shares MySeatBean with getSeatList, so a field added to that bean must fit both replies.
     */
    @FormUrlEncoded
    @POST("live/getMySeat.ashx")
    fun getMySeat(@Field("param") param: String): Observable<MySeatBean>

    /**
     * SpecialGiftBean is also the result of getSpecialFreeGift, so the bean has to match both this
     * list reply and the free-gift claim reply.
     */
    @FormUrlEncoded
    @POST("live/getSpecialGiftBagList.ashx")
    fun getSpecialGiftInfo(@Field("param") param: String): Observable<SpecialGiftBean>

    /**
     * Returns the live package's UserInfoBean, a different model from the FriendDetail that
     * getOtherDetails produces.
     */
    @FormUrlEncoded
    @POST("api/getUserSimpleInfo.ashx")
    fun getUserSimpleInfo(@Field("param") param: String): Observable<UserInfoBean>

    /**
     * Decodes into the same MySeatBean as getMySeat, though the path lists seats rather than
     * reading the user's own.
     */
    @FormUrlEncoded
    @POST("live/getSeatList.ashx")
    fun getSeatList(@Field("param") param: String): Observable<MySeatBean>

    /**
     * Buying only yields General, so no seat data comes back through this call.
     */
    @FormUrlEncoded
    @POST("live/buySeat.ashx")
    fun buySeat(@Field("param") param: String): Observable<General>

    /**
     * Room activities are converted into LiveroomactBean.
     */
    @FormUrlEncoded
    @POST("live/getRoomActList.ashx")
    fun getRoomActivity(@Field("param") param: String): Observable<LiveroomactBean>

    /**
     * Returns BaseBean from the mine package rather than General, like changeStudyStatus,
     * finishQuestionTest and usePretend.
     */
    @FormUrlEncoded
    @POST("live/sendThanksMsg.ashx")
    fun sendThanks(@Field("param") param: String): Observable<BaseBean>

    /**
     * OpenLiveBean is produced by this method alone; endLive further down posts to a separate path
     * and returns only General.
     */
    @FormUrlEncoded
    @POST("live/startLive.ashx")
    fun startLive(@Field("param") param: String): Observable<OpenLiveBean>

    /**
     * Wrapped in the framework's Response type, not Retrofit's own, so callers unwrap the payload
     * from it.
     */
    @FormUrlEncoded
    @POST("MyInfo/GetMyInfo.ashx")
    fun getPersonalInfo(@Field("param") param: String): Observable<Response<PersonalInfoBean>>

    /**
     * The payload inside the framework wrapper is decoded as a plain String.
     */
    @FormUrlEncoded
    @POST("MyInfo/UpdateMyInfo.ashx")
    fun postPersonalInfo(@Field("param") param: String): Observable<Response<String>>

    /**
     * Retrofit keeps the nested generic return type, so the converter is asked for a wrapper
     * holding a list of LabelItem.
     */
    @FormUrlEncoded
    @POST("MyInfo/GetUserLabelInfo.ashx")
    fun getPersonalLabel(@Field("param") param: String): Observable<Response<List<LabelItem>>>

    /**
     * Both this and getLiveList decode into HomeLiveJsonBean, so that bean must suit both list
     * replies.
     */
    @FormUrlEncoded
    @POST("live/getNewLiveList.ashx")
    fun getNewLiveList(@Field("param")  param: String): Observable<HomeLiveJsonBean>

    /**
     * Posts to the index list path; the return type is the same as getNewLiveList.
     */
    @FormUrlEncoded
    @POST("live/getIndexLiveList.ashx")
    fun getLiveList(@Field("param") param: String): Observable<HomeLiveJsonBean>

    /**
     * Different path and bean from getAudienceList, so the two online lists cannot be swapped.
     */
    @FormUrlEncoded
    @POST("live/getRoomOnlineUserList.ashx")
    fun getUserOnlineList(@Field("param") param: String): Observable<OnLineUserListBean>

    /**
     * Reads the turntable as LuckyRouletteBean; startLucky posts to a separate path and returns
     * LuckyGetGiftBean.
     */
    @FormUrlEncoded
    @POST("event/GetLuckyTurnTableInfo.ashx")
    fun getLuckyTable(@Field("param") param: String): Observable<LuckyRouletteBean>

    /**
     * Day and week ranks share LiveDayRankBean and differ only in path.
     */
    @FormUrlEncoded
    @POST("live/getSendGiftDayRank.ashx")
    fun getDayRank(@Field("param") param: String): Observable<LiveDayRankBean>

    /**
     * Same bean as getDayRank; only the path changes.
     */
    @FormUrlEncoded
    @POST("live/getSendGiftWeekRank.ashx")
    fun getWeekRank(@Field("param") param: String): Observable<LiveDayRankBean>

    /**
     * Decoded into LuckyGetGiftBean.
     */
    @FormUrlEncoded
    @POST("event/StarLuckyTurnTable.ashx")
    fun startLucky(@Field("param") param: String): Observable<LuckyGetGiftBean>

    /**
     * Returns MyPacket, separate from the RedBagListBean that getRedBagList returns.
     */
    @FormUrlEncoded
    @POST("live/getMyRedbagList.ashx")
    fun getMyRedbagList(@Field("param") param: String): Observable<MyPacket>

    /**
     * Each map key becomes a part name, and its RequestBody supplies the content and media type.
     * JvmSuppressWildcards keeps the Java signature as Map of String to RequestBody, because
     * Retrofit rejects the wildcard type Kotlin would otherwise emit.
     */
    @Multipart
    @POST("gift/userauth.ashx")
    fun postUserCardAuth(@PartMap params: Map<String, @JvmSuppressWildcards RequestBody>): Observable<General>

    /**
     * Ends a PK and yields only General.
     */
    @FormUrlEncoded
    @POST("pk/endPk.ashx")
    fun endPK(@Field("param") param: String) : Observable<General>

    /**
     * Closes the live session through live/endLive.ashx with a General result.
     */
    @FormUrlEncoded
    @POST("live/endLive.ashx")
    fun endLive(@Field("param") param: String) : Observable<General>

    /**
     * The gift senders reply is decoded into EndRewardListInfo.
     */
    @FormUrlEncoded
    @POST("live/getLiveSendGiftUser.ashx")
    fun getEndGiftInfo(@Field("param") param: String) : Observable<EndRewardListInfo>

    /**
     * Decoded only as General, so whatever the reply carries is read through that type.
     */
    @FormUrlEncoded
    @POST("live/getUpDownLiveInfo.ashx")
    fun getNextRoom(@Field("param") param: String) : Observable<General>

    /**
     * PK contributor ranking arrives as PkRankBean.
     */
    @FormUrlEncoded
    @POST("pk/getContributorRank.ashx")
    fun getPkRank(@Field("param") param: String) : Observable<PkRankBean>

    /**
     * RedBagListBean comes from the live room path, not from the user's own red bag path.
     */
    @FormUrlEncoded
    @POST("live/getLiveRedbagList.ashx")
    fun getRedBagList(@Field("param") param: String) : Observable<RedBagListBean>

    /**
     * kickUser.ashx is reached through this name and returns General.
     */
    @FormUrlEncoded
    @POST("live/kickUser.ashx")
    fun getOutAudience(@Field("param") param: String) :Observable<General>
    //粉丝团列表
    @FormUrlEncoded
    @POST("live/getLiveFansTeamList.ashx")
    fun getLiveFansTeamList(@Field("param") param: String) :Observable<AuthorFansBean>
    //加入粉丝团
    @FormUrlEncoded
    @POST("live/joinFansTeam.ashx")
    fun joinFansTeam(@Field("param") param: String) :Observable<General>
    //我加入的粉丝团列表
    @FormUrlEncoded
    @POST("live/getMyJoinFansTeamList.ashx")
    fun getMyJoinFansTeamList(@Field("param") param: String) :Observable<MyJoinFansTeamListBean>

    //举报上传
    @Multipart
    @POST("api/jubao.ashx")
    fun postReport(@PartMap params: Map<String, @JvmSuppressWildcards RequestBody>): Observable<General>
    //禁言
    @FormUrlEncoded
    @POST("live/forbidUserMsg.ashx")
    fun forbid(@Field("param") param: String) :Observable<General>
    //离开直播间
    @FormUrlEncoded
    @POST("live/levelRoom.ashx")
    fun leaveLive(@Field("param") param: String) :Observable<General>

    //设置管理员
    @FormUrlEncoded
    @POST("live/setUserManage.ashx")
    fun manager(@Field("param") param: String) :Observable<General>
    //更换座位
    @FormUrlEncoded
    @POST("live/UseMySeat.ashx")
    fun changeMySeat(@Field("param") param: String) :Observable<General>
    /**
     * Reads the login gift as NewGiftBean; getGift below claims it through a different path with
     * the same bean.
     */
    @FormUrlEncoded
    @POST("gift/getUserLoginGift.ashx")
    fun getLoginGift(@Field("param") param: String): Observable<NewGiftBean>
    /**
     * Shares NewGiftBean with getLoginGift, so that bean must fit both the read reply and the
     * claim reply.
     */
    @FormUrlEncoded
    @POST("gift/ReceiveUserLoginGift.ashx")
    fun getGift(@Field("param") param: String): Observable<NewGiftBean>
    /**
     * Same path and argument as manager above, so both send the same request.
     */
    @FormUrlEncoded
    @POST("live/setUserManage.ashx")
    fun setLiveManger(@Field("param") param:String):Observable<General>
    /**
     * First-charge gift config decodes into FirstChargeBean.
     */
    @FormUrlEncoded
    @POST("event/GetFirstPayGiftConfig.ashx")
    fun getFirstGift(@Field("param") param:String):Observable<FirstChargeBean>
    /**
     * Converted into IDoGiftBean.
     */
    @FormUrlEncoded
    @POST("event/GetIDoGiftConfig.ashx")
    fun getIDoGift(@Field("param") param:String):Observable<IDoGiftBean>

    /**
     * Answers a PK invite; only General comes back.
     */
    @FormUrlEncoded
    @POST("pk/replyInvitePK.ashx")
    fun replyInvitePK(@Field("param") param:String):Observable<General>
    //发送飞屏消息
    @FormUrlEncoded
    @POST("live/sendFlyMsg.ashx")
    fun sendFlyMsg(@Field("param") param:String):Observable<General>
    //直播间公告
    @FormUrlEncoded
    @POST("live/getLiveIndexNotice.ashx")
    fun getLiveNotice(@Field("param") param:String):Observable<LiveNoticeBean>
    //获取用户的守护团队
    @FormUrlEncoded
    @POST("api/getUserGuardList.ashx")
    fun getGuardList(@Field("param") param:String):Observable<GuardBean>
    //获取主播的守护团队
    @FormUrlEncoded
    @POST("api/getGuardUserList.ashx")
    fun getMyGuardList(@Field("param") param:String):Observable<GuardBean>
    /**
     * Result decoded as StudyVideoBean; changeStudyStatus below posts to the logging path.
     */
    @FormUrlEncoded
    @POST("live/getLiveAuthVedio.ashx")
    fun getStudyVideo(@Field("param") param:String):Observable<StudyVideoBean>
    /**
     * Records the video state and returns BaseBean rather than General.
     */
    @FormUrlEncoded
    @POST("live/logLiveAuthVedio.ashx")
    fun changeStudyStatus(@Field("param") param:String):Observable<BaseBean>
    /**
     * MostSendBean is imported from the login bean package.
     */
    @FormUrlEncoded
    @POST("gift/mostsendlist.ashx")
    fun getMostSend(@Field("param") param:String):Observable<MostSendBean>
    //女生来过
    @FormUrlEncoded
    @POST("api/viewMeList.ashx")
    fun getGirlsCome(@Field("param") param:String):Observable<VisitorBean>
    //开启青少年模式
    @FormUrlEncoded
    @POST("MyInfo/OpenYonth.ashx")
    fun openYouthModel(@Field("param") param:String):Observable<General>
    //关闭青少年模式
    @FormUrlEncoded
    @POST("MyInfo/RelieveYonth.ashx")
    fun closeYouthModel(@Field("param") param:String):Observable<General>
    //更改密码
    @FormUrlEncoded
    @POST("MyInfo/UpdYonthPwd.ashx")
    fun updataYouthPwd(@Field("param") param:String):Observable<General>
    //青少年模式内容
    @FormUrlEncoded
    @POST("MyInfo/GetYonthContent.ashx")
    fun getYouthModel(@Field("param") param:String):Observable<List<YouthModelBean>>

    //设置密码
    @FormUrlEncoded
    @POST("MyInfo/SetYonthPwd.ashx")
    fun setYouthPwd(@Field("param") param:String):Observable<General>
    //密码校验
    @FormUrlEncoded
    @POST("MyInfo/CheckYonthPwd.ashx")
    fun checkYouthPwd(@Field("param") param:String):Observable<General>
    //一键打招呼
    @FormUrlEncoded
    @POST("api/oneKeySayHello.ashx")
    fun oneKeySayHello(@Field("param") param: String): Observable<General>
    //领取免费
    @FormUrlEncoded
    @POST("live/receiveFreeSpecialGift.ashx")
    fun getSpecialFreeGift(@Field("param") param: String): Observable<SpecialGiftBean>
    //完成任务
    @FormUrlEncoded
    @POST("task/finishTask.ashx")
    fun finishTask(@Field("param") param: String): Observable<General>

    /**
     * Returns AnchorAuthBean, a different model from the UserAuthDetails that getUserAuthType
     * yields.
     */
    @FormUrlEncoded
    @POST("MyInfo/GetUserAuthInfo.ashx")
    fun getUserAuthInfo(@Field("param") param: String): Observable<AnchorAuthBean>

    /**
     * The list is decoded into PretendListBean; getPretendType and usePretend use separate paths.
     */
    @FormUrlEncoded
    @POST("live/getPretendList.ashx")
    fun getPretendList(@Field("param") param: String): Observable<PretendListBean>

    /**
     * Types come back as PretendTypeBean.
     */
    @FormUrlEncoded
    @POST("live/getPretendTypeList.ashx")
    fun getPretendType(@Field("param") param: String): Observable<PretendTypeBean>

    /**
     * Level data arrives as UserLevelBean.
     */
    @FormUrlEncoded
    @POST("MyInfo/GetUserLevel.ashx")
    fun getUserLevel(@Field("param") param: String): Observable<UserLevelBean>

    /**
     * A multipart login: parts are built from the map as in postUserCardAuth, and the reply is
     * LoginMobileInfoBean.
     */
    @Multipart
    @POST("api/loginMobileInfo.ashx")
    fun loginWithInfo(@PartMap params: Map<String, @JvmSuppressWildcards RequestBody>): Observable<LoginMobileInfoBean>

    /**
     * Deleting a photo yields only General.
     */
    @FormUrlEncoded
    @POST("api/delPhoto.ashx")
    fun delPhoto(@Field("param") param: String): Observable<General>

    /**
     * Decoded directly into a list of MyPhoto, with no wrapper bean around it.
     */
    @FormUrlEncoded
    @POST("api/myPhotoList.ashx")
    fun getMyPhotoList(@Field("param") param: String): Observable<List<MyPhoto>>

    /**
     * Completion returns BaseBean; the questions themselves come from getLiveQuestion.
     */
    @FormUrlEncoded
    @POST("live/finishLiveQuestionTest.ashx")
    fun finishQuestionTest(@Field("param") param: String): Observable<BaseBean>

    /**
     * The question bank is converted into LiveQuestionBean.
     */
    @FormUrlEncoded
    @POST("live/getLiveQuestionBank.ashx")
    fun getLiveQuestion(@Field("param") param: String): Observable<LiveQuestionBean>

    /**
     * Applies a pretend item with a BaseBean result.
     */
    @FormUrlEncoded
    @POST("live/userMyPretend.ashx")
    fun usePretend(@Field("param") param: String): Observable<BaseBean>

    /**
     * As with likeDynamic, a null param is left out of the form. The result shares
     * DynamicFindListBean with getFindList and getFollowList.
     */
    @FormUrlEncoded
    @POST("dynamic/getMyDynamicList.ashx")
    fun getMyDynamicList(@Field("param") param: String?): Observable<DynamicFindListBean>

}
