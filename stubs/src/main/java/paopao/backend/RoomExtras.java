package paopao.backend;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend: the extras a live room offers its viewers: the day and week ranks of the gifts
 * an anchor got, guards (who guards whom, at which level, until when) and the anchors' fans teams.
 */
public final class RoomExtras {

    /** The guard levels, from the lowest (1) up. */
    static final String[] GUARD_LEVELS = {"男爵", "子爵", "伯爵", "侯爵", "公爵", "国王"};

    /** userid guards touserid at level (1..6) from since until until (ms). */
    public static class Guard {
        public final String userid;
        public final String touserid;
        public final int level;
        public final long since;
        public final long until;

        public Guard(String userid, String touserid, int level, long since, long until) {
            this.userid = userid;
            this.touserid = touserid;
            this.level = level;
            this.since = since;
            this.until = until;
        }
    }

    /** A red packet sent in a room: total coins for count viewers, shared out at opensAt (ms). */
    public static class Redbag {
        public String userid;
        public String liveuid;
        public String roomid;
        public String livelogid;
        public String redtype;
        /** "0": each share is redmoney; "1": the shares of redmoney fall by luck. */
        public String awardtype;
        public long redmoney;
        public int redcount;
        public long total;
        public long opensAt;
        /** Who got how many coins, once shared out. */
        public final Map<String, Long> shares = new LinkedHashMap<>();
        public boolean sharedOut;
    }

    /** The stand-in's IM account that the backend's room messages come from. */
    static final String SERVER_ACCOUNT = "admin";
    private static final java.security.SecureRandom RANDOM = new java.security.SecureRandom();
    private static final java.util.concurrent.ScheduledExecutorService TIMER =
            java.util.concurrent.Executors.newSingleThreadScheduledExecutor(task -> {
                Thread thread = new Thread(task, "red packets");
                thread.setDaemon(true);
                return thread;
            });

    private RoomExtras() {
    }

    static void register(BackendServer server) {
        server.on("live/getSendGiftDayRank.ashx", (params, state) -> rank(params, state, dayStart()));
        server.on("live/getSendGiftWeekRank.ashx", (params, state) -> rank(params, state,
                millis(LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)))));
        server.on("api/getUserGuardList.ashx", RoomExtras::guards);
        server.on("live/getLiveFansTeamList.ashx", RoomExtras::fansTeam);
        server.on("live/joinFansTeam.ashx", RoomExtras::joinFansTeam);
        server.on("live/startRedbag.ashx", RoomExtras::startRedbag);
        server.on("live/getLiveRedbagList.ashx", RoomExtras::redbagList);
    }

    static long dayStart() {
        return millis(LocalDate.now());
    }

    private static long millis(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** The lists' name for a user: hidden users show as 神秘人. */
    private static String shownName(State.User user) {
        return "1".equals(user.hidestate) ? "神秘人" : user.nickname;
    }

    /**
     * LiveDayRankBean: who gave the anchor (touserid) gifts since from, the most coins first, and
     * where the caller stands.
     */
    private static Object rank(Map<String, String> params, State state, long from) {
        State.User caller = state.caller(params);
        if (caller == null) {
            return Endpoints.tokenError();
        }
        String anchor = params.getOrDefault("touserid", "");
        Map<String, Long> costs = new LinkedHashMap<>();
        for (Gifts.Sent sent : state.giftsSent) {
            if (sent.touid.equals(anchor) && sent.time >= from) {
                costs.merge(sent.userid, sent.total, Long::sum);
            }
        }
        List<Map.Entry<String, Long>> ranked = new ArrayList<>(costs.entrySet());
        ranked.sort(Map.Entry.<String, Long>comparingByValue().reversed());
        List<Map<String, Object>> result = new ArrayList<>();
        int mine = -1;
        for (Map.Entry<String, Long> entry : ranked) {
            State.User user = state.users.get(entry.getKey());
            if (user.userid.equals(caller.userid)) {
                mine = result.size();
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("nickname", shownName(user));
            row.put("avatar", user.avatar);
            row.put("cost", String.valueOf(entry.getValue()));
            row.put("gender", user.gender);
            row.put("userlevel", user.userlevel);
            row.put("liveLevel", user.livelevel);
            row.put("islive", user.islive);
            row.put("isvip", state.isVip(user) ? "1" : "0");
            result.add(row);
        }
        Map<String, Object> userinfo = new LinkedHashMap<>();
        userinfo.put("avatar", caller.avatar);
        userinfo.put("nickname", caller.nickname);
        userinfo.put("giftcost", mine < 0 ? "0" : String.valueOf(ranked.get(mine).getValue()));
        userinfo.put("ranknum", mine < 0 ? "未上榜" : String.valueOf(mine + 1));
        userinfo.put("toprevcost", mine < 0 ? "未上榜"
                : String.valueOf(ranked.get(Math.max(0, mine - 1)).getValue() - ranked.get(mine).getValue()));
        userinfo.put("isvip", state.isVip(caller) ? "1" : "0");
        userinfo.put("islive", caller.islive);
        userinfo.put("livelevel", caller.livelevel);
        userinfo.put("userlevel", caller.userlevel);
        userinfo.put("gender", caller.gender);
        Map<String, Object> answer = Endpoints.ok();
        answer.put("result", result);
        answer.put("userinfo", userinfo);
        return answer;
    }

    /** The guard of userid over touserid that holds now, or null. */
    static Guard guardOf(State state, String userid, String touserid) {
        for (Guard guard : state.guards) {
            if (guard.userid.equals(userid) && guard.touserid.equals(touserid)
                    && guard.until > System.currentTimeMillis()) {
                return guard;
            }
        }
        return null;
    }

    private static int days(Guard guard) {
        return (int) ((System.currentTimeMillis() - guard.since) / 86_400_000L) + 1;
    }

    /**
     * GuardBean: who guards touserid now (the highest level first), paged, and whether the user
     * (the caller, or the "userid" the user pages send) guards touserid.
     */
    private static Object guards(Map<String, String> params, State state) {
        State.User user = state.caller(params);
        if (user == null) {
            user = state.users.get(params.getOrDefault("userid", ""));
        }
        String to = params.getOrDefault("touserid", "");
        List<Guard> all = new ArrayList<>();
        for (Guard guard : state.guards) {
            if (guard.touserid.equals(to) && guard.until > System.currentTimeMillis()) {
                all.add(guard);
            }
        }
        all.sort((a, b) -> a.level != b.level ? b.level - a.level : Long.compare(a.since, b.since));
        List<Map<String, Object>> guardlist = new ArrayList<>();
        for (Guard guard : Endpoints.page(all, params, 20)) {
            State.User guardian = state.users.get(guard.userid);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("uid", guardian.userid);
            row.put("nickname", guardian.nickname);
            row.put("avatar", guardian.avatar);
            row.put("gender", guardian.gender);
            row.put("userlevel", guardian.userlevel);
            row.put("livelevel", guardian.livelevel);
            row.put("guardlevel", String.valueOf(guard.level));
            row.put("guardlevelname", GUARD_LEVELS[guard.level - 1]);
            row.put("days", String.valueOf(days(guard)));
            row.put("endtime", Endpoints.time(guard.until));
            row.put("islive", guardian.islive);
            row.put("hidestate", guardian.hidestate);
            row.put("isvip", state.isVip(guardian) ? "1" : "0");
            guardlist.add(row);
        }
        Guard mine = user == null ? null : guardOf(state, user.userid, to);
        Map<String, Object> userguardinfo = new LinkedHashMap<>();
        userguardinfo.put("isGuard", mine == null ? 0 : 1);
        userguardinfo.put("guardLevelName", mine == null ? "" : GUARD_LEVELS[mine.level - 1]);
        userguardinfo.put("days", mine == null ? 0 : days(mine));
        Map<String, Object> answer = Endpoints.ok();
        answer.put("rowcount", all.size());
        answer.put("openguard", state.conf.getOrDefault("openguard", ""));
        answer.put("userguardinfo", userguardinfo);
        answer.put("guardlist", guardlist);
        return answer;
    }

    /** The members of the anchor's fans team, in the order they joined. */
    static List<String> fansOf(State state, String anchor) {
        return state.fansTeams.computeIfAbsent(anchor, k -> new ArrayList<>());
    }

    /**
     * AuthorFansBean: the anchor (liveuid), the size of its fans team and its place among the
     * teams (the largest first), and the members, paged.
     */
    private static Object fansTeam(Map<String, String> params, State state) {
        if (state.caller(params) == null) {
            return Endpoints.tokenError();
        }
        State.User anchor = state.users.get(params.getOrDefault("liveuid", ""));
        if (anchor == null) {
            return BackendServer.error("0", "主播不存在");
        }
        List<String> members = fansOf(state, anchor.userid);
        int rank = 1;
        for (Map.Entry<String, List<String>> team : state.fansTeams.entrySet()) {
            if (team.getValue().size() > members.size()) {
                rank++;
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : Endpoints.page(members, params, 20)) {
            State.User fan = state.users.get(id);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("uid", fan.userid);
            row.put("nickname", fan.nickname);
            row.put("avatar", fan.avatar);
            row.put("gender", fan.gender);
            row.put("age", age(fan.birthday));
            row.put("userlevel", fan.userlevel);
            row.put("livelevel", fan.livelevel);
            row.put("levelimg", "");
            row.put("star", "");
            row.put("isvip", state.isVip(fan) ? "1" : "0");
            row.put("dubai", fan.dubai);
            row.put("islive", fan.islive);
            row.put("livestate", fan.islive);
            row.put("hidestate", fan.hidestate);
            list.add(row);
        }
        Map<String, Object> fansfire = new LinkedHashMap<>();
        fansfire.put("firerank", String.valueOf(rank));
        fansfire.put("firetxt", "");
        fansfire.put("bgimg", "");
        fansfire.put("pageurl", state.conf.getOrDefault("fansfireurl", ""));
        Map<String, Object> answer = Endpoints.ok();
        answer.put("avatar", anchor.avatar);
        answer.put("nickname", anchor.nickname);
        answer.put("fanscount", String.valueOf(members.size()));
        answer.put("fansrank", String.valueOf(rank));
        answer.put("fansfire", fansfire);
        answer.put("list", list);
        return answer;
    }

    /** Whole years since a "yyyy-MM-dd" birthday; "" when none is set. */
    private static String age(String birthday) {
        try {
            return String.valueOf(java.time.Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** General: the caller joins the anchor's (liveuid) fans team for State.fansTeamPrice coins. */
    private static Object joinFansTeam(Map<String, String> params, State state) {
        State.User caller = state.caller(params);
        if (caller == null) {
            return Endpoints.tokenError();
        }
        State.User anchor = state.users.get(params.getOrDefault("liveuid", ""));
        if (anchor == null || anchor == caller) {
            return BackendServer.error("0", "加入失败");
        }
        List<String> members = fansOf(state, anchor.userid);
        if (members.contains(caller.userid)) {
            return Endpoints.ok();
        }
        if (caller.diamand < state.fansTeamPrice) {
            return BackendServer.error("-1", "泡币余额不足，请充值");
        }
        caller.diamand -= state.fansTeamPrice;
        members.add(caller.userid);
        return Endpoints.ok();
    }

    /**
     * StartRedbagBean: the caller sends a red packet in the anchor's (liveuid) room: it takes the
     * coins (code "0" when they don't cover it), keeps the packet and tells the room's group when
     * the waiting packets open (LiveRedbagTimer). A delayed packet (redtype "1") opens after a
     * minute, the others after State.redbagSeconds.
     */
    private static Object startRedbag(Map<String, String> params, State state) {
        State.User caller = state.caller(params);
        if (caller == null) {
            return Endpoints.tokenError();
        }
        State.LiveRoom room = state.rooms.get(params.getOrDefault("roomid", ""));
        if (room == null || !room.live || !room.userid.equals(params.get("liveuid"))) {
            return BackendServer.error("-1", "直播已结束");
        }
        Redbag bag = new Redbag();
        bag.userid = caller.userid;
        bag.liveuid = room.userid;
        bag.roomid = room.roomid;
        bag.livelogid = params.getOrDefault("livelogid", "");
        bag.redtype = params.getOrDefault("redtype", "0");
        bag.awardtype = "0".equals(params.get("awardtype")) ? "0" : "1";
        bag.redmoney = Endpoints.number(params.get("redmoney"), 0);
        bag.redcount = Endpoints.number(params.get("redcount"), 0);
        bag.total = "0".equals(bag.awardtype) ? bag.redmoney * bag.redcount : bag.redmoney;
        if (bag.redmoney < 1 || bag.redcount < 1 || bag.total < bag.redcount) {
            return BackendServer.error("-1", "请输入正确的红包大小和个数");
        }
        if (caller.diamand < bag.total) {
            return BackendServer.error("0", "泡币余额不足，请充值");
        }
        caller.diamand -= bag.total;
        long wait = "1".equals(bag.redtype) ? 60 : state.redbagSeconds;
        bag.opensAt = System.currentTimeMillis() + wait * 1000;
        state.redbags.add(bag);
        TIMER.schedule(() -> {
            synchronized (state) {
                shareOut(state);
            }
        }, wait * 1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        int waiting = 0;
        for (Redbag other : state.redbags) {
            if (other.roomid.equals(room.roomid) && !other.sharedOut) {
                waiting++;
            }
        }
        com.google.gson.JsonObject data = new com.google.gson.JsonObject();
        data.addProperty("msgtype", "LiveRedbagTimer");
        data.addProperty("showtime", String.valueOf(wait));
        data.addProperty("redcount", String.valueOf(waiting));
        com.tencent.imsdk.TIMCustomElem elem = new com.tencent.imsdk.TIMCustomElem();
        elem.setData(data.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        elem.setDesc("LiveRedbagTimer");
        com.tencent.imsdk.TIMMessage message = new com.tencent.imsdk.TIMMessage();
        message.addElement(elem);
        com.tencent.imsdk.IMRouter.sendFromServer(SERVER_ACCOUNT, message, com.tencent.imsdk.TIMConversationType.Group, room.roomid);
        Map<String, Object> answer = Endpoints.ok();
        answer.put("msg", "红包已发出");
        return answer;
    }

    /**
     * Shares out each packet whose time is up among the viewers of its room (the sender aside), at
     * most redcount of them; what no one got goes back to the sender.
     */
    static void shareOut(State state) {
        for (Redbag bag : state.redbags) {
            if (bag.sharedOut || bag.opensAt > System.currentTimeMillis()) {
                continue;
            }
            bag.sharedOut = true;
            State.LiveRoom room = state.rooms.get(bag.roomid);
            List<String> takers = new ArrayList<>(room == null ? List.of() : room.viewers);
            takers.remove(bag.userid);
            takers = takers.subList(0, Math.min(takers.size(), bag.redcount));
            long left = bag.total;
            for (int i = 0; i < takers.size(); i++) {
                long share;
                int toCome = bag.redcount - i;
                if ("0".equals(bag.awardtype)) {
                    share = bag.redmoney;
                } else if (toCome == 1) {
                    share = left;
                } else {
                    // up to twice the average of what is left, each share still to come keeping a coin
                    share = 1 + (long) (RANDOM.nextDouble() * 2 * (left - toCome) / toCome);
                    share = Math.min(share, left - (toCome - 1));
                }
                left -= share;
                bag.shares.put(takers.get(i), share);
                state.users.get(takers.get(i)).diamand += share;
            }
            state.users.get(bag.userid).diamand += left;
        }
    }

    /**
     * RedBagListBean: the red packets of the anchor's (liveuid) live session (livelogid), the
     * latest first; state "0" waiting, "1" shared out (joincount: how many got a share).
     */
    private static Object redbagList(Map<String, String> params, State state) {
        if (state.caller(params) == null) {
            return Endpoints.tokenError();
        }
        shareOut(state);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Redbag bag : state.redbags) {
            if (!bag.liveuid.equals(params.get("liveuid")) || !bag.livelogid.equals(params.get("livelogid"))) {
                continue;
            }
            State.User sender = state.users.get(bag.userid);
            State.LiveRoom room = state.rooms.get(bag.roomid);
            int waiting = room == null ? 0 : room.viewers.size() - (room.viewers.contains(bag.userid) ? 1 : 0);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("uid", sender.userid);
            row.put("nickname", sender.nickname);
            row.put("avatar", sender.avatar);
            row.put("redmoney", String.valueOf(bag.redmoney));
            row.put("redtype", bag.redtype);
            row.put("awardtype", bag.awardtype);
            row.put("state", bag.sharedOut ? "1" : "0");
            row.put("joincount", String.valueOf(bag.sharedOut ? bag.shares.size() : Math.min(waiting, bag.redcount)));
            list.add(0, row);
        }
        Map<String, Object> answer = Endpoints.ok();
        answer.put("list", list);
        return answer;
    }
}
