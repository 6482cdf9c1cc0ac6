package paopao.backend;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in backend's memory: everything the endpoints read and change.
 */
public class State {

    /** One account. */
    public static class User {
        public String userid;
        public String mobile;
        public String nickname;
        public String token;
        public String gender = "1";
        public String avatar = "";
        public String is_vip = "0";
        public String islive = "0";
        public String userlevel = "1";
        public String livelevel = "1";
        public String hidestate = "0";
        public String timid;
        public String timsig;
    }

    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 10001;

    /** Accounts by user id. */
    public final Map<String, User> users = new LinkedHashMap<>();

    /** The last verification code sent by SMS to each mobile number (the phone's inbox). */
    public final Map<String, String> smsCodes = new LinkedHashMap<>();

    /** The splash screen's picture and link (empty: no splash advert). */
    public String splashImage = "";
    public String splashLink = "";

    public User userByMobile(String mobile) {
        for (User user : users.values()) {
            if (user.mobile != null && user.mobile.equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    /** The user a request names by its "userid" and "token" parameters, or null when they don't match. */
    public User caller(Map<String, String> params) {
        User user = users.get(params.get("userid"));
        return user != null && user.token.equals(params.get("token")) ? user : null;
    }

    public User createUser(String mobile) {
        User user = new User();
        user.userid = String.valueOf(nextUserId++);
        user.mobile = mobile;
        user.nickname = "用户" + user.userid;
        user.token = UUID.randomUUID().toString().replace("-", "");
        user.timid = user.userid;
        user.timsig = UUID.randomUUID().toString().replace("-", "");
        users.put(user.userid, user);
        return user;
    }

    public String newSmsCode(String mobile) {
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(mobile, code);
        return code;
    }
}
