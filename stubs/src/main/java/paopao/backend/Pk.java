package paopao.backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend: PK between two live anchors. The inviter asks another live room; the invited anchor
 * answers; a started PK lasts State.pkSeconds and is won by the side whose anchor received more coins in
 * gifts during it. Each step is told to the rooms' IM groups as the app's PK listeners expect.
 */
public final class Pk {

    /** One PK: from the inviter's room to the invited one; state "invited", "started", "ended", "refused", "cancelled". */
    public static class Match {
        public String id;
        public String type;
        public String fromUid;
        public String fromRoom;
        public String toUid;
        public String toRoom;
        public String state = "invited";
        public long start;
        public String winner = "";
        /** When the PK ended (0 while it runs). */
        public long end;
    }

    private Pk() {
    }

    static void register(BackendServer server) {
        server.on("live/getLiveList.ashx", Pk::liveList);
        server.on("pk/sendInvitePk.ashx", Pk::invite);
        server.on("pk/endInvitePk.ashx", Pk::cancel);
        server.on("pk/replyInvitePK.ashx", Pk::reply);
        server.on("pk/endPk.ashx", Pk::end);
        server.on("pk/getContributorRank.ashx", Pk::contributorRank);
    }

    /** The PK the user is invited to or in, or null. */
    public static Match of(State state, String userid) {
        for (Match pk : state.pks) {
            if (("invited".equals(pk.state) || "started".equals(pk.state))
                    && (pk.fromUid.equals(userid) || pk.toUid.equals(userid))) {
                return pk;
            }
        }
        return null;
    }

    private static Match pk(State state, String id) {
        for (Match pk : state.pks) {
            if (pk.id.equals(id)) {
                return pk;
            }
        }
        return null;
    }

    /** The video rooms live now that the caller may invite: not its own, not in a PK; a page at a time. */
    private static List<State.LiveRoom> invitable(State state, State.User caller) {
        List<State.LiveRoom> rooms = new ArrayList<>();
        for (State.LiveRoom room : state.liveRooms()) {
            if ("0".equals(room.livetype) && !room.userid.equals(caller.userid) && of(state, room.userid) == null) {
                rooms.add(room);
            }
        }
        return rooms;
    }

    /** LiveListBean: the rooms the caller may invite to a PK. */
    private static Object liveList(Map<String, String> params, State state) {
        State.User caller = state.caller(params);
        if (caller == null) {
            return Endpoints.tokenError();
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.LiveRoom room : Endpoints.page(invitable(state, caller), params, 20)) {
            State.User anchor = state.users.get(room.userid);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("userid", anchor.userid);
            item.put("nickname", anchor.nickname);
            item.put("avatar", anchor.avatar);
            item.put("gender", anchor.gender);
            item.put("age", anchor.birthday.length() < 4 ? "" : String.valueOf(
                    java.time.Year.now().getValue() - Integer.parseInt(anchor.birthday.substring(0, 4))));
            item.put("roomid", room.roomid);
            item.put("livetitle", room.livetitle);
            item.put("livetype", room.livetype);
            item.put("roomtype", room.roomtype);
            list.add(item);
        }
        Map<String, Object> answer = Endpoints.ok();
        answer.put("livelist", list);
        return answer;
    }

    /** General {pkid, time}: invites touid's room (any free room when touid is empty) from the caller's. */
    private static Object invite(Map<String, String> params, State state) {
        State.User caller = state.caller(params);
        if (caller == null) {
            return Endpoints.tokenError();
        }
        State.LiveRoom from = Hosting.ownRoom(params, state, caller);
        if (from == null || !from.live) {
            return BackendServer.error("0", "请先开启直播");
        }
        if (of(state, caller.userid) != null) {
            return BackendServer.error("0", "您正在PK中");
        }
        String touid = params.getOrDefault("touid", "");
        List<State.LiveRoom> free = invitable(state, caller);
        State.LiveRoom to = touid.isEmpty() ? (free.isEmpty() ? null : free.get(0)) : state.liveRoomOf(touid);
        if (to == null) {
            return BackendServer.error("0", touid.isEmpty() ? "暂无可PK的主播" : "对方已下播");
        }
        if (!free.contains(to)) {
            return BackendServer.error("0", "对方正在PK中");
        }
        Match pk = new Match();
        pk.id = String.valueOf(state.pks.size() + 1);
        pk.type = params.getOrDefault("pktype", "1");
        pk.fromUid = caller.userid;
        pk.fromRoom = from.roomid;
        pk.toUid = to.userid;
        pk.toRoom = to.roomid;
        state.pks.add(pk);
        Map<String, String> invite = new HashMap<>();
        invite.put("pkid", pk.id);
        invite.put("fromuid", caller.userid);
        invite.put("fromroomid", from.roomid);
        invite.put("fromnick", caller.nickname);
        invite.put("fromavatar", caller.avatar);
        invite.put("pktype", pk.type);
        invite.put("time", String.valueOf(state.pkSeconds));
        invite.put("forbidmsg", "");
        Hosting.notice(to, RoomExtras.SERVER_ACCOUNT, "InvitePK", invite);
        Map<String, Object> answer = Endpoints.ok();
        answer.put("pkid", pk.id);
        answer.put("time", String.valueOf(state.pkSeconds));
        return answer;
    }

    /** General: the inviter takes its invitation back. */
    private static Object cancel(Map<String, String> params, State state) {
        State.User caller = state.caller(params);
        if (caller == null) {
            return Endpoints.tokenError();
        }
        Match pk = pk(state, params.getOrDefault("pkid", ""));
        if (pk == null || !pk.fromUid.equals(caller.userid) || !"invited".equals(pk.state)) {
            return BackendServer.error("0", "邀请已失效");
        }
        pk.state = "cancelled";
        Hosting.notice(state.rooms.get(pk.toRoom), RoomExtras.SERVER_ACCOUNT, "EndInvitePK", Map.of("pkid", pk.id));
        Map<String, Object> answer = Endpoints.ok();
        answer.put("msg", "已取消PK邀请");
        return answer;
    }

    /** General: the invited anchor accepts (replytype "1") or refuses; an accepted PK starts in both rooms. */
    private static Object reply(Map<String, String> params, State state) {
        State.User caller = state.caller(params);
        if (caller == null) {
            return Endpoints.tokenError();
        }
        Match pk = pk(state, params.getOrDefault("pkid", ""));
        if (pk == null || !pk.toUid.equals(caller.userid) || !"invited".equals(pk.state)) {
            return BackendServer.error("0", "邀请已失效");
        }
        boolean accept = "1".equals(params.get("replytype"));
        pk.state = accept ? "started" : "refused";
        pk.start = System.currentTimeMillis();
        State.LiveRoom from = state.rooms.get(pk.fromRoom);
        State.LiveRoom to = state.rooms.get(pk.toRoom);
        Hosting.notice(from, RoomExtras.SERVER_ACCOUNT, "ReplyPK", Map.of("pkid", pk.id, "replytype", accept ? "1" : "0"));
        if (accept) {
            Hosting.notice(from, RoomExtras.SERVER_ACCOUNT, "StartPk", started(state, pk, from, to));
            Hosting.notice(to, RoomExtras.SERVER_ACCOUNT, "StartPk", started(state, pk, to, from));
        }
        Map<String, Object> answer = Endpoints.ok();
        answer.put("msg", accept ? "已接受PK" : "已拒绝PK");
        answer.put("pkid", pk.id);
        return answer;
    }

    /** The StartPk message as the room "self" sees it, "other" being the opponent's room. */
    private static Map<String, String> started(State state, Match pk, State.LiveRoom self, State.LiveRoom other) {
        State.User opponent = state.users.get(other.userid);
        Map<String, String> message = new HashMap<>();
        message.put("pkid", pk.id);
        message.put("pktype", pk.type);
        message.put("pkstate", "1");
        message.put("time", String.valueOf(state.pkSeconds));
        message.put("selfpklevel", "0");
        message.put("liveuid", self.userid);
        message.put("touid", opponent.userid);
        message.put("toliveuid", opponent.userid);
        message.put("toroomid", other.roomid);
        message.put("tonick", opponent.nickname);
        message.put("toavatar", opponent.avatar);
        message.put("toliveurl", other.viewvideourl);
        message.put("winuid", "");
        message.put("startliveuid", pk.fromUid);
        message.put("livestar", "0");
        message.put("selflivestar", "0");
        message.put("tolivestar", "0");
        return message;
    }

    /** General: either anchor ends the PK; the side given more in gifts during it wins. */
    private static Object end(Map<String, String> params, State state) {
        State.User caller = state.caller(params);
        if (caller == null) {
            return Endpoints.tokenError();
        }
        Match pk = pk(state, params.getOrDefault("pkid", ""));
        if (pk == null || !"started".equals(pk.state)
                || !(pk.fromUid.equals(caller.userid) || pk.toUid.equals(caller.userid))) {
            return BackendServer.error("0", "PK已结束");
        }
        pk.state = "ended";
        pk.end = System.currentTimeMillis();
        long fromScore = 0;
        long toScore = 0;
        for (Gifts.Sent sent : state.giftsSent) {
            if (sent.time >= pk.start) {
                fromScore += sent.touid.equals(pk.fromUid) ? sent.total : 0;
                toScore += sent.touid.equals(pk.toUid) ? sent.total : 0;
            }
        }
        pk.winner = fromScore == toScore ? "" : fromScore > toScore ? pk.fromUid : pk.toUid;
        Map<String, String> ended = Map.of("pkid", pk.id, "pktype", pk.type, "winuid", pk.winner, "msg", "PK已结束");
        Hosting.notice(state.rooms.get(pk.fromRoom), RoomExtras.SERVER_ACCOUNT, "EndPk", ended);
        Hosting.notice(state.rooms.get(pk.toRoom), RoomExtras.SERVER_ACCOUNT, "EndPk", ended);
        Map<String, Object> answer = Endpoints.ok();
        answer.put("pkid", pk.id);
        return answer;
    }

    /** The gifts given to the anchor touid during the PK. */
    private static List<Gifts.Sent> given(State state, Match pk, String touid) {
        List<Gifts.Sent> given = new ArrayList<>();
        for (Gifts.Sent sent : state.giftsSent) {
            if (sent.touid.equals(touid) && sent.time >= pk.start && (pk.end == 0 || sent.time <= pk.end)) {
                given.add(sent);
            }
        }
        return given;
    }

    private static long star(State state, Match pk, String touid) {
        long star = 0;
        for (Gifts.Sent sent : given(state, pk, touid)) {
            star += sent.total;
        }
        return star;
    }

    /** LiveRank rows: who gave the anchor touid during the PK, the most first. */
    private static List<Map<String, Object>> givers(State state, Match pk, String touid) {
        Map<String, Long> totals = new LinkedHashMap<>();
        for (Gifts.Sent sent : given(state, pk, touid)) {
            totals.merge(sent.userid, sent.total, Long::sum);
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        totals.entrySet().stream().sorted((a, b) -> Long.compare(b.getValue(), a.getValue())).forEach(e -> {
            State.User giver = state.users.get(e.getKey());
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("fromuid", giver.userid);
            row.put("uid", giver.userid);
            row.put("giftstar", String.valueOf(e.getValue()));
            row.put("avatar", giver.avatar);
            row.put("nickname", giver.nickname);
            row.put("hidestate", giver.hidestate);
            row.put("gender", giver.gender);
            row.put("userlevel", giver.userlevel);
            row.put("isvip", state.isVip(giver) ? 1 : 0);
            rows.add(row);
        });
        return rows;
    }

    /** enterRoom's ispk and pkinfo: the PK the anchor liveuid is in, as its room's viewers see it. */
    static void seen(State state, String liveuid, Map<String, Object> result) {
        Match pk = of(state, liveuid);
        boolean in = pk != null && "started".equals(pk.state);
        result.put("ispk", in ? "1" : "0");
        if (!in) {
            return;
        }
        String touid = pk.fromUid.equals(liveuid) ? pk.toUid : pk.fromUid;
        State.LiveRoom other = state.rooms.get(pk.fromUid.equals(liveuid) ? pk.toRoom : pk.fromRoom);
        State.User opponent = state.users.get(touid);
        long left = Math.max(0, state.pkSeconds - (System.currentTimeMillis() - pk.start) / 1000);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("pkid", pk.id);
        info.put("pktype", pk.type);
        info.put("pkstate", "1");
        info.put("time", String.valueOf(left));
        info.put("frompklevel", "0");
        info.put("winuid", "");
        info.put("startliveuid", pk.fromUid);
        info.put("fromlivestar", String.valueOf(star(state, pk, liveuid)));
        info.put("tolivestar", String.valueOf(star(state, pk, touid)));
        info.put("touid", touid);
        info.put("toroomid", other.roomid);
        info.put("tonick", opponent.nickname);
        info.put("toavatar", opponent.avatar);
        info.put("toliveurl", other.viewvideourl);
        List<Map<String, Object>> ours = givers(state, pk, liveuid);
        List<Map<String, Object>> theirs = givers(state, pk, touid);
        Map<String, Object> seats = new LinkedHashMap<>();
        seats.put("userlist", ours.subList(0, Math.min(4, ours.size())));
        seats.put("touserlist", theirs.subList(0, Math.min(4, theirs.size())));
        info.put("PkLiveContributorRank", seats);
        result.put("pkinfo", info);
    }

    /** PkRankBean: who gave liveuid's side (liverank) and the other side (toliverank) during the PK pkid. */
    private static Object contributorRank(Map<String, String> params, State state) {
        State.User caller = state.caller(params);
        if (caller == null) {
            return Endpoints.tokenError();
        }
        Match pk = pk(state, params.getOrDefault("pkid", ""));
        String liveuid = params.getOrDefault("liveuid", "");
        if (pk == null || !(pk.fromUid.equals(liveuid) || pk.toUid.equals(liveuid))) {
            return BackendServer.error("0", "PK不存在");
        }
        Map<String, Object> answer = Endpoints.ok();
        answer.put("liverank", givers(state, pk, liveuid));
        answer.put("toliverank", givers(state, pk, pk.fromUid.equals(liveuid) ? pk.toUid : pk.fromUid));
        return answer;
    }
}
