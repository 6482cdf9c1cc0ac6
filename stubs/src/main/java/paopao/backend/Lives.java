package paopao.backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend: the home screen's live room lists.
 * <p>
 * Both tabs replace their list with each answer and stop loading more when it stops growing, so
 * "livelist" holds the first pageindex * pagesize rooms, not just that page.
 */
final class Lives {

    private Lives() {
    }

    static void register(BackendServer server) {
        server.on("live/getIndexLiveList.ashx", Lives::recommended);
        server.on("live/getNewLiveList.ashx", Lives::newcomers);
    }

    /**
     * 推荐: the most watched video rooms as "toplist", the live voice rooms as "twolist", the other
     * video rooms as "livelist", anchors of the other gender than the "gender" sent first.
     */
    private static Object recommended(Map<String, String> params, State state) {
        String gender = params.getOrDefault("gender", "");
        List<State.LiveRoom> video = new ArrayList<>();
        List<State.LiveRoom> voice = new ArrayList<>();
        for (State.LiveRoom room : state.liveRooms()) {
            ("1".equals(room.livetype) ? voice : video).add(room);
        }
        List<State.LiveRoom> top = new ArrayList<>(video.subList(0, Math.min(state.hotRoomCount, video.size())));
        video.removeAll(top);
        video.sort(Comparator.comparing((State.LiveRoom room) -> gender.equals(state.users.get(room.userid).gender)));
        return answer(params, state, video, top, voice);
    }

    /** 新人: the live rooms, those of the most recently registered anchors first. */
    private static Object newcomers(Map<String, String> params, State state) {
        List<State.LiveRoom> rooms = state.liveRooms();
        rooms.sort(Comparator.comparingLong((State.LiveRoom room) -> state.users.get(room.userid).regtime).reversed());
        return answer(params, state, rooms, new ArrayList<>(), new ArrayList<>());
    }

    private static Map<String, Object> answer(Map<String, String> params, State state, List<State.LiveRoom> rooms,
                                              List<State.LiveRoom> top, List<State.LiveRoom> voice) {
        int shown = Math.min(rooms.size(), Endpoints.pageIndex(params) * Endpoints.number(params.get("pagesize"), 20));
        State.User caller = state.caller(params);
        Map<String, Object> answer = Endpoints.ok();
        answer.put("livelist", items(state, rooms.subList(0, shown)));
        answer.put("toplist", items(state, top));
        answer.put("twolist", items(state, voice));
        answer.put("bannerlist", state.banners);
        answer.put("yonthstate", String.valueOf(caller == null ? -1 : caller.yonthstate));
        return answer;
    }

    private static List<Map<String, Object>> items(State state, List<State.LiveRoom> rooms) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (State.LiveRoom room : rooms) {
            items.add(item(state, room));
        }
        return items;
    }

    /** One room card (LiveListItem). */
    static Map<String, Object> item(State state, State.LiveRoom room) {
        State.User anchor = state.users.get(room.userid);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("roomid", room.roomid);
        item.put("userid", room.userid);
        item.put("nickname", anchor.nickname);
        item.put("avatar", anchor.avatar);
        item.put("livelevel", anchor.livelevel);
        item.put("city", anchor.city);
        item.put("livetitle", room.livetitle);
        item.put("livecover", room.livecover);
        item.put("livetype", room.livetype);
        item.put("roomtype", room.roomtype);
        item.put("viewvideourl", room.viewvideourl);
        item.put("livetagimg", room.livetagimg);
        item.put("redbagtagimg", room.redbagtagimg);
        item.put("usercount", String.valueOf(room.viewers.size()));
        return item;
    }
}
