/*
 * Holds a nested reply: four status strings at the top and one ResultBean that groups everything
 * else. ResultBean in turn holds separate holders for userinfo, compereinfo, roominfo, pkinfo,
 * livegiftprocess, trueloveinfo and looklivetask, plus loose strings and a quickwords list. None
 * of the types computes or checks anything; each only stores what it is given. Every field stays
 * null, 0 or false until a setter or, for public fields, a direct assignment fills it. Callers
 * reach inner data through chained getters, and any hop can return null.
 */
package com.live.paopao.live.bean;

import com.live.paopao.lives.bean.PkLiveRankBean;
import com.live.paopao.lives.bean.QuickwordsBean;
import com.live.paopao.lives.bean.ShareinfoBean;

import java.io.Serializable;
import java.util.List;

/**
 * It carries two pairs of status strings side by side, rescode with resmsg and code with msg, and
 * nothing links or validates one pair against the other.
 */
public class AudienceEnterLiveBean {

    /**
     * All four status values are plain strings, so any numeric code must be compared as text or
     * parsed by the caller.
     */
    private String rescode;
    private String resmsg;
    private String code;
    private String msg;
    /**
     * This is null until setResult runs, and every read of the inner holders goes through it, so
     * callers should check it before chaining getters.
     */
    private ResultBean result;

    /**
     * It is declared on the outer class but held by ResultBean through looklivetask. Being a
     * static nested class, it can be created without an outer instance. Its three fields are
     * public and have no accessors, so code reads and writes them directly.
     */
    public static class Looklivetask{
        /**
         * Like every count in this file it is kept as a string, so any arithmetic needs a parse by
         * the caller.
         */
        public String nextmustcount;
        //-----是否完成 0未完成 1已完成
        public String hasfinish;
        /**
         * A string id with no tie to hasfinish or nextmustcount beyond sharing the same object.
         */
        public String taskid;
    }

    public ResultBean getResult() {
        return result;
    }

    /**
     * Replaces the whole ResultBean reference; nothing is merged with a previous value.
     */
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

    /**
     * It mixes fourteen private fields, reached only through accessors, with six public fields
     * that also have accessors. Those six can therefore change either way, so a setter is not a
     * single point at which all writes can be watched.
     */
    public static class ResultBean {

        /**
         * userinfo, compereinfo, roominfo and pkinfo are each null until set. Their getters return
         * the stored object itself, so edits made through a returned holder change this one.
         */
        private UserinfoBean userinfo;
        private CompereinfoBean compereinfo;
        private RoominfoBean roominfo;
        /**
         * It is kept as text next to pkinfo, and nothing here makes pkinfo depend on it. pkinfo
         * can be null or filled whatever ispk holds.
         */
        private String ispk;
        private PkinfoBean pkinfo;
        /**
         * ShareinfoBean, PkLiveRankBean and QuickwordsBean come from the lives.bean package; this
         * class only stores references to them.
         */
        private ShareinfoBean shareinfo;
        /**
         * isopenfreegift and freegifttime are strings with no parsing or range check here, and
         * they are stored independently of each other.
         */
        private String isopenfreegift;
        private String freegifttime;
        /**
         * It is stored separately from livegiftprocess: setting one never sets or clears the
         * other, so they can disagree.
         */
        private String showlivegiftprocess;
        /**
         * It uses the outer Looklivetask class, the one nested type here that is declared outside
         * ResultBean.
         */
        private Looklivetask looklivetask;
        //------进度条
        private LivegiftprocessBean livegiftprocess;
        /**
         * pkyuyanurl and pkyuyanimg are two independent strings; their accessors sit below
         * LivegiftprocessBean rather than with the other accessors.
         */
        private String pkyuyanurl;
        //-----pk鱼眼图片
        private String pkyuyanimg;
        /**
         * It may be null or empty. getQuickwords hands back this same list object, not a copy, so
         * changes made through it show up here.
         */
        private List<QuickwordsBean> quickwords;
        /**
         * trueloveinfo and the five strings after it are public, so code can read or write them
         * without going through the accessors below.
         */
        public TrueLoveInfo trueloveinfo;
        public String pklist;
        public String anchorlist;
        public String passlist;
        public String charmlist;
        public String nouveauricheurl;
        public Looklivetask getLooklivetask() {
            return looklivetask;
        }

        public void setLooklivetask(Looklivetask looklivetask) {
            this.looklivetask = looklivetask;
        }

        public String getNouveauricheurl() {
            return nouveauricheurl;
        }

        public void setNouveauricheurl(String nouveauricheurl) {
            this.nouveauricheurl = nouveauricheurl;
        }

        public String getCharmlist() {
            return charmlist;
        }

        public void setCharmlist(String charmlist) {
            this.charmlist = charmlist;
        }

        public String getPklist() {
            return pklist;
        }

        public void setPklist(String pklist) {
            this.pklist = pklist;
        }

        public String getAnchorlist() {
            return anchorlist;
        }

        public void setAnchorlist(String anchorlist) {
            this.anchorlist = anchorlist;
        }

        public String getPasslist() {
            return passlist;
        }

        public void setPasslist(String passlist) {
            this.passlist = passlist;
        }

        public TrueLoveInfo getTrueloveinfo() {
            return trueloveinfo;
        }

        public void setTrueloveinfo(TrueLoveInfo trueloveinfo) {
            this.trueloveinfo = trueloveinfo;
        }


        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public void setUserinfo(UserinfoBean userinfo) {
            this.userinfo = userinfo;
        }

        public CompereinfoBean getCompereinfo() {
            return compereinfo;
        }

        public void setCompereinfo(CompereinfoBean compereinfo) {
            this.compereinfo = compereinfo;
        }

        public RoominfoBean getRoominfo() {
            return roominfo;
        }

        public void setRoominfo(RoominfoBean roominfo) {
            this.roominfo = roominfo;
        }

        public String getIspk() {
            return ispk;
        }

        public void setIspk(String ispk) {
            this.ispk = ispk;
        }

        public PkinfoBean getPkinfo() {
            return pkinfo;
        }

        public void setPkinfo(PkinfoBean pkinfo) {
            this.pkinfo = pkinfo;
        }

        public ShareinfoBean getShareinfo() {
            return shareinfo;
        }

        public void setShareinfo(ShareinfoBean shareinfo) {
            this.shareinfo = shareinfo;
        }

        public List<QuickwordsBean> getQuickwords() {
            return quickwords;
        }

        public void setQuickwords(List<QuickwordsBean> quickwords) {
            this.quickwords = quickwords;
        }

        public String getIsopenfreegift() {
            return isopenfreegift;
        }

        public void setIsopenfreegift(String isopenfreegift) {
            this.isopenfreegift = isopenfreegift;
        }

        public String getFreegifttime() {
            return freegifttime;
        }

        public void setFreegifttime(String freegifttime) {
            this.freegifttime = freegifttime;
        }

        public String getShowlivegiftprocess() {
            return showlivegiftprocess;
        }

        public void setShowlivegiftprocess(String showlivegiftprocess) {
            this.showlivegiftprocess = showlivegiftprocess;
        }

        public LivegiftprocessBean getLivegiftprocess() {
            return livegiftprocess;
        }

        public void setLivegiftprocess(LivegiftprocessBean livegiftprocess) {
            this.livegiftprocess = livegiftprocess;
        }

        /**
         * Pairs todaygiftcount with a list of per-entry giftcount values. All of them are strings,
         * so a caller that sums or compares them must parse each one. Nothing checks that the
         * entries agree with todaygiftcount.
         */
        public static class LivegiftprocessBean {
            /**
             * todaygiftcount : n
             * list : [{"giftcount":n},...]
             */

            private String todaygiftcount;
            /**
             * This is null until setList runs, and getList returns this same list. A null list and
             * an empty list are therefore different states that a caller must handle.
             */
            private List<ListBean> list;

            public String getTodaygiftcount() {
                return todaygiftcount;
            }

            public void setTodaygiftcount(String todaygiftcount) {
                this.todaygiftcount = todaygiftcount;
            }

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            /**
             * Holds one giftcount string per list entry and nothing else.
             */
            public static class ListBean {
                /**
                 * giftcount : n
                 */

                private String giftcount;

                public String getGiftcount() {
                    return giftcount;
                }

                public void setGiftcount(String giftcount) {
                    this.giftcount = giftcount;
                }
            }
        }

        public String getPkyuyanurl() {
            return pkyuyanurl;
        }

        public void setPkyuyanurl(String pkyuyanurl) {
            this.pkyuyanurl = pkyuyanurl;
        }

        public String getPkyuyanimg() {
            return pkyuyanimg;
        }

        public void setPkyuyanimg(String pkyuyanimg) {
            this.pkyuyanimg = pkyuyanimg;
        }

        /**
         * Most fields are strings, but logincount is an int and SpecialFreeGiftBagState is a
         * boolean, so those two default to 0 and false rather than null when never set.
         */
        public static class UserinfoBean {

            private String diamand;
            private String level;
            private String livelevel;
            private String ismanage;
            private String ispay;
            private String hidestate;
            private String iscompany;
            private String isfansteam;
            private String seatid;
            private String autosaymsg;
            private String followmsg;
            /**
             * As a primitive int, an unset value reads as 0 and cannot be told apart from a real
             * zero.
             */
            private int logincount;
            private boolean SpecialFreeGiftBagState;
            private String qipao;
            private String specialeffects;
            /**
             * monthTag and weekTag are the only camel-case field names in this class, and their
             * accessors follow the same spelling.
             */
            private String monthTag;
            private String weekTag;

            public String getDiamand() {
                return diamand;
            }

            public void setDiamand(String diamand) {
                this.diamand = diamand;
            }

            public String getLevel() {
                return level;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public String getLivelevel() {
                return livelevel;
            }

            public void setLivelevel(String livelevel) {
                this.livelevel = livelevel;
            }

            public String getIsmanage() {
                return ismanage;
            }

            public void setIsmanage(String ismanage) {
                this.ismanage = ismanage;
            }

            public String getIspay() {
                return ispay;
            }

            public void setIspay(String ispay) {
                this.ispay = ispay;
            }

            public String getHidestate() {
                return hidestate;
            }

            public void setHidestate(String hidestate) {
                this.hidestate = hidestate;
            }

            public String getIscompany() {
                return iscompany;
            }

            public void setIscompany(String iscompany) {
                this.iscompany = iscompany;
            }

            public String getIsfansteam() {
                return isfansteam;
            }

            public void setIsfansteam(String isfansteam) {
                this.isfansteam = isfansteam;
            }

            public String getSeatid() {
                return seatid;
            }

            public void setSeatid(String seatid) {
                this.seatid = seatid;
            }

            public String getAutosaymsg() {
                return autosaymsg;
            }

            public void setAutosaymsg(String autosaymsg) {
                this.autosaymsg = autosaymsg;
            }

            public String getFollowmsg() {
                return followmsg;
            }

            public void setFollowmsg(String followmsg) {
                this.followmsg = followmsg;
            }

            public int getLogincount() {
                return logincount;
            }

            public void setLogincount(int logincount) {
                this.logincount = logincount;
            }

            public boolean isSpecialFreeGiftBagState() {
                return SpecialFreeGiftBagState;
            }

            public void setSpecialFreeGiftBagState(boolean specialFreeGiftBagState) {
                // The field name starts with a capital while the parameter starts lowercase; the
                // names differ, so this assignment reaches the field without a this prefix.
                SpecialFreeGiftBagState = specialFreeGiftBagState;
            }

            public String getQipao() {
                return qipao;
            }

            public void setQipao(String qipao) {
                this.qipao = qipao;
            }

            public String getSpecialeffects() {
                return specialeffects;
            }

            public void setSpecialeffects(String specialeffects) {
                this.specialeffects = specialeffects;
            }

            public String getMonthTag() {
                return monthTag;
            }

            public void setMonthTag(String monthTag) {
                this.monthTag = monthTag;
            }

            public String getWeekTag() {
                return weekTag;
            }

            public void setWeekTag(String weekTag) {
                this.weekTag = weekTag;
            }
        }

        /**
         * Twelve string fields, each with a getter and setter. The accessors for fansteamname come
         * first, but the order has no effect.
         */
        public static class CompereinfoBean {

            private String uid;
            private String nickname;
            private String avatar;
            private String level;
            private String livecity;
            private String livetitle;
            private String score;
            /**
             * isfollow and isguard are strings, so callers compare text. guardlevel is stored
             * separately, and nothing here ties it to isguard.
             */
            private String isfollow;
            private String fansteamname;
            private String isguard;
            private String guardlevel;
            private String livecover;

            public String getFansteamname() {
                return fansteamname;
            }

            public void setFansteamname(String fansteamname) {
                this.fansteamname = fansteamname;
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

            public String getLevel() {
                return level;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public String getLivecity() {
                return livecity;
            }

            public void setLivecity(String livecity) {
                this.livecity = livecity;
            }

            public String getLivetitle() {
                return livetitle;
            }

            public void setLivetitle(String livetitle) {
                this.livetitle = livetitle;
            }

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public String getIsfollow() {
                return isfollow;
            }

            public void setIsfollow(String isfollow) {
                this.isfollow = isfollow;
            }

            public String getIsguard() {
                return isguard;
            }

            public void setIsguard(String isguard) {
                this.isguard = isguard;
            }

            public String getGuardlevel() {
                return guardlevel;
            }

            public void setGuardlevel(String guardlevel) {
                this.guardlevel = guardlevel;
            }

            public String getLivecover() {
                return livecover;
            }

            public void setLivecover(String livecover) {
                this.livecover = livecover;
            }
        }

        /**
         * Five strings. usercount and livelength are text like the other numbers in this file, and
         * the accessors for livelogid come after those for livelength.
         */
        public static class RoominfoBean {

            private String roomid;
            private String usercount;
            private String liveurl;
            private String livelogid;
            private String livelength;

            public String getRoomid() {
                return roomid;
            }

            public void setRoomid(String roomid) {
                this.roomid = roomid;
            }

            public String getUsercount() {
                return usercount;
            }

            public void setUsercount(String usercount) {
                this.usercount = usercount;
            }

            public String getLiveurl() {
                return liveurl;
            }

            public void setLiveurl(String liveurl) {
                this.liveurl = liveurl;
            }

            public String getLivelength() {
                return livelength;
            }

            public void setLivelength(String livelength) {
                this.livelength = livelength;
            }

            public String getLivelogid() {
                return livelogid;
            }

            public void setLivelogid(String livelogid) {
                this.livelogid = livelogid;
            }
        }

        /**
         * Fourteen strings plus one PkLiveRankBean. Values come in from/to pairs such as
         * fromlivestar and tolivestar, and nothing here checks that winuid equals startliveuid or
         * touid.
         */
        public static class PkinfoBean {

            private String pkid;
            private String pktype;
            private String pkstate;
            private String time;
            private String frompklevel;
            private String winuid;
            private String startliveuid;
            private String fromlivestar;
            private String tolivestar;
            private String touid;
            private String toroomid;
            private String tonick;
            private String toavatar;
            private String toliveurl;
            /**
             * The field name starts with a capital, and setPkLiveContributorRank's parameter has
             * exactly the same name. The setter must keep its this prefix; without it, the
             * parameter would be assigned to itself and the field would stay null.
             */
            private PkLiveRankBean PkLiveContributorRank;

            public String getPkid() {
                return pkid;
            }

            public void setPkid(String pkid) {
                this.pkid = pkid;
            }

            public String getPktype() {
                return pktype;
            }

            public void setPktype(String pktype) {
                this.pktype = pktype;
            }

            public String getPkstate() {
                return pkstate;
            }

            public void setPkstate(String pkstate) {
                this.pkstate = pkstate;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getFrompklevel() {
                return frompklevel;
            }

            public void setFrompklevel(String frompklevel) {
                this.frompklevel = frompklevel;
            }

            public String getWinuid() {
                return winuid;
            }

            public void setWinuid(String winuid) {
                this.winuid = winuid;
            }

            public String getStartliveuid() {
                return startliveuid;
            }

            public void setStartliveuid(String startliveuid) {
                this.startliveuid = startliveuid;
            }

            public String getFromlivestar() {
                return fromlivestar;
            }

            public void setFromlivestar(String fromlivestar) {
                this.fromlivestar = fromlivestar;
            }

            public String getTolivestar() {
                return tolivestar;
            }

            public void setTolivestar(String tolivestar) {
                this.tolivestar = tolivestar;
            }

            public String getTouid() {
                return touid;
            }

            public void setTouid(String touid) {
                this.touid = touid;
            }

            public String getToroomid() {
                return toroomid;
            }

            public void setToroomid(String toroomid) {
                this.toroomid = toroomid;
            }

            public String getTonick() {
                return tonick;
            }

            public void setTonick(String tonick) {
                this.tonick = tonick;
            }

            public String getToavatar() {
                return toavatar;
            }

            public void setToavatar(String toavatar) {
                this.toavatar = toavatar;
            }

            public String getToliveurl() {
                return toliveurl;
            }

            public void setToliveurl(String toliveurl) {
                this.toliveurl = toliveurl;
            }

            public PkLiveRankBean getPkLiveContributorRank() {
                return PkLiveContributorRank;
            }

            public void setPkLiveContributorRank(PkLiveRankBean PkLiveContributorRank) {
                this.PkLiveContributorRank = PkLiveContributorRank;
            }
        }

        /**
         * Of the classes in this file, only this one implements Serializable, so it can be written
         * out on its own even though ResultBean, which holds it, does not. With no
         * serialVersionUID declared, the runtime derives one from the class structure, so adding
         * or renaming members changes that id.
         */
        public static class TrueLoveInfo implements Serializable {

            /**
             * The fields are public and also have accessors. All six are Strings, which keeps the
             * whole object serializable.
             */
            public String level;
            public String process;
            public String giftname;
            public String giftcount;
            public String totalcount;
            public String totallevel;

            public String getLevel() {
                return level;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public String getProcess() {
                return process;
            }

            public void setProcess(String process) {
                this.process = process;
            }

            public String getGiftname() {
                return giftname;
            }

            public void setGiftname(String giftname) {
                this.giftname = giftname;
            }

            public String getGiftcount() {
                return giftcount;
            }

            public void setGiftcount(String giftcount) {
                this.giftcount = giftcount;
            }

            public String getTotalcount() {
                return totalcount;
            }

            public void setTotalcount(String totalcount) {
                this.totalcount = totalcount;
            }

            public String getTotallevel() {
                return totallevel;
            }

            public void setTotallevel(String totallevel) {
                this.totallevel = totallevel;
            }
        }

    }
}
