package paopao.backend;

import java.util.Map;

/**
 * Stand-in backend: the web games that a live room's game message or a page opens by id.
 */
public final class Games {

    /** A web game. */
    public static class Game {
        public String id;
        public String name;
        public String url;
    }

    private Games() {
    }

    static void register(BackendServer server) {
        server.on("gameapi/getGameUrlByID.ashx", Games::gameUrl);
    }

    public static Game addGame(State state, String name, String url) {
        Game game = new Game();
        game.id = String.valueOf(state.games.size() + 1);
        game.name = name;
        game.url = url;
        state.games.add(game);
        return game;
    }

    /** General {code, gameurl, gamename}: the game "gameid". */
    private static Object gameUrl(Map<String, String> params, State state) {
        State.User caller = state.caller(params);
        if (caller == null) {
            return Endpoints.tokenError();
        }
        for (Game game : state.games) {
            if (game.id.equals(params.get("gameid"))) {
                Map<String, Object> answer = Endpoints.ok();
                answer.put("gameurl", game.url);
                answer.put("gamename", game.name);
                return answer;
            }
        }
        return BackendServer.error("0", "游戏不存在");
    }
}
