/*
 * Maps one poetry_box row: its _id column, title and content.
 */
package com.studio.readpoetry.bean;

/**
 * 诗歌盒子实体类
 */
public class PoetryBoxBean {
    public int id;
    public String title;
    public String content;
}
