package com.live.paopao.bean;

/**
 * Reply of the short-video find/follow lists as GitHubService declares it; no caller reads it.
 */
public class SmallvideoFindList {
}
