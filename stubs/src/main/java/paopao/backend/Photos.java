package paopao.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend: a user's photos (their album, which other users see) and avatar; the uploaded
 * files are kept and served by the stand-in.
 */
final class Photos {

    private Photos() {
    }

    static void register(BackendServer server) {
        server.on("api/photolist.ashx", Photos::album);
        server.on("api/myPhotoList.ashx", Photos::mine);
        server.on("api/uploadPhoto.ashx", Photos::upload);
        server.on("api/delPhoto.ashx", Photos::delete);
        server.on("api/uploadAvatar.ashx", Photos::avatar);
    }

    /** A bare list of PhotoBean: the photos of "touserid", latest first, by "pageindex". */
    private static Object album(Map<String, String> params, State state) {
        if (state.caller(params) == null) {
            return Endpoints.tokenError();
        }
        State.User user = state.users.get(params.get("touserid"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String url : Endpoints.page(latestFirst(user), params, 20)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("photourl", url);
            rows.add(row);
        }
        return rows;
    }

    /** A bare list of MyPhoto: the caller's photos, latest first, with their ids. */
    private static Object mine(Map<String, String> params, State state) {
        State.User caller = state.caller(params);
        if (caller == null) {
            return Endpoints.tokenError();
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String url : latestFirst(caller)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("photoid", id(url));
            row.put("photourl", url);
            rows.add(row);
        }
        return rows;
    }

    /** UploadPhotos: adds the "photo" file part to the caller's photos. */
    private static Object upload(Map<String, String> params, State state) {
        State.User caller = state.caller(params);
        if (caller == null) {
            return Endpoints.tokenError();
        }
        String url = params.get("photo");
        if (url == null || url.isEmpty()) {
            return BackendServer.error("0", "请选择照片");
        }
        caller.photos.add(url);
        Map<String, Object> answer = Endpoints.ok();
        answer.put("msg", "上传成功");
        return answer;
    }

    /** General: removes the caller's photo "photoid". */
    private static Object delete(Map<String, String> params, State state) {
        State.User caller = state.caller(params);
        if (caller == null) {
            return Endpoints.tokenError();
        }
        if (!caller.photos.removeIf(url -> id(url).equals(params.get("photoid")))) {
            return BackendServer.error("0", "照片不存在");
        }
        Map<String, Object> answer = Endpoints.ok();
        answer.put("msg", "删除成功");
        return answer;
    }

    /** General with "avatar": the "avatar" file part becomes the avatar of the user the "token" names. */
    private static Object avatar(Map<String, String> params, State state) {
        State.User user = null;
        for (State.User each : state.users.values()) {
            if (each.token.equals(params.get("token"))) {
                user = each;
            }
        }
        if (user == null) {
            return Endpoints.tokenError();
        }
        String url = params.get("avatar");
        if (url == null || url.isEmpty()) {
            return BackendServer.error("0", "请选择头像");
        }
        user.avatar = url;
        Map<String, Object> answer = Endpoints.ok();
        answer.put("msg", "头像已更新");
        answer.put("avatar", url);
        return answer;
    }

    private static List<String> latestFirst(State.User user) {
        List<String> urls = new ArrayList<>();
        if (user != null) {
            urls.addAll(user.photos);
        }
        java.util.Collections.reverse(urls);
        return urls;
    }

    /** A photo's id: taken from its URL, so it stays the same while other photos come and go. */
    private static String id(String url) {
        return Integer.toHexString(url.hashCode());
    }
}
