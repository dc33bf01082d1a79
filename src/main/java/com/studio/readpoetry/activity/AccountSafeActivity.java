/*
 * One screen that changes either the login account or the password, chosen by the "type" intent
 * extra ("account" or "pwd"). onCreate loads the current user from UserDao using the stored user
 * id, and initView hides fields to suit the mode. onClick validates the input, then calls
 * reportServer, which posts the fields with the token and user id to one of two endpoints. When
 * the response has code "1", the local user row is updated and the screen closes; otherwise the
 * server's msg or a failure toast is shown. A password or account counts as unset when it is empty
 * or the literal string "null".
 */
package com.studio.readpoetry.activity;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.squareup.okhttp.Request;
import com.studio.readpoetry.R;
import com.studio.readpoetry.base.BaseActivity;
import com.studio.readpoetry.bean.UserBean;
import com.studio.readpoetry.callback.ResultCallback;
import com.studio.readpoetry.database.UserDao;
import com.studio.readpoetry.http.OkHttpClientManager;
import com.studio.readpoetry.util.Logger;
import com.studio.readpoetry.util.PreferenceUtils;
import com.studio.readpoetry.util.ToastUtils;
import com.studio.readpoetry.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户安全界面
 */
public class AccountSafeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shown by reportServer before the request and dismissed at the start of both callbacks.
     */
    private LoadingDialog dilog;
    /**
     * mEt_old is reused: in account mode it holds the new account, in password mode the old
     * password.
     */
    private EditText mEt_old, mEt_new, mEt_confirm;
    private TextInputLayout mOld, mNew, mConfirm;
    private Button mBt;
    private static final String TAG = AccountSafeActivity.class.getSimpleName();
    /**
     * Set from the "type" extra in onCreate; onClick acts only on "account" or "pwd" and ignores
     * any other value.
     */
    private String type = "";//修改账号或者是密码
    /**
     * Read once in onCreate; its password and account decide which fields are shown and validated,
     * and it is not refreshed after a successful update.
     */
    private UserBean userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_safe);
        dilog = new LoadingDialog(this);
        // type must be read before the title and initView, since both branch on it.
        type = getIntent().getExtras().getString("type");
        // The user id kept in preferences keys the local database lookup for the current user.
        userInfo = UserDao.getInstance(this).getUserInfo(PreferenceUtils.getUserId(this));
        Logger.d(TAG, userInfo.account);
        setToolTitle(type.equals("account") ? getResources().getString(R.string.account_safe) : getResources().getString(R.string.pwd_safe));
        initView();
    }

    private void initView() {
        mEt_old = $(R.id.update_et_old);
        mEt_new = $(R.id.update_et_new);
        mEt_confirm = $(R.id.update_et_confirm);
        mOld = $(R.id.update_tl_old);
        mNew = $(R.id.update_tl_new);
        mConfirm = $(R.id.update_tl_confirm);
        mBt = $(R.id.update_btn);
        mBt.setOnClickListener(this);
        // Account mode shows only the first field, as plain text with a new-account hint, so
        // mEt_old carries the new account.
        if ("account".equals(type)) {
            mNew.setVisibility(View.GONE);
            mConfirm.setVisibility(View.GONE);
            mEt_old.setInputType(InputType.TYPE_CLASS_TEXT);
            mBt.setText("确认修改登录账号");
            mOld.setHint("新账号");
        } else if (TextUtils.isEmpty(userInfo.password) || "null".equals(userInfo.password)) {
            //账户密码不为空的时候才显示此view,否则用户是第三方登录，没设置密码
            mOld.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        // Account mode only rejects an empty trimmed value before submitting.
        if ("account".equals(type)) {
            String account = mEt_old.getText().toString().trim();
            if (TextUtils.isEmpty(account)) {
                ToastUtils.showToast("账号不能为空", this);

            } else {
                reportServer();
            }
        } else if ("pwd".equals(type)) {
            // Password changes require an existing account; an empty or "null" account means
            // third-party login, so the user is told to set an account first.
            if (!TextUtils.isEmpty(userInfo.account)&&!"null".equals(userInfo.account)) {//当前用户是用自己的账户登录
                String oldPwd = mEt_old.getText().toString().trim();
                String newPwd = mEt_new.getText().toString().trim();
                // With an existing password, both old and new are required; with none, only the
                // new one is, and the old field stays hidden.
                if (!TextUtils.isEmpty(userInfo.password)&&!"null".equals(userInfo.password)) {
                    if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd)) {
                        ToastUtils.showToast("密码不能为空", this);
                        return;
                    }
                } else {
                    mOld.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(newPwd)) {
                        ToastUtils.showToast("密码不能为空", this);
                        return;
                    }
                }

                // The confirmation must equal the trimmed new password exactly; for example "abc "
                // and "abc" match because both are trimmed.
                String confirmPwd = mEt_confirm.getText().toString().trim();
                if (!confirmPwd.equals(newPwd)) {
                    ToastUtils.showToast("两次密码不一致,请重先输入", this);

                } else {
                    //			点击确认按钮,上传后台更新数据
                    reportServer();

                }
            } else {//用户没有设置登录账户而是用第三方登录
                ToastUtils.showToast("你是使用第三方登录，请先设置账户再设置密码", this);
            }

        }

    }

    /**
     * 提交到服务器，更新
     */
    private void reportServer() {
        // Every path after this dismisses the dialog, in onError or at the start of onResponse.
        dilog.freedomShow("正在提交...");
        Map<String, String> params = new HashMap<String, String>();
        params.put("tokenId", PreferenceUtils.getToken(this));
        params.put("userId", PreferenceUtils.getUserId(this));
        // In pwd mode oldPwd is sent even when the old field is hidden, carrying whatever text
        // that field holds.
        if (type.equals("account")) {
            params.put("account", mEt_old.getText().toString().trim());        //账号
        } else if (type.equals("pwd")) {
            params.put("oldPwd", mEt_old.getText().toString().trim());
            params.put("newPwd", mEt_new.getText().toString().trim());
        }
        // The endpoint is chosen by the same type test as the parameters, so each endpoint
        // receives only its own fields.
        String url = type.equals("account") ? "https://www.readpoetry.example/protery/servlet/UpdateAccount"
                : "https://www.readpoetry.example/protery/servlet/UpdatePassword";
        OkHttpClientManager.postAsyn(url,

                new ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        dilog.dismiss();
                        ToastUtils.showToast("提交失败,请重先再试", AccountSafeActivity.this);

                    }

                    @Override
                    public void onResponse(String response) {
                        dilog.dismiss();
                        try {
                            // A body that is not JSON lands in the catch and shows the same
                            // failure toast as a network error.
                            JSONObject obj = new JSONObject(response);
                            String code = obj.optString("code");
                            // Only code "1" counts as success; any other code shows the server's
                            // msg and keeps the screen open for a retry.
                            if ("1".equals(code)) {
                                if (type.equals("account")) {
                                    //如果是修改账号，需要更新本地数据库
                                    UserDao.getInstance(AccountSafeActivity.this).update("account", mEt_old.getText().toString().trim());
                                    // Users without a password are warned that they must set one
                                    // before the new account can be used to log in.
                                    if(!TextUtils.isEmpty(userInfo.password)&&!"null".equals(userInfo.password)){
                                        ToastUtils.showToast("修改成功", AccountSafeActivity.this);
                                    }else{
                                        ToastUtils.showToast("修改成功,因您是使用第三方进行登录,需要重设密码后方可用新账户登录", AccountSafeActivity.this);
                                    }
                                } else if (type.equals("pwd")) {//修改密码需要更新本地数据库密码

                                    // The new password is read again from the field at response
                                    // time and stored in the local user row.
                                    UserDao.getInstance(AccountSafeActivity.this).update("password", mEt_new.getText().toString().trim());
                                }
                                // The screen closes only on success.
                                finish();

                            } else {
                                ToastUtils.showToast(obj.optString("msg"), AccountSafeActivity.this);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showToast("提交失败,请重先再试", AccountSafeActivity.this);
                        }

                    }
                }

                , params);
    }
}
