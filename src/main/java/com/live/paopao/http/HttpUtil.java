/*
 * Sends the app's HTTP requests to one server through a single shared Retrofit setup built once,
 * when the class is first loaded. Static initialisation runs top to bottom: the logging
 * interceptor gets its level, an OkHttp client is built around it, then Retrofit is built on that
 * client with a Gson converter and turned into the GitHubService proxy. Each public static method
 * asks that proxy for a fresh Call, passes its String or Map argument through unchanged, and
 * enqueues it. The request then runs asynchronously, and the caller's Callback receives the
 * decoded bean, list or raw body, or the failure. None of these methods return a value or block
 * the caller.
 */
package com.live.paopao.http;

import com.live.paopao.bean.AddressBean;
import com.live.paopao.bean.AudioLiveSeatListBean;
import com.live.paopao.bean.CommentList;
import com.live.paopao.bean.DynamicfindBean;
import com.live.paopao.bean.ExchangeBean;
import com.live.paopao.bean.FastChatBean;
import com.live.paopao.bean.FollowYou;
import com.live.paopao.bean.FriendDetail;
import com.live.paopao.bean.FriendFromGift;
import com.live.paopao.bean.GameMsgBean;
import com.live.paopao.bean.General;
import com.live.paopao.bean.GiftList;
import com.live.paopao.bean.GiftTo;
import com.live.paopao.bean.GroupInvite;
import com.live.paopao.bean.Guard;
import com.live.paopao.bean.HomeIndexListBean;
import com.live.paopao.bean.HomeListBean;
import com.live.paopao.bean.HomeNearLiveList;
import com.live.paopao.bean.IndexUserList1Bean;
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
import com.live.paopao.bean.MsgListBean;
import com.live.paopao.bean.MyDynamicList;
import com.live.paopao.bean.MyJoinFansTeamListBean;
import com.live.paopao.bean.MyRedbagListBean;
import com.live.paopao.bean.MySeatBean;
import com.live.paopao.bean.NearListBean;
import com.live.paopao.bean.OpenLiveBean;
import com.live.paopao.bean.PersonCenter;
import com.live.paopao.bean.PhotoBean;
import com.live.paopao.bean.PublishurlBean;
import com.live.paopao.bean.RecommendBean;
import com.live.paopao.bean.Register;
import com.live.paopao.bean.Search;
import com.live.paopao.bean.SearchListBean;
import com.live.paopao.bean.SmallvideoFindList;
import com.live.paopao.bean.StartvaBean;
import com.live.paopao.bean.TagTabLiveListBean;
import com.live.paopao.bean.TopTabBean;
import com.live.paopao.bean.User1V1PriceBean;
import com.live.paopao.bean.UserDynamicList;
import com.live.paopao.bean.UserPrivateVideoListBean;
import com.live.paopao.bean.VideoBean;
import com.live.paopao.bean.Wallet;
import com.live.paopao.bean.WebBean;
import com.live.paopao.chat.bean.UserDynamicComment;
import com.live.paopao.dynamic.bean.DynamicFindListBean;
import com.live.paopao.interfaces.GitHubService;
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
import com.live.paopao.retrofit.MyInterceptor;
import com.live.paopao.retrofit.RetrofitHelper;

import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpUtil {

    /**
     * Base address handed to the Retrofit builder below. Retrofit.Builder.baseUrl rejects a URL
     * that does not end in a slash, so a malformed value shows up as an error the first time this
     * class is touched, not at the first request.
     */
    public static final String Def_url = RetrofitHelper.BASE_URL;

    /**
     * Proxy created from GitHubService in the second static block. Every wrapper reads this field
     * at call time, and it is not final, so reassigning it redirects all later requests.
     */
    public static GitHubService service;
    /**
     * The client below holds this same interceptor object, not a copy, because OkHttp stores the
     * instance passed to addInterceptor.
     */
    public static MyInterceptor loggingInterceptor = new MyInterceptor();

    /**
     * Assigned only in the static block below. Being public and static, it can be used to create
     * further service interfaces that share the same client and base URL.
     */
    public static Retrofit retrofit;

    static {
        // Must stay between the interceptor field and the client field. Static initialisers run in
        // textual order, so the level is set before the client exists and before any request can
        // pass through the interceptor.
        loggingInterceptor.setLevel(MyInterceptor.Level.BODY);
    }

    /**
     * Built after the interceptor is configured. retryOnConnectionFailure(true) lets OkHttp retry
     * after certain connection problems instead of reporting them at once. The interceptor is
     * added as an application interceptor, so OkHttp invokes it once per call, not once per retry
     * or redirect.
     */
    public static OkHttpClient client = new OkHttpClient.Builder()
            .retryOnConnectionFailure(true)
            .addInterceptor(loggingInterceptor)
            .build();

    static {
        // Must run after the client field is initialised. If this block moved above it, client
        // would still be null here and the builder would refuse it. GsonConverterFactory decodes
        // JSON bodies into the bean types declared by the service, while calls typed as
        // ResponseBody bypass Gson and receive the raw body.
        retrofit = new Retrofit.Builder()
                .baseUrl(Def_url)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // Retrofit builds a dynamic proxy here. The HTTP method, path and parameter encoding of
        // every call below come from the annotations on GitHubService, not from this class.
        service = retrofit.create(GitHubService.class);
    }

    /**
     * Every wrapper follows this pattern. A new Call is created on each invocation because a
     * Retrofit Call can be executed only once, and enqueue runs it on OkHttp's dispatcher threads.
     * On Android, Retrofit delivers onResponse and onFailure on the main thread. onResponse fires
     * for any HTTP status, with body() null on error statuses; network errors and JSON conversion
     * errors go to onFailure instead.
     */
    public static void postLogin(String userinfo, Callback<LoginBean> callback) {
        Call<LoginBean> call = service.postLogin(userinfo);
        call.enqueue(callback);
    }

    /**
     * Reaches a different service method from postLogin but decodes into the same LoginBean, so
     * one callback type can serve both login paths.
     */
    public static void postMOBLogin(String userinfo, Callback<LoginBean> callback) {
        Call<LoginBean> call = service.postMOBLogin(userinfo);
        call.enqueue(callback);
    }

    /**
     * Delegates to service.postRegister and decodes the reply into a Register bean.
     */
    public static void postRegist(String regist, Callback<Register> callback) {
        Call<Register> call = service.postRegister(regist);
        call.enqueue(callback);
    }

    /**
     * Nothing in this class checks for null or empty arguments. What happens with such a value
     * depends on how the service method binds the parameter.
     */
    public static void postComplete(String useinf, Callback<General> callback) {
        Call<General> call = service.postComplete(useinf);
        call.enqueue(callback);
    }

    /**
     * The raw Map is forwarded unchanged, so its keys and values are not type-checked here.
     * Whether entries become form fields or multipart parts is decided by the service declaration.
     */
    public static void postHeaderImg(Map paramsMap, Callback<General> callback) {

        Call<General> call = service.postHeaderImg(paramsMap);
        call.enqueue(callback);
    }

    /**
     * Decodes the reply into PersonCenter. The argument is the only input sent; this class adds no
     * headers or extra fields of its own.
     */
    public static void postPersoncenter(String uid, Callback<PersonCenter> callback) {
        Call<PersonCenter> call = service.postPersonCenter(uid);
        call.enqueue(callback);
    }

    /**
     * Delegates to service.getmumubi, whose reply is decoded into General.
     */
    public static void getMuBi(String uid, Callback<General> callback) {
        Call<General> call = service.getmumubi(uid);
        call.enqueue(callback);
    }

    /**
     * Typed as ResponseBody, so Retrofit hands back the raw body without running Gson. The
     * callback must read and parse it itself, and an OkHttp ResponseBody can be consumed only
     * once.
     */
    public static void postPay(String params, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = service.postpay(params);
        call.enqueue(callback);
    }

    /**
     * Uses the same raw-body handling as postPay, but goes through service.alipostpay.
     */
    public static void alipay(String params, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = service.alipostpay(params);
        call.enqueue(callback);
    }

    public static void getPayResult(String params, Callback<General> callback) {
        Call<General> call = service.getPayResult(params);
        call.enqueue(callback);
    }

    /**
     * Delegates to service.exchangeMumubi and decodes into ExchangeBean.
     */
    public static void exchangeMuBi(String params, Callback<ExchangeBean> callback) {
        Call<ExchangeBean> call = service.exchangeMumubi(params);
        call.enqueue(callback);
    }

    /**
     * Calls service.postwebaddress and receives a WebBean. When tracing this request, look up that
     * service method rather than one named after this wrapper.
     */
    public static void uploadAPK(String parameter, Callback<WebBean> callback) {
        Call<WebBean> call = service.postwebaddress(parameter);
        call.enqueue(callback);
    }

    /**
     * postGiftMe and postGiftYou call separate service methods but share the GiftTo reply type.
     */
    public static void postGiftMe(String parameter, Callback<GiftTo> callback) {
        Call<GiftTo> call = service.postGiftMe(parameter);
        call.enqueue(callback);
    }

    public static void postGiftYou(String parameter, Callback<GiftTo> callback) {
        Call<GiftTo> call = service.postGiftYou(parameter);
        call.enqueue(callback);
    }

    public static void postOutCash(String parameter, Callback<General> callback) {
        Call<General> call = service.postOutCash(parameter);
        call.enqueue(callback);
    }

    public static void postWallet(String uid, Callback<Wallet> callback) {
        Call<Wallet> call = service.postWallet(uid);
        call.enqueue(callback);
    }

    /**
     * Like postHeaderImg, this forwards an untyped Map as it stands.
     */
    public static void postUserCardAuth(Map paramsMap, Callback<General> callback) {

        Call<General> call = service.postUserCardAuth(paramsMap);
        call.enqueue(callback);
    }

    public static void getGiftList(String params, Callback<GiftList> callback) {
        Call<GiftList> call = service.getgiftList(params);
        call.enqueue(callback);
    }

    /**
     * Delegates to service.getLiveGiftList and decodes into LiveGiftList, a different bean from
     * the GiftList of getGiftList.
     */
    public static void getGiftPackage(String params, Callback<LiveGiftList> callback) {
        Call<LiveGiftList> call = service.getLiveGiftList(params);
        call.enqueue(callback);
    }

    /**
     * Makes exactly the same service call as postDiamand further down, so the two wrappers reach
     * the same request.
     */
    public static void requsetDiamond(String params, Callback<General> callback) {
        Call<General> call = service.postDiamand(params);
        call.enqueue(callback);
    }

    public static void diamandbank(String params, Callback<General> callback) {
        Call<General> call = service.diamandbank(params);
        call.enqueue(callback);
    }

    /**
     * The reply must be a JSON array, because Gson builds the List from the generic type on the
     * service method. A JSON object in its place ends in onFailure with a conversion error.
     */
    public static void requestNearlist(String parameter, Callback<List<NearListBean>> callback) {
        Call<List<NearListBean>> call = service.requestNearlist(parameter);
        call.enqueue(callback);
    }

    /**
     * Decodes into RecommendBean. Like every method here, it returns before the request completes.
     */
    public static void postRecommend(String parameter, Callback<RecommendBean> callback) {
        Call<RecommendBean> call = service.postRecommend(parameter);
        call.enqueue(callback);
    }

    public static void requestFriendDetail(String parameter, Callback<FriendDetail> callback) {
        Call<FriendDetail> call = service.requestFriendDetail(parameter);
        call.enqueue(callback);
    }

    /**
     * The reply is only a General bean. Any change in follow state must be read from it or fetched
     * again, because this class caches nothing.
     */
    public static void postFollow(String parameter, Callback<General> callback) {
        Call<General> call = service.postFollow(parameter);
        call.enqueue(callback);
    }

    public static void getGuardList(String parameter, Callback<Guard> callback) {
        Call<Guard> call = service.getGuardList(parameter);
        call.enqueue(callback);
    }

    /**
     * Delegates to service.requestPhotoList. As with other List replies, Gson needs an array body
     * to decode it.
     */
    public static void getPhotoList(String parameter, Callback<List<PhotoBean>> callback) {
        Call<List<PhotoBean>> call = service.requestPhotoList(parameter);
        call.enqueue(callback);
    }

    /**
     * Private and public video lists come from different service methods and different beans
     * (UserPrivateVideoListBean and UserDynamicList).
     */
    public static void getUserPrivateVideoList(String parameter, Callback<UserPrivateVideoListBean> callback) {
        Call<UserPrivateVideoListBean> call = service.getUserPrivateVideoList(parameter);
        call.enqueue(callback);
    }

    public static void getUserVideoList(String parameter, Callback<UserDynamicList> callback) {
        Call<UserDynamicList> call = service.getUserVideoList(parameter);
        call.enqueue(callback);
    }

    public static void sendGift(String parameter, Callback<General> callback) {
        Call<General> call = service.sendGift(parameter);
        call.enqueue(callback);
    }

    public static void sendMsg(String parameter, Callback<General> callback) {
        Call<General> call = service.sendmsg(parameter);
        call.enqueue(callback);
    }

    public static void getFindList(String parameter, Callback<DynamicfindBean> callback) {
        Call<DynamicfindBean> call = service.getFindList(parameter);
        call.enqueue(callback);
    }

    /**
     * Takes the same kind of argument as getFindList but calls a different service method and
     * decodes into DynamicFindListBean from the dynamic package, not DynamicfindBean.
     */
    public static void getFindList2(String parameter, Callback<DynamicFindListBean> callback) {
        Call<DynamicFindListBean> call = service.getFindList2(parameter);
        call.enqueue(callback);
    }

    /**
     * Shares DynamicfindBean with getFindList, so both replies can be handled by the same parsing
     * code.
     */
    public static void getFollowList(String parameter, Callback<DynamicfindBean> callback) {
        Call<DynamicfindBean> call = service.getFollowList(parameter);
        call.enqueue(callback);
    }

    /**
     * Delegates to service.likeDynamic.
     */
    public static void requestLikeDynamic(String parameter, Callback<General> callback) {
        Call<General> call = service.likeDynamic(parameter);
        call.enqueue(callback);
    }

    public static void requestCommentList(String parameter, Callback<CommentList> callback) {
        Call<CommentList> call = service.requestCommentList(parameter);
        call.enqueue(callback);
    }

    public static void postComment(String parameter, Callback<General> callback) {
        Call<General> call = service.postComment(parameter);
        call.enqueue(callback);
    }

    /**
     * getfriendlist and getblanklist both decode into List<FriendFromGift>, so an empty JSON array
     * arrives as an empty list rather than null.
     */
    public static void getfriendlist(String parameter, Callback<List<FriendFromGift>> callback) {
        Call<List<FriendFromGift>> call = service.getfriendlist(parameter);
        call.enqueue(callback);
    }

    public static void getblanklist(String parameter, Callback<List<FriendFromGift>> callback) {
        Call<List<FriendFromGift>> call = service.getblanklist(parameter);
        call.enqueue(callback);
    }

    /**
     * setblanklist and setblank further down call two distinct service methods.
     */
    public static void setblanklist(String parameter, Callback<General> callback) {
        Call<General> call = service.setblanklist(parameter);
        call.enqueue(callback);
    }

    public static void openGuard(String parameter, Callback<General> callback) {
        Call<General> call = service.openGuard(parameter);
        call.enqueue(callback);
    }


    /**
     * Same service call as requsetDiamond.
     */
    public static void postDiamand(String uid, Callback<General> callback) {
        Call<General> call = service.postDiamand(uid);
        call.enqueue(callback);
    }

    public static void postSearch(String uid, Callback<Search> callback) {
        Call<Search> call = service.postSearch(uid);
        call.enqueue(callback);
    }

    public static void searchList(String uid, Callback<SearchListBean> callback) {
        Call<SearchListBean> call = service.searchList(uid);
        call.enqueue(callback);
    }

    public static void startLucky(String uid, Callback<LuckyPan> callback) {
        Call<LuckyPan> call = service.startLucky(uid);
        call.enqueue(callback);
    }

    /**
     * Forwards its Map unchanged, like the other Map-taking wrappers.
     */
    public static void postVideoauth(Map paramsMap, Callback<General> callback) {

        Call<General> call = service.postVideoauth(paramsMap);
        call.enqueue(callback);
    }

    /**
     * The Map goes to service.addDynamic as given. Any files or fields in it must already be
     * prepared by the caller.
     */
    public static void addDynamic(Map paramsMap, Callback<General> callback) {

        Call<General> call = service.addDynamic(paramsMap);
        call.enqueue(callback);
    }

    public static void getMyDynamicList(String uid, Callback<MyDynamicList> callback) {
        Call<MyDynamicList> call = service.getMyDynamicList(uid);
        call.enqueue(callback);
    }

    public static void delDynamic(String uid, Callback<General> callback) {
        Call<General> call = service.delDynamic(uid);
        call.enqueue(callback);
    }

    /**
     * Only the General reply reports the outcome; nothing here tracks which videos were viewed.
     */
    public static void viewPrivateVideo(String uid, Callback<General> callback) {
        Call<General> call = service.viewPrivateVideo(uid);
        call.enqueue(callback);
    }

    /**
     * Decodes a JSON array into List<GameMsgBean>.
     */
    public static void getGameMsgList(String uid, Callback<List<GameMsgBean>> callback) {
        Call<List<GameMsgBean>> call = service.getGameMsgList(uid);
        call.enqueue(callback);
    }

    public static void shareDynamic(String uid, Callback<General> callback) {
        Call<General> call = service.shareDynamic(uid);
        call.enqueue(callback);
    }

    /**
     * Delegates to service.postHellos.
     */
    public static void sayHello(String uid, Callback<General> callback) {
        Call<General> call = service.postHellos(uid);
        call.enqueue(callback);
    }

    /**
     * getGroupInviteVaidlist and getwantgiftidlist call different service methods but both decode
     * into List<GroupInvite>.
     */
    public static void getGroupInviteVaidlist(String uid, Callback<List<GroupInvite>> callback) {
        Call<List<GroupInvite>> call = service.getGroupInviteVaidlist(uid);
        call.enqueue(callback);
    }

    public static void getwantgiftidlist(String uid, Callback<List<GroupInvite>> callback) {
        Call<List<GroupInvite>> call = service.getwantgiftidlist(uid);
        call.enqueue(callback);
    }

    public static void getGameUrlByID(String uid, Callback<General> callback) {
        Call<General> call = service.getGameUrlByID(uid);
        call.enqueue(callback);
    }

    /**
     * getMsgList calls service.getmsglist. It shares List<MsgListBean> with getgiftmsglist.
     */
    public static void getMsgList(String uid, Callback<List<MsgListBean>> callback) {
        Call<List<MsgListBean>> call = service.getmsglist(uid);
        call.enqueue(callback);
    }

    public static void getgiftmsglist(String uid, Callback<List<MsgListBean>> callback) {
        Call<List<MsgListBean>> call = service.getgiftmsglist(uid);
        call.enqueue(callback);
    }

    /**
     * Delegates to service.postwomanSayHello, while manSayHello goes through
     * service.manGroupSayHello.
     */
    public static void womanSayHello(String uid, Callback<General> callback) {
        Call<General> call = service.postwomanSayHello(uid);
        call.enqueue(callback);
    }

    public static void manSayHello(String uid, Callback<General> callback) {
        Call<General> call = service.manGroupSayHello(uid);
        call.enqueue(callback);
    }

    public static void setblank(String uid, Callback<General> callback) {
        Call<General> call = service.setblank(uid);
        call.enqueue(callback);
    }

    public static void getIndexList(String body, Callback<HomeIndexListBean> callback) {
        Call<HomeIndexListBean> call = service.getIndexList(body);
        call.enqueue(callback);
    }

    /**
     * Delegates to service.postsetState.
     */
    public static void postState(String body, Callback<General> callback) {
        Call<General> call = service.postsetState(body);
        call.enqueue(callback);
    }

    public static void getIndexUserList(String body, Callback<IndexUserList1Bean> callback) {
        Call<IndexUserList1Bean> call = service.getIndexUserList(body);
        call.enqueue(callback);
    }

    /**
     * Decodes a JSON array into List<HomeListBean>.
     */
    public static void getOnlineUserList(String body, Callback<List<HomeListBean>> callback) {
        Call<List<HomeListBean>> call = service.getOnlineUserList(body);
        call.enqueue(callback);
    }

    public static void getNearLiveList(String body, Callback<HomeNearLiveList> callback) {
        Call<HomeNearLiveList> call = service.getNearLiveList(body);
        call.enqueue(callback);
    }

    public static void sendFlyMsg(String body, Callback<General> callback) {
        Call<General> call = service.sendFlyMsg(body);
        call.enqueue(callback);
    }

    /**
     * Delegates to service.searchmusic and decodes into SearchMusicListBean.
     */
    public static void searcMusic(String body, Callback<SearchMusicListBean> callback) {
        Call<SearchMusicListBean> call = service.searchmusic(body);
        call.enqueue(callback);
    }

    /**
     * Delegates to service.getmusicurl. The reply is a LiveMusicBean, not a plain string.
     */
    public static void getMusicUrl(String body, Callback<LiveMusicBean> callback) {
        Call<LiveMusicBean> call = service.getmusicurl(body);
        call.enqueue(callback);
    }

    /**
     * Decodes into OpenLiveBean. This class holds no live-session state, so the caller must keep
     * whatever the bean returns for later calls such as closeLive.
     */
    public static void startLive(String uid, Callback<OpenLiveBean> callback) {
        Call<OpenLiveBean> call = service.startLive(uid);
        call.enqueue(callback);
    }

    public static void getLiveLengthByDate(String uid, Callback<General> callback) {
        Call<General> call = service.getLiveLengthByDate(uid);
        call.enqueue(callback);
    }

    /**
     * Delegates to service.getuserlist and decodes into LiveUserListInfoWithOther.
     */
    public static void getUserList(String body, Callback<LiveUserListInfoWithOther> callback) {
        Call<LiveUserListInfoWithOther> call = service.getuserlist(body);
        call.enqueue(callback);
    }

    public static void getRoomActList(String body, Callback<LiveroomactBean> callback) {
        Call<LiveroomactBean> call = service.getRoomActList(body);
        call.enqueue(callback);
    }

    /**
     * Delegates to service.getuseronlinelist.
     */
    public static void getUserOnlineList(String body, Callback<LiveAudienceListBean> callback) {
        Call<LiveAudienceListBean> call = service.getuseronlinelist(body);
        call.enqueue(callback);
    }

    /**
     * Delegates to service.closelive. Nothing here enforces that startLive was called first.
     */
    public static void closeLive(String body, Callback<General> callback) {
        Call<General> call = service.closelive(body);
        call.enqueue(callback);
    }

    /**
     * Delegates to service.enterlive and decodes into AudienceEnterLiveBean.
     */
    public static void enterLive(String body, Callback<AudienceEnterLiveBean> callback) {
        Call<AudienceEnterLiveBean> call = service.enterlive(body);
        call.enqueue(callback);
    }

    /**
     * Delegates to service.getFastChatList.
     */
    public static void getFastChat(String body, Callback<FastChatBean> callback) {
        Call<FastChatBean> call = service.getFastChatList(body);
        call.enqueue(callback);
    }

    /**
     * Delegates to service.leavelive. As with enterLive, this class does not pair the two calls.
     */
    public static void leaveLive(String body, Callback<General> callback) {
        Call<General> call = service.leavelive(body);
        call.enqueue(callback);
    }


    /**
     * Delegates to service.getisfollow and decodes into IsFollowBean.
     */
    public static void getFollow(String body, Callback<IsFollowBean> callback) {
        Call<IsFollowBean> call = service.getisfollow(body);
        call.enqueue(callback);
    }

    /**
     * getLiveList and getFollowLiveList share LiveListBean, so both replies fit the same list
     * handling.
     */
    public static void getLiveList(String body, Callback<LiveListBean> callback) {
        Call<LiveListBean> call = service.getLiveList(body);
        call.enqueue(callback);
    }

    /**
     * getSmallVideoFindList and getSmallVideoFollowList share SmallvideoFindList.
     */
    public static void getSmallVideoFindList(String body, Callback<SmallvideoFindList> callback) {
        Call<SmallvideoFindList> call = service.getSmallVideoFindList(body);
        call.enqueue(callback);
    }

    public static void getSmallVideoFollowList(String body, Callback<SmallvideoFindList> callback) {
        Call<SmallvideoFindList> call = service.getSmallVideoFollowList(body);
        call.enqueue(callback);
    }

    /**
     * Delegates to service.sendBagGift.
     */
    public static void sendPackageGift(String body, Callback<General> callback) {
        Call<General> call = service.sendBagGift(body);
        call.enqueue(callback);
    }

    public static void getUserSimpleInfo(String body, Callback<UserSimpleInfo> callback) {
        Call<UserSimpleInfo> call = service.getUserSimpleInfo(body);
        call.enqueue(callback);
    }

    /**
     * Delegates to service.setLiveManger, keeping that spelling.
     */
    public static void setLiveManger(String body, Callback<General> callback) {
        Call<General> call = service.setLiveManger(body);
        call.enqueue(callback);
    }

    public static void getLiveManagerList(String body, Callback<LiveManagerListBean> callback) {
        Call<LiveManagerListBean> call = service.getLiveManagerList(body);
        call.enqueue(callback);
    }

    public static void getOutAudience(String body, Callback<General> callback) {
        Call<General> call = service.getOutAudience(body);
        call.enqueue(callback);
    }

    public static void setSilenceSetting(String body, Callback<General> callback) {
        Call<General> call = service.setSilenceSetting(body);
        call.enqueue(callback);
    }

    public static void getPublishUrl(String body, Callback<PublishurlBean> callback) {
        Call<PublishurlBean> call = service.getPublishUrl(body);
        call.enqueue(callback);
    }

    public static void getFollowLiveList(String body, Callback<LiveListBean> callback) {
        Call<LiveListBean> call = service.getFollowLiveList(body);
        call.enqueue(callback);
    }
    public static void recvLiveTaskGift(String body, Callback<General> callback) {
        Call<General> call = service.recvLiveTaskGift(body);
        call.enqueue(callback);
    }

    /**
     * sendInvitePk, replyInvitePK, endPk and endInvitePk each call their own service method and
     * return General. Any ordering between them is up to the caller, since this class keeps no
     * state between calls.
     */
    public static void sendInvitePk(String body, Callback<General> callback) {
        Call<General> call = service.sendInvitePk(body);
        call.enqueue(callback);
    }

    public static void replyInvitePK(String body, Callback<General> callback) {
        Call<General> call = service.replyInvitePK(body);
        call.enqueue(callback);
    }

    public static void endPk(String body, Callback<General> callback) {
        Call<General> call = service.endPk(body);
        call.enqueue(callback);
    }

    public static void endInvitePk(String body, Callback<General> callback) {
        Call<General> call = service.endInvitePk(body);
        call.enqueue(callback);
    }

    /**
     * The week, month and user-week rankings all decode into LiveWeekStarRankBean. Only the
     * service method differs.
     */
    public static void getLiveWeekStarRank(String body, Callback<LiveWeekStarRankBean> callback) {
        Call<LiveWeekStarRankBean> call = service.getLiveWeekStarRank(body);
        call.enqueue(callback);
    }

    public static void getLiveMonthStarRank(String body, Callback<LiveWeekStarRankBean> callback) {
        Call<LiveWeekStarRankBean> call = service.getLiveMonthStarRank(body);
        call.enqueue(callback);
    }

    public static void getUserWeekStarRank(String body, Callback<LiveWeekStarRankBean> callback) {
        Call<LiveWeekStarRankBean> call = service.getUserWeekStarRank(body);
        call.enqueue(callback);
    }

    /**
     * The hourly ranking uses its own HourRankListBean.
     */
    public static void getHourStarRank(String body, Callback<HourRankListBean> callback) {
        Call<HourRankListBean> call = service.getHourStarRank(body);
        call.enqueue(callback);
    }

    public static void setMysteryMan(String body, Callback<General> callback) {
        Call<General> call = service.setMysteryMan(body);
        call.enqueue(callback);
    }

    public static void setNoHiState(String body, Callback<General> callback) {
        Call<General> call = service.setNoHiState(body);
        call.enqueue(callback);
    }

    public static void getLiveFansTeamList(String body, Callback<LiveFansTeamListBean> callback) {
        Call<LiveFansTeamListBean> call = service.getLiveFansTeamList(body);
        call.enqueue(callback);
    }

    public static void getMyJoinFansTeamList(String body, Callback<MyJoinFansTeamListBean> callback) {
        Call<MyJoinFansTeamListBean> call = service.getMyJoinFansTeamList(body);
        call.enqueue(callback);
    }

    public static void setFansTeamName(String body, Callback<General> callback) {
        Call<General> call = service.setFansTeamName(body);
        call.enqueue(callback);
    }

    public static void joinFansTeam(String body, Callback<General> callback) {
        Call<General> call = service.joinFansTeam(body);
        call.enqueue(callback);
    }

    /**
     * getMySeat and getSeatList both decode into MySeatBean.
     */
    public static void getMySeat(String body, Callback<MySeatBean> callback) {
        Call<MySeatBean> call = service.getMySeat(body);
        call.enqueue(callback);
    }

    /**
     * Delegates to service.UseMySeat; the capitalised name is used as it stands.
     */
    public static void UseMySeat(String body, Callback<General> callback) {
        Call<General> call = service.UseMySeat(body);
        call.enqueue(callback);
    }

    public static void getSeatList(String body, Callback<MySeatBean> callback) {
        Call<MySeatBean> call = service.getSeatList(body);
        call.enqueue(callback);
    }

    public static void buySeat(String body, Callback<General> callback) {
        Call<General> call = service.buySeat(body);
        call.enqueue(callback);
    }

    /**
     * Delegates to service.getTopTabList.
     */
    public static void requestTopTabList(String body, Callback<TopTabBean> callback) {
        Call<TopTabBean> call = service.getTopTabList(body);
        call.enqueue(callback);
    }

    public static void getTagTabLiveList(String body, Callback<TagTabLiveListBean> callback) {
        Call<TagTabLiveListBean> call = service.getTagTabLiveList(body);
        call.enqueue(callback);
    }


    public static void getNextRoom(String body, Callback<General> callback) {
        Call<General> call = service.getNextRoom(body);
        call.enqueue(callback);
    }

    /**
     * Delegates to service.postFollowYou and decodes a JSON array into List<FollowYou>.
     */
    public static void getMyFollowList(String body, Callback<List<FollowYou>> callback) {
        Call<List<FollowYou>> call = service.postFollowYou(body);
        call.enqueue(callback);
    }

    /**
     * Delegates to service.getGirlsCome and decodes into List<FriendFromGift>.
     */
    public static void getViewMeList(String body, Callback<List<FriendFromGift>> callback){
        Call<List<FriendFromGift>> call = service.getGirlsCome(body);
        call.enqueue(callback);
    }

    /**
     * Decodes into BaseBean from the mine package rather than General.
     */
    public static void postSendSMS(String body, Callback<BaseBean> callback) {
        Call<BaseBean> call = service.postSendSMS(body);
        call.enqueue(callback);
    }

    /**
     * loginMobileCode, loginMobileCode2 and loginOneKey call three different service methods but
     * share LoginMobileCodeBean.
     */
    public static void loginMobileCode(String parameter, Callback<LoginMobileCodeBean> callback){
        Call<LoginMobileCodeBean> call = service.loginMobileCode(parameter);
        call.enqueue(callback);
    }

    public static void loginMobileCode2(String parameter, Callback<LoginMobileCodeBean> callback){
        Call<LoginMobileCodeBean> call = service.loginMobileCode2(parameter);
        call.enqueue(callback);
    }

    /**
     * Decodes into LoginMobileInfoBean.
     */
    public static void loginMobileInfo(String parameter, Callback<LoginMobileInfoBean> callback){
        Call<LoginMobileInfoBean> call = service.loginMobileInfo(parameter);
        call.enqueue(callback);
    }

    /**
     * Binding and unbinding a mobile number use separate service methods, postBindMobile and
     * delBindMobile.
     */
    public static void postBindMobile(String body, Callback<General> callback) {
        Call<General> call = service.postBindMobile(body);
        call.enqueue(callback);
    }

    public static void delBindMobile(String body, Callback<General> callback) {
        Call<General> call = service.delBindMobile(body);
        call.enqueue(callback);
    }

    public static void findPwd(String body, Callback<General> callback) {
        Call<General> call = service.findPwd(body);
        call.enqueue(callback);
    }

    public static void postModifyPass(String parameter, Callback<General> callback) {
        Call<General> call = service.postModifyPass(parameter);
        call.enqueue(callback);
    }

    public static void usergetlist(String parameter, Callback<General> callback) {
        Call<General> call = service.postModifyPass(parameter);
        call.enqueue(callback);
    }

    /**
     * Decodes into VideoBean.
     */
    public static void getVideoData(String body, Callback<VideoBean> callback) {
        Call<VideoBean> call = service.getVideoData(body);
        call.enqueue(callback);
    }

    public static void postRecva(String body, Callback<General> callback) {
        Call<General> call = service.postRecva(body);
        call.enqueue(callback);
    }

    /**
     * Only postStartva returns a typed StartvaBean. postRecva, postVideochatcost and postEndva
     * return General, and this class enforces no order among them.
     */
    public static void postStartva(String body, Callback<StartvaBean> callback) {
        Call<StartvaBean> call = service.postStartva(body);
        call.enqueue(callback);
    }

    public static void postVideochatcost(String body, Callback<General> callback) {
        Call<General> call = service.postVideochatcost(body);
        call.enqueue(callback);
    }

    public static void postEndva(String body, Callback<General> callback) {
        Call<General> call = service.postEndva(body);
        call.enqueue(callback);
    }

    public static void getRegInviteState(String body, Callback<General> callback) {
        Call<General> call = service.getRegInviteState(body);
        call.enqueue(callback);
    }

    /**
     * Both invite-code calls return General, so success must be read from that bean.
     */
    public static void bindRegInviteCode(String body, Callback<General> callback) {
        Call<General> call = service.bindRegInviteCode(body);
        call.enqueue(callback);
    }

    /**
     * Decodes into UserDynamicComment from the chat package.
     */
    public static void getUserDynamicCommentList(String body, Callback<UserDynamicComment> callback) {
        Call<UserDynamicComment> call = service.getUserDynamicCommentList(body);
        call.enqueue(callback);
    }

    public static void sendRoomChatMsg(String body, Callback<General> callback) {
        Call<General> call = service.sendRoomChatMsg(body);
        call.enqueue(callback);
    }

    /**
     * Reads into User1V1PriceBean; set1V1Price writes through a separate service method and
     * returns General.
     */
    public static void getUser1V1Price(String body, Callback<User1V1PriceBean> callback) {
        Call<User1V1PriceBean> call = service.getUser1V1Price(body);
        call.enqueue(callback);
    }

    public static void set1V1Price(String body, Callback<General> callback) {
        Call<General> call = service.set1V1Price(body);
        call.enqueue(callback);
    }

    public static void audioLiveMic(String body, Callback<General> callback) {
        Call<General> call = service.audioLiveMic(body);
        call.enqueue(callback);
    }

    /**
     * Decodes into AudioLiveSeatListBean. audioLiveMic, audioMicSeatSet and audioMicStateSet
     * return only General.
     */
    public static void getAudioLiveSeatList(String body, Callback<AudioLiveSeatListBean> callback) {
        Call<AudioLiveSeatListBean> call = service.getAudioLiveSeatList(body);
        call.enqueue(callback);
    }

    public static void audioMicSeatSet(String body, Callback<General> callback) {
        Call<General> call = service.audioMicSeatSet(body);
        call.enqueue(callback);
    }

    public static void audioMicStateSet(String body, Callback<General> callback) {
        Call<General> call = service.audioMicStateSet(body);
        call.enqueue(callback);
    }

    public static void modifyLiveTitle(String body, Callback<General> callback) {
        Call<General> call = service.modifyLiveTitle(body);
        call.enqueue(callback);
    }

    /**
     * Delegates to service.setLiveRoomPwd with the argument as given; nothing here transforms it.
     */
    public static void setLiveRoomPwd(String body, Callback<General> callback) {
        Call<General> call = service.setLiveRoomPwd(body);
        call.enqueue(callback);
    }

    public static void shareLive(String body, Callback<General> callback) {
        Call<General> call = service.shareLive(body);
        call.enqueue(callback);
    }


    /**
     * Decodes into StartRedbagBean, whereas startRedbag_Ali returns the raw ResponseBody.
     */
    public static void startRedbag(String body, Callback<StartRedbagBean> callback) {
        Call<StartRedbagBean> call = service.startRedbag(body);
        call.enqueue(callback);
    }

    /**
     * Raw body, so Gson does not run. The callback parses it and can read it only once.
     */
    public static void startRedbag_Ali(String body, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = service.startRedbag_Ali(body);
        call.enqueue(callback);
    }

    public static void getMyRedbagList(String body, Callback<MyRedbagListBean> callback) {
        Call<MyRedbagListBean> call = service.getMyRedbagList(body);
        call.enqueue(callback);
    }

    public static void getUserCash(String body, Callback<General> callback) {
        Call<General> call = service.getUserCash(body);
        call.enqueue(callback);
    }

    public static void cashToDiamand(String body, Callback<General> callback) {
        Call<General> call = service.cashToDiamand(body);
        call.enqueue(callback);
    }

    /**
     * Decodes into ShopCateBean; getGoodsList decodes into ShopGoodsBean.
     */
    public static void getGoodsCateList(String body, Callback<ShopCateBean> callback) {
        Call<ShopCateBean> call = service.getGoodsCateList(body);
        call.enqueue(callback);
    }

    public static void getGoodsList(String body, Callback<ShopGoodsBean> callback) {
        Call<ShopGoodsBean> call = service.getGoodsList(body);
        call.enqueue(callback);
    }

    public static void addLiveGoods(String body, Callback<General> callback) {
        Call<General> call = service.addLiveGoods(body);
        call.enqueue(callback);
    }

    /**
     * Decodes into LiveGoodsListBean. addLiveGoods and delLiveGoods return only General.
     */
    public static void getLiveGoodsList(String body, Callback<LiveGoodsListBean> callback) {
        Call<LiveGoodsListBean> call = service.getLiveGoodsList(body);
        call.enqueue(callback);
    }

    public static void delLiveGoods(String body, Callback<General> callback) {
        Call<General> call = service.delLiveGoods(body);
        call.enqueue(callback);
    }

    public static void addUserGoodsAddress(String body, Callback<General> callback) {
        Call<General> call = service.addUserGoodsAddress(body);
        call.enqueue(callback);
    }

    /**
     * Among the address calls, only this one returns a typed bean (AddressBean). Adding,
     * modifying, deleting and setting the default address all return General.
     */
    public static void getUserGoodsAddressList(String body, Callback<AddressBean> callback) {
        Call<AddressBean> call = service.getUserGoodsAddressList(body);
        call.enqueue(callback);
    }

    public static void modifyUserGoodsAddress(String body, Callback<General> callback) {
        Call<General> call = service.modifyUserGoodsAddress(body);
        call.enqueue(callback);
    }

    public static void delUserGoodsAddress(String body, Callback<General> callback) {
        Call<General> call = service.delUserGoodsAddress(body);
        call.enqueue(callback);
    }

    public static void setUserGoodsDefaultAddress(String body, Callback<General> callback) {
        Call<General> call = service.setUserGoodsDefaultAddress(body);
        call.enqueue(callback);
    }

    /**
     * Decodes into LivePayInfoBean.
     */
    public static void payGoods(String body, Callback<LivePayInfoBean> callback) {
        Call<LivePayInfoBean> call = service.payGoods(body);
        call.enqueue(callback);
    }

    /**
     * Shares LoginMobileCodeBean with the mobile-code logins but calls service.loginOneKey.
     */
    public static void loginOneKey(String body, Callback<LoginMobileCodeBean> callback){
        Call<LoginMobileCodeBean> call = service.loginOneKey(body);
        call.enqueue(callback);
    }
}
