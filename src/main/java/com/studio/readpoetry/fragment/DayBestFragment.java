/*
 * Loads the day-best poetry list page by page from the server and shows it with pull-to-refresh
 * and load-more. Both gestures and the MessageManager notification call initData. `flag` tells
 * whether the request is a load-more that appends or a fresh load that replaces, and pageNum holds
 * the page being asked for. The response handler either rebuilds the adapter on the shared mDatas
 * list or appends to it and notifies the existing adapter. Failures go through showLoadError,
 * which rolls the page number back after a failed load-more. Tapping a row passes the serialized
 * item to ReadPoetryActivity.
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

public class DayBestFragment extends BaseFragment implements AdapterView.OnItemClickListener, NotifyMessage {

    private ListView mLv_day;
    private List<PoetryListBean.PoetryItem> mDatas;
    private PoetryListAdapter mAdapter;
    private RefreshLayout refreshLayout;
    /**
     * One-based page index sent as "pagenow"; raised before a load-more request and lowered again
     * if that request fails.
     */
    private int pageNum = 1;
    /**
     * True while the current request is a load-more; it is read when the response arrives, not
     * when the request is sent.
     */
    private boolean flag = false;
    private List<PoetryListBean.PoetryItem> item;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDatas = new ArrayList<>();
        // Registers this fragment for the best-list message; onDestroy replaces the registration
        // with null.
        MessageManager.getInstance().setNotifyBestMessage(this);
    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_daybest, container, false);
        mLv_day = (ListView) v.findViewById(R.id.day_lv);
        refreshLayout = (RefreshLayout) v.findViewById(R.id.day_swiperefresh);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_orange_light);
        mLv_day.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1 in replace mode, discarding any pages loaded
                // earlier.
                flag = false;
                pageNum = 1;
                initData();
            }
        });

        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // With pages 1 and 2 shown, pageNum becomes 3 and the response is appended below
                // the existing rows.
                flag = true;
                pageNum++;
                initData();
            }
        });
        return v;
    }

    @Override
    public SwipeRefreshLayout getRefreshView() {
        return refreshLayout;
    }

    @Override
    public void initData() {
        // The request sends the stored token and user id, the page number as text and a fixed page
        // size of 10.
        Map<String, String> params = new HashMap<>();
        String token = PreferenceUtils.getToken(getActivity());
        String userId = PreferenceUtils.getUserId(getActivity());
        params.put("tokenId", token);
        params.put("userId", userId);
        params.put("pagenow", pageNum + "");
        params.put("pagesize", "10");
        String url = "https://www.poetry-app.example/protery/servlet/GetPoetryDayBest";
        OkHttpClientManager.postAsyn(url, new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                refreshLayout.setRefreshing(false);
                showLoadError();
            }

            @Override
            public void onResponse(String result) {
                // Stops the refresh spinner before parsing, so it stops on success and on every
                // failure path.
                refreshLayout.setRefreshing(false);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    String code = jsonObject.optString("code");
                    // Only code "1" counts as success; a missing or different code goes to
                    // showLoadError.
                    if ("1".equals(code)) {
                        Gson gson = new Gson();
                        PoetryListBean poetryBean = gson.fromJson(result, PoetryListBean.class);
                        item = poetryBean.item;
                        // The append path relies on mAdapter having been created by an earlier
                        // replace-mode response; because the adapter wraps mDatas,
                        // notifyDataSetChanged is enough.
                        if (flag) {
                            refreshLayout.setLoading(false);
                            mDatas.addAll(item);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // Refills the same list instance, so the fresh adapter and later
                            // appends share one data list.
                            mDatas.clear();
                            mDatas.addAll(item);
                            mAdapter = new PoetryListAdapter(getActivity(), mDatas);
                            mLv_day.setAdapter(mAdapter);
                            // Switches the base fragment's empty-view layout from its loading or
                            // error state to the list.
                            mEmptyViewLayout.showContentView();
                        }
                    } else {
                        showLoadError();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showLoadError();
                }
            }
        }, params);
    }

    /**
     * 加载更多失败时保留已有列表，退回页码，可再次加载
     */
    private void showLoadError() {
        if (flag) {
            refreshLayout.setLoading(false);
            // For example, a failed request for page 3 sets pageNum back to 2, so the next
            // load-more asks for page 3 again.
            pageNum--;
        } else {
            // A failed first-page load has no list to keep, so the error state is shown instead.
            mEmptyViewLayout.showError();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i = new Intent(getActivity(), ReadPoetryActivity.class);
        // Position indexes mDatas directly because the adapter is built on this same list.
        if (mDatas != null) {
            PoetryListBean.PoetryItem poetryItem = mDatas.get(position);
            Bundle bundle = new Bundle();
            // The whole item travels as a Serializable extra under "poetryContent", so the reader
            // needs no further request.
            bundle.putSerializable("poetryContent", poetryItem);
            i.putExtras(bundle);
            startActivity(i);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        flag = false;
        MessageManager.getInstance().setNotifyBestMessage(null);
    }

    @Override
    public void sendMessage() {
        flag = false;
        pageNum = 1;
        initData();
    }
}
