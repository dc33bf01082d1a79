/*
 * Shows one author's condition list on the poet home page. The author id is read from the hosting
 * PoetHomeActivity when the view is created, and onActivityCreated then fetches the list once from
 * the server. Each entry's content is cut to a short preview for the list, while the full entries
 * stay in `item` so a tap can pass the matching one to CondtionDetailActivity. A transport error,
 * a non-"1" code or malformed JSON shows the same toast and leaves the list as it was.
 */
package com.studio.readpoetry.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.studio.readpoetry.R;
import com.studio.readpoetry.activity.CondtionDetailActivity;
import com.studio.readpoetry.activity.PoetHomeActivity;
import com.studio.readpoetry.adapter.StringAdapter;
import com.studio.readpoetry.bean.ConditionBean;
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

public class MyHomeCondition extends Fragment implements AdapterView.OnItemClickListener {
    private ListView mLv;
    private List<String> mDatas;
    private StringAdapter mAdapter;
    /**
     * Full parsed entries, kept parallel to the preview strings in mDatas; onItemClick reads from
     * here.
     */
    private List<ConditionBean.ConditionItem> item;
    /**
     * Empty until onCreateView copies the author id from the host; it is sent as the "id"
     * parameter.
     */
    private String id = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the inflated view gets no layout params from a parent container.
        View v = inflater.inflate(R.layout.fragment_home_lv, null, false);
        mLv = (ListView) v.findViewById(R.id.home_lv);
        mLv.setOnItemClickListener(this);
        // The cast requires the host to be PoetHomeActivity, which supplies the author id.
        PoetHomeActivity activity = (PoetHomeActivity) getActivity();
        id = activity.getAuthorId();
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mDatas = new ArrayList<>();
        // Requested after onCreateView has run, so the author id is already set.
        initData();
    }

    private void initData() {
        Map<String, String> params = new HashMap<>();
        String token = PreferenceUtils.getToken(getActivity());
        String userId = PreferenceUtils.getUserId(getActivity());
        params.put("tokenId", token);
        params.put("userId", userId);
        params.put("id", id);
        String url = "https://www.poetry-app.example/protery/servlet/GetHomeConditionList";
        OkHttpClientManager.postAsyn(url, new ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast("加载失败,请稍候再试", getActivity());
            }

            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.optString("code");
                    if ("1".equals(code)) {
                        Gson gson = new Gson();
                        ConditionBean bean = gson.fromJson(result, ConditionBean.class);
                        item = bean.item;
                        // Clearing first keeps a repeated load from duplicating previews.
                        mDatas.clear();
                        for (int i = 0; i < item.size(); i++) {
                            String content = item.get(i).content;
                            // A 30-character content becomes its first 25 characters plus "..."; a
                            // content of exactly 25 characters also gets "..." appended, since the
                            // test is >= 25.
                            if (content.length() >= 25) {
                                content = content.substring(0, 25) + "...";
                            }
                            mDatas.add(content);
                        }
                        // One preview is added per entry in order, so adapter positions match
                        // indices in item.
                        mAdapter = new StringAdapter(getActivity(), mDatas);
                        mLv.setAdapter(mAdapter);
                    } else {
                        ToastUtils.showToast("加载失败,请稍候再试", getActivity());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast("加载失败,请稍候再试", getActivity());
                }
            }
        }, params);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i = new Intent(getActivity(), CondtionDetailActivity.class);
        Bundle bundle = new Bundle();
        // Rows exist only after a successful load has filled item, so position is a valid index
        // here.
        ConditionBean.ConditionItem conditionItem = item.get(position);
        bundle.putSerializable("conditionItem", conditionItem);
        i.putExtras(bundle);
        startActivity(i);
    }

}
