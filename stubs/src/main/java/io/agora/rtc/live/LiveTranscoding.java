/** Stand-in for Agora RTC 3.x's LiveTranscoding: the layout and audio/video settings of a mixed CDN stream. */
package io.agora.rtc.live;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LiveTranscoding {

    public enum AudioSampleRateType {
        TYPE_44100
    }

    public enum VideoCodecProfileType {
        HIGH
    }

    public static class TranscodingUser {
        public int uid;
        public int x;
        public int y;
        public int width;
        public int height;
        public int zOrder;
        public int audioChannel;
    }

    /**
     * These fields start at zero or null here, whereas the SDK's constructor gives each one a
     * default.
     */
    public int width;
    public int height;
    public int videoBitrate;
    public int videoFramerate;
    public boolean lowLatency;
    public VideoCodecProfileType videoCodecProfile;
    public AudioSampleRateType audioSampleRate;
    public int audioBitrate;
    public int audioChannels;
    public int userCount;

    private final List<TranscodingUser> users = new ArrayList<>();

    /** Adds the user, replacing one with the same uid. */
    public int addUser(TranscodingUser user) {
        removeUser(user.uid);
        users.add(user);
        userCount = users.size();
        return 0;
    }

    public int removeUser(int uid) {
        for (Iterator<TranscodingUser> it = users.iterator(); it.hasNext(); ) {
            if (it.next().uid == uid) {
                it.remove();
            }
        }
        userCount = users.size();
        return 0;
    }
}
