/*
 * Answers two mailbox requests against the shared State, and each first looks up the caller,
 * answering with a token error when there is none. The hello route collects the existing, distinct
 * receivers other than the caller and sends one text message to each through IMRouter. The
 * moment-message route gathers others' comments and likes on the caller's moments, dates each like
 * by its moment's post time, sorts all newest first by a temporary "at" key and pages them 20 at a
 * time.
 */
package paopao.backend;

import com.tencent.imsdk.IMRouter;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend: the mailbox's one-key hello (sent through the IM stand-in, as the IM server
 * would on the caller's behalf) and the moment messages (comments and likes on the caller's moments).
 */
final class Mailbox {

    private Mailbox() {
    }

    static void register(BackendServer server) {
        server.on("api/oneKeySayHello.ashx", Mailbox::sayHello);
        server.on("Dynamic/getUserDynamicCommentList.ashx", Mailbox::momentMessages);
    }

    /** General: "content" goes from the caller to each user of "touseridlist" ("id1,id2,") as a private message. */
    private static Object sayHello(Map<String, String> params, State state) {
        State.User caller = state.caller(params);
        if (caller == null) {
            return Endpoints.tokenError();
        }
        String content = params.getOrDefault("content", "");
        List<State.User> receivers = new ArrayList<>();
        for (String id : params.getOrDefault("touseridlist", "").split(",")) {
            State.User user = state.users.get(id.trim());
            if (user != null && user != caller && !receivers.contains(user)) {
                receivers.add(user);
            }
        }
        if (receivers.isEmpty() || content.trim().isEmpty()) {
            return BackendServer.error("0", "请选择打招呼的对象");
        }
        for (State.User user : receivers) {
            TIMMessage message = new TIMMessage();
            TIMTextElem text = new TIMTextElem();
            text.setText(content);
            message.addElement(text);
            IMRouter.send(caller.timid, message, TIMConversationType.C2C, user.timid, false);
        }
        return Endpoints.ok();
    }

    /** UserDynamicComment: the comments (msgtype "2") and likes ("1") of others on the caller's moments, the newest first. */
    private static Object momentMessages(Map<String, String> params, State state) {
        State.User caller = state.caller(params);
        if (caller == null) {
            return Endpoints.tokenError();
        }
        List<Map<String, Object>> comments = new ArrayList<>();
        List<Map<String, Object>> likes = new ArrayList<>();
        for (State.Dynamic dynamic : state.dynamics) {
            if (!dynamic.uid.equals(caller.userid)) {
                continue;
            }
            for (State.Comment comment : dynamic.comments) {
                if (!comment.uid.equals(caller.userid)) {
                    Map<String, Object> row = row(state, dynamic, comment.uid, "2", comment.content);
                    row.put("commenttime", Endpoints.time(comment.inserttime));
                    row.put("at", comment.inserttime);
                    comments.add(row);
                }
            }
            for (String uid : dynamic.likes) {
                if (!uid.equals(caller.userid)) {
                    Map<String, Object> row = row(state, dynamic, uid, "1", "");
                    row.put("commenttime", Endpoints.time(dynamic.inserttime));
                    row.put("at", dynamic.inserttime);
                    likes.add(row);
                }
            }
        }
        comments.addAll(likes);
        comments.sort(Comparator.comparingLong((Map<String, Object> row) -> (Long) row.get("at")).reversed());
        comments.forEach(row -> row.remove("at"));
        Map<String, Object> answer = Endpoints.ok();
        answer.put("list", Endpoints.page(comments, params, 20));
        return answer;
    }

    private static Map<String, Object> row(State state, State.Dynamic dynamic, String uid, String msgtype, String comment) {
        State.User user = state.users.get(uid);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("uid", user.userid);
        row.put("nickname", user.nickname);
        row.put("avatar", user.avatar);
        row.put("gender", user.gender);
        row.put("isvip", user.is_vip);
        row.put("islive", user.islive);
        row.put("livelevel", user.livelevel);
        row.put("userlevel", user.userlevel);
        row.put("msgtype", msgtype);
        row.put("comment", comment);
        row.put("title", dynamic.title);
        row.put("imgurl", dynamic.imglist.isEmpty() ? "" : dynamic.imglist.get(0));
        return row;
    }
}
