/*
 * SQLite helper whose schema is one table, TimUserData, with an autoincrement id and text columns
 * for user id, nickname and avatar.
 */
package com.live.paopao.chat.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

public class MySQLiteOpenHelper extends SQLiteOpenHelper {

    private Context mContext;

    public MySQLiteOpenHelper(Context context, String name,
            SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls onCreate only when the database does not yet exist, so this table
        // is created once per database file.
        db.execSQL("create table TimUserData(" + "id integer primary key autoincrement,"
                + "userid text," + "usernick text,"
                + "useravatar text)");
        Toast.makeText(mContext, "数据库创建成功!", Toast.LENGTH_SHORT);
    }

    /**
     * A version change leaves the existing table and its rows as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
