package paopao.backend;

import java.util.Map;

/**
 * Stand-in backend: what a viewer pays for or does in a live room beside gifts: barrages (a line
 * that flies across the room, paid in coins) and shares of the room.
 */
public final class BarrageAndShare {

    /** What one barrage line costs in coins (the chat input's hint: "1泡币/条"). */
    public static final long BARRAGE_PRICE = 1;

    /** One share of a live room: who shared which room's live session. */
    public static class Share {
        public String userid;
        public String liveuid;
        public String roomid;
        public String livelogid;
        public long time;
    }

    private BarrageAndShare() {
    }

    static void register(BackendServer server) {
        server.on("live/sendFlyMsg.ashx", BarrageAndShare::barrage);
        server.on("live/shareLive.ashx", BarrageAndShare::share);
    }

    /** General: takes the barrage's price from the caller's coins; "-1" when they don't cover it. */
    private static Object barrage(Map<String, String> params, State state) {
        State.User user = state.caller(params);
        if (user == null) {
            return Endpoints.tokenError();
        }
        if (LiveRooms.room(params, state) == null) {
            return BackendServer.error("0", "直播已结束");
        }
        if (user.diamand < BARRAGE_PRICE) {
            return BackendServer.error("-1", "泡币余额不足");
        }
        user.diamand -= BARRAGE_PRICE;
        return Endpoints.ok();
    }

    /** General: records that the caller shared the anchor's room (State.roomShares). */
    private static Object share(Map<String, String> params, State state) {
        State.User user = state.caller(params);
        if (user == null) {
            return Endpoints.tokenError();
        }
        if (LiveRooms.room(params, state) == null) {
            return BackendServer.error("0", "直播已结束");
        }
        Share share = new Share();
        share.userid = user.userid;
        share.liveuid = params.get("liveuid");
        share.roomid = params.get("roomid");
        share.livelogid = params.getOrDefault("livelogid", "");
        share.time = System.currentTimeMillis();
        state.roomShares.add(share);
        return Endpoints.ok();
    }
}
