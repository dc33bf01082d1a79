/*
 * Covers the settings screen: changing the account and password, refusal of bad input, the
 * notification switch, the about and feedback screens, cache clearing, the version check and
 * update download, and logout. settings opens the screen from the drawer. Every row tap goes
 * through tap, and account or password changes go through safe and submit. The version check runs
 * CheckVersionService and UpdateService by hand and follows the intents each one starts, from the
 * upgrade offer to the install request.
 */
package com.studio.readpoetry.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.studio.readpoetry.JobTestBase;
import com.studio.readpoetry.R;
import com.studio.readpoetry.activity.AboutUsActivity;
import com.studio.readpoetry.activity.AccountSafeActivity;
import com.studio.readpoetry.activity.FedBackActivity;
import com.studio.readpoetry.activity.LoginActivity;
import com.studio.readpoetry.activity.MainActivity;
import com.studio.readpoetry.activity.SettingActivity;
import com.studio.readpoetry.activity.UpgradeNotifyActivity;
import com.studio.readpoetry.database.UserDao;
import com.studio.readpoetry.manager.MyApplication;
import com.studio.readpoetry.service.CheckVersionService;
import com.studio.readpoetry.service.UpdateService;
import com.studio.readpoetry.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

public class SettingJobsTest extends JobTestBase {

    private static SettingActivity settings(MainActivity main) {
        ((NavigationView) main.findViewById(R.id.nv_main_navigation)).getMenu().performIdentifierAction(R.id.nav_set, 0);
        return open(SettingActivity.class, started(main, SettingActivity.class));
    }

    /** Taps a settings row once the previous tap's debounce has passed. */
    private static void tap(SettingActivity settings, int row) {
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(row).performClick();
    }

    /**
     * The same activity handles both changes; the "type" extra, "account" or "pwd", picks the
     * mode.
     */
    private static AccountSafeActivity safe(SettingActivity settings, int row, String type) {
        tap(settings, row);
        Intent intent = started(settings, AccountSafeActivity.class);
        assertEquals(type, intent.getStringExtra("type"));
        return open(AccountSafeActivity.class, intent);
    }

    /**
     * In account mode the first field takes the new account and the other two stay empty.
     */
    private static void submit(AccountSafeActivity safe, String old, String pwd, String confirm) {
        ((EditText) safe.findViewById(R.id.update_et_old)).setText(old);
        ((EditText) safe.findViewById(R.id.update_et_new)).setText(pwd);
        ((EditText) safe.findViewById(R.id.update_et_confirm)).setText(confirm);
        safe.findViewById(R.id.update_btn).performClick();
    }

    @Test
    public void changedAccountAndPasswordSignInAndTheOldPasswordFails() {
        SettingActivity settings = settings(signIn());
        AccountSafeActivity account = safe(settings, R.id.set_rl_safe, "account");
        submit(account, "moon@example.com", "", "");
        waitForToast("修改成功");
        AccountSafeActivity pwd = safe(settings, R.id.set_rl_pwd, "pwd");
        submit(pwd, "123456", "moon2016", "moon2016");
        waitFor(pwd::isFinishing);
        // The stored password must not contain the new password as typed.
        assertFalse(UserDao.getInstance(pwd).getUserInfo("1").password.contains("moon2016"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        typeLogin(login, "moon@example.com", "123456");
        // Signing in with the new account and the old password is refused.
        waitForToast("密码错误");
        assertEquals("清风", text(signIn("moon@example.com", "moon2016"), R.id.navigation_tv_nick));
    }

    @Test
    public void emptyOrMismatchingAccountAndPasswordFieldsAreRefusedOnScreen() {
        SettingActivity settings = settings(signIn());
        AccountSafeActivity account = safe(settings, R.id.set_rl_safe, "account");
        // An account of only a space counts as empty.
        submit(account, " ", "", "");
        // Refusals are read at once, without waiting, because the screen rejects them before any
        // network call.
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        AccountSafeActivity pwd = safe(settings, R.id.set_rl_pwd, "pwd");
        submit(pwd, "", "moon2016", "moon2016");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        submit(pwd, "123456", "moon2016", "moon2017");
        assertEquals("两次密码不一致,请重先输入", ShadowToast.getTextOfLatestToast());
        // Neither screen may close after a refused submit.
        assertFalse(account.isFinishing() || pwd.isFinishing());
    }

    @Test
    public void notificationSwitchFeedbackAboutAndImageCache() throws IOException {
        MainActivity main = signIn();
        File cached = new File(MyApplication.IMAGE_CACHE_PATH, "head.png");
        cached.getParentFile().mkdirs();
        // The 2048-byte file is written before settings opens so the cache has something to clear.
        Files.write(cached.toPath(), new byte[2048]);
        SettingActivity settings = settings(main);
        ImageView notify = settings.findViewById(R.id.set_iv_isrecive);
        assertEquals(R.drawable.switch_off, shadowOf(notify.getDrawable()).getCreatedFromResId());
        // One tap turns the switch on and stores is_reciver as true.
        tap(settings, R.id.set_rl_notification);
        assertEquals(R.drawable.switch_on, shadowOf(notify.getDrawable()).getCreatedFromResId());
        assertTrue(PreferenceUtils.getBoolean(main, "is_reciver", false));
        tap(settings, R.id.set_rl_about);
        AboutUsActivity about = open(AboutUsActivity.class, started(settings, AboutUsActivity.class));
        assertEquals("版本 1.0", text(about, R.id.about_tv_version));
        ArrayList<View> name = new ArrayList<>();
        // Finds any view whose text contains the app name.
        about.getWindow().getDecorView().findViewsWithText(name, about.getString(R.string.app_name), View.FIND_VIEWS_WITH_TEXT);
        assertFalse(name.isEmpty());
        tap(settings, R.id.set_rl_fedback);
        FedBackActivity fedBack = open(FedBackActivity.class, started(settings, FedBackActivity.class));
        ((EditText) fedBack.findViewById(R.id.fedback_et_content)).setText("盼多收录宋词");
        tapComplete(fedBack);
        waitForToast("提交成功");
        tap(settings, R.id.set_rl_cache);
        // Clearing the cache sets the label to "0 M" and deletes the file.
        waitFor(() -> "0 M".equals(text(settings, R.id.set_tv_cache)));
        assertFalse(cached.exists());
        tap(settings, R.id.set_rl_cache);
        // A second clear with nothing left only shows a toast.
        assertEquals("已经清除完啦 ...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void versionCheckOffersTheUpgradeAndHandsTheDownloadedApkToTheInstaller() throws IOException {
        SettingActivity settings = settings(signIn());
        // Clearing earlier service starts makes the next started service the one this tap started.
        shadowOf(settings).clearStartedServices();
        tap(settings, R.id.set_rl_version);
        Intent check = shadowOf(settings).getNextStartedService();
        assertEquals("set", check.getStringExtra("from"));
        // The service is built and started through Robolectric so its work runs, and the intents
        // it starts can be read from its shadow.
        CheckVersionService checker = Robolectric.buildService(CheckVersionService.class, check).create().startCommand(0, 1).get();
        waitFor(() -> shadowOf(checker).peekNextStartedActivity() != null);
        Intent offer = shadowOf(checker).getNextStartedActivity();
        assertEquals(UpgradeNotifyActivity.class.getName(), offer.getComponent().getClassName());
        UpgradeNotifyActivity upgrade = open(UpgradeNotifyActivity.class, offer);
        assertEquals("2", text(upgrade, R.id.version_tv_code));
        assertEquals("1.情景支持发布图片 2.修复已知问题", text(upgrade, R.id.version_tv_instruction));
        upgrade.findViewById(R.id.version_tv_now).performClick();
        Intent download = shadowOf(upgrade).getNextStartedService();
        // The download path is built on the test server's URL.
        assertEquals(server.url() + "/protery/apk/readpoetry_v2.apk", download.getStringExtra("path"));
        UpdateService updater = Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1).get();
        waitFor(() -> shadowOf(updater).peekNextStartedActivity() != null);
        Intent install = shadowOf(updater).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        byte[] apk = new byte[2];
        // Reads the first two bytes of the downloaded file through the install Uri; "PK" is the
        // ZIP signature that an APK file begins with.
        updater.getContentResolver().openInputStream(install.getData()).read(apk);
        assertEquals("PK", new String(apk, "ISO-8859-1"));
    }

    @Test
    public void logoutFinishesTheHeldScreensAndTheTokenStopsWorking() {
        MainActivity main = signIn();
        // The token is kept so it can be put back after logout.
        String token = PreferenceUtils.getToken(main);
        SettingActivity settings = settings(main);
        tap(settings, R.id.set_tv_logout);
        // Logout asks for confirmation; the positive button confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveTextView).performClick();
        waitForToast("退出成功");
        started(settings, LoginActivity.class);
        assertTrue(main.isFinishing() && settings.isFinishing());
        // Logout clears the stored token to an empty string.
        assertEquals("", PreferenceUtils.getToken(main));
        PreferenceUtils.setString(main, "token", token);
        // Restoring the old token and user id by hand shows that the server no longer accepts the
        // token, not just that the app forgot it.
        PreferenceUtils.setString(main, "userid", "1");
        FedBackActivity fedBack = Robolectric.buildActivity(FedBackActivity.class).setup().get();
        ((EditText) fedBack.findViewById(R.id.fedback_et_content)).setText("还能提交吗");
        tapComplete(fedBack);
        waitForToast("登录已过期，请重新登录");
    }
}
