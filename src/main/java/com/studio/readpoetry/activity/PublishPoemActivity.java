package com.studio.readpoetry.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.EditText;

import com.squareup.okhttp.Request;
import com.studio.readpoetry.R;
import com.studio.readpoetry.base.BaseActivity;
import com.studio.readpoetry.bean.UserBean;
import com.studio.readpoetry.callback.ResultCallback;
import com.studio.readpoetry.database.UserDao;
import com.studio.readpoetry.http.OkHttpClientManager;
import com.studio.readpoetry.util.PreferenceUtils;
import com.studio.readpoetry.util.ToastUtils;
import com.studio.readpoetry.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发起情景
 */
public class PublishPoemActivity extends BaseActivity implements MenuItem.OnMenuItemClickListener {
    private EditText mEt;
    private LoadingDialog dialog;
    private UserBean userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_poem);
        userInfo = UserDao.getInstance(this).getUserInfo(PreferenceUtils.getUserId(this));
        dialog = new LoadingDialog(this);
        setToolTitle("发起情景");
        setCompleteMenuVisible(true);
        getCompleteMenu().setIcon(null);
        getCompleteMenu().setTitle("发布");
        getCompleteMenu().setOnMenuItemClickListener(this);
        mEt = $(R.id.publish_et_content);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (TextUtils.isEmpty(mEt.getText().toString().trim())) {
            ToastUtils.showToast("情景内容不能为空", this);
            return false;
        }
        dialog.freedomShow("正在提交...");
        Map<String, String> params = new HashMap<String, String>();
        params.put("tokenId", PreferenceUtils.getToken(this));
        params.put("userId", PreferenceUtils.getUserId(this));
        params.put("nick", userInfo.nick);
        params.put("address", userInfo.address);
        params.put("content", mEt.getText().toString().trim());
        params.put("url", "");
        OkHttpClientManager.postAsyn("http://www.verse-host.example/protery/servlet/AddCondition", new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                dialog.dismiss();
                ToastUtils.showToast("发布失败,请稍候再试", PublishPoemActivity.this);
            }

            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(response);
                    if ("1".equals(obj.optString("code"))) {
                        //返回情景列表时刷新
                        ConditionActivity.flag = true;
                        ToastUtils.showToast("发布成功", PublishPoemActivity.this);
                        finish();
                    } else {
                        ToastUtils.showToast(obj.optString("msg"), PublishPoemActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast("发布失败,请稍候再试", PublishPoemActivity.this);
                }
            }
        }, params);
        return false;
    }
}
