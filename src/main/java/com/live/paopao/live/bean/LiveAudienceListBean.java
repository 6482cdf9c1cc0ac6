/*
 * Models a live-room response and its audience list so it can be passed between Android components
 * as a Parcelable. The outer bean holds four status strings and a ResultBean. ResultBean holds
 * room counters, switches and the audience list, with LiveinfoBean, UserlistBean and TrueLoveInfo
 * as plain nested holders. Each Parcelable class must keep its writeToParcel and its Parcel
 * constructor in step, value by value, and the outer pair hands the nested result to ResultBean's
 * own pair. Scalar values are all Strings, so numbers and 0/1 switches are compared as text.
 */
package com.live.paopao.live.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Top-level wrapper: result carries the payload, while rescode/resmsg and code/msg are two
 * separate status pairs that are parcelled but not interpreted in this class.
 */
public class LiveAudienceListBean implements Parcelable {
    /**
     * result : 直播间信息
     * rescode : 结果码
     * resmsg : 结果信息
     * code : 状态码
     * msg : 状态信息
     */
    private ResultBean result;
    private String rescode;
    private String resmsg;
    private String code;
    private String msg;

    /**
     * Reads rescode, resmsg, code, msg and result in exactly the order writeToParcel writes them.
     * Reordering or adding a field on one side only shifts every later value into the wrong field.
     */
    protected LiveAudienceListBean(Parcel in) {
        rescode = in.readString();
        resmsg = in.readString();
        code = in.readString();
        msg = in.readString();
        result = in.readParcelable(ResultBean.class.getClassLoader());
    }

    /**
     * The framework uses this to rebuild instances; newArray only allocates an array of the
     * requested size whose elements are all null.
     */
    public static final Creator<LiveAudienceListBean> CREATOR = new Creator<LiveAudienceListBean>() {
        @Override
        public LiveAudienceListBean createFromParcel(Parcel in) {
            return new LiveAudienceListBean(in);
        }

        @Override
        public LiveAudienceListBean[] newArray(int size) {
            return new LiveAudienceListBean[size];
        }
    };

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public String getRescode() {
        return rescode;
    }

    public void setRescode(String rescode) {
        this.rescode = rescode;
    }

    public String getResmsg() {
        return resmsg;
    }

    public void setResmsg(String resmsg) {
        this.resmsg = resmsg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors, and neither this bean nor ResultBean
        // writes any.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The four status strings go first and the result last. A null string or a null result is
        // written as a null marker and read back as null, so an empty bean survives a round trip.
        dest.writeString(rescode);
        dest.writeString(resmsg);
        dest.writeString(code);
        dest.writeString(msg);
        // flags are passed on unchanged, so ResultBean writes under the same context as this bean.
        dest.writeParcelable(result, flags);
    }

    /**
     * Payload of the response. Only eleven of its private String fields go into a Parcel; every
     * other field comes back null after a round trip.
     */
    public static class ResultBean implements Parcelable {
        /**
         * usercount : 10
         * anchorlist : 1    本小时主播星数列表开关,0:不显示1:显示
         * charmlist : 0
         * userlist : 用户列表
         * diamand : 0    本小时获得钻石数
         * hourstar : 1997    本小时获得星数
         * hourstarrank : 本小时榜名次
         * comperescore : 0     PK主播的相差星数
         * passlist : 1     过关车
         * pklist : 1     PK车(三个开关对应：不显示，索引0的开关只由管理员控制；不显示，索引1的开关由管理员和用户控制；索引2的开关由礼物接口返回来的控制)
         * isbox : 1    宝箱活动关闭开启 0：关闭  1：开启
         * showactgift : 1   是否显示直播间活动礼物图片 0：没有 1：有
         * livelevel:    直播间星级
         * pklevel:    pk主播的星级
         * livestate:    直播间红包 0 无 1 有红包到倒计时
         * liveinfo:    直播间星币升级信息
         * nouveauricheurl:    酷炫进场 url
         */
        private String userlevel;      //主播等级
        private String livelevel;
        private String pklevel;
        /**
         * Set only through setLiveinfo. LiveinfoBean is not Parcelable, and ResultBean's parcel
         * methods skip this field.
         */
        private LiveinfoBean liveinfo;
        private String livestate;
        private String usercount;//人数
        /**
         * Not parcelled. Example: a ResultBean with usercount "10" and a two-entry userlist comes
         * out of a parcel with usercount "10" and userlist null.
         */
        private List<UserlistBean> userlist;
        private String diamand;
        private String comperescore;
        private String hourstarrank;
        private String hourstar;
        private String showactgift;
        private String isbox;
        /**
         * These public switch and URL strings are read and written directly rather than through
         * accessors. Like trueloveinfo below, they are left out of the parcel.
         */
        public String nouveauricheurl;
        public String anchorlist;
        public String charmlist;
        public String passlist;
        public String pklist;
        public TrueLoveInfo trueloveinfo;
        /**
         * Reads the eleven strings in writeToParcel's order, userlevel first and isbox last. A
         * newly parcelled field must be added at the same position in both methods, or every later
         * value lands in the wrong field.
         */
        protected ResultBean(Parcel in) {
            userlevel = in.readString();
            livelevel = in.readString();
            pklevel = in.readString();
            livestate = in.readString();
            usercount = in.readString();
            diamand = in.readString();
            comperescore = in.readString();
            hourstarrank = in.readString();
            hourstar = in.readString();
            showactgift = in.readString();
            isbox = in.readString();
        }

        /**
         * Reached from the outer constructor's readParcelable, which locates it through
         * ResultBean's class loader.
         */
        public static final Creator<ResultBean> CREATOR = new Creator<ResultBean>() {
            @Override
            public ResultBean createFromParcel(Parcel in) {
                return new ResultBean(in);
            }

            @Override
            public ResultBean[] newArray(int size) {
                return new ResultBean[size];
            }
        };

        public String getUserlevel() {
            return userlevel;
        }

        public void setUserlevel(String userlevel) {
            this.userlevel = userlevel;
        }

        public String getLivelevel() {
            return livelevel;
        }

        public void setLivelevel(String livelevel) {
            this.livelevel = livelevel;
        }

        public String getPklevel() {
            return pklevel;
        }

        public void setPklevel(String pklevel) {
            this.pklevel = pklevel;
        }

        public LiveinfoBean getLiveinfo() {
            return liveinfo;
        }

        public void setLiveinfo(LiveinfoBean liveinfo) {
            this.liveinfo = liveinfo;
        }

        public String getLivestate() {
            return livestate;
        }

        public void setLivestate(String livestate) {
            this.livestate = livestate;
        }

        public String getUsercount() {
            return usercount;
        }

        public void setUsercount(String usercount) {
            this.usercount = usercount;
        }

        public String getDiamand() {
            return diamand;
        }

        public void setDiamand(String diamand) {
            this.diamand = diamand;
        }

        public String getComperescore() {
            return comperescore;
        }

        public void setComperescore(String comperescore) {
            this.comperescore = comperescore;
        }

        public String getHourstarrank() {
            return hourstarrank;
        }

        public void setHourstarrank(String hourstarrank) {
            this.hourstarrank = hourstarrank;
        }

        public String getHourstar() {
            return hourstar;
        }

        public void setHourstar(String hourstar) {
            this.hourstar = hourstar;
        }

        public String getShowactgift() {
            return showactgift;
        }

        public void setShowactgift(String showactgift) {
            this.showactgift = showactgift;
        }

        public String getIsbox() {
            return isbox;
        }

        public void setIsbox(String isbox) {
            this.isbox = isbox;
        }

        /**
         * Returns the stored list itself, so any change the caller makes also shows in this bean.
         * It is null until set, and after unparcelling.
         */
        public List<UserlistBean> getUserlist() {
            return userlist;
        }

        public void setUserlist(List<UserlistBean> userlist) {
            this.userlist = userlist;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order defines the layout the constructor reads back. The outer bean writes this
            // block after its own four strings, so it sits at the end of that parcel.
            dest.writeString(userlevel);
            dest.writeString(livelevel);
            dest.writeString(pklevel);
            dest.writeString(livestate);
            dest.writeString(usercount);
            dest.writeString(diamand);
            dest.writeString(comperescore);
            dest.writeString(hourstarrank);
            dest.writeString(hourstar);
            dest.writeString(showactgift);
            dest.writeString(isbox);
        }

        /**
         * Holds six public strings with no accessors, so they are read and written directly. It is
         * not Parcelable.
         */
        public static class TrueLoveInfo{
            public String process;
            public String level;
            public String totalcount;
            public String giftname;
            public String totallevel;
            public String giftcount;
        }
        /**
         * Room level and PK details. It is not Parcelable, so ResultBean does not parcel it. Its
         * livelevel and pklevel are separate from ResultBean's fields of the same names, and
         * nothing here keeps them in sync.
         */
        public static class LiveinfoBean {
            private String livelevel;
            private String livelevelstar;
            private String nextlivelevelstardiff;
            private String pklevel;
            private String pkrankurl;

            public String getPklevel() {
                return pklevel;
            }

            public void setPklevel(String pklevel) {
                this.pklevel = pklevel;
            }

            public String getPkrankurl() {
                return pkrankurl;
            }

            public void setPkrankurl(String pkrankurl) {
                this.pkrankurl = pkrankurl;
            }

            public String getLivelevel() {
                return livelevel;
            }

            public void setLivelevel(String livelevel) {
                this.livelevel = livelevel;
            }

            public String getLivelevelstar() {
                return livelevelstar;
            }

            public void setLivelevelstar(String livelevelstar) {
                this.livelevelstar = livelevelstar;
            }

            public String getNextlivelevelstardiff() {
                return nextlivelevelstardiff;
            }

            public void setNextlivelevelstardiff(String nextlivelevelstardiff) {
                this.nextlivelevelstardiff = nextlivelevelstardiff;
            }
        }

        /**
         * One audience entry. Flags such as sendcost and hidestate are strings, so test them with
         * equals, e.g. "1".equals(getHidestate()), which also returns false when the value is
         * null.
         */
        public static class UserlistBean {
            /**
             * uid : 用户uid
             * nickname : 用户昵称
             * avatar : 用户头像url
             * levelimg:直播间等级icon
             * sendcost:是否送过礼物 0:否 1:是
             * livelevel:贡献等级
             * hidestate:隐身状态, 0:未开隐身 1:以开
             */
            private String avatar;
            private String uid;
            private String nickname;
            private String levelimg;
            private String sendcost;
            private String livelevel;
            private String hidestate;//0:未开隐身 1:以开
            private String iscompany;
            private String ismanage;

            public String getIscompany() {
                return iscompany;
            }

            public void setIscompany(String iscompany) {
                this.iscompany = iscompany;
            }

            public String getIsmanage() {
                return ismanage;
            }

            public void setIsmanage(String ismanage) {
                this.ismanage = ismanage;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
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

            public String getLevelimg() {
                return levelimg;
            }

            public void setLevelimg(String levelimg) {
                this.levelimg = levelimg;
            }

            public String getSendcost() {
                return sendcost;
            }

            public void setSendcost(String sendcost) {
                this.sendcost = sendcost;
            }

            public String getLivelevel() {
                return livelevel;
            }

            public void setLivelevel(String livelevel) {
                this.livelevel = livelevel;
            }

            public String getHidestate() {
                return hidestate;
            }

            public void setHidestate(String hidestate) {
                this.hidestate = hidestate;
            }
        }
    }
}
