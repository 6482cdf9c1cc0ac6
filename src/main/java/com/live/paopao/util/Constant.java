package com.live.paopao.util;

import android.os.Environment;

/**
 * App-wide constants: preference keys, folders for downloaded files, the IM app id, and the screen
 * size that the splash screen measures.
 */
public class Constant {
    /** IM SDK app id. */
    public static final int SDK_APPID = 1400000000;

    /** Screen size in pixels, set by SplashActivity. */
    public static int Display_Width;
    public static int Display_Height;

    /** Preference keys. */
    public static final String BLACK = "black_";
    public static final String u_hidestate = "u_hidestate";
    public static final String registerUrl = "registerUrl";
    public static final String privacyUrl = "privacyUrl";
    public static final String userStandard = "userStandard";
    public static final String liveStandard = "liveStandard";

    /** Folders of downloaded files. */
    public static final String file_dir = Environment.getExternalStorageDirectory().getPath() + "/paopao/file/";
    public static final String svga_file_dir = Environment.getExternalStorageDirectory().getPath() + "/paopao/svga/";
    public static final String MUSIC_PATH = Environment.getExternalStorageDirectory().getPath() + "/paopao/music/";
}
