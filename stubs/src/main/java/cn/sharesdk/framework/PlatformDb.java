/** Stand-in for ShareSDK's PlatformDb: the authorised user's data for one platform; null before authorisation. */
package cn.sharesdk.framework;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The values live only in memory on this one Platform object, unlike ShareSDK, which keeps
 * authorised data on the device.
 */
public class PlatformDb {

    private final Map<String, String> values = new HashMap<>();

    /** Takes the account's data from "key=value&..." text. */
    void fill(String account) {
        values.clear();
        for (String pair : account.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    void clear() {
        values.clear();
    }

    public String get(String key) {
        return values.get(key);
    }

    public String getUserId() {
        return values.get("userId");
    }

    public String getUserName() {
        return values.get("userName");
    }

    public String getUserIcon() {
        return values.get("userIcon");
    }

    public String getUserGender() {
        return values.get("userGender");
    }
}
