/*
 * Checks signing in and the refusals of the login form. A successful sign-in stores user id "1"
 * and a token in preferences, saves the user's nick in UserDao, and shows that nick in the drawer.
 * Three bad attempts each expect their own toast, in order: empty name, empty password, then wrong
 * password.
 */
package com.studio.readpoetry.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.studio.readpoetry.JobTestBase;
import com.studio.readpoetry.R;
import com.studio.readpoetry.activity.LoginActivity;
import com.studio.readpoetry.activity.MainActivity;
import com.studio.readpoetry.database.UserDao;
import com.studio.readpoetry.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginJobTest extends JobTestBase {

    @Test
    public void signInWithAccountLandsOnMainWithUserStored() {
        MainActivity main = signIn();
        String userId = PreferenceUtils.getUserId(main);
        assertEquals("1", userId);
        assertNotNull(PreferenceUtils.getToken(main));
        assertEquals("清风", UserDao.getInstance(main).getUserInfo(userId).nick);
        TextView nick = main.findViewById(R.id.navigation_tv_nick);
        assertEquals("清风", nick.getText().toString());
    }

    @Test
    public void emptyNameOrPasswordAndWrongPasswordAreRefused() {
        // Built directly instead of through signIn, so all three attempts run on the same login
        // screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        typeLogin(login, "", "123456");
        waitForToast("用户名不能为空");
        typeLogin(login, "poet@example.com", "");
        waitForToast("密码不能为空");
        typeLogin(login, "poet@example.com", "bad");
        waitForToast("密码错误");
    }
}
