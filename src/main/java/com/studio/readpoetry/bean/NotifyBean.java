/*
 * Holds a response code and message plus a list of system notices, each with a title, content and
 * an int id.
 */
package com.studio.readpoetry.bean;

import java.util.List;

/**
 * 系统消息
 */
public class NotifyBean {
    public String code;
    public String msg;
    public List<SysNotify> item;
    public class SysNotify{
        public String title;
        public String content;
        public int id;
    }
}
