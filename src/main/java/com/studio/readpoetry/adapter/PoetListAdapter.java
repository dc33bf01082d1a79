/*
 * Shows a list of poets, each row with an avatar, a nickname, an optional description in
 * parentheses, a poem count and an address. Rows reuse their views through a ViewHolder kept in
 * the view tag. Avatars load through LoadImageUtil with the ImageLoader singleton obtained in the
 * constructor.
 */
package com.studio.readpoetry.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.studio.readpoetry.R;
import com.studio.readpoetry.bean.PoetRankBean;
import com.studio.readpoetry.util.LoadImageUtil;

import java.util.List;

/**
 * 诗人排名的适配器
 * 
 */
public class PoetListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * May be null, in which case getCount reports zero rows.
	 */
	private List<PoetRankBean.PoetItem> mDatas;
	private ImageLoader mImageLoader;

	public PoetListAdapter(Context context, List<PoetRankBean.PoetItem> mDatas) {
		this.context = context;
		this.mDatas = mDatas;
		mImageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return mDatas != null ? mDatas.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return mDatas != null ? mDatas.get(i) : null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		if (view == null) {
			view = View.inflate(context, R.layout.item_poet_rank, null);
			holder = new ViewHolder();
			holder.mIv_head = (ImageView) view.findViewById(R.id.item_iv_head);
			holder.mTv_name = (TextView) view.findViewById(R.id.item_tv_name);
			holder.mTv_desc = (TextView) view.findViewById(R.id.item_tv_desc);
			holder.mTv_count = (TextView) view.findViewById(R.id.item_tv_count);
			holder.mTv_address = (TextView) view
					.findViewById(R.id.item_tv_address);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		PoetRankBean.PoetItem item = mDatas.get(i);
		holder.mTv_name.setText(item.nick);
		// A null desc leaves the field blank; otherwise "x" shows as "(x)", and an empty desc
		// shows "()".
		holder.mTv_desc.setText(item.desc==null?"":"("+item.desc+")");
		// TextUtils.isEmpty treats null and "" alike, and either leaves the count blank. A value
		// of "12" shows as "诗歌数:12".
		holder.mTv_count.setText(TextUtils.isEmpty(item.num)?"":"诗歌数:" + item.num);
		holder.mTv_address.setText(item.address);
		// The avatar is requested on every bind, so a recycled row's image view is pointed at this
		// poet's picture.
		LoadImageUtil.getHeadImg(item.pic, holder.mIv_head, mImageLoader);
		return view;
	}

	public class ViewHolder {
		public ImageView mIv_head;
		public TextView mTv_name, mTv_desc, mTv_count, mTv_address;
	}
}
