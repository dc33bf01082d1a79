/*
 * Opens a database shipped in assets under the same name. createDataBase must run before the
 * helper opens the database; it copies the asset into the app's database path only when no file is
 * there yet. The empty onCreate means SQLite never builds tables itself.
 */
package com.studio.readpoetry.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okio.BufferedSink;
import okio.Okio;

/**
 * 打开 assets 中自带的数据库，第一次使用时复制到应用的数据库目录
 */
public class DBHelper extends SQLiteOpenHelper {

    private Context context;
    private String name;

    public DBHelper(Context context, String name) {
        super(context, name, null, 1);
        this.context = context;
        this.name = name;
    }

    //数据库不存在时从assets复制
    public void createDataBase() throws IOException {
        File dbFile = context.getDatabasePath(name);
        // An existing file is never replaced, so a changed asset is not picked up once a copy
        // exists.
        if (dbFile.exists()) {
            return;
        }
        // The database directory may not exist yet, so it is created before the copy.
        dbFile.getParentFile().mkdirs();
        InputStream is = context.getAssets().open(name);
        BufferedSink os = Okio.buffer(Okio.sink(dbFile));
        os.writeAll(Okio.source(is));
        os.close();
        is.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 表已在复制来的数据库中
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
