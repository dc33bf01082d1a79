/*
 * Shows a poet's home page: a header with the head image and a follow toggle, above two fragment
 * tabs in a ViewPager. onCreate reads picUrl and authorId from the intent extras, builds the tabs
 * in initView, then asks the server in initData whether the current user follows authorId. The
 * follow row's text is the shared state: initData sets it from the server reply, and onClick reads
 * it to choose follow or unfollow, then flips it on success. The row is hidden on the user's own
 * page and disabled whenever the follow state cannot be read.
 */
package com.studio.readpoetry.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;
import com.studio.readpoetry.R;
import com.studio.readpoetry.adapter.Poet_tab_adapter;
import com.studio.readpoetry.base.BaseActivity;
import com.studio.readpoetry.callback.ResultCallback;
import com.studio.readpoetry.fragment.MyHomeCondition;
import com.studio.readpoetry.fragment.MyHomePoetry;
import com.studio.readpoetry.http.OkHttpClientManager;
import com.studio.readpoetry.util.LoadImageUtil;
import com.studio.readpoetry.util.PreferenceUtils;
import com.studio.readpoetry.util.ToastUtils;
import com.studio.readpoetry.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PoetHomeActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager mVp;
    private TabLayout mTab;
    /**
     * Fragments and titles are kept in matching order: index 0 is the poetry fragment and index 1
     * the condition fragment.
     */
    private List<Fragment> list_fragment;
    private List<String> list_title;
    private Poet_tab_adapter mAdapter;
    private String picUrl = "";
    /**
     * The author whose page this is. It is compared with the stored user id to decide whether the
     * follow row applies, and getAuthorId hands it out.
     */
    private String authorId = "";
    private LoadingDialog dialog;
    private ImageLoader mImageLoader;
    private RelativeLayout mRl;
    private ImageView mIv_head;
    private ImageView mIv_love;
    /**
     * Its text, "已关注" or "未关注", is what onClick reads to decide the request type.
     */
    private TextView mTv_attation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poetry_author);
        setToolTitle(getResources().getString(R.string.poet_home));
        // getExtras() must not be null here, so the starting intent has to carry extras or this
        // line throws.
        picUrl = getIntent().getExtras().getString("picUrl");
        authorId = getIntent().getExtras().getString("authorId");
        mImageLoader = ImageLoader.getInstance();
        dialog = new LoadingDialog(this);
        list_fragment = new ArrayList<>();
        list_title = new ArrayList<>();
        // initView runs before initData because the request callbacks write to mRl, mIv_love and
        // mTv_attation, which initView looks up.
        initView();
        initData();
    }

    private void initView() {
        mIv_love = $(R.id.home_iv_love);
        mTv_attation = $(R.id.home_tv_attation);
        mIv_head = $(R.id.home_iv_icon);
        mRl = $(R.id.home_rl_attation);
        // On the user's own page, or when there is no author, the follow row is hidden and
        // disabled. The listener is still set below, but a disabled view does not deliver the
        // click.
        if (TextUtils.isEmpty(authorId) || authorId.equals(PreferenceUtils.getUserId(PoetHomeActivity.this))) {
            mRl.setVisibility(View.INVISIBLE);
            mRl.setEnabled(false);
            mRl.setClickable(false);
        }
        mRl.setOnClickListener(this);
        mVp = $(R.id.home_vp);
        mTab = $(R.id.home_tab);
        MyHomePoetry poetry = new MyHomePoetry();
        MyHomeCondition condition = new MyHomeCondition();
        list_fragment.add(poetry);
        list_fragment.add(condition);
        list_title.add("他的诗歌");
        list_title.add("他的情景");
        // MODE_FIXED spreads the two tabs across the width instead of letting them scroll.
        mTab.setTabMode(TabLayout.MODE_FIXED);
        mTab.addTab(mTab.newTab().setText(list_title.get(0)));
        mTab.addTab(mTab.newTab().setText(list_title.get(1)));
        mAdapter = new Poet_tab_adapter(getSupportFragmentManager(), list_fragment, list_title);
        mVp.setAdapter(mAdapter);
        mTab.setupWithViewPager(mVp);
        LoadImageUtil.getHeadImg(picUrl, mIv_head, mImageLoader);
    }


    private void initData(){
        Map<String, String> params=new HashMap<>();
        params.put("tokenId", PreferenceUtils.getToken(PoetHomeActivity.this));
        params.put("userId", PreferenceUtils.getUserId(PoetHomeActivity.this));
        // An authorId that is null or empty is sent as an empty string.
        params.put("authorId", TextUtils.isEmpty(authorId)?"":authorId);
        OkHttpClientManager.postAsyn("https://www.api.example/protery/servlet/GetHomeIsAttation", new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // A failed request leaves the follow state unknown, so the row is disabled and
                // cannot be toggled.
                mRl.setEnabled(false);
                mRl.setClickable(false);
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj=new JSONObject(response);
                    // optString returns an empty string for a missing code, so a reply without one
                    // falls to the last branch. Code "1" shows the followed image and "已关注", and
                    // "2" the unfollowed ones. Any other code, like a parse error, disables the
                    // row.
                    if(obj.optString("code").equals("1")){
                        mIv_love.setImageResource(R.drawable.attation_yes);
                        mTv_attation.setText("已关注");

                    }else if(obj.optString("code").equals("2")) {
                        mIv_love.setImageResource(R.drawable.attation_not);
                        mTv_attation.setText("未关注");
                    }else{
                        mRl.setEnabled(false);
                        mRl.setClickable(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mRl.setEnabled(false);
                    mRl.setClickable(false);
                }
            }
        },params);
    }

    @Override
    public void onClick(View view) {
        // The dialog is shown first and dismissed in both callbacks, so it stays up until the
        // server replies or the request fails.
        dialog.freedomShow("正在提交...");
        // text is captured once, so the callback flips from the state at tap time. Tapping on
        // "已关注" sends type "0", and a reply code "1" turns the row to attation_not and "未关注".
        // Tapping on "未关注" sends "1", and on success the row turns to "已关注".
        final String text=mTv_attation.getText().toString().trim();
        Map<String, String> params = new HashMap<>();
        params.put("tokenId", PreferenceUtils.getToken(PoetHomeActivity.this));
        params.put("userId", PreferenceUtils.getUserId(PoetHomeActivity.this));
        params.put("authorId", authorId);
        params.put("type", text.equals("已关注")?"0":"1");
        OkHttpClientManager.postAsyn("https://www.api.example/protery/servlet/AddAttation", new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                dialog.dismiss();
                ToastUtils.showToast("关注失败",PoetHomeActivity.this);
            }

            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(response);
                    if ("1".equals(obj.optString("code"))) {
                        //设定图片，文字
                        mIv_love.setImageResource(text.equals("已关注")?R.drawable.attation_not:R.drawable.attation_yes);
                        mTv_attation.setText(text.equals("已关注")?"未关注":"已关注");
                    } else {
                        // A code other than "1", a JSON error or a network failure all leave the
                        // row unchanged and show the same "关注失败" toast.
                        ToastUtils.showToast("关注失败",PoetHomeActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast("关注失败",PoetHomeActivity.this);
                }
            }
        }, params);
    }

    /**
     * 提供所用的authorId
     */
    public String getAuthorId(){
        // The result equals authorId in every case, null included, since the empty branch returns
        // the same empty string.
        return !"".equals(authorId)?authorId:"";
    }

}
