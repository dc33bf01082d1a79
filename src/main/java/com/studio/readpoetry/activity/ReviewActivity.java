/*
 * Previews a poem taken from the "title" and "content" intent extras, with the local user's
 * nickname and address and the current date and half-day. The completion menu item is relabelled
 * to publish, and tapping it calls reportToServer. A success code closes the writing screen
 * through its static activity field, sends both MessageManager notifications and finishes this
 * screen; a failure code shows the server's msg text.
 */
package com.studio.readpoetry.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.studio.readpoetry.R;
import com.studio.readpoetry.base.BaseActivity;
import com.studio.readpoetry.bean.UserBean;
import com.studio.readpoetry.callback.ResultCallback;
import com.studio.readpoetry.database.UserDao;
import com.studio.readpoetry.http.OkHttpClientManager;
import com.studio.readpoetry.manager.MessageManager;
import com.studio.readpoetry.util.PreferenceUtils;
import com.studio.readpoetry.util.ToastUtils;
import com.studio.readpoetry.view.LoadingDialog;

import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预览
 */

public class ReviewActivity extends BaseActivity implements MenuItem.OnMenuItemClickListener {
    private TextView mTv_address;
    private TextView mTv_author;
    private TextView mTv_time;
    private TextView mTv_content;
    private TextView mTv_title;
    private UserBean userInfo;
    /**
     * title, content and time start empty, so they are never null.
     */
    private String title = "";
    private String content = "";
    /**
     * Built in initData and reused by reportToServer, so the published time matches the one shown.
     */
    private String time = "";
    private LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_poetry);
        // Looked up by the stored user id. When no record is found, the nickname and address fall
        // back to empty strings here and in the request.
        userInfo = UserDao.getInstance(this).getUserInfo(PreferenceUtils.getUserId(this));
        setToolTitle(getResources().getString(R.string.review_poetry));

        // The shared completion menu item is turned into a text-only "发布" action.
        getCompleteMenu().setOnMenuItemClickListener(this);
        title = getIntent().getExtras().getString("title");
        content = getIntent().getExtras().getString("content");
        setCompleteMenuVisible(true);
        getCompleteMenu().setIcon(null);
        getCompleteMenu().setTitle("发布");
        // initView creates the dialog and binds the views, so it must run before initData and
        // before any publish.
        initView();
        initData();
    }

    private void initData() {
        mTv_title.setText(title);
        mTv_content.setText(content);
        mTv_author.setText("作者 : " + (userInfo == null ? "" : userInfo.nick));
        mTv_address.setText(userInfo == null ? "" : userInfo.address);
        GregorianCalendar ca=new GregorianCalendar();
        int year = ca.get(GregorianCalendar.YEAR);//获取年份
        int month=ca.get(GregorianCalendar.MONTH);//获取月份
        int day=ca.get(GregorianCalendar.DATE);//获取日
        int am_pm = ca.get(GregorianCalendar.AM_PM);//0上午，1下午
        // MONTH is zero-based, hence the +1: index 2 shows 3月. An AM_PM value of 1 shows 下午.
        time = year+"年"+(month+1)+"月"+day+"日"+"   "+(am_pm == GregorianCalendar.AM ? "上午" : "下午");
        mTv_time.setText(time);
    }

    private void initView() {
        dialog = new LoadingDialog(this);
        mTv_title = $(R.id.review_tv_title);
        mTv_content = $(R.id.review_tv_content);
        mTv_author = $(R.id.review_tv_author);
        mTv_time = $(R.id.review_tv_time);
        mTv_address = $(R.id.review_tv_address);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        reportToServer();
        // Returning false leaves the menu click unconsumed, so normal menu handling still runs.
        return false;
    }

    private void reportToServer() {
        dialog.freedomShow();
        Map<String,String> params = new HashMap<String,String>();
        params.put("tokenId",PreferenceUtils.getToken(this));
        params.put("userId",PreferenceUtils.getUserId(this));
        // Sends the text shown in the views, which equals the received extras.
        params.put("title",mTv_title.getText().toString());
        params.put("content",mTv_content.getText().toString());
        params.put("author",userInfo == null ? "" : userInfo.nick);
        params.put("time",time);
        params.put("address",userInfo == null ? "" : userInfo.address);
        OkHttpClientManager.postAsyn("https://www.poetry-share.example/protery/servlet/WritePoetry", new ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                dialog.dismiss();
                ToastUtils.showToast("发布失败，请稍后重试", ReviewActivity.this);
            }

            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(response);
                    String code = obj.optString("code");
                    if("1".equals(code)){
                        ToastUtils.showToast("发布成功",ReviewActivity.this);
                        // Closes the editor if it is still referenced, so going back does not
                        // return to the text that was just published.
                        if(WritePoetryActivity.activity != null){
                            WritePoetryActivity.activity.finish();
                        }
                        MessageManager.getInstance().sendNotifyMessage();
                        MessageManager.getInstance().sendNotifyBestMessage();
                        ReviewActivity.this.finish();
                    }else{
                        // A failure code shows the server's msg text instead of the fixed retry
                        // message.
                        ToastUtils.showToast(obj.optString("msg"),ReviewActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast("发布失败，请稍后重试", ReviewActivity.this);
                }
            }
        },params);
    }
}
