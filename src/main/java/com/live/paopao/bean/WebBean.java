/*
 * Holds a large set of mostly string settings, many of them named as URLs, texts or show flags,
 * together with an UpData version record, a SharebjimgBean of three image lists and a list of
 * PaysitelistBean entries. Each field has a plain getter and setter with no checks or defaults, so
 * any unset value reads null. Flag-like fields such as issign or showgc stay strings that callers
 * must compare themselves. Unlike Wallet, it is not Parcelable and has only the default
 * constructor. Its only logic is toString, which joins part of the fields into one line.
 */
package com.live.paopao.bean;

import java.util.List;

public class WebBean {

    /**
     * A nested version record that stays null until setUpdatever runs, so callers need a null
     * check before reading its remark, ver or storeurl.
     */
    private UpData updatever;
    private String shenmirenavatar;
    private String indextaskurl;
    private String redbagtask;
    private String earnmoneyurl;
    private String jzlzsurl;
    private String indexurl;
    private String bookurl;
    private String treeurl;
    private String androidshareurl;
    private String iosshareurl;
    private String shareimg;
    private String sharecontent;
    private String sharetitle;
    /**
     * apkver, apkurl and apkremark are separate strings with no link to updatever; setting one
     * group does not change the other.
     */
    private String apkver;
    private String apkurl;
    private String apkremark;
    private String xybxurl;
    private String carurl;
    private String guessurl;
    private String videoguessurl;
    private String sysmsg;
    private String forbidmsg;
    private String iossdk;
    private String selfgoulnk;
    /**
     * These flag-like values are kept as text and nothing here maps them to booleans, so each
     * caller decides which string means on.
     */
    private String issign;
    private String showhf;
    private String showy;
    private String showgc;
    private String gcurl;
    private String iosver;
    private SharebjimgBean sharebjimg;
    private String gzhid;
    private String quitboxpayimg;
    private String indextype;
    private String iosupdateurl;
    private String livegonggao;
    private String livelotteryurl;
    private String show1v1game;
    private String iospayhelpurl;
    private String androidfileurl;
    private String liveeggurl;
    private String gonggaourl;
    private String livestandard;
    /**
     * Kept apart from the image fields: nothing here prefixes imgdomain onto shareimg or any img
     * value, so any joining is left to the caller.
     */
    private String imgdomain;
    private String agoraappid;
    private String userxieyi;
    private String payvipurl;
    private String livepayurl;
    private String userstandard;
    private String rechargetwo;
    private String registerxieyi;
    /**
     * Stored and returned by reference through setPaysitelist and getPaysitelist, so edits to the
     * list are shared with whoever passed it in.
     */
    private List<PaysitelistBean> paysitelist;

    /**
     * Returns the same UpData object that was set, so changes made through its setters are seen by
     * every holder of this WebBean.
     */
    public UpData getUpdatever() {
        return updatever;
    }

    public void setUpdatever(UpData updatever) {
        this.updatever = updatever;
    }

   /**
    * A version record with remark, ver and storeurl, all strings. It offers no way to compare ver
    * values, and comparing them as strings misorders them: "1.10".compareTo("1.9") is negative
    * because '1' sorts before '9', so parse the parts before comparing.
    */
   public static class UpData{
        private String remark;
        private String ver;

       public String getRemark() {
           return remark;
       }

       public void setRemark(String remark) {
           this.remark = remark;
       }

       public String getVer() {
           return ver;
       }

       public void setVer(String ver) {
           this.ver = ver;
       }

       public String getStoreurl() {
           return storeurl;
       }

       public void setStoreurl(String storeurl) {
           this.storeurl = storeurl;
       }

       /**
        * This field is declared after its accessors, but field order in the source does not affect
        * access in Java, so getStoreurl and setStoreurl work like the other accessors.
        */
       private String storeurl;
    }

    public String getPayvipurl() {
        return payvipurl;
    }

    public void setPayvipurl(String payvipurl) {
        this.payvipurl = payvipurl;
    }

    public String getLivepayurl() {
        return livepayurl;
    }

    public void setLivepayurl(String livepayurl) {
        this.livepayurl = livepayurl;
    }

    /**
     * Accessor pairs in this class are not always adjacent (getUserstandard, then the rechargetwo
     * pair, then setUserstandard), so pair them by name rather than position when editing.
     */
    public String getUserstandard() {
        return userstandard;
    }

    public String getRechargetwo() {
        return rechargetwo;
    }

    public void setRechargetwo(String rechargetwo) {
        this.rechargetwo = rechargetwo;
    }

    public void setUserstandard(String userstandard) {
        this.userstandard = userstandard;
    }

    public String getImgdomain() {
        return imgdomain;
    }

    public String getAgoraappid() {
        return agoraappid;
    }

    public void setAgoraappid(String agoraappid) {
        this.agoraappid = agoraappid;
    }

    public void setImgdomain(String imgdomain) {
        this.imgdomain = imgdomain;
    }

    public String getQuitboxpayimg() {
        return quitboxpayimg;
    }

    public void setQuitboxpayimg(String quitboxpayimg) {
        this.quitboxpayimg = quitboxpayimg;
    }

    public String getGcurl() {
        return gcurl;
    }

    public void setGcurl(String gcurl) {
        this.gcurl = gcurl;
    }

    public String getGzhid() {
        return gzhid;
    }

    public void setGzhid(String gzhid) {
        this.gzhid = gzhid;
    }

    public String getIndexurl() {
        return indexurl;
    }

    public void setIndexurl(String indexurl) {
        this.indexurl = indexurl;
    }

    public String getBookurl() {
        return bookurl;
    }

    public void setBookurl(String bookurl) {
        this.bookurl = bookurl;
    }

    public String getTreeurl() {
        return treeurl;
    }

    public void setTreeurl(String treeurl) {
        this.treeurl = treeurl;
    }

    public String getAndroidshareurl() {
        return androidshareurl;
    }

    public void setAndroidshareurl(String androidshareurl) {
        this.androidshareurl = androidshareurl;
    }

    public String getIosshareurl() {
        return iosshareurl;
    }

    public void setIosshareurl(String iosshareurl) {
        this.iosshareurl = iosshareurl;
    }

    public String getShareimg() {
        return shareimg;
    }

    public void setShareimg(String shareimg) {
        this.shareimg = shareimg;
    }

    public String getSharecontent() {
        return sharecontent;
    }

    public void setSharecontent(String sharecontent) {
        this.sharecontent = sharecontent;
    }

    public String getSharetitle() {
        return sharetitle;
    }

    public void setSharetitle(String sharetitle) {
        this.sharetitle = sharetitle;
    }

    public String getApkver() {
        return apkver;
    }

    public void setApkver(String apkver) {
        this.apkver = apkver;
    }

    public String getApkurl() {
        return apkurl;
    }

    public void setApkurl(String apkurl) {
        this.apkurl = apkurl;
    }

    public String getApkremark() {
        return apkremark;
    }

    public void setApkremark(String apkremark) {
        this.apkremark = apkremark;
    }

    public String getXybxurl() {
        return xybxurl;
    }

    public void setXybxurl(String xybxurl) {
        this.xybxurl = xybxurl;
    }

    public String getCarurl() {
        return carurl;
    }

    public String getUserxieyi() {
        return userxieyi;
    }

    public void setUserxieyi(String userxieyi) {
        this.userxieyi = userxieyi;
    }

    public void setCarurl(String carurl) {
        this.carurl = carurl;
    }

    public String getGuessurl() {
        return guessurl;
    }

    public void setGuessurl(String guessurl) {
        this.guessurl = guessurl;
    }

    public String getVideoguessurl() {
        return videoguessurl;
    }

    public void setVideoguessurl(String videoguessurl) {
        this.videoguessurl = videoguessurl;
    }

    public String getSysmsg() {
        return sysmsg;
    }

    public void setSysmsg(String sysmsg) {
        this.sysmsg = sysmsg;
    }

    public String getForbidmsg() {
        return forbidmsg;
    }

    public void setForbidmsg(String forbidmsg) {
        this.forbidmsg = forbidmsg;
    }

    public String getIossdk() {
        return iossdk;
    }

    public void setIossdk(String iossdk) {
        this.iossdk = iossdk;
    }

    public String getSelfgoulnk() {
        return selfgoulnk;
    }

    public void setSelfgoulnk(String selfgoulnk) {
        this.selfgoulnk = selfgoulnk;
    }

    public String getIssign() {
        return issign;
    }

    public void setIssign(String issign) {
        this.issign = issign;
    }

    public String getShowhf() {
        return showhf;
    }

    public void setShowhf(String showhf) {
        this.showhf = showhf;
    }

    public String getShowy() {
        return showy;
    }

    public void setShowy(String showy) {
        this.showy = showy;
    }

    public String getShowgc() {
        return showgc;
    }

    public void setShowgc(String showgc) {
        this.showgc = showgc;
    }

    public String getIosver() {
        return iosver;
    }

    public void setIosver(String iosver) {
        this.iosver = iosver;
    }

    public SharebjimgBean getSharebjimg() {
        return sharebjimg;
    }

    public void setSharebjimg(SharebjimgBean sharebjimg) {
        this.sharebjimg = sharebjimg;
    }

    public String getIndextype() {
        return indextype;
    }

    public void setIndextype(String indextype) {
        this.indextype = indextype;
    }

    public String getIosupdateurl() {
        return iosupdateurl;
    }

    public void setIosupdateurl(String iosupdateurl) {
        this.iosupdateurl = iosupdateurl;
    }

    public String getLivegonggao() {
        return livegonggao;
    }

    public void setLivegonggao(String livegonggao) {
        this.livegonggao = livegonggao;
    }

    public String getLivelotteryurl() {
        return livelotteryurl;
    }

    public void setLivelotteryurl(String livelotteryurl) {
        this.livelotteryurl = livelotteryurl;
    }

    public List<PaysitelistBean> getPaysitelist() {
        return paysitelist;
    }

    public void setPaysitelist(List<PaysitelistBean> paysitelist) {
        this.paysitelist = paysitelist;
    }

    public String getShenmirenavatar() {
        return shenmirenavatar;
    }

    public void setShenmirenavatar(String shenmirenavatar) {
        this.shenmirenavatar = shenmirenavatar;
    }

    public String getIndextaskurl() {
        return indextaskurl;
    }

    public void setIndextaskurl(String indextaskurl) {
        this.indextaskurl = indextaskurl;
    }

    public String getRedbagtask() {
        return redbagtask;
    }

    public void setRedbagtask(String redbagtask) {
        this.redbagtask = redbagtask;
    }

    public String getEarnmoneyurl() {
        return earnmoneyurl;
    }

    public String getJzlzsurl() {
        return jzlzsurl;
    }

    public void setJzlzsurl(String jzlzsurl) {
        this.jzlzsurl = jzlzsurl;
    }

    public void setEarnmoneyurl(String earnmoneyurl) {
        this.earnmoneyurl = earnmoneyurl;
    }

    public String getShow1v1game() {
        return show1v1game;
    }

    public void setShow1v1game(String show1v1game) {
        this.show1v1game = show1v1game;
    }

    public String getIospayhelpurl() {
        return iospayhelpurl;
    }

    public void setIospayhelpurl(String iospayhelpurl) {
        this.iospayhelpurl = iospayhelpurl;
    }

    public String getAndroidfileurl() {
        return androidfileurl;
    }

    public void setAndroidfileurl(String androidfileurl) {
        this.androidfileurl = androidfileurl;
    }

    public String getLiveeggurl() {
        return liveeggurl;
    }

    public void setLiveeggurl(String liveeggurl) {
        this.liveeggurl = liveeggurl;
    }

    public String getGonggaourl() {
        return gonggaourl;
    }

    public void setGonggaourl(String gonggaourl) {
        this.gonggaourl = gonggaourl;
    }

    public String getLivestandard() {
        return livestandard;
    }

    public void setLivestandard(String livestandard) {
        this.livestandard = livestandard;
    }

    public String getRegisterxieyi() {
        return registerxieyi;
    }

    public void setRegisterxieyi(String registerxieyi) {
        this.registerxieyi = registerxieyi;
    }

    /**
     * sharebjimg and paysitelist are appended without quotes. SharebjimgBean and PaysitelistBean
     * define no toString, so they print as class name and hash code, and the list prints as
     * brackets around such entries.
     */
    @Override
    public String toString() {
        // Prints fields in its own order, not declaration order, and leaves out updatever,
        // livestandard, imgdomain, agoraappid, userxieyi, payvipurl, livepayurl, userstandard,
        // rechargetwo and registerxieyi. A null string prints as the text null inside the quotes,
        // for example sysmsg='null'.
        return "WebBean{" +
                "shenmirenavatar='" + shenmirenavatar + '\'' +
                ", indextaskurl='" + indextaskurl + '\'' +
                ", redbagtask='" + redbagtask + '\'' +
                ", earnmoneyurl='" + earnmoneyurl + '\'' +
                ", jzlzsurl='" + jzlzsurl + '\'' +
                ", indexurl='" + indexurl + '\'' +
                ", bookurl='" + bookurl + '\'' +
                ", treeurl='" + treeurl + '\'' +
                ", androidshareurl='" + androidshareurl + '\'' +
                ", iosshareurl='" + iosshareurl + '\'' +
                ", shareimg='" + shareimg + '\'' +
                ", sharecontent='" + sharecontent + '\'' +
                ", sharetitle='" + sharetitle + '\'' +
                ", apkver='" + apkver + '\'' +
                ", apkurl='" + apkurl + '\'' +
                ", apkremark='" + apkremark + '\'' +
                ", xybxurl='" + xybxurl + '\'' +
                ", carurl='" + carurl + '\'' +
                ", guessurl='" + guessurl + '\'' +
                ", videoguessurl='" + videoguessurl + '\'' +
                ", sysmsg='" + sysmsg + '\'' +
                ", forbidmsg='" + forbidmsg + '\'' +
                ", iossdk='" + iossdk + '\'' +
                ", selfgoulnk='" + selfgoulnk + '\'' +
                ", issign='" + issign + '\'' +
                ", showhf='" + showhf + '\'' +
                ", showy='" + showy + '\'' +
                ", showgc='" + showgc + '\'' +
                ", gcurl='" + gcurl + '\'' +
                ", iosver='" + iosver + '\'' +
                ", sharebjimg=" + sharebjimg +
                ", gzhid='" + gzhid + '\'' +
                ", quitboxpayimg='" + quitboxpayimg + '\'' +
                ", indextype='" + indextype + '\'' +
                ", iosupdateurl='" + iosupdateurl + '\'' +
                ", livegonggao='" + livegonggao + '\'' +
                ", livelotteryurl='" + livelotteryurl + '\'' +
                ", liveeggurl='" + liveeggurl + '\'' +
                ", paysitelist=" + paysitelist +
                ", show1v1game='" + show1v1game + '\'' +
                ", iospayhelpurl='" + iospayhelpurl + '\'' +
                ", androidfileurl='" + androidfileurl + '\'' +
                ", gonggaourl='" + gonggaourl + '\'' +
                '}';
    }

    /**
     * Groups three image lists, homepage, redbag and invite, in which each element holds a single
     * img string; any of the lists may be null if never set.
     */
    public static class SharebjimgBean {
        private List<HomepageBean> homepage;
        private List<RedbagBean> redbag;
        private List<InviteBean> invite;

        public List<HomepageBean> getHomepage() {
            return homepage;
        }

        public void setHomepage(List<HomepageBean> homepage) {
            this.homepage = homepage;
        }

        public List<RedbagBean> getRedbag() {
            return redbag;
        }

        public void setRedbag(List<RedbagBean> redbag) {
            this.redbag = redbag;
        }

        public List<InviteBean> getInvite() {
            return invite;
        }

        public void setInvite(List<InviteBean> invite) {
            this.invite = invite;
        }

        /**
         * HomepageBean, RedbagBean and InviteBean have the same single img field but are distinct
         * types, so a List<RedbagBean> cannot be passed to setHomepage.
         */
        public static class HomepageBean {

            private String img;

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }
        }

        public static class RedbagBean {

            private String img;

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }
        }

        public static class InviteBean {

            private String img;

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }
        }
    }

    /**
     * Wraps one paysite string per entry; getPaysitelist returns the entries in the list's own
     * order, with no sorting or removal of duplicates.
     */
    public static class PaysitelistBean {

        private String paysite;

        public String getPaysite() {
            return paysite;
        }

        public void setPaysite(String paysite) {
            this.paysite = paysite;
        }
    }
}
