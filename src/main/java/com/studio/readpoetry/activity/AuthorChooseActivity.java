/*
 * Lets the user pick a poet and hands the choice back to the screen that started it. onCreate
 * wires up the list, then initData posts the stored token and user id. When the code is "1", the
 * reply is parsed into author beans, sorted by their pinyin field and shown by name. The click
 * handler indexes the same sorted list, so each row stays matched to its bean. A click returns
 * that bean's id as the authorId extra with RESULT_OK and closes the screen.
 */
package com.studio.readpoetry.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.studio.readpoetry.R;
import com.studio.readpoetry.adapter.StringAdapter;
import com.studio.readpoetry.base.BaseActivity;
import com.studio.readpoetry.bean.AuthorBean;
import com.studio.readpoetry.bean.AuthorEntity;
import com.studio.readpoetry.callback.ResultCallback;
import com.studio.readpoetry.http.OkHttpClientManager;
import com.studio.readpoetry.util.PreferenceUtils;
import com.studio.readpoetry.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择诗人，结果返回寻觅
 */
public class AuthorChooseActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView mLv;
    /**
     * Author beans in display order, assigned only after a successful load.
     */
    private List<AuthorBean> item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author_choose);
        setToolTitle("选择诗人");
        mLv = $(R.id.author_lv);
        mLv.setOnItemClickListener(this);
        initData();
    }

    private void initData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("tokenId", PreferenceUtils.getToken(this));
        params.put("userId", PreferenceUtils.getUserId(this));
        OkHttpClientManager.postAsyn("https://www.poetry.example/protery/servlet/GetAuthorList", new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast("加载失败,请稍候再试", AuthorChooseActivity.this);
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // The string "1" in the code field means success; any other value shows the
                    // server's msg text instead of the list.
                    if ("1".equals(obj.optString("code"))) {
                        item = new Gson().fromJson(response, AuthorEntity.class).item;
                        //按拼音排序
                        Collections.sort(item, new Comparator<AuthorBean>() {
                            @Override
                            public int compare(AuthorBean a, AuthorBean b) {
                                // Plain String ordering of the pinyin field, so "dufu" sorts
                                // before "libai" because 'd' comes before 'l'.
                                return a.pinyi.compareTo(b.pinyi);
                            }
                        });
                        List<String> names = new ArrayList<String>();
                        // Names are copied in sorted order, so row n of the adapter shows item n.
                        for (AuthorBean bean : item) {
                            names.add(bean.author);
                        }
                        mLv.setAdapter(new StringAdapter(AuthorChooseActivity.this, names));
                    } else {
                        ToastUtils.showToast(obj.optString("msg"), AuthorChooseActivity.this);
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON ends up here and shows the same toast as a
                    // network failure.
                    e.printStackTrace();
                    ToastUtils.showToast("加载失败,请稍候再试", AuthorChooseActivity.this);
                }
            }
        }, params);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The clicked position maps straight into item because the rows were built from it in the
        // same order.
        intent.putExtra("authorId", item.get(position).id);
        setResult(RESULT_OK, intent);
        finish();
    }
}
