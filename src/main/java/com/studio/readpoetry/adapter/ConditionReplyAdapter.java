/*
 * Binds a post's replies to rows that show an avatar, a nickname, the reply text and a floor label
 * numbered from one. Rows reuse their views through a ViewHolder kept in the view tag. Avatars
 * load through LoadImageUtil with the ImageLoader singleton taken in the constructor.
 */
package com.studio.readpoetry.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.studio.readpoetry.R;
import com.studio.readpoetry.bean.ConditionReplyBean;
import com.studio.readpoetry.util.LoadImageUtil;

import java.util.List;

/**
 * 动态中的评论列表
 * 
 */
public class ConditionReplyAdapter extends BaseAdapter {
	private Context mContext;
	private ImageLoader mImageLoader;
	/**
	 * May be null. getCount then reports zero rows, so getView is never asked for one.
	 */
	List<ConditionReplyBean.ReplyItem> datas;

	public ConditionReplyAdapter(Context context, List<ConditionReplyBean.ReplyItem> list) {
		mContext = context;
		this.datas = list;
		mImageLoader = ImageLoader.getInstance();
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
			view = View.inflate(mContext, R.layout.item_condition_reply, null);
			holder = new ViewHolder();
			holder.mIv_head = (ImageView) view
					.findViewById(R.id.item_iv_replyhead);
			holder.mTv_nick = (TextView) view
					.findViewById(R.id.item_tv_replynick);
			holder.mTv_content = (TextView) view
					.findViewById(R.id.item_tv_replycontent);
			holder.mTv_top = (TextView) view.findViewById(R.id.item_tv_top);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		ConditionReplyBean.ReplyItem item = datas.get(i);
		LoadImageUtil.getHeadImg(item.url, holder.mIv_head, mImageLoader);
		holder.mTv_nick.setText(item.nick);
		holder.mTv_content.setText(item.content);
		// The + operators run left to right, so i + 1 is added as an int before the string is
		// joined: index 0 gives "1 楼".
		holder.mTv_top.setText(i + 1 + " 楼");
		return view;
	}

	class ViewHolder {
		public TextView mTv_nick, mTv_content, mTv_top;
		public ImageView mIv_head;
	}
}
