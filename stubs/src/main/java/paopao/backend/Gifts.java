package paopao.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend: the gift catalogue, sending gifts and the wallet. The coin balance (泡币) is
 * User.diamand (Chat.java answers gift/getdiamand.ashx); a gift costs its unit cost times the count
 * in the sender's coins, and the receiver's income (User.allincome, the wallet's 泡泡 "cash") goes up
 * by the same amount. Nothing here adds coins: recharging goes through a payment service, which
 * stays unpaid.
 */
public final class Gifts {

    /** One gift of the catalogue; cost in coins (泡币). */
    public static class Gift {
        public String id;
        public String name;
        public String img = "";
        public long cost;
        /** "1": a plain gift, as the gift lists show it. */
        public String gifttype = "1";
    }

    /** One sending: count gifts from userid to touid, total coins moved. */
    public static class Sent {
        public String userid;
        public String touid;
        public String giftid;
        public int count;
        public long total;
        public long time;
        /** Sent from the sender's backpack: no coins left the sender. */
        public boolean bag;
    }

    private Gifts() {
    }

    static void register(BackendServer server) {
        server.on("gift/getgiftlist.ashx", Gifts::giftList);
        server.on("gift/sendgift.ashx", Gifts::send);
        server.on("gift/getmywallet.ashx", Gifts::wallet);
        server.on("live/getBagGiftList.ashx", Gifts::backpack);
    }

    /** Adds a gift to the state's catalogue (State.addGift). */
    static Gift add(State state, String name, long cost) {
        Gift gift = new Gift();
        gift.id = String.valueOf(state.gifts.size() + 1);
        gift.name = name;
        gift.cost = cost;
        state.gifts.add(gift);
        return gift;
    }

    static Gift gift(State state, String id) {
        for (Gift gift : state.gifts) {
            if (gift.id.equals(id)) {
                return gift;
            }
        }
        return null;
    }

    /** GiftList / GiftListBean: the caller's coins and the catalogue. */
    private static Object giftList(Map<String, String> params, State state) {
        State.User user = state.caller(params);
        if (user == null) {
            return Endpoints.tokenError();
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Gift gift : state.gifts) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", gift.id);
            row.put("name", gift.name);
            row.put("img", gift.img);
            row.put("cost", String.valueOf(gift.cost));
            row.put("gifttype", gift.gifttype);
            row.put("ishd", "0");
            row.put("islock", "0");
            row.put("tagname", "");
            row.put("tagbgcolor", "");
            row.put("markedWords", "");
            row.put("textcolor", "");
            list.add(row);
        }
        Map<String, Object> answer = Endpoints.ok();
        answer.put("diamand", String.valueOf(user.diamand));
        answer.put("giftbagbanner", "");
        answer.put("list", list);
        return answer;
    }

    /**
     * General: sends giftnum of giftid to touid. Refused with code "-1" when the coins don't cover
     * cost times count. A backpack send (isbag=1) takes the gifts from the sender's backpack
     * instead of coins, refused when it holds fewer.
     */
    private static Object send(Map<String, String> params, State state) {
        State.User user = state.caller(params);
        if (user == null) {
            return Endpoints.tokenError();
        }
        State.User to = state.users.get(params.get("touid"));
        Gift gift = gift(state, params.get("giftid"));
        int count = Endpoints.number(params.get("giftnum"), 0);
        if (to == null || gift == null || count < 1 || to == user) {
            return BackendServer.error("0", "赠送失败");
        }
        boolean bag = "1".equals(params.get("isbag"));
        long total = gift.cost * count;
        if (bag) {
            int held = user.backpack.getOrDefault(gift.id, 0);
            if (held < count) {
                return BackendServer.error("0", "背包道具不足");
            }
            if (held == count) {
                user.backpack.remove(gift.id);
            } else {
                user.backpack.put(gift.id, held - count);
            }
        } else if (user.diamand < total) {
            return BackendServer.error("-1", "泡币余额不足，请充值!");
        } else {
            user.diamand -= total;
        }
        to.allincome += total;
        Sent sent = new Sent();
        sent.userid = user.userid;
        sent.touid = to.userid;
        sent.giftid = gift.id;
        sent.count = count;
        sent.total = total;
        sent.time = System.currentTimeMillis();
        sent.bag = bag;
        state.giftsSent.add(sent);
        Map<String, Object> answer = Endpoints.ok();
        answer.put("diamand", String.valueOf(user.diamand));
        return answer;
    }

    /**
     * Wallet: other_jdsum the coins (泡币) with their records (gifts sent, deposits), cash the income
     * (泡泡) with its records (gifts received, withdrawals, deposits), the latest first.
     */
    private static Object wallet(Map<String, String> params, State state) {
        State.User user = state.caller(params);
        if (user == null) {
            return Endpoints.tokenError();
        }
        List<Wallet.Entry> spent = new ArrayList<>();
        List<Wallet.Entry> earned = new ArrayList<>();
        for (Sent sent : state.giftsSent) {
            Gift gift = gift(state, sent.giftid);
            if (sent.userid.equals(user.userid) && !sent.bag) {
                spent.add(Wallet.entry(user, true, "送出" + gift.name + "x" + sent.count, -sent.total, sent.time));
            }
            if (sent.touid.equals(user.userid)) {
                earned.add(Wallet.entry(user, false, "收到" + gift.name + "x" + sent.count, sent.total, sent.time));
            }
        }
        for (Wallet.Entry entry : state.walletEntries) {
            if (entry.userid.equals(user.userid)) {
                (entry.coins ? spent : earned).add(entry);
            }
        }
        Map<String, Object> answer = Endpoints.ok();
        answer.put("cash", String.valueOf(user.allincome));
        answer.put("redcash", "0");
        answer.put("tree_limit", "0");
        answer.put("other_limit", "0");
        answer.put("tree_redsum", "0");
        answer.put("tree_jdsum", "0");
        answer.put("other_redsum", "0");
        answer.put("other_jdsum", String.valueOf(user.diamand));
        answer.put("tree_redlist", new ArrayList<>());
        answer.put("other_red", Endpoints.page(Wallet.rows(spent), params, 20));
        answer.put("popcashlist", Endpoints.page(Wallet.rows(earned), params, 20));
        return answer;
    }

    /** LiveGiftList / MyBackpack: the gifts in the caller's backpack with how many of each. */
    private static Object backpack(Map<String, String> params, State state) {
        State.User user = state.caller(params);
        if (user == null) {
            return Endpoints.tokenError();
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, Integer> held : user.backpack.entrySet()) {
            Gift gift = gift(state, held.getKey());
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("giftid", gift.id);
            row.put("giftname", gift.name);
            row.put("giftimg", gift.img);
            row.put("cost", String.valueOf(gift.cost));
            row.put("giftnum", String.valueOf(held.getValue()));
            row.put("gifttype", gift.gifttype);
            // held until used up: no end date
            row.put("endtime", "");
            list.add(row);
        }
        Map<String, Object> answer = Endpoints.ok();
        answer.put("list", list);
        return answer;
    }
}
