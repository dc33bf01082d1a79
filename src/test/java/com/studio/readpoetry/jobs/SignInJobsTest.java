/*
 * Covers registration, sign-in with a registered account, and sign-in through QQ, Weibo and
 * WeChat, plus the HTTP client's rewrite of request addresses to the test server. Login screens
 * are built directly, not through signIn. For QQ and Weibo the test plays the other app: it reads
 * the activity the login screen started for result and hands back a result shaped like that app's
 * reply. landOnMain then follows the login screen into MainActivity and loads the stored user to
 * check what was saved.
 */
package com.studio.readpoetry.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.squareup.okhttp.Request;
import com.studio.readpoetry.JobTestBase;
import com.studio.readpoetry.R;
import com.studio.readpoetry.activity.LoginActivity;
import com.studio.readpoetry.activity.MainActivity;
import com.studio.readpoetry.activity.RegisterActivity;
import com.studio.readpoetry.bean.UserBean;
import com.studio.readpoetry.callback.ResultCallback;
import com.studio.readpoetry.database.UserDao;
import com.studio.readpoetry.http.OkHttpClientManager;
import com.studio.readpoetry.manager.MyApplication;
import com.studio.readpoetry.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

public class SignInJobsTest extends JobTestBase {

    /**
     * Opens registration from the login link, from the activity the login screen started.
     */
    private static RegisterActivity openRegister(LoginActivity login) {
        login.findViewById(R.id.login_register_tv).performClick();
        return open(RegisterActivity.class, started(login, RegisterActivity.class));
    }

    /**
     * Fills all three fields and submits at once; each case below reuses the same screen.
     */
    private static void typeRegister(RegisterActivity reg, String account, String pwd, String repeat) {
        ((EditText) reg.findViewById(R.id.register_et_account)).setText(account);
        ((EditText) reg.findViewById(R.id.register_et_pwd)).setText(pwd);
        ((EditText) reg.findViewById(R.id.register_et_repeat)).setText(repeat);
        reg.findViewById(R.id.register_btn).performClick();
    }

    /** Opens the main screen started from the login screen, checks the drawer's nick and returns the stored user. */
    private static UserBean landOnMain(LoginActivity login, String nickShown) {
        MainActivity main = open(MainActivity.class, started(login, MainActivity.class));
        assertEquals(nickShown, text(main, R.id.navigation_tv_nick));
        return UserDao.getInstance(main).getUserInfo(PreferenceUtils.getUserId(main));
    }

    @Test
    public void registerFromLoginLinkThenSignInWithIt() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        RegisterActivity reg = openRegister(login);
        typeRegister(reg, "new@example.com", "abc123", "abc123");
        waitForToast("注册成功");
        assertTrue(reg.isFinishing());
        // Signs in on the same login screen that opened registration.
        typeLogin(login, "new@example.com", "abc123");
        // A new account gets the nick 佚名 until one is set.
        UserBean user = landOnMain(login, "佚名");
        assertEquals("new@example.com", user.account);
        // The stored password must be non-empty and must not contain the password as typed.
        assertFalse(user.password.isEmpty() || user.password.contains("abc123"));
    }

    @Test
    public void registerRefusesEmptyMismatchingAndTakenFields() {
        RegisterActivity reg = openRegister(Robolectric.buildActivity(LoginActivity.class).setup().get());
        typeRegister(reg, "", "abc123", "abc123");
        waitForToast("账号不能为空");
        typeRegister(reg, "new@example.com", "", "abc123");
        waitForToast("密码不能为空");
        typeRegister(reg, "new@example.com", "abc123", "abc124");
        waitForToast("两次密码不一致,请重先输入");
        // An empty repeat is reported as an empty password, not as a mismatch.
        typeRegister(reg, "new@example.com", "abc123", "");
        waitForToast("密码不能为空");
        typeRegister(reg, "reader@example.com", "abc123", "abc123");
        // An existing account is refused by the server, and the screen stays open.
        waitForToast("该账号已被注册");
        assertFalse(reg.isFinishing());
    }

    private static void answerQQ(LoginActivity login) {
        login.findViewById(R.id.login_iv_qq).performClick();
        IntentForResult qq = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(11101, qq.requestCode);
        // The response JSON goes under "key_response", with the nickname and gender used for the
        // new user.
        Intent data = new Intent().putExtra("key_response", "{\"ret\":0,\"openid\":\"O\",\"access_token\":\"T\","
                + "\"expires_in\":7776000,\"nickname\":\"李白\",\"gender\":\"男\",\"figureurl_qq_2\":\"http://x/y.png\"}");
        shadowOf(login).receiveResult(qq.intent, Activity.RESULT_OK, data);
    }

    @Test
    public void signInWithQQ() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With the network down, the server sign-in that follows the QQ answer fails.
        networkDown();
        answerQQ(login);
        waitForToast("登录失败，请稍后重试");
        // The progress dialog must be closed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        networkUp();
        answerQQ(login);
        // The gender is stored as given: "男" stays "男".
        assertEquals("男", landOnMain(login, "李白").sex);
    }

    @Test
    public void signInWithWeibo() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_iv_sina).performClick();
        IntentForResult sso = shadowOf(login).getNextStartedActivityForResult();
        // Weibo starts two activities for result; the second is answered below.
        IntentForResult web = shadowOf(login).getNextStartedActivityForResult();
        for (IntentForResult auth : new IntentForResult[]{sso, web}) {
            assertEquals("com.sina.weibo.sdk.action.AUTHORIZE", auth.intent.getAction());
            assertEquals(32973, auth.requestCode);
        }
        Intent data = new Intent().putExtra("uid", "1234567").putExtra("access_token", "W")
                .putExtra("expires_in", "7776000").putExtra("name", "杜甫")
                .putExtra("avatar_large", "http://x/w.png").putExtra("gender", "f");
        shadowOf(login).receiveResult(web.intent, Activity.RESULT_OK, data);
        // Weibo's gender "f" is stored as "女".
        assertEquals("女", landOnMain(login, "杜甫").sex);
    }

    @Test
    public void signInWithWeChatReachesTheRegisteredApi() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_iv_wx).performClick();
        // The entries logged under the tag IWXAPI, joined with "|", must show the app registration
        // followed by the auth request.
        assertEquals("registerApp " + MyApplication.APP_ID
                        + "|sendReq SendAuth.Req scope=snsapi_userinfo state=carjob_wx_login",
                ShadowLog.getLogsForTag("IWXAPI").stream().map(l -> l.msg).collect(Collectors.joining("|")));
    }

    @Test
    public void serverRewriteKeepsPathAndFormAndReplacesSchemeHostPort() {
        Map<String, String> form = new HashMap<>();
        form.put("username", "rain@example.com");
        form.put("password", "rain2016");
        String[] answer = new String[1];
        // The callback writes into a one-slot array, and waitFor polls it until a reply or an
        // error arrives.
        OkHttpClientManager.postAsyn("https://elsewhere.example:8443/protery/servlet/GetLogin",
                new ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        answer[0] = "error " + e;
                    }

                    @Override
                    public void onResponse(String response) {
                        answer[0] = response;
                    }
                }, form);
        waitFor(() -> answer[0] != null);
        assertTrue(answer[0], answer[0].contains("\"nick\":\"江南雨\""));
    }
}
