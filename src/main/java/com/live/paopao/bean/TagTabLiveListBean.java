package com.live.paopao.bean;

/**
 * Reply of a tag tab's live list as GitHubService.getTagTabLiveList declares it; no caller reads it.
 */
public class TagTabLiveListBean {
}
