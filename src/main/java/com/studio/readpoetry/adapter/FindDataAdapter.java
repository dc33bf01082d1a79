/*
 * Lists poems as rows that show an order number, a title and the author. Tapping the author opens
 * AuthorDescActivity with that poem's authorId. The author click listener is attached only when a
 * row is first inflated. Each bind stores the current position in the author view's tag, so the
 * one listener can find the right item even after the row is reused.
 */
package com.studio.readpoetry.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.studio.readpoetry.R;
import com.studio.readpoetry.activity.AuthorDescActivity;
import com.studio.readpoetry.bean.FindPoetryBean;

import java.util.List;

public class FindDataAdapter extends BaseAdapter {
	private Context context;
	private List<FindPoetryBean.ItemPoetry> datas;

	public FindDataAdapter(Context context, List<FindPoetryBean.ItemPoetry> datas) {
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
	public View getView(final int i, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		if (view == null) {
			view = View.inflate(context, R.layout.item_find_poetry, null);
			holder = new ViewHolder();
			holder.mTv_author = (TextView) view.findViewById(R.id.item_find_author);
			// Created once per inflated row rather than on every bind.
			holder.mTv_author.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// 行视图会被复用，位置取自当前绑定时设置的tag
					int position = (Integer) view.getTag();
					// The authorId is read from datas at tap time, so it reflects the list's
					// contents at that moment.
					Intent intent = new Intent(context,AuthorDescActivity.class);
					intent.putExtra("authorId",datas.get(position).authorId);
					context.startActivity(intent);
				}
			});
			holder.mTv_title = (TextView) view.findViewById(R.id.item_find_title);
			holder.mTv_order = (TextView) view.findViewById(R.id.item_find_order);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		FindPoetryBean.ItemPoetry item =  datas.get(i);
		holder.mTv_author.setText("作者:" + item.author);
		// This must run on every bind; otherwise the listener would read the position the view
		// held before it was recycled.
		holder.mTv_author.setTag(i);
		// The order is one-based: index 2 shows "3、".
		holder.mTv_order.setText(i+1 + "、");
		holder.mTv_title.setText(item.title);
		
		return view;
	}
	
	class ViewHolder{
		public TextView mTv_author,mTv_title,mTv_order;
	}
}
