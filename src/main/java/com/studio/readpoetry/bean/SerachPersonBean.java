/*
 * Holds a response code and message plus a list of matching users, each with nick, picture and id.
 */
package com.studio.readpoetry.bean;

import java.util.List;

/**
 * 搜索人员
 */
public class SerachPersonBean {
    public String code;
    public String msg;
    public List<PersonItem> item;
    public class PersonItem{
        public String nick;
        public String pic;
        public String id;
    }
}
