/*
 * Holds a response code and message plus a list of collected poems, each with author, nick, title
 * and poetryId strings.
 */
package com.studio.readpoetry.bean;

import java.util.List;

/**
 * 收藏诗歌集合
 */
public class CollectBean {
    public String code;
    public String msg;
    public List<CollectItem> item;
    public class CollectItem{
        public String author;
        public String nick;
        public String title;
        public String poetryId;
    }
}
