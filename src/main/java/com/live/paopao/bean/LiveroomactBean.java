/*
 * Holds a response with a code and a msg, plus a nested ResultBean that groups the data for a live
 * room: box, fansfire, an activity gift list, relation and live activity lists, an idogift entry
 * and a gift process block. Every leaf value is a String or a list of nested beans, and nothing is
 * parsed or checked, so callers compare and convert the strings themselves. The outer class and
 * three nested beans implement Parcelable by writing and reading their String fields in one fixed
 * order. Idogift, LiveActivity and Relationactivity use Serializable instead, and the rest
 * implement neither.
 */
package com.live.paopao.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * Parcelable wrapper whose parcel form carries only code and msg. result is not written, so an
 * instance rebuilt through CREATOR has result left null until setResult is called.
 */
public class LiveroomactBean implements Parcelable {
    /**
     * code and msg are raw strings with no default, and nothing here checks them, so the caller
     * decides what counts as success.
     */
    private String code;

    private String msg;
    /**
     * Filled only through setResult, because neither the Parcel constructor nor writeToParcel
     * touches it.
     */
    private ResultBean result;

    /**
     * Only declared constructor, so every instance starts from a Parcel. Reads code, then msg, in
     * the same order writeToParcel writes them. Swapping the two reads would put the message text
     * into code.
     */
    protected LiveroomactBean(Parcel in) {
        code = in.readString();
        msg = in.readString();
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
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
     * Any field added here must be read at the same position in the Parcel constructor. Otherwise
     * every later read shifts by one slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(msg);
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this static field up by the name CREATOR to rebuild instances. newArray only
     * allocates an array whose slots are all null.
     */
    public static final Creator<LiveroomactBean> CREATOR = new Creator<LiveroomactBean>() {
        @Override
        public LiveroomactBean createFromParcel(Parcel in) {
            return new LiveroomactBean(in);
        }

        @Override
        public LiveroomactBean[] newArray(int size) {
            return new LiveroomactBean[size];
        }
    };

    /**
     * Name-and-image pair held as ResultBean.idogift. It implements Serializable, not Parcelable,
     * so it can be stored with Java serialization but not written into a Parcel directly.
     */
    public static class Idogift implements Serializable {
        private String activityname;
        private String imgurl;

        public String getActivityname() {
            return activityname;
        }

        public void setActivityname(String activityname) {
            this.activityname = activityname;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }
    }

    /**
     * One entry of ResultBean.liveactivity. position is kept as a String, not a number, so any
     * numeric use must parse it first.
     */
    public static class LiveActivity implements Serializable {
        private String title;
        private String position;
        private String imgurl;
        private String activityurl;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public String getActivityurl() {
            return activityurl;
        }

        public void setActivityurl(String activityurl) {
            this.activityurl = activityurl;
        }
    }

    /**
     * Implements neither Parcelable nor Serializable, so it cannot be written into a Parcel or a
     * serialized stream as a whole. Only its Parcelable or Serializable members can be passed on
     * one by one.
     */
    public static class ResultBean {
        /**
         * showactgift, isbox and showfire are raw strings with no default, so each is null until
         * set, and comparisons on them are text comparisons.
         */
        private String showactgift;
        private String isbox;
        //        宝箱
        private BoxBean box;
        private String showfire;
        /**
         * Null until set; the Parcelable FansfireBean can be passed on alone even though this
         * holder cannot.
         */
        private FansfireBean fansfire;
        /**
         * The three lists are null when never set. The getters return the same list object, not a
         * copy, so changes made through a returned list alter this bean.
         */
        private List<ActivitygiftlistBean> activitygiftlist;
        private List<Relationactivity> relationactivity;
        private List<LiveActivity> liveactivity;
        private Idogift idogift;

        /**
         * Nothing ties showlivegiftprocess to livegiftprocess, so the bean can hold either one
         * without the other.
         */
        private String showlivegiftprocess;
        private LivegiftprocessBean livegiftprocess;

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

        public BoxBean getBox() {
            return box;
        }

        public void setBox(BoxBean box) {
            this.box = box;
        }

        public String getShowfire() {
            return showfire;
        }

        public void setShowfire(String showfire) {
            this.showfire = showfire;
        }

        public FansfireBean getFansfire() {
            return fansfire;
        }

        public void setFansfire(FansfireBean fansfire) {
            this.fansfire = fansfire;
        }

        public List<ActivitygiftlistBean> getActivitygiftlist() {
            return activitygiftlist;
        }

        public void setActivitygiftlist(List<ActivitygiftlistBean> activitygiftlist) {
            this.activitygiftlist = activitygiftlist;
        }

        public List<Relationactivity> getRelationactivity() {
            return relationactivity;
        }

        public void setRelationactivity(List<Relationactivity> relationactivity) {
            this.relationactivity = relationactivity;
        }

        public List<LiveActivity> getLiveactivity() {
            return liveactivity;
        }

        public void setLiveactivity(List<LiveActivity> liveactivity) {
            this.liveactivity = liveactivity;
        }

        public Idogift getIdogift() {
            return idogift;
        }

        public void setIdogift(Idogift idogift) {
            this.idogift = idogift;
        }

        /**
         * Gift entry with eight String fields. Its parcel layout is giftid, giftname, giftimg,
         * bgimg, linkurl, giftnum, dayrank, weekrank.
         */
        public static class ActivitygiftlistBean implements Parcelable {
            private String giftid;
            private String giftname;
            private String giftimg;
            private String bgimg;
            private String linkurl;
            /**
             * giftnum, dayrank and weekrank are kept as text, so any arithmetic or ranking on them
             * needs a parse by the caller.
             */
            private String giftnum;
            private String dayrank;

            public String getGiftid() {
                return giftid;
            }

            public void setGiftid(String giftid) {
                this.giftid = giftid;
            }

            public String getGiftname() {
                return giftname;
            }

            public void setGiftname(String giftname) {
                this.giftname = giftname;
            }

            public String getGiftimg() {
                return giftimg;
            }

            public void setGiftimg(String giftimg) {
                this.giftimg = giftimg;
            }

            public String getBgimg() {
                return bgimg;
            }

            public void setBgimg(String bgimg) {
                this.bgimg = bgimg;
            }

            public String getLinkurl() {
                return linkurl;
            }

            public void setLinkurl(String linkurl) {
                this.linkurl = linkurl;
            }

            public String getGiftnum() {
                return giftnum;
            }

            public void setGiftnum(String giftnum) {
                this.giftnum = giftnum;
            }

            public String getDayrank() {
                return dayrank;
            }

            public void setDayrank(String dayrank) {
                this.dayrank = dayrank;
            }

            public String getWeekrank() {
                return weekrank;
            }

            public void setWeekrank(String weekrank) {
                this.weekrank = weekrank;
            }

            /**
             * Declared after the accessors, but still the eighth value in the parcel layout, read
             * last and written last.
             */
            private String weekrank;

            /**
             * Reads the eight strings in the same order writeToParcel writes them. Dropping the
             * bgimg read, for example, would leave bgimg null and shift everything after it.
             * linkurl would then get the bgimg string, giftnum the linkurl string, and so on down
             * to weekrank.
             */
            protected ActivitygiftlistBean(Parcel in) {
                giftid = in.readString();
                giftname = in.readString();
                giftimg = in.readString();
                bgimg = in.readString();
                linkurl = in.readString();
                giftnum = in.readString();
                dayrank = in.readString();
                weekrank = in.readString();
            }

            /**
             * Write order must match the constructor's read order exactly; flags is not used.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(giftid);
                dest.writeString(giftname);
                dest.writeString(giftimg);
                dest.writeString(bgimg);
                dest.writeString(linkurl);
                dest.writeString(giftnum);
                dest.writeString(dayrank);
                dest.writeString(weekrank);
            }

            @Override
            public int describeContents() {
                return 0;
            }
            /**
             * Creator that Android finds by name; it rebuilds entries through the protected Parcel
             * constructor.
             */
            public static final Creator<ActivitygiftlistBean> CREATOR = new Creator<ActivitygiftlistBean>() {
                @Override
                public ActivitygiftlistBean createFromParcel(Parcel in) {
                    return new ActivitygiftlistBean(in);
                }

                @Override
                public ActivitygiftlistBean[] newArray(int size) {
                    return new ActivitygiftlistBean[size];
                }
            };
        }

        /**
         * Parcelable data behind ResultBean.box, holding seven strings. Its parcel layout is
         * lefttxt, text1, text2, righttxt, process, bgimg, pageurl.
         */
        public static class BoxBean implements Parcelable {
            private String lefttxt;
            private String text1;
            private String text2;
            private String righttxt;
            /**
             * process is a raw string, so a caller that treats it as a number must parse it and
             * handle null.
             */
            private String process;
            private String bgimg;
            private String pageurl;

            /**
             * Reads the seven strings in the write order of writeToParcel; any new field needs a
             * matching slot in both methods.
             */
            protected BoxBean(Parcel in) {
                lefttxt = in.readString();
                text1 = in.readString();
                text2 = in.readString();
                righttxt = in.readString();
                process = in.readString();
                bgimg = in.readString();
                pageurl = in.readString();
            }

            /**
             * Mirrors the constructor's read order one for one.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(lefttxt);
                dest.writeString(text1);
                dest.writeString(text2);
                dest.writeString(righttxt);
                dest.writeString(process);
                dest.writeString(bgimg);
                dest.writeString(pageurl);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<BoxBean> CREATOR = new Creator<BoxBean>() {
                @Override
                public BoxBean createFromParcel(Parcel in) {
                    return new BoxBean(in);
                }

                @Override
                public BoxBean[] newArray(int size) {
                    return new BoxBean[size];
                }
            };

            public String getLefttxt() {
                return lefttxt;
            }

            public void setLefttxt(String lefttxt) {
                this.lefttxt = lefttxt;
            }

            public String getText1() {
                return text1;
            }

            public void setText1(String text1) {
                this.text1 = text1;
            }

            public String getText2() {
                return text2;
            }

            public void setText2(String text2) {
                this.text2 = text2;
            }

            public String getRighttxt() {
                return righttxt;
            }

            public void setRighttxt(String righttxt) {
                this.righttxt = righttxt;
            }

            public String getProcess() {
                return process;
            }

            public void setProcess(String process) {
                this.process = process;
            }

            public String getBgimg() {
                return bgimg;
            }

            public void setBgimg(String bgimg) {
                this.bgimg = bgimg;
            }

            public String getPageurl() {
                return pageurl;
            }

            public void setPageurl(String pageurl) {
                this.pageurl = pageurl;
            }

        }

        /**
         * Parcelable data behind ResultBean.fansfire, with a parcel layout of firetxt, firerank,
         * bgimg, pageurl. The CREATOR sits before the accessors and writeToParcel sits last. Only
         * the order of the reads and writes decides the layout, not where the methods are placed.
         */
        public static class FansfireBean implements Parcelable {
            private String firetxt;
            /**
             * firerank is text, not a number.
             */
            private String firerank;
            private String bgimg;
            private String pageurl;

            /**
             * Reads firetxt, firerank, bgimg and pageurl, in the order writeToParcel at the end of
             * the class writes them.
             */
            protected FansfireBean(Parcel in) {
                firetxt = in.readString();
                firerank = in.readString();
                bgimg = in.readString();
                pageurl = in.readString();
            }

            public static final Creator<FansfireBean> CREATOR = new Creator<FansfireBean>() {
                @Override
                public FansfireBean createFromParcel(Parcel in) {
                    return new FansfireBean(in);
                }

                @Override
                public FansfireBean[] newArray(int size) {
                    return new FansfireBean[size];
                }
            };

            public String getFiretxt() {
                return firetxt;
            }

            public void setFiretxt(String firetxt) {
                this.firetxt = firetxt;
            }

            public String getFirerank() {
                return firerank;
            }

            public void setFirerank(String firerank) {
                this.firerank = firerank;
            }

            public String getBgimg() {
                return bgimg;
            }

            public void setBgimg(String bgimg) {
                this.bgimg = bgimg;
            }

            public String getPageurl() {
                return pageurl;
            }

            public void setPageurl(String pageurl) {
                this.pageurl = pageurl;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Same four fields in the same order as the Parcel constructor's reads.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(firetxt);
                dest.writeString(firerank);
                dest.writeString(bgimg);
                dest.writeString(pageurl);
            }
        }

        /**
         * Plain holder with a todaygiftcount string and a list of ListBean. It is neither
         * Parcelable nor Serializable, and nothing here sums or compares the counts.
         */
        public static class LivegiftprocessBean {
            private String todaygiftcount;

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
             * Declared after its accessors and null until set; getList returns this same list
             * object.
             */
            private List<ListBean> list;

            /**
             * Element of the list that holds a single giftcount string.
             */
            public static class ListBean {
                private String giftcount;

                public String getGiftcount() {
                    return giftcount;
                }

                public void setGiftcount(String giftcount) {
                    this.giftcount = giftcount;
                }
            }

        }

        /**
         * Serializable entry of the relationactivity list. type is a raw string, so any branching
         * on it is a text comparison by the caller.
         */
        public static class Relationactivity implements Serializable {
            private String activityname;

            public String getActivityname() {
                return activityname;
            }

            public void setActivityname(String activityname) {
                this.activityname = activityname;
            }

            public String getImgurl() {
                return imgurl;
            }

            public void setImgurl(String imgurl) {
                this.imgurl = imgurl;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getActivityurl() {
                return activityurl;
            }

            public void setActivityurl(String activityurl) {
                this.activityurl = activityurl;
            }

            /**
             * Declared after the accessors; placement has no effect on how these fields behave.
             */
            private String imgurl;
            private String type;
            private String activityurl;
        }

    }

}
