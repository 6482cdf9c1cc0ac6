package paopao.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend: a user's items under 我的: dress-up (head frames, bubbles: pretends the server
 * grants; seats: bought with coins for a number of days, one worn) and the rich level, which
 * follows the coins the user has spent on gifts along State.richLevels; whom the user guards
 * and the fans teams the user joined (the guards and fans teams of RoomExtras), the name of the
 * user's own team.
 */
public final class Items {

    /** A dress-up kind (头像框, 座驾, 气泡). */
    public static class PretendType {
        public String type;
        public String name;
        public String remark = "";
    }

    /** A dress-up item of a kind; usable by the users it was granted to. */
    public static class Pretend {
        public String id;
        public String type;
        public String name;
        public String img = "";
        public String remark = "";
        public final List<String> grantedTo = new ArrayList<>();
    }

    /** A seat (座驾) on sale: price in coins for days days. */
    public static class Seat {
        public String id;
        public String name;
        public String img = "";
        public long price;
        public int days = 30;
    }

    /** A rich level, reached once the coins spent reach minpay; its reward. */
    public static class RichLevel {
        public String levelname;
        public long minpay;
        public String giftname = "";
        public String giftcount = "1";
        public String msg = "";
        public String img = "";
        public String imginfo = "";
    }

    private Items() {
    }

    static void register(BackendServer server) {
        server.on("live/getPretendTypeList.ashx", Items::pretendTypes);
        server.on("live/getPretendList.ashx", Items::pretends);
        server.on("live/userMyPretend.ashx", Items::usePretend);
        server.on("live/getSeatList.ashx", Items::seats);
        server.on("live/getMySeat.ashx", Items::mySeats);
        server.on("live/buySeat.ashx", Items::buySeat);
        server.on("live/UseMySeat.ashx", Items::useSeat);
        server.on("MyInfo/GetUserLevel.ashx", Items::richLevel);
        server.on("api/getGuardUserList.ashx", Items::myGuards);
        server.on("live/getMyJoinFansTeamList.ashx", Items::joinedFansTeams);
        server.on("live/setFansTeamName.ashx", Items::nameFansTeam);
    }

    private static Object pretendTypes(Map<String, String> params, State state) {
        if (state.caller(params) == null) {
            return Endpoints.tokenError();
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (PretendType kind : state.pretendTypes) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("type", kind.type);
            row.put("name", kind.name);
            row.put("remark", kind.remark);
            list.add(row);
        }
        Map<String, Object> answer = Endpoints.ok();
        answer.put("pretendtypelist", list);
        return answer;
    }

    /** The pretends of a kind: "1" worn, "0" granted to the caller, "-1" not (yet) the caller's. */
    private static Object pretends(Map<String, String> params, State state) {
        State.User user = state.caller(params);
        if (user == null) {
            return Endpoints.tokenError();
        }
        Map<String, String> worn = state.pretendsWorn.getOrDefault(user.userid, Map.of());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Pretend pretend : state.pretends) {
            if (!pretend.type.equals(params.get("type"))) {
                continue;
            }
            String use = pretend.id.equals(worn.get(pretend.type)) ? "1"
                    : pretend.grantedTo.contains(user.userid) ? "0" : "-1";
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("pretendId", pretend.id);
            row.put("pretendName", pretend.name);
            row.put("pretendimg", pretend.img);
            row.put("remark", pretend.remark);
            row.put("usestatetxt", "1".equals(use) ? "使用中" : "0".equals(use) ? "使用" : "未获得");
            row.put("usestate", use);
            list.add(row);
        }
        Map<String, Object> answer = Endpoints.ok();
        answer.put("pretendlist", list);
        return answer;
    }

    /** Wears a pretend granted to the caller, in place of the one of its kind worn before. */
    private static Object usePretend(Map<String, String> params, State state) {
        State.User user = state.caller(params);
        if (user == null) {
            return Endpoints.tokenError();
        }
        for (Pretend pretend : state.pretends) {
            if (pretend.id.equals(params.get("pretendid"))) {
                if (!pretend.grantedTo.contains(user.userid)) {
                    return BackendServer.error("0", "达到相应条件方可使用哦");
                }
                state.pretendsWorn.computeIfAbsent(user.userid, k -> new LinkedHashMap<>()).put(pretend.type, pretend.id);
                return Endpoints.ok();
            }
        }
        return BackendServer.error("0", "装扮不存在");
    }

    private static Map<String, Object> seatRow(Seat seat) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("seatid", seat.id);
        row.put("seatname", seat.name);
        row.put("seatimgurl", seat.img);
        row.put("seatprice", String.valueOf(seat.price));
        return row;
    }

    private static Seat seat(State state, String id) {
        for (Seat seat : state.seats) {
            if (seat.id.equals(id)) {
                return seat;
            }
        }
        return null;
    }

    /** MySeatBean: the seats on sale. */
    private static Object seats(Map<String, String> params, State state) {
        if (state.caller(params) == null) {
            return Endpoints.tokenError();
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Seat seat : state.seats) {
            Map<String, Object> row = seatRow(seat);
            row.put("endtime", seat.days + "天");
            row.put("usestate", "0");
            list.add(row);
        }
        Map<String, Object> answer = Endpoints.ok();
        answer.put("list", list);
        return answer;
    }

    /** MySeatBean: the caller's seats still valid, until when, "1" the one worn. */
    private static Object mySeats(Map<String, String> params, State state) {
        State.User user = state.caller(params);
        if (user == null) {
            return Endpoints.tokenError();
        }
        List<Map<String, Object>> list = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Map.Entry<String, Long> owned : state.seatsOwned.getOrDefault(user.userid, Map.of()).entrySet()) {
            if (owned.getValue() > now) {
                Map<String, Object> row = seatRow(seat(state, owned.getKey()));
                row.put("endtime", Endpoints.time(owned.getValue()) + "到期");
                row.put("usestate", owned.getKey().equals(state.seatWorn.get(user.userid)) ? "1" : "0");
                list.add(row);
            }
        }
        Map<String, Object> answer = Endpoints.ok();
        answer.put("list", list);
        return answer;
    }

    /** General: buys a seat (or its renewal) with coins; refused when they don't cover its price. */
    private static Object buySeat(Map<String, String> params, State state) {
        State.User user = state.caller(params);
        if (user == null) {
            return Endpoints.tokenError();
        }
        Seat seat = seat(state, params.getOrDefault("seatid", ""));
        if (seat == null) {
            return BackendServer.error("0", "座驾不存在");
        }
        if (user.diamand < seat.price) {
            return BackendServer.error("-1", "泡币余额不足，请充值!");
        }
        user.diamand -= seat.price;
        Map<String, Long> owned = state.seatsOwned.computeIfAbsent(user.userid, k -> new LinkedHashMap<>());
        long from = Math.max(System.currentTimeMillis(), owned.getOrDefault(seat.id, 0L));
        owned.put(seat.id, from + seat.days * 86_400_000L);
        state.walletEntries.add(Wallet.entry(user, true, "购买座驾" + seat.name, -seat.price, System.currentTimeMillis()));
        return Endpoints.ok();
    }

    /** General: wears (usestate "1") or takes off one of the caller's seats. */
    private static Object useSeat(Map<String, String> params, State state) {
        State.User user = state.caller(params);
        if (user == null) {
            return Endpoints.tokenError();
        }
        String id = params.getOrDefault("seatid", "");
        if (state.seatsOwned.getOrDefault(user.userid, Map.of()).getOrDefault(id, 0L) <= System.currentTimeMillis()) {
            return BackendServer.error("0", "座驾已过期");
        }
        if ("1".equals(params.get("usestate"))) {
            state.seatWorn.put(user.userid, id);
        } else {
            state.seatWorn.remove(user.userid, id);
        }
        return Endpoints.ok();
    }

    /** UserLevelBean: the level the coins spent on gifts reach, the span to the next, every level's reward. */
    private static Object richLevel(Map<String, String> params, State state) {
        State.User user = state.caller(params);
        if (user == null) {
            return Endpoints.tokenError();
        }
        if (state.richLevels.isEmpty()) {
            return BackendServer.error("0", "暂无等级");
        }
        long spent = 0;
        for (Gifts.Sent sent : state.giftsSent) {
            if (sent.userid.equals(user.userid) && !sent.bag) {
                spent += sent.total;
            }
        }
        int reached = 0;
        List<Map<String, Object>> levels = new ArrayList<>();
        for (int i = 0; i < state.richLevels.size(); i++) {
            RichLevel level = state.richLevels.get(i);
            if (level.minpay <= spent) {
                reached = i;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("levelname", level.levelname);
            row.put("giftname", level.giftname);
            row.put("giftcount", level.giftcount);
            row.put("msg", level.msg);
            row.put("img", level.img);
            row.put("state", level.minpay <= spent ? "1" : "0");
            row.put("imginfo", level.imginfo);
            levels.add(row);
        }
        long min = state.richLevels.get(reached).minpay;
        boolean top = reached == state.richLevels.size() - 1;
        long max = top ? Math.max(spent, min + 1) : state.richLevels.get(reached + 1).minpay;
        Map<String, Object> answer = Endpoints.ok();
        answer.put("useravater", user.avatar);
        answer.put("userlevel", state.richLevels.get(reached).levelname);
        answer.put("userpay", String.valueOf(spent));
        answer.put("tonextuserpay", String.valueOf(top ? 0 : max - spent));
        answer.put("minPayMoney", String.valueOf(min));
        answer.put("maxPayMoney", String.valueOf(max));
        answer.put("leveldetail", state.conf.getOrDefault("leveldetail", ""));
        answer.put("userlevelconfig", levels);
        return answer;
    }

    /** GuardBean: whom the caller guards (still in force), the latest first, in the rows the guard lists use. */
    private static Object myGuards(Map<String, String> params, State state) {
        State.User user = state.caller(params);
        if (user == null) {
            return Endpoints.tokenError();
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (RoomExtras.Guard guard : state.guards) {
            if (guard.userid.equals(user.userid) && guard.until > System.currentTimeMillis()) {
                State.User guarded = state.users.get(guard.touserid);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("uid", guarded.userid);
                row.put("nickname", guarded.nickname);
                row.put("avatar", guarded.avatar);
                row.put("gender", guarded.gender);
                row.put("userlevel", guarded.userlevel);
                row.put("livelevel", guarded.livelevel);
                row.put("guardlevel", String.valueOf(guard.level));
                row.put("guardlevelname", RoomExtras.GUARD_LEVELS[guard.level - 1]);
                row.put("days", String.valueOf((guard.until - System.currentTimeMillis() + 86_399_999L) / 86_400_000L));
                row.put("endtime", Endpoints.time(guard.until));
                row.put("islive", guarded.islive);
                row.put("hidestate", guarded.hidestate);
                row.put("isvip", state.isVip(guarded) ? "1" : "0");
                rows.add(0, row);
            }
        }
        Map<String, Object> answer = Endpoints.ok();
        answer.put("rowcount", rows.size());
        answer.put("guardlist", Endpoints.page(rows, params, 20));
        return answer;
    }

    /** MyJoinFansTeamListBean: the anchors whose fans teams the caller joined, with their sizes. */
    private static Object joinedFansTeams(Map<String, String> params, State state) {
        State.User user = state.caller(params);
        if (user == null) {
            return Endpoints.tokenError();
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<String, List<String>> team : state.fansTeams.entrySet()) {
            if (team.getValue().contains(user.userid)) {
                State.User anchor = state.users.get(team.getKey());
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("uid", anchor.userid);
                row.put("nickname", anchor.nickname);
                row.put("avatar", anchor.avatar);
                row.put("fanscount", String.valueOf(team.getValue().size()));
                rows.add(row);
            }
        }
        Map<String, Object> answer = Endpoints.ok();
        answer.put("list", Endpoints.page(rows, params, 20));
        return answer;
    }

    /** General: names the caller's own fans team; an empty name is refused. */
    private static Object nameFansTeam(Map<String, String> params, State state) {
        State.User user = state.caller(params);
        if (user == null) {
            return Endpoints.tokenError();
        }
        String name = params.getOrDefault("name", "").trim();
        if (name.isEmpty()) {
            return BackendServer.error("0", "请输入粉丝团名称");
        }
        user.fansteamname = name;
        return Endpoints.ok();
    }
}
