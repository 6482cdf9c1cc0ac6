/*
 * Exposes the app's HTTP endpoints as RxJava 2 Observables by wrapping a RetrofitServer and
 * forwarding every override to it unchanged, with the same argument and the same returned
 * Observable. The companion object builds that wrapped RetrofitServer once, lazily, from a
 * Retrofit instance that points at BASE_URL, decodes bodies with Gson, adapts calls with the
 * RxJava 2 call adapter and runs over an OkHttpClient with two interceptors and 15-second connect
 * and read timeouts. Callers reach the shared wrapper through instance or getInstance(), while
 * getRetrofitBuild() hands out a separately built Retrofit with the same settings. BASE_URL must
 * hold its final value before the first of these calls, because each reads it while building.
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
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.PartMap
import java.util.concurrent.TimeUnit

/**
 * Implements RetrofitServer by delegation alone: no override adds headers, retries, caching or
 * error mapping, so what callers see is entirely the behaviour of the object passed in. The
 * Retrofit annotations repeated on the parameters are not read here, because Retrofit parses the
 * annotations of the RetrofitServer interface it was given, not of this class, so the shape of a
 * request is decided by that interface.
 */
class RetrofitHelper(inner: RetrofitServer) : RetrofitServer {
    /**
     * Set once from the constructor and never replaced, so a helper built around some other
     * RetrofitServer keeps forwarding to that object for its whole life.
     */
    private val delegate = inner

    /**
     * Each single-field override passes the form field named param straight through; the string is
     * whatever the caller serialised, with no encoding or checking here. The returned Observable
     * is the delegate's own, so with the Retrofit-backed delegate nothing is sent until
     * subscription, each subscriber triggers its own request, and the call runs on the subscribing
     * thread.
     */
    override fun buySeat(@Field("param") param: String): Observable<General> {
        return delegate.buySeat(param)
    }

    override fun changeMySeat(@Field("param") param: String): Observable<General> {
        return delegate.changeMySeat(param)
    }

    override fun changeStudyStatus(@Field("param") param: String): Observable<BaseBean> {
        return delegate.changeStudyStatus(param)
    }

    override fun checkYouthPwd(@Field("param") param: String): Observable<General> {
        return delegate.checkYouthPwd(param)
    }

    override fun closeYouthModel(@Field("param") param: String): Observable<General> {
        return delegate.closeYouthModel(param)
    }

    override fun delPhoto(@Field("param") param: String): Observable<General> {
        return delegate.delPhoto(param)
    }

    override fun endLive(@Field("param") param: String): Observable<General> {
        return delegate.endLive(param)
    }

    override fun endPK(@Field("param") param: String): Observable<General> {
        return delegate.endPK(param)
    }

    override fun enterLive(@Field("param") param: String): Observable<AudienceEnterLiveBean> {
        return delegate.enterLive(param)
    }

    override fun finishQuestionTest(@Field("param") param: String): Observable<BaseBean> {
        return delegate.finishQuestionTest(param)
    }

    override fun finishTask(@Field("param") param: String): Observable<General> {
        return delegate.finishTask(param)
    }

    /**
     * Keeps the interface's own spelling, gerInputInfo; renaming it only here would stop it
     * overriding the interface method and the class would no longer compile.
     */
    override fun gerInputInfo(@Field("param") param: String): Observable<FastChatBean>
    {
        return delegate.gerInputInfo(param)
    }

    override fun follow(@Field("param") param: String): Observable<General> {
        return delegate.follow(param)
    }

    override fun forbid(@Field("param") param: String): Observable<General> {
        return delegate.forbid(param)
    }

    override fun getAudienceList(@Field("param") param: String): Observable<LiveUserListInfoWithOther> {
        return delegate.getAudienceList(param)
    }

    override fun getBackpack(@Field("param") param: String): Observable<MyBackpack> {
        return delegate.getBackpack(param)
    }

    override fun getBackpackList(@Field("param") param: String): Observable<LiveGiftList> {
        return delegate.getBackpackList(param)
    }

    /**
     * getDayRank and getWeekRank further down both decode into LiveDayRankBean, so a change to
     * that bean affects both rankings.
     */
    override fun getDayRank(@Field("param") param: String): Observable<LiveDayRankBean> {
        return delegate.getDayRank(param)
    }

    override fun getEndGiftInfo(@Field("param") param: String): Observable<EndRewardListInfo> {
        return delegate.getEndGiftInfo(param)
    }

    /**
     * Shares DynamicFindListBean with getFollowList and getMyDynamicList, so all three feeds must
     * keep a compatible JSON shape.
     */
    override fun getFindList(@Field("param") param: String): Observable<DynamicFindListBean> {
        return delegate.getFindList(param)
    }

    override fun getFirstGift(@Field("param") param: String): Observable<FirstChargeBean> {
        return delegate.getFirstGift(param)
    }

    override fun getFollowList(@Field("param") param: String): Observable<DynamicFindListBean> {
        return delegate.getFollowList(param)
    }

    /**
     * getGift and getLoginGift both return NewGiftBean and differ only in the delegate method they
     * reach.
     */
    override fun getGift(@Field("param") param: String): Observable<NewGiftBean> {
        return delegate.getGift(param)
    }

    override fun getGiftList(@Field("param") param: String): Observable<GiftListBean> {
        return delegate.getGiftList(param)
    }

    override fun getGirlsCome(@Field("param") param: String): Observable<VisitorBean> {
        return delegate.getGirlsCome(param)
    }
    override fun getGuardList(@Field("param") param: String): Observable<GuardBean> {
        return delegate.getGuardList(param)
    }

    override fun getIDoGift(@Field("param") param: String): Observable<IDoGiftBean> {
        return delegate.getIDoGift(param)
    }

    override fun getLiveFansTeamList(@Field("param") param: String): Observable<AuthorFansBean> {
        return delegate.getLiveFansTeamList(param)
    }

    override fun getLiveList(@Field("param") param: String): Observable<HomeLiveJsonBean> {
        return delegate.getLiveList(param)
    }

    override fun getLiveNotice(@Field("param") param: String): Observable<LiveNoticeBean> {
        return delegate.getLiveNotice(param)
    }

    override fun getLiveQuestion(@Field("param") param: String): Observable<LiveQuestionBean> {
        return delegate.getLiveQuestion(param)
    }

    override fun getLoginGift(@Field("param") param: String): Observable<NewGiftBean> {
        return delegate.getLoginGift(param)
    }

    override fun getLuckyTable(@Field("param") param: String): Observable<LuckyRouletteBean> {
        return delegate.getLuckyTable(param)
    }

    override fun getMostSend(@Field("param") param: String): Observable<MostSendBean> {
        return delegate.getMostSend(param)
    }

    override fun getMyCoin(@Field("param") param: String): Observable<General> {
        return delegate.getMyCoin(param)
    }

    override fun getMyDynamicList(@Field("param") param: String?): Observable<DynamicFindListBean> {
        return delegate.getMyDynamicList(param)
    }

    override fun getMyGuardList(@Field("param") param: String): Observable<GuardBean> {
        return delegate.getMyGuardList(param)
    }

    override fun getMyJoinFansTeamList(@Field("param") param: String): Observable<MyJoinFansTeamListBean> {
        return delegate.getMyJoinFansTeamList(param)
    }

    /**
     * Returns a bare list rather than a wrapper bean, so with the Gson converter this call expects
     * a JSON array at the top level of the response body.
     */
    override fun getMyPhotoList(@Field("param") param: String): Observable<List<MyPhoto>> {
        return delegate.getMyPhotoList(param)
    }

    override fun getMyRedbagList(@Field("param") param: String): Observable<MyPacket> {
        return delegate.getMyRedbagList(param)
    }

    /**
     * getMySeat and getSeatList both decode into MySeatBean.
     */
    override fun getMySeat(@Field("param") param: String): Observable<MySeatBean> {
        return delegate.getMySeat(param)
    }

    override fun getNewLiveList(@Field("param") param: String): Observable<HomeLiveJsonBean> {
        return delegate.getNewLiveList(param)
    }

    override fun getNextRoom(@Field("param") param: String): Observable<General> {
        return delegate.getNextRoom(param)
    }

    override fun getOtherDetails(@Field("param") param: String): Observable<FriendDetail> {
        return delegate.getOtherDetails(param)
    }

    override fun getPersonCenterInfo(@Field("param") param: String): Observable<PersonalCenterInfoBean> {
        return delegate.getPersonCenterInfo(param)
    }

    override fun getPretendList(@Field("param") param: String): Observable<PretendListBean> {
        return delegate.getPretendList(param)
    }

    override fun getPretendType(@Field("param") param: String): Observable<PretendTypeBean> {
        return delegate.getPretendType(param)
    }

    override fun getPKLiveList(@Field("param") param: String): Observable<LiveListBean> {
        return delegate.getPKLiveList(param)
    }

    override fun getRedBagList(@Field("param") param: String): Observable<RedBagListBean> {
        return delegate.getRedBagList(param)
    }

    override fun getRoomActivity(@Field("param") param: String): Observable<LiveroomactBean> {
        return delegate.getRoomActivity(param)
    }

    override fun getSearchList(@Field("param") param: String): Observable<SearchListBean> {
        return delegate.getSearchList(param)
    }

    override fun getSeatList(@Field("param") param: String): Observable<MySeatBean> {
        return delegate.getSeatList(param)
    }

    /**
     * getSpecialFreeGift and getSpecialGiftInfo share SpecialGiftBean as their result type.
     */
    override fun getSpecialFreeGift(@Field("param") param: String): Observable<SpecialGiftBean> {
        return delegate.getSpecialFreeGift(param)
    }

    override fun getSpecialGiftInfo(@Field("param") param: String): Observable<SpecialGiftBean> {
        return delegate.getSpecialGiftInfo(param)
    }

    override fun getStudyVideo(@Field("param") param: String): Observable<StudyVideoBean> {
        return delegate.getStudyVideo(param)
    }

    override fun getUserAuthInfo(@Field("param") param: String): Observable<AnchorAuthBean> {
        return delegate.getUserAuthInfo(param)
    }

    override fun getUserAuthType(@Field("param") param: String): Observable<UserAuthDetails> {
        return delegate.getUserAuthType(param)
    }

    override fun getUserInviteAward(@Field("param") param: String): Observable<IncomeDetailBean> {
        return delegate.getUserInviteAward(param)
    }

    override fun getUserLevel(@Field("param") param: String): Observable<UserLevelBean> {
        return delegate.getUserLevel(param)
    }

    override fun getUserOnlineList(@Field("param") param: String): Observable<OnLineUserListBean> {
        return delegate.getUserOnlineList(param)
    }

    override fun getUserSimpleInfo(@Field("param") param: String): Observable<UserInfoBean> {
        return delegate.getUserSimpleInfo(param)
    }

    override fun getUserVideoList(@Field("param") param: String): Observable<UserDynamicList> {
        return delegate.getUserVideoList(param)
    }

    override fun getWallet(@Field("param") param: String): Observable<Wallet> {
        return delegate.getWallet(param)
    }

    override fun getWeekRank(@Field("param") param: String): Observable<LiveDayRankBean> {
        return delegate.getWeekRank(param)
    }

    /**
     * Like getMyPhotoList, the body is decoded straight into a list, here of YouthModelBean.
     */
    override fun getYouthModel(@Field("param") param: String): Observable<List<YouthModelBean>> {
        return delegate.getYouthModel(param)
    }

    override fun leaveLive(@Field("param") param: String): Observable<General> {
        return delegate.leaveLive(param)
    }

    /**
     * The second method taking a nullable param; null travels exactly as described for
     * getMyDynamicList.
     */
    override fun likeDynamic(@Field("param") param: String?): Observable<General> {
        return delegate.likeDynamic(param)
    }

    override fun manager(@Field("param") param: String): Observable<General> {
        return delegate.manager(param)
    }

    override fun oneKeySayHello(@Field("param") param: String): Observable<General> {
        return delegate.oneKeySayHello(param)
    }

    override fun openYouthModel(@Field("param") param: String): Observable<General> {
        return delegate.openYouthModel(param)
    }

    override fun outCash(@Field("param") param: String): Observable<General> {
        return delegate.outCash(param)
    }

    override fun postComment(@Field("param") param: String): Observable<General> {
        return delegate.postComment(param)
    }

    override fun postFollow(@Field("param") param: String): Observable<General> {
        return delegate.postFollow(param)
    }

    /**
     * postFollowMe and postFollowYou share the List<FollowYou> result type, so they differ only in
     * which delegate method, and so which endpoint, they reach.
     */
    override fun postFollowMe(@Field("param") param: String): Observable<List<FollowYou>> {
        return delegate.postFollowMe(param)
    }

    override fun postFollowYou(@Field("param") param: String): Observable<List<FollowYou>> {
        return delegate.postFollowYou(param)
    }

    /**
     * Returns the framework Response wrapper with a String payload instead of a plain bean;
     * nothing here unwraps it, so callers handle the wrapper, as they also must for
     * getPersonalInfo and getPersonalLabel.
     */
    override fun postPersonalInfo(@Field("param") param: String): Observable<Response<String>> {
        return delegate.postPersonalInfo(param)
    }

    /**
     * Multipart method: each map key names a part and each RequestBody supplies its content; the
     * caller's map is passed on as is, and an empty map reaches the delegate unchanged.
     */
    override fun postReport(@PartMap params: Map<String, RequestBody>): Observable<General> {
        return delegate.postReport(params)
    }

    override fun postUserCardAuth(@PartMap params: Map<String, RequestBody>): Observable<General> {
        return delegate.postUserCardAuth(params)
    }

    override fun pushCash(@Field("param") param: String): Observable<General> {
        return delegate.pushCash(param)
    }

    override fun replyInvitePK(@Field("param") param: String): Observable<General> {
        return delegate.replyInvitePK(param)
    }

    override fun requestCommentList(@Field("param") param: String): Observable<DynamicCommentBean> {
        return delegate.requestCommentList(param)
    }

    override fun sendFlyMsg(@Field("param") param: String): Observable<General> {
        return delegate.sendFlyMsg(param)
    }

    override fun sendGift(@Field("param") param: String): Observable<General> {
        return delegate.sendGift(param)
    }

    override fun sendThanks(@Field("param") param: String): Observable<BaseBean> {
        return delegate.sendThanks(param)
    }

    override fun setLiveManger(@Field("param") param: String): Observable<General> {
        return delegate.setLiveManger(param)
    }

    override fun setYouthPwd(@Field("param") param: String): Observable<General> {
        return delegate.setYouthPwd(param)
    }

    override fun shieldDynamic(@Field("param") param: String): Observable<General> {
        return delegate.shieldDynamic(param)
    }

    override fun startIndex(@Field("param") param: String): Observable<StartIndexBean> {
        return delegate.startIndex(param)
    }

    override fun startLive(@Field("param") param: String): Observable<OpenLiveBean> {
        return delegate.startLive(param)
    }

    override fun startLucky(@Field("param") param: String): Observable<LuckyGetGiftBean> {
        return delegate.startLucky(param)
    }

    override fun updataYouthPwd(@Field("param") param: String): Observable<General> {
        return delegate.updataYouthPwd(param)
    }

    override fun usePretend(@Field("param") param: String): Observable<BaseBean> {
        return delegate.usePretend(param)
    }

    override fun getOutAudience(@Field("param") param: String): Observable<General> {
        return delegate.getOutAudience(param)
    }

    override fun getPkRank(@Field("param") param: String): Observable<PkRankBean> {
        return delegate.getPkRank(param)
    }

    /**
     * The third multipart method, beside postReport and postUserCardAuth, and the only one whose
     * result is LoginMobileInfoBean rather than General.
     */
    override fun loginWithInfo(@PartMap params: Map<String, RequestBody>): Observable<LoginMobileInfoBean> {
        return delegate.loginWithInfo(params)
    }

    override fun joinFansTeam(@Field("param") param: String): Observable<General> {
        return delegate.joinFansTeam(param)
    }

    /**
     * Response-wrapped like postPersonalInfo, here carrying a PersonalInfoBean.
     */
    override fun getPersonalInfo(@Field("param") param: String): Observable<Response<PersonalInfoBean>> {
        return delegate.getPersonalInfo(param)
    }

    /**
     * Result is doubly generic, Response<List<LabelItem>>; Retrofit hands the interface's full
     * declared return type to the converter, which is how Gson knows the element type of the inner
     * list.
     */
    override fun getPersonalLabel(@Field("param") param: String): Observable<Response<List<LabelItem>>> {
        return delegate.getPersonalLabel(param)
    }

    companion object {
        /**
         * Seconds, used for both the connect and the read timeout; the write timeout is never set
         * and stays at OkHttp's default.
         */
        private const val TIMEOUT = 15L

        /**
         * Consulted only once, while BASE_URL is initialised with the companion object; setting
         * debug to true after any access to RetrofitHelper leaves BASE_URL on the non-test host.
         */
        var debug = false

        @JvmField
        var BASE_URL = if (debug) "https://live-test.example" else "https://live.example"

        /**
         * Built on first access under a lock, so concurrent first callers get one object and one
         * underlying client, and later reads return it without rebuilding; if building throws,
         * nothing is stored and the next access tries again. The JvmName renames the Java getter
         * to lazyInstance(), which avoids a JVM signature clash with the explicit getInstance()
         * below.
         */
        @get:JvmName("lazyInstance")
        val instance: RetrofitHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            RetrofitHelper(getRetrofit())
        }

        /** The form most callers use: the same instance. */
        fun getInstance(): RetrofitHelper = instance

        /**
         * Builds a fresh OkHttpClient and Retrofit on each call; being private and used only by
         * the instance initialiser, it runs once unless that initialiser fails. The !! turns a
         * null from create into a NullPointerException that surfaces at that first access.
         */
        private fun getRetrofit(): RetrofitServer {
            return Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(getClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RetrofitServer::class.java)!!
        }

        /**
         * Returns a new Retrofit with the same base URL, converter and call adapter as the shared
         * one, but with its own OkHttpClient from getClient(), so its connections and interceptor
         * instances are not shared with instance and each call creates another client. Callers may
         * pass any service interface to its create().
         */
        fun getRetrofitBuild(): Retrofit {
            return Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(getClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        }

        /**
         * Application interceptors run in the order they are added, so MyInterceptor sees each
         * request before HttpLoggingInterceptor does and sees each response after it.
         */
        private fun getClient(): OkHttpClient {
            val interceptor = MyInterceptor()
            // The level is fixed to NONE on every client built here; debug has no effect on it.
            interceptor.setLevel(MyInterceptor.Level.NONE)
            // retryOnConnectionFailure(true) lets OkHttp retry a request after certain connection
            // failures before any error reaches the Observable. The HttpLoggingInterceptor added
            // last has no level set, so it stays at its default, NONE, and logs nothing.
            return OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .retryOnConnectionFailure(true)
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(HttpLoggingInterceptor())
                .build()
        }
    }

}
