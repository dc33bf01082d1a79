/*
 * Holds one user's profile as ten strings and builds it from a JSONObject, either singly or for
 * each object of a JSONArray; UserDao stores and reads back the same ten fields.
 */
package com.studio.readpoetry.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户实体类
 */
public class UserBean implements Serializable{
    public String userId;
    public String nick;
    public String account;
    public String password;
    public String desc;
    public String regist;
    public String picUrl;
    public String sex;
    public String address;
    public String phone;

    public UserBean(){

    }
    /**
     * optString gives the empty string for an absent key and the text "null" for a JSON null, so
     * every field is non-null after parsing; a null json throws inside the try and leaves all
     * fields null.
     */
    public UserBean(JSONObject json) {
        try {
            this.userId = json.optString("userId", "");
            this.nick = json.optString("nick", "");
            this.account=json.optString("account", "");
            this.password=json.optString("password","");
            this.desc = json.optString("desc", "");
            this.regist = json.optString("regist", "");
            this.picUrl = json.optString("picUrl", "");
            this.sex = json.optString("sex", "");
            this.address = json.optString("address", "");
            this.phone = json.optString("phone", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //把jsonArray对象转为ArrayList
    public static List<UserBean> getUserList(JSONArray jsonArray) {
        // Stops at the first entry that is not a JSONObject and keeps the ones before it, so for a
        // four-element array whose index 2 fails the list holds entries 0 and 1.
        List<UserBean> lst = new ArrayList<UserBean>();
        for (int i = 0, count = jsonArray.length(); i < count; i++) {
            try {
                UserBean entity = new UserBean(jsonArray.getJSONObject(i));
                lst.add(entity);
            } catch (JSONException e) {
                e.printStackTrace();
                break;
            }
        }
        return lst;
    }
}
