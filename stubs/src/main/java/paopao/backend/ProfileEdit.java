package paopao.backend;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend: saving the caller's own profile from the profile editor.
 */
final class ProfileEdit {

    /** The longest nickname the editor lets through. */
    private static final int NICKNAME_MAX = 11;

    private ProfileEdit() {
    }

    static void register(BackendServer server) {
        server.on("MyInfo/UpdateMyInfo.ashx", ProfileEdit::update);
        server.on("MyInfo/GetUserLabelInfo.ashx", ProfileEdit::labels);
    }

    /**
     * Response&lt;List&lt;LabelItem&gt;&gt; (numeric code 1/0): the labels of "labeltype" (1 topic ... 5 tag)
     * that the editor offers. The caller is "userid" with "userpwd", the password the app stores
     * ("" for the SMS-code sign-in, the only one the stand-in's accounts have).
     */
    private static Object labels(Map<String, String> params, State state) {
        if (!state.users.containsKey(params.get("userid")) || !"".equals(params.get("userpwd"))) {
            return answer(0, "token失效请重新登录");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        List<String> names = state.labels.getOrDefault(params.get("labeltype"), Collections.emptyList());
        for (int i = 0; i < names.size(); i++) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("labelid", params.get("labeltype") + "-" + (i + 1));
            row.put("labelname", names.get(i));
            rows.add(row);
        }
        Map<String, Object> answer = answer(1, "ok");
        answer.put("result", rows);
        return answer;
    }

    /**
     * Response&lt;String&gt; (numeric code 1/0): stores the profile fields sent. The editor sends every
     * field, the ones it never had as "null"; those leave the stored value alone.
     * A changed age moves the birthday that many years back from today.
     */
    private static Object update(Map<String, String> params, State state) {
        State.User user = state.caller(params);
        if (user == null) {
            return answer(0, "token失效请重新登录");
        }
        String nickname = given(params, "nickname");
        if (nickname != null && (nickname.trim().isEmpty() || nickname.length() > NICKNAME_MAX)) {
            return answer(0, "昵称须为1到" + NICKNAME_MAX + "个字");
        }
        if (nickname != null) {
            user.nickname = nickname.trim();
        }
        String gender = given(params, "gender");
        if ("1".equals(gender) || "2".equals(gender)) {
            user.gender = gender;
        }
        user.dubai = orKeep(params, "dubai", user.dubai);
        user.height = orKeep(params, "height", user.height);
        user.weight = orKeep(params, "weight", user.weight);
        user.avatar = orKeep(params, "avatar", user.avatar);
        user.qq = orKeep(params, "qq", user.qq);
        user.wxnum = orKeep(params, "wxnum", user.wxnum);
        user.occupation = orKeep(params, "occupation", user.occupation);
        user.tag = orKeep(params, "tag", user.tag);
        user.topic = orKeep(params, "Topic", user.topic);
        user.character = orKeep(params, "character", user.character);
        user.dressed = orKeep(params, "dressed", user.dressed);
        user.cellphone = orKeep(params, "cellphone", user.cellphone);
        user.birthday = orKeep(params, "birthday", user.birthday);
        int age = Endpoints.number(given(params, "age"), -1);
        if (age > 0 && age != age(user.birthday)) {
            user.birthday = LocalDate.now().minusYears(age).toString();
        }
        return answer(1, "ok");
    }

    /** The value sent for the name, or null when none or "null". */
    private static String given(Map<String, String> params, String name) {
        String value = params.get(name);
        return value == null || value.equals("null") ? null : value;
    }

    private static String orKeep(Map<String, String> params, String name, String current) {
        String value = given(params, name);
        return value == null ? current : value;
    }

    private static int age(String birthday) {
        try {
            return Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static Map<String, Object> answer(int code, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        return answer;
    }
}
