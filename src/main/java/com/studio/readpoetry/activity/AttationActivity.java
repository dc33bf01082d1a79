/*
 * Shows the poets the signed-in user follows, loaded from the server into a list that can be
 * refreshed. onCreate builds the views, then initData shows the loading state and sends the first
 * request. Pull-to-refresh and the empty and error buttons all repeat that same request. Each
 * reply either fills the list or switches mEmptyViewLayout to its empty or error state. Tapping a
 * row opens PoetHomeActivity, reading the poet from mDatas, the list shared by the reply handler
 * and the click handler.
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
import com.studio.readpoetry.adapter.PoetListAdapter;
import com.studio.readpoetry.base.BaseActivity;
import com.studio.readpoetry.bean.PoetRankBean;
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
 * 自己关注的人
 */
public class AttationActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private RefreshLayout mRfresh;
    private ListView mLv;
    /**
     * Backs the adapter, so a ListView row position indexes straight into this list.
     */
    private List<PoetRankBean.PoetItem> mDatas;
    private PoetListAdapter mAdapter;
    private EmptyViewLayout mEmptyViewLayout;
    /**
     * The list most recently parsed from a reply, kept before it is copied into mDatas.
     */
    private List<PoetRankBean.PoetItem> item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attation);
        setToolTitle(getResources().getString(R.string.attation));
        initView();
        initData();
    }

    private void initView() {
        mRfresh = $(R.id.attation_swiperefresh);
        mLv = $(R.id.attation_lv);
        mLv.setOnItemClickListener(this);
        //顶部刷新的样式
        mRfresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_red_light, android.R.color.holo_green_light, android.R.color.holo_orange_light);
        mRfresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDataFromNet();
            }
        });
        // Driven below through showLoading, showEmpty, showError and showContentView to pick what
        // the screen shows.
        mEmptyViewLayout = new EmptyViewLayout(this, mRfresh);
        mEmptyViewLayout.setEmptyButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataFromNet();
            }
        });
        //设置空空如也的文字
        mEmptyViewLayout.setTitleEmptyButton("你还没有关注任何人");

        mEmptyViewLayout.setErrorMessage(getString(R.string.error_msg));
        mEmptyViewLayout.setErrorButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataFromNet();
            }
        });
        mEmptyViewLayout.setTitleErrorButton(getString(R.string.but_try_again));
    }

    private void initData() {
        // Created before the first request, because onResponse clears and refills this list.
        mDatas = new ArrayList<PoetRankBean.PoetItem>();
        // The loading state is set only here; later refreshes show only the swipe spinner.
        mEmptyViewLayout.showLoading();
        getDataFromNet();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, PoetHomeActivity.class);
        // The adapter is built over mDatas, so the tapped position picks that poet's picture URL
        // and author id.
        intent.putExtra("picUrl", mDatas.get(position).pic);
        intent.putExtra("authorId", mDatas.get(position).authorId);
        startActivity(intent);
    }

    private void getDataFromNet() {
        Map<String, String> params = new HashMap<>();
        // The stored token and user id tell the server whose followed list to return.
        params.put("tokenId", PreferenceUtils.getToken(this));
        params.put("userId", PreferenceUtils.getUserId(this));
        OkHttpClientManager.postAsyn("https://www.poetry-api.example/protery/servlet/GetAttationList", new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // Stops the spinner on failure too; otherwise a pull-to-refresh would keep
                // spinning.
                mRfresh.setRefreshing(false);
                mEmptyViewLayout.showError();
            }

            @Override
            public void onResponse(String response) {
                mRfresh.setRefreshing(false);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing code reads as not "1", so it falls to the error branch.
                    String code = jsonObject.optString("code");
                    if ("1".equals(code)) {
                        Gson gson = new Gson();
                        // The body is parsed twice: once as a JSONObject to check the code, then
                        // by Gson into PoetRankBean for the list.
                        PoetRankBean poetRankBean = gson.fromJson(response, PoetRankBean.class);
                        item = poetRankBean.item;
                        // A successful reply with no poets shows the empty state, whose button
                        // retries the request.
                        if (item.size() == 0) {
                            mEmptyViewLayout.showEmpty();
                        } else {
                            // Clear first so a refresh replaces the old rows instead of appending
                            // duplicates.
                            mDatas.clear();
                            mDatas.addAll(item);
                            // A new adapter is set on each successful load rather than notifying
                            // the old one.
                            mAdapter = new PoetListAdapter(AttationActivity.this, mDatas);
                            mLv.setAdapter(mAdapter);
                            mEmptyViewLayout.showContentView();
                        }
                    } else {
                        mEmptyViewLayout.showError();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mEmptyViewLayout.showError();
                }
            }
        }, params);
    }
}
