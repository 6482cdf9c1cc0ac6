package paopao.backend;

import com.google.gson.Gson;
import com.tencent.imsdk.IMRouter;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in backend: voice live rooms: the eight seats of a room (taking and leaving one, closing and
 * muting one), renaming and locking the room. Each change of the seats goes to the room's IM group as
 * the "AudioLiveSeatList" message the IM server sends on the backend's behalf.
 */
public final class Voice {

    private static final String[] SEAT_IDS = {"1", "2", "3", "4", "5", "6", "7", "8"};

    private Voice() {
    }

    /** One seat of a voice room: who is on it ("" empty), "0" mic muted, "0" seat closed. */
    public static class Seat {
        public String seatid;
        public String uid = "";
        public String micstate = "1";
        public String seatstate = "1";
    }

    static void register(BackendServer server) {
        server.on("live/getAudioLiveSeatList.ashx", Voice::seatList);
        server.on("live/audioLiveMic.ashx", Voice::mic);
        server.on("live/audioMicSeatSet.ashx", Voice::seatSet);
        server.on("live/audioMicStateSet.ashx", Voice::micStateSet);
        server.on("live/modifyLiveTitle.ashx", Voice::rename);
        server.on("live/setLiveRoomPwd.ashx", Voice::lock);
    }

    /**
     * The caller by "userid" and "token", or by "userid" and "userpwd" (the password the app stores:
     * "" after an SMS-code login).
     */
    static State.User caller(Map<String, String> params, State state) {
        State.User user = state.caller(params);
        if (user == null && "".equals(params.get("userpwd"))) {
            user = state.users.get(params.get("userid"));
        }
        return user;
    }

    /** The live room named by "roomid", or the open room of "liveuid" when no room id is sent. */
    private static State.LiveRoom room(Map<String, String> params, State state) {
        String roomid = params.getOrDefault("roomid", "");
        State.LiveRoom room = roomid.isEmpty() ? state.liveRoomOf(params.getOrDefault("liveuid", ""))
                : state.rooms.get(roomid);
        return room != null && room.live ? room : null;
    }

    /** The room's eight seats, made empty and open when the live began. */
    static List<Seat> seats(State state, State.LiveRoom room) {
        return state.voiceSeats.computeIfAbsent(LiveRooms.logId(room), k -> {
            List<Seat> seats = new ArrayList<>();
            for (String id : SEAT_IDS) {
                Seat seat = new Seat();
                seat.seatid = id;
                seats.add(seat);
            }
            return seats;
        });
    }

    private static Seat seat(State state, State.LiveRoom room, String seatid) {
        for (Seat seat : seats(state, room)) {
            if (seat.seatid.equals(seatid)) {
                return seat;
            }
        }
        return null;
    }

    /** Whether the user may change the room's seats: its anchor or one of the anchor's managers. */
    private static boolean mayManage(State state, State.User user, State.LiveRoom room) {
        return room.userid.equals(user.userid)
                || state.managers.getOrDefault(room.userid, Set.of()).contains(user.userid);
    }

    /** AudioLiveSeatListBean: the room's seats. */
    private static Object seatList(Map<String, String> params, State state) {
        if (caller(params, state) == null) {
            return Endpoints.tokenError();
        }
        State.LiveRoom room = room(params, state);
        if (room == null) {
            return BackendServer.error("0", "直播已结束");
        }
        Map<String, Object> answer = Endpoints.ok();
        answer.put("seatlist", seatItems(state, room));
        return answer;
    }

    private static List<Map<String, Object>> seatItems(State state, State.LiveRoom room) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Seat seat : seats(state, room)) {
            State.User user = state.users.get(seat.uid);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("seatid", seat.seatid);
            item.put("uid", seat.uid);
            item.put("nickname", user == null ? "" : user.nickname);
            item.put("avatar", user == null ? "" : user.avatar);
            item.put("micstate", seat.micstate);
            item.put("seatstate", seat.seatstate);
            list.add(item);
        }
        return list;
    }

    /** Tells the room's group its seats ("AudioLiveSeatList"). */
    static void tellSeats(State state, State.LiveRoom room) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("msgtype", "AudioLiveSeatList");
        data.put("code", "1");
        data.put("seatlist", seatItems(state, room));
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(new Gson().toJson(data).getBytes(StandardCharsets.UTF_8));
        elem.setDesc("AudioLiveSeatList");
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        IMRouter.sendFromServer(RoomExtras.SERVER_ACCOUNT, message, TIMConversationType.Group, room.roomid);
    }

    /** Takes the user off any seat of the room; whether one was freed. */
    static boolean leaveSeat(State state, State.LiveRoom room, String userid) {
        boolean freed = false;
        for (Seat seat : seats(state, room)) {
            if (seat.uid.equals(userid)) {
                seat.uid = "";
                seat.micstate = "1";
                freed = true;
            }
        }
        return freed;
    }

    /** A viewer put out of a voice room leaves its seat, and its screen is told to close ("KickUser"). */
    static void kicked(State state, State.LiveRoom room, State.User user) {
        if (!"1".equals(room.livetype)) {
            return;
        }
        if (leaveSeat(state, room, user.userid)) {
            tellSeats(state, room);
        }
        Hosting.notice(room, RoomExtras.SERVER_ACCOUNT, "KickUser", Map.of("uid", user.userid, "msg", "你已被踢出直播间"));
    }

    /** General: type "1" puts micuid on the seat (the caller or, by the anchor, a viewer), "0" takes them off. */
    private static Object mic(Map<String, String> params, State state) {
        State.User caller = caller(params, state);
        if (caller == null) {
            return Endpoints.tokenError();
        }
        State.LiveRoom room = room(params, state);
        if (room == null) {
            return BackendServer.error("0", "直播已结束");
        }
        Seat seat = seat(state, room, params.getOrDefault("seatid", ""));
        String micuid = params.getOrDefault("micuid", "");
        if (seat == null || !state.users.containsKey(micuid)) {
            return BackendServer.error("0", "麦位不存在");
        }
        if (!micuid.equals(caller.userid) && !mayManage(state, caller, room)) {
            return BackendServer.error("0", "没有权限");
        }
        if ("1".equals(params.get("type"))) {
            if (!"1".equals(seat.seatstate)) {
                return BackendServer.error("0", "该麦位已封禁");
            }
            if (!seat.uid.isEmpty()) {
                return BackendServer.error("0", "该麦位已有人");
            }
            leaveSeat(state, room, micuid);
            seat.uid = micuid;
        } else {
            if (!seat.uid.equals(micuid)) {
                return BackendServer.error("0", "该用户不在麦位上");
            }
            seat.uid = "";
            seat.micstate = "1";
        }
        tellSeats(state, room);
        return Endpoints.ok();
    }

    /** General: seatstate "0" closes the seat (whoever is on it leaves it), "1" opens it. */
    private static Object seatSet(Map<String, String> params, State state) {
        return setSeat(params, state, "seatstate");
    }

    /** General: micstate "0" mutes the seat's mic, "1" lets it speak again. */
    private static Object micStateSet(Map<String, String> params, State state) {
        return setSeat(params, state, "micstate");
    }

    private static Object setSeat(Map<String, String> params, State state, String field) {
        State.User caller = caller(params, state);
        if (caller == null) {
            return Endpoints.tokenError();
        }
        State.LiveRoom room = room(params, state);
        if (room == null) {
            return BackendServer.error("0", "直播已结束");
        }
        if (!mayManage(state, caller, room)) {
            return BackendServer.error("0", "没有权限");
        }
        Seat seat = seat(state, room, params.getOrDefault("seatid", ""));
        String value = params.getOrDefault(field, "");
        if (seat == null || !(value.equals("0") || value.equals("1"))) {
            return BackendServer.error("0", "麦位不存在");
        }
        if (field.equals("seatstate")) {
            seat.seatstate = value;
            if (value.equals("0")) {
                seat.uid = "";
            }
        } else {
            seat.micstate = value;
        }
        tellSeats(state, room);
        return Endpoints.ok();
    }

    /** General: the anchor's new title for the room. */
    private static Object rename(Map<String, String> params, State state) {
        State.User caller = caller(params, state);
        if (caller == null) {
            return Endpoints.tokenError();
        }
        State.LiveRoom room = Hosting.ownRoom(params, state, caller);
        String title = params.getOrDefault("livetitle", "").trim();
        if (room == null || !room.live) {
            return BackendServer.error("0", "直播已结束");
        }
        if (title.isEmpty()) {
            return BackendServer.error("0", "房间名不能为空");
        }
        room.livetitle = title;
        return Endpoints.ok();
    }

    /** General: roomtype "1" locks the room with roompwd, "0" unlocks it, any other (a rename) leaves the lock as it is. */
    private static Object lock(Map<String, String> params, State state) {
        State.User caller = caller(params, state);
        if (caller == null) {
            return Endpoints.tokenError();
        }
        State.LiveRoom room = Hosting.ownRoom(params, state, caller);
        if (room == null || !room.live) {
            return BackendServer.error("0", "直播已结束");
        }
        boolean locked = "1".equals(params.get("roomtype"));
        String pwd = params.getOrDefault("roompwd", "").trim();
        if (locked && pwd.isEmpty()) {
            return BackendServer.error("0", "密码不能为空");
        }
        if (locked || "0".equals(params.get("roomtype"))) {
            room.roomtype = locked ? "1" : "0";
            room.roompwd = locked ? pwd : "";
        }
        return Endpoints.ok();
    }
}
