/*
 * Holds a response code and message plus a list of replies, each with nick, user id, content, url,
 * id and replyId strings.
 */
package com.studio.readpoetry.bean;

import java.util.List;

/**
 * 动态评论集合
 */
public class ConditionReplyBean {
    public String code;
    public String msg;
    public List<ReplyItem> item;
    public class ReplyItem{
        public String nick;
        public String userid;
        public String content;
        public String url;
        public String id;
        public String replyId;
    }
}
