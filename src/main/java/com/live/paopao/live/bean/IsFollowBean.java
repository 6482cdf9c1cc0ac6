package com.live.paopao.live.bean;

/**
 * Whether the user follows an anchor; isfollow "1" means following.
 */
public class IsFollowBean {

    private String isfollow;

    public String getIsfollow() {
        return isfollow;
    }

    public void setIsfollow(String isfollow) {
        this.isfollow = isfollow;
    }
}
