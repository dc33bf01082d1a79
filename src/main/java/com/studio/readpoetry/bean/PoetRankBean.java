/*
 * Holds a response code and message plus a list of poet entries with description, nick, picture,
 * address, two ids and a num value kept as a string.
 */
package com.studio.readpoetry.bean;

import java.util.List;

/**
 * 诗人排行榜实体类
 */
public class PoetRankBean {
    public String code;
    public String msg;
    public List<PoetItem> item;
    public class PoetItem{
        public String desc;
        public String nick;
        public String pic;
        public String address;
        public String authorId;
        public String id;
        public String num;
    }
}
