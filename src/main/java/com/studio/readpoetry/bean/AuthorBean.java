/*
 * Holds a poet's name, a pinyi string and an id; the two-argument constructor leaves id null.
 */
package com.studio.readpoetry.bean;

/**
 * 诗人实体类
 */
public class AuthorBean {
    public String author;
    public String pinyi;
    public String id;

    public AuthorBean(){}

    public AuthorBean(String author,String pinyi){
        this.author=author;
        this.pinyi=pinyi;
    }
}
