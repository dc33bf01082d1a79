/*
 * Searches as the user types: each non-empty edit posts the keyword, together with the stored
 * token and user id, to one of two endpoints chosen by the selected tab. The JSON reply is parsed
 * into content or person beans and handed to whichever listener has been registered through the
 * two setters. onCreate builds the two-tab pager before wiring the text listener, so tab position
 * 0 is content and 1 is person, matching the indices dealResult checks. Replies are dropped unless
 * their code is "1" and their keyword still equals the edit text, so slower replies to earlier
 * keystrokes cannot overwrite newer results.
 */
package com.studio.readpoetry.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.studio.readpoetry.R;
import com.studio.readpoetry.adapter.Poet_tab_adapter;
import com.studio.readpoetry.bean.SearchContentBean;
import com.studio.readpoetry.bean.SerachPersonBean;
import com.studio.readpoetry.callback.ResultCallback;
import com.studio.readpoetry.fragment.ContentFragment;
import com.studio.readpoetry.fragment.PersonFragment;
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
 * 搜索页面
 */
public class SearchActivity extends AppCompatActivity {
    private ViewPager mVp;
    private TabLayout mTab;
    private List<Fragment> list_fragment;
    private List<String> list_title;
    private Poet_tab_adapter mAdapter;
    private RelativeLayout mRl_back;
    private EditText mEt;
    private ImageView mIv_clear;
    /**
     * Receives parsed person results; it stays null until setSearchResultListener is called, and
     * dealResult then skips delivery.
     */
    private SearchListener mPersonListener;
    /**
     * Receives parsed content results; it stays null until setSearchContentListener is called, and
     * dealResult then skips delivery.
     */
    private SearchContentListener mContentListener;

    /**
     * Callback for the person tab: gets the item list parsed from a SearchPeople reply, which is
     * passed on as-is even when it is null.
     */
    public interface SearchListener {
        public void getResult(List<SerachPersonBean.PersonItem> list);
    }

    /**
     * Callback for the content tab: gets the item list parsed from a SearchContent reply, which is
     * passed on as-is even when it is null.
     */
    public interface SearchContentListener {
        public void getContent(List<SearchContentBean.ContentItem> list);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // setStatusBarColor only takes effect when the translucent-status flag is cleared and the
        // window draws the system bar backgrounds, so both flag changes must come first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimary_bak));
        setContentView(R.layout.activity_search);
        // Both lists must exist before initView, which fills them and hands them to the pager
        // adapter.
        list_fragment = new ArrayList<>();
        list_title = new ArrayList<>();
        initView();
        initListener();
    }

    private void initListener() {
        mEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString();
                if (!keyword.equals("")) {
                    getDataFromNet(keyword);
                }
            }
        });
        mIv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged with "", which sends no request.
                mEt.setText("");
            }
        });
    }

    private void getDataFromNet(final String keyword) {
        Map<String, String> maps = new HashMap<>();
        maps.put("tokenId", PreferenceUtils.getToken(this));
        maps.put("userId", PreferenceUtils.getUserId(this));
        maps.put("keyword", keyword);
        // The tab is read when the request is sent and captured, so the reply is parsed for that
        // tab even if the user switches tabs before it arrives. Example: typing on tab 0,
        // switching to 1, then the reply lands, and it still goes to the content listener.
        final int tab = mTab.getSelectedTabPosition();
        String url = tab == 0
                ? "https://api.poetry.example/protery/servlet/SearchContent"
                : "https://api.poetry.example/protery/servlet/SearchPeople";
        OkHttpClientManager.postAsyn(url, new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast("请求失败,请稍候再试", SearchActivity.this);
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    String code = obj.optString("code");
                    //只显示当前输入的结果
                    if ("1".equals(code) && keyword.equals(mEt.getText().toString())) {
                        dealResult(response, tab);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, maps);
    }

    /**
     * Current is the tab captured when the request was sent: 0 parses content, 1 parses persons,
     * and any other value does nothing.
     */
    private void dealResult(String response, int current) {
        Gson gson = new Gson();
        if (current == 0) {
            SearchContentBean bean = gson.fromJson(response, SearchContentBean.class);
            List<SearchContentBean.ContentItem> list = bean.item;
            if (mContentListener != null) {
                mContentListener.getContent(list);
            }
        } else if (current == 1) {
            SerachPersonBean personBean = gson.fromJson(response, SerachPersonBean.class);
            List<SerachPersonBean.PersonItem> persons=personBean.item;
            if (mPersonListener != null) {
                mPersonListener.getResult(persons);
            }
        }
}

    /**
     * Order matters: the fragments and titles are added before the adapter is built from them, and
     * setupWithViewPager is called last so tab selection and page swipes stay in step, which
     * getDataFromNet relies on when it reads the selected tab.
     */
    private void initView() {
        mIv_clear = (ImageView) findViewById(R.id.search_iv_clear);
        mEt = (EditText) findViewById(R.id.search_et);
        mEt.clearFocus();
        mRl_back = (RelativeLayout) findViewById(R.id.search_rl_back);
        mRl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mVp = (ViewPager) findViewById(R.id.search_viewpager);
        mTab = (TabLayout) findViewById(R.id.search_tabs);
        ContentFragment content = new ContentFragment();
        PersonFragment person = new PersonFragment();
        list_fragment.add(content);
        list_fragment.add(person);
        list_title.add("内容");
        list_title.add("人");
        mTab.setTabMode(TabLayout.MODE_FIXED);
        mTab.addTab(mTab.newTab().setText(list_title.get(0)));
        mTab.addTab(mTab.newTab().setText(list_title.get(1)));
        mAdapter = new Poet_tab_adapter(getSupportFragmentManager(), list_fragment, list_title);
        mVp.setAdapter(mAdapter);
        mTab.setupWithViewPager(mVp);
    }

    /**
     * Replaces any earlier person listener; only one is held, and passing null stops delivery.
     */
    public void setSearchResultListener(SearchListener listener) {
        this.mPersonListener = listener;
    }

    /**
     * Replaces any earlier content listener; only one is held, and passing null stops delivery.
     */
    public void setSearchContentListener(SearchContentListener listener) {
        this.mContentListener = listener;
    }
}
