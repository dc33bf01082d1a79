/*
 * Creates an account from an account name and a password typed twice. The click handler trims all
 * three fields and stops with a toast at the first failed check. Once the checks pass, it posts
 * the account and password under a loading dialog. A reply with code "1" closes the screen, other
 * codes show the server's msg, and network or parse failures show a generic toast.
 */
package com.studio.readpoetry.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.squareup.okhttp.Request;
import com.studio.readpoetry.R;
import com.studio.readpoetry.base.BaseActivity;
import com.studio.readpoetry.callback.ResultCallback;
import com.studio.readpoetry.http.OkHttpClientManager;
import com.studio.readpoetry.util.ToastUtils;
import com.studio.readpoetry.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEt_account, mEt_pwd, mEt_repeat;
    private LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setToolTitle("注册");
        dialog = new LoadingDialog(this);
        mEt_account = $(R.id.register_et_account);
        mEt_pwd = $(R.id.register_et_pwd);
        mEt_repeat = $(R.id.register_et_repeat);
        Button mBt = $(R.id.register_btn);
        mBt.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Trimming means leading and trailing spaces are never part of the account or password
        // that is sent.
        String account = mEt_account.getText().toString().trim();
        String pwd = mEt_pwd.getText().toString().trim();
        String repeat = mEt_repeat.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showToast("账号不能为空", this);
            return;
        }
        // Checks run in order, so an empty account is reported even when the two passwords also
        // differ.
        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(repeat)) {
            ToastUtils.showToast("密码不能为空", this);
            return;
        }
        // The comparison runs after trimming, so "abc " and "abc" count as equal.
        if (!pwd.equals(repeat)) {
            ToastUtils.showToast("两次密码不一致,请重先输入", this);
            return;
        }
        dialog.freedomShow("正在注册...");
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("password", pwd);
        OkHttpClientManager.postAsyn("https://www.poetry.example/protery/servlet/Register", new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                dialog.dismiss();
                ToastUtils.showToast("注册失败，请稍后重试", RegisterActivity.this);
            }

            @Override
            public void onResponse(String response) {
                // Both callbacks dismiss the dialog first, so it closes whatever the outcome.
                dialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(response);
                    if ("1".equals(obj.optString("code"))) {
                        ToastUtils.showToast("注册成功", RegisterActivity.this);
                        // No login happens here; closing returns the user to the previous screen.
                        finish();
                    } else {
                        ToastUtils.showToast(obj.optString("msg"), RegisterActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast("注册失败，请稍后重试", RegisterActivity.this);
                }
            }
        }, params);
    }
}
