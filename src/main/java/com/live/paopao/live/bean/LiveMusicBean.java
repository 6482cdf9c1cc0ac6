/*
 * Carries one audio item: its link, format extension, length, size and lyrics link, plus the
 * rescode/resmsg status pair. Only the default constructor exists, so each field stays null until
 * its setter runs.
 */
package com.live.paopao.live.bean;

public class LiveMusicBean {
    private String lrcLink;
    private String rescode;
    private String audio_link;
    private String audio_ext;
    /**
     * time_len and audio_size are plain strings. No unit, number format or range is enforced in
     * this class.
     */
    private String time_len;
    private String audio_size;
    private String resmsg;

    public String getAudio_link() {
        return audio_link;
    }

    public void setAudio_link(String audio_link) {
        this.audio_link = audio_link;
    }

    public String getAudio_ext() {
        return audio_ext;
    }

    public void setAudio_ext(String audio_ext) {
        this.audio_ext = audio_ext;
    }

    public String getTime_len() {
        return time_len;
    }

    public void setTime_len(String time_len) {
        this.time_len = time_len;
    }

    public String getAudio_size() {
        return audio_size;
    }

    public void setAudio_size(String audio_size) {
        this.audio_size = audio_size;
    }

    public String getLrcLink() {
        return lrcLink;
    }

    public void setLrcLink(String lrcLink) {
        this.lrcLink = lrcLink;
    }

    public String getRescode() {
        return rescode;
    }

    public void setRescode(String rescode) {
        this.rescode = rescode;
    }

    public String getResmsg() {
        return resmsg;
    }

    public void setResmsg(String resmsg) {
        this.resmsg = resmsg;
    }
}
