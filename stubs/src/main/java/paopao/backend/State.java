package paopao.backend;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in backend's memory: everything the endpoints read and change.
 */
public class State {

    /** One account. */
    public static class User {
        public String id;
        public String mobile;
        public String password;
        public String nickname;
        public String token;
    }

    /** Accounts by id. */
    public final Map<String, User> users = new LinkedHashMap<>();

    /** The splash screen's picture and link (empty: no splash advert). */
    public String splashImage = "";
    public String splashLink = "";
}
