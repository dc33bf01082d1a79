/*
 * Holds a response code and message plus a list of poems whose save, like and comment counts are
 * all kept as strings.
 */
package com.studio.readpoetry.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 诗歌列表
 */
public class PoetryListBean implements Serializable{
    public String code;
    public String msg;
    public List<PoetryItem> item;
    /**
     * A non-static inner class, so a serialized item carries its enclosing PoetryListBean, which
     * must therefore stay Serializable.
     */
    public class PoetryItem implements Serializable{
        public String id; //诗歌ID
        public String title; //诗歌标题
        public String picture;
        public String content; //诗歌内容
        public String save; //保存数
        public String good; //喜欢
        public String comment; //评论
        public String author; //作者诗人
        public String address; //地址
        public String time;
        public String publishId;
    }
}
