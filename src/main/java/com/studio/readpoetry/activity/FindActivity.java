/*
 * Lists poems from a paged server query filtered by author, area and era, with pull-to-refresh and
 * pull-up loading. Every query goes through getDataFromNet, which sends the current filter fields
 * and pageNum. flag tells the response handler whether to replace the list with page one or append
 * a further page. The area and era popups, the author picker result and refresh each reset pageNum
 * to 1 and flag to false before querying, while onLoad raises pageNum and sets flag. Load failures
 * go to showLoadError, which either rolls the page back or shows the error view.
 */
package com.studio.readpoetry.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.studio.readpoetry.R;
import com.studio.readpoetry.adapter.FindDataAdapter;
import com.studio.readpoetry.base.BaseActivity;
import com.studio.readpoetry.bean.FindPoetryBean;
import com.studio.readpoetry.callback.ResultCallback;
import com.studio.readpoetry.http.OkHttpClientManager;
import com.studio.readpoetry.view.EmptyViewLayout;
import com.studio.readpoetry.view.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 寻觅
 */
@SuppressWarnings("deprecation")
public class FindActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener, PopupWindow.OnDismissListener {
	private ListView mLv;
	private RelativeLayout mRl_author, mRl_area, mRl_sort;
	private TextView mTv_area, mTv_time;
	private PopupWindow mWindow;
	private static final int REQUEST_AUTHOR = 1;
	private FindDataAdapter mAdapter;
	private List<FindPoetryBean.ItemPoetry> mDatas;
	private ImageView mIv_area, mIv_time;
	/**
	 * True when the last request sent was a load-more; false means the next response replaces the
	 * whole list.
	 */
	private boolean flag =false;
	/**
	 * 1-based page sent as pagenow; each page asks for 10 rows.
	 */
	private int pageNum =1;
	private RefreshLayout mRefresh;
	private List<FindPoetryBean.ItemPoetry> item;
	/**
	 * Filter values are sent as-is, and an empty string leaves that filter unset. area uses "0" or
	 * "1" and type uses "1" or "0", as set by the popup rows.
	 */
	private String authorId ="";
	private String area ="";
	private String type ="";
	private EmptyViewLayout mEmptyViewLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find);
		setToolTitle(getResources().getString(R.string.find));
		mDatas =new ArrayList<FindPoetryBean.ItemPoetry>();
		initView();
		initData();
	}

	private void initData() {
		mEmptyViewLayout.showLoading();
		getDataFromNet();
	}

	/**
	 * Reads the filter fields and pageNum at call time, so callers must set them first; the
	 * callbacks read flag as it is when the response arrives.
	 */
	private void getDataFromNet() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("author", authorId);
		params.put("area", area);
		params.put("type", type);
		params.put("pagenow", pageNum +"");
		params.put("pagesize", "10");
		OkHttpClientManager.postAsyn("http://www.poetry.example/protery/servlet/GetFindPoetry", new ResultCallback<String>() {
			
			@Override
			public void onError(Request request, Exception e) {
				// Stops the pull-to-refresh spinner on both failure and success before the result
				// is handled.
				mRefresh.setRefreshing(false);
				showLoadError();
			}
			
			@Override
			public void onResponse(String response) {
				mRefresh.setRefreshing(false);
				try {
					JSONObject obj =new JSONObject(response);
					String code =obj.optString("code");
					if ("1".equals(code)) {
						Gson gson = new Gson();
						// Only a code of "1" is parsed into FindPoetryBean; any other code or bad
						// JSON is treated as a load error.
						FindPoetryBean findPoetryBean = gson.fromJson(response, FindPoetryBean.class);
						item = findPoetryBean.item;
						if (!flag) {
							mDatas.clear();
							mDatas.addAll(item);
							// A first page builds a new adapter and swaps it in, replacing any
							// earlier one.
							mAdapter = new FindDataAdapter(FindActivity.this, mDatas);
							mLv.setAdapter(mAdapter);
							mEmptyViewLayout.showContentView();
						} else {
							// Appending relies on mAdapter having been set by an earlier
							// first-page response, since this branch only notifies it.
							mRefresh.setLoading(false);
							mDatas.addAll(item);
							mAdapter.notifyDataSetChanged();
						}
					}else {
						showLoadError();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					showLoadError();
				}
				
				
			}
		},params);
		
	}

	/**
	 * 加载更多失败时保留已有列表，退回页码，可再次加载
	 */
	private void showLoadError() {
		// Example: if page 3 fails, pageNum goes back to 2, and the next onLoad asks for page 3
		// again.
		if (flag) {
			mRefresh.setLoading(false);
			pageNum--;
		} else {
			mEmptyViewLayout.showError();
		}
	}

	private void initView() {
		mTv_area = $(R.id.find_tv_allarea);
		mTv_time = $(R.id.find_tv_default);
		mLv = (ListView) findViewById(R.id.find_lv);
		mLv.setOnItemClickListener(this);
		mRefresh = $(R.id.find_swiperefresh);
		mRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_red_light,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light);
		mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				flag =false;
				pageNum =1;
				getDataFromNet();
			}
		});
		
		mRefresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {


			@Override
			public void onLoad() {
				// Asks for the next page and appends it; after page 2, pageNum becomes 3.
				flag =true;
				pageNum++;
				getDataFromNet();
			}
		});
		
		// Wraps the refresh layout to switch among loading, empty, error and content states; both
		// retry buttons rerun initData with the current filters and page.
		mEmptyViewLayout =new EmptyViewLayout(this, mRefresh);
		mEmptyViewLayout.setEmptyMessage(getString(R.string.empty_msg));
		mEmptyViewLayout.setEmptyButtonClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				initData();
			}
		});
		mEmptyViewLayout.setTitleEmptyButton(getString(R.string.but_show_empty));
		
		mEmptyViewLayout.setErrorMessage(getString(R.string.error_msg));
		mEmptyViewLayout.setErrorButtonClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				initData();
			}
		});
		mEmptyViewLayout.setTitleErrorButton(getString(R.string.but_try_again));
		
		mRl_author = $(R.id.find_rl_author);
		mRl_author.setOnClickListener(this);
		mRl_area = $(R.id.find_rl_allarea);
		mRl_area.setOnClickListener(this);
		mRl_sort = $(R.id.find_rl_sort);
		mRl_sort.setOnClickListener(this);
		mIv_area = $(R.id.circle_iv_topbar);
		mIv_time = $(R.id.circle_iv_down);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(FindActivity.this,
				PoetryDetailActivity.class);
		intent.putExtra("poetryId", mDatas == null ? "" : mDatas.get(position).poetryId);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.find_rl_author:
			Intent intent = new Intent(FindActivity.this,
					AuthorChooseActivity.class);
			// The chosen author comes back through onActivityResult.
			startActivityForResult(intent, REQUEST_AUTHOR);
			break;
		case R.id.find_rl_allarea:// 所有区域点击事件
			// mWindow is shared by the area and era popups and built lazily; onDismiss clears it,
			// so each tap builds the popup that matches the tapped row.
			if (mWindow == null) {
				View contentView = View.inflate(this,
						R.layout.popu_find_area, null);
				final TextView china =(TextView) contentView.findViewById(R.id.popu_find_china);
				china.setText("中国诗人");
				final TextView foregin = (TextView) contentView.findViewById(R.id.popu_tv_foregin);
				foregin.setText("国外诗人");
				final TextView all =(TextView) contentView.findViewById(R.id.popu_tv_all);
				all.setText("所有区域");
				china.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Picking an area clears the author filter but keeps the era type, then
						// reloads from page one.
						authorId ="";
						area ="0";
						flag =false;
						pageNum =1;
						getDataFromNet();
						mTv_area.setText("中国诗人");
						mWindow.dismiss();
					}
				});
				
				foregin.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						authorId ="";
						area ="1";
						flag =false;
						pageNum =1;
						getDataFromNet();
						mTv_area.setText("国外诗人");
						mWindow.dismiss();
					}
				});
				all.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						authorId ="";
						area ="";
						flag =false;
						pageNum =1;
						getDataFromNet();
						mTv_area.setText("所有区域");
						mWindow.dismiss();
					}
				});
				WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
				// The popup spans the full display width and wraps its content height.
				int width =wm.getDefaultDisplay().getWidth();
				mWindow = new PopupWindow(contentView,
						width, ViewGroup.LayoutParams.WRAP_CONTENT);
				mWindow.setFocusable(true);
				mWindow.setOnDismissListener(this);
				// Focus, outside touches and a background drawable let a tap outside the popup
				// close it, which calls onDismiss.
				mWindow.setOutsideTouchable(true);
				mWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
				
				
			}
			// Shown 60 px right of and 5 px below the tapped row; the arrow points up until the
			// popup is dismissed.
			mWindow.showAsDropDown(v, 60, 5);
			mIv_area.setImageResource(R.drawable.topbar_up);
			break;
		case R.id.find_rl_sort:// 种类click
			if (mWindow == null) {
				View contentView = View.inflate(this,
						R.layout.popu_find_area, null);
				final TextView china =(TextView) contentView.findViewById(R.id.popu_find_china);
				china.setText("近代诗人");
				final TextView foregin = (TextView) contentView.findViewById(R.id.popu_tv_foregin);
				foregin.setText("古代诗人");
				final TextView all =(TextView) contentView.findViewById(R.id.popu_tv_all);
				all.setText("所有时代");
				china.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Picking an era clears the author filter but keeps the area, then reloads
						// from page one.
						authorId ="";
						type ="1";
						flag =false;
						pageNum =1;
						getDataFromNet();
						mTv_time.setText("近代诗人");
						mWindow.dismiss();
					}
				});
				
				foregin.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						authorId ="";
						type ="0";
						flag =false;
						pageNum =1;
						getDataFromNet();
						mTv_time.setText("古代诗人");
						mWindow.dismiss();
					}
				});
				all.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						authorId ="";
						type ="";
						flag =false;
						pageNum =1;
						getDataFromNet();
						mTv_time.setText("所有时代");
						mWindow.dismiss();
					}
				});
				WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
				int width =wm.getDefaultDisplay().getWidth();
				mWindow = new PopupWindow(contentView,
						width, ViewGroup.LayoutParams.WRAP_CONTENT);
				mWindow.setFocusable(true);
				mWindow.setOnDismissListener(this);
				mWindow.setOutsideTouchable(true);
				mWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
				
				
			}
			mWindow.showAsDropDown(v, 60, 5);
			mIv_time.setImageResource(R.drawable.topbar_up);
			break;
		default:
			break;
		}

	}

	@Override
	public void onDismiss() {
		// Both arrows are reset because this one handler serves both popups.
		mIv_area.setImageResource(R.drawable.topbar_down);
		mIv_time.setImageResource(R.drawable.topbar_down);
		mWindow =null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code is accepted; a result needs RESULT_OK and non-null data, whose extras
		// must hold "authorId".
		if (RESULT_OK ==resultCode&&null !=data) {
			authorId =data.getExtras().getString("authorId");
			// An author choice clears the area and era filters and reloads from page one.
			area ="";
			type ="";
			flag =false;
			pageNum =1;
			getDataFromNet();
		}
		
	}
}
