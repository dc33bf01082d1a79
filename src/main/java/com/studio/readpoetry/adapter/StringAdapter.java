/*
 * Renders a list as single text rows in the platform's one-line layout, reusing recycled rows. A
 * null list gives zero rows, and getText casts items to String unless a subclass overrides it.
 */
package com.studio.readpoetry.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 每行一段文字的适配器；条目不是文字时，子类改写getText取出要显示的文字
 */
public class StringAdapter extends BaseAdapter {
    private Context context;
    private List<?> mDatas;

    public StringAdapter(Context context, List<?> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mDatas != null ? mDatas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, android.R.layout.simple_list_item_1, null);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getText(position));
        return convertView;
    }

    /**
     * The base version only works for lists of String; any other item type throws
     * ClassCastException here.
     */
    protected String getText(int position) {
        return (String) mDatas.get(position);
    }
}
