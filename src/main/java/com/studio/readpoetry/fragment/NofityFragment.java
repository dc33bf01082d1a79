/*
 * Loads the system notifications once, when the fragment's activity is created, and lists them
 * through NotifyAdapter. The request carries the token and user id from preferences. A code other
 * than "1", a network error or unparsable JSON only shows a toast. Tapping a row opens
 * SysNotifyActivity with that notification's content text.
 */
package com.studio.readpoetry.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.studio.readpoetry.R;
import com.studio.readpoetry.activity.SysNotifyActivity;
import com.studio.readpoetry.adapter.NotifyAdapter;
import com.studio.readpoetry.bean.NotifyBean;
import com.studio.readpoetry.callback.ResultCallback;
import com.studio.readpoetry.http.OkHttpClientManager;
import com.studio.readpoetry.util.PreferenceUtils;
import com.studio.readpoetry.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统通知
 */
public class NofityFragment extends Fragment implements AdapterView.OnItemClickListener{
    private ListView mLv_notify;
    private List<String> mDatas;
    private NotifyAdapter mAdapter;
    /**
     * Parsed notifications shown by the adapter; onItemClick reads them by row position.
     */
    List<NotifyBean.SysNotify> item;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_notify, container, false);
        mLv_notify = (ListView) v.findViewById(R.id.notify_lv);
        mLv_notify.setOnItemClickListener(this);
        return v;
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mDatas= new ArrayList<>();
        // Runs after onCreateView, so the list view exists when the response is bound.
        initData();
    }

    private void initData() {
        Map<String, String> params = new HashMap<>();
        String token = PreferenceUtils.getToken(getActivity());
        String userId = PreferenceUtils.getUserId(getActivity());
        params.put("tokenId", token);
        params.put("userId", userId);
        String url = "https://www.poetry-app.example/protery/servlet/GetSysNotify";
        OkHttpClientManager.postAsyn(url, new ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast("请求失败,请稍候再试",getActivity());
            }

            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    String code=jsonObject.optString("code");
                    // Only code "1" is a success; every other outcome ends in the same toast.
                    if ("1".equals(code)){
                        Gson gson=new Gson();
                        NotifyBean notifyBean = gson.fromJson(result, NotifyBean.class);
                        item = notifyBean.item;
                        // The adapter is set only here, after item has been filled, so the list
                        // shows no rows before a successful load.
                        mAdapter = new NotifyAdapter(getActivity(),item);
                        mLv_notify.setAdapter(mAdapter);
                    }else{
                        ToastUtils.showToast("请求失败,请稍候再试",getActivity());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast("请求失败,请稍候再试",getActivity());
                }
            }
        },params);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i=new Intent(getActivity(),SysNotifyActivity.class);
        // Since rows appear only after a success, item is filled and position is in range when a
        // row is tapped.
        String content = item.get(position).content;
        i.putExtra("content",content);
        startActivity(i);
    }
}
