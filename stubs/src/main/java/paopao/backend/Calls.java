package paopao.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in backend: 1v1 video and voice calls. The caller opens a call (video/startva), the callee
 * answers it (video/recva); each minute the caller pays the callee's price for the call's kind
 * (Chat.prices) and the callee earns it (video/videochatcost); either side ends it (video/endva).
 */
public final class Calls {

    /** One call; type "0" video, "1" voice. */
    public static final class Call {
        public String vid;
        public String from;
        public String to;
        public String type;
        public boolean answered;
        public boolean ended;
        public int minutes;
        public long charged;
    }

    /** Per State: every call, oldest first. */
    private static final Map<State, List<Call>> CALLS = new WeakHashMap<>();

    private Calls() {
    }

    static void register(BackendServer server) {
        server.on("video/startva.ashx", Calls::start);
        server.on("video/recva.ashx", Calls::receive);
        server.on("video/videochatcost.ashx", Calls::cost);
        server.on("video/endva.ashx", Calls::end);
    }

    public static List<Call> calls(State state) {
        return CALLS.computeIfAbsent(state, k -> new ArrayList<>());
    }

    /** The open call from one user to another, opened now if there is none. */
    private static Call open(State state, String from, String to, String type) {
        List<Call> calls = calls(state);
        for (Call call : calls) {
            if (!call.ended && call.from.equals(from) && call.to.equals(to) && call.type.equals(type)) {
                return call;
            }
        }
        Call call = new Call();
        call.vid = String.valueOf(calls.size() + 1);
        call.from = from;
        call.to = to;
        call.type = type;
        calls.add(call);
        return call;
    }

    private static Call byVid(State state, String vid) {
        for (Call call : calls(state)) {
            if (call.vid.equals(vid)) {
                return call;
            }
        }
        return null;
    }

    /** StartvaBean: the caller's call to "touid"; its "vid" names it in the later requests. */
    private static Object start(Map<String, String> params, State state) {
        State.User caller = state.caller(params);
        if (caller == null) {
            return Endpoints.tokenError();
        }
        if (!state.users.containsKey(params.get("touid"))) {
            return BackendServer.error("0", "用户不存在");
        }
        Call call = open(state, caller.userid, params.get("touid"), params.getOrDefault("type", "0"));
        Map<String, Object> answer = Endpoints.ok();
        answer.put("vid", call.vid);
        return answer;
    }

    /** The callee takes the call of "fromuid" (action 1). */
    private static Object receive(Map<String, String> params, State state) {
        State.User callee = state.caller(params);
        if (callee == null) {
            return Endpoints.tokenError();
        }
        if (!state.users.containsKey(params.get("fromuid"))) {
            return BackendServer.error("0", "用户不存在");
        }
        if ("1".equals(params.get("action"))) {
            open(state, params.get("fromuid"), callee.userid, params.getOrDefault("type", "0")).answered = true;
        }
        return Endpoints.ok();
    }

    /** General: one more minute of the call; code "0" when the caller's diamonds don't cover it. */
    private static Object cost(Map<String, String> params, State state) {
        State.User caller = state.caller(params);
        if (caller == null) {
            return Endpoints.tokenError();
        }
        Call call = byVid(state, params.get("vid"));
        if (call == null || call.ended || !call.from.equals(caller.userid)) {
            return BackendServer.error("-1", "通话不存在");
        }
        Chat.Prices prices = Chat.prices(state, call.to);
        long price = "1".equals(call.type) ? prices.audioprice : prices.videoprice;
        if (caller.diamand < price) {
            Map<String, Object> answer = Endpoints.ok();
            answer.put("code", "0");
            answer.put("msg", "钻石不足");
            answer.put("diamand", String.valueOf(caller.diamand));
            return answer;
        }
        caller.diamand -= price;
        state.users.get(call.to).allincome += "1".equals(call.type) ? prices.audioincome : prices.videoincome;
        call.minutes++;
        call.charged += price;
        Map<String, Object> answer = Endpoints.ok();
        answer.put("diamand", String.valueOf(caller.diamand));
        return answer;
    }

    /** Ends the call "vid" (either side; the caller names the callee and the callee the caller). */
    private static Object end(Map<String, String> params, State state) {
        State.User user = state.caller(params);
        if (user == null) {
            return Endpoints.tokenError();
        }
        Call call = byVid(state, params.get("vid"));
        if (call == null || !(call.from.equals(user.userid) || call.to.equals(user.userid))) {
            return BackendServer.error("-1", "通话不存在");
        }
        call.ended = true;
        return Endpoints.ok();
    }
}
