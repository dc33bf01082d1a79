/*
 * Keeps user profiles in the userInfo table through UserInfoHelper, behind one shared instance.
 * saveUserInfo writes a whole UserBean, update rewrites one column, and getUserInfo reads a
 * profile back by userId. Both paths that write a password pass it through digest first, and every
 * call opens and closes the database itself.
 */
package com.studio.readpoetry.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.studio.readpoetry.bean.UserBean;
import com.studio.readpoetry.util.MD5Utils;

/**
 * 用户数据库
 */
public class UserDao {

    private UserInfoHelper helper;
    /**
     * Created by the first getInstance call and reused afterwards, so any Context passed later is
     * ignored.
     */
    private static UserDao dao;
    private UserDao(Context context){
        helper=new UserInfoHelper(context);
    }

    public static synchronized UserDao getInstance(Context context){
        if(dao==null){
            dao=new UserDao(context);
        }
        return dao;
    }

    //保存数据
    public long saveUserInfo(UserBean info){
        // userId is the primary key, so saving an id that is already stored makes insert fail and
        // return -1 rather than replacing the row; otherwise the new rowid comes back.
        SQLiteDatabase database=helper.getWritableDatabase();
        ContentValues cv=new ContentValues();
        cv.put("userId",info.userId);
        cv.put("nick",info.nick);
        cv.put("account",info.account);
        cv.put("password",digest(info.password));
        cv.put("desc",info.desc);
        cv.put("regist",info.regist);
        cv.put("picUrl",info.picUrl);
        cv.put("sex",info.sex);
        cv.put("address",info.address);
        cv.put("phone",info.phone);
        long value=database.insert("userInfo",null,cv);
        database.close();
        return value;
    }

    //清空数据
    public void del(){
        SQLiteDatabase db=helper.getWritableDatabase();
        db.delete("userInfo",null,null);
        db.close();
    }

    //更新数据
    public void update(String colName,String colValue){
        SQLiteDatabase db=helper.getWritableDatabase();
        ContentValues values=new ContentValues();
        // Only the column named exactly "password" is digested; any other column is stored with
        // colValue as given.
        values.put(colName,"password".equals(colName)?digest(colValue):colValue);
        // With no where clause, every row in userInfo takes the new value.
        db.update("userInfo",values,null,null);
        db.close();
    }

    //密码只存摘要，本地只需知道用户是否设置过密码
    private static String digest(String password){
        // Empty input, null and the text "null" (which UserBean yields for a JSON null) are
        // returned unchanged rather than encoded, while "abc", for example, is replaced by
        // MD5Utils.encode("abc").
        return TextUtils.isEmpty(password)||"null".equals(password)?password:MD5Utils.encode(password);
    }

    //获取用户信息
    public UserBean getUserInfo(String userId){
        SQLiteDatabase database=helper.getWritableDatabase();
        UserBean info=null;
        String[] uid={userId};
        // userId is bound as a parameter and is the primary key, so at most one row matches: the
        // loop runs zero or one time, and info stays null when no user matches.
        Cursor cursor=database.rawQuery("select * from userInfo where userId=?",uid);
        while(cursor.moveToNext()){
            info=new UserBean();
            int id_index=cursor.getColumnIndex("userId");
            int nick_index=cursor.getColumnIndex("nick");
            int account_index=cursor.getColumnIndex("account");
            int password_index=cursor.getColumnIndex("password");
            int desc_index=cursor.getColumnIndex("desc");
            int regist_index=cursor.getColumnIndex("regist");
            int pic_index=cursor.getColumnIndex("picUrl");
            int sex_index=cursor.getColumnIndex("sex");
            int address_index=cursor.getColumnIndex("address");
            int phone_index=cursor.getColumnIndex("phone");

            String id=cursor.getString(id_index);
            String nick=cursor.getString(nick_index);
            String account=cursor.getString(account_index);
            String password=cursor.getString(password_index);
            String desc=cursor.getString(desc_index);
            String regist=cursor.getString(regist_index);
            String pic=cursor.getString(pic_index);
            String sex=cursor.getString(sex_index);
            String address=cursor.getString(address_index);
            String phone=cursor.getString(phone_index);

            info.userId=id;
            info.nick=nick;
            info.account=account;
            // This is the stored digest written by saveUserInfo or update, not the plain password.
            info.password=password;
            info.desc=desc;
            info.regist=regist;
            info.picUrl=pic;
            info.sex=sex;
            info.address=address;
            info.phone=phone;
        }
        database.close();
        cursor.close();
        return info;
    }
}
