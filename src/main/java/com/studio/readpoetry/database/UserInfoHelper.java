/*
 * Creates the portey_user.db database at version 1 with a single userInfo table of ten text
 * columns keyed by userId.
 */
package com.studio.readpoetry.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 创建用户信息数据库
 */
public class UserInfoHelper extends SQLiteOpenHelper {

    public UserInfoHelper(Context context) {
        super(context, "portey_user.db", null, 1);
    }

    /**
     * SQLite treats the varchar lengths as type names only and does not truncate, so longer values
     * such as a password digest are stored whole.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        /*
        userId:用户ID
        nick：昵称
        account：账号
        password：密码的摘要，第三方登录未设密码时为空
        desc：描述
        regist：注册日期
        picUrl：头像
        sex：性别
        address：地址
        phone：手机号码
         */
        db.execSQL("create table userInfo(userId varchar(20) primary key ,nick varchar(30)," +
                "account varchar(20),password varchar(10)," +
                "desc varchar(150),regist varchar(50)," +
                "picUrl varchar(100),sex varchar(10)," +
                "address varchar(50),phone varchar(20))");
    }

    /**
     * Empty, so raising the version number leaves the userInfo table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
