package paopao.backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend: the settings screen's switches (mystery man, do not disturb) and feedback.
 */
public final class Settings {

    /** A feedback sent by a user, with the URLs of its pictures. */
    public static class Feedback {
        public String userid;
        public String content;
        public String contact;
        public final List<String> images = new ArrayList<>();
        public long time;
    }

    private Settings() {
    }

    static void register(BackendServer server) {
        server.on("api/setHideState.ashx", (params, state) -> flip(params, state, true));
        server.on("api/setNoHiState.ashx", (params, state) -> flip(params, state, false));
        server.on("api/feedback.ashx", Settings::feedback);
    }

    /** General: "type" is the switch's state as the app shows it ("0" off, "1" on); it is turned the other way. */
    private static Object flip(Map<String, String> params, State state, boolean hide) {
        State.User caller = state.caller(params);
        if (caller == null) {
            return Endpoints.tokenError();
        }
        String next = "0".equals(params.get("type")) ? "1" : "0";
        if (hide) {
            caller.hidestate = next;
        } else {
            caller.nohistate = next;
        }
        return Endpoints.ok();
    }

    /** General {code, msg}: keeps the feedback ("content", "contact") and its pictures ("img"). */
    private static Object feedback(Map<String, String> params, State state) {
        State.User caller = state.caller(params);
        if (caller == null) {
            return Endpoints.tokenError();
        }
        Feedback feedback = new Feedback();
        feedback.userid = caller.userid;
        feedback.content = params.getOrDefault("content", "");
        feedback.contact = params.getOrDefault("contact", "");
        String images = params.getOrDefault("img", "");
        if (!images.isEmpty()) {
            feedback.images.addAll(Arrays.asList(images.split(",")));
        }
        feedback.time = System.currentTimeMillis();
        state.feedbacks.add(feedback);
        Map<String, Object> answer = Endpoints.ok();
        answer.put("msg", "提交成功");
        return answer;
    }
}
