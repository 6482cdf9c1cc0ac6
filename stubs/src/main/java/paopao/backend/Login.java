package paopao.backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend: what a new account does after its first login (fill in its profile, pick anchors
 * to follow), and following or unfollowing users.
 */
final class Login {

    /** How many anchors the sign-up screens offer to follow. */
    static final int ANCHORS_OFFERED = 9;

    private Login() {
    }

    static void register(BackendServer server) {
        server.on("api/loginMobileInfo.ashx", Login::fillProfile);
        server.on("gift/mostsendlist.ashx", Login::anchorsToFollow);
        server.on("api/follow.ashx", Login::follow);
    }

    /** LoginMobileInfoBean: the caller's nickname and gender ("1" man, "2" woman) and, if uploaded, avatar. */
    private static Object fillProfile(Map<String, String> params, State state) {
        State.User caller = state.caller(params);
        if (caller == null) {
            return Endpoints.tokenError();
        }
        String nickname = params.getOrDefault("nickname", "").trim();
        if (nickname.isEmpty()) {
            return BackendServer.error("0", "请输入昵称");
        }
        String gender = params.getOrDefault("gender", "");
        if (!gender.equals("1") && !gender.equals("2")) {
            return BackendServer.error("0", "请选择性别");
        }
        caller.nickname = nickname;
        caller.gender = gender;
        String avatar = params.getOrDefault("avatar", "");
        if (!avatar.isEmpty()) {
            caller.avatar = avatar;
        }
        Map<String, Object> userinfo = new LinkedHashMap<>();
        userinfo.put("nickname", caller.nickname);
        userinfo.put("avatar", caller.avatar);
        userinfo.put("gender", caller.gender);
        userinfo.put("timid", caller.timid);
        userinfo.put("timsig", caller.timsig);
        Map<String, Object> answer = Endpoints.ok();
        answer.put("userinfo", userinfo);
        return answer;
    }

    /**
     * MostSendBean: the anchors (users who have opened a live room), those who received the most in
     * gifts first: over the last seven days for "week" "1", otherwise over all time. The caller is
     * left out.
     */
    private static Object anchorsToFollow(Map<String, String> params, State state) {
        State.User caller = state.caller(params);
        if (caller == null) {
            return Endpoints.tokenError();
        }
        long since = "1".equals(params.get("week")) ? System.currentTimeMillis() - 7 * 86_400_000L : 0;
        Map<String, Long> received = new LinkedHashMap<>();
        for (State.LiveRoom room : state.rooms.values()) {
            received.put(room.userid, 0L);
        }
        received.remove(caller.userid);
        for (Gifts.Sent sent : state.giftsSent) {
            if (sent.time >= since && received.containsKey(sent.touid)) {
                received.merge(sent.touid, sent.total, Long::sum);
            }
        }
        List<String> anchors = new ArrayList<>(received.keySet());
        anchors.sort(Comparator.comparingLong((String id) -> received.get(id)).reversed());
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : anchors.subList(0, Math.min(ANCHORS_OFFERED, anchors.size()))) {
            State.User anchor = state.users.get(id);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("uid", anchor.userid);
            item.put("nickname", anchor.nickname);
            item.put("avatar", anchor.avatar);
            list.add(item);
        }
        Map<String, Object> answer = Endpoints.ok();
        answer.put("list", list);
        return answer;
    }

    /** General: type "1" follows, "0" unfollows the users in "touserid" (one id or several, comma-separated). */
    private static Object follow(Map<String, String> params, State state) {
        State.User caller = state.caller(params);
        if (caller == null) {
            return Endpoints.tokenError();
        }
        boolean follow = "1".equals(params.get("type"));
        int done = 0;
        for (String id : params.getOrDefault("touserid", "").split(",")) {
            State.User other = state.users.get(id.trim());
            if (other == null || other == caller) {
                continue;
            }
            if (follow) {
                state.follow(caller, other);
            } else if (state.following.containsKey(caller.userid)) {
                state.following.get(caller.userid).remove(other.userid);
            }
            done++;
        }
        if (done == 0) {
            return BackendServer.error("0", "用户不存在");
        }
        return Endpoints.ok();
    }
}
