/*
 * Holds the songs found by one search. Each entry carries the id, name and artist from the reply
 * plus two int fields that are updated while a song downloads, so one list can drive both the
 * results and their download state.
 */
package com.live.paopao.live.bean;

import java.util.List;

/**
 * Songs found by a music search in the anchor's music picker.
 */
public class SearchMusicListBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String audio_id;
        private String audio_name;
        private String artist_name;
        /** Local download state, not from the server: 0 not downloaded, 1 downloading, 2 downloaded. */
        private int status;
        /** Download progress in percent, kept locally. */
        private int progress;

        public String getAudio_id() {
            return audio_id;
        }

        public void setAudio_id(String audio_id) {
            this.audio_id = audio_id;
        }

        public String getAudio_name() {
            return audio_name;
        }

        public void setAudio_name(String audio_name) {
            this.audio_name = audio_name;
        }

        public String getArtist_name() {
            return artist_name;
        }

        public void setArtist_name(String artist_name) {
            this.artist_name = artist_name;
        }

        public int getStatus() {
            return status;
        }

        /**
         * No range check: any int is stored, so callers must keep to the three states.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Both int fields start at 0 when an entry is built without setting them, which reads as
         * not downloaded with no progress.
         */
        public int getProgress() {
            return progress;
        }

        /**
         * Not clamped here, so values outside 0 to 100 are kept as given.
         */
        public void setProgress(int progress) {
            this.progress = progress;
        }
    }
}
