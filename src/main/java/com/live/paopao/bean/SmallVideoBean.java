package com.live.paopao.bean;

/**
 * Reply of the own short-video list as GitHubService.SmallVideo declares it; no caller reads it.
 */
public class SmallVideoBean {
}
