package paopao.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend: searching users (and their live rooms) by user id or part of a nickname.
 */
final class Search {

    private Search() {
    }

    static void register(BackendServer server) {
        server.on("api/searchList.ashx", Search::search);
    }

    /** SearchListBean: the user whose id is the keyword first, then those whose nickname holds it. */
    private static Object search(Map<String, String> params, State state) {
        if (state.caller(params) == null) {
            return Endpoints.tokenError();
        }
        String keyword = params.getOrDefault("keyword", "").trim();
        List<State.User> found = new ArrayList<>();
        if (!keyword.isEmpty()) {
            State.User byId = state.users.get(keyword);
            if (byId != null) {
                found.add(byId);
            }
            for (State.User user : state.users.values()) {
                if (user != byId && user.nickname != null && user.nickname.contains(keyword)) {
                    found.add(user);
                }
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (State.User user : Endpoints.page(found, params, 20)) {
            State.LiveRoom room = state.liveRoomOf(user.userid);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("uid", user.userid);
            row.put("nickname", user.nickname);
            row.put("avatar", user.avatar);
            row.put("userlevel", user.userlevel);
            row.put("roomid", room == null ? "" : room.roomid);
            row.put("livetype", room == null ? "" : room.livetype);
            row.put("roomtype", room == null ? "" : room.roomtype);
            row.put("user_status", user.user_status);
            rows.add(row);
        }
        Map<String, Object> answer = Endpoints.ok();
        answer.put("userlist", rows);
        return answer;
    }
}
