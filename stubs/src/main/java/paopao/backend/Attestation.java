package paopao.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend: the attestation centre: real-name attestation (identity card pictures and the
 * payout account) and the anchor attestation (cover photo, review video, guild). A submission waits
 * for review: its state is "1" until the site reviews it ("2" passed).
 */
public final class Attestation {

    /** A guild an anchor may join. */
    public static class Guild {
        public String id;
        public String name;
    }

    /** A real-name submission; the pictures are the URLs of the kept uploads. */
    public static class RealName {
        public String realname;
        public String mobile;
        public String cardno;
        /** "0" Alipay, "1" bank card. */
        public String paytype;
        public String alipayid = "";
        public String bank = "";
        public String openbank = "";
        public String bankaccount = "";
        public String cardimg1;
        public String cardimg2;
        public String photoimg;
    }

    /** An anchor attestation: cover photo, review video and its first frame, the chosen guild. */
    public static class AnchorAuth {
        public String photo = "";
        public String video = "";
        public String videoimg = "";
        public String ghid = "";
    }

    private Attestation() {
    }

    static void register(BackendServer server) {
        server.on("gift/getUserAuthType.ashx", Attestation::authTypes);
        server.on("gift/userauth.ashx", Attestation::realName);
        server.on("MyInfo/GetUserAuthInfo.ashx", Attestation::anchorInfo);
        server.on("gift/videoauth.ashx", Attestation::anchorAuth);
    }

    public static Guild addGuild(State state, String name) {
        Guild guild = new Guild();
        guild.id = String.valueOf(state.guilds.size() + 1);
        guild.name = name;
        state.guilds.add(guild);
        return guild;
    }

    /** UserAuthDetails: the real-name ("userauth") and anchor ("singlemore") states: "0" none, "1" in review, "2" done. */
    private static Object authTypes(Map<String, String> params, State state) {
        State.User caller = state.caller(params);
        if (caller == null) {
            return Endpoints.tokenError();
        }
        Map<String, Object> answer = Endpoints.ok();
        answer.put("userauth", caller.user_auth);
        answer.put("singlemore", caller.video_auth);
        return answer;
    }

    /** General: the real-name form; it names its user by the "userid" part alone. */
    private static Object realName(Map<String, String> params, State state) {
        State.User user = state.users.get(params.get("userid"));
        if (user == null) {
            return Endpoints.tokenError();
        }
        if ("2".equals(user.user_auth)) {
            return BackendServer.error("0", "已完成实名认证");
        }
        RealName form = new RealName();
        form.realname = params.getOrDefault("realname", "").trim();
        form.mobile = params.getOrDefault("mobile", "").trim();
        form.cardno = params.getOrDefault("cardno", "").trim();
        form.paytype = params.getOrDefault("paytype", "0");
        if (form.realname.isEmpty() || form.mobile.isEmpty() || form.cardno.isEmpty()) {
            return BackendServer.error("0", "请填写完整的认证信息");
        }
        if (form.paytype.equals("1")) {
            form.bank = params.getOrDefault("bank", "");
            form.openbank = params.getOrDefault("openbank", "");
            form.bankaccount = params.getOrDefault("bankaccount", "");
        } else {
            form.alipayid = params.getOrDefault("alipayid", "");
        }
        form.cardimg1 = params.get("cardimg1");
        form.cardimg2 = params.get("cardimg2");
        form.photoimg = params.get("photoimg");
        state.realNames.put(user.userid, form);
        user.user_auth = "1";
        Map<String, Object> answer = Endpoints.ok();
        answer.put("msg", "提交成功");
        return answer;
    }

    /** AnchorAuthBean: how complete the profile is, the caller's anchor attestation and the guilds. */
    private static Object anchorInfo(Map<String, String> params, State state) {
        State.User caller = state.caller(params);
        if (caller == null) {
            return Endpoints.tokenError();
        }
        AnchorAuth auth = state.anchorAuths.getOrDefault(caller.userid, new AnchorAuth());
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("photo", auth.photo);
        info.put("videoimg", auth.videoimg);
        info.put("video", auth.video);
        info.put("showvideo", caller.showvideo);
        info.put("ghid", auth.ghid);
        info.put("state", caller.video_auth);
        List<Map<String, Object>> guilds = new ArrayList<>();
        for (Guild guild : state.guilds) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", guild.id);
            item.put("name", guild.name);
            guilds.add(item);
        }
        Map<String, Object> answer = Endpoints.ok();
        answer.put("userperfection", Profile.perfection(caller));
        answer.put("type", caller.video_auth);
        answer.put("VideoAuthInfo", info);
        answer.put("ghAdminList", guilds);
        return answer;
    }

    /** General: the anchor attestation; a first one ("type" "0") brings the photo, the video and its first frame. */
    private static Object anchorAuth(Map<String, String> params, State state) {
        State.User caller = state.caller(params);
        if (caller == null) {
            return Endpoints.tokenError();
        }
        String ghid = params.getOrDefault("ghid", "");
        if (state.guilds.stream().noneMatch(g -> g.id.equals(ghid))) {
            return BackendServer.error("0", "请选择公会");
        }
        AnchorAuth auth = state.anchorAuths.computeIfAbsent(caller.userid, k -> new AnchorAuth());
        if (!params.containsKey("photo") && auth.photo.isEmpty()
                || !params.containsKey("video") && auth.video.isEmpty()) {
            return BackendServer.error("0", "请上传封面照片和审核视频");
        }
        auth.photo = params.getOrDefault("photo", auth.photo);
        auth.video = params.getOrDefault("video", auth.video);
        auth.videoimg = params.getOrDefault("videoimg", auth.videoimg);
        auth.ghid = ghid;
        caller.video_auth = "1";
        Map<String, Object> answer = Endpoints.ok();
        answer.put("msg", "提交成功");
        return answer;
    }
}
