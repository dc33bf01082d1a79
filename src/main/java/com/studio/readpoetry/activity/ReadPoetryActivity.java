/*
 * Shows a poem passed in as a serialized PoetryItem and lets the user like, collect or share it.
 * Like and collect post the stored token and user id with the poem id. On success they raise the
 * shown count by one locally, disable the button and send both MessageManager notifications. Share
 * builds a URL query from the encoded title, content and author and opens a share panel limited to
 * displaylist. umShareListener reports the outcome, and onActivityResult passes results on to
 * UMShareAPI.
 */
package com.studio.readpoetry.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.studio.readpoetry.R;
import com.studio.readpoetry.base.BaseActivity;
import com.studio.readpoetry.bean.PoetryListBean;
import com.studio.readpoetry.callback.ResultCallback;
import com.studio.readpoetry.http.OkHttpClientManager;
import com.studio.readpoetry.manager.MessageManager;
import com.studio.readpoetry.util.Logger;
import com.studio.readpoetry.util.PreferenceUtils;
import com.studio.readpoetry.util.ToastUtils;
import com.studio.readpoetry.view.LoadingDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 阅读诗歌
 */

public class ReadPoetryActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = ReadPoetryActivity.class.getSimpleName();
    /**
     * Read from the "poetryContent" extra. If it is null, initData leaves every view empty.
     */
    private PoetryListBean.PoetryItem poetryItem;
    private TextView mTv_content;
    private TextView mTv_title;
    private TextView mTv_good;
    private TextView mTv_save;
    private TextView mTv_share;
    private TextView mTv_author;
    private TextView mTv_time;
    private TextView mTv_address;
    /**
     * Used by both like and collect: it is shown before posting and dismissed in both callbacks.
     */
    private LoadingDialog dialog;
    //微信 朋友圈 SinaWeibo
    final SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]
            {
                    SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.SINA
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_poetry);
        dialog = new LoadingDialog(this);
        setToolTitle(getResources().getString(R.string.author_detail));
        // The extra must hold a PoetryListBean.PoetryItem, or the cast throws.
        poetryItem = (PoetryListBean.PoetryItem) getIntent().getSerializableExtra("poetryContent");
        initView();
        initData(poetryItem);
    }

    private void initView() {
        mTv_content = $(R.id.read_tv_content);
        mTv_title = $(R.id.read_tv_title);
        mTv_good = $(R.id.read_tv_good);
        mTv_good.setOnClickListener(this);
        mTv_save = $(R.id.read_tv_save);
        mTv_save.setOnClickListener(this);
        mTv_share = $(R.id.read_tv_share);
        mTv_share.setOnClickListener(this);
        mTv_author = $(R.id.read_tv_author);
        mTv_time = $(R.id.read_tv_time);
        mTv_address = $(R.id.read_tv_address);

    }

    private void initData(PoetryListBean.PoetryItem poetryItem) {
        if(poetryItem != null){
            mTv_title.setText(poetryItem.title);
            mTv_content.setText(poetryItem.content);
            Logger.d(TAG,poetryItem.good+"===="+poetryItem.save);
            // A null or empty count shows the bare label; otherwise the count is put in brackets,
            // so good "5" shows 赞(5). The save label below follows the same rule.
            mTv_good.setText(TextUtils.isEmpty(poetryItem.good) ? "赞" : "赞(" + poetryItem.good + ")");
            mTv_save.setText(TextUtils.isEmpty(poetryItem.save) ? "收藏" : "收藏(" + poetryItem.save + ")");
            mTv_share.setText("分享");
            mTv_author.setText(poetryItem.author);
            mTv_time.setText(poetryItem.time);
            mTv_address.setText(poetryItem.address);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.read_tv_good:
                setGoodToPoetry();
                break;
            case R.id.read_tv_save:
                collectToPoetry();
                break;
            case R.id.read_tv_share:
                // Stays empty if encoding fails, and the target URL then carries no query.
                String shareParams = "";
                try {
                    // Line breaks in the title, whether real newlines or the literal
                    // backslash-r-backslash-n text, become </br> tags before URL-encoding. Content
                    // and author are encoded unchanged.
                    String titleStr = URLEncoder.encode(poetryItem.title.replace("\\r\\n","</br>").replace("\n","</br>"),"utf-8");
                    String contentStr = URLEncoder.encode(poetryItem.content,"utf-8");
                    String authorStr = URLEncoder.encode(poetryItem.author,"utf-8");
                    // For example, the title "春晓" becomes title=%E6%98%A5%E6%99%93, followed by
                    // &content=… and &author=…, all in UTF-8 percent-encoding.
                    shareParams = "title="+titleStr+"&content="+contentStr+"&author="+authorStr;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The app icon is the image attached to every share.
                UMImage image = new UMImage(this, BitmapFactory.decodeResource(getResources(),R.mipmap.ic_launcher));
                // The panel offers only the displaylist targets. The title and text fall back to
                // fixed strings when poetryItem is null, and umShareListener receives the outcome.
                new ShareAction(this)
                        .setDisplayList(displaylist)
                        .withTitle(poetryItem == null ? "分享我的诗歌" : poetryItem.title)
                        .setCallback(umShareListener)
                        .withText(poetryItem == null ? "诗语" : poetryItem.content)
                        .withMedia(image)
                        .withTargetUrl("http://www.poetry-share.example/share.html?"+shareParams)
                        .open();
                break;
        }
    }

    /**
     * 点赞
     */
    private void setGoodToPoetry() {
        // Blocks the screen with the loading dialog until either callback dismisses it.
        dialog.freedomShow("正在提交...");
        HashMap<String,String> params = new HashMap<String,String>();
        // The token and user id come from stored preferences, not from the poem.
        params.put("tokenId",PreferenceUtils.getToken(this));
        params.put("userId",PreferenceUtils.getUserId(this));
        params.put("poetryId",poetryItem.id);
        OkHttpClientManager.postAsyn("https://www.poetry-share.example/protery/servlet/AddGood", new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                dialog.dismiss();
                ToastUtils.showToast("点赞失败，请稍后重试", ReadPoetryActivity.this);
            }

            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(response);
                    if(obj.optString("code").equals("1")){
                        ToastUtils.showToast("点赞成功", ReadPoetryActivity.this);
                        // The count is raised locally instead of being re-read from the server:
                        // good "5" shows 赞(6), and an empty good shows 赞(1). The button is then
                        // disabled so a second like cannot be sent from this screen.
                        mTv_good.setText(TextUtils.isEmpty(poetryItem.good) ? "赞(1)" : "赞(" + (Integer.parseInt(poetryItem.good) + 1) + ")");
                        mTv_good.setEnabled(false);
                        // Both notifications go out only after a success code.
                        MessageManager.getInstance().sendNotifyMessage();
                        MessageManager.getInstance().sendNotifyBestMessage();
                    }else{
                        ToastUtils.showToast("点赞失败，请稍后重试", ReadPoetryActivity.this);
                    }
                } catch (JSONException e) {
                    ToastUtils.showToast("点赞失败，请稍后重试", ReadPoetryActivity.this);
                }
            }
        },params);
    }

    /**
     * 收藏
     */
    private void collectToPoetry() {
        dialog.freedomShow("正在提交...");
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("tokenId",PreferenceUtils.getToken(this));
        params.put("userId",PreferenceUtils.getUserId(this));
        params.put("poetryId",poetryItem.id);
        // Unlike a like, a collect also sends the poem title.
        params.put("title",poetryItem.title);
        OkHttpClientManager.postAsyn("https://www.poetry-share.example/protery/servlet/AddCollect", new ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                dialog.dismiss();
                ToastUtils.showToast("收藏失败，请稍后重试", ReadPoetryActivity.this);
            }

            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(response);
                    if(obj.optString("code").equals("1")){
                        ToastUtils.showToast("收藏成功", ReadPoetryActivity.this);
                        // Uses the same local increment as likes, e.g. save "2" shows 收藏(3).
                        mTv_save.setText(TextUtils.isEmpty(poetryItem.save) ? "收藏(1)" : "收藏(" + (Integer.parseInt(poetryItem.save) + 1) + ")");
                        mTv_save.setEnabled(false);
                        MessageManager.getInstance().sendNotifyMessage();
                        MessageManager.getInstance().sendNotifyBestMessage();
                    }else{
                        // A failure code shows the server's msg text rather than the fixed retry
                        // text.
                        ToastUtils.showToast(obj.optString("msg"), ReadPoetryActivity.this);
                    }
                } catch (JSONException e) {
                    ToastUtils.showToast("收藏失败，请稍后重试", ReadPoetryActivity.this);
                }
            }
        },params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Shows the returned data URI, when there is one, as a toast.
        if (data != null && data.getData() != null) {
            ToastUtils.showToast(data.getData().toString(),this);
        }
        // Every result is passed on to UMShareAPI so it can finish its share flow and call
        // umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each callback toasts the platform name together with the outcome; errors also log the
     * throwable.
     */
    UMShareListener umShareListener = new UMShareListener(){
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showToast(platform+" 分享成功啦",ReadPoetryActivity.this);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showToast(platform+" 分享失败啦"+t.getMessage(), ReadPoetryActivity.this);
            Logger.d(TAG,t.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showToast(platform+" 分享取消了", ReadPoetryActivity.this);
        }
    };
}
