/*
 * Holds a response code and message plus a list of status posts, each with ids, nick, address,
 * text, two URLs and time.
 */
package com.studio.readpoetry.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 当前动态消息集合
 */
public class ConditionBean implements Serializable{
    public String code;
    public String msg;
    public List<ConditionItem> item;
    /**
     * A non-static inner class, so serializing an item also writes its enclosing ConditionBean,
     * which must therefore stay Serializable.
     */
    public class ConditionItem implements Serializable{
        public int id;
        public String userId;
        public String nick;
        public String address;
        public String picUrl;
        public String content;
        public String url; //图片地址
        public String time;
    }
}
