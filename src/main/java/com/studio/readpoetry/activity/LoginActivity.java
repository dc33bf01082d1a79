/*
 * Signs a user in through a password posted to a login servlet or through QQ, Weibo or WeChat
 * authorization. QQ and Weibo fetch the user's id, nickname, avatar and gender from the provider
 * and pass them to confirmLoginInfo, which posts them to a third-party login servlet. Both server
 * replies are handled alike: code "1" replaces the stored user with the first "userinfo" entry,
 * saves "token" and "userid" in preferences and opens MainActivity, while any other code shows the
 * server's "msg". mLoading is shown while these requests run.
 */
package com.studio.readpoetry.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sina.weibo.sdk.openapi.models.ErrorInfo;
import com.sina.weibo.sdk.openapi.models.User;
import com.squareup.okhttp.Request;
import com.studio.readpoetry.R;
import com.studio.readpoetry.bean.UserBean;
import com.studio.readpoetry.callback.ResultCallback;
import com.studio.readpoetry.database.UserDao;
import com.studio.readpoetry.http.OkHttpClientManager;
import com.studio.readpoetry.manager.MyApplication;
import com.studio.readpoetry.util.ExitApplication;
import com.studio.readpoetry.util.Logger;
import com.studio.readpoetry.util.PreferenceUtils;
import com.studio.readpoetry.util.ToastUtils;
import com.studio.readpoetry.view.LoadingDialog;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = LoginActivity.class.getSimpleName();
    private TextInputLayout mTl_name;
    private TextInputLayout mTl_pwd;
    private EditText mEt_name;
    private EditText mEt_pwd;
    private Button mBt_login;
    private TextView mTv_regist;
    private ImageView mIv_qq;
    private ImageView mIv_sina;
    private ImageView mIv_wx;
    /**
     * Holds the QQ openid between the login callback and the profile callback, which reads it when
     * calling confirmLoginInfo; it is empty until a QQ login succeeds.
     */
    private String openID = "";
    /**
     * qq
     */
    public static String mAppid;
    private Tencent mTencent;
    private IUiListener loginListener;
    private IUiListener userInfoListener;
    /**
     * 新浪微博认证器
     */
    private SsoHandler mSsoHandler;

    /**
     * The password and third-party server callbacks dismiss this dialog on both success and error.
     */
    private LoadingDialog mLoading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ExitApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_login);
        mLoading =new LoadingDialog(this);
        initviews();
    }

    private void initviews() {
        //获取控件ID
        mTl_name = (TextInputLayout) findViewById(R.id.login_tl_name);
        mTl_pwd = (TextInputLayout) findViewById(R.id.login_tl_pwd);
        // The EditTexts are taken from the TextInputLayouts, so the layouts must already contain
        // them. The hints are set on the layouts, which show them as floating labels.
        mEt_name = mTl_name.getEditText();
        mTl_name.setHint("邮箱或手机号");
        mEt_pwd = mTl_pwd.getEditText();
        mTl_pwd.setHint("密码");
        mBt_login = (Button) findViewById(R.id.login_login_btn);
        mTv_regist = (TextView) findViewById(R.id.login_register_tv);
        mIv_qq = (ImageView) findViewById(R.id.login_iv_qq);
        mIv_sina = (ImageView) findViewById(R.id.login_iv_sina);
        mIv_wx = (ImageView) findViewById(R.id.login_iv_wx);
        //为按钮设置点击事件
        mBt_login.setOnClickListener(this);
        mTv_regist.setOnClickListener(this);
        mIv_qq.setOnClickListener(this);
        mIv_sina.setOnClickListener(this);
        mIv_wx.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //登录
            case R.id.login_login_btn:
                String name = mEt_name.getText().toString();
                String pwd = mEt_pwd.getText().toString();
                // An empty name or password shows a toast and leaves the switch without sending
                // anything. A value made only of spaces is not empty here and is sent.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToast("用户名不能为空", this);
                    break;
                }
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.showToast("密码不能为空", this);
                    break;
                }
                // The request reads the fields again, which gives the same values as name and pwd
                // because both reads happen on the same click.
                mLoading.freedomShow("正在登录...");
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", mEt_name.getText().toString());
                params.put("password", mEt_pwd.getText().toString());
                OkHttpClientManager.postAsyn("https://www.verse-server.example/protery/servlet/GetLogin", new ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        mLoading.dismiss();
                        ToastUtils.showToast("登录失败，请稍后重试", LoginActivity.this);
                    }

                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed before parsing, so it closes whether or not the
                        // reply parses.
                        mLoading.dismiss();
                        JSONObject obj = null;
                        try {
                            Logger.d(TAG, !TextUtils.isEmpty(response) + "是否有结果返回");
                            obj = new JSONObject(response);
                            String code = obj.optString("code");
                            // On code "1", del runs before saveUserInfo, so UserDao ends up
                            // holding only the first user of "userinfo". The reply's tokenId is
                            // then stored under "token" and that user's id under "userid".
                            if ("1".equals(code)) {
                                UserBean entity = UserBean.getUserList(obj.optJSONArray("userinfo")).get(0);
                                UserDao.getInstance(LoginActivity.this).del();
                                UserDao.getInstance(LoginActivity.this).saveUserInfo(entity);
                                PreferenceUtils.setString(LoginActivity.this, "token", obj.optString("tokenId"));
                                Logger.d(TAG, entity.userId + "userid是否为空");
                                //保存用户的userid
                                PreferenceUtils.setString(LoginActivity.this, "userid", entity.userId);
                                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                startActivity(intent);
                            } else {
                                // Any other code, including a missing one (which optString turns
                                // into an empty string), shows the server's msg.
                                ToastUtils.showToast(obj.optString("msg"), LoginActivity.this);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showToast("登录失败，请稍后重试", LoginActivity.this);
                        }
                    }
                }, params);
                break;
            case R.id.login_register_tv:
                Intent regIntent = new Intent(this, RegisterActivity.class);
                startActivity(regIntent);
                break;
            case R.id.login_iv_qq:
                loginQQ();
                break;
            case R.id.login_iv_sina:
                loginWeibo();
                break;
            case R.id.login_iv_wx:
                // WeChat login only sends an auth request with scope snsapi_userinfo through the
                // app-wide api. This activity shows no loading dialog for it and handles no reply.
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "carjob_wx_login";
                //微信登录
                MyApplication.api.sendReq(req);
                break;
            default:
                break;
        }
    }

    /**
     * qq登录
     */
    private void loginQQ() {
        // A new Tencent instance is created on every tap. Login starts only when there is no valid
        // session, so with a valid session the tap does nothing further.
        mAppid = "YOUR_QQ_APP_ID";
        //其中APP_ID是分配给第三方应用的appid，类型为String。
        mTencent = Tencent.createInstance(mAppid, getApplicationContext());
        if (!mTencent.isSessionValid()) {
            loginListener = new BaseUiListener();
            //all表示获取所有权限
            mTencent.login(this, "all", loginListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d(TAG, requestCode + "==" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // The QQ result goes to loginListener only for request code 11101 with RESULT_OK. That
        // listener is set in loginQQ, so the forward relies on that method having run first.
        if (requestCode == 11101 && resultCode == RESULT_OK) {
            mLoading.freedomShow("正在登录...");
            Tencent.handleResultData(data, loginListener);
        }
        // Once loginWeibo has created the handler, any OK result is passed to it. Results other
        // than RESULT_OK skip both branches and never show the dialog.
        if (mSsoHandler!=null&&  resultCode==RESULT_OK) {
            mLoading.freedomShow("正在登录...");
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }


    }
    /**
     * Handles the QQ authorization reply. ret 0 means success: the openid, access token and expiry
     * are stored on mTencent before the user profile is requested, and any other ret dismisses the
     * dialog with a failure toast.
     */
    class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            System.out.println("有数据返回..");
            // A null response leaves the dialog as it is and sends no request.
            if (response != null) {
                //已经登录成功
                try {
                    JSONObject jo = (JSONObject) response;
                    int ret = jo.getInt("ret");
                    System.out.println("ret=" + ret);
                    if (ret == 0) {
                        openID = jo.getString("openid");
                        String accessToken = jo.getString("access_token");
                        String expires = jo.getString("expires_in");
                        mTencent.setOpenId(openID);
                        mTencent.setAccessToken(accessToken, expires);
                        // The token built from the openid and access token just set authorizes the
                        // profile request. registUserInfoListener must run first so that
                        // userInfoListener is not null when it is passed.
                        QQToken qqToken = mTencent.getQQToken();
                        UserInfo info = new UserInfo(getApplicationContext(), qqToken);
                        registUserInfoListener();
                        info.getUserInfo(userInfoListener);

                    } else {
                        mLoading.dismiss();
                        ToastUtils.showToast("登录失败，请稍后重试", LoginActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mLoading.dismiss();
                    ToastUtils.showToast("登录失败，请稍后重试", LoginActivity.this);
                }

            }
        }

        @Override
        public void onError(UiError uiError) {
            // Authorization errors and cancels are only logged here.
            Logger.d(TAG, "授权错误");
        }

        @Override
        public void onCancel() {
            Logger.d(TAG, "授权取消");

        }
    }

    /**
     * Sends a provider identity to the server; callers pass type "0" for QQ and "1" for Weibo. The
     * reply goes through the same code check, storage and navigation as the password login.
     */
    private void confirmLoginInfo(String openId, String type, String nickName, String picUrl, String sex) {
        Map<String, String> params = new HashMap<>();
        params.put("openId", openId);
        params.put("type", type);
        params.put("nickName", nickName);
        params.put("picUrl", picUrl);
        params.put("sex", sex);
        OkHttpClientManager.postAsyn("https://www.verse-server.example/protery/servlet/ThirdPartLogin", new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                mLoading.dismiss();
                ToastUtils.showToast("登录失败，请稍后重试", LoginActivity.this);
            }

            @Override
            public void onResponse(String response) {
                mLoading.dismiss();
                JSONObject obj = null;
                try {
                    obj = new JSONObject(response);
                    String code = obj.optString("code");
                    if ("1".equals(code)) {
                        UserBean entity = UserBean.getUserList(obj.optJSONArray("userinfo")).get(0);
                        UserDao.getInstance(LoginActivity.this).del();
                        UserDao.getInstance(LoginActivity.this).saveUserInfo(entity);
                        PreferenceUtils.setString(LoginActivity.this, "token", obj.optString("tokenId"));
                        Logger.d(TAG, entity.userId + "userid是否为空");
                        PreferenceUtils.setString(LoginActivity.this, "userid", entity.userId);
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                    } else {
                        ToastUtils.showToast(obj.optString("msg"), LoginActivity.this);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast("登录失败，请稍后重试", LoginActivity.this);
                }
            }
        }, params);
    }

    /**
     * The profile listener reads nickname, gender and figureurl_qq_2 and sends them with the
     * stored openID as a type "0" login. A missing key throws; the catch dismisses the dialog and
     * shows the failure toast.
     */
    private void registUserInfoListener() {
        userInfoListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                if (response != null) {
                    //已经登录成功
                    try {
                        JSONObject jo = (JSONObject) response;
                        /**
                         * 昵称、头像、性别
                         */
                        String nickName = jo.getString("nickname");
                        String gender = jo.getString("gender");
                        String picUrl = jo.getString("figureurl_qq_2");
                        confirmLoginInfo(openID, "0", nickName, picUrl, gender);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mLoading.dismiss();
                        ToastUtils.showToast("登录失败，请稍后重试", LoginActivity.this);
                    }
                }
            }

            @Override
            public void onError(UiError uiError) {

            }

            @Override
            public void onCancel() {

            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mTencent is only non-null if loginQQ ran, so the QQ logout happens only after a QQ login
        // attempt on this screen.
        if (mTencent != null) {
            mTencent.logout(this);
        }

    }

    /**
     * The handler is kept in mSsoHandler so that onActivityResult can forward Weibo results to it.
     * Authorization is started with a new AuthListener per call.
     */
    public void loginWeibo() {
        // 创建微博实例
        AuthInfo mAuthInfo = new AuthInfo(LoginActivity.this, "YOUR_WEIBO_APP_KEY","http://sns.whalecloud.com/sina2/callback","");
        mSsoHandler = new SsoHandler(LoginActivity.this,mAuthInfo);
        mSsoHandler.authorizeClientSso(new AuthListener());
        mSsoHandler.authorize(new AuthListener());
    }
    /**
     * Receives the Weibo profile. An empty response does nothing, and a parsed user goes to
     * confirmLoginInfo as type "1" with its id, name and large avatar. Gender "m" becomes 男 and
     * any other value, such as "f", becomes 女.
     */
    private RequestListener mListener = new RequestListener() {
        @Override
        public void onComplete(String response) {
            Logger.d(TAG,response+"返回用户的信息");
            // 调用 User#parse 将JSON串解析成User对象
            if (!TextUtils.isEmpty(response)) {
                User user = User.parse(response);
                if (user != null) {
                    //传递用户的唯一标识
                    confirmLoginInfo(user.id,"1",user.name,user.avatar_large,user.gender.equals("m")?"男":"女");
                } else {
                    // If parsing yields no user, the raw response text is shown in a long toast
                    // instead.
                    Toast.makeText(LoginActivity.this, response, Toast.LENGTH_LONG).show();
                }
            }
        }
        @Override
        public void onWeiboException(WeiboException e) {
            // The exception message is parsed as a Weibo error reply and its text form is shown.
            ErrorInfo info = ErrorInfo.parse(e.getMessage());
            Toast.makeText(LoginActivity.this, info.toString(), Toast.LENGTH_LONG).show();
        }
    };
    /**
     * 登录认证监听
     */
    class AuthListener implements WeiboAuthListener {
        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            if (mAccessToken.isSessionValid()) {
                Toast.makeText(LoginActivity.this,"授权成功",Toast.LENGTH_SHORT).show();
                String date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(mAccessToken.getExpiresTime()));
                String format = "Token：%1$s \\n有效期：%2$s";
                String message = String.format(format, mAccessToken.getToken(), date);
                message = "Token 仍在有效期内，无需再次登录。\n" + message;
                //获取用户信息接口
                UsersAPI mUsersAPI = new UsersAPI(LoginActivity.this, "YOUR_WEIBO_APP_KEY", mAccessToken);
                // The uid arrives as a string and is parsed to a long for UsersAPI.show; a
                // non-numeric value throws NumberFormatException here.
                long uid = Long.parseLong(mAccessToken.getUid());
                Logger.d(TAG,uid+"用户的唯一标识");
                mUsersAPI.show(uid, mListener);
            } else {
                String code = values.getString("code");
                String message = "授权失败";
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG).show();
            }
        }
        @Override
        public void onCancel() {
            Toast.makeText(LoginActivity.this, "取消", Toast.LENGTH_LONG).show();

        }
        @Override
        public void onWeiboException(WeiboException e) {
            Toast.makeText(LoginActivity.this, "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

}
