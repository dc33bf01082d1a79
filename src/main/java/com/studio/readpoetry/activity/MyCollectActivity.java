/*
 * Fetches the signed-in user's collected poems from the server and lists them, with
 * pull-to-refresh and an EmptyViewLayout that switches among loading, empty, error and content
 * states. onCreate creates mDatas, then initView wires the list, refresh and retry buttons, then
 * initData shows loading and fetches. A pull refresh fetches without the loading state, while the
 * empty and error buttons go through initData again. Tapping a row opens CollectDetailActivity
 * with that row's poetryId.
 */
package com.studio.readpoetry.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.studio.readpoetry.R;
import com.studio.readpoetry.adapter.CollectAdapter;
import com.studio.readpoetry.base.BaseActivity;
import com.studio.readpoetry.bean.CollectBean;
import com.studio.readpoetry.callback.ResultCallback;
import com.studio.readpoetry.http.OkHttpClientManager;
import com.studio.readpoetry.util.PreferenceUtils;
import com.studio.readpoetry.view.EmptyViewLayout;
import com.studio.readpoetry.view.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏
 */
public class MyCollectActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    private RefreshLayout mRefresh;
    private ListView mLv;

    private CollectAdapter mAdapter;
    /**
     * Backs both the adapter and item clicks; it is cleared and refilled on each non-empty
     * successful fetch.
     */
    private List<CollectBean.CollectItem> mDatas;
    private EmptyViewLayout mEmptyViewLayout;

    /**
     * Holds the list parsed from the latest successful response.
     */
    private List<CollectBean.CollectItem> item;//收藏

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        setToolTitle(getResources().getString(R.string.collect));
        mDatas = new ArrayList<>();
        initView();
        initData();
    }

    private void initView() {

        mRefresh = $(R.id.collect_refresh);
        mLv = $(R.id.collect_lv);

        mLv.setOnItemClickListener(this);

        mRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_orange_light);
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDataFromNet();

            }
        });

        mEmptyViewLayout = new EmptyViewLayout(this, mRefresh);
        mEmptyViewLayout.setEmptyButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData();
            }
        });
        mEmptyViewLayout.setTitleEmptyButton("你还没有收藏任何诗歌");

        mEmptyViewLayout.setErrorMessage(getString(R.string.error_msg));
        mEmptyViewLayout.setErrorButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData();
            }
        });
        mEmptyViewLayout.setTitleErrorButton(getString(R.string.but_try_again));
    }

    private void initData() {

        mEmptyViewLayout.showLoading();

        getDataFromNet();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this,CollectDetailActivity.class);
        // position indexes mDatas directly, which matches the rows because the adapter is built on
        // that same list.
        intent.putExtra("poetryId",mDatas.get(position).poetryId);
        startActivity(intent);
    }

    private void getDataFromNet() {

        // The stored token and user id are posted as the tokenId and userId parameters.
        Map<String, String> map = new HashMap<>();
        map.put("tokenId", PreferenceUtils.getToken(this));
        map.put("userId", PreferenceUtils.getUserId(this));

        OkHttpClientManager.postAsyn("https://www.app-server.example/protery/servlet/GetCollectList", new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

                // The spinner is stopped on both failure and success, since a pull refresh may
                // have started it.
                mRefresh.setRefreshing(false);
                mEmptyViewLayout.showError();

            }

            @Override
            public void onResponse(String response) {
                mRefresh.setRefreshing(false);

                try {
                    // Only a code of "1" counts as success; a missing code reads as an empty
                    // string and, like any other value, shows the error state, as does a body that
                    // is not valid JSON.
                    JSONObject json = new JSONObject(response);
                    String code = json.optString("code");
                    if ("1".equals(code)) {
                        Gson gson = new Gson();
                        // Once the code check passes, the same body is parsed a second time, this
                        // time with Gson into CollectBean.
                        CollectBean bean = gson.fromJson(response, CollectBean.class);
                        item = bean.item;

                        // An empty collection shows the empty state with its hint instead of the
                        // list.
                        if (item.size() == 0){
                            mEmptyViewLayout.showEmpty();
                        }else {

                            mDatas.clear();
                            mDatas.addAll(item);
                            // A new adapter is created and set on every successful load.
                            mAdapter = new CollectAdapter(MyCollectActivity.this, mDatas, true);
                            mLv.setAdapter(mAdapter);
                            mEmptyViewLayout.showContentView();
                        }

                    }else {
                        mEmptyViewLayout.showError();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mEmptyViewLayout.showError();
                }


            }
        }, map);

    }
}
