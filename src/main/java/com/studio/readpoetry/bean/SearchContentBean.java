/*
 * Holds a response code and message plus a list of search hits, each with title, author and id.
 */
package com.studio.readpoetry.bean;

import java.util.List;

/**
 * 搜索诗歌结果集合
 */
public class SearchContentBean {
    public String code;
    public String msg;
    public List<ContentItem> item;
    public class ContentItem {
        public String title;
        public String author;
        public String id;
    }
}
