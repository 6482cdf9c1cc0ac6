package com.live.paopao.bean;

/**
 * Reply of the auto-reply settings as GitHubService.getReplyAuto declares it; no caller reads it.
 */
public class ReplyMsg {
}
