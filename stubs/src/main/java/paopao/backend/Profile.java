package paopao.backend;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in backend: the app's configuration and version check, and the caller's own centre and profile.
 */
final class Profile {

    /** The settings in State.conf the centre answer hands on. */
    private static final String[] CENTRE_LINKS = {
            "taskcenter", "vipimg", "vipmember", "viptxt", "wealthlevel", "anchorlevel", "rechargetwo", "mybroadcast"};

    private Profile() {
    }

    static void register(BackendServer server) {
        server.on("api/getconf.ashx", Profile::conf);
        server.on("api/myinfo.ashx", Profile::centre);
        server.on("MyInfo/GetMyInfo.ashx", Profile::myInfo);
    }

    /**
     * WebBean: State.conf's settings and the current version; "updatever" and the package only when
     * the "ver" sent is older (the app sends none, so it counts as current: no update).
     */
    private static Object conf(Map<String, String> params, State state) {
        if (state.caller(params) == null) {
            return Endpoints.tokenError();
        }
        boolean update = Endpoints.number(params.get("ver"), state.apkVersion) < state.apkVersion;
        Map<String, Object> answer = Endpoints.ok();
        answer.putAll(state.conf);
        answer.put("apkver", String.valueOf(state.apkVersion));
        answer.put("apkurl", update ? state.apkUrl : "");
        answer.put("apkremark", update ? state.apkRemark : "");
        if (update) {
            Map<String, Object> version = new LinkedHashMap<>();
            version.put("ver", String.valueOf(state.apkVersion));
            version.put("remark", state.apkRemark);
            version.put("storeurl", state.apkUrl);
            answer.put("updatever", version);
        }
        return answer;
    }

    /** PersonalCenterInfoBean: the caller's centre with counts and balances; the newbie guide once. */
    private static Object centre(Map<String, String> params, State state) {
        State.User user = state.caller(params);
        if (user == null) {
            return Endpoints.tokenError();
        }
        user.is_vip = state.isVip(user) ? "1" : "0";
        Map<String, Object> result = Social.userRow(state, user);
        result.put("is_vip", user.is_vip);
        result.put("vipdays", String.valueOf(state.vipDays(user)));
        result.put("mobile", user.mobile);
        result.put("birthday", user.birthday);
        result.put("qq", user.qq);
        result.put("wxnum", user.wxnum);
        result.put("followcount", String.valueOf(state.followingOf(user.userid).size()));
        result.put("fanscount", String.valueOf(state.followersOf(user.userid).size()));
        result.put("viewcount", String.valueOf(state.visits.stream().filter(v -> v.touserid.equals(user.userid)).count()));
        result.put("diamand", String.valueOf(user.diamand));
        result.put("mumubi", String.valueOf(user.mumubi));
        result.put("allincome", String.valueOf(user.allincome));
        result.put("mobile_auth", user.mobile == null || user.mobile.isEmpty() ? "0" : "1");
        result.put("video_auth", user.video_auth);
        result.put("user_auth", user.user_auth);
        result.put("nohistate", user.nohistate);
        result.put("hidestate", user.hidestate);
        result.put("fansteamname", user.fansteamname);
        result.put("isguidance", user.isguidance);
        user.isguidance = "1";
        Map<String, Object> answer = Endpoints.ok();
        for (String link : CENTRE_LINKS) {
            answer.put(link, state.conf.getOrDefault(link, ""));
        }
        answer.put("vip_enddate", state.isVip(user) ? new SimpleDateFormat("yyyy-MM-dd").format(new Date(user.vipUntil)) : "");
        answer.put("result", result);
        return answer;
    }

    /** Response&lt;PersonalInfoBean&gt; (numeric code 1/0): the caller's profile and how complete it is. */
    private static Object myInfo(Map<String, String> params, State state) {
        State.User user = state.caller(params);
        Map<String, Object> answer = new LinkedHashMap<>();
        if (user == null) {
            answer.put("code", 0);
            answer.put("msg", "token失效请重新登录");
            return answer;
        }
        Map<String, Object> result = Social.userRow(state, user);
        result.put("is_vip", state.isVip(user) ? "1" : "0");
        result.put("vipdays", String.valueOf(state.vipDays(user)));
        result.put("mobile", user.mobile);
        result.put("mobile_auth", user.mobile == null || user.mobile.isEmpty() ? "0" : "1");
        result.put("birthday", user.birthday);
        result.put("age", age(user.birthday));
        result.put("height", user.height);
        result.put("weight", user.weight);
        result.put("occupation", user.occupation);
        result.put("tag", user.tag);
        result.put("Topic", user.topic);
        result.put("character", user.character);
        result.put("dressed", user.dressed);
        result.put("cellphone", user.cellphone);
        result.put("qq", user.qq);
        result.put("wxnum", user.wxnum);
        result.put("photoCount", user.photos.size());
        result.put("perfection", perfection(user));
        answer.put("code", 1);
        answer.put("msg", "ok");
        answer.put("result", result);
        return answer;
    }

    /** How complete the user's profile is, "0.00" to "1.00". */
    static String perfection(State.User user) {
        String[] profile = {user.avatar, user.nickname, user.birthday, user.dubai, user.height, user.weight,
                user.occupation, user.tag, user.photos.isEmpty() ? "" : "photos"};
        int filled = 0;
        for (String field : profile) {
            filled += field == null || field.isEmpty() ? 0 : 1;
        }
        return String.format(Locale.ROOT, "%.2f", filled / (float) profile.length);
    }

    /** Whole years since a "yyyy-MM-dd" birthday, or "" when there is none. */
    private static String age(String birthday) {
        try {
            return String.valueOf(Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
