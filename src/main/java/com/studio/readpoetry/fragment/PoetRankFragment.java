/*
 * Shows a paged list of poets loaded from a server. Pull-to-refresh and the external refresh
 * message reload page 1, and load-more appends the next page. onCreate registers the fragment in
 * MessageManager's poet slot and onDestroy clears it, so sendNotifyPoetMessage reaches sendMessage
 * only while the fragment exists. Every path goes through initData, which posts the page number
 * and stored credentials. flag tells the response handler whether to replace or append, and
 * showLoadError steps pageNum back after a failed load-more.
 */
package com.studio.readpoetry.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.studio.readpoetry.R;
import com.studio.readpoetry.activity.PoetHomeActivity;
import com.studio.readpoetry.adapter.PoetListAdapter;
import com.studio.readpoetry.base.BaseFragment;
import com.studio.readpoetry.bean.PoetRankBean;
import com.studio.readpoetry.callback.NotifyMessage;
import com.studio.readpoetry.callback.ResultCallback;
import com.studio.readpoetry.http.OkHttpClientManager;
import com.studio.readpoetry.manager.MessageManager;
import com.studio.readpoetry.util.PreferenceUtils;
import com.studio.readpoetry.view.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 古人排行榜
 */
public class PoetRankFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, NotifyMessage {

	/*刷新控件*/
	private RefreshLayout refreshLayout;
	/*列表数据*/
	private List<PoetRankBean.PoetItem> mDatas;
	/*列表适配器*/
	private PoetListAdapter mAdapter;
	/*列表控件*/
	private ListView mLv;
	/*获得的列表*/
	private List<PoetRankBean.PoetItem> item;
	/*当前页*/
	private int pageNum = 1;
	/*加载标志位*/
	private boolean flag = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list is created once and reused: a refresh clears and refills it, and a load-more
		// appends to it.
		mDatas = new ArrayList<PoetRankBean.PoetItem>();
		// Takes MessageManager's poet slot, overwriting any listener already held there.
		MessageManager.getInstance().setNotifyPoetMessage(this);
	}
	
	@Override
	public SwipeRefreshLayout getRefreshView() {
		// Null until inflateView has run.
		return refreshLayout;
	}
	
	@Override
	public View inflateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_poetrank, container,
				false);
		mLv = (ListView) view.findViewById(R.id.poet_lv);
		refreshLayout = (RefreshLayout) view
				.findViewById(R.id.poet_swiperefresh);
		refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_red_light, android.R.color.holo_green_light,
				android.R.color.holo_orange_light);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Pull-to-refresh restarts at page 1 and marks the response as a replacement, not
				// an append.
				flag = false;
				pageNum = 1;
				initData();
			}
			
		});
		refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {

			@Override
			public void onLoad() {
				// Load-more advances the page before requesting it. If the request fails,
				// showLoadError steps it back (3 becomes 2), so the next attempt asks for page 3
				// again.
				flag = true;
				pageNum++;
				initData();
			}
			
		});
		mLv.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void initData() {
		Map<String, String> params = new HashMap<String, String>();
		// Credentials are read from stored preferences on each call. pagenow is the 1-based page
		// and pagesize is fixed at 10.
		params.put("tokenId", PreferenceUtils.getToken(getActivity()));
		params.put("userId", PreferenceUtils.getUserId(getActivity()));
		params.put("pagenow", "" + pageNum);
		params.put("pagesize", "10");
		OkHttpClientManager.postAsyn("https://www.poems-host.example/protery/servlet/GetPoetRank",
				new ResultCallback<String>() {

					@Override
					public void onError(Request request, Exception e) {
						// The refresh spinner is stopped on every outcome before the error is
						// handled.
						refreshLayout.setRefreshing(false);
						showLoadError();

					}

					@Override
					public void onResponse(String response) {
						refreshLayout.setRefreshing(false);
						try {
							JSONObject jsonObject = new JSONObject(response);
							String status = jsonObject.optString("code");
							// Only code "1" counts as success; any other code, including a missing
							// one, takes the error path.
							if ("1".equals(status)) {
								Gson gson = new Gson();
								PoetRankBean poetBean = gson.fromJson(response,
										PoetRankBean.class);
								item = poetBean.item;
								// A first-page load clears and refills mDatas, builds a fresh
								// adapter and swaps any empty or error view for the content. The
								// append branch reuses mAdapter, so it relies on an earlier
								// first-page load having created it.
								if (!flag) {
									mDatas.clear();
									mDatas.addAll(item);
									mAdapter = new PoetListAdapter(getActivity(),
											mDatas);
									mLv.setAdapter(mAdapter);
									mEmptyViewLayout.showContentView();
								} else {
									refreshLayout.setLoading(false);
									mDatas.addAll(item);
									mAdapter.notifyDataSetChanged();
								}
							} else {
								showLoadError();
							}
						} catch (JSONException e) {
							// Malformed JSON is handled the same way as a failed request.
							showLoadError();
							e.printStackTrace();
						}
					}
				}, params);
	}

	/**
	 * 加载更多失败时保留已有列表，退回页码，可再次加载
	 */
	private void showLoadError() {
		// A failed load-more keeps the rows already shown and only ends the loading state. A
		// failed first-page load shows the error view instead.
		if (flag) {
			refreshLayout.setLoading(false);
			pageNum--;
		} else {
			mEmptyViewLayout.showError();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), PoetHomeActivity.class);
		// position indexes mDatas, the list the adapter displays. The poet's picture URL and id go
		// to PoetHomeActivity.
		intent.putExtra("picUrl", mDatas.get(position).pic);
		intent.putExtra("authorId", mDatas.get(position).id);
		startActivity(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Empties the poet slot so MessageManager stops calling into this destroyed fragment.
		MessageManager.getInstance().setNotifyPoetMessage(null);
	}

	/**
	 * 主要用于刷新消息
	 */
	@Override
	public void sendMessage() {
		// Same reset as pull-to-refresh, triggered through MessageManager.sendNotifyPoetMessage.
		flag = false;
		pageNum = 1;
		initData();
	}

}
