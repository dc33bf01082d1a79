/*
 * Plain data holder for one area, with an integer id and a display name, exposed both as public
 * fields and through getters and setters.
 */
package com.studio.readpoetry.bean;

/**
 * 地区（zxt_area.db 中 zxq_area 表的一行）
 */
public class CityBean {
    public int cid;
    public String name;

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
