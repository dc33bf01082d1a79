/*
 * Holds a response code and message plus a list of poems with poem and author ids, type, area and
 * a collect flag, all kept as strings.
 */
package com.studio.readpoetry.bean;

import java.util.List;

/**
 * 自定义诗歌
 */
public class FindPoetryBean {
    public String code;
    public String msg;
    public List<ItemPoetry> item;
    public class ItemPoetry{
        public String title; //诗歌标题
        public String author; //作者诗人
        public String content; //诗歌内容
        public String type; //诗歌类型
        public String area; //作者籍贯
        public String poetryId; //诗歌Id
        public String authorId; //作者Id
        public String collect; //是否收藏
    }
}
