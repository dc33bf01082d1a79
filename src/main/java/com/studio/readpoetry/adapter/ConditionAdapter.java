/*
 * Binds each post in a feed to a row: an avatar, a nickname and an address clipped to seven
 * characters, the time, text cut to fifty characters with a label that expands it, and a grid of
 * pictures parsed from a "-"-joined url string. The grid's column count and width depend on how
 * many pictures the post has, and each bind gives the grid a new ConditionImageAdapter. Tapping a
 * picture opens ImageBrowserActivity with the post's url list and the tapped index. The screen
 * width is read once in the constructor and reused for every row.
 */
package com.studio.readpoetry.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.studio.readpoetry.R;
import com.studio.readpoetry.activity.ImageBrowserActivity;
import com.studio.readpoetry.bean.ConditionBean;
import com.studio.readpoetry.util.Graphic;
import com.studio.readpoetry.util.LoadImageUtil;
import com.studio.readpoetry.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态的适配器
 * 
 */
public class ConditionAdapter extends BaseAdapter {
	/**
	 * Holds only the image adapter created by the most recent bind.
	 */
	private ConditionImageAdapter mAdapter;
	/**
	 * Scratch list that getView clears and refills with the current row's picture urls on every
	 * bind.
	 */
	private ArrayList<String> urls;
	/**
	 * Cleared and refilled on each picture tap, then passed into the Intent.
	 */
	private ArrayList<String> urlList;
	private Context context;
	private ImageLoader mImageLoader;
	private List<ConditionBean.ConditionItem> datas;
	private static final int MAX_LENGTH = 50;// 文本最大长度
	/**
	 * Display width in pixels, used to size the picture grid.
	 */
	private int screenWidth = 0;

	public ConditionAdapter(Context context, List<ConditionBean.ConditionItem> list) {
		this.datas = list;
		this.context = context;
		urls = new ArrayList<>();
		urlList = new ArrayList<>();
		mImageLoader = ImageLoader.getInstance();

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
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
			convertView = View.inflate(context, R.layout.item_condition, null);
			holder = new ViewHolder();
			holder.gv = (NoScrollGridView) convertView
					.findViewById(R.id.item_gv_pic);
			holder.head = (ImageView) convertView
					.findViewById(R.id.item_iv_conditionhead);
			holder.nick = (TextView) convertView.findViewById(R.id.item_tv_nick);
			holder.address = (TextView) convertView
					.findViewById(R.id.item_tv_address);
			holder.time = (TextView) convertView.findViewById(R.id.item_tv_time);
			holder.content = (TextView) convertView
					.findViewById(R.id.item_tv_content);
			holder.mTv_all = (TextView) convertView
					.findViewById(R.id.item_tv_all);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Final so that the click listeners below can read this post's content and url string
		// after getView returns.
		final ConditionBean.ConditionItem info = datas.get(position);
		LoadImageUtil.getHeadImg(info.picUrl, holder.head, mImageLoader);
		// 设置昵称
		holder.nick.setText(info.nick.length() > 7 ? info.nick.substring(0, 7)
				+ "..." : info.nick);
		// 设置地址信息
		if (info.address != null) {
			// The nickname above and the address here are clipped the same way: a nine-character
			// value shows its first seven characters followed by "...".
			holder.address.setText(info.address.length() > 7 ? info.address
					.substring(0, 7) + "..." : info.address);
		} else {
			// Clearing the field keeps a recycled row from showing the previous post's address.
			holder.address.setText("");
		}
		// 时间设置
		holder.time.setText(info.time);

		// 先显示部分内容，点击全文的时候，显示全部的内容
		holder.content.setVisibility(View.VISIBLE);
		// Holds at most MAX_LENGTH characters plus "...", so a cut text is 53 characters long.
		String part_content = null;
		if (info.content.length() > MAX_LENGTH) {
			part_content = info.content.substring(0, MAX_LENGTH)
					+ "...";
		} else {
			part_content = info.content;
		}
		// 如果文本过少，超出部分不多于10时去掉全文两字
		if (info.content.length() <= MAX_LENGTH
				|| info.content.length() - part_content.length() <= 10) {
			// Hidden when the whole text fits, or when it overflows by little. Example: 60
			// characters gives a 53-character part_content and a gap of 7, so the label is hidden
			// and the cut text is shown. The label appears only for texts longer than 63
			// characters.
			holder.mTv_all.setVisibility(View.GONE);
			holder.content.setText(part_content);
		} else {
			holder.mTv_all.setVisibility(View.VISIBLE);
			// The collapsed view is also capped at three lines and ends with an ellipsis.
			holder.content.setMaxLines(3);
			holder.content.setEllipsize(TextUtils.TruncateAt.END);
			holder.content.setText(part_content);
			holder.mTv_all.setText("全文");

			// The final copies let the listener reach this row's views and cut text. The listener
			// is replaced on each bind, so it always refers to the post the row currently shows.
			final ViewHolder rowHolder = holder;
			final String shortContent = part_content;
			holder.mTv_all.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The label itself holds the toggle state: "全文" means the text is collapsed.
					if (rowHolder.mTv_all.getText().toString().equals("全文")) {
						// A cap of 1000 lines in practice lifts the three-line limit so the full
						// content can show.
						rowHolder.content.setMaxLines(1000);
						rowHolder.content.setText(info.content);
						rowHolder.mTv_all.setText("收起全文");
					} else {
						// Collapsing shows the cut text again and switches the label back to "全文".
						rowHolder.content.setEllipsize(TextUtils.TruncateAt.END);
						rowHolder.content.setText(shortContent);
						rowHolder.mTv_all.setText("全文");
					}
				}

			});
		}

		ViewGroup.LayoutParams layoutParams = holder.gv.getLayoutParams();
		// "a-b-c" splits into three urls. An empty string splits into one empty element, which the
		// check below treats as having no pictures.
		String[] split = info.url.split("-");
		urls.clear();
		for (String url : split) {
			urls.add(url);
		}
		if (urls.size() > 0 && !urls.get(0).equals("")) {
			// Four pictures go into two columns, two thirds of the screen width less 24dp.
			// Example: a 1080px screen at 3x density gives (1080 − 72) / 3 * 2 = 672px. The
			// integer division happens before the multiplication.
			if (urls.size() == 4) {
				holder.gv.setNumColumns(2);
				layoutParams.width = (screenWidth - Graphic.dp2px(24, context)) / 3 * 2;
			} else if (urls.size() == 1) {
				holder.gv.setNumColumns(1);
				// A single picture gets one column at half the screen width.
				layoutParams.width = screenWidth / 2;
			} else {
				holder.gv.setNumColumns(3);
				// Any other count uses three columns, and the width wraps the content.
				layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			}
			holder.gv.setLayoutParams(layoutParams);
			holder.gv.setVisibility(View.VISIBLE);
			holder.gv.setPressed(false);
			holder.gv.setFocusable(false);
			holder.gv.setClickable(false);

			// The new adapter is given the shared urls list and the screen width.
			mAdapter = new ConditionImageAdapter(context, urls, mImageLoader,
					screenWidth);
			holder.gv.setAdapter(mAdapter);
			holder.gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(context,
							ImageBrowserActivity.class);
					// The post's url string is split again here rather than reading urls, because
					// later binds of other rows overwrite that list.
					String[] tempUrls = info.url.split("-");
					urlList.clear();
					for (String url : tempUrls) {
						urlList.add(url);
					}
					intent.putStringArrayListExtra("urls", urlList);
					// This position is the tapped picture's index within the grid, not the row's
					// position, which it shadows.
					intent.putExtra("position", position);
					context.startActivity(intent);
				}
			});
		} else {
			// The grid is hidden so that a recycled row does not keep the previous post's
			// pictures.
			holder.gv.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		public ImageView head;
		public TextView nick, address, time, content, mTv_all;
		public NoScrollGridView gv;
	}
}
