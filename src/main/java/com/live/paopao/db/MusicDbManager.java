package com.live.paopao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.live.paopao.MyApplication;
import com.live.paopao.live.bean.SearchMusicListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The anchor's downloaded songs, kept in a local SQLite table (one row per song id) so the music
 * picker can list them without the network. Songs read back are marked downloaded (status 2).
 */
public class MusicDbManager {

    private static final String DB_NAME = "live_music.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "music";
    private static final String COL_ID = "audio_id";
    private static final String COL_NAME = "audio_name";
    private static final String COL_ARTIST = "artist_name";
    private static final String COL_TIME = "save_time";

    private static volatile MusicDbManager sInstance;

    private final Helper mHelper;

    private MusicDbManager(Context context) {
        mHelper = new Helper(context.getApplicationContext());
    }

    public static MusicDbManager getInstace() {
        if (sInstance == null) {
            synchronized (MusicDbManager.class) {
                if (sInstance == null) {
                    sInstance = new MusicDbManager(MyApplication.getContext());
                }
            }
        }
        return sInstance;
    }

    /** Adds the song, or updates its name and singer if its id is already stored. */
    public void save(SearchMusicListBean.ListBean bean) {
        ContentValues values = new ContentValues();
        values.put(COL_ID, bean.getAudio_id());
        values.put(COL_NAME, bean.getAudio_name());
        values.put(COL_ARTIST, bean.getArtist_name());
        values.put(COL_TIME, System.currentTimeMillis());
        mHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void delete(String audioId) {
        mHelper.getWritableDatabase().delete(TABLE, COL_ID + " = ?", new String[]{audioId});
    }

    /** Stored songs, newest first. */
    public List<SearchMusicListBean.ListBean> queryList() {
        List<SearchMusicListBean.ListBean> list = new ArrayList<>();
        try (Cursor cursor = mHelper.getReadableDatabase().query(TABLE,
                new String[]{COL_ID, COL_NAME, COL_ARTIST}, null, null, null, null, COL_TIME + " DESC")) {
            while (cursor.moveToNext()) {
                SearchMusicListBean.ListBean bean = new SearchMusicListBean.ListBean();
                bean.setAudio_id(cursor.getString(0));
                bean.setAudio_name(cursor.getString(1));
                bean.setArtist_name(cursor.getString(2));
                bean.setStatus(2);
                bean.setProgress(100);
                list.add(bean);
            }
        }
        return list;
    }

    private static class Helper extends SQLiteOpenHelper {

        Helper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " ("
                    + COL_ID + " TEXT PRIMARY KEY, "
                    + COL_NAME + " TEXT, "
                    + COL_ARTIST + " TEXT, "
                    + COL_TIME + " INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
