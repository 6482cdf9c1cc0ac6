package com.live.paopao.bean;

/**
 * Reply of the profile update as GitHubService.postUpdate declares it; no caller reads it.
 */
public class UserData {
}
