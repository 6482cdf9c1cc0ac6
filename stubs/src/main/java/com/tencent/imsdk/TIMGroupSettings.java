package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Tencent IM SDK's TIMGroupSettings: which group and member fields to fetch (kept, not used). */
public class TIMGroupSettings {
    private Options groupInfoOptions;
    private Options memberInfoOptions;

    public void setGroupInfoOptions(Options options) {
        this.groupInfoOptions = options;
    }

    public void setMemberInfoOptions(Options options) {
        this.memberInfoOptions = options;
    }

    /** Field flags and custom tags. */
    public static class Options {
        private long flags;
        private final List<String> customTags = new ArrayList<String>();

        public void setFlags(long flags) {
            this.flags = flags;
        }

        public void addCustomTag(String tag) {
            customTags.add(tag);
        }
    }
}
