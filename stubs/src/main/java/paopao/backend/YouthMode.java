package paopao.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in backend: youth mode, switched on and off with the user's own 4-digit password
 * (State.User.yonthstate: -1 no password yet, 0 off, 1 on).
 */
public final class YouthMode {

    /** Per backend state: the youth password of each user id, and the contents youth mode shows. */
    private static final class Data {
        final Map<String, String> passwords = new LinkedHashMap<>();
        final List<String> contents = new ArrayList<>();
    }

    private static final Map<State, Data> DATA = Collections.synchronizedMap(new WeakHashMap<>());

    private YouthMode() {
    }

    static void register(BackendServer server) {
        server.on("MyInfo/SetYonthPwd.ashx", YouthMode::setPassword);
        server.on("MyInfo/CheckYonthPwd.ashx", YouthMode::check);
        server.on("MyInfo/OpenYonth.ashx", (params, state) -> switchTo(params, state, 1));
        server.on("MyInfo/RelieveYonth.ashx", (params, state) -> switchTo(params, state, 0));
        server.on("MyInfo/GetYonthContent.ashx", YouthMode::contents);
    }

    /** The texts the youth mode screen lists, in order (none until the backend's keeper adds some). */
    public static List<String> contents(State state) {
        return data(state).contents;
    }

    private static Data data(State state) {
        return DATA.computeIfAbsent(state, k -> new Data());
    }

    /** General: a new (or changed) password of 4 digits; youth mode is on with it. */
    private static Object setPassword(Map<String, String> params, State state) {
        State.User user = state.caller(params);
        if (user == null) {
            return Endpoints.tokenError();
        }
        String pwd = params.getOrDefault("pwd", "");
        if (!pwd.matches("\\d{4}")) {
            return BackendServer.error("0", "请输入4位数字密码");
        }
        data(state).passwords.put(user.userid, pwd);
        user.yonthstate = 1;
        return Endpoints.ok();
    }

    /** General: code "1" when "pwd" is the caller's youth password. */
    private static Object check(Map<String, String> params, State state) {
        State.User user = state.caller(params);
        if (user == null) {
            return Endpoints.tokenError();
        }
        Object refused = refusal(user, params, state);
        return refused != null ? refused : Endpoints.ok();
    }

    /** General: with the right password, youth mode on (1) or off (0). */
    private static Object switchTo(Map<String, String> params, State state, int on) {
        State.User user = state.caller(params);
        if (user == null) {
            return Endpoints.tokenError();
        }
        Object refused = refusal(user, params, state);
        if (refused != null) {
            return refused;
        }
        user.yonthstate = on;
        return Endpoints.ok();
    }

    /** A bare JSON array of YouthModelBean ({"content"}). */
    private static Object contents(Map<String, String> params, State state) {
        List<Map<String, String>> list = new ArrayList<>();
        for (String content : data(state).contents) {
            list.add(Collections.singletonMap("content", content));
        }
        return list;
    }

    /** The error answer when the user has no youth password or "pwd" is not it; null when it is. */
    private static Object refusal(State.User user, Map<String, String> params, State state) {
        String pwd = data(state).passwords.get(user.userid);
        if (pwd == null) {
            return BackendServer.error("0", "未设置青少年模式密码");
        }
        return pwd.equals(params.get("pwd")) ? null : BackendServer.error("0", "密码错误");
    }
}
