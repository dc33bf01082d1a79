/*
 * Shows each system notice's title by overriding the text lookup of the one-line adapter; items
 * that are not SysNotify make the cast fail.
 */
package com.studio.readpoetry.adapter;

import android.content.Context;

import com.studio.readpoetry.bean.NotifyBean;

import java.util.List;

/**
 * 系统通知列表，每行显示通知标题
 */
public class NotifyAdapter extends StringAdapter {

    public NotifyAdapter(Context context, List<NotifyBean.SysNotify> mDatas) {
        super(context, mDatas);
    }

    @Override
    protected String getText(int position) {
        return ((NotifyBean.SysNotify) getItem(position)).title;
    }
}
