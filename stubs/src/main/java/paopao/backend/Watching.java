package paopao.backend;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend: around watching a live room: a user's card, the room's online viewers, the
 * next or previous room, the list of live rooms, room chat lines, and the rank titles (month and
 * week) earned by gifts sent and received.
 */
public final class Watching {

    /** A viewer's chat line in a room, as the app reports it (State.roomChats). */
    public static class ChatLine {
        public String userid;
        public String roomid;
        public String livelogid;
        public long time;
    }

    private Watching() {
    }

    static void register(BackendServer server) {
        server.on("api/getUserSimpleInfo.ashx", Watching::userCard);
        server.on("live/getRoomOnlineUserList.ashx", Watching::onlineViewers);
        server.on("live/getUpDownLiveInfo.ashx", Watching::nextRoom);
        server.on("live/getLiveIndexNotice.ashx", Watching::rankNotice);
        server.on("live/sendRoomChatMsg.ashx", Watching::chatLine);
    }

    /** General: records that the caller chatted in the room. */
    private static Object chatLine(Map<String, String> params, State state) {
        State.User caller = state.caller(params);
        if (caller == null) {
            return Endpoints.tokenError();
        }
        State.LiveRoom room = LiveRooms.room(params, state);
        if (room == null) {
            return BackendServer.error("0", "直播已结束");
        }
        ChatLine line = new ChatLine();
        line.userid = caller.userid;
        line.roomid = room.roomid;
        line.livelogid = params.getOrDefault("livelogid", "");
        line.time = System.currentTimeMillis();
        state.roomChats.add(line);
        return Endpoints.ok();
    }

    /** UserInfoBean: the card of "touid" as the caller sees it. */
    private static Object userCard(Map<String, String> params, State state) {
        State.User caller = state.caller(params);
        if (caller == null) {
            return Endpoints.tokenError();
        }
        State.User user = state.users.get(params.getOrDefault("touid", ""));
        if (user == null) {
            return BackendServer.error("0", "用户不存在");
        }
        int gifts = 0;
        long coins = 0;
        for (Gifts.Sent sent : state.giftsSent) {
            if (sent.userid.equals(user.userid)) {
                gifts += sent.count;
                coins += sent.total;
            }
        }
        int monthRank = rank(state, user.userid, true, monthStart());
        int weekRank = rank(state, user.userid, true, weekStart());
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("userid", user.userid);
        result.put("nickname", user.nickname);
        result.put("avatar", user.avatar);
        result.put("gender", user.gender);
        result.put("city", user.city);
        result.put("dubai", user.dubai);
        result.put("isvip", state.isVip(user) ? 1 : 0);
        result.put("userlevel", user.userlevel);
        result.put("livelevel", user.livelevel);
        result.put("hidestate", user.hidestate);
        result.put("seatname", "");
        result.put("followcount", String.valueOf(state.followingOf(user.userid).size()));
        result.put("fanscount", String.valueOf(state.followersOf(user.userid).size()));
        result.put("giftcost", gifts);
        result.put("cashcost", (double) coins);
        result.put("isfollow", state.followingOf(caller.userid).contains(user.userid) ? "1" : "0");
        result.put("islive", state.liveRoomOf(user.userid) != null ? "1" : "0");
        result.put("isforbidmsg", "0");
        result.put("ismanage", "0");
        result.put("selfismanage", "0");
        result.put("photoframe", "");
        result.put("monthTag", monthRank == 0 ? "" : String.valueOf(monthRank));
        result.put("weekTag", weekRank == 0 ? "" : String.valueOf(weekRank));
        result.put("skin", "");
        Map<String, Object> answer = Endpoints.ok();
        answer.put("result", result);
        return answer;
    }

    /** OnLineUserListBean: a page of the room's viewers, in the order they came in. */
    private static Object onlineViewers(Map<String, String> params, State state) {
        if (state.caller(params) == null) {
            return Endpoints.tokenError();
        }
        State.LiveRoom room = state.rooms.get(params.getOrDefault("roomid", ""));
        if (room == null || !room.live) {
            return BackendServer.error("0", "直播已结束");
        }
        List<Map<String, Object>> userlist = new ArrayList<>();
        for (String id : Endpoints.page(new ArrayList<>(room.viewers), params, 20)) {
            State.User user = state.users.get(id);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("uid", user.userid);
            row.put("nickname", user.nickname);
            row.put("avatar", user.avatar);
            row.put("gender", user.gender);
            row.put("level", user.userlevel);
            row.put("livelevel", user.livelevel);
            row.put("isvip", state.isVip(user) ? "1" : "0");
            row.put("islive", user.islive);
            row.put("hidestate", user.hidestate);
            userlist.add(row);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("userlist", userlist);
        Map<String, Object> answer = Endpoints.ok();
        answer.put("result", result);
        return answer;
    }

    /**
     * General: the video room after ("type" "0", also for a room that has ended) or before ("1")
     * the given one, in the order the hall lists them (most watched first), going round.
     */
    private static Object nextRoom(Map<String, String> params, State state) {
        if (state.caller(params) == null) {
            return Endpoints.tokenError();
        }
        List<State.LiveRoom> rooms = new ArrayList<>();
        for (State.LiveRoom room : state.liveRooms()) {
            if (!"1".equals(room.livetype)) {
                rooms.add(room);
            }
        }
        int at = 0;
        for (int i = 0; i < rooms.size(); i++) {
            if (rooms.get(i).roomid.equals(params.get("roomid"))) {
                at = i;
                rooms.remove(i);
                break;
            }
        }
        if (rooms.isEmpty()) {
            return BackendServer.error("0", "暂无其他直播");
        }
        State.LiveRoom next = rooms.get("1".equals(params.get("type"))
                ? (at - 1 + rooms.size()) % rooms.size() : at % rooms.size());
        Map<String, Object> answer = Endpoints.ok();
        answer.put("liveuid", next.userid);
        answer.put("roomid", next.roomid);
        answer.put("livetype", next.livetype);
        answer.put("roomtype", next.roomtype);
        return answer;
    }

    /** LiveNoticeBean: the caller's month and week places among the senders and among the receivers of gifts. */
    private static Object rankNotice(Map<String, String> params, State state) {
        State.User caller = state.caller(params);
        if (caller == null) {
            return Endpoints.tokenError();
        }
        Map<String, Object> answer = Endpoints.ok();
        answer.put("localTyrantRank", ranks(state, caller, true, "土豪榜"));
        answer.put("anchorRank", ranks(state, caller, false, "主播榜"));
        return answer;
    }

    private static Map<String, Object> ranks(State state, State.User user, boolean senders, String title) {
        Map<String, Object> ranks = new LinkedHashMap<>();
        ranks.put("title", title);
        ranks.put("monthRank", place(rank(state, user.userid, senders, monthStart()), "本月" + title));
        ranks.put("weekRank", place(rank(state, user.userid, senders, weekStart()), "本周" + title));
        return ranks;
    }

    /** A rank (LiveNoticeBean.LiveRank.Rank), or null when the user has no place. */
    private static Map<String, Object> place(int rank, String board) {
        if (rank == 0) {
            return null;
        }
        Map<String, Object> place = new LinkedHashMap<>();
        place.put("rankNum", String.valueOf(rank));
        place.put("rankImg", "");
        place.put("rankRemark", board + "第" + rank + "名");
        return place;
    }

    /**
     * The user's place (from 1) by coins of gifts sent (senders) or received since the given
     * time; 0 when the user has none.
     */
    static int rank(State state, String userid, boolean senders, long since) {
        Map<String, Long> totals = new LinkedHashMap<>();
        for (Gifts.Sent sent : state.giftsSent) {
            if (sent.time >= since) {
                totals.merge(senders ? sent.userid : sent.touid, sent.total, Long::sum);
            }
        }
        Long mine = totals.get(userid);
        if (mine == null) {
            return 0;
        }
        int place = 1;
        for (long total : totals.values()) {
            place += total > mine ? 1 : 0;
        }
        return place;
    }

    private static long monthStart() {
        return LocalDate.now().withDayOfMonth(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static long weekStart() {
        return LocalDate.now().with(DayOfWeek.MONDAY).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}
