package paopao.backend;

import com.tencent.imsdk.IMRouter;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in backend: hosting a live (going live, the room's quick phrases, ending it and its figures,
 * thanking the givers) and managing its viewers (managers, muting, kicking). Notices to a room go to its
 * IM group as the IM server sends them on the backend's behalf.
 */
public final class Hosting {

    private Hosting() {
    }

    static void register(BackendServer server) {
        server.on("live/startLive.ashx", Hosting::startLive);
        server.on("live/getRoomInfo.ashx", Hosting::roomInfo);
        server.on("live/endLive.ashx", Hosting::endLive);
        server.on("live/getLiveSendGiftUser.ashx", Hosting::givers);
        server.on("live/sendThanksMsg.ashx", Hosting::thanks);
        server.on("live/setUserManage.ashx", Hosting::manage);
        server.on("live/forbidUserMsg.ashx", Hosting::forbid);
        server.on("live/kickUser.ashx", Hosting::kick);
    }

    /** The caller's room named by "roomid", or by "liveuid" when no room id is sent (the voice anchor's). */
    static State.LiveRoom ownRoom(Map<String, String> params, State state, State.User caller) {
        String roomid = params.getOrDefault("roomid", "");
        State.LiveRoom room = roomid.isEmpty() ? state.liveRoomOf(params.getOrDefault("liveuid", caller.userid))
                : state.rooms.get(roomid);
        return room != null && room.userid.equals(caller.userid) ? room : null;
    }

    /**
     * OpenLiveBean: opens the caller's room under the IM group "roomid" with its title, so the hall lists
     * it and viewers can enter; the anchor's live tasks left today (RoomGifts.liveTasks).
     */
    private static Object startLive(Map<String, String> params, State state) {
        State.User caller = state.caller(params);
        if (caller == null) {
            return Endpoints.tokenError();
        }
        String title = params.getOrDefault("livetitle", "").trim();
        if (title.isEmpty()) {
            return BackendServer.error("0", "房间名不能为空");
        }
        State.LiveRoom old = state.liveRoomOf(caller.userid);
        if (old != null) {
            old.live = false;
        }
        State.LiveRoom room = LiveRooms.open(state, caller, params.get("roomid"), title,
                params.getOrDefault("livetype", "0"));
        room.notice = params.getOrDefault("notice", "");
        if (!params.getOrDefault("livecity", "").isEmpty()) {
            caller.city = params.get("livecity");
        }
        room.fansAtStart.addAll(state.followersOf(caller.userid));
        Map<String, Object> answer = Endpoints.ok();
        answer.put("rescode", "1");
        answer.put("livelogid", LiveRooms.logId(room));
        answer.put("livelevel", caller.livelevel);
        answer.put("userlevel", caller.userlevel);
        answer.put("livestar", String.valueOf(income(state, room)));
        answer.put("taskurl", state.conf.getOrDefault("anchortask", ""));
        answer.put("shareinfo", LiveRooms.share(state, caller, room));
        answer.put("welcomewords", new ArrayList<>());
        answer.put("livetask", RoomGifts.liveTasks(state, caller));
        answer.put("roomtype", room.roomtype);
        answer.put("roompwd", room.roompwd);
        return answer;
    }

    /** FastChatBean: the quick phrases viewers of the room can send (State.quickWords). */
    private static Object roomInfo(Map<String, String> params, State state) {
        if (state.caller(params) == null) {
            return Endpoints.tokenError();
        }
        List<Map<String, Object>> words = new ArrayList<>();
        for (String word : state.quickWords) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("word", word);
            words.add(item);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("quickwords", words);
        Map<String, Object> answer = Endpoints.ok();
        answer.put("result", result);
        return answer;
    }

    /** The coins the room's anchor received during the live. */
    static long income(State state, State.LiveRoom room) {
        long total = 0;
        for (Gifts.Sent sent : givenIn(state, room)) {
            total += sent.total;
        }
        return total;
    }

    private static List<Gifts.Sent> givenIn(State state, State.LiveRoom room) {
        long end = room.live ? Long.MAX_VALUE : room.endtime;
        List<Gifts.Sent> list = new ArrayList<>();
        for (Gifts.Sent sent : state.giftsSent) {
            if (sent.touid.equals(room.userid) && sent.time >= room.starttime && sent.time <= end) {
                list.add(sent);
            }
        }
        return list;
    }

    /** The room of a live log id ("roomid-starttime", LiveRooms.logId), or null. */
    static State.LiveRoom roomOfLog(State state, String livelogid) {
        for (State.LiveRoom room : state.rooms.values()) {
            if (LiveRooms.logId(room).equals(livelogid)) {
                return room;
            }
        }
        return null;
    }

    /** General: closes the caller's room; the live's length, its viewers, its income and its new fans. */
    private static Object endLive(Map<String, String> params, State state) {
        State.User caller = state.caller(params);
        if (caller == null) {
            return Endpoints.tokenError();
        }
        State.LiveRoom room = ownRoom(params, state, caller);
        if (room == null) {
            return BackendServer.error("0", "直播间不存在");
        }
        if (room.live) {
            room.live = false;
            room.endtime = System.currentTimeMillis();
            caller.islive = "0";
            room.viewers.clear();
            notice(room, caller.timid, "EndLive", Map.of("msg", "直播已结束"));
        }
        int fans = 0;
        for (String id : state.followersOf(caller.userid)) {
            fans += room.fansAtStart.contains(id) ? 0 : 1;
        }
        Map<String, Object> answer = Endpoints.ok();
        answer.put("rescode", "1");
        answer.put("livelength", String.valueOf((room.endtime - room.starttime) / 1000));
        answer.put("usercount", String.valueOf(room.visitors.size()));
        answer.put("score", String.valueOf(income(state, room)));
        answer.put("newfanscount", String.valueOf(fans));
        return answer;
    }

    /** EndRewardListInfo: the givers of the live by amount, the most first; a page past the last is empty. */
    private static Object givers(Map<String, String> params, State state) {
        if (state.caller(params) == null) {
            return Endpoints.tokenError();
        }
        State.LiveRoom room = roomOfLog(state, params.getOrDefault("livelogid", ""));
        Map<String, Long> byGiver = new LinkedHashMap<>();
        if (room != null) {
            for (Gifts.Sent sent : givenIn(state, room)) {
                byGiver.merge(sent.userid, sent.total, Long::sum);
            }
        }
        List<Map<String, Object>> users = new ArrayList<>();
        byGiver.entrySet().stream().sorted(Map.Entry.<String, Long>comparingByValue().reversed()).forEach(entry -> {
            State.User user = state.users.get(entry.getKey());
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("nickname", user.nickname);
            item.put("avatar", user.avatar);
            item.put("gender", user.gender);
            item.put("userlevel", user.userlevel);
            item.put("liveLevel", user.livelevel);
            item.put("islive", "1".equals(user.islive) ? 1 : 0);
            item.put("isvip", state.isVip(user) ? 1 : 0);
            item.put("cost", String.valueOf(entry.getValue()));
            users.add(item);
        });
        Map<String, Object> answer = Endpoints.ok();
        answer.put("user", Endpoints.page(users, params, 20));
        return answer;
    }

    /** General: the anchor's thanks goes to each giver of the live as a private message. */
    private static Object thanks(Map<String, String> params, State state) {
        State.User caller = state.caller(params);
        if (caller == null) {
            return Endpoints.tokenError();
        }
        State.LiveRoom room = roomOfLog(state, params.getOrDefault("livelogid", ""));
        String text = params.getOrDefault("msg", "").trim();
        if (room == null || !room.userid.equals(caller.userid)) {
            return BackendServer.error("0", "直播不存在");
        }
        if (text.isEmpty()) {
            return BackendServer.error("0", "请输入感谢的话");
        }
        Set<String> givers = new LinkedHashSet<>();
        for (Gifts.Sent sent : givenIn(state, room)) {
            givers.add(sent.userid);
        }
        for (String id : givers) {
            TIMMessage message = new TIMMessage();
            TIMTextElem elem = new TIMTextElem();
            elem.setText(text);
            message.addElement(elem);
            IMRouter.sendFromServer(caller.timid, message, TIMConversationType.C2C, state.users.get(id).timid);
        }
        return Endpoints.ok();
    }

    /** General: type "1" (touid is a manager now) takes the caller's room manager role back, another type gives it. */
    private static Object manage(Map<String, String> params, State state) {
        State.User caller = state.caller(params);
        State.User to = caller == null ? null : state.users.get(params.get("touid"));
        if (to == null) {
            return caller == null ? Endpoints.tokenError() : BackendServer.error("0", "用户不存在");
        }
        boolean set = !"1".equals(params.get("type"));
        Set<String> managers = state.managers.computeIfAbsent(caller.userid, k -> new LinkedHashSet<>());
        if (set) {
            managers.add(to.userid);
        } else {
            managers.remove(to.userid);
        }
        State.LiveRoom room = state.liveRoomOf(caller.userid);
        if (room != null) {
            notice(room, RoomExtras.SERVER_ACCOUNT, "audience_manger", Map.of("nickname", to.nickname, "touserid", to.userid,
                    "type", set ? "0" : "1"));
        }
        Map<String, Object> answer = Endpoints.ok();
        answer.put("msg", set ? "设置管理员成功" : "已取消管理员");
        return answer;
    }

    /** Whether the caller may manage viewers of the room: its anchor or one of the anchor's managers. */
    private static boolean mayManage(State state, State.User caller, State.LiveRoom room) {
        return room.userid.equals(caller.userid)
                || state.managers.getOrDefault(room.userid, Set.of()).contains(caller.userid);
    }

    /** General: type "1" (touid is muted now) lifts the mute in the room, another type mutes. */
    private static Object forbid(Map<String, String> params, State state) {
        State.User caller = state.caller(params);
        if (caller == null) {
            return Endpoints.tokenError();
        }
        State.LiveRoom room = state.rooms.get(params.getOrDefault("roomid", ""));
        State.User to = state.users.get(params.get("touid"));
        if (room == null || !room.live || to == null) {
            return BackendServer.error("0", "直播已结束");
        }
        if (!mayManage(state, caller, room) || to.userid.equals(room.userid)) {
            return BackendServer.error("0", "没有权限");
        }
        boolean mute = !"1".equals(params.get("type"));
        if (mute) {
            room.muted.add(to.userid);
        } else {
            room.muted.remove(to.userid);
        }
        notice(room, RoomExtras.SERVER_ACCOUNT, "audience_silence", Map.of("nickname", to.nickname, "touserid", to.userid,
                "silence", mute ? "0" : "1"));
        Map<String, Object> answer = Endpoints.ok();
        answer.put("msg", mute ? "禁言成功" : "已解除禁言");
        return answer;
    }

    /** General: touid leaves the room and can't enter it again during this live. */
    private static Object kick(Map<String, String> params, State state) {
        State.User caller = Voice.caller(params, state);
        if (caller == null) {
            return Endpoints.tokenError();
        }
        State.LiveRoom room = state.rooms.get(params.getOrDefault("roomid", ""));
        if (room == null && params.getOrDefault("roomid", "").isEmpty()) {
            room = state.liveRoomOf(params.getOrDefault("liveuid", ""));
        }
        State.User to = state.users.get(params.get("touid"));
        if (room == null || !room.live || to == null) {
            return BackendServer.error("0", "直播已结束");
        }
        if (!mayManage(state, caller, room) || to.userid.equals(room.userid)) {
            return BackendServer.error("0", "没有权限");
        }
        room.viewers.remove(to.userid);
        room.kicked.add(to.userid);
        Voice.kicked(state, room, to);
        String text = to.nickname + "被踢出直播间";
        notice(room, RoomExtras.SERVER_ACCOUNT, "getout_live", Map.of("uid", to.userid, "touserid", to.userid, "nickname", to.nickname,
                "msg", text));
        Map<String, Object> answer = Endpoints.ok();
        answer.put("msg", "已踢出直播间");
        return answer;
    }

    /** Sends the room's IM group a custom message of the given type (its "msgtype" and desc) from the account. */
    static void notice(State.LiveRoom room, String from, String type, Map<String, String> fields) {
        com.google.gson.JsonObject json = new com.google.gson.JsonObject();
        json.addProperty("msgtype", type);
        fields.forEach(json::addProperty);
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(json.toString().getBytes(StandardCharsets.UTF_8));
        elem.setDesc(type);
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        IMRouter.sendFromServer(from, message, TIMConversationType.Group, room.roomid);
    }
}
