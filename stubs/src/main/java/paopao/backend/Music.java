package paopao.backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in backend: the anchors' background music. The catalogue is State.songs; each song's audio and
 * lyrics are files the stand-in serves (State.keep).
 */
public final class Music {

    /** One song of the catalogue. */
    public static class Song {
        public String id;
        public String name;
        public String artist;
        public String audioUrl;
        public String lrcUrl;
        public int seconds;
        public int size;
    }

    private Music() {
    }

    static void register(BackendServer server) {
        server.on("live/searchMusic.ashx", Music::search);
        server.on("live/getMusicUrl.ashx", Music::url);
    }

    /** Adds a song with its audio file and lyrics to the catalogue; the files are served from then on. */
    public static Song add(State state, String name, String artist, byte[] audio, String lyrics, int seconds) {
        Song song = new Song();
        song.id = String.valueOf(state.songs.size() + 1);
        song.name = name;
        song.artist = artist;
        song.audioUrl = state.keep(audio, song.id + ".mp3");
        song.lrcUrl = state.keep(lyrics.getBytes(StandardCharsets.UTF_8), song.id + ".lrc");
        song.seconds = seconds;
        song.size = audio.length;
        state.songs.add(song);
        return song;
    }

    /** SearchMusicListBean: the songs whose name or artist holds the key, a page at a time. */
    private static Object search(Map<String, String> params, State state) {
        if (state.caller(params) == null) {
            return Endpoints.tokenError();
        }
        String key = params.getOrDefault("key", "").trim().toLowerCase(Locale.ROOT);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Song song : state.songs) {
            if (!key.isEmpty() && (song.name + "\n" + song.artist).toLowerCase(Locale.ROOT).contains(key)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("audio_id", song.id);
                item.put("audio_name", song.name);
                item.put("artist_name", song.artist);
                found.add(item);
            }
        }
        Map<String, Object> answer = Endpoints.ok();
        answer.put("list", Endpoints.page(found, params, 20));
        return answer;
    }

    /** LiveMusicBean: where the song's audio and lyrics are downloaded from. */
    private static Object url(Map<String, String> params, State state) {
        if (state.caller(params) == null) {
            return Endpoints.tokenError();
        }
        for (Song song : state.songs) {
            if (song.id.equals(params.get("audio_id"))) {
                Map<String, Object> answer = Endpoints.ok();
                answer.put("rescode", "1");
                answer.put("audio_link", song.audioUrl);
                answer.put("audio_ext", "mp3");
                answer.put("time_len", String.valueOf(song.seconds));
                answer.put("audio_size", String.valueOf(song.size));
                answer.put("lrcLink", song.lrcUrl);
                return answer;
            }
        }
        Map<String, Object> answer = Endpoints.ok();
        answer.put("rescode", "0");
        answer.put("resmsg", "歌曲未找到");
        answer.put("audio_link", "");
        return answer;
    }
}
