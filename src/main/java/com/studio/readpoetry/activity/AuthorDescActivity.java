/*
 * Shows the name and biography of one poet, whose id arrives in the authorId extra. initData posts
 * that id with the stored token and user id. When the code is "1", the reply callback writes the
 * author object's authorName and authorDesc into the two text views. Any other code shows the
 * server's msg as a toast.
 */
package com.studio.readpoetry.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.studio.readpoetry.R;
import com.studio.readpoetry.base.BaseActivity;
import com.studio.readpoetry.callback.ResultCallback;
import com.studio.readpoetry.http.OkHttpClientManager;
import com.studio.readpoetry.util.PreferenceUtils;
import com.studio.readpoetry.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 诗人简介
 */
public class AuthorDescActivity extends BaseActivity {
    private TextView mTv_name, mTv_desc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author_desc);
        setToolTitle("诗人简介");
        mTv_name = $(R.id.author_tv_name);
        mTv_desc = $(R.id.author_tv_desc);
        // getStringExtra gives null when the extra is absent, and that null goes into the
        // parameter map as is.
        initData(getIntent().getStringExtra("authorId"));
    }

    private void initData(String authorId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("tokenId", PreferenceUtils.getToken(this));
        params.put("userId", PreferenceUtils.getUserId(this));
        params.put("authorId", authorId);
        OkHttpClientManager.postAsyn("https://www.poetry.example/protery/servlet/GetAuthorDesc", new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast("加载失败,请稍候再试", AuthorDescActivity.this);
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    if ("1".equals(obj.optString("code"))) {
                        // optString returns an empty string for a missing key, so an absent name
                        // or description blanks its view instead of throwing.
                        JSONObject author = obj.optJSONObject("author");
                        mTv_name.setText(author.optString("authorName"));
                        mTv_desc.setText(author.optString("authorDesc"));
                    } else {
                        ToastUtils.showToast(obj.optString("msg"), AuthorDescActivity.this);
                    }
                } catch (JSONException e) {
                    // A parse failure shows the same toast as a network error, so the user sees
                    // one message for both.
                    e.printStackTrace();
                    ToastUtils.showToast("加载失败,请稍候再试", AuthorDescActivity.this);
                }
            }
        }, params);
    }
}
