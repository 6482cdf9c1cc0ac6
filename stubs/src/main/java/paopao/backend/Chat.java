package paopao.backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Stand-in backend: what the private chat screen asks on opening and sending (the peer's profile line,
 * the peer's call prices, the caller's balance, the send check) and its black list.
 */
public final class Chat {

    /** A user's prices (diamonds per minute) for voice and video calls and what the user earns of them. */
    public static final class Prices {
        public long audioprice;
        public long videoprice;
        public long audioincome;
        public long videoincome;
    }

    /** The private messages a non-VIP user may send another user. */
    static final int FREE_MESSAGES = 3;

    /** Per State: user id -> call prices. */
    private static final Map<State, Map<String, Prices>> PRICES = new WeakHashMap<>();
    /** Per State: user id -> ids of the users that user has blacked out. */
    private static final Map<State, Map<String, Set<String>>> BLACK_LISTS = new WeakHashMap<>();

    private Chat() {
    }

    static void register(BackendServer server) {
        server.on("api/search.ashx", Chat::search);
        server.on("video/getUser1V1Price.ashx", Chat::user1v1Price);
        server.on("gift/getdiamand.ashx", Chat::diamond);
        server.on("api/sendmsg.ashx", Chat::sendMessage);
        server.on("api/setblank.ashx", Chat::setBlank);
        server.on("api/getUserBlankList.ashx", Chat::blankList);
        // the IM server holds each user's nickname and avatar as the backend registered them
        State state = server.getState();
        com.tencent.imsdk.IMRouter.directory = timid -> {
            synchronized (state) {
                for (State.User user : state.users.values()) {
                    if (timid.equals(user.timid)) {
                        return new String[] {user.nickname, user.avatar};
                    }
                }
                return null;
            }
        };
    }

    /** The call prices of a user (all 0 until set). */
    public static Prices prices(State state, String userid) {
        return PRICES.computeIfAbsent(state, k -> new HashMap<>()).computeIfAbsent(userid, k -> new Prices());
    }

    /** The ids a user has blacked out. */
    static Set<String> blackList(State state, String userid) {
        return BLACK_LISTS.computeIfAbsent(state, k -> new HashMap<>()).computeIfAbsent(userid, k -> new LinkedHashSet<>());
    }

    /** Search: the nickname, avatar and gender of "touserid". */
    private static Object search(Map<String, String> params, State state) {
        if (state.caller(params) == null) {
            return Endpoints.tokenError();
        }
        State.User other = state.users.get(params.get("touserid"));
        if (other == null) {
            return BackendServer.error("0", "用户不存在");
        }
        Map<String, Object> answer = Endpoints.ok();
        answer.put("nickname", other.nickname);
        answer.put("avatar", other.avatar);
        answer.put("gender", other.gender);
        return answer;
    }

    /** User1V1PriceBean: the call prices of "touid". */
    private static Object user1v1Price(Map<String, String> params, State state) {
        if (state.caller(params) == null) {
            return Endpoints.tokenError();
        }
        State.User other = state.users.get(params.get("touid"));
        if (other == null) {
            return BackendServer.error("0", "用户不存在");
        }
        Prices prices = prices(state, other.userid);
        Map<String, Object> answer = Endpoints.ok();
        answer.put("audioprice", String.valueOf(prices.audioprice));
        answer.put("videoprice", String.valueOf(prices.videoprice));
        answer.put("audioincome", String.valueOf(prices.audioincome));
        answer.put("videoincome", String.valueOf(prices.videoincome));
        return answer;
    }

    /** General: the caller's diamonds (and coins). */
    private static Object diamond(Map<String, String> params, State state) {
        State.User user = state.caller(params);
        if (user == null) {
            return Endpoints.tokenError();
        }
        Map<String, Object> answer = Endpoints.ok();
        answer.put("diamand", String.valueOf(user.diamand));
        answer.put("mumubi", String.valueOf(user.mumubi));
        return answer;
    }

    /**
     * The check before a private message goes out (msgtype -1: on opening the chat): "1" lets it go;
     * "-3" (the screen closes) when "touid" names no user or a banned one; "-2" (the VIP dialog) once
     * a non-VIP caller has sent that user FREE_MESSAGES messages (the opening check counts none).
     */
    private static Object sendMessage(Map<String, String> params, State state) {
        State.User user = state.caller(params);
        if (user == null) {
            return Endpoints.tokenError();
        }
        State.User other = state.users.get(params.get("touid"));
        if (other == null) {
            return BackendServer.error("-3", "用户不存在");
        }
        if ("0".equals(other.user_status)) {
            return BackendServer.error("-3", "对方账号已被封禁");
        }
        if ("0".equals(user.is_vip) && !"-1".equals(params.get("msgtype"))) {
            Map<String, Integer> sent = state.freeMessages.computeIfAbsent(user.userid, k -> new HashMap<>());
            int count = sent.getOrDefault(other.userid, 0);
            if (count >= FREE_MESSAGES) {
                return BackendServer.error("-2", "你还不是VIP，只能免费发送" + FREE_MESSAGES + "条信息");
            }
            sent.put(other.userid, count + 1);
        }
        return Endpoints.ok();
    }

    /** Puts "touserid" on the caller's black list (type 1) or takes it off (type 0). */
    private static Object setBlank(Map<String, String> params, State state) {
        State.User user = state.caller(params);
        if (user == null) {
            return Endpoints.tokenError();
        }
        String other = params.get("touserid");
        if (!state.users.containsKey(other)) {
            return BackendServer.error("0", "用户不存在");
        }
        if ("1".equals(params.get("type"))) {
            blackList(state, user.userid).add(other);
        } else {
            blackList(state, user.userid).remove(other);
        }
        return Endpoints.ok();
    }

    /** FriendFromGift list: the users the caller has blacked out, in the order blacked out. */
    private static Object blankList(Map<String, String> params, State state) {
        State.User user = state.caller(params);
        if (user == null) {
            return Endpoints.tokenError();
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : blackList(state, user.userid)) {
            State.User other = state.users.get(id);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("userid", other.userid);
            item.put("nickname", other.nickname);
            item.put("avatar", other.avatar);
            list.add(item);
        }
        return list;
    }
}
