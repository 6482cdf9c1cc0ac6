/*
 * Serves seven moment routes, and each first looks up the caller, answering with a token error
 * when there is none. Posting reads picture parts "img1", "img2" and so on until the first missing
 * number, and it needs text or a picture; commenting needs non-blank text. The comment list
 * numbers comments from 1 in their stored order and pages those numbers newest first. Both moment
 * lists go through Social.dynamicRows with a filter. Deleting removes a moment only if it is the
 * caller's, and shielding adds the caller to the moment's shieldedBy.
 */
package paopao.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend: posting moments (dynamics) and their comments.
 */
final class Moments {

    private Moments() {
    }

    static void register(BackendServer server) {
        server.on("dynamic/addDynamic.ashx", Moments::post);
        server.on("dynamic/getCommentList.ashx", Moments::comments);
        server.on("dynamic/addComment.ashx", Moments::comment);
        server.on("dynamic/getMyDynamicList.ashx", Moments::mine);
        server.on("dynamic/getUserDynamicList.ashx", Moments::ofUser);
        server.on("dynamic/delDynamic.ashx", Moments::delete);
        server.on("dynamic/ShieldDynamic.ashx", Moments::shield);
    }

    /**
     * General: posts the caller's moment ("title" the text; picture parts "img1".."imgN", kept and
     * listed in that order). A moment needs text or a picture.
     */
    private static Object post(Map<String, String> params, State state) {
        State.User caller = state.caller(params);
        if (caller == null) {
            return Endpoints.tokenError();
        }
        String title = params.getOrDefault("title", "").trim();
        List<String> pictures = new ArrayList<>();
        for (int i = 1; params.containsKey("img" + i); i++) {
            pictures.add(params.get("img" + i));
        }
        if (title.isEmpty() && pictures.isEmpty()) {
            return BackendServer.error("0", "动态内容不能为空");
        }
        State.Dynamic dynamic = state.addDynamic(caller, title, pictures.toArray(new String[0]));
        Map<String, Object> answer = Endpoints.ok();
        answer.put("msg", "发布成功");
        answer.put("id", dynamic.id);
        return answer;
    }

    /** DynamicCommentBean: the comments of moment "id", latest first; "cid" is the comment's number. */
    private static Object comments(Map<String, String> params, State state) {
        State.User caller = state.caller(params);
        if (caller == null) {
            return Endpoints.tokenError();
        }
        State.Dynamic dynamic = state.dynamic(params.get("id"));
        if (dynamic == null) {
            return BackendServer.error("0", "动态不存在");
        }
        List<Integer> numbers = new ArrayList<>();
        for (int i = dynamic.comments.size(); i > 0; i--) {
            numbers.add(i);
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int number : Endpoints.page(numbers, params, 15)) {
            State.Comment comment = dynamic.comments.get(number - 1);
            State.User user = state.users.get(comment.uid);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("cid", String.valueOf(number));
            row.put("uid", user.userid);
            row.put("nickname", user.nickname);
            row.put("avatar", user.avatar);
            row.put("content", comment.content);
            row.put("time", Endpoints.time(comment.inserttime));
            rows.add(row);
        }
        Map<String, Object> answer = Endpoints.ok();
        answer.put("list", rows);
        return answer;
    }

    /** General: the caller comments "content" on moment "id". */
    private static Object comment(Map<String, String> params, State state) {
        State.User caller = state.caller(params);
        if (caller == null) {
            return Endpoints.tokenError();
        }
        State.Dynamic dynamic = state.dynamic(params.get("id"));
        if (dynamic == null) {
            return BackendServer.error("0", "动态不存在");
        }
        String content = params.getOrDefault("content", "").trim();
        if (content.isEmpty()) {
            return BackendServer.error("0", "评论内容不能为空");
        }
        state.addComment(dynamic, caller, content);
        Map<String, Object> answer = Endpoints.ok();
        answer.put("msg", "评论成功");
        return answer;
    }

    /** DynamicFindListBean: the caller's own moments, latest first, rows as the feeds'. */
    private static Object mine(Map<String, String> params, State state) {
        State.User caller = state.caller(params);
        if (caller == null) {
            return Endpoints.tokenError();
        }
        Map<String, Object> answer = Endpoints.ok();
        answer.put("list", Social.dynamicRows(state, caller, params, dynamic -> dynamic.uid.equals(caller.userid)));
        return answer;
    }

    /** UserDynamicList: the moments of "touserid", latest first. */
    private static Object ofUser(Map<String, String> params, State state) {
        State.User caller = state.caller(params);
        if (caller == null) {
            return Endpoints.tokenError();
        }
        Map<String, Object> answer = Endpoints.ok();
        String author = params.get("touserid");
        answer.put("list", Social.dynamicRows(state, caller, params, dynamic -> dynamic.uid.equals(author)));
        return answer;
    }

    /** General: deletes moment "id", which must be the caller's. */
    private static Object delete(Map<String, String> params, State state) {
        State.User caller = state.caller(params);
        if (caller == null) {
            return Endpoints.tokenError();
        }
        State.Dynamic dynamic = state.dynamic(params.get("id"));
        if (dynamic == null || !dynamic.uid.equals(caller.userid)) {
            return BackendServer.error("0", "动态不存在");
        }
        state.dynamics.remove(dynamic);
        Map<String, Object> answer = Endpoints.ok();
        answer.put("msg", "删除成功");
        return answer;
    }

    /** General: the caller's feeds leave moment "id" out from now on. */
    private static Object shield(Map<String, String> params, State state) {
        State.User caller = state.caller(params);
        if (caller == null) {
            return Endpoints.tokenError();
        }
        State.Dynamic dynamic = state.dynamic(params.get("id"));
        if (dynamic == null) {
            return BackendServer.error("0", "动态不存在");
        }
        dynamic.shieldedBy.add(caller.userid);
        return Endpoints.ok();
    }
}
