package paopao.backend;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The endpoints of the stand-in backend, by the paths the app's Retrofit interfaces name.
 */
final class Endpoints {

    private Endpoints() {
    }

    static void registerAll(BackendServer server) {
        Accounts.register(server);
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
}
