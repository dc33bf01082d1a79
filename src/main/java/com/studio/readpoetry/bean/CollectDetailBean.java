/*
 * Holds a response code and message plus one collected poem's detail: title, author, content,
 * address, time and a numeric id.
 */
package com.studio.readpoetry.bean;

/**
 * 收藏详情
 */
public class CollectDetailBean {
    public String code;
    public String msg;
    public CollectDetail collectDetail;
    public class CollectDetail{
        public String title; //诗歌标题
        public String author; //作者诗人
        public String content; //诗歌内容
        public String address; //地址
        public String time;
        public int id;
    }
}
