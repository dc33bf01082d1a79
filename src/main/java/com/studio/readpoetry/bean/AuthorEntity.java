/*
 * Wraps a response code, a message and a list of AuthorBean entries.
 */
package com.studio.readpoetry.bean;

import java.util.List;

/**
 * 作者列表
 */
public class AuthorEntity {
    public String code;
    public String msg;
    public List<AuthorBean> item;
}
