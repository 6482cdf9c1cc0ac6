package com.live.paopao.bean;

/**
 * Reply of a short-video view as GitHubService.getVideoData declares it; no caller reads it.
 */
public class VideoBean {
}
