package paopao.backend;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in backend: what a room offers a viewer besides the gift panel: the first-charge tiers,
 * the daily special gift bags of paying users (free gifts taken into the backpack), the new
 * user's login gifts (into the backpack), the watching tasks and the anchors' live tasks.
 */
public final class RoomGifts {

    /** A tier of gifts for paying paymoney (yuan): gift id -> count. */
    public static class ChargeTier {
        public String productid = "";
        public int paymoney;
        public String paobi = "";
        public String tag = "";
        public String mark = "";
        public final Map<String, Integer> gifts = new LinkedHashMap<>();
    }

    /** A free gift of a special bag: count of gift giftid, once a day. */
    public static class FreeGift {
        public String id;
        public String giftid;
        public int count;
    }

    /** A day's special gift bag: free gifts and gifts for what is paid that day. */
    public static class SpecialBag {
        public int bagid;
        public String title = "";
        public String backimg = "";
        public String titlebanner = "";
        public final List<FreeGift> free = new ArrayList<>();
        public final List<ChargeTier> pay = new ArrayList<>();
    }

    /** A watching task: watch minutes of lives (an anchor's live task: be live for minutes). */
    public static class WatchTask {
        public String taskid;
        public int minutes;
    }

    /** An activity a room shows: a picture, and the page it opens ("" opens the lucky draw). */
    public static class Activity {
        public String title = "";
        public String imgurl = "";
        public String activityurl = "";
    }

    /** The lucky package on sale (paid through billing): its gifts, what it costs and cost. */
    public static class LuckyPackage {
        public String titleImg = "";
        public String imgurl = "";
        public String originalcost = "";
        public String paycost = "";
        public String payid = "";
        public String money = "";
        public final List<String> gifts = new ArrayList<>();
    }

    /**
     * A lucky draw wheel: its prizes (gift ids, one is drawn per round, each as likely) and what a
     * run of rounds costs (rounds -> cost), in tickets (type 1) or coins (type 2).
     */
    public static class Wheel {
        public String rule = "";
        public final List<String> prizes = new ArrayList<>();
        public final Map<Integer, Long> costs = new LinkedHashMap<>();
    }

    private static final java.security.SecureRandom RANDOM = new java.security.SecureRandom();

    private RoomGifts() {
    }

    static void register(BackendServer server) {
        server.on("event/GetFirstPayGiftConfig.ashx", RoomGifts::firstCharge);
        server.on("live/getSpecialGiftBagList.ashx", RoomGifts::specialBags);
        server.on("live/receiveFreeSpecialGift.ashx", RoomGifts::receiveFree);
        server.on("gift/getUserLoginGift.ashx", RoomGifts::loginGifts);
        server.on("gift/ReceiveUserLoginGift.ashx", RoomGifts::receiveLoginGift);
        server.on("task/finishTask.ashx", RoomGifts::finishTask);
        server.on("live/getRoomActList.ashx", RoomGifts::activities);
        server.on("event/GetIDoGiftConfig.ashx", RoomGifts::luckyPackage);
        server.on("event/GetLuckyTurnTableInfo.ashx", RoomGifts::wheel);
        server.on("event/StarLuckyTurnTable.ashx", RoomGifts::draw);
    }

    /** Whether the user has ever paid in (through the billing service). */
    static boolean paid(State state, State.User user) {
        return state.recharged.getOrDefault(user.userid, 0L) > 0;
    }

    /** Rows {giftname, giftimg, giftcount, giftcost (, id)} of gift id -> count. */
    private static List<Map<String, Object>> giftRows(State state, Map<String, Integer> gifts) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : gifts.entrySet()) {
            Gifts.Gift gift = Gifts.gift(state, entry.getKey());
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", gift.id);
            row.put("giftname", gift.name);
            row.put("giftimg", gift.img);
            row.put("giftcount", String.valueOf(entry.getValue()));
            row.put("giftcost", String.valueOf(gift.cost));
            rows.add(row);
        }
        return rows;
    }

    /** FirstChargeBean: the first-charge tiers and the texts of State.conf by their names. */
    private static Object firstCharge(Map<String, String> params, State state) {
        if (state.caller(params) == null) {
            return Endpoints.tokenError();
        }
        List<Map<String, Object>> giftinfo = new ArrayList<>();
        for (ChargeTier tier : state.firstCharge) {
            giftinfo.add(tierRow(state, tier));
        }
        Map<String, Object> text = new LinkedHashMap<>();
        for (String name : new String[]{"toptext", "middletext", "buttontext", "receivebutton", "noreceivebutton",
                "receivebuttoncolor", "noreceivebuttoncolor", "closetitle", "closetext"}) {
            text.put(name, state.conf.getOrDefault(name, ""));
        }
        Map<String, Object> answer = Endpoints.ok();
        answer.put("giftinfo", giftinfo);
        answer.put("text", text);
        return answer;
    }

    private static Map<String, Object> tierRow(State state, ChargeTier tier) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("gift", giftRows(state, tier.gifts));
        row.put("productid", tier.productid);
        row.put("paymoney", tier.paymoney);
        row.put("tag", tier.tag);
        row.put("paobi", tier.paobi);
        row.put("mark", tier.mark);
        return row;
    }

    /** Today's bag: Monday to Thursday 0 to 3, the weekend (Friday to Sunday) 4. */
    static int todaysBag() {
        DayOfWeek day = LocalDate.now().getDayOfWeek();
        return day.getValue() <= 4 ? day.getValue() - 1 : 4;
    }

    private static Set<String> taken(State state, State.User user) {
        return state.giftsTaken.computeIfAbsent(user.userid, k -> new LinkedHashSet<>());
    }

    /** Whether the user took all of today's free special gifts. */
    static boolean tookTodaysFreeGifts(State state, State.User user) {
        if (state.specialBags.size() <= todaysBag() || state.specialBags.get(todaysBag()).free.isEmpty()) {
            return false;
        }
        for (FreeGift free : state.specialBags.get(todaysBag()).free) {
            if (!taken(state, user).contains(LocalDate.now() + ":" + free.id)) {
                return false;
            }
        }
        return true;
    }

    /** SpecialGiftBean: the five bags; free gifts taken today by the caller have state "2". */
    private static Object specialBags(Map<String, String> params, State state) {
        State.User caller = state.caller(params);
        if (caller == null) {
            return Endpoints.tokenError();
        }
        List<Map<String, Object>> bags = new ArrayList<>();
        for (SpecialBag bag : state.specialBags) {
            List<Map<String, Object>> free = new ArrayList<>();
            for (FreeGift gift : bag.free) {
                Map<String, Object> row = giftRows(state, Map.of(gift.giftid, gift.count)).get(0);
                row.put("id", gift.id);
                row.put("state", taken(state, caller).contains(LocalDate.now() + ":" + gift.id) ? "2" : "0");
                free.add(row);
            }
            List<Map<String, Object>> pay = new ArrayList<>();
            for (ChargeTier tier : bag.pay) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("pid", pay.size() + 1);
                row.put("productid", tier.productid);
                row.put("paycount", tier.paymoney);
                row.put("giftlist", giftRows(state, tier.gifts));
                row.put("payhandimg", "");
                row.put("paytitleimg", "");
                row.put("backcolor", "");
                row.put("state", "0");
                pay.add(row);
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("bagid", bag.bagid);
            row.put("title", bag.title);
            row.put("backimg", bag.backimg);
            row.put("titlebanner", bag.titlebanner);
            row.put("freegift", free);
            row.put("paycountgift", pay);
            bags.add(row);
        }
        Map<String, Object> answer = Endpoints.ok();
        answer.put("specialgiftlist", bags);
        return answer;
    }

    /** SpecialGiftBean: a paying caller takes a free gift of today's bag into the backpack, once a day. */
    private static Object receiveFree(Map<String, String> params, State state) {
        State.User caller = state.caller(params);
        if (caller == null) {
            return Endpoints.tokenError();
        }
        if (!paid(state, caller)) {
            return BackendServer.error("0", "充值后可领取");
        }
        FreeGift found = null;
        if (state.specialBags.size() > todaysBag()) {
            for (FreeGift free : state.specialBags.get(todaysBag()).free) {
                if (free.id.equals(params.get("id"))) {
                    found = free;
                }
            }
        }
        if (found == null) {
            return BackendServer.error("0", "只可领取今日礼包哦");
        }
        if (!taken(state, caller).add(LocalDate.now() + ":" + found.id)) {
            return BackendServer.error("0", "已领取");
        }
        caller.backpack.merge(found.giftid, found.count, Integer::sum);
        return Endpoints.ok();
    }

    /** The account's day counted from its registration day (1 on that day). */
    static int loginDay(State.User user) {
        return (int) (LocalDate.now().toEpochDay() - java.time.Instant.ofEpochMilli(user.regtime)
                .atZone(java.time.ZoneId.systemDefault()).toLocalDate().toEpochDay()) + 1;
    }

    /**
     * NewGiftBean: the gifts of the first three days; a day's isfinish is "1" once taken, "0" when
     * it is today's, else "2"; isfinish "1" once nothing is left to take.
     */
    private static Object loginGifts(Map<String, String> params, State state) {
        State.User caller = state.caller(params);
        if (caller == null) {
            return Endpoints.tokenError();
        }
        int today = loginDay(caller);
        boolean left = false;
        Map<String, Object> answer = Endpoints.ok();
        String[] names = {"onedaylist", "twodaylist", "threedaylist"};
        for (int day = 1; day <= 3; day++) {
            List<Map<String, Object>> rows = giftRows(state, state.loginGifts.getOrDefault(day, Map.of()));
            for (Map<String, Object> row : rows) {
                row.put("logindays", String.valueOf(day));
            }
            boolean took = taken(state, caller).contains("login:" + day);
            left |= !took && !rows.isEmpty();
            Map<String, Object> list = new LinkedHashMap<>();
            list.put("giftinfo", rows);
            list.put("isfinish", took ? "1" : day == today ? "0" : "2");
            answer.put(names[day - 1], list);
        }
        answer.put("uid", caller.userid);
        answer.put("logincount", String.valueOf(today));
        answer.put("isfinish", left ? "0" : "1");
        return answer;
    }

    /** NewGiftBean: the caller takes the gifts of a login day (logindays) it has reached, once. */
    private static Object receiveLoginGift(Map<String, String> params, State state) {
        State.User caller = state.caller(params);
        if (caller == null) {
            return Endpoints.tokenError();
        }
        int day = Endpoints.number(params.get("logindays"), 0);
        Map<String, Integer> gifts = state.loginGifts.get(day);
        if (gifts == null || day > loginDay(caller)) {
            return BackendServer.error("0", "还不能领取");
        }
        if (!taken(state, caller).add("login:" + day)) {
            return BackendServer.error("0", "已领取");
        }
        for (Map.Entry<String, Integer> gift : gifts.entrySet()) {
            caller.backpack.merge(gift.getKey(), gift.getValue(), Integer::sum);
        }
        return Endpoints.ok();
    }

    /** The user's task today: the first of the tasks (kind "task" watching, "livetask" live) not finished today, or null. */
    static WatchTask currentTask(State state, State.User user, List<WatchTask> tasks, String kind) {
        for (WatchTask task : tasks) {
            if (!taken(state, user).contains(done(kind, task))) {
                return task;
            }
        }
        return null;
    }

    /** enterRoom's looklivetask: the current task (minutes still to watch), or -1 when all are done. */
    static Map<String, Object> taskInfo(State state, State.User user) {
        WatchTask task = user == null ? null : currentTask(state, user, state.watchTasks, "task");
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("nextmustcount", task == null ? "-1" : String.valueOf(task.minutes));
        info.put("hasfinish", task == null ? "1" : "0");
        info.put("taskid", task == null ? "" : task.taskid);
        return info;
    }

    /** startLive's livetask: the anchor's live tasks not finished today, in order; hasfinish "1" when none is left. */
    static Map<String, Object> liveTasks(State state, State.User anchor) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (WatchTask task : state.liveTasks) {
            if (!taken(state, anchor).contains(done("livetask", task))) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("taskid", task.taskid);
                item.put("nextmustcount", String.valueOf(task.minutes));
                list.add(item);
            }
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("hasfinish", list.isEmpty() ? "1" : "0");
        info.put("taskinfo", list);
        return info;
    }

    /**
     * General: the caller finishes its current task (taskid), a live task while it is live, else a watching
     * task; the next one becomes current.
     */
    private static Object finishTask(Map<String, String> params, State state) {
        State.User caller = state.caller(params);
        if (caller == null) {
            return Endpoints.tokenError();
        }
        boolean live = state.liveRoomOf(caller.userid) != null;
        String kind = live ? "livetask" : "task";
        WatchTask task = currentTask(state, caller, live ? state.liveTasks : state.watchTasks, kind);
        if (task == null || !task.taskid.equals(params.get("taskid"))) {
            return BackendServer.error("0", "任务未完成");
        }
        taken(state, caller).add(done(kind, task));
        return Endpoints.ok();
    }

    /** What giftsTaken holds for a task finished today (kind "task" watching, "livetask" live). */
    private static String done(String kind, WatchTask task) {
        return LocalDate.now() + ":" + kind + ":" + task.taskid;
    }

    /**
     * LiveroomactBean: the rooms' activities (the lucky draw ones and the others), the lucky package
     * and how many gifts the anchor (liveuid) got today.
     */
    private static Object activities(Map<String, String> params, State state) {
        if (state.caller(params) == null) {
            return Endpoints.tokenError();
        }
        int todays = 0;
        for (Gifts.Sent sent : state.giftsSent) {
            if (sent.touid.equals(params.get("liveuid")) && sent.time >= RoomExtras.dayStart()) {
                todays += sent.count;
            }
        }
        // the anchor's gift-count goals and the other panels of the hosting screen: none set
        Map<String, Object> process = new LinkedHashMap<>();
        process.put("todaygiftcount", String.valueOf(todays));
        process.put("list", new ArrayList<>());
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("showlivegiftprocess", "0");
        result.put("livegiftprocess", process);
        result.put("activitygiftlist", new ArrayList<>());
        result.put("isbox", "0");
        result.put("showfire", "0");
        result.put("showactgift", "0");
        result.put("relationactivity", activityRows(state.drawActivities));
        result.put("liveactivity", activityRows(state.roomActivities));
        if (state.luckyPackage != null) {
            Map<String, Object> ido = new LinkedHashMap<>();
            ido.put("activityname", state.luckyPackage.paycost);
            ido.put("imgurl", state.luckyPackage.imgurl);
            result.put("idogift", ido);
        }
        Map<String, Object> answer = Endpoints.ok();
        answer.put("result", result);
        return answer;
    }

    private static List<Map<String, Object>> activityRows(List<Activity> activities) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Activity activity : activities) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("activityname", activity.title);
            row.put("title", activity.title);
            row.put("position", String.valueOf(rows.size() + 1));
            row.put("imgurl", activity.imgurl);
            row.put("activityurl", activity.activityurl);
            rows.add(row);
        }
        return rows;
    }

    /** Lucky-draw gift rows {giftid, giftname, img, cost, giftstar, typeid}. */
    private static Map<String, Object> prizeRow(Gifts.Gift gift) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("giftid", gift.id);
        row.put("giftname", gift.name);
        row.put("img", gift.img);
        row.put("cost", String.valueOf(gift.cost));
        row.put("giftstar", "");
        row.put("typeid", gift.gifttype);
        return row;
    }

    /** IDoGiftBean: the lucky package on sale; code "0" when there is none. */
    private static Object luckyPackage(Map<String, String> params, State state) {
        if (state.caller(params) == null) {
            return Endpoints.tokenError();
        }
        LuckyPackage offer = state.luckyPackage;
        if (offer == null) {
            return BackendServer.error("0", "暂无礼包");
        }
        List<Map<String, Object>> gifts = new ArrayList<>();
        for (String id : offer.gifts) {
            Map<String, Object> row = prizeRow(Gifts.gift(state, id));
            row.put("giftimg", row.get("img"));
            row.put("giftcost", row.get("cost"));
            gifts.add(row);
        }
        Map<String, Object> answer = Endpoints.ok();
        answer.put("titleImg", offer.titleImg);
        answer.put("originalcost", offer.originalcost);
        answer.put("paycost", offer.paycost);
        answer.put("payid", offer.payid);
        answer.put("money", offer.money);
        answer.put("giftinfo", gifts);
        return answer;
    }

    /** The caller's balance for a wheel: tickets (type 1) or coins (type 2). */
    private static long balance(State state, State.User user, int type) {
        return type == 1 ? state.luckyTickets.getOrDefault(user.userid, 0L) : user.diamand;
    }

    /** LuckyRouletteBean: the wheel of the type, its prizes and costs, and the caller's balance. */
    private static Object wheel(Map<String, String> params, State state) {
        State.User caller = state.caller(params);
        if (caller == null) {
            return Endpoints.tokenError();
        }
        int type = Endpoints.number(params.get("type"), 1);
        Wheel wheel = state.wheels.get(type);
        if (wheel == null) {
            return BackendServer.error("0", "暂无抽奖");
        }
        List<Map<String, Object>> gifts = new ArrayList<>();
        for (String id : wheel.prizes) {
            gifts.add(prizeRow(Gifts.gift(state, id)));
        }
        List<Map<String, Object>> costs = new ArrayList<>();
        for (Map.Entry<Integer, Long> cost : wheel.costs.entrySet()) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("roundnum", String.valueOf(cost.getKey()));
            row.put("costcount", String.valueOf(cost.getValue()));
            costs.add(row);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("gift", gifts);
        result.put("costinfo", costs);
        Map<String, Object> answer = Endpoints.ok();
        answer.put("code", 1);
        answer.put("turntablerule", wheel.rule);
        answer.put("remainingquantity", String.valueOf(balance(state, caller, type)));
        answer.put("result", result);
        return answer;
    }

    /**
     * LuckyGetGiftBean: roundnum rounds of the wheel for their cost in tickets or coins (code "0"
     * when the balance doesn't cover it); each prize goes into the backpack.
     */
    private static Object draw(Map<String, String> params, State state) {
        State.User caller = state.caller(params);
        if (caller == null) {
            return Endpoints.tokenError();
        }
        int type = Endpoints.number(params.get("type"), 1);
        Wheel wheel = state.wheels.get(type);
        int rounds = Endpoints.number(params.get("roundnum"), 0);
        Long cost = wheel == null ? null : wheel.costs.get(rounds);
        if (cost == null || wheel.prizes.isEmpty()) {
            return BackendServer.error("0", "抽奖失败");
        }
        if (balance(state, caller, type) < cost) {
            return BackendServer.error("0", type == 1 ? "奖券余额不足" : "泡币余额不足");
        }
        if (type == 1) {
            state.luckyTickets.merge(caller.userid, -cost, Long::sum);
        } else {
            caller.diamand -= cost;
        }
        Map<String, Integer> won = new LinkedHashMap<>();
        for (int i = 0; i < rounds; i++) {
            won.merge(wheel.prizes.get(RANDOM.nextInt(wheel.prizes.size())), 1, Integer::sum);
        }
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map.Entry<String, Integer> prize : won.entrySet()) {
            caller.backpack.merge(prize.getKey(), prize.getValue(), Integer::sum);
            Map<String, Object> row = prizeRow(Gifts.gift(state, prize.getKey()));
            row.put("count", prize.getValue());
            row.put("issendmsg", "0");
            result.add(row);
        }
        Map<String, Object> answer = Endpoints.ok();
        answer.put("result", result);
        answer.put("surplus", String.valueOf(balance(state, caller, type)));
        return answer;
    }
}
