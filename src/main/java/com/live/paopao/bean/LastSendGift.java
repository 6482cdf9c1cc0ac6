package com.live.paopao.bean;

/**
 * Reply of gift/getlastgiftlist, filled by Gson. Only the item type is referred to; none of its
 * fields is read yet.
 */
public class LastSendGift {

    /**
     * One gift of the list.
     */
    public static class ListBean {
    }
}
