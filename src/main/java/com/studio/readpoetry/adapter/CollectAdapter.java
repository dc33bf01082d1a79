/*
 * Feeds a list view with collected items, each row showing a one-based order number joined to the
 * item's title and an author line. Whether the author line shows is fixed once by the
 * constructor's boolean. getView reuses recycled rows through a ViewHolder stored in the view tag,
 * so the view lookups run only when a row is first inflated.
 */
package com.studio.readpoetry.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.studio.readpoetry.R;
import com.studio.readpoetry.bean.CollectBean;

import java.util.List;

public class CollectAdapter extends BaseAdapter {
	private List<CollectBean.CollectItem> datas;
	private Context mContext;
	/**
	 * When true, the "作者" line is visible on every row; when false, it is GONE on every row.
	 */
	private boolean flag;

	public CollectAdapter(Context context, List<CollectBean.CollectItem> list, boolean falg) {
		mContext = context;
		datas = list;
		this.flag = falg;
	}

	@Override
	public int getCount() {
		return datas != null ? datas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return datas != null ? datas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_day, null);
			holder = new ViewHolder();
			holder.mTv = (TextView) convertView.findViewById(R.id.item_tv_day);
			holder.mTv_author = (TextView) convertView
					.findViewById(R.id.item_tv_author);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CollectBean.CollectItem item = datas.get(position);
		String title = item.title;
		// The number comes from the list position, not from any item id, so position 0 with title
		// "x" shows "1、x".
		holder.mTv.setText((position + 1) + "、" + title);
		holder.mTv_author.setText("作者: " + item.nick);
		// Visibility is set again on every bind, so a recycled row never keeps a stale state.
		holder.mTv_author.setVisibility(flag ? View.VISIBLE : View.GONE);
		return convertView;
	}

	class ViewHolder {
		public TextView mTv, mTv_author;
	}
}
