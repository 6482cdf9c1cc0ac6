package paopao.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stand-in backend: online users, follow lists, profile visitors and moments (dynamics).
 */
final class Social {

    private Social() {
    }

    static void register(BackendServer server) {
        server.on("api/getOnlineUserList.ashx", Social::onlineUsers);
        server.on("api/myFollowList.ashx", (params, state) -> follows(params, state, false));
        server.on("api/followMeList.ashx", (params, state) -> follows(params, state, true));
        server.on("api/viewMeList.ashx", Social::visitors);
        server.on("dynamic/getFindList.ashx", (params, state) -> dynamics(params, state, false));
        server.on("dynamic/getFollowList.ashx", (params, state) -> dynamics(params, state, true));
        server.on("dynamic/likeDynamic.ashx", Social::like);
    }

    /** A bare list (HomeListBean): online users of the other gender than "gender", latest online first. */
    private static Object onlineUsers(Map<String, String> params, State state) {
        State.User caller = state.caller(params);
        if (caller == null) {
            return Endpoints.tokenError();
        }
        String gender = params.getOrDefault("gender", "");
        List<State.User> users = new ArrayList<>();
        for (String id : state.online) {
            State.User user = state.users.get(id);
            if (user != caller && !user.gender.equals(gender)) {
                users.add(0, user);
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (State.User user : Endpoints.page(users, params, 20)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userid", user.userid);
            row.put("nickname", user.nickname);
            row.put("avatar", user.avatar);
            row.put("usertag", user.tag);
            row.put("dubai", user.dubai);
            row.put("livestate", state.liveRoomOf(user.userid) != null ? "忙碌" : "空闲");
            row.put("showvideo", user.showvideo);
            rows.add(row);
        }
        return rows;
    }

    /** A bare list (FollowYou): whom the caller follows, or the caller's fans; the latest first. */
    private static Object follows(Map<String, String> params, State state, boolean fans) {
        State.User caller = state.caller(params);
        if (caller == null) {
            return Endpoints.tokenError();
        }
        List<String> ids = fans ? state.followersOf(caller.userid) : state.followingOf(caller.userid);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String id : Endpoints.page(ids, params, 20)) {
            State.User user = state.users.get(id);
            State.LiveRoom room = state.liveRoomOf(id);
            Map<String, Object> row = userRow(state, user);
            row.put("roomid", room == null ? "" : room.roomid);
            row.put("livestate", room != null ? "直播中" : state.online.contains(id) ? "空闲" : "");
            rows.add(row);
        }
        return rows;
    }

    /** VisitorBean: who looked at the caller's profile, latest first; "newuser" those not yet listed. */
    private static Object visitors(Map<String, String> params, State state) {
        State.User caller = state.caller(params);
        if (caller == null) {
            return Endpoints.tokenError();
        }
        List<State.Visit> visits = new ArrayList<>();
        List<Map<String, Object>> unseen = new ArrayList<>();
        for (State.Visit visit : state.visits) {
            if (visit.touserid.equals(caller.userid)) {
                visits.add(0, visit);
                if (!visit.isview) {
                    unseen.add(0, visitRow(state, visit));
                }
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (State.Visit visit : Endpoints.page(visits, params, 20)) {
            rows.add(visitRow(state, visit));
            visit.isview = true;
        }
        Map<String, Object> answer = Endpoints.ok();
        answer.put("rowcount", visits.size());
        answer.put("user", rows);
        answer.put("newuser", unseen);
        return answer;
    }

    private static Map<String, Object> visitRow(State state, State.Visit visit) {
        Map<String, Object> row = userRow(state, state.users.get(visit.userid));
        row.put("inserttime", Endpoints.time(visit.inserttime));
        row.put("isview", visit.isview ? "1" : "0");
        return row;
    }

    /** DynamicFindListBean: all moments, or those of whom the caller follows; latest first. */
    private static Object dynamics(Map<String, String> params, State state, boolean followed) {
        State.User caller = state.caller(params);
        if (caller == null) {
            return Endpoints.tokenError();
        }
        List<String> authors = state.followingOf(caller.userid);
        List<Map<String, Object>> rows = dynamicRows(state, caller, params,
                dynamic -> (!followed || authors.contains(dynamic.uid)) && !dynamic.shieldedBy.contains(caller.userid));
        boolean sent = state.dynamics.stream().anyMatch(dynamic -> dynamic.uid.equals(caller.userid));
        Map<String, Object> me = userRow(state, caller);
        State.LiveRoom room = state.liveRoomOf(caller.userid);
        me.put("issend", sent ? "1" : "0");
        me.put("imglist", caller.photos);
        me.put("roomid", room == null ? "" : room.roomid);
        me.put("livestate", room == null ? "0" : "1");
        Map<String, Object> answer = Endpoints.ok();
        answer.put("list", rows);
        answer.put("dynamicuserinfo", me);
        return answer;
    }

    /** A page (10) of the moments that "shown" lets through, latest first, as the caller sees them. */
    static List<Map<String, Object>> dynamicRows(State state, State.User caller, Map<String, String> params,
            Predicate<State.Dynamic> shown) {
        List<State.Dynamic> list = new ArrayList<>();
        for (State.Dynamic dynamic : state.dynamics) {
            if (shown.test(dynamic)) {
                list.add(0, dynamic);
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (State.Dynamic dynamic : Endpoints.page(list, params, 10)) {
            rows.add(dynamicRow(state, dynamic, caller));
        }
        return rows;
    }

    /** One moment (ListItem) as the caller sees it. */
    private static Map<String, Object> dynamicRow(State state, State.Dynamic dynamic, State.User caller) {
        State.LiveRoom room = state.liveRoomOf(dynamic.uid);
        List<Map<String, Object>> comments = new ArrayList<>();
        for (State.Comment comment : dynamic.comments) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("uid", comment.uid);
            row.put("nickname", state.users.get(comment.uid).nickname);
            row.put("content", comment.content);
            comments.add(row);
        }
        Map<String, Object> row = userRow(state, state.users.get(dynamic.uid));
        row.put("id", dynamic.id);
        row.put("uid", dynamic.uid);
        row.put("type", "0");
        row.put("title", dynamic.title);
        row.put("sharetitle", dynamic.title);
        row.put("imglist", dynamic.imglist);
        row.put("shareimg", dynamic.imglist.isEmpty() ? "" : dynamic.imglist.get(0));
        row.put("inserttime", Endpoints.time(dynamic.inserttime));
        row.put("likecount", String.valueOf(dynamic.likes.size()));
        row.put("islike", dynamic.likes.contains(caller.userid) ? 1 : 0);
        row.put("commentcount", String.valueOf(dynamic.comments.size()));
        row.put("commentlist", comments);
        row.put("sharecount", String.valueOf(dynamic.sharecount));
        row.put("roomid", room == null ? "" : room.roomid);
        row.put("livestate", room == null ? "0" : "1");
        row.put("state", "1");
        return row;
    }

    /** General: "type" 0 likes, 1 takes the like back (no type: toggles); answers the new count. */
    private static Object like(Map<String, String> params, State state) {
        State.User caller = state.caller(params);
        if (caller == null) {
            return Endpoints.tokenError();
        }
        State.Dynamic dynamic = state.dynamic(params.get("id"));
        if (dynamic == null) {
            return BackendServer.error("0", "动态不存在");
        }
        String type = params.get("type");
        if (type == null ? !dynamic.likes.contains(caller.userid) : "0".equals(type)) {
            dynamic.likes.add(caller.userid);
        } else {
            dynamic.likes.remove(caller.userid);
        }
        Map<String, Object> answer = Endpoints.ok();
        answer.put("likecount", String.valueOf(dynamic.likes.size()));
        answer.put("islike", dynamic.likes.contains(caller.userid) ? "1" : "0");
        return answer;
    }

    /** The fields every user row carries. */
    static Map<String, Object> userRow(State state, State.User user) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userid", user.userid);
        row.put("nickname", user.nickname);
        row.put("avatar", user.avatar);
        row.put("gender", user.gender);
        row.put("dubai", user.dubai);
        row.put("islive", user.islive);
        row.put("livelevel", user.livelevel);
        row.put("userlevel", user.userlevel);
        row.put("user_status", user.user_status);
        row.put("isvip", state.isVip(user) ? 1 : 0);
        return row;
    }
}
