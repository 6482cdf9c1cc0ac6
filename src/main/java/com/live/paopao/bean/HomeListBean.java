package com.live.paopao.bean;

/**
 * One online user of the make-friends list, filled by Gson. All fields are strings; showvideo
 * is the URL of the user's show video and livestate a display label such as "忙碌".
 */
public class HomeListBean {

    private String userid;
    private String nickname;
    private String avatar;
    private String usertag;
    private String dubai;
    private String livestate;
    private String showvideo;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUsertag() {
        return usertag;
    }

    public void setUsertag(String usertag) {
        this.usertag = usertag;
    }

    public String getDubai() {
        return dubai;
    }

    public void setDubai(String dubai) {
        this.dubai = dubai;
    }

    public String getLivestate() {
        return livestate;
    }

    public void setLivestate(String livestate) {
        this.livestate = livestate;
    }

    public String getShowvideo() {
        return showvideo;
    }

    public void setShowvideo(String showvideo) {
        this.showvideo = showvideo;
    }
}
