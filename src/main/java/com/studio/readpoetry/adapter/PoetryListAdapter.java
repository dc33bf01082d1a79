/*
 * Shows poems as rows of an order number, a title, the author and a time, reusing row views
 * through a ViewHolder held in the view tag. No click handling is attached to any row element
 * here.
 */
package com.studio.readpoetry.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.studio.readpoetry.R;
import com.studio.readpoetry.bean.PoetryListBean;

import java.util.List;

public class PoetryListAdapter extends BaseAdapter {
	private Context context;
	private List<PoetryListBean.PoetryItem> datas;

	public PoetryListAdapter(Context context, List<PoetryListBean.PoetryItem> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas != null ? datas.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return datas != null ? datas.get(i) : null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		if (view == null) {
			view = View.inflate(context, R.layout.item_poetry_list, null);
			holder = new ViewHolder();
			holder.mTv_author = (TextView) view.findViewById(R.id.item_find_author);
			holder.mTv_title = (TextView) view.findViewById(R.id.item_find_title);
			holder.mTv_order = (TextView) view.findViewById(R.id.item_find_order);
			holder.mTv_time = (TextView) view.findViewById(R.id.item_tv_time);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		PoetryListBean.PoetryItem item =  datas.get(i);
		holder.mTv_author.setText("作者:" + item.author);
		// Adding "" turns the one-based number into text: index 0 shows "1", with no separator.
		holder.mTv_order.setText(i+1 + "");
		holder.mTv_title.setText(item.title);
		// Reads the same item as the item local above.
		holder.mTv_time.setText(datas.get(i).time);
		return view;
	}
	
	class ViewHolder{
		public TextView mTv_author,mTv_title,mTv_order,mTv_time;
	}
}
