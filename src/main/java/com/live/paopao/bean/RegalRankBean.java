package com.live.paopao.bean;

/**
 * Reply of the weekly charm rank as GitHubService.postRegal declares it; no caller reads it.
 */
public class RegalRankBean {
}
