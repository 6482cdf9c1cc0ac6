package paopao.backend;

import java.util.Calendar;
import java.util.Map;

/**
 * Stand-in backend: another user's profile page (following itself is in Login).
 */
final class Friends {

    private Friends() {
    }

    static void register(BackendServer server) {
        server.on("api/getOtherDetails.ashx", Friends::details);
    }

    /** FriendDetail: the profile of "touserid"; is_follow "1" when the caller (if named) follows them. */
    private static Object details(Map<String, String> params, State state) {
        State.User user = state.users.get(params.get("touserid"));
        if (user == null) {
            return BackendServer.error("0", "用户不存在");
        }
        State.User caller = state.caller(params);
        State.LiveRoom room = state.liveRoomOf(user.userid);
        Map<String, Object> result = Social.userRow(state, user);
        result.put("age", age(user.birthday));
        result.put("tag", user.tag);
        // this page's readers (the user page's call buttons, its moments) compare the gender with 男 / 女
        result.put("gender", "2".equals(user.gender) ? "女" : "男");
        result.put("livestate", room != null ? "直播中" : state.online.contains(user.userid) ? "空闲" : "");
        result.put("is_follow", caller != null && state.followingOf(caller.userid).contains(user.userid) ? "1" : "0");
        result.put("height", user.height);
        result.put("weight", user.weight);
        result.put("occupation", user.occupation);
        result.put("qq", user.qq);
        result.put("weChat", user.wxnum);
        result.put("cellphone", "");
        Map<String, Object> answer = Endpoints.ok();
        answer.put("result", result);
        return answer;
    }

    /** Whole years since a "yyyy-MM-dd" birthday; "" when there is none. */
    private static String age(String birthday) {
        String[] parts = birthday == null ? new String[0] : birthday.split("-");
        if (parts.length != 3) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        int years = now.get(Calendar.YEAR) - Endpoints.number(parts[0], now.get(Calendar.YEAR));
        int month = now.get(Calendar.MONTH) + 1;
        int day = now.get(Calendar.DAY_OF_MONTH);
        int m = Endpoints.number(parts[1], 1);
        if (month < m || (month == m && day < Endpoints.number(parts[2], 1))) {
            years--;
        }
        return String.valueOf(Math.max(years, 0));
    }
}
