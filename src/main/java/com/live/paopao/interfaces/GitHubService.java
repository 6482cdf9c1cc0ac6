/*
 * Declares the client's HTTP endpoints as a Retrofit interface: Retrofit builds an implementation
 * from these annotations, and every method returns a Call that sends one request only when it is
 * executed or enqueued. Almost every method posts a form-encoded body with a single field named
 * param, carrying whatever string the caller prepared. The rest upload multipart part maps or
 * issue GET requests with query values. Replies are turned into the declared bean by the converter
 * the Retrofit instance was built with, except where the type is ResponseBody. Several endpoints
 * are declared more than once with different result types, so the method chosen decides how the
 * same reply is parsed.
 */
package com.live.paopao.interfaces;

import com.live.paopao.bean.AddressBean;
import com.live.paopao.bean.AudioLiveSeatListBean;
import com.live.paopao.bean.CharmRankBean;
import com.live.paopao.bean.CommentList;
import com.live.paopao.bean.CommentMessage;
import com.live.paopao.bean.DynamicfindBean;
import com.live.paopao.bean.ExchangeBean;
import com.live.paopao.bean.FastChatBean;
import com.live.paopao.bean.FollowYou;
import com.live.paopao.bean.FriendDetail;
import com.live.paopao.bean.FriendFromGift;
import com.live.paopao.bean.GameBean;
import com.live.paopao.bean.GameMsgBean;
import com.live.paopao.bean.General;
import com.live.paopao.bean.GiftList;
import com.live.paopao.bean.GiftTo;
import com.live.paopao.bean.GroupInvite;
import com.live.paopao.bean.Guard;
import com.live.paopao.bean.GuessYouLikeBean;
import com.live.paopao.bean.HomeIndexListBean;
import com.live.paopao.bean.HomeListBean;
import com.live.paopao.bean.HomeNearLiveList;
import com.live.paopao.bean.IndexUserList1Bean;
import com.live.paopao.bean.LastSendGift;
import com.live.paopao.bean.LiveFansTeamListBean;
import com.live.paopao.bean.LiveGiftList;
import com.live.paopao.bean.LiveGoodsListBean;
import com.live.paopao.bean.LiveManagerListBean;
import com.live.paopao.bean.LivePayInfoBean;
import com.live.paopao.bean.LiveWeekStarRankBean;
import com.live.paopao.bean.LiveroomactBean;
import com.live.paopao.bean.LoginBean;
import com.live.paopao.bean.LoginMobileCodeBean;
import com.live.paopao.bean.LoginMobileInfoBean;
import com.live.paopao.bean.LuckyPan;
import com.live.paopao.bean.Mine;
import com.live.paopao.bean.MsgListBean;
import com.live.paopao.bean.MyDynamicList;
import com.live.paopao.bean.MyJoinFansTeamListBean;
import com.live.paopao.bean.MyPhoto;
import com.live.paopao.bean.MyRedbagListBean;
import com.live.paopao.bean.MySeatBean;
import com.live.paopao.bean.NearListBean;
import com.live.paopao.bean.OfficialRankBean;
import com.live.paopao.bean.OpenLiveBean;
import com.live.paopao.bean.PersonCenter;
import com.live.paopao.bean.PhotoBean;
import com.live.paopao.bean.PrevaBean;
import com.live.paopao.bean.PropertyBean;
import com.live.paopao.bean.PublishurlBean;
import com.live.paopao.bean.RecommendBean;
import com.live.paopao.bean.RegalRankBean;
import com.live.paopao.bean.Register;
import com.live.paopao.bean.ReplyMsg;
import com.live.paopao.bean.Search;
import com.live.paopao.bean.SearchListBean;
import com.live.paopao.bean.SignBean;
import com.live.paopao.bean.SignListBean;
import com.live.paopao.bean.SmallVideoBean;
import com.live.paopao.bean.SmallvideoFindList;
import com.live.paopao.bean.StartvaBean;
import com.live.paopao.bean.TagTabLiveListBean;
import com.live.paopao.bean.TopTabBean;
import com.live.paopao.bean.UploadPhotos;
import com.live.paopao.bean.User1V1PriceBean;
import com.live.paopao.bean.UserData;
import com.live.paopao.bean.UserDynamicList;
import com.live.paopao.bean.UserPrivateVideoListBean;
import com.live.paopao.bean.VideoBean;
import com.live.paopao.bean.Wallet;
import com.live.paopao.bean.WebBean;
import com.live.paopao.chat.bean.UserDynamicComment;
import com.live.paopao.dynamic.bean.DynamicFindListBean;
import com.live.paopao.live.bean.AudienceEnterLiveBean;
import com.live.paopao.live.bean.HourRankListBean;
import com.live.paopao.live.bean.IsFollowBean;
import com.live.paopao.live.bean.LiveAudienceListBean;
import com.live.paopao.live.bean.LiveListBean;
import com.live.paopao.live.bean.LiveMusicBean;
import com.live.paopao.live.bean.LiveUserListInfoWithOther;
import com.live.paopao.live.bean.SearchMusicListBean;
import com.live.paopao.live.bean.ShopCateBean;
import com.live.paopao.live.bean.ShopGoodsBean;
import com.live.paopao.live.bean.StartRedbagBean;
import com.live.paopao.live.bean.UserSimpleInfo;
import com.live.paopao.mine.bean.BaseBean;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * Holds no state: an instance comes from Retrofit.create with this interface, and each method only
 * describes a request, so any ordering between calls is left to the callers. A path with a leading
 * slash resolves against the host root of the base URL and discards any path the base URL has. A
 * path without one resolves relative to the base URL's path, so the two forms reach the same place
 * only when the base URL's path is just "/".
 */
public interface GitHubService {


    /**
     * The one param field is URL-encoded into the body as param=value, so every login argument has
     * to travel inside that single string; Retrofit omits a null field value and then posts an
     * empty form.
     */
    @FormUrlEncoded
    @POST("/api/login.ashx")
    Call<LoginBean> postLogin(@Field("param") String s);

    /**
     * Parsed into the same LoginBean as postLogin although it posts to another endpoint, so both
     * login routes hand callers one result type.
     */
    @FormUrlEncoded
    @POST("/api/loginByOtherSite.ashx")
    Call<LoginBean> postMOBLogin(@Field("param") String s);

    /**
     * Shares LoginMobileCodeBean with loginMobileCode2 and loginOneKey, so three different
     * endpoints feed the same result shape.
     */
    @FormUrlEncoded
    @POST("/api/loginMobileCode.ashx")
    Call<LoginMobileCodeBean> loginMobileCode(@Field("param") String s);

    @FormUrlEncoded
    @POST("/api/loginOtherSiteCode.ashx")
    Call<LoginMobileCodeBean> loginMobileCode2(@Field("param") String s);

    @FormUrlEncoded
    @POST("/api/loginMobileInfo.ashx")
    Call<LoginMobileInfoBean> loginMobileInfo(@Field("param") String s);

    /**
     * Unlike its neighbours this path has no leading slash, so it is resolved under the base URL's
     * own path; if the base URL carries a path segment, this request lands beneath it while the
     * slash-prefixed ones do not.
     */
    @FormUrlEncoded
    @POST("api/loginMobileOneKey.ashx")
    Call<LoginMobileCodeBean> loginOneKey(@Field("param") String s);


    @FormUrlEncoded
    @POST("/api/register.ashx")
    Call<Register> postRegister(@Field("param") String s);

    /**
     * The converter is asked for a List of HomeListBean rather than a single wrapper bean, so the
     * reply is read as a sequence at its top level.
     */
    @FormUrlEncoded
    @POST("/api/getOnlineUserList.ashx")
    Call<List<HomeListBean>> getOnlineUserList(@Field("param") String s);

    @FormUrlEncoded
    @POST("/api/searchList.ashx")
    Call<SearchListBean> searchList(@Field("param") String s);

    /**
     * searchList above and this method hit different endpoints and parse into different beans,
     * SearchListBean and Search.
     */
    @FormUrlEncoded
    @POST("/api/search.ashx")
    Call<Search> postSearch(@Field("param") String s);

    /**
     * This path starts with /Dynamic with a capital D while the other dynamic calls use /dynamic;
     * paths are sent exactly as written, so whether the two reach the same handler is up to the
     * server.
     */
    @FormUrlEncoded
    @POST("/Dynamic/getUserDynamicCommentList.ashx")
    Call<UserDynamicComment> getUserDynamicCommentList(@Field("param") String s);

    @FormUrlEncoded
    @POST("/api/nearlist.ashx")
    Call<List<NearListBean>> requestNearlist(@Field("param") String s);

    @FormUrlEncoded
    @POST("/api/photolist.ashx")
    Call<List<PhotoBean>> requestPhotoList(@Field("param") String s);

    @FormUrlEncoded
    @POST("/api/getNewIndex.ashx")
    Call<RecommendBean> postRecommend(@Field("param") String s);

    /**
     * Posts to the same myinfo endpoint as postPersonCenter; the two differ only in the bean the
     * reply is parsed into, Mine here and PersonCenter there.
     */
    @FormUrlEncoded
    @POST("/api/myinfo.ashx")
    Call<Mine> postMine(@Field("param") String s);

    @FormUrlEncoded
    @POST("/api/myFollowList.ashx")
    Call<List<FollowYou>> postFollowYou(@Field("param") String s);

    /**
     * Like every method here it returns an unstarted Call: nothing is sent until execute() runs it
     * on the current thread or enqueue() runs it asynchronously, and a Call may run only once, so
     * a retry needs clone().
     */
    @FormUrlEncoded
    @POST("/api/follow.ashx")
    Call<General> postFollow(@Field("param") String s);

    @FormUrlEncoded
    @POST("/api/getOtherDetails.ashx")
    Call<FriendDetail> requestFriendDetail(@Field("param") String s);

    @FormUrlEncoded
    @POST("/api/myPhotoList.ashx")
    Call<List<MyPhoto>> postMyPhotos(@Field("param") String s);

    /**
     * Each map entry becomes one form-data part named by its key, with the RequestBody as content,
     * in the map's iteration order; a null key or value makes Retrofit throw when the request is
     * built.
     */
    @Multipart
    @POST("/api/uploadPhoto.ashx")
    Call<UploadPhotos> postUploadPhotos(@PartMap() Map<String, RequestBody> map);

    /**
     * Under /gameapi the reply is parsed as a bare list of PropertyBean; sendPackage and
     * usePackage further down post to the sibling sendBag and useBag paths and return General.
     */
    @FormUrlEncoded
    @POST("/gameapi/getUserBagList.ashx")
    Call<List<PropertyBean>> getPackage(@Field("param") String s);

    @FormUrlEncoded
    @POST("/gift/getgiftlist.ashx")
    Call<GiftList> getgiftList(@Field("param") String s);

    @FormUrlEncoded
    @POST("/gift/sendgift.ashx")
    Call<General> sendGift(@Field("param") String s);

    /**
     * Parsed into a list of GroupInvite, the same element type getGroupInviteVaidlist returns from
     * a /video path.
     */
    @FormUrlEncoded
    @POST("/gift/getwantgiftidlist.ashx")
    Call<List<GroupInvite>> getwantgiftidlist(@Field("param") String s);

    @FormUrlEncoded
    @POST("/api/sendmsg.ashx")
    Call<General> sendmsg(@Field("param") String s);

    /**
     * getmsglist and getgiftmsglist both yield lists of MsgListBean, so the same parsing applies
     * to either reply.
     */
    @FormUrlEncoded
    @POST("/api/getmsglist.ashx")
    Call<List<MsgListBean>> getmsglist(@Field("param") String s);

    @FormUrlEncoded
    @POST("/api/getgiftmsglist.ashx")
    Call<List<MsgListBean>> getgiftmsglist(@Field("param") String s);

    @FormUrlEncoded
    @POST("/live/getRoomActList.ashx")
    Call<LiveroomactBean> getRoomActList(@Field("param") String s);

    /**
     * The method name and the endpoint differ: it posts to getUpDownLiveInfo and returns only a
     * General, so whatever the reply carries has to be read from that bean.
     */
    @FormUrlEncoded
    @POST("/live/getUpDownLiveInfo.ashx")
    Call<General> getNextRoom(@Field("param") String s);

    /**
     * startLive yields an OpenLiveBean, while getPublishUrl, shareLive and endLive are separate
     * calls; this interface enforces no order between them.
     */
    @FormUrlEncoded
    @POST("/live/startLive.ashx")
    Call<OpenLiveBean> startLive(@Field("param") String s);

    @FormUrlEncoded
    @POST("/live/setLiveRoomPwd.ashx")
    Call<General> setLiveRoomPwd(@Field("param") String s);

    @FormUrlEncoded
    @POST("/live/getPublishUrl.ashx")
    Call<PublishurlBean> getPublishUrl(@Field("param") String s);

    @FormUrlEncoded
    @POST("/live/shareLive.ashx")
    Call<General> shareLive(@Field("param") String s);

    /**
     * Maps to endLive.ashx despite the method name closelive.
     */
    @FormUrlEncoded
    @POST("/live/endLive.ashx")
    Call<General> closelive(@Field("param") String s);

    @FormUrlEncoded
    @POST("/live/getLiveManageList.ashx")
    Call<LiveManagerListBean> getLiveManagerList(@Field("param") String s);

    /**
     * setLiveManger, setSilenceSetting and getOutAudience post to setUserManage, forbidUserMsg and
     * kickUser; each returns General, and whatever identifies the target travels inside param, the
     * only argument.
     */
    @FormUrlEncoded
    @POST("/live/setUserManage.ashx")
    Call<General> setLiveManger(@Field("param") String s);

    @FormUrlEncoded
    @POST("/live/forbidUserMsg.ashx")
    Call<General> setSilenceSetting(@Field("param") String s);

    @FormUrlEncoded
    @POST("/live/kickUser.ashx")
    Call<General> getOutAudience(@Field("param") String s);

    /**
     * Of the gift and wallet calls from here down to pushcash, exchangeMumubi, postWallet,
     * postGiftMe and postGiftYou parse into their own beans; the rest return General.
     */
    @FormUrlEncoded
    @POST("/gift/diamandbank.ashx")
    Call<General> diamandbank(@Field("param") String s);

    @FormUrlEncoded
    @POST("/gift/diamandExchangeMumubi.ashx")
    Call<ExchangeBean> exchangeMumubi(@Field("param") String s);

    @FormUrlEncoded
    @POST("/gift/getmumubi.ashx")
    Call<General> getmumubi(@Field("param") String s);

    @FormUrlEncoded
    @POST("/gift/getdiamand.ashx")
    Call<General> postDiamand(@Field("param") String s);

    @FormUrlEncoded
    @POST("/gift/cashToDiamand.ashx")
    Call<General> cashToDiamand(@Field("param") String s);

    @FormUrlEncoded
    @POST("/gift/outnewcash.ashx")
    Call<General> postOutCash(@Field("param") String s);

    @FormUrlEncoded
    @POST("/gift/getmywallet.ashx")
    Call<Wallet> postWallet(@Field("param") String s);

    /**
     * usergetgiftlist and usersendgiftlist both parse into GiftTo, so the received and sent lists
     * share one shape.
     */
    @FormUrlEncoded
    @POST("/gift/usergetgiftlist.ashx")
    Call<GiftTo> postGiftMe(@Field("param") String s);

    @FormUrlEncoded
    @POST("/gift/usersendgiftlist.ashx")
    Call<GiftTo> postGiftYou(@Field("param") String s);

    @FormUrlEncoded
    @POST("/gift/pushcash.ashx")
    Call<General> postPushCash(@Field("param") String s);

    //充值
    @FormUrlEncoded
    @POST("/api/payvip.ashx")
    Call<ResponseBody> postpay(@Field("param") String s);


    @FormUrlEncoded
    @POST("/api/payvip.ashx")
    Call<ResponseBody> alipostpay(@Field("param") String s);


    @FormUrlEncoded
    @POST("/gift/getUserCash.ashx")
    Call<General> getUserCash(@Field("param") String s);

    @Multipart
    @POST("/gift/videoauth.ashx")
    Call<General> postVideoauth(@PartMap() Map<String, RequestBody> map);

    /**
     * Multipart like postVideoauth, but gift/userauth.ashx has no leading slash, so it resolves
     * under the base URL's own path.
     */
    @Multipart
    @POST("gift/userauth.ashx")
    Call<General> postUserCardAuth(@PartMap() Map<String, RequestBody> map);

    /**
     * Among the /video calls down to set1V1Price, only getUser1V1Price, postPreva and postStartva
     * have dedicated beans; the others return General.
     */
    @FormUrlEncoded
    @POST("/video/getUser1V1Price.ashx")
    Call<User1V1PriceBean> getUser1V1Price(@Field("param") String s);

    @FormUrlEncoded
    @POST("/video/preva.ashx")
    Call<PrevaBean> postPreva(@Field("param") String s);

    @FormUrlEncoded
    @POST("/video/startva.ashx")
    Call<StartvaBean> postStartva(@Field("param") String s);

    @FormUrlEncoded
    @POST("/video/recva.ashx")
    Call<General> postRecva(@Field("param") String s);

    @FormUrlEncoded
    @POST("/video/endva.ashx")
    Call<General> postEndva(@Field("param") String s);

    @FormUrlEncoded
    @POST("/video/set1V1Price.ashx")
    Call<General> set1V1Price(@Field("param") String s);

    /**
     * sayhello, manGroupSayHello and womanSayHello are three separate endpoints, all returning
     * General.
     */
    @FormUrlEncoded
    @POST("/api/sayhello.ashx")
    Call<General> postHellos(@Field("param") String s);

    @FormUrlEncoded
    @POST("/api/manGroupSayHello.ashx")
    Call<General> manGroupSayHello(@Field("param") String s);

    @FormUrlEncoded
    @POST("/api/womanSayHello.ashx")
    Call<General> postwomanSayHello(@Field("param") String s);

    @FormUrlEncoded
    @POST("/video/getGroupInviteVaidlist.ashx")
    Call<List<GroupInvite>> getGroupInviteVaidlist(@Field("param") String s);

    @FormUrlEncoded
    @POST("/video/sendGroupInviteVa.ashx")
    Call<General> postGroupInviteVa(@Field("param") String s);

    /**
     * Shares modifyUserData.ashx with postComplete below; this variant parses the reply as
     * UserData and the other as General, so pick this one when the reply should be read as
     * UserData.
     */
    @FormUrlEncoded
    @POST("/api/modifyUserData.ashx")
    Call<UserData> postUpdate(@Field("param") String s);




    @FormUrlEncoded
    @POST("/api/modifyUserData.ashx")
    Call<General> postComplete(@Field("param") String s);

    @FormUrlEncoded
    @POST("/api/delPhoto.ashx")
    Call<General> postDelPhotos(@Field("param") String s);

    /**
     * Returns WebBean from getconf.ashx.
     */
    @FormUrlEncoded
    @POST("/api/getconf.ashx")
    Call<WebBean> postwebaddress(@Field("param") String s);

    /**
     * The only method returning BaseBean, from the mine.bean package, rather than General.
     */
    @FormUrlEncoded
    @POST("/api/sendSMS.ashx")
    Call<BaseBean> postSendSMS(@Field("param") String s);


    @FormUrlEncoded
    @POST("/api/modifyPassword.ashx")
    Call<General> postModifyPass(@Field("param") String s);

    @FormUrlEncoded
    @POST("/api/findPwd.ashx")
    Call<General> findPwd(@Field("param") String s);

    @FormUrlEncoded
    @POST("/api/bindMobile.ashx")
    Call<General> postBindMobile(@Field("param") String s);

    @FormUrlEncoded
    @POST("/api/delBindMobile.ashx")
    Call<General> delBindMobile(@Field("param") String s);

    /**
     * Report, avatar and feedback uploads all go out as multipart maps with General results; the
     * map becomes parts as described at postUploadPhotos.
     */
    @Multipart
    @POST("/api/jubao.ashx")
    Call<General> postReport(@PartMap() Map<String, RequestBody> map);

    @Multipart
    @POST("/api/uploadAvatar.ashx")
    Call<General> postHeaderImg(@PartMap() Map<String, RequestBody> map);


    @Multipart
    @POST("/api/feedback.ashx")
    Call<General> postSuggestImg(@PartMap() Map<String, RequestBody> map);

    /**
     * viewMeList, getUserBlankList and getUserFriendList all parse into lists of FriendFromGift.
     */
    @FormUrlEncoded
    @POST("/api/viewMeList.ashx")
    Call<List<FriendFromGift>> getGirlsCome(@Field("param") String s);

    @FormUrlEncoded
    @POST("/api/getUserBlankList.ashx")
    Call<List<FriendFromGift>> getblanklist(@Field("param") String s);

    @FormUrlEncoded
    @POST("/api/getUserFriendList.ashx")
    Call<List<FriendFromGift>> getfriendlist(@Field("param") String s);

    /**
     * setblank and setblanklist below send the identical request to setblank.ashx with the same
     * result type.
     */
    @FormUrlEncoded
    @POST("/api/setblank.ashx")
    Call<General> setblank(@Field("param") String s);

    @FormUrlEncoded
    @POST("/api/setblank.ashx")
    Call<General> setblanklist(@Field("param") String s);

    /**
     * postVideo uploads through a part map, while viewPrivateVideo just posts param.
     */
    @Multipart
    @POST("/api/addPrivateVideo.ashx")
    Call<General> postVideo(@PartMap() Map<String, RequestBody> map);

    @FormUrlEncoded
    @POST("/api/viewPrivateVideo.ashx")
    Call<General> viewPrivateVideo(@Field("param") String s);


    /**
     * Sends page and rows as query parameters: page 2 and rows 20 give
     * /gift/getlastgiftlist.ashx?page=2&rows=20. As primitive ints they can never be null, so both
     * are always present.
     */
    @GET("/gift/getlastgiftlist.ashx")
    Call<LastSendGift> getUnionId(@Query("page") int page,@Query("rows") int  rows);

    /**
     * The same myinfo path as postMine, parsed here as PersonCenter.
     */
    @FormUrlEncoded
    @POST("/api/myinfo.ashx")
    Call<PersonCenter> postPersonCenter(@Field("param") String s);


    /**
     * The user's own private video list and another user's list both parse into
     * UserPrivateVideoListBean, from two endpoints.
     */
    @FormUrlEncoded
    @POST("/api/getMyPrivateVideoList.ashx")
    Call<UserPrivateVideoListBean> getMyPrivateVideoList(@Field("param") String s);

    @FormUrlEncoded
    @POST("/api/getUserPrivateVideoList.ashx")
    Call<UserPrivateVideoListBean> getUserPrivateVideoList(@Field("param") String s);

    /**
     * Parsed into UserSimpleInfo from the live.bean package.
     */
    @FormUrlEncoded
    @POST("/api/getUserSimpleInfo.ashx")
    Call<UserSimpleInfo> getUserSimpleInfo(@Field("param") String s);



    /**
     * Parsed into IsFollowBean, while the follow action itself, postFollow, returns only General.
     */
    @FormUrlEncoded
    @POST("/api/getIsFollowUser.ashx")
    Call<IsFollowBean> getisfollow(@Field("param") String s);

    // 用户绑定邀请码
    @FormUrlEncoded
    @POST("/api/bindRegInviteCode.ashx")
    Call<General> bindRegInviteCode(@Field("param") String s);


    /**
     * setState and the hide and no-hi setters further down are independent endpoints, each
     * returning General.
     */
    @FormUrlEncoded
    @POST("/api/setState.ashx")
    Call<General> postsetState(@Field("param") String s);

    //删除语音
    @FormUrlEncoded
    @POST("/api/delAutoMsg.ashx")
    Call<General> deleteReplyAuto(@Field("param") String s);

    //请求回复设置
    @FormUrlEncoded
    @POST("/api/getAutoMsgList.ashx")
    Call<ReplyMsg> getReplyAuto(@Field("param") String s);

    //上传文字语音
    @Multipart
    @POST("/api/saveAutoMsg.ashx")
    Call<General> postVoiceMsg(@PartMap() Map<String, RequestBody> map);

    //上传文字语音
    @FormUrlEncoded
    @POST("/api/saveAutoMsg.ashx")
    Call<General> postReplyAuto(@Field("param") String s);


    //删除视频
    @FormUrlEncoded
    @POST("/api/delPrivateVideo.ashx")
    Call<General> deletMyPrivateVideoList(@Field("param") String s);

    //获取视频列表接口
    @FormUrlEncoded
    @POST("/smallvideo/getMyVideoList.ashx")
    Call<SmallVideoBean> SmallVideo(@Field("param") String s);


    //删除视频
    @FormUrlEncoded
    @POST("/smallvideo/delVideo.ashx")
    Call<General> deletSmallVideoList(@Field("param") String s);


    /**
     * addComment and likeComment return General, while getCommentList parses into CommentMessage;
     * the /dynamic comment list further down uses CommentList instead.
     */
    @FormUrlEncoded
    @POST("/smallvideo/addComment.ashx")
    Call<General> addComment(@Field("param") String s);

    @FormUrlEncoded
    @POST("/smallvideo/likeComment.ashx")
    Call<General> likeComment(@Field("param") String s);


    @FormUrlEncoded
    @POST("/smallvideo/getCommentList.ashx")
    Call<CommentMessage> getCommentList(@Field("param") String s);

    @Multipart
    @POST("/smallvideo/addVideo.ashx")
    Call<General> postSmallVideo(@PartMap() Map<String, RequestBody> map);

    /**
     * The method name and path differ: it posts to setHideState.ashx.
     */
    @FormUrlEncoded
    @POST("/api/setHideState.ashx")
    Call<General> setMysteryMan(@Field("param") String s);

    @FormUrlEncoded
    @POST("/api/setNoHiState.ashx")
    Call<General> setNoHiState(@Field("param") String s);

    /**
     * Posts to videochatcost.ashx and returns General.
     */
    @FormUrlEncoded
    @POST("/video/videochatcost.ashx")
    Call<General> postVideochatcost(@Field("param") String s);

    /**
     * The same path as getUnionId, but with no query string, so page and rows are simply absent
     * from the request.
     */
    @GET("/gift/getlastgiftlist.ashx")
    Call<LastSendGift> getlastsendgift();

    /**
     * The find and follow small-video lists share SmallvideoFindList.
     */
    @FormUrlEncoded
    @POST("/smallvideo/getFindList.ashx")
    Call<SmallvideoFindList> getSmallVideoFindList(@Field("param") String s);

    @FormUrlEncoded
    @POST("/smallvideo/getFollowList.ashx")
    Call<SmallvideoFindList> getSmallVideoFollowList(@Field("param") String s);

    /**
     * Posts to viewVideo.ashx, and the reply is parsed into VideoBean.
     */
    @FormUrlEncoded
    @POST("/smallvideo/viewVideo.ashx")
    Call<VideoBean> getVideoData(@Field("param") String s);

    /**
     * The goods catalogue and the category list use the live.bean types ShopGoodsBean and
     * ShopCateBean.
     */
    @FormUrlEncoded
    @POST("/goods/getGoodsList.ashx")
    Call<ShopGoodsBean> getGoodsList(@Field("param") String s);
    @FormUrlEncoded
    @POST("/goods/getGoodsCateList.ashx")
    Call<ShopCateBean> getGoodsCateList(@Field("param") String s);

    @FormUrlEncoded
    @POST("/goods/getUserGoodsAddressList.ashx")
    Call<AddressBean> getUserGoodsAddressList(@Field("param") String s);

    /**
     * The /goods pay call returns a parsed LivePayInfoBean, unlike the raw ResponseBody of
     * postpay.
     */
    @FormUrlEncoded
    @POST("/goods/pay.ashx")
    Call<LivePayInfoBean> payGoods(@Field("param") String s);

    /**
     * Adding, deleting, modifying and setting the default address all return General;
     * getUserGoodsAddressList above returns AddressBean.
     */
    @FormUrlEncoded
    @POST("/goods/addUserGoodsAddress.ashx")
    Call<General> addUserGoodsAddress(@Field("param") String s);

    @FormUrlEncoded
    @POST("/goods/delUserGoodsAddress.ashx")
    Call<General> delUserGoodsAddress(@Field("param") String s);

    @FormUrlEncoded
    @POST("/goods/modifyUserGoodsAddress.ashx")
    Call<General> modifyUserGoodsAddress(@Field("param") String s);

    @FormUrlEncoded
    @POST("/goods/setUserGoodsDefaultAddress.ashx")
    Call<General> setUserGoodsDefaultAddress(@Field("param") String s);

    /**
     * addLiveGoods and delLiveGoods both return General; getLiveGoodsList parses into
     * LiveGoodsListBean.
     */
    @FormUrlEncoded
    @POST("/goods/addLiveGoods.ashx")
    Call<General> addLiveGoods(@Field("param") String s);
//    添加直播带货

    @FormUrlEncoded
    @POST("/goods/delLiveGoods.ashx")
    Call<General> delLiveGoods(@Field("param") String s);


    @FormUrlEncoded
    @POST("/goods/getLiveGoodsList.ashx")
    Call<LiveGoodsListBean> getLiveGoodsList(@Field("param") String s);

    /**
     * The same path as getFindList2, which parses the reply into DynamicFindListBean from the
     * dynamic.bean package instead.
     */
    @FormUrlEncoded
    @POST("/dynamic/getFindList.ashx")
    Call<DynamicfindBean> getFindList(@Field("param") String s);

    @FormUrlEncoded
    @POST("/dynamic/getFollowList.ashx")
    Call<DynamicfindBean> getFollowList(@Field("param") String s);

    @FormUrlEncoded
    @POST("/dynamic/getMyDynamicList.ashx")
    Call<MyDynamicList> getMyDynamicList(@Field("param") String s);

    /**
     * The method name says video, but the path is getUserDynamicList, parsed as UserDynamicList.
     */
    @FormUrlEncoded
    @POST("/dynamic/getUserDynamicList.ashx")
    Call<UserDynamicList> getUserVideoList(@Field("param") String s);


    @FormUrlEncoded
    @POST("/dynamic/getCommentList.ashx")
    Call<CommentList> requestCommentList(@Field("param") String s);

    @FormUrlEncoded
    @POST("/dynamic/addComment.ashx")
    Call<General> postComment(@Field("param") String s);

    @FormUrlEncoded
    @POST("/dynamic/likeDynamic.ashx")
    Call<General> likeDynamic(@Field("param") String s);

    @FormUrlEncoded
    @POST("/dynamic/delDynamic.ashx")
    Call<General> delDynamic(@Field("param") String s);

    @FormUrlEncoded
    @POST("/dynamic/shareDynamic.ashx")
    Call<General> shareDynamic(@Field("param") String s);

    @Multipart
    @POST("/dynamic/addDynamic.ashx")
    Call<General> addDynamic(@PartMap Map<String, RequestBody> map);

    @FormUrlEncoded
    @POST("/video/invite.ashx")
    Call<General> postInvite(@Field("param") String s);

    @FormUrlEncoded
    @POST("/api/getGuessYouLike.ashx")
    Call<GuessYouLikeBean> getGuessYouLike(@Field("param") String s);

    /**
     * getPayResult returns General and is a separate post from the payment request itself.
     */
    @FormUrlEncoded
    @POST("/api/getPayResult.ashx")
    Call<General> getPayResult(@Field("param") String s);


    @FormUrlEncoded
    @POST("/dynamic/getFindList.ashx")
    Call<DynamicFindListBean> getFindList2(@Field("param") String s);

    /**
     * openGuard returns General, while getGuardList parses into Guard.
     */
    @FormUrlEncoded
    @POST("/api/openGuard.ashx")
    Call<General> openGuard(@Field("param") String s);

    @FormUrlEncoded
    @POST("/api/getUserGuardList.ashx")
    Call<Guard> getGuardList(@Field("param") String s);

    @FormUrlEncoded
    @POST("/gameapi/sendBag.ashx")
    Call<General> sendPackage(@Field("param") String s);

    @FormUrlEncoded
    @POST("/gameapi/useBag.ashx")
    Call<General> usePackage(@Field("param") String s);

    /**
     * Relative path again: gameapi/getIndexList.ashx resolves under the base URL's path, and the
     * reply becomes a HomeIndexListBean.
     */
    @FormUrlEncoded
    @POST("gameapi/getIndexList.ashx")
    Call<HomeIndexListBean> getIndexList(@Field("param") String s);

    /**
     * Sign returns SignBean, getSignList a bare list of SignListBean, and startLucky a LuckyPan.
     */
    @FormUrlEncoded
    @POST("/gameapi/Sign.ashx")
    Call<SignBean> Sign(@Field("param") String s);

    @FormUrlEncoded
    @POST("/gameapi/startlottery.ashx")
    Call<LuckyPan> startLucky(@Field("param") String s);


    @FormUrlEncoded
    @POST("/gameapi/getSignList.ashx")
    Call<List<SignListBean>> getSignList(@Field("param") String s);

    /**
     * getGameList parses into GameBean, getGameUrlByID returns General, and getGameMsgList returns
     * a bare list of GameMsgBean.
     */
    @FormUrlEncoded
    @POST("/gameapi/getGameList.ashx")
    Call<GameBean> getGameList(@Field("param") String s);

    @FormUrlEncoded
    @POST("/gameapi/getGameUrlByID.ashx")
    Call<General> getGameUrlByID(@Field("param") String s);

    @FormUrlEncoded
    @POST("/gameapi/getgamemsglist.ashx")
    Call<List<GameMsgBean>> getGameMsgList(@Field("param") String s);


    /**
     * getLiveList and getFollowLiveList share LiveListBean; the index and nearby lists have their
     * own beans.
     */
    @FormUrlEncoded
    @POST("/live/getLiveList.ashx")
    Call<LiveListBean> getLiveList(@Field("param") String s);

    @FormUrlEncoded
    @POST("/live/getIndexLiveList.ashx")
    Call<IndexUserList1Bean> getIndexUserList(@Field("param") String s);

    @FormUrlEncoded
    @POST("/live/getNearLiveList.ashx")
    Call<HomeNearLiveList> getNearLiveList(@Field("param") String s);

    @FormUrlEncoded
    @POST("/live/getFollowLiveList.ashx")
    Call<LiveListBean> getFollowLiveList(@Field("param") String s);

    /**
     * getLiveWeekStarRank and postRegal post to the same path but parse into LiveWeekStarRankBean
     * and RegalRankBean; the month rank likewise pairs getLiveMonthStarRank with sendRegal's
     * CharmRankBean.
     */
    @FormUrlEncoded
    @POST("/rank/getLiveWeekStarRank.ashx")
    Call<LiveWeekStarRankBean> getLiveWeekStarRank(@Field("param") String s);

    /**
     * Relative path rank/getLiveHourStarRank.ashx, parsed into HourRankListBean.
     */
    @FormUrlEncoded
    @POST("rank/getLiveHourStarRank.ashx")
    Call<HourRankListBean> getHourStarRank(@Field("param") String s);

    /**
     * The month rank is parsed into the same LiveWeekStarRankBean as the week rank, so both
     * periods share one shape here.
     */
    @FormUrlEncoded
    @POST("/rank/getLiveMonthStarRank.ashx")
    Call<LiveWeekStarRankBean> getLiveMonthStarRank(@Field("param") String s);


    /**
     * getSeatList and getMySeat both parse into MySeatBean; buySeat and UseMySeat return General.
     */
    @FormUrlEncoded
    @POST("/live/getSeatList.ashx")
    Call<MySeatBean> getSeatList(@Field("param") String s);

    @FormUrlEncoded
    @POST("/live/buySeat.ashx")
    Call<General> buySeat(@Field("param") String s);

    @FormUrlEncoded
    @POST("/live/getMySeat.ashx")
    Call<MySeatBean> getMySeat(@Field("param") String s);

    @FormUrlEncoded
    @POST("/live/UseMySeat.ashx")
    Call<General> UseMySeat(@Field("param") String s);

    /**
     * sendBagGift returns General, and getLiveGiftList reads getBagGiftList.ashx into
     * LiveGiftList.
     */
    @FormUrlEncoded
    @POST("/live/sendBagGift.ashx")
    Call<General> sendBagGift(@Field("param") String s);

    @FormUrlEncoded
    @POST("/live/getBagGiftList.ashx")
    Call<LiveGiftList> getLiveGiftList(@Field("param") String s);


    /**
     * Relative path live/getRoomInfo.ashx, parsed into FastChatBean.
     */
    @FormUrlEncoded
    @POST("live/getRoomInfo.ashx")
    Call<FastChatBean> getFastChatList(@Field("param") String s);

    @FormUrlEncoded
    @POST("/live/sendRoomChatMsg.ashx")
    Call<General> sendRoomChatMsg(@Field("param") String s);

    /**
     * enterRoom.ashx returns AudienceEnterLiveBean; leaving posts to levelRoom.ashx, exactly as
     * written.
     */
    @FormUrlEncoded
    @POST("/live/enterRoom.ashx")
    Call<AudienceEnterLiveBean> enterlive(@Field("param") String s);

    @FormUrlEncoded
    @POST("/live/levelRoom.ashx")
    Call<General> leavelive(@Field("param") String s);

    //本周魅力榜/7日魅力榜
    @FormUrlEncoded
    @POST("/rank/getLiveWeekStarRank.ashx")
    Call<RegalRankBean> postRegal(@Field("param") String s);

    //本周/7日财富榜
    @FormUrlEncoded
    @POST("/rank/getUserWeekStarRank.ashx")
    Call<OfficialRankBean> postOfficial(@Field("param") String s);

    //本月魅力榜
    @FormUrlEncoded
    @POST("/rank/getLiveMonthStarRank.ashx")
    Call<CharmRankBean> sendRegal(@Field("param") String s);

    /**
     * Two room user lists: getRoomOnlineUserList parses into LiveAudienceListBean, and
     * getRoomUserList into LiveUserListInfoWithOther.
     */
    @FormUrlEncoded
    @POST("/live/getRoomOnlineUserList.ashx")
    Call<LiveAudienceListBean> getuseronlinelist(@Field("param") String s);

    @FormUrlEncoded
    @POST("/live/getRoomUserList.ashx")
    Call<LiveUserListInfoWithOther> getuserlist(@Field("param") String s);

    /**
     * The fans team list parses into LiveFansTeamListBean, while naming and joining a team return
     * General.
     */
    @FormUrlEncoded
    @POST("/live/getLiveFansTeamList.ashx")
    Call<LiveFansTeamListBean> getLiveFansTeamList(@Field("param") String s);

    @FormUrlEncoded
    @POST("/live/setFansTeamName.ashx")
    Call<General> setFansTeamName(@Field("param") String s);

    @FormUrlEncoded
    @POST("/live/joinFansTeam.ashx")
    Call<General> joinFansTeam(@Field("param") String s);


    @FormUrlEncoded
    @POST("/live/getMyJoinFansTeamList.ashx")
    Call<MyJoinFansTeamListBean> getMyJoinFansTeamList(@Field("param") String s);


    /**
     * Parsed into MyRedbagListBean.
     */
    @FormUrlEncoded
    @POST("/live/getMyRedbagList.ashx")
    Call<MyRedbagListBean> getMyRedbagList(@Field("param") String s);

    /**
     * startRedbag and startRedbag_Ali below post the same request; one parses the reply into
     * StartRedbagBean, the other keeps the raw ResponseBody for manual parsing.
     */
    @FormUrlEncoded
    @POST("/live/startRedbag.ashx")
    Call<StartRedbagBean> startRedbag(@Field("param") String s);

    @FormUrlEncoded
    @POST("/live/startRedbag.ashx")
    Call<ResponseBody> startRedbag_Ali(@Field("param") String s);

    @FormUrlEncoded
    @POST("/live/getLiveLengthByDate.ashx")
    Call<General> getLiveLengthByDate(@Field("param") String s);

    /**
     * The same path as postOfficial, parsed here as LiveWeekStarRankBean instead of
     * OfficialRankBean.
     */
    @FormUrlEncoded
    @POST("/rank/getUserWeekStarRank.ashx")
    Call<LiveWeekStarRankBean> getUserWeekStarRank(@Field("param") String s);

    @FormUrlEncoded
    @POST("/live/sendFlyMsg.ashx")
    Call<General> sendFlyMsg(@Field("param") String s);

    /**
     * The tag tab list and the top tab list parse into TagTabLiveListBean and TopTabBean.
     */
    @FormUrlEncoded
    @POST("/live/getTagTabLiveList.ashx")
    Call<TagTabLiveListBean> getTagTabLiveList(@Field("param") String s);

    @FormUrlEncoded
    @POST("/live/getTopTabList.ashx")
    Call<TopTabBean> getTopTabList(@Field("param") String s);

    /**
     * Music search parses into SearchMusicListBean, and the music URL call into LiveMusicBean.
     */
    @FormUrlEncoded
    @POST("/live/searchMusic.ashx")
    Call<SearchMusicListBean> searchmusic(@Field("param") String s);

    @FormUrlEncoded
    @POST("/live/getMusicUrl.ashx")
    Call<LiveMusicBean> getmusicurl(@Field("param") String s);

    @FormUrlEncoded
    @POST("/live/modifyLiveTitle.ashx")
    Call<General> modifyLiveTitle(@Field("param") String s);

    /**
     * getRegInviteState returns General; binding a code goes through bindRegInviteCode.
     */
    @FormUrlEncoded
    @POST("/api/getRegInviteState.ashx")
    Call<General> getRegInviteState(@Field("param") String s);

    /**
     * The audio seat list parses into AudioLiveSeatListBean, while the mic, seat and state setters
     * below return General.
     */
    @FormUrlEncoded
    @POST("/live/getAudioLiveSeatList.ashx")
    Call<AudioLiveSeatListBean> getAudioLiveSeatList(@Field("param") String s);

    @FormUrlEncoded
    @POST("/live/audioLiveMic.ashx")
    Call<General> audioLiveMic(@Field("param") String s);

    @FormUrlEncoded
    @POST("/live/audioMicSeatSet.ashx")
    Call<General> audioMicSeatSet(@Field("param") String s);

    @FormUrlEncoded
    @POST("/live/audioMicStateSet.ashx")
    Call<General> audioMicStateSet(@Field("param") String s);

    /**
     * The four /pk calls, sendInvitePk, replyInvitePK, endInvitePk and endPk, each return General
     * and take only param.
     */
    @FormUrlEncoded
    @POST("/pk/sendInvitePk.ashx")
    Call<General> sendInvitePk(@Field("param") String s);

    @FormUrlEncoded
    @POST("/pk/replyInvitePK.ashx")
    Call<General> replyInvitePK(@Field("param") String s);

    @FormUrlEncoded
    @POST("/pk/endInvitePk.ashx")
    Call<General> endInvitePk(@Field("param") String s);

    @FormUrlEncoded
    @POST("/pk/endPk.ashx")
    Call<General> endPk(@Field("param") String s);

    /**
     * recvLiveTaskGift posts param and returns General.
     */
    @FormUrlEncoded
    @POST("/live/recvLiveTaskGift.ashx")
    Call<General> recvLiveTaskGift(@Field("param") String s);
}
