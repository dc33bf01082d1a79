package com.studio.readpoetry.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.studio.readpoetry.bean.NotifyBean;

import java.util.List;

/**
 * 系统通知列表，每行显示通知标题
 */
public class NotifyAdapter extends BaseAdapter {
    private Context context;
    private List<NotifyBean.SysNotify> mDatas;

    public NotifyAdapter(Context context, List<NotifyBean.SysNotify> mDatas) {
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
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(mDatas.get(position).title);
        return convertView;
    }
}
