/*
 * Shows one collected poem fetched from the server and lets the user share it. onCreate reads the
 * poetryId extra and binds the views in initView. initData then posts the token, user id and
 * poetryId. A response whose code field is "1" is parsed with Gson, and its title, content,
 * author, time and address fill the text views; any other code, a JSON error or a network error
 * shows a failure toast. The share view opens a share panel limited to displaylist and reports the
 * outcome through umShareListener, while onActivityResult hands activity results to UMShareAPI so
 * the share SDK can finish its flow.
 */
package com.studio.readpoetry.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.studio.readpoetry.R;
import com.studio.readpoetry.base.BaseActivity;
import com.studio.readpoetry.bean.CollectDetailBean;
import com.studio.readpoetry.callback.ResultCallback;
import com.studio.readpoetry.http.OkHttpClientManager;
import com.studio.readpoetry.util.PreferenceUtils;
import com.studio.readpoetry.util.ToastUtils;
import com.studio.readpoetry.view.LoadingDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectDetailActivity extends BaseActivity implements View.OnClickListener{

	private TextView mTv_title;
	private TextView mTv_content;
	private TextView mTv_save;
	private TextView mTv_share;
	private TextView mTv_good;
	private TextView mTv_author;
	private TextView mTv_time;
	private TextView mTv_address;
	private LoadingDialog dialog;
	/**
	 * Starts as "" and is replaced in onCreate by the intent's poetryId extra; initData sends it
	 * as the poetryId request parameter.
	 */
	private String poetryId = "";
	
	
	/**
	 * Platforms offered in the share panel, in display order: WeChat chat, WeChat moments and Sina
	 * Weibo.
	 */
	final SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]
			{
			 SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.SINA
			};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_read_poetry);
		dialog = new LoadingDialog(this);
		//获取诗词的ID
		poetryId = getIntent().getExtras().getString("poetryId");
		//设置标题
		setToolTitle(getResources().getString(R.string.author_detail));
		// initView runs first so the text view fields are already bound when the response callback
		// writes into them.
		initView();
		initData();
	}

	private void initData() {
		Map<String,String> params = new HashMap<String,String>();
		params.put("tokenId",PreferenceUtils.getToken(this));
		params.put("userId",PreferenceUtils.getUserId(this));
		params.put("poetryId",poetryId);
		OkHttpClientManager.postAsyn("https://www.verse-host.example/protery/servlet/GetCollectDetail", new ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				ToastUtils.showToast("请求失败,请稍后再试", CollectDetailActivity.this);
			}

			@Override
			public void onResponse(String response) {
				try {
					// optString returns "" when code is absent, so a missing code takes the
					// failure branch instead of throwing; only a body that is not a JSON object
					// reaches the JSONException handler.
					String code = new JSONObject(response).optString("code");
					if ("1".equals(code)) {
						Gson gson = new Gson();
						// The same response body is parsed a second time, now into the bean, after
						// the code check has passed.
						CollectDetailBean collectDetailBean = gson.fromJson(response, CollectDetailBean.class);
						CollectDetailBean.CollectDetail collectDetail = collectDetailBean.collectDetail;
						mTv_title.setText(collectDetail.title);
						mTv_content.setText(collectDetail.content);
						mTv_author.setText(collectDetail.author);
						mTv_time.setText(collectDetail.time);
						mTv_address.setText(collectDetail.address);
					}else{
						ToastUtils.showToast("请求失败,请稍后再试", CollectDetailActivity.this);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.showToast("请求失败,请稍后再试", CollectDetailActivity.this);
				}
			}
		}, params);
	}

	private void initView() {
		mTv_content = $(R.id.read_tv_content);
		mTv_title = $(R.id.read_tv_title);
		mTv_good = $(R.id.read_tv_good);
		// This layout is shared with another reading screen, so the like and save views are hidden
		// here and only the share view stays active.
		mTv_good.setVisibility(View.GONE);
		mTv_save = $(R.id.read_tv_save);
		mTv_save.setVisibility(View.GONE);
		mTv_share = $(R.id.read_tv_share);
		mTv_share.setOnClickListener(this);
		mTv_author = $(R.id.read_tv_author);
		mTv_time = $(R.id.read_tv_time);
		mTv_address = $(R.id.read_tv_address);
	}

	@Override
	public void onClick(View v) {
		// The share image is decoded from the launcher icon on every click rather than cached.
		UMImage image = new UMImage(CollectDetailActivity.this,
				BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
		// Opens the platform chooser with a fixed title, text, image and target link; the chosen
		// platform's result comes back through umShareListener.
		new ShareAction(CollectDetailActivity.this).setDisplayList(displaylist)
				.withTitle("分享我的诗歌").setCallback(umShareListener)
				.withText("诗语")
				.withMedia(image).withTargetUrl("www.baidu.com")
				.open();
	}
	/**
	 * Each callback toasts the platform name followed by a success, failure or cancel message;
	 * onError also appends the throwable's message.
	 */
	UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA share_media) {
			ToastUtils.showToast(share_media + " 分享成功啦", CollectDetailActivity.this);
		}

		@Override
		public void onError(SHARE_MEDIA share_media, Throwable throwable) {
			ToastUtils.showToast(share_media + " 分享失败啦" + throwable.getMessage(), CollectDetailActivity.this);
		}

		@Override
		public void onCancel(SHARE_MEDIA share_media) {
			ToastUtils.showToast(share_media + " 分享取消了", CollectDetailActivity.this);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A toast of the returned data URI appears only when the result intent carries one.
		if (data != null && data.getData() != null) {
			ToastUtils.showToast(data.getData().toString(), this);
		}
		// Called for every result, with or without data, so the share SDK receives the results of
		// platform screens it launched.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
