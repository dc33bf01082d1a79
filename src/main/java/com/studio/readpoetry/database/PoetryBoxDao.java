/*
 * Stores and reads poems in the poetry_box table through PoetryBoxHelper, behind one shared
 * instance. Each method opens the database, does a single insert, delete, update or full read, and
 * closes it before returning, so no handle stays open between calls.
 */
package com.studio.readpoetry.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.studio.readpoetry.bean.PoetryBoxBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 诗歌盒子之增删查改
 */
public class PoetryBoxDao {

    private PoetryBoxHelper helper;
    /**
     * Created by the first getInstance call and reused afterwards, so any Context passed later is
     * ignored.
     */
    private static PoetryBoxDao dao;
    private PoetryBoxDao(Context context){
        helper=new PoetryBoxHelper(context);
    }

    public static synchronized PoetryBoxDao getInstance(Context context){
        if(dao==null){
            dao=new PoetryBoxDao(context);
        }
        return dao;
    }

    //保存诗歌信息
    public long savePoetryInfo(String title,String content){
        // Returns the new row's autoincrement _id, or -1 when SQLite rejects the insert.
        SQLiteDatabase database=helper.getWritableDatabase();
        ContentValues cv=new ContentValues();
        cv.put("title",title);
        cv.put("content",content);
        long value=database.insert("poetry_box",null,cv);
        database.close();
        return value;
    }

    //清空数据
    public void del(){
        SQLiteDatabase db=helper.getWritableDatabase();
        // A null where clause removes every row in the table.
        db.delete("poetry_box",null,null);
        db.close();
    }

    //更新数据
    public void update(String colName,String colValue,int id){
        SQLiteDatabase db=helper.getWritableDatabase();
        // The int id is bound as text to the _id placeholder, so id 7 becomes "7"; colName is used
        // directly as the column to set, so it must name an existing column.
        String[] where={id+""};
        ContentValues values=new ContentValues();
        values.put(colName,colValue);
        db.update("poetry_box",values,"_id=?",where);
        db.close();
    }

    //获取诗歌
    public List<PoetryBoxBean> getPoetryInfo(){
        SQLiteDatabase database=helper.getWritableDatabase();
        List<PoetryBoxBean> list=new ArrayList<>();
        // Without ORDER BY, rows arrive in whatever order SQLite returns them; an empty table
        // yields an empty list.
        Cursor cursor=database.rawQuery("select * from poetry_box",null);
        while(cursor.moveToNext()){
            PoetryBoxBean bean=new PoetryBoxBean();
            int id_index=cursor.getColumnIndex("_id");
            int title_index=cursor.getColumnIndex("title");
            int content_index=cursor.getColumnIndex("content");

            int id=cursor.getInt(id_index);
            String title=cursor.getString(title_index);
            String content=cursor.getString(content_index);

            bean.id=id;
            bean.title=title;
            bean.content=content;
            list.add(bean);
        }
        database.close();
        cursor.close();
        return list;
    }
}
