/*
 * Shows one condition item with its pictures and the replies posted to it. The item arrives as a
 * Serializable extra. initView builds a header holding the avatar, nick, address, time, content
 * and picture grid and adds it to the list. initData fills that header, sizes the grid and then
 * fetches the replies. The picture urls come as one string joined by "-"; after splitting, their
 * count picks the grid's columns and width, and tapping a picture opens ImageBrowserActivity at
 * that position. Replies are posted for the item's id and shown through ConditionReplyAdapter. The
 * try view opens ConditionReplyActivity, and the static falg set by that screen makes onResume
 * fetch replies again.
 */
package com.studio.readpoetry.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;
import com.studio.readpoetry.R;
import com.studio.readpoetry.adapter.ConditionImageAdapter;
import com.studio.readpoetry.adapter.ConditionReplyAdapter;
import com.studio.readpoetry.base.BaseActivity;
import com.studio.readpoetry.bean.ConditionBean;
import com.studio.readpoetry.bean.ConditionReplyBean;
import com.studio.readpoetry.callback.ResultCallback;
import com.studio.readpoetry.http.OkHttpClientManager;
import com.studio.readpoetry.util.Graphic;
import com.studio.readpoetry.util.LoadImageUtil;
import com.studio.readpoetry.util.PreferenceUtils;
import com.studio.readpoetry.util.ToastUtils;
import com.studio.readpoetry.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CondtionDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView mTv_try;
	private ListView mLv;
	private ImageView mIv_head;
	private TextView mTv_address;
	private TextView mTv_time;
	private TextView mTv_name;
	private TextView mTv_content;
	private NoScrollGridView mGv;

	private ArrayList<String> urls;
	private ConditionReplyAdapter replyAdapter;
	/**
	 * Public and static so ConditionReplyActivity can set it; once true it stays true until
	 * onDestroy, so every later resume refetches.
	 */
	public static boolean falg = false;
	/**
	 * Width in pixels of the default display; it sizes the picture grid and is handed to the image
	 * adapter.
	 */
	private int screenWidth = 0;
	private ConditionImageAdapter mAdapter;
	private ImageLoader mImageLoader;
	private ConditionBean.ConditionItem conditionItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_condition_detail);
		mImageLoader = ImageLoader.getInstance();
		// Created once; initData clears and refills it, and the same list is passed to the image
		// browser.
		urls = new ArrayList<String>();
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
		setToolTitle(getResources().getString(R.string.condition_detail));
		initView();
		initData();
	}

	private void initView() {
		mLv = $(R.id.condition_tv_detail);
		mTv_try = $(R.id.condition_tv_try);
		mTv_try.setOnClickListener(this);
		// The header is inflated without a parent and added before any adapter is set, because the
		// adapter is set only later in the reply callback; older platform versions require
		// addHeaderView to come before setAdapter.
		View inflate = View.inflate(this, R.layout.head_condition_detail, null);
		mIv_head = (ImageView) inflate.findViewById(R.id.head_iv_conditionhead);
		mTv_name = (TextView) inflate.findViewById(R.id.head_tv_nick);
		mTv_address = (TextView) inflate.findViewById(R.id.head_tv_address);
		mTv_time = (TextView) inflate.findViewById(R.id.head_tv_time);
		mTv_content = (TextView) inflate.findViewById(R.id.head_tv_content);
		mGv = (NoScrollGridView) inflate.findViewById(R.id.head_gv_pic);
		mLv.addHeaderView(inflate);
	}

	private void initData() {
		conditionItem = (ConditionBean.ConditionItem) getIntent().getSerializableExtra(
				"conditionItem");
		LoadImageUtil.getHeadImg(conditionItem.picUrl, mIv_head, mImageLoader);
		mTv_name.setText(conditionItem.nick);
		mTv_address.setText(conditionItem.address);
		mTv_time.setText(conditionItem.time);
		mTv_content.setText(conditionItem.content);
		ViewGroup.LayoutParams layoutParams = mGv.getLayoutParams();
		// For example, "a.jpg-b.jpg" gives two entries, while an empty url string gives a single
		// "" entry, which the check below treats as having no pictures.
		String[] split = conditionItem.url.split("-");
		urls.clear();
		for (String string : split) {
			urls.add(string);
		}
		if (urls.size() > 0 && !urls.get(0).equals("")) {
			// Four pictures form a 2×2 grid two thirds as wide as the screen minus 24dp; e.g. with
			// screenWidth 1080 and Graphic.dp2px(24, this) returning 72, integer division gives
			// (1008 / 3) * 2 = 672.
			if (urls.size() == 4) {
				mGv.setNumColumns(2);
				layoutParams.width = (screenWidth - Graphic.dp2px(24, this)) / 3 * 2;
			} else if (urls.size() == 1) {
				mGv.setNumColumns(1);
				layoutParams.width = (screenWidth / 2);
			} else {
				mGv.setNumColumns(3);
				layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			}
			mGv.setLayoutParams(layoutParams);
			mGv.setVisibility(View.VISIBLE);
			mGv.setPressed(false);
			mGv.setFocusable(false);
			mGv.setClickable(false);
			mAdapter = new ConditionImageAdapter(this, urls, mImageLoader,
					screenWidth);
			mGv.setAdapter(mAdapter);
			mGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(CondtionDetailActivity.this,
							ImageBrowserActivity.class);
					// Passes the whole url list and the tapped index, so the browser can open at
					// that picture.
					intent.putStringArrayListExtra("urls", urls);
					intent.putExtra("position", position);
					startActivity(intent);
				}
			});
		} else {
			mGv.setVisibility(View.GONE);
		}
		// Replies are requested only after the header has been filled from the extra.
		getConditionReplyList();
	}

	private void getConditionReplyList() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("tokenId", PreferenceUtils.getToken(this));
		params.put("userId", PreferenceUtils.getUserId(this));
		// A null item sends an empty conditionId; otherwise the id is turned into text by
		// concatenation.
		params.put("conditionId", conditionItem == null ? "" : ""
				+ conditionItem.id);
		OkHttpClientManager.postAsyn("https://www.verse-host.example/protery/servlet/GetConditionReplyList",
				new ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						ToastUtils.showToast("请求失败", CondtionDetailActivity.this);
					}

					@Override
					public void onResponse(String response) {
						try {
							String code = new JSONObject(response)
									.optString("code");
							if ("1".equals(code)) {
								Gson gson = new Gson();
								ConditionReplyBean conditionReplyBean = gson
										.fromJson(response,
												ConditionReplyBean.class);
								List<ConditionReplyBean.ReplyItem> item = conditionReplyBean.item;
								replyAdapter = new ConditionReplyAdapter(
										CondtionDetailActivity.this, item);
								// A new adapter replaces the old one on each fetch; the header
								// view stays attached to the list, so it still sits above the new
								// rows.
								mLv.setAdapter(replyAdapter);
							} else {
								ToastUtils.showToast("请求失败,请稍候再试",
										CondtionDetailActivity.this);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.showToast("请求失败,请稍候再试",
									CondtionDetailActivity.this);
						}
					}
				}, params);
	}

	@Override
	public void onClick(View v) {
		// The reply screen opens only when an item was received, and the item's id is passed as
		// the id extra that screen reads.
		if (conditionItem != null) {
			Intent intent = new Intent(this, ConditionReplyActivity.class);
			intent.putExtra("id", conditionItem.id);
			startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetch only after the reply screen has raised the flag; the first resume after onCreate
		// relies on initData's fetch instead.
		if (falg) {
			getConditionReplyList();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		falg = false;
	}
}
