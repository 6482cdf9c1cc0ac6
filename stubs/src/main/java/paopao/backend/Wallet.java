package paopao.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend: moving money in the wallet. The income (泡泡, User.allincome, counted in yuan)
 * is withdrawn (a request kept for paying out) or deposited into coins (泡币, User.diamand), one
 * coin a yuan. Gifts.java answers the wallet itself; what moves here shows among its records.
 * The caller's red packets (sent and received in rooms: RoomExtras) are listed here too.
 */
public final class Wallet {

    /** One record of a wallet: a change to the coins (coins) or to the income, in the order made. */
    public static class Entry {
        public String userid;
        public boolean coins;
        public String text;
        public long amount;
        public long time;
    }

    private Wallet() {
    }

    static void register(BackendServer server) {
        server.on("gift/outnewcash.ashx", Wallet::withdraw);
        server.on("gift/pushcash.ashx", Wallet::deposit);
        server.on("live/getMyRedbagList.ashx", Wallet::redbags);
    }

    static Entry entry(State.User user, boolean coins, String text, long amount, long time) {
        Entry entry = new Entry();
        entry.userid = user.userid;
        entry.coins = coins;
        entry.text = text;
        entry.amount = amount;
        entry.time = time;
        return entry;
    }

    /** The wallet's rows, the latest first: the description where the lists show it (state), date, signed amount. */
    static List<Map<String, Object>> rows(List<Entry> entries) {
        List<Entry> sorted = new ArrayList<>(entries);
        Collections.reverse(sorted);
        sorted.sort(Comparator.comparingLong((Entry entry) -> entry.time).reversed());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Entry entry : sorted) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("date", Endpoints.time(entry.time));
            row.put("source", entry.text);
            row.put("amount", (entry.amount > 0 ? "+" : "") + entry.amount);
            row.put("state", entry.text);
            rows.add(row);
        }
        return rows;
    }

    /** General: a withdrawal of money yuan from the income, kept as a record; refused beyond the income. */
    private static Object withdraw(Map<String, String> params, State state) {
        State.User user = state.caller(params);
        if (user == null) {
            return Endpoints.tokenError();
        }
        int money = Endpoints.number(params.get("money"), -1);
        if (money <= 0) {
            return BackendServer.error("0", "请输入正确的金额");
        }
        if (money > user.allincome) {
            return BackendServer.error("0", "可提现余额不足");
        }
        user.allincome -= money;
        state.walletEntries.add(entry(user, false, "提现", -money, System.currentTimeMillis()));
        Map<String, Object> answer = Endpoints.ok();
        answer.put("msg", "提现申请已提交");
        return answer;
    }

    /** General: type "2" deposits the whole income into coins; nothing to deposit is refused. */
    private static Object deposit(Map<String, String> params, State state) {
        State.User user = state.caller(params);
        if (user == null) {
            return Endpoints.tokenError();
        }
        if (!"2".equals(params.get("type"))) {
            return BackendServer.error("0", "不支持的存入方式");
        }
        long money = user.allincome;
        if (money <= 0) {
            return BackendServer.error("0", "没有可存入的泡泡");
        }
        long now = System.currentTimeMillis();
        user.allincome = 0;
        user.diamand += money;
        state.walletEntries.add(entry(user, false, "存入泡币", -money, now));
        state.walletEntries.add(entry(user, true, "泡泡存入", money, now));
        return Endpoints.ok();
    }

    /**
     * MyPacket: the caller's red packets, type "0" the shares received (from the senders), type
     * "1" the packets sent (in the anchors' rooms), the latest first, with their count and sum.
     */
    private static Object redbags(Map<String, String> params, State state) {
        State.User user = state.caller(params);
        if (user == null) {
            return Endpoints.tokenError();
        }
        boolean sent = "1".equals(params.get("type"));
        long sum = 0;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (RoomExtras.Redbag bag : state.redbags) {
            Long share = bag.shares.get(user.userid);
            if (sent ? !bag.userid.equals(user.userid) : share == null) {
                continue;
            }
            long money = sent ? bag.total : share;
            State.User other = state.users.get(sent ? bag.liveuid : bag.userid);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("redmoney", String.valueOf(money));
            row.put("redtype", bag.redtype);
            row.put("nickname", other.nickname);
            row.put("uid", other.userid);
            row.put("avatar", other.avatar);
            row.put("redtime", Endpoints.time(bag.opensAt));
            row.put("statemsg", sent ? (bag.sharedOut ? "已抢完" : "待开抢") : "抢到红包");
            rows.add(0, row);
            sum += money;
        }
        Map<String, Object> answer = Endpoints.ok();
        answer.put("redcount", String.valueOf(rows.size()));
        answer.put("redmoney", String.valueOf(sum));
        answer.put("list", Endpoints.page(rows, params, 20));
        return answer;
    }
}
