/*
 * Creates the poetry_box.db database at version 1 with one poetry_box table keyed by an
 * autoincrement _id.
 */
package com.studio.readpoetry.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 创建数据库
 */
public class PoetryBoxHelper extends SQLiteOpenHelper {

    public PoetryBoxHelper(Context context) {
        super(context, "poetry_box.db", null, 1);
    }

    /**
     * Runs only when the database file does not yet exist, so a change to this schema does not
     * reach databases that already exist.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        /*
        _id:主键
        title:标题
        content:内容
         */
        sqLiteDatabase.execSQL("create table poetry_box( _id integer primary key autoincrement,title varchar(50),content varchar(500))");
    }

    /**
     * Empty, so raising the version number changes no table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
