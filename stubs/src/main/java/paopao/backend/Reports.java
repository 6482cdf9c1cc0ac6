package paopao.backend;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in backend: reports of a user (the report screen's reasons, text and pictures), kept in
 * State.reports for the site's staff.
 */
final class Reports {

    private Reports() {
    }

    static void register(BackendServer server) {
        server.on("api/jubao.ashx", Reports::report);
    }

    /**
     * General: the caller ("userid" and "userpwd", the password the app stores: "" for the SMS-code
     * sign-in, the only one the stand-in's accounts have) reports "touid" for "summary" with
     * "details" and "pic" files.
     */
    private static Object report(Map<String, String> params, State state) {
        State.User caller = state.users.get(params.get("userid"));
        if (caller == null || !"".equals(params.get("userpwd"))) {
            return Endpoints.tokenError();
        }
        if (!state.users.containsKey(params.get("touid"))) {
            return BackendServer.error("0", "用户不存在");
        }
        State.Report report = new State.Report();
        report.userid = caller.userid;
        report.touid = params.get("touid");
        report.summary = params.getOrDefault("summary", "");
        report.details = params.getOrDefault("details", "");
        String pics = params.getOrDefault("pic", "");
        if (!pics.isEmpty()) {
            Collections.addAll(report.pics, pics.split(","));
        }
        state.reports.add(report);
        return Endpoints.ok();
    }
}
