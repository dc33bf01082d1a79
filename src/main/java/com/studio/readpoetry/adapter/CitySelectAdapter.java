/*
 * Lists areas by name for one level of an area picker. The type given at construction decides, for
 * every row alike, whether a next-level arrow shows. A null list shows no rows.
 */
package com.studio.readpoetry.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.studio.readpoetry.R;
import com.studio.readpoetry.bean.CityBean;

import java.util.List;

/**
 * 地区选择的适配器：type为"0"的行可进入下一级（显示箭头），"1"为最后一级
 */
public class CitySelectAdapter extends BaseAdapter {
    private Context context;
    private List<CityBean> mDatas;
    /**
     * Applies to the whole list, not to single rows: "0" shows the arrow on every row, and any
     * other value, null included, hides it.
     */
    private String type;

    public CitySelectAdapter(Context context, List<CityBean> mDatas, String type) {
        this.context = context;
        this.mDatas = mDatas;
        this.type = type;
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_area_select, null);
            holder = new ViewHolder();
            holder.mTv = (TextView) convertView.findViewById(R.id.item_tv_location);
            holder.mIv = (ImageView) convertView.findViewById(R.id.item_iv_icon);
            // The holder is stored as the row's tag, so recycled rows skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mTv.setText(mDatas.get(position).name);
        if ("0".equals(type)) {
            holder.mIv.setImageResource(R.drawable.next);
            holder.mIv.setVisibility(View.VISIBLE);
        } else {
            holder.mIv.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView mIv;
        TextView mTv;
    }
}
