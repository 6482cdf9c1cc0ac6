package paopao.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend: invitations. A number that signs up with an inviter's id (parentid, which the
 * app has from the install link) is that inviter's invitee; what the invitee pays and what it
 * earns the inviter are kept with the invitation (nothing is paid here: billing answers unpaid).
 */
public final class Invites {

    /** One invitee of an inviter: when it signed up, the coins it paid, the coins awarded for it. */
    public static class Invite {
        public String inviter;
        public String invitee;
        public long time;
        public long paid;
        public long award;
    }

    private Invites() {
    }

    static void register(BackendServer server) {
        server.on("event/GetUserInviteAwardLog.ashx", Invites::awardLog);
    }

    /** Records that invitee signed up with inviter's invitation (an unknown inviter is ignored). */
    public static Invite add(State state, String inviter, State.User invitee) {
        if (!state.users.containsKey(inviter) || inviter.equals(invitee.userid)) {
            return null;
        }
        Invite invite = new Invite();
        invite.inviter = inviter;
        invite.invitee = invitee.userid;
        invite.time = System.currentTimeMillis();
        state.invites.add(invite);
        return invite;
    }

    /**
     * IncomeDetailBean: the caller with how many it invited and the coins awarded; type "0" pages
     * the invitees that earned an award (inviteuserlist), type "1" all invitees (inviteList),
     * the latest first.
     */
    private static Object awardLog(Map<String, String> params, State state) {
        State.User user = state.caller(params);
        if (user == null) {
            return Endpoints.tokenError();
        }
        boolean income = !"1".equals(params.get("type"));
        long award = 0;
        int count = 0;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Invite invite : state.invites) {
            if (!invite.inviter.equals(user.userid)) {
                continue;
            }
            count++;
            award += invite.award;
            if (income && invite.award == 0) {
                continue;
            }
            State.User invitee = state.users.get(invite.invitee);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("avatar", invitee.avatar);
            row.put("nickname", invitee.nickname);
            row.put("inserttime", Endpoints.time(invite.time));
            row.put("awardpaobi", String.valueOf(invite.award));
            row.put("paypaobicount", String.valueOf(invite.paid));
            rows.add(0, row);
        }
        Map<String, Object> userinfo = new LinkedHashMap<>();
        userinfo.put("avatar", user.avatar);
        userinfo.put("nickname", user.nickname);
        userinfo.put("invitenum", String.valueOf(count));
        userinfo.put("awardpaobi", String.valueOf(award));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("userinfo", userinfo);
        result.put("inviteuserlist", income ? Endpoints.page(rows, params, 20) : new ArrayList<>());
        result.put("inviteList", income ? new ArrayList<>() : Endpoints.page(rows, params, 20));
        Map<String, Object> answer = Endpoints.ok();
        answer.put("result", result);
        return answer;
    }
}
