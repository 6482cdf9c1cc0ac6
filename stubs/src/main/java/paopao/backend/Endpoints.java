package paopao.backend;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The endpoints of the stand-in backend, by the paths the app's Retrofit interfaces name.
 */
final class Endpoints {

    private Endpoints() {
    }

    static void registerAll(BackendServer server) {
        Accounts.register(server);
        Lives.register(server);
        LiveRooms.register(server);
        Social.register(server);
        Moments.register(server);
        Friends.register(server);
        Profile.register(server);
        Gifts.register(server);
        Login.register(server);
        ProfileEdit.register(server);
        YouthMode.register(server);
        Chat.register(server);
        RoomExtras.register(server);
        RoomGifts.register(server);
        Search.register(server);
        Watching.register(server);
        BarrageAndShare.register(server);
        Wallet.register(server);
        Items.register(server);
        Invites.register(server);
        Hosting.register(server);
        Photos.register(server);
        Reports.register(server);
        Music.register(server);
        Pk.register(server);
        Voice.register(server);
        Settings.register(server);
        Calls.register(server);
        Mailbox.register(server);
        Attestation.register(server);
        Study.register(server);
        Games.register(server);
        SignIn.register(server);
        server.on("api/startindex.ashx", (params, state) -> {
            Map<String, Object> answer = ok();
            answer.put("indeximg", state.splashImage);
            answer.put("linkurl", state.splashLink);
            return answer;
        });
    }

    /** A successful answer's head: {"code": "1", "msg": "ok"}. */
    static Map<String, Object> ok() {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", "1");
        answer.put("msg", "ok");
        return answer;
    }

    /** The answer to a request whose userid/token name no user. */
    static JsonObject tokenError() {
        return BackendServer.error("-2", "token失效请重新登录");
    }

    /** The page the request asks for ("pageindex" or "pageIndex", from 1; "pagesize" or the given size). */
    static <T> List<T> page(List<T> all, Map<String, String> params, int defaultSize) {
        int size = number(params.get("pagesize"), defaultSize);
        int from = Math.max(0, (pageIndex(params) - 1) * size);
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    static int pageIndex(Map<String, String> params) {
        return number(params.getOrDefault("pageindex", params.get("pageIndex")), 1);
    }

    static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }
}
