/*
 * Holds one page of another user's posts as a list of ListBean entries. Each entry has an id,
 * title, cover image, picture list, time, counts and whether the viewer liked it. The counts are
 * text and islike is an int, so a like toggle must change islike and likecount separately.
 */
package com.live.paopao.bean;

import java.util.List;

/**
 * One page of another user's posts.
 */
public class UserDynamicList {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String id;
        private String sharetitle;
        private String shareimg;
        /**
         * Picture URLs of the post, kept apart from the single shareimg; null until set.
         */
        private List<String> imglist;
        private String inserttime;
        /**
         * Counts are kept as text. To add one on a like, parse, add and write back, e.g. "4"
         * becomes "5".
         */
        private String likecount;
        private String commentcount;
        /** 1 when the viewer has liked the post, 0 otherwise. */
        private int islike;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSharetitle() {
            return sharetitle;
        }

        public void setSharetitle(String sharetitle) {
            this.sharetitle = sharetitle;
        }

        public String getShareimg() {
            return shareimg;
        }

        public void setShareimg(String shareimg) {
            this.shareimg = shareimg;
        }

        public List<String> getImglist() {
            return imglist;
        }

        public void setImglist(List<String> imglist) {
            this.imglist = imglist;
        }

        public String getInserttime() {
            return inserttime;
        }

        public void setInserttime(String inserttime) {
            this.inserttime = inserttime;
        }

        public String getLikecount() {
            return likecount;
        }

        public void setLikecount(String likecount) {
            this.likecount = likecount;
        }

        public String getCommentcount() {
            return commentcount;
        }

        public void setCommentcount(String commentcount) {
            this.commentcount = commentcount;
        }

        public int getIslike() {
            return islike;
        }

        /**
         * Only flips the flag and leaves likecount unchanged, so call setLikecount as well.
         */
        public void setIslike(int islike) {
            this.islike = islike;
        }
    }
}
