/*
 * Shows one poem fetched from the server by the id in the "poetryId" intent extra. onCreate binds
 * the views first, then initData posts the id asynchronously. On a success code the callback fills
 * in the title, the line-broken content and the collect count; every other outcome shows the same
 * retry toast.
 */
package com.studio.readpoetry.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.studio.readpoetry.R;
import com.studio.readpoetry.base.BaseActivity;
import com.studio.readpoetry.bean.FindPoetryBean;
import com.studio.readpoetry.callback.ResultCallback;
import com.studio.readpoetry.http.OkHttpClientManager;
import com.studio.readpoetry.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注释：此时只显示标题，内容以及收藏
 */

public class PoetryDetailActivity extends BaseActivity {
    private TextView mTv_title;
    private TextView mTv_content;
    private TextView mTv_collect;
    private TextView mTv_share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poetry_detail);
        setToolTitle(getResources().getString(R.string.author_detail));
        // Requires intent extras holding a poetryId string; the value is sent unchanged.
        String poetryId = getIntent().getExtras().getString("poetryId");
        // Must run before initData, because the response callback writes into these views.
        initView();
        initData(poetryId);
    }

    private void initView() {
        mTv_title = $(R.id.poetry_tv_title);
        mTv_content = $(R.id.poetry_tv_content);
        mTv_collect = $(R.id.poetry_tv_save);
        mTv_share = $(R.id.poetry_tv_share);
    }

    private void initData(String poetryId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("poetryId", poetryId);
        OkHttpClientManager.postAsyn("http://www.poetry-share.example/protery/servlet/GetPoetryDetail", new ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast("请求失败，请稍后重试", PoetryDetailActivity.this);
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    String code = obj.optString("code");
                    // Only code "1" counts as success. Any other code, or a body that is not JSON,
                    // shows the same retry toast.
                    if ("1".equals(code)) {
                        Gson gson = new Gson();
                        FindPoetryBean bean = gson.fromJson(response, FindPoetryBean.class);
                        // Takes the first entry of the item list as the poem.
                        FindPoetryBean.ItemPoetry poetry = bean.item.get(0);
                        mTv_title.setText(poetry.title);
                        // Each full-width comma and full stop becomes a line break, so
                        // "床前明月光，疑是地上霜。" is shown as two lines followed by a trailing newline.
                        mTv_content.setText(poetry.content.replace("，","\n").replace("。","\n"));
                        // The collect value is shown as it arrives, with no label added.
                        mTv_collect.setText(poetry.collect);
                    } else {
                        ToastUtils.showToast("请求失败，请稍后重试", PoetryDetailActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast("请求失败，请稍后重试", PoetryDetailActivity.this);
                }
            }
        }, params);
    }
}
