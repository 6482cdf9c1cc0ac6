package paopao.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend: watching a live room (entering it, its audience list, leaving it).
 * <p>
 * A room's id is the id of the anchor's IM group: the anchor's app creates the group and then
 * opens the room under that id ({@link #open}).
 */
public final class LiveRooms {

    /** The web pages the room screen links to (ranks, rules, tasks), by the names the app reads; from State.conf. */
    private static final String[] URLS = {"nouveauricheurl", "anchorlist", "prismstone", "passlist", "daytask",
            "dayrecharge", "anchorrule", "pkrule", "tycoonrule", "charmrule", "openguard", "rechargeone", "anchortask",
            "pklist", "charmlist"};

    private LiveRooms() {
    }

    static void register(BackendServer server) {
        server.on("live/enterRoom.ashx", LiveRooms::enter);
        server.on("live/getRoomUserList.ashx", LiveRooms::audience);
        server.on("live/levelRoom.ashx", LiveRooms::leave);
        server.on("live/getPublishUrl.ashx", LiveRooms::publishUrl);
    }

    /**
     * Opens a live room of the anchor under the given id (the anchor's IM group id); an empty id
     * takes the next free one.
     */
    public static State.LiveRoom open(State state, State.User anchor, String roomid, String title, String livetype) {
        State.LiveRoom room = state.addLiveRoom(anchor, title, livetype);
        if (roomid != null && !roomid.isEmpty()) {
            state.rooms.remove(room.roomid);
            room.roomid = roomid;
            state.rooms.put(roomid, room);
        }
        return room;
    }

    /**
     * The live room the request names by "roomid" (and "liveuid", when sent), or null; without a room
     * id, the open room of "liveuid".
     */
    static State.LiveRoom room(Map<String, String> params, State state) {
        String anchor = params.getOrDefault("liveuid", "");
        State.LiveRoom room = params.getOrDefault("roomid", "").isEmpty() ? state.liveRoomOf(anchor)
                : state.rooms.get(params.get("roomid"));
        if (room == null || !room.live || (!anchor.isEmpty() && !anchor.equals(room.userid))) {
            return null;
        }
        return room;
    }

    /** The live session's log id: the room and when it started. */
    static String logId(State.LiveRoom room) {
        return room.roomid + "-" + room.starttime;
    }

    /** Room info for a viewer coming in: the anchor, the room, the viewer (when the request names one). */
    private static Object enter(Map<String, String> params, State state) {
        State.LiveRoom room = room(params, state);
        if (room == null) {
            return refused("直播已结束");
        }
        State.User anchor = state.users.get(room.userid);
        State.User caller = state.caller(params);
        if (caller != null && room.kicked.contains(caller.userid)) {
            return refused("你已被踢出该直播间");
        }
        if ("1".equals(room.roomtype) && (caller == null || !caller.userid.equals(room.userid))
                && !room.roompwd.equals(params.getOrDefault("roompwd", ""))) {
            return BackendServer.error("0", "房间密码错误");
        }

        Map<String, Object> userinfo = new LinkedHashMap<>();
        userinfo.put("diamand", String.valueOf(caller == null ? 0 : caller.diamand));
        userinfo.put("level", caller == null ? "1" : caller.userlevel);
        userinfo.put("livelevel", caller == null ? "1" : caller.livelevel);
        userinfo.put("ismanage", caller != null && state.managers.getOrDefault(anchor.userid, java.util.Set.of())
                .contains(caller.userid) ? "1" : "0");
        userinfo.put("ispay", caller != null && RoomGifts.paid(state, caller) ? "1" : "0");
        userinfo.put("isSpecialFreeGiftBagState", caller != null && RoomGifts.tookTodaysFreeGifts(state, caller));
        userinfo.put("logincount", caller == null ? 0 : RoomGifts.loginDay(caller));
        userinfo.put("hidestate", caller == null ? "0" : caller.hidestate);
        userinfo.put("iscompany", "0");
        userinfo.put("isfansteam", caller != null && RoomExtras.fansOf(state, anchor.userid).contains(caller.userid) ? "1" : "0");
        userinfo.put("seatid", "");
        userinfo.put("autosaymsg", "");
        userinfo.put("followmsg", "");
        userinfo.put("qipao", "");
        userinfo.put("specialeffects", "");
        userinfo.put("monthTag", "");
        userinfo.put("weekTag", "");

        Map<String, Object> compere = new LinkedHashMap<>();
        compere.put("uid", anchor.userid);
        compere.put("nickname", anchor.nickname);
        compere.put("avatar", anchor.avatar);
        compere.put("level", anchor.userlevel);
        compere.put("livecity", anchor.city);
        compere.put("livetitle", room.livetitle);
        compere.put("score", "0");
        compere.put("isfollow", caller != null && state.followingOf(caller.userid).contains(anchor.userid) ? "1" : "0");
        compere.put("fansteamname", anchor.fansteamname);
        RoomExtras.Guard guard = caller == null ? null : RoomExtras.guardOf(state, caller.userid, anchor.userid);
        compere.put("isguard", guard == null ? "0" : "1");
        compere.put("guardlevel", guard == null ? "0" : String.valueOf(guard.level));
        compere.put("livecover", room.livecover);

        Map<String, Object> roominfo = new LinkedHashMap<>();
        roominfo.put("roomid", room.roomid);
        roominfo.put("usercount", String.valueOf(room.viewers.size()));
        roominfo.put("liveurl", room.viewvideourl);
        roominfo.put("livelogid", logId(room));
        roominfo.put("livelength", String.valueOf((System.currentTimeMillis() - room.starttime) / 1000));

        Map<String, Object> task = RoomGifts.taskInfo(state, caller);

        Map<String, Object> result = new LinkedHashMap<>();
        result.put("userinfo", userinfo);
        result.put("compereinfo", compere);
        result.put("roominfo", roominfo);
        Pk.seen(state, anchor.userid, result);
        result.put("shareinfo", share(state, anchor, room));
        result.put("isopenfreegift", "0");
        result.put("freegifttime", "0");
        result.put("showlivegiftprocess", "0");
        result.put("looklivetask", task);
        result.put("quickwords", new ArrayList<>());
        result.put("trueloveinfo", truelove());
        Map<String, Object> answer = Endpoints.ok();
        answer.put("rescode", "1");
        answer.put("resmsg", "");
        answer.put("result", result);
        return answer;
    }

    /** A refused entry, as both room screens read it: code/msg and rescode/resmsg. */
    private static JsonObject refused(String msg) {
        JsonObject answer = BackendServer.error("0", msg);
        answer.addProperty("rescode", "0");
        answer.addProperty("resmsg", msg);
        return answer;
    }

    /**
     * The audience list the room screen polls; the caller is counted among the viewers (the
     * anchor is not).
     */
    private static Object audience(Map<String, String> params, State state) {
        State.User caller = state.caller(params);
        if (caller == null) {
            return Endpoints.tokenError();
        }
        State.LiveRoom room = room(params, state);
        if (room == null) {
            // an ended room still answers, with livestate "0"
            room = state.rooms.get(params.getOrDefault("roomid", ""));
        }
        if (room == null) {
            return BackendServer.error("0", "直播已结束");
        }
        if (room.live && !caller.userid.equals(room.userid) && !room.kicked.contains(caller.userid)) {
            room.viewers.add(caller.userid);
            room.visitors.add(caller.userid);
        }
        State.User anchor = state.users.get(room.userid);
        List<Map<String, Object>> userlist = new ArrayList<>();
        for (String id : room.viewers) {
            State.User user = state.users.get(id);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("uid", user.userid);
            item.put("nickname", user.nickname);
            item.put("avatar", user.avatar);
            item.put("gender", user.gender);
            item.put("level", user.userlevel);
            item.put("livelevel", user.livelevel);
            item.put("isvip", state.isVip(user) ? "1" : "0");
            item.put("islive", user.islive);
            item.put("hidestate", user.hidestate);
            item.put("sendcost", "0");
            item.put("ismanage", "0");
            item.put("iscompany", "0");
            userlist.add(item);
        }
        Map<String, Object> rank = new LinkedHashMap<>();
        rank.put("liveuid", Endpoints.number(anchor.userid, 0));
        rank.put("dayrank", 0);
        rank.put("weekrank", 0);
        Map<String, Object> box = new LinkedHashMap<>();
        box.put("process", "0");
        box.put("lefttxt", "");
        box.put("righttxt", "");
        box.put("text1", "");
        box.put("text2", "");
        Map<String, Object> urllist = new LinkedHashMap<>();
        for (String name : URLS) {
            urllist.put(name, state.conf.getOrDefault(name, ""));
        }
        Map<String, Object> liveinfo = new LinkedHashMap<>();
        liveinfo.put("livelevel", anchor.livelevel);
        liveinfo.put("livelevelstar", "0");
        liveinfo.put("nextlivelevelstardiff", "0");
        liveinfo.put("pklevel", "0");
        liveinfo.put("pkrankurl", state.conf.getOrDefault("pklist", ""));
        Map<String, Object> fansfire = new LinkedHashMap<>();
        fansfire.put("firerank", "0");
        fansfire.put("firetxt", "");

        Map<String, Object> result = new LinkedHashMap<>();
        result.put("userlist", userlist);
        result.put("usercount", String.valueOf(room.viewers.size()));
        result.put("comperescore", "0");
        result.put("diamand", String.valueOf(caller.diamand));
        result.put("liveanchorrank", rank);
        result.put("pkrank", rank);
        result.put("box", box);
        result.put("urllist", urllist);
        result.put("liveinfo", liveinfo);
        result.put("trueloveinfo", truelove());
        result.put("fansfire", fansfire);
        result.put("livestate", room.live ? "1" : "0");
        result.put("livelevel", anchor.livelevel);
        result.put("userlevel", anchor.userlevel);
        result.put("nitice", room.notice);
        Map<String, Object> answer = Endpoints.ok();
        answer.put("rescode", "1");
        answer.put("result", result);
        return answer;
    }

    /** The caller leaves the room: no longer counted. */
    private static Object leave(Map<String, String> params, State state) {
        State.User caller = state.caller(params);
        if (caller == null) {
            return Endpoints.tokenError();
        }
        State.LiveRoom room = state.rooms.get(params.getOrDefault("roomid", ""));
        if (room != null) {
            room.viewers.remove(caller.userid);
        }
        return Endpoints.ok();
    }

    /**
     * Before an anchor goes live: where to push the stream ("pushdomain" of State.conf, then the
     * anchor's id), the room still live (empty: a new room), and the titles the server suggests and
     * the anchor used before.
     */
    private static Object publishUrl(Map<String, String> params, State state) {
        State.User caller = state.caller(params);
        if (caller == null) {
            return Endpoints.tokenError();
        }
        State.LiveRoom live = state.liveRoomOf(caller.userid);
        List<Map<String, Object>> titles = new ArrayList<>();
        for (String suggested : state.liveTitles) {
            titles.add(Map.of("title", suggested));
        }
        for (State.LiveRoom room : state.rooms.values()) {
            if (room.userid.equals(caller.userid) && !room.livetitle.isEmpty()) {
                Map<String, Object> title = new LinkedHashMap<>();
                title.put("title", room.livetitle);
                titles.add(title);
            }
        }
        Map<String, Object> answer = Endpoints.ok();
        answer.put("roomid", live == null ? "" : live.roomid);
        answer.put("publishurl", state.conf.getOrDefault("pushdomain", "") + "/live/" + caller.userid);
        answer.put("livelevel", caller.livelevel);
        answer.put("quic", "0");
        answer.put("teststate", "0");
        answer.put("teststatetext", "");
        answer.put("livetitle", titles);
        return answer;
    }

    static Map<String, Object> share(State state, State.User anchor, State.LiveRoom room) {
        Map<String, Object> share = new LinkedHashMap<>();
        share.put("sharetitle", room.livetitle);
        share.put("sharecontent", anchor.nickname);
        share.put("shareimg", anchor.avatar);
        share.put("shareurl", state.conf.getOrDefault("shareurl", ""));
        share.put("inviteeventbanner", "");
        share.put("inviteeventUrl", "");
        return share;
    }

    /** The room's gift-collecting pass: no gifts are kept, so nothing collected and not ranked. */
    private static Map<String, Object> truelove() {
        Map<String, Object> truelove = new LinkedHashMap<>();
        truelove.put("level", "0");
        truelove.put("totallevel", "0");
        truelove.put("giftname", "");
        truelove.put("giftcount", "0");
        truelove.put("totalcount", "0");
        truelove.put("process", "0");
        truelove.put("dayrank", "0");
        return truelove;
    }
}
