package paopao.backend;

import java.util.Map;

/**
 * Stand-in backend: sign-up and login by mobile number and SMS code.
 */
final class Accounts {

    private Accounts() {
    }

    static void register(BackendServer server) {
        // type 3: a login code; the code lands in state.smsCodes (the phone's inbox)
        server.on("api/sendSMS.ashx", (params, state) -> {
            String mobile = params.getOrDefault("mobile", "");
            if (!mobile.matches("1\\d{10}")) {
                return BackendServer.error("0", "手机号码格式不正确");
            }
            state.newSmsCode(mobile);
            return Endpoints.ok();
        });
        // logs in with the code sent to the number; a number seen for the first time registers (isreg "1")
        server.on("api/loginMobileCode.ashx", (params, state) -> {
            String mobile = params.getOrDefault("mobile", "");
            String code = state.smsCodes.get(mobile);
            if (code == null || !code.equals(params.get("verifycode"))) {
                return BackendServer.error("0", "验证码错误");
            }
            state.smsCodes.remove(mobile);
            State.User user = state.userByMobile(mobile);
            boolean registered = user == null;
            if (registered) {
                user = state.createUser(mobile);
                // signed up from an inviter's install link
                Invites.add(state, params.getOrDefault("parentid", ""), user);
            }
            Map<String, Object> answer = Endpoints.ok();
            answer.put("isreg", registered ? "1" : "0");
            answer.put("userinfo", user);
            return answer;
        });
    }
}
