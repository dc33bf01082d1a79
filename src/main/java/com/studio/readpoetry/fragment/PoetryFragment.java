/*
 * Shows a paged list of poetry entries loaded from a server and opens the tapped entry in
 * ReadPoetryActivity. onCreate registers the fragment in MessageManager's general slot and
 * onDestroy releases it, so sendNotifyMessage reloads page 1 only while the fragment exists.
 * Pull-to-refresh, load-more and that message all go through initData. The flag set by each caller
 * decides whether the response replaces mDatas or is appended to it, and showLoadError rolls
 * pageNum back when a load-more fails.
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
import com.studio.readpoetry.activity.ReadPoetryActivity;
import com.studio.readpoetry.adapter.PoetryListAdapter;
import com.studio.readpoetry.base.BaseFragment;
import com.studio.readpoetry.bean.PoetryListBean;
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
 * 诗句列表的Fragment界面
 */
public class PoetryFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, NotifyMessage {

	private static final String TAG = PoetryFragment.class.getSimpleName();
	/*列表界面*/
	private ListView mLv;
	/*列表数据*/
	private List<PoetryListBean.PoetryItem> mDatas;
	/*数据适配器*/
	private PoetryListAdapter mAdapter;
	/*获得的数据*/
	private List<PoetryListBean.PoetryItem> item;
	/*刷新控件*/
	private RefreshLayout refreshLayout;
	/*当前页*/
	private int pageNum = 1;
	/*加载标志位*/
	private boolean flag = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created once and kept: a refresh clears and refills this list, and a load-more appends
		// to it.
		mDatas = new ArrayList<PoetryListBean.PoetryItem>();
		// Uses the general slot, not the poet or best slots, and overwrites whatever listener held
		// it.
		MessageManager.getInstance().setNotifyMessage(this);
	}

	@Override
	public View inflateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_poetry, container, false);
		mLv = (ListView) view.findViewById(R.id.poetry_lv);
		refreshLayout = (RefreshLayout) view.findViewById(R.id.swiperefresh);
		refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_red_light, android.R.color.holo_green_light,
				android.R.color.holo_orange_light);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Restart at page 1 and replace the shown list when the response arrives.
				flag = false;
				pageNum = 1;
				initData();
			}
		});
		refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {

			@Override
			public void onLoad() {
				// From page 2 this requests page 3. On failure showLoadError returns pageNum to 2,
				// so a retry asks for page 3 again.
				flag = true;
				pageNum++;
				initData();
			}
			
		});
		mLv.setOnItemClickListener(this);
		return view;
	}
	
	@Override
	public RefreshLayout getRefreshView() {
		// Null until inflateView has run.
		return refreshLayout;
	}

	@Override
	public void initData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("tokenId", PreferenceUtils.getToken(getActivity()));
		params.put("userId", PreferenceUtils.getUserId(getActivity()));
		// pagenow is the 1-based page to fetch, and pagesize stays fixed at 10.
		params.put("pagenow", "" + pageNum);
		params.put("pagesize", "10");
		OkHttpClientManager.postAsyn("https://www.poems-host.example/protery/servlet/GetPoetryList", new ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				// Stop the spinner first, then let showLoadError choose between the footer and the
				// error view.
				refreshLayout.setRefreshing(false);
				showLoadError();
			}

			@Override
			public void onResponse(String response) {
				refreshLayout.setRefreshing(false);
				try {
					JSONObject jsonObject = new JSONObject(response);
					String status = jsonObject.optString("code");
					// Any code other than "1", including a missing one, is treated as a failure.
					if ("1".equals(status)) {
						Gson gson = new Gson();
						PoetryListBean poetryBean = gson.fromJson(response,
								PoetryListBean.class);
						item = poetryBean.item;
						// A first-page load rebuilds the adapter over mDatas and shows the content
						// view in place of any empty or error view.
						if (!flag) {
							mDatas.clear();
							mDatas.addAll(item);
							mAdapter = new PoetryListAdapter(getActivity(),
									mDatas);
							mLv.setAdapter(mAdapter);
							mEmptyViewLayout.showContentView();
						} else {
							// Ends the footer loading state, then appends. The adapter created by
							// the first-page load is reused, so that load must have run.
							refreshLayout.setLoading(false);
							mDatas.addAll(item);
							mAdapter.notifyDataSetChanged();
						}
					} else {
						showLoadError();
					}
				} catch (JSONException e) {
					// Unparseable JSON falls back to the same error handling as a network failure.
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
		// A failed load-more keeps the existing rows and undoes the page increment; a failed
		// first-page load shows the error view.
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
		Intent intent = new Intent(getActivity(), ReadPoetryActivity.class);
		// mDatas is set in onCreate, so this check passes once the fragment exists. position
		// indexes the list the adapter shows.
		if (mDatas != null) {
			PoetryListBean.PoetryItem poetryItem = mDatas.get(position);
			Bundle bundle = new Bundle();
			// putSerializable needs PoetryItem to implement Serializable; the whole item is passed
			// to ReadPoetryActivity.
			bundle.putSerializable("poetryContent", poetryItem);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// flag is reset alongside unregistering from the general slot.
		flag = false;
		MessageManager.getInstance().setNotifyMessage(null);
	}

	/**
	 * 用于通知该界面刷新
	 */
	@Override
	public void sendMessage() {
		// Same reset as pull-to-refresh, triggered through MessageManager.sendNotifyMessage.
		flag = false;
		pageNum = 1;
		initData();
	}

}
