/*
 * Registers two handlers on a shared State. One lists every study video with state 1 when the
 * caller's user id is in its watchedBy set. The other adds the caller to the video whose id equals
 * the "id" parameter. addVideo numbers ids from the list size plus one.
 */
package paopao.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in backend: the anchors' study videos, each with whether the caller has watched it to the end.
 */
public final class Study {

    /** A study video. */
    public static class Video {
        public String id;
        public String title;
        public String vediourl;
        public String imgurl = "";
        public String videotimelength = "";
        /** Ids of the users who watched it to the end. */
        public final Set<String> watchedBy = new LinkedHashSet<>();
    }

    private Study() {
    }

    static void register(BackendServer server) {
        server.on("live/getLiveAuthVedio.ashx", Study::videos);
        server.on("live/logLiveAuthVedio.ashx", Study::watched);
    }

    public static Video addVideo(State state, String title, String url, String length) {
        Video video = new Video();
        video.id = String.valueOf(state.studyVideos.size() + 1);
        video.title = title;
        video.vediourl = url;
        video.videotimelength = length;
        state.studyVideos.add(video);
        return video;
    }

    /** StudyVideoBean: the notice (site settings "studynotice", "studynoticebutton") and every video, state 1 once watched. */
    private static Object videos(Map<String, String> params, State state) {
        State.User caller = state.caller(params);
        if (caller == null) {
            return Endpoints.tokenError();
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Video video : state.studyVideos) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", video.id);
            item.put("title", video.title);
            item.put("vediourl", video.vediourl);
            item.put("imgurl", video.imgurl);
            item.put("videotimelength", video.videotimelength);
            item.put("state", video.watchedBy.contains(caller.userid) ? 1 : 0);
            list.add(item);
        }
        Map<String, Object> answer = Endpoints.ok();
        answer.put("notice", state.conf.getOrDefault("studynotice", ""));
        answer.put("noticebuttontxt", state.conf.getOrDefault("studynoticebutton", ""));
        answer.put("vediolist", list);
        return answer;
    }

    /** BaseBean: marks the video "id" watched by the caller. */
    private static Object watched(Map<String, String> params, State state) {
        State.User caller = state.caller(params);
        if (caller == null) {
            return Endpoints.tokenError();
        }
        for (Video video : state.studyVideos) {
            if (video.id.equals(params.get("id"))) {
                video.watchedBy.add(caller.userid);
                return Endpoints.ok();
            }
        }
        return BackendServer.error("0", "视频不存在");
    }
}
