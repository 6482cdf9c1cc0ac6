package paopao.backend;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in backend: sign-in with a WeChat / QQ account (by its openid) and the carrier's one-key
 * login (a token the carrier exchanges for the device's number). An account seen for the first time
 * signs up (isreg "1") and goes on as a new user does.
 */
final class SignIn {

    private SignIn() {
    }

    static void register(BackendServer server) {
        server.on("api/loginByOtherSite.ashx", SignIn::otherSite);
        server.on("api/loginMobileOneKey.ashx", SignIn::oneKey);
    }

    /** LoginBean: result holds the account and isreg. */
    private static Object otherSite(Map<String, String> params, State state) {
        String openid = params.getOrDefault("openid", "");
        if (openid.isEmpty()) {
            return BackendServer.error("0", "授权信息无效");
        }
        State.User user = state.users.get(state.openIds.get(openid));
        boolean registered = user == null;
        if (registered) {
            user = state.createUser(null);
            user.nickname = params.getOrDefault("nickname", user.nickname);
            user.gender = "2".equals(params.get("gender")) ? "2" : "1";
            user.avatar = params.getOrDefault("avatarurl", "");
            state.openIds.put(openid, user.userid);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("token", user.token);
        result.put("userid", user.userid);
        result.put("avatar", user.avatar);
        result.put("gender", user.gender);
        result.put("nickname", user.nickname);
        result.put("is_vip", user.is_vip);
        result.put("islive", user.islive);
        result.put("userlevel", user.userlevel);
        result.put("livelevel", user.livelevel);
        result.put("timid", user.timid);
        result.put("timsig", user.timsig);
        result.put("isreg", registered ? "1" : "0");
        Map<String, Object> answer = Endpoints.ok();
        answer.put("result", result);
        return answer;
    }

    /** LoginMobileCodeBean: the number the token stands for logs in, or signs up (isreg "1"). */
    private static Object oneKey(Map<String, String> params, State state) {
        String mobile = OneKeyLoginManager.mobileOfToken(params.get("mobiletoken"));
        if (mobile == null) {
            return BackendServer.error("0", "一键登录失败，请使用其他方式登录");
        }
        State.User user = state.userByMobile(mobile);
        boolean registered = user == null;
        if (registered) {
            user = state.createUser(mobile);
        }
        Map<String, Object> answer = Endpoints.ok();
        answer.put("isreg", registered ? "1" : "0");
        answer.put("userinfo", user);
        return answer;
    }
}
