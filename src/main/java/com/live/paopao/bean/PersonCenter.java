package com.live.paopao.bean;

/**
 * Reply of the own-profile request (api/myinfo) as GitHubService.postPersonCenter declares it;
 * no caller reads it.
 */
public class PersonCenter {
}
