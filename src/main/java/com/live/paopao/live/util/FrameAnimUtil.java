/*
 * Maps live-room numbers to drawable resource ids. Audience levels are sorted into seven badge
 * buckets, anchor badges and gift icons are read straight from their tables, and the PK animation
 * gets a fixed sequence of fifteen frames. All tables are static and filled once by static
 * initializers when the class loads, so later lookups are plain reads and no instance is needed.
 */
package com.live.paopao.live.util;

import android.util.SparseIntArray;

import com.live.paopao.R;

import java.util.Arrays;
import java.util.List;

public class FrameAnimUtil {
    /**
     * Fifteen frame ids in playback order. Arrays.asList gives a fixed-size list, so add or remove
     * throws, but set() would change the one shared list for every caller.
     */
    private static List<Integer> sPkAnim = Arrays.asList(R.mipmap.online_pk_anim1, R.mipmap.online_pk_anim2,R.mipmap.online_pk_anim3
            ,R.mipmap.online_pk_anim4, R.mipmap.online_pk_anim5, R.mipmap.online_pk_anim6,R.mipmap.online_pk_anim7,
            R.mipmap.online_pk_anim8,R.mipmap.online_pk_anim9,R.mipmap.online_pk_anim10,R.mipmap.online_pk_anim11,
            R.mipmap.online_pk_anim12, R.mipmap.online_pk_anim13,R.mipmap.online_pk_anim14,R.mipmap.online_pk_anim15);
    /**
     * Keys 0 to 6 are bucket indexes, not levels; getAudienceLiveDrawable turns a level into one
     * of these keys.
     */
    private static SparseIntArray sAudienceLiveLevelMap = new SparseIntArray();
    static {
        sAudienceLiveLevelMap.put(0,R.mipmap.icon_live_user_level_1_5);
        sAudienceLiveLevelMap.put(1,R.mipmap.icon_live_user_level_6_10);
        sAudienceLiveLevelMap.put(2,R.mipmap.icon_live_user_level_11_15);
        sAudienceLiveLevelMap.put(3,R.mipmap.icon_live_user_level_16_20);
        sAudienceLiveLevelMap.put(4,R.mipmap.icon_live_user_level_21_25);
        sAudienceLiveLevelMap.put(5,R.mipmap.icon_live_user_level_26_30);
        sAudienceLiveLevelMap.put(6,R.mipmap.icon_live_user_level_31);
    }

    /**
     * Holds keys 0 to 3 only. Its lookup passes the argument through unchanged, so callers must
     * supply a bucket index; any other key yields 0, the SparseIntArray.get default.
     */
    private static SparseIntArray sAnchorLiveLevelMap;

    static{
        sAnchorLiveLevelMap = new SparseIntArray();
        sAnchorLiveLevelMap.put(0,R.mipmap.icon_live_anchor_level_1_10);
        sAnchorLiveLevelMap.put(1,R.mipmap.icon_live_anchor_level_10_20);
        sAnchorLiveLevelMap.put(2,R.mipmap.icon_live_anchor_level_20_30);
        sAnchorLiveLevelMap.put(3,R.mipmap.icon_live_anchor_level_30);
    }

    /**
     * Keyed by gift type. Keys 22 and 24 are absent, so those types, like any type outside 1 to
     * 71, come back from getGiftIconDrawable as 0.
     */
    private static SparseIntArray sGiftIconMap;

    static{
        sGiftIconMap = new SparseIntArray();
        sGiftIconMap.put(1,R.mipmap.live_gift_1);
        sGiftIconMap.put(2,R.mipmap.live_gift_2);
        sGiftIconMap.put(3,R.mipmap.live_gift_3);
        sGiftIconMap.put(4,R.mipmap.live_gift_4);
        sGiftIconMap.put(5,R.mipmap.live_gift_5);
        sGiftIconMap.put(6,R.mipmap.live_gift_6);
        sGiftIconMap.put(7,R.mipmap.live_gift_7);
        sGiftIconMap.put(8,R.mipmap.live_gift_8);
        sGiftIconMap.put(9,R.mipmap.live_gift_9);
        sGiftIconMap.put(10,R.mipmap.live_gift_10);
        sGiftIconMap.put(11,R.mipmap.live_gift_11);
        sGiftIconMap.put(12,R.mipmap.live_gift_12);
        sGiftIconMap.put(13,R.mipmap.live_gift_13);
        sGiftIconMap.put(14,R.mipmap.live_gift_14);
        sGiftIconMap.put(15,R.mipmap.live_gift_15);
        sGiftIconMap.put(16,R.mipmap.live_gift_16);
        sGiftIconMap.put(17,R.mipmap.live_gift_17);
        sGiftIconMap.put(18,R.mipmap.live_gift_18);
        sGiftIconMap.put(19,R.mipmap.live_gift_19);
        sGiftIconMap.put(20,R.mipmap.live_gift_20);
        sGiftIconMap.put(21,R.mipmap.live_gift_21);
        sGiftIconMap.put(23,R.mipmap.live_gift_23);
        sGiftIconMap.put(25,R.mipmap.live_gift_25);
        sGiftIconMap.put(26,R.mipmap.live_gift_26);
        sGiftIconMap.put(27,R.mipmap.live_gift_27);
        sGiftIconMap.put(28,R.mipmap.live_gift_28);
        sGiftIconMap.put(29,R.mipmap.live_gift_29);
        sGiftIconMap.put(30,R.mipmap.live_gift_30);
        sGiftIconMap.put(31,R.mipmap.live_gift_31);
        sGiftIconMap.put(32,R.mipmap.live_gift_32);
        sGiftIconMap.put(33,R.mipmap.live_gift_33);
        sGiftIconMap.put(34,R.mipmap.live_gift_34);
        sGiftIconMap.put(35,R.mipmap.live_gift_35);
        sGiftIconMap.put(36,R.mipmap.live_gift_36);
        sGiftIconMap.put(37,R.mipmap.live_gift_37);
        sGiftIconMap.put(38,R.mipmap.live_gift_38);
        sGiftIconMap.put(39,R.mipmap.live_gift_39);
        sGiftIconMap.put(40,R.mipmap.live_gift_40);
        sGiftIconMap.put(41,R.mipmap.live_gift_41);
        sGiftIconMap.put(42,R.mipmap.live_gift_42);
        sGiftIconMap.put(43,R.mipmap.live_gift_43);
        sGiftIconMap.put(44,R.mipmap.live_gift_44);
        sGiftIconMap.put(45,R.mipmap.live_gift_45);
        sGiftIconMap.put(46,R.mipmap.live_gift_46);
        sGiftIconMap.put(47,R.mipmap.live_gift_47);
        sGiftIconMap.put(48,R.mipmap.live_gift_48);
        sGiftIconMap.put(49,R.mipmap.live_gift_49);
        sGiftIconMap.put(50,R.mipmap.live_gift_50);
        sGiftIconMap.put(51,R.mipmap.live_gift_51);
        sGiftIconMap.put(52,R.mipmap.live_gift_52);
        sGiftIconMap.put(53,R.mipmap.live_gift_53);
        sGiftIconMap.put(54,R.mipmap.live_gift_54);
        sGiftIconMap.put(55,R.mipmap.live_gift_55);
        sGiftIconMap.put(56,R.mipmap.live_gift_56);
        sGiftIconMap.put(57,R.mipmap.live_gift_57);
        sGiftIconMap.put(58,R.mipmap.live_gift_58);
        sGiftIconMap.put(59,R.mipmap.live_gift_59);
        sGiftIconMap.put(60,R.mipmap.live_gift_60);
        sGiftIconMap.put(61,R.mipmap.live_gift_61);
        sGiftIconMap.put(62,R.mipmap.live_gift_62);
        sGiftIconMap.put(63,R.mipmap.live_gift_63);
        sGiftIconMap.put(64,R.mipmap.live_gift_64);
        sGiftIconMap.put(65,R.mipmap.live_gift_65);
        sGiftIconMap.put(66,R.mipmap.live_gift_66);
        sGiftIconMap.put(67,R.mipmap.live_gift_67);
        sGiftIconMap.put(68,R.mipmap.live_gift_68);
        sGiftIconMap.put(69,R.mipmap.live_gift_69);
        sGiftIconMap.put(70,R.mipmap.live_gift_70);
        sGiftIconMap.put(71,R.mipmap.live_gift_71);
    }

    /**
     * Each branch covers five levels: 1-5 give key 0, 6-10 give key 1, and so on up to 26-30
     * giving key 5. Everything else falls to the last branch, so level 31 and above, and also 0 or
     * negative levels, get key 6. Example: level 13 fails the first two tests, passes 10 < 13 < 16
     * and returns the icon under key 2.
     */
    public static int getAudienceLiveDrawable(int level) {
        if (level > 0 && level < 6) {
            return sAudienceLiveLevelMap.get(0);
        }else if(level > 5 && level < 11){
            return sAudienceLiveLevelMap.get(1);
        }else if(level > 10 && level < 16){
            return sAudienceLiveLevelMap.get(2);
        }else if(level > 15 && level < 21){
            return sAudienceLiveLevelMap.get(3);
        }else if(level > 20 && level < 26){
            return sAudienceLiveLevelMap.get(4);
        }else if(level > 25 && level < 31){
            return sAudienceLiveLevelMap.get(5);
        }else{
            return sAudienceLiveLevelMap.get(6);
        }
    }
    /**
     * There is no bucketing here: the argument is the map key itself, so values outside 0..3
     * return 0 rather than a drawable id.
     */
    public static int getAnchorLiveDrawable(int level) {
        return sAnchorLiveLevelMap.get(level);
    }


    /**
     * An unknown gift type returns 0, the SparseIntArray default for a missing key, not an
     * exception.
     */
    public static int getGiftIconDrawable(int giftType) {
        return sGiftIconMap.get(giftType);
    }

    /**
     * Returns the shared static list itself, not a copy.
     */
    public static List<Integer> getPkAnim() {
        return sPkAnim;
    }

}
