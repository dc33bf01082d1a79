/*
 * Holds a response code and message plus one version entry with its own code, date, url, id and
 * remark.
 */
package com.studio.readpoetry.bean;

/**
 * 更新版本信息
 */
public class VersionBean {
    public String code;
    public String msg;
    public VersionEntity content;
    public class VersionEntity{
        public String code;
        public String date;
        public String url;
        public String id;
        public String remark;
    }
}
